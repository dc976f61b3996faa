/*
 * Assembles the load pieces for the combined bitmap/GIF type from a bitmap provider and a GIF
 * provider. A single GifBitmapWrapperResourceDecoder, built from both providers' source decoders,
 * serves directly as the source decoder. It also sits inside the file-to-stream chain used as the
 * cache decoder. The result encoder joins both providers' encoders. All four fields are set once
 * in the constructor, and the getters only return them.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceEncoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperStreamResourceDecoder;

import java.io.File;
import java.io.InputStream;

/**
 * Bundles the decoders and encoders for the combined bitmap/GIF type from a bitmap provider and a
 * GIF provider.
 */
public class ImageVideoGifDrawableLoadProvider implements com.bumptech.glide.provider.DataLoadProvider<com.bumptech.glide.load.model.ImageVideoWrapper, GifBitmapWrapper> {
    /**
     * Reads cached files through a stream-based decoder that wraps the combined decoder below.
     */
    private final com.bumptech.glide.load.ResourceDecoder<File, GifBitmapWrapper> cacheDecoder;
    private final Encoder<com.bumptech.glide.load.model.ImageVideoWrapper> sourceEncoder;
    /**
     * Handles ImageVideoWrapper sources, sniffing a stream's header to choose between the GIF and
     * bitmap paths.
     */
    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, GifBitmapWrapper> sourceDecoder;
    /**
     * Writes decoded results using the bitmap provider's encoder together with the GIF provider's
     * encoder.
     */
    private final com.bumptech.glide.load.ResourceEncoder<GifBitmapWrapper> encoder;

    public ImageVideoGifDrawableLoadProvider(com.bumptech.glide.provider.DataLoadProvider<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapProvider, com.bumptech.glide.provider.DataLoadProvider<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifProvider, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        // Only the providers' source decoders are taken; their cache decoders are not used here.
        GifBitmapWrapperResourceDecoder gifBitmapDecoder = new GifBitmapWrapperResourceDecoder(bitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
        // The cache decoder wraps the same combined decoder instance that serves as the source
        // decoder.
        this.cacheDecoder = new com.bumptech.glide.load.resource.file.FileToStreamDecoder<>(new GifBitmapWrapperStreamResourceDecoder(gifBitmapDecoder));
        this.sourceDecoder = gifBitmapDecoder;
        this.encoder = new GifBitmapWrapperResourceEncoder(bitmapProvider.getEncoder(), gifProvider.getEncoder());
        // Source encoding is delegated entirely to the bitmap provider.
        this.sourceEncoder = bitmapProvider.getSourceEncoder();
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
        return this.cacheDecoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
        return this.sourceDecoder;
    }

    @Override
    public Encoder<com.bumptech.glide.load.model.ImageVideoWrapper> getSourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceEncoder<GifBitmapWrapper> getEncoder() {
        return this.encoder;
    }
}
