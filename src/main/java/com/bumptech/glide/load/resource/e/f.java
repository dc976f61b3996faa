package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;

/**
 * Transforms whichever half of an `a` is present, using the matching transformation.
 */
public class f implements com.bumptech.glide.load.f<a> {
    private final com.bumptech.glide.load.f<Bitmap> a;
    private final com.bumptech.glide.load.f<com.bumptech.glide.load.resource.d.b> b;

    public f(com.bumptech.glide.load.engine.a.c bitmapPool, com.bumptech.glide.load.f<Bitmap> bitmapTransformation) {
        this(bitmapTransformation, new com.bumptech.glide.load.resource.d.e(bitmapTransformation, bitmapPool));
    }

    f(com.bumptech.glide.load.f<Bitmap> bitmapTransformation, com.bumptech.glide.load.f<com.bumptech.glide.load.resource.d.b> gifTransformation) {
        this.a = bitmapTransformation;
        this.b = gifTransformation;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone.
        return this.a.getId();
    }

    @Override
    public i<a> transform(i<a> resource, int outWidth, int outHeight) {
        i<a> gifResourceToReturn;
        i<Bitmap> bitmapResource = resource.get().getBitmapResource();
        i<com.bumptech.glide.load.resource.d.b> gifResource = resource.get().getGifResource();
        // The bitmap half takes precedence. The GIF transformation runs only when there is no
        // bitmap resource or no bitmap transformation.
        if (bitmapResource != null && this.a != null) {
            i<Bitmap> transformedBitmapResource = this.a.transform(bitmapResource, outWidth, outHeight);
            gifResourceToReturn = resource;
            // A transformation that returns the same resource leaves the input unchanged.
            // Otherwise a new wrapper is built and the other half is carried over.
            if (!bitmapResource.equals(transformedBitmapResource)) {
                return new b(new a(transformedBitmapResource, resource.get().getGifResource()));
            }
        } else if (gifResource == null || this.b == null) {
            // With nothing to transform, the input is returned as is.
            return resource;
        } else {
            i<com.bumptech.glide.load.resource.d.b> transformedGifResource = this.b.transform(gifResource, outWidth, outHeight);
            gifResourceToReturn = resource;
            if (!gifResource.equals(transformedGifResource)) {
                return new b(new a(resource.get().getBitmapResource(), transformedGifResource));
            }
        }
        return gifResourceToReturn;
    }
}
