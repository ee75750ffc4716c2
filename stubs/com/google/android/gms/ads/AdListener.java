// Stand-in for Google's ads SDK, which no registry here serves: no ad is ever loaded or shown.
package com.google.android.gms.ads;

/**
 * Told of an ad's events; every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
