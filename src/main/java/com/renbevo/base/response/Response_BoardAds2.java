/*
 * Holds three ad-related objects for one entry: a NativeExpressAdView, a NativeAppInstallAd and a
 * LinearLayout root view. Each is set and read through plain accessors with no checks.
 */
package com.renbevo.base.response;

import android.widget.LinearLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.io.Serializable;

public class Response_BoardAds2 extends Response_BASE implements Serializable {

    /**
     * The accessors name this type by its full package name, which keeps it apart from this field
     * of the same simple name.
     */
    private NativeExpressAdView NativeExpressAdView;
    private NativeAppInstallAd mNativeAppInstallAd;
    private LinearLayout rootView;

    public com.google.android.gms.ads.NativeExpressAdView getNativeExpressAdView() {
        return NativeExpressAdView;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public com.google.android.gms.ads.formats.NativeAppInstallAd getmNativeAppInstallAd() {
        return mNativeAppInstallAd;
    }

    public void setNativeExpressAdView(com.google.android.gms.ads.NativeExpressAdView nativeExpressAdView) {
        NativeExpressAdView = nativeExpressAdView;
    }

    public void setRootView(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public void setmNativeAppInstallAd(com.google.android.gms.ads.formats.NativeAppInstallAd mNativeAppInstallAd) {
        this.mNativeAppInstallAd = mNativeAppInstallAd;
    }

}
