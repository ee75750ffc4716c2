// Stand-in for Google's ads SDK, which no registry here serves: no ad is ever loaded or shown.
package com.google.android.gms.ads;

/**
 * An ad's size in dp.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
