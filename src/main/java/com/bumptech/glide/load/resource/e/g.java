package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.a_2;

import java.io.File;
import java.io.InputStream;

/**
 * Bundles the decoders and encoders for the combined bitmap/GIF type from a bitmap provider and a
 * GIF provider.
 */
public class g implements com.bumptech.glide.f.b<com.bumptech.glide.load.b.g, a> {
    private final com.bumptech.glide.load.d<File, a> a;
    private final a_2<com.bumptech.glide.load.b.g> d;
    private final com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, a> b;
    private final com.bumptech.glide.load.e<a> c;

    public g(com.bumptech.glide.f.b<com.bumptech.glide.load.b.g, Bitmap> bitmapProvider, com.bumptech.glide.f.b<InputStream, com.bumptech.glide.load.resource.d.b> gifProvider, com.bumptech.glide.load.engine.a.c bitmapPool) {
        c gifBitmapDecoder = new c(bitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
        // The cache decoder wraps the same combined decoder instance that serves as the source
        // decoder.
        this.a = new com.bumptech.glide.load.resource.c.c<>(new e(gifBitmapDecoder));
        this.b = gifBitmapDecoder;
        this.c = new d(bitmapProvider.getEncoder(), gifProvider.getEncoder());
        // Source encoding is delegated entirely to the bitmap provider.
        this.d = bitmapProvider.getSourceEncoder();
    }

    @Override
    public com.bumptech.glide.load.d<File, a> getCacheDecoder() {
        return this.a;
    }

    @Override
    public com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, a> getSourceDecoder() {
        return this.b;
    }

    @Override
    public a_2<com.bumptech.glide.load.b.g> getSourceEncoder() {
        return this.d;
    }

    @Override
    public com.bumptech.glide.load.e<a> getEncoder() {
        return this.c;
    }
}
