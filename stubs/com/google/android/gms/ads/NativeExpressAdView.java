// Plain stand-in for the ad service's native ad view (Google Mobile Ads); no ad is ever shown.
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
