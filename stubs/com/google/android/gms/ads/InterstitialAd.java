package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. It loads as the banner stand-in does,
 * so no ad is ever filled: loadAd reports onAdFailedToLoad later, on the main looper, to the
 * listener set by then; isLoaded stays false and show does nothing.
 */
public class InterstitialAd {

    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        ad.loadAd(adRequest);
    }

    /**
     * Always false here, and show is empty; the SDK reports a loaded ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
