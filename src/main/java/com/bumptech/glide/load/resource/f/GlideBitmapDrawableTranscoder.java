/*
 * Turns a decoded Bitmap resource into a GlideBitmapDrawable resource. The Context constructor
 * takes the Resources from the context and the pool from the shared Glide instance. transcode then
 * builds one new drawable and one new resource for each call.
 */
package com.bumptech.glide.load.resource.f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Wraps the Bitmap of a decoded resource in a new GlideBitmapDrawable built with these Resources.
 * The returned GlideBitmapDrawableResource is given the bitmap pool.
 */
public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private final Resources resources;

    /**
     * Glide.get(context) supplies the app-wide Glide instance, so every transcoder made this way
     * shares its bitmap pool.
     */
    public GlideBitmapDrawableTranscoder(Context context) {
        this(context.getResources(), Glide.get(context).getBitmapPool());
    }

    public GlideBitmapDrawableTranscoder(Resources resources, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public String getId() {
        // The id is a fixed string, so every instance shares it whatever Resources it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<GlideBitmapDrawable> transcode(com.bumptech.glide.load.engine.Resource<Bitmap> toTranscode) {
        // Only the Bitmap of toTranscode is passed on; toTranscode itself is neither kept nor
        // recycled here.
        return new GlideBitmapDrawableResource(new GlideBitmapDrawable(this.resources, toTranscode.get()), this.bitmapPool);
    }
}
