package com.bumptech.glide.load.resource.f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.k;

/**
 * Wraps the Bitmap of a decoded resource in a new `j` built with these Resources. The returned `k`
 * is given the bitmap pool.
 */
public class d implements e<Bitmap, j> {
    private final com.bumptech.glide.load.engine.a.c b;
    private final Resources a;

    public d(Context context) {
        this(context.getResources(), i.get(context).getBitmapPool());
    }

    public d(Resources resources, com.bumptech.glide.load.engine.a.c bitmapPool) {
        this.a = resources;
        this.b = bitmapPool;
    }

    @Override
    public String getId() {
        // The id is a fixed string, so every instance shares it whatever Resources it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }

    @Override
    public com.bumptech.glide.load.engine.i<j> transcode(com.bumptech.glide.load.engine.i<Bitmap> toTranscode) {
        return new k(new j(this.a, toTranscode.get()), this.b);
    }
}
