package com.bumptech.glide.load.resource.f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Wraps the Bitmap of a decoded resource in a new `j` built with these Resources. The returned `k`
 * is given the bitmap pool.
 */
public class d implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool b;
    private final Resources a;

    public d(Context context) {
        this(context.getResources(), Glide.get(context).getBitmapPool());
    }

    public d(Resources resources, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this.a = resources;
        this.b = bitmapPool;
    }

    @Override
    public String getId() {
        // The id is a fixed string, so every instance shares it whatever Resources it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<GlideBitmapDrawable> transcode(com.bumptech.glide.load.engine.Resource<Bitmap> toTranscode) {
        return new GlideBitmapDrawableResource(new GlideBitmapDrawable(this.a, toTranscode.get()), this.b);
    }
}
