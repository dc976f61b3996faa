/*
 * Shows a full-screen interstitial ad and then closes itself. onCreate sets the layout and starts
 * loading, and the ad listener finishes the activity whether the ad loads, fails, closes or sends
 * the user out of the app. Both onCreate and finish pass 0, 0 to overridePendingTransition, so the
 * screen appears and leaves without animation.
 */
package com.renbevo.base.ui;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbevo.base.BaseActivity;
import com.renbevo.hanfood.R;

public class AdActivity extends BaseActivity {

    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the admob_full string resource, so changing that resource
        // changes which unit is requested.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                try {
                    finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                try {
                    finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // show is called as soon as loading completes and finish runs right after, so in
                // this path the activity does not wait for onAdClosed.
                interstitialAd.show();
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_ad);
        loadInterstitialAd();
    }
}
