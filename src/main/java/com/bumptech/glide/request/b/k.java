package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b_2;

public interface k<R> extends com.bumptech.glide.d.h {
    /**
     * Size meaning the original dimensions. As Integer.MIN_VALUE it cannot be mistaken for a real,
     * non-negative size.
     */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    b_2 getRequest();

    void getSize(i callback);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Exception exception, Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(R resource, com.bumptech.glide.request.a.c<? super R> animation);

    void setRequest(b_2 request);
}
