/*
 * Exposes two methods that page JavaScript can call once this object is registered on a WebView;
 * FullAd only posts an empty Runnable through zzahn.runOnUiThread, and processFormData ignores its
 * argument.
 */
package com.renbevo.base.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.android.gms.internal.zzahn;

public class WebJsInterface {

    @SuppressWarnings("unused")
    private Context context;

    public WebJsInterface(){

    }

    public WebJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void FullAd() {
        zzahn.runOnUiThread ( new Runnable ( ) {
            @Override
            public void run() {

            }
        } );
    }

    @JavascriptInterface
    public void processFormData(String htmlForm){

    }

}
