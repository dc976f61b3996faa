/*
 * Applies one bitmap transformation to a combined bitmap/GIF wrapper. The public constructor
 * builds the GIF-side transformation from that same bitmap transformation and the pool. transform
 * looks at which half of the wrapper is present and runs the matching transformation on it. It
 * returns the input resource when the result equals the old half, or a new wrapper resource when
 * it does not.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;

/**
 * Transforms whichever half of a GifBitmapWrapper is present, using the matching transformation.
 */
public class GifBitmapWrapperTransformation implements com.bumptech.glide.load.Transformation<GifBitmapWrapper> {
    /**
     * Applied to the bitmap half, and also the source of the id.
     */
    private final com.bumptech.glide.load.Transformation<Bitmap> bitmapTransformation;
    /**
     * Applied to the GIF half only when the bitmap branch is not taken.
     */
    private final com.bumptech.glide.load.Transformation<com.bumptech.glide.load.resource.gif.GifDrawable> gifDataTransformation;

    public GifBitmapWrapperTransformation(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, com.bumptech.glide.load.Transformation<Bitmap> bitmapTransformation) {
        // Wraps the same bitmap transformation in a GifDrawableTransformation, so both halves are
        // built from one bitmap transformation.
        this(bitmapTransformation, new com.bumptech.glide.load.resource.gif.GifDrawableTransformation(bitmapTransformation, bitmapPool));
    }

    /**
     * Package-private so a separate GIF transformation can be supplied; the id still ignores it.
     */
    GifBitmapWrapperTransformation(com.bumptech.glide.load.Transformation<Bitmap> bitmapTransformation, com.bumptech.glide.load.Transformation<com.bumptech.glide.load.resource.gif.GifDrawable> gifTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifDataTransformation = gifTransformation;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone.
        return this.bitmapTransformation.getId();
    }

    @Override
    public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource, int outWidth, int outHeight) {
        Resource<GifBitmapWrapper> gifResourceToReturn;
        // resource.get() must return a wrapper; both halves may be null and are checked below.
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource = resource.get().getGifResource();
        // The bitmap half takes precedence. The GIF transformation runs only when there is no
        // bitmap resource or no bitmap transformation.
        if (bitmapResource != null && this.bitmapTransformation != null) {
            Resource<Bitmap> transformedBitmapResource = this.bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // Kept as the result for the case where the transformation hands back an equal
            // resource.
            gifResourceToReturn = resource;
            // A transformation that returns the same resource leaves the input unchanged.
            // Otherwise a new wrapper is built and the other half is carried over.
            if (!bitmapResource.equals(transformedBitmapResource)) {
                // The GIF half is carried over unchanged; wrappers from
                // GifBitmapWrapperResourceDecoder have it null when a bitmap is present.
                return new GifBitmapWrapperResource(new GifBitmapWrapper(transformedBitmapResource, resource.get().getGifResource()));
            }
        } else if (gifResource == null || this.gifDataTransformation == null) {
            // With nothing to transform, the input is returned as is.
            return resource;
        } else {
            Resource<com.bumptech.glide.load.resource.gif.GifDrawable> transformedGifResource = this.gifDataTransformation.transform(gifResource, outWidth, outHeight);
            gifResourceToReturn = resource;
            if (!gifResource.equals(transformedGifResource)) {
                // Mirrors the bitmap branch: the bitmap half, null in this branch, is carried over
                // next to the transformed GIF.
                return new GifBitmapWrapperResource(new GifBitmapWrapper(resource.get().getBitmapResource(), transformedGifResource));
            }
        }
        return gifResourceToReturn;
    }
}
