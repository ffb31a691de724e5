/*
 * Builds the app's main screen and the state its pages share. onCreate copies the bundled
 * database, attaches PagesAdapter with five fragment instances that are created once as fields,
 * hooks up the search field and schedules the daily alarm. The static searchText is the only link
 * from the search box to the list pages: SearchWatcher sets it, then calls retrieve() on Category,
 * PopularCategory and Author, which read it back. Favorite is reloaded on resume and on page
 * change, but only while its page is current, so favourites set in detail activities appear when
 * the user comes back.
 */
package com.lannovex.motivationalquotes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.lannovex.motivationalquotes.Fragment.Author;
import com.lannovex.motivationalquotes.Fragment.Category;
import com.lannovex.motivationalquotes.Fragment.DownloadFragment;
import com.lannovex.motivationalquotes.Fragment.Favorite;
import com.lannovex.motivationalquotes.Fragment.PopularCategory;

/**
 * The main screen: five pages in a ViewPager, a search field in the toolbar that narrows the list
 * pages, a menu to the top quotes, the quote of the day and the ad settings, and the daily alarm.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static and never reset in this class, so the count spans every activity for as long as the
     * process lives.
     */
    public static int adCount;
    /**
     * Null means no filter. onCreate resets it because a static outlives a recreated activity in
     * the same process.
     */
    public static String searchText;

    /**
     * Index of favorite in PagesAdapter.pages; titles and pages must keep the same order for it to
     * hold.
     */
    static final int FAVORITES_PAGE = 3;
    final String[] titles = {"Categories", "Popular", "Authors", "Favorites", "Downloads"};
    /**
     * Each fragment is created once per activity and kept here, so SearchWatcher and
     * refreshFavorites can call it directly; PagesAdapter hands out these same instances.
     */
    Category category = new Category();
    PopularCategory popularCategory = new PopularCategory();
    Author author = new Author();
    Favorite favorite = new Favorite();
    DownloadFragment downloadFragment = new DownloadFragment();
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            searchText = null;

            // The bundled database is copied before any page reads it.
            new DatabaseHandler(this, "gqs").createDataBase();

            viewPager = findViewById(R.id.viewpager);
            viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Runs on every page change, but refreshFavorites acts only when the new page
                    // is Favorites.
                    refreshFavorites();
                }
            });

            EditText search = findViewById(R.id.search);
            search.addTextChangedListener(new SearchWatcher());
            setAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers coming back from a detail activity while Favorites is already the current page,
        // where no page change fires.
        refreshFavorites();
    }

    /**
     * Quotes favourited on a detail screen show up once the Favorites page is shown again.
     */
    private void refreshFavorites() {
        // viewPager is still null if onCreate threw before setting it, and onResume runs anyway.
        if (viewPager != null && viewPager.getCurrentItem() == FAVORITES_PAGE) {
            favorite.retrieve();
        }
    }

    /**
     * Schedules AlarmReceiver once a day, unless the alarm is already pending.
     */
    private void setAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        // FLAG_NO_CREATE returns the existing PendingIntent or null, so launching the app again
        // does not restart the schedule. Both calls use request code 0 and the same intent, so
        // they refer to the same PendingIntent.
        if (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) == null) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The first alarm fires one day after scheduling, then every INTERVAL_DAY; RTC_WAKEUP
            // wakes the device for it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the event; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.top_quotes:
                startActivity(new Intent(this, DetailActivityMain.class));
                return true;
            case R.id.quote_of_day:
                startActivity(new Intent(this, DetailActivityQuote.class));
                return true;
            case R.id.ad_settings:
                showAdSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showAdSettings() {
        // The listener's onCancel does nothing, so only onOk stores a choice.
        Ad_Global.showPersonalizeDialog(false, this, getString(R.string.app_name),
                getString(R.string.app_description1), getString(R.string.app_description2),
                getString(R.string.app_description3), new TwoButtonDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk(boolean flag) {
                        // flag true stores PERSONALIZED and false stores NON_PERSONALIZED; setnpa
                        // is called only after the status is written.
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(
                                flag ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                        Ad_Global.setnpa(MainActivity.this);
                    }
                });
    }

    /**
     * Empty text keeps every row; each list page runs its query again as the text changes.
     */
    class SearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box becomes null, the same no-filter state onCreate sets, so deleting the
            // last letter shows every row again.
            searchText = s.length() == 0 ? null : s.toString();
            // The three pages are reloaded whether or not they are shown; Favorite and Downloads
            // are never filtered.
            category.retrieve();
            popularCategory.retrieve();
            author.retrieve();
        }
    }

    class PagesAdapter extends FragmentPagerAdapter {

        /**
         * The order sets both page index and title: Categories 0, Popular 1, Authors 2, Favorites
         * 3, Downloads 4.
         */
        final Fragment[] pages = {category, popularCategory, author, favorite, downloadFragment};

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instance, so the pager and the activity's fields refer to the same
            // fragments.
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
