/*
 * Robolectric tests that drive MainActivity into its detail screens and use the quote card's
 * buttons against the bundled database and the emulated external storage. setUp builds and idles a
 * fresh MainActivity. open taps a row on a page, and start then builds whatever activity that tap
 * requested, so each detail screen is created from the real intent. Native graphics mode lets
 * saveImage render real pixels, so the saved PNGs can be decoded. Tests share the helpers page,
 * rows and layout with MainActivityTest.
 */
package com.lannovex.motivationalquotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.lannovex.motivationalquotes.MainActivityTest.layout;
import static com.lannovex.motivationalquotes.MainActivityTest.page;
import static com.lannovex.motivationalquotes.MainActivityTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screens opened from MainActivity's rows, and the quote card's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    /**
     * Kept so that tests can pause, resume and rebuild the activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs posted main-looper work so the pages finish their first load before a test reads
        // them.
        shadowOf(getMainLooper()).idle();
    }

    /** FileProvider keeps the storage roots of the first call, and each test has new ones. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private static cache by reflection; the field name must match the support
        // library's FileProvider.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the row titled title on page i and starts the activity that the tap asks for. */
    Activity open(int i, String title) {
        View page = page(main, i);
        // indexOf gives -1 when no row has that title; findViewHolderForAdapterPosition then
        // returns null and the click fails with a NullPointerException.
        int row = rows(page, R.id.recycler_view, R.id.tvtitle).indexOf(title);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return start();
    }

    /** Starts the activity that MainActivity asked for last. */
    Activity start() {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // recorded start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) shadowOf(intent).getIntentClass();
        // setup() drives the activity through resume and makes it visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Called for its side effect: rows lays out the detail list so that card() finds a holder
        // at each position.
        rows(activity.getWindow().getDecorView(), R.id.detail_recycler_view, R.id.tvquote);
        return activity;
    }

    static View card(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.detail_recycler_view);
        // Valid only after the list has been laid out, which start does.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> quotes(Activity activity) {
        return rows(activity.getWindow().getDecorView(), R.id.detail_recycler_view, R.id.tvquote);
    }

    int favorite(String quote) {
        // Reads the flag straight from quotesmain, bypassing every adapter, to prove the tap
        // reached the database; if no row has this text, getInt throws.
        Cursor c = new DatabaseHandler(main, "gqs").getReadableDatabase()
                .rawQuery("select favorite from quotesmain where quote = ?", new String[]{quote});
        c.moveToFirst();
        int favorite = c.getInt(0);
        c.close();
        return favorite;
    }

    static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "MotivationalQuotes").listFiles();
        // Sorted so the order is the same on every run; listFiles returns null when the folder is
        // missing, which fails the sort.
        Arrays.sort(files);
        return files;
    }

    @Test
    public void categoryRowOpensItsQuotes() {
        // The expected order is the order in which the detail screen lists Education's quotes from
        // the bundled data.
        List<String> quotes = quotes(open(0, "Education"));
        assertEquals(Arrays.asList("The roots of education are bitter, but the fruit is sweet.",
                "An investment in knowledge pays the best interest.",
                "The beginning is the most important part of the work."), quotes);
    }

    @Test
    public void detailScreenAdsNeverFill() {
        // adCount is static and carries over between tests in one process, so the test compares
        // against the value it read first.
        int count = MainActivity.adCount;
        Activity happiness = open(0, "Happiness");
        shadowOf(getMainLooper()).idle();
        ViewGroup banner = (ViewGroup) happiness.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The banner holds an AdView but stays hidden, since no ad loads in the test.
        assertEquals(View.GONE, banner.getVisibility());
        // Opening one detail screen adds exactly one to the shared counter.
        assertEquals(count + 1, MainActivity.adCount);
        happiness.onBackPressed();
        assertTrue(happiness.isFinishing());
    }

    @Test
    public void authorRowOpensTheAuthorsQuotes() {
        Activity seneca = open(2, "Seneca");
        assertEquals(3, quotes(seneca).size());
        // Every card on the author's screen shows that author's name.
        assertEquals("[Seneca, Seneca, Seneca]",
                rows(seneca.getWindow().getDecorView(), R.id.detail_recycler_view, R.id.author).toString());
    }

    @Test
    public void heartsStoreFavouritesThatOutliveARestart() {
        View favorites = page(main, 3);
        // There are no favourites at first, so the page shows notxt.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.notxt).getVisibility());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.top_quotes));
        // Pausing matches leaving MainActivity for the detail screen, so the later resume runs
        // refreshFavorites while Favorites is still the current item.
        controller.pause();
        Activity top = start();
        String quote = quotes(top).get(0);
        View card = card(top, 0);
        card.findViewById(R.id.imgfav).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.imgfav).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.imgfullFAv).getVisibility());
        assertEquals(1, favorite(quote));
        // onResume's refreshFavorites reloads the Favorites page, which is still current.
        controller.resume();
        assertEquals("[" + quote + "]", rows(favorites, R.id.detail_recycler_view, R.id.tvquote).toString());
        // The test expects the first Motivation card to be this quote, already showing the filled
        // heart read from the database.
        assertEquals(View.VISIBLE, card(open(0, "Motivation"), 0).findViewById(R.id.imgfullFAv).getVisibility());

        // Building a new MainActivity checks that the favourite is read back from the database,
        // not kept in memory.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals(1, favorite(quote));
        favorites = page(main, 3);
        assertEquals("[" + quote + "]", rows(favorites, R.id.detail_recycler_view, R.id.tvquote).toString());

        // Page 1 is Popular, so the same category is reached a second way.
        Activity again = open(1, "Motivation");
        assertEquals(View.VISIBLE, card(again, 0).findViewById(R.id.imgfullFAv).getVisibility());
        // Clearing the heart writes 0; page(main, 3) then selects Favorites again, which triggers
        // refreshFavorites and hides its empty list.
        card(again, 0).findViewById(R.id.imgfullFAv).performClick();
        assertEquals(View.VISIBLE, card(again, 0).findViewById(R.id.imgfav).getVisibility());
        assertEquals(0, favorite(quote));
        assertNull(rows(page(main, 3), R.id.detail_recycler_view, R.id.tvquote));
    }

    @Test
    public void copyPutsQuoteAndAuthorOnTheClipboard() {
        Activity success = open(0, "Success");
        card(success, 1).findViewById(R.id.imgtxtcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row 1 of Success is expected to be this quote; the clip text is the quote, a newline, a
        // hyphen and the author.
        assertEquals("Our greatest glory is not in never falling, but in rising every time we fall.\n-Confucius",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveWritesANewPngEachTime() throws Exception {
        Activity life = open(0, "Life");
        card(life, 0).findViewById(R.id.imgdownload).performClick();
        // Two taps on the same card must give two files, because each save creates a new temp
        // file.
        card(life, 0).findViewById(R.id.imgdownload).performClick();
        File[] files = saved();
        assertEquals(2, files.length);
        byte[] signature = new byte[4];
        new FileInputStream(files[0]).read(signature);
        // Every PNG file begins with the byte 0x89 followed by the letters PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, signature);
        // Decoding the file proves it holds a whole image, not just a valid header.
        assertTrue(android.graphics.BitmapFactory.decodeFile(files[0].getPath()).getWidth() > 0);
    }

    @Test
    public void shareSendsTheSavedImageAsAContentUri() {
        Activity courage = open(0, "Courage");
        card(courage, 0).findViewById(R.id.imgshare).performClick();
        Intent chooser = shadowOf(courage).getNextStartedActivity();
        // Utility.shareImage wraps the send intent in a chooser, and the test unwraps it through
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(Utility.FILE_PROVIDER, uri.getAuthority());
        // The receiving app needs read permission on the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Sharing saves the image first, so exactly one file exists.
        assertEquals(1, saved().length);
    }

    @Test
    public void downloadsPageSharesAndDeletesSavedImages() {
        Activity life = open(0, "Life");
        card(life, 0).findViewById(R.id.imgdownload).performClick();
        card(life, 1).findViewById(R.id.imgdownload).performClick();
        page(main, 4);
        page(main, 0);
        RecyclerView downloads = (RecyclerView) page(main, 4).findViewById(R.id.detail_recycler_view);
        layout(downloads);
        assertEquals(2, downloads.getAdapter().getItemCount());

        downloads.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a saved image opens a list dialog, and item 0 shares the image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        downloads.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 asks to delete, and customDialogOk confirms it.
        shadowOf(menu).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.customDialogOk).performClick();
        assertEquals(1, saved().length);
        assertEquals(1, downloads.getAdapter().getItemCount());
        layout(downloads);
        // The row left behind still shows its image after the delete.
        assertTrue(((ImageView) downloads.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);
    }
}
