/*
 * Drives the app's start under Robolectric, where consent is read from SharedPreferences and every
 * ad fails to load. The launch helper starts the manifest's launcher activity and lets the main
 * looper settle. The nextActivity helper then moves the clock on and reports which activity the
 * splash started. Each test first sets the stored consent status or Ad_Global.npaflag, then checks
 * the dialog, the stored choice and whether MainActivity opens.
 */
package com.lannovex.motivationalquotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from the manifest's launcher intent, settles ad consent and opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the activity that the manifest names for the launcher intent. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest's MAIN/LAUNCHER filter as Robolectric reads
        // it, so the test follows whichever activity is declared there.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // setup only drives the lifecycle to resumed; idling then runs what onCreate posted, such
        // as the consent update answered on the main looper, so the dialog or the next step exists
        // before returning.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Waits past the failed interstitial's delay and returns the app's activity that was opened. */
    static Intent nextActivity(Activity splash) {
        // Four seconds of clock time lets runnables delayed up to then fire; anything scheduled
        // later stays pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent;
        // Skips started intents that have no component and returns the first explicit one, or null
        // once none are left.
        do {
            intent = shadowOf(splash).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * radio is the view id clicked before OK; status and npa are the stored consent and the flag
     * expected afterwards.
     */
    private void firstLaunch(int radio, ConsentStatus status, boolean npa) throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof Splash_Activity);
        // Robolectric records the permission request instead of showing it, so the splash must
        // have asked for storage access on start.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.app_description1), ((TextView) dialog.findViewById(R.id.txtDesc1)).getText().toString());
        assertEquals(splash.getString(R.string.app_description3), ((TextView) dialog.findViewById(R.id.txtDesc3)).getText().toString());
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        // Read through a fresh ConsentInformation, which sees the same SharedPreferences, so this
        // shows the choice was persisted.
        assertEquals(status, ConsentInformation.getInstance(splash).getConsentStatus());
        assertEquals(npa, Ad_Global.npaflag);
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void firstLaunchPersonalizedOpensMain() throws Exception {
        // Preset to the opposite of the expected value, so the assertion shows the dialog wrote
        // it.
        Ad_Global.npaflag = true;
        firstLaunch(R.id.radioPersonalized, ConsentStatus.PERSONALIZED, false);
    }

    @Test
    public void firstLaunchNonPersonalizedOpensMain() throws Exception {
        // Preset to the opposite of the expected value for the same reason.
        Ad_Global.npaflag = false;
        firstLaunch(R.id.radioNonPersonalized, ConsentStatus.NON_PERSONALIZED, true);
    }

    @Test
    public void cancelFinishesWithoutMain() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextActivity(splash));
        // Twenty more seconds show that no delayed start fires after the splash has finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondLaunchSkipsTheDialog() throws Exception {
        // A stored choice makes the consent update report NON_PERSONALIZED, so the splash should
        // go on without asking.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
        assertTrue(Ad_Global.npaflag);
    }

    @Test
    public void backOnSplashOpensNothing() throws Exception {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        ActivityController<Splash_Activity> controller = Robolectric.buildActivity(Splash_Activity.class).setup();
        controller.get().onBackPressed();
        // Back and the full teardown happen before the clock runs, so any start still scheduled
        // would appear after the twenty seconds.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(nextActivity(controller.get()));
    }

    @Test
    public void mainActivityShows() throws Exception {
        Activity splash = launch();
        // Clicks OK without picking a radio button, so whatever choice the dialog preselects is
        // taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent main = nextActivity(splash);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs what MainActivity posted while starting before checking that it did not finish
        // itself.
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
