// Stand-in for Google's ads SDK, which no registry here serves: no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad. A request asks no network and gets no fill, so the listener never hears of a
 * loaded ad and show() shows nothing.
 */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        // No ad ever loads or closes, so the listener is never called.
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial " + adUnitId + ": no fill");
    }

    public void show() {
        Log.i("Ads", "interstitial " + adUnitId + ": not loaded, nothing shown");
    }
}
