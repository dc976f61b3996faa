/*
 * Keeps one app-wide Otto Bus and makes every post reach subscribers on the main thread. A post
 * made on the main thread goes straight to the bus. A post from any other thread is queued on a
 * main-looper Handler, which posts it again through the singleton.
 */
package com.gun0912.tedpermission.busevent;

import android.os.Handler;
import android.os.Looper;

public final class TedBusProvider extends com.squareup.otto.Bus {
    /**
     * Set by the first getInstance call and never cleared.
     */
    private static TedBusProvider instance;
    /**
     * Bound to the main looper when the instance is built, so its runnables always run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static TedBusProvider getInstance() {
        if (instance == null) {
            instance = new TedBusProvider();
        }
        return instance;
    }

    // Events posted off the main thread are re-posted on it.
    @Override
    public void post(final Object event) {
        // A background thread with no looper gets null from myLooper, which also differs from the
        // main looper and takes the re-post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters through getInstance() on the main thread, so the event reaches
                    // super.post there.
                    TedBusProvider.getInstance().post(event);
                }
            });
        }
    }
}
