// Plain stand-in for the ad service's internal UI-thread helper (Google Mobile Ads).
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahn {
    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
