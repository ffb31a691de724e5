package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics: sends nothing, and keeps whether collection is enabled.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    boolean analyticsCollectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only stores the flag here; Firebase changes its data collection.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }
}
