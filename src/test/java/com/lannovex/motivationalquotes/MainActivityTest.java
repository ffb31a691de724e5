/*
 * Robolectric tests of MainActivity against the bundled database: the rows each page lists, how
 * the search box narrows them, where the menu leads, how ad consent is stored and what the daily
 * alarm posts. DetailTest also imports its static helpers. page selects a pager page and idles the
 * looper, layout gives a list a fixed large size so every row is bound, and rows reads one
 * TextView from each row. The expected counts and titles come from the bundled data.
 */
package com.lannovex.motivationalquotes;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's pages, search, menu and daily quote.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets each fragment finish onActivityCreated and its first retrieve before a test runs.
        shadowOf(getMainLooper()).idle();
    }

    /** Shows page i and returns its view. */
    static View page(MainActivity main, int i) {
        // Passing false switches pages at once; idling then runs the page change, including
        // refreshFavorites when i is 3.
        main.viewPager.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idle();
        // Goes through the adapter, so it returns the same fragment instances MainActivity holds.
        return ((MainActivity.PagesAdapter) main.viewPager.getAdapter()).getItem(i).getView();
    }

    /** Lays every row of the list out, so that each has its view. */
    static void layout(RecyclerView recycler) {
        // 480 by 10000 pixels is enough height for every row of the bundled lists to get a holder;
        // a list taller than 10000 pixels would leave later positions unbound.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 10000);
    }

    /** The texts of the list's rows, or null while the list is hidden. */
    static List<String> rows(View page, int list, int text) {
        RecyclerView recycler = (RecyclerView) page.findViewById(list);
        // Returning null instead of an empty list tells a hidden list apart from a shown one,
        // since the fragments hide the list when nothing matches.
        if (recycler.getVisibility() != View.VISIBLE) {
            return null;
        }
        layout(recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Each position needs a bound holder, which the layout call above provides; without
            // one this throws a NullPointerException.
            rows.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return rows;
    }

    @Test
    public void pagesListTheBundledData() {
        List<String> categories = rows(page(main, 0), R.id.recycler_view, R.id.tvtitle);
        // The bundled data has eight categories.
        assertEquals(8, categories.size());
        assertTrue(categories.contains("Friendship"));
        List<String> popular = rows(page(main, 1), R.id.recycler_view, R.id.tvtitle);
        // Popular lists only those categories from its fixed cid set that have quotes, so
        // Friendship is left out.
        assertEquals(5, popular.size());
        assertTrue(popular.contains("Success") && !popular.contains("Friendship"));
        // The count column shows the query's total for Success, which is 7 quotes.
        assertEquals("7", rows(page(main, 1), R.id.recycler_view, R.id.count).get(popular.indexOf("Success")));
        List<String> authors = rows(page(main, 2), R.id.recycler_view, R.id.tvtitle);
        assertEquals(15, authors.size());
        assertTrue(authors.contains("Mark Twain"));
        View favorites = page(main, 3);
        // Favorites starts empty, so its list is hidden.
        assertEquals(null, rows(favorites, R.id.detail_recycler_view, R.id.tvquote));
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.notxt).getVisibility());
    }

    @Test
    public void searchNarrowsEveryListPage() {
        EditText search = (EditText) main.findViewById(R.id.search);
        // Upper-case input still matches because both sides are lowercased; setText fires
        // afterTextChanged, which reloads every list page.
        search.setText("WIS");
        assertEquals("[Wisdom]", rows(page(main, 0), R.id.recycler_view, R.id.tvtitle).toString());
        // Wisdom appears on both Categories and Popular.
        assertEquals("[Wisdom]", rows(page(main, 1), R.id.recycler_view, R.id.tvtitle).toString());
        search.setText("twa");
        assertEquals("[Mark Twain]", rows(page(main, 2), R.id.recycler_view, R.id.tvtitle).toString());
        search.setText("zzqx");
        View authors = page(main, 2);
        // No author matches, so the list is hidden and notxt is shown.
        assertEquals(null, rows(authors, R.id.recycler_view, R.id.tvtitle));
        assertEquals(View.VISIBLE, authors.findViewById(R.id.notxt).getVisibility());
        View categories = page(main, 0);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.notxt).getVisibility());
        // An empty box sets searchText back to null, and all eight categories return.
        search.setText("");
        assertEquals(8, rows(page(main, 0), R.id.recycler_view, R.id.tvtitle).size());
    }

    @Test
    public void menuOpensTopQuotesAndQuoteOfDay() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.top_quotes));
        Intent top = shadowOf(main).getNextStartedActivity();
        DetailActivityMain topQuotes = Robolectric.buildActivity(DetailActivityMain.class, top).setup().get();
        // The top quotes screen lists ten quotes.
        assertEquals(10, rows(topQuotes.getWindow().getDecorView(), R.id.detail_recycler_view, R.id.tvquote).size());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.quote_of_day));
        Intent day = shadowOf(main).getNextStartedActivity();
        DetailActivityQuote quote = Robolectric.buildActivity(DetailActivityQuote.class, day).setup().get();
        // The quote of the day screen lists a single card.
        assertEquals(1, rows(quote.getWindow().getDecorView(), R.id.detail_recycler_view, R.id.tvquote).size());
    }

    @Test
    public void adSettingsPreselectAndStoreTheChoice() {
        ConsentInformation consent = ConsentInformation.getInstance(main);
        // Sets a known starting status, because ConsentInformation keeps its value between calls.
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.ad_settings));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with the stored choice already selected.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioNonPersonalized)).isChecked());
        dialog.findViewById(R.id.radioPersonalized).performClick();
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel must not store the radio choice.
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.ad_settings));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioPersonalized).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        // After PERSONALIZED is stored, setnpa leaves npaflag false.
        assertEquals(false, Ad_Global.npaflag);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void dailyAlarmPostsTheQuoteOfTheDay() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm set in onCreate is the next scheduled one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());

        // Sends the saved intent directly rather than waiting a day for the alarm.
        app.sendBroadcast(broadcast);
        shadowOf(getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        DetailActivityQuote quote = Robolectric.buildActivity(DetailActivityQuote.class, open).setup().get();
        View card = quote.getWindow().getDecorView();
        List<String> quotes = rows(card, R.id.detail_recycler_view, R.id.tvquote);
        List<String> authors = rows(card, R.id.detail_recycler_view, R.id.author);
        // The notification text uses the same quote, newline, hyphen, author format as the copy
        // button, and must match the card opened from it.
        assertEquals(quotes.get(0) + "\n-" + authors.get(0), text);
    }
}
