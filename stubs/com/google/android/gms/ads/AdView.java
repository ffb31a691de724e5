package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner AdView: an empty View. No ad is ever filled:
 * loadAd reports onAdFailedToLoad later, on the main looper, to the listener set by then.
 */
public class AdView extends View {

    AdSize adSize;
    String adUnitId;
    AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never fills, unlike the SDK's banner: it always posts onAdFailedToLoad with NO_FILL to the
     * main looper.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.NO_FILL);
                }
            }
        });
    }
}
