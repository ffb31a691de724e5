/*
 * Holds app-wide ad settings and helpers. It offers a connectivity check and a consent dialog
 * where the user picks personalized or non-personalized ads, reporting the choice through
 * TwoButtonDialogListener. setnpa turns the stored consent status into npaflag, which ad-request
 * code such as DetailActivity reads to decide whether to add the "npa"="1" extra.
 * Ad_Listener_Class shows an interstitial as soon as it finishes loading.
 */
package com.lannovex.motivationalquotes;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class Ad_Global {
    static boolean stopDownloading = false;
    public static String AD_Full = "ca-app-pub-0000000000000000/0000000000";

    public static String[] publisherIds = {"pub-0000000000000000"};
    /**
     * True means ad requests should carry the non-personalized extra. Only setnpa changes it, so
     * requests stay personalized until setnpa sees NON_PERSONALIZED.
     */
    public static boolean npaflag = false;


    /**
     * Returns false when there is no active network at all, and true only if the active one is
     * connected or in the middle of connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cManager.getActiveNetworkInfo() != null && cManager.getActiveNetworkInfo().isConnectedOrConnecting();

    }

  /**
   * The dialog cannot be dismissed by back or an outside touch, so the user must press Ok or
   * Cancel. Each button dismisses it and calls one listener method.
   */
  public static void showPersonalizeDialog(boolean isFirstCheck, Context context, String title, String desc1, String desc2, String desc3, final TwoButtonDialogListener twoButtonDialogListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_addmob);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDesc1 = dialog.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = dialog.findViewById(R.id.txtDesc2);
        TextView txtDesc3 = dialog.findViewById(R.id.txtDesc3);

        final RadioButton radioPersonalized = dialog.findViewById(R.id.radioPersonalized);
        final RadioButton radioNonPersonalized = dialog.findViewById(R.id.radioNonPersonalized);

        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);


        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        txtDesc1.setText(desc1);
        txtDesc2.setText(desc2);
        txtDesc3.setText(desc3);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                twoButtonDialogListener.onCancel();
            }
        });

        // On the first check the code sets neither radio button, so none is selected unless the
        // layout selects one.
        if (!isFirstCheck) {
            Log.d(" consentStatus setti", "" + ConsentInformation.getInstance(context).getConsentStatus());

            // Both buttons are set from the current status, so an UNKNOWN status leaves both
            // unchecked.
            radioNonPersonalized.setChecked(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED);
            radioPersonalized.setChecked(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the personalized button counts as a yes; the non-personalized button, or no
                // selection at all, reports onOk(false).
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioPersonalized) {
                    twoButtonDialogListener.onOk(true);
                } else {
                    twoButtonDialogListener.onOk(false);
                }

                dialog.dismiss();
            }
        });


        dialog.show();

    }
    /**
     * Only PERSONALIZED and NON_PERSONALIZED change npaflag; any other status, such as UNKNOWN,
     * leaves the previous value.
     */
    public static void setnpa (Context context)
    {
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
            npaflag = false;
        }
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            npaflag = true;
        }
        Log.d("consentStatus setting", "" + ConsentInformation.getInstance(context).getConsentStatus());
    }
    /**
     * Shows its interstitial the moment loading finishes; the isLoaded check keeps show from
     * running on an ad that is not ready.
     */
    static class Ad_Listener_Class extends AdListener {
        private final InterstitialAd interstitialAd;

        Ad_Listener_Class(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdLoaded() {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdClosed() {

        }
    }
}
