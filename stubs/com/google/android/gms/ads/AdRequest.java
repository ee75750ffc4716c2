// Stand-in for Google's ads SDK, which no registry here serves: no ad is ever loaded or shown.
package com.google.android.gms.ads;

/**
 * A request for an ad, with no targeting.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
