package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdSize: a banner's width and height in dp, -1 for the
 * screen's full width and -2 for a height chosen by the screen.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
