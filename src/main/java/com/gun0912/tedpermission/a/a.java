package com.gun0912.tedpermission.a;

import android.os.Handler;
import android.os.Looper;

public final class a extends com.squareup.otto.Bus {
    private static a a_5;
    private final Handler b = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static a getInstance() {
        if (a_5 == null) {
            a_5 = new a();
        }
        return a_5;
    }

    // Events posted off the main thread are re-posted on it.
    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            this.b.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters through getInstance() on the main thread, so the event reaches
                    // super.post there.
                    a.getInstance().post(event);
                }
            });
        }
    }
}
