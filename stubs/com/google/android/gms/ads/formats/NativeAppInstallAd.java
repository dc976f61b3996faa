// Plain stand-in for the ad service's app-install ad (Google Mobile Ads); no ad is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
}
