/*
 * Declares what a load destination must offer. It reports its size through a callback, stores the
 * Request set on it, and receives the start, ready, failure and cleared callbacks, each with an
 * optional Drawable.
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface Target<R> extends com.bumptech.glide.manager.LifecycleListener {
    /**
     * Size meaning the original dimensions. As Integer.MIN_VALUE it cannot be mistaken for a real,
     * non-negative size.
     */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    /**
     * Returns whatever setRequest last stored on this target.
     */
    Request getRequest();

    void getSize(SizeReadyCallback callback);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Exception exception, Drawable drawable);

    void onLoadStarted(Drawable drawable);

    /**
     * The animation may be typed for any supertype of R, so one animation can serve several result
     * types.
     */
    void onResourceReady(R resource, com.bumptech.glide.request.animation.GlideAnimation<? super R> animation);

    void setRequest(Request request);
}
