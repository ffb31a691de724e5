/*
 * Shows a full-screen splash while it settles ad consent, loads one interstitial ad and then opens
 * MainActivity. onCreate schedules the fallback timeout, asks for storage permission and calls
 * fornpa. fornpa fetches the consent status and either loads the ad through afternpa or first
 * shows a consent dialog whose answer also leads to afternpa. The shared Ad_Show flag decides
 * which pending path may still act: the timeout and retry tasks act only while it is true, and
 * showing the ad or navigating clears it.
 */
package com.lannovex.motivationalquotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;

public class Splash_Activity extends Activity {

    Context context;
    InterstitialAd interstitial;
    Splash_Activity splash_activity;
    Boolean full_Ad = false;
    /**
     * Delay in ms before leaving the splash after an ad fails to load: 3000 ms, or 3 s.
     */
    private int TIME_OUT = 3000;
    private InterstitialAd interstitialAd;
    /**
     * Lets the consent callback check that this activity still exists and is not finishing before
     * a dialog is attached to it.
     */
    private WeakReference<Splash_Activity> splash_activityWeakReference;
    private Boolean isLoaded = true;
    /**
     * True while the splash may still show an ad or leave by itself. afternpa re-arms it; showing
     * the ad, the consent dialog, navigating and onDestroy clear it.
     */
    boolean Ad_Show = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Window features must be requested before setContentView, so this runs first. The
            // flags hide the title bar and the status bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);

            // Fallback: after 15000 ms (15 s) the splash leaves by itself, unless Ad_Show was
            // cleared first by the ad being shown, the consent dialog, an earlier navigation or
            // leaving the splash.
            new Handler().postDelayed(new ScreenTimeoutTask(), 15000);

            context = this;
            splash_activity = this;
            splash_activityWeakReference = new WeakReference<>(splash_activity);
            // Saving quote images needs storage access, so it is asked for at start.
            String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Asks only when the permission is missing. The answer is not awaited, and the consent
            // check starts right away.
            if (!hasPermissions(context, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
            // Starts the consent check; both the ad load and the usual way out of the splash
            // follow from its callback.
            fornpa();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, e.g. with back, keeps the pending timeout and retry tasks and a
        // later ad from opening the main screen.
        Ad_Show = false;
        super.onDestroy();
    }

    /**
     * Clearing Ad_Show here makes any later timeout or retry task do nothing. finish removes the
     * splash, so back does not return to it.
     */
    private void GoToMainScreen() {
        Ad_Show = false;
        Intent in = new Intent(Splash_Activity.this, MainActivity.class);
        startActivity(in);
        finish();

    }

    class ScreenTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (Ad_Show) {
                GoToMainScreen();
            }
        }
    }


    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            // Shows the ad only if nothing has left the splash yet. Ad_Show is cleared before show
            // so that the timeout cannot open the main screen behind the ad; onAdClosed navigates
            // instead.
            if (interstitialAd.isLoaded()) {
                if (Ad_Show) {
                    Ad_Show = false;
                    interstitialAd.show();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // After a failed load, waits TIME_OUT (3 s) and then leaves, unless something has
            // already navigated.
            new Handler().postDelayed(new AdRetryTask(), TIME_OUT);
        }

        @Override
        public void onAdClosed() {
            // Runs once a shown ad is closed. Ad_Show was cleared when the ad was shown, so this
            // is the path that ends the splash.
            GoToMainScreen();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        class AdRetryTask implements Runnable {
            @Override
            public void run() {
                if (Ad_Show) {
                    GoToMainScreen();
                }
            }
        }
    }

    ///////   functions

    private static boolean hasPermissions(Context context, String... permissions) {
        // Before Android 6.0 (M), permissions are granted at install, so the check returns true.
        // It also returns true for a null context or a null array, and it returns false at the
        // first permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void disableAnalyticsCollection() {
        // Turns off Firebase Analytics collection for the app; here it is reached only for EEA or
        // unknown locations.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
    }

    public void fornpa() {

        // Asks the consent SDK for the status tied to Ad_Global.publisherIds. The callback then
        // picks personalized or non-personalized ads, or asks the user first.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.requestConsentInfoUpdate(Ad_Global.publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                Log.d("conse", "" + ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown());

                // In the EEA or an unknown location, analytics collection is turned off and the
                // stored status decides. Elsewhere, the else branch requests personalized ads with
                // no dialog.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    disableAnalyticsCollection();
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
                        // Here wi will display personalize ad
                        Ad_Global.npaflag = false;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                        // Here we will display non personalize ad
                        Ad_Global.npaflag = true;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.UNKNOWN) {
                        // With no stored choice, the timeout is stopped so that the splash waits
                        // for the user's answer in the dialog.
                        Ad_Show = false;
                        try {
                            if (splash_activityWeakReference.get() != null && !splash_activityWeakReference.get().isFinishing()) {
                                showDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Ad_Global.npaflag = false;
                    afternpa();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Ad_Global.setnpa(Splash_Activity.this);
                afternpa();
            }
        });
    }

    public void afternpa() {
        AdRequest adRequest;

        // Setting the "npa" extra to "1" in the AdMob network extras asks for non-personalized
        // ads; otherwise a plain request is built.
        if (Ad_Global.npaflag) {
            Log.d("NPA", "" + Ad_Global.npaflag);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.d("NPA", "" + Ad_Global.npaflag);
            adRequest = new AdRequest.Builder().build();
        }

        // A new ad object is made on each call, so a later call replaces the object this field
        // held.
        interstitialAd = new InterstitialAd(Splash_Activity.this);
        interstitialAd.setAdUnitId(Ad_Global.AD_Full);
        interstitialAd.loadAd(adRequest);

        // Re-armed after the request, so that the first successful load may show the ad and the
        // timeout can still fire; not once the splash is finishing, e.g. after the timeout left.
        Ad_Show = !isFinishing();

        interstitialAd.setAdListener(new InterstitialAdListener());
    }

    private void showDialog() {

        // Cancel finishes the splash without loading an ad. OK stores the answer, true as
        // PERSONALIZED and false as NON_PERSONALIZED, and then loads the ad with it.
        Ad_Global.showPersonalizeDialog(true, Splash_Activity.this, getString(R.string.app_name),
                getString(R.string.app_description1),getString(R.string.app_description2),
                getString(R.string.app_description3),new TwoButtonDialogListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onOk(boolean flag) {
                        if (flag) {
                            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        } else {
                            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        }
                        Ad_Global.setnpa(Splash_Activity.this);
                        afternpa();
                    }
                }
        );
    }

}
