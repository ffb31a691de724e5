/*
 * Lists the quotes in quotesmain whose author matches the name passed in the "cname" extra, with a
 * banner ad and an interstitial ad. onCreate requests both ads, sets up the toolbar and
 * RecyclerView, opens a readable database, reads the author and calls syncData, which runs
 * retrieve to refill the frgItem list shared with the DetailAdapter. On back, the interstitial is
 * offered only when the shared counter MainActivity.adCount is even at that moment.
 */
package com.lannovex.motivationalquotes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovex.motivationalquotes.Adapter.DetailAdapter;
import com.lannovex.motivationalquotes.Model.FragmentItem;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class DetailAuthorActivity extends AppCompatActivity {

    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    /**
     * The author's name from the "cname" extra. A missing extra leaves it null.
     */
    String author;
    DetailAdapter adapter;
    /**
     * Owned by this screen and handed to the adapter at creation; retrieve clears and refills it,
     * then notifies the adapter.
     */
    ArrayList<FragmentItem> frgItem = new ArrayList<>();
    RecyclerView detailRecycler;
    TextView txt, notxt;
    InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    AdRequest interstial_adRequest, banner_adRequest;
    /**
     * The banner is added to a container kept GONE until the listener sees a load or open, and a
     * failed load hides it again.
     */
    private void loadBannerAd() {
        final RelativeLayout layout = findViewById(R.id.adView);
        layout.setVisibility(View.GONE);
        admob_banner_view = new AdView(this);
        admob_banner_view.setAdSize(AdSize.SMART_BANNER);
        admob_banner_view.setAdUnitId(getString(R.string.ad_banner));
        AdRequest adRequestBuilder;
        // npaflag decides whether the AdMob request carries the npa extra of 1 for
        // non-personalized ads.
        if (Ad_Global.npaflag) {
            Log.d("NPA", "" + Ad_Global.npaflag);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            Log.d("NPA", "" + Ad_Global.npaflag);
            adRequestBuilder = new AdRequest.Builder().build();
        }
        layout.addView(admob_banner_view);
        admob_banner_view.loadAd(adRequestBuilder);
        admob_banner_view.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                layout.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_recycler);
        try {
            // LoadAd's increment of MainActivity.adCount is what BackPressedAd later tests for
            // parity.
            LoadAd();
            loadBannerAd();
            Toolbar toolbar = findViewById(R.id.toolbar);
            txt = toolbar.findViewById(R.id.toolbar_title);
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");

            dbHandler = new DatabaseHandler(this, "gqs");
            db = dbHandler.getReadableDatabase();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            detailRecycler = findViewById(R.id.detail_recycler_view);
            detailRecycler.setHasFixedSize(true);
            detailRecycler.setLayoutManager(linearLayoutManager);
            notxt = findViewById(R.id.txtnodata);
            adapter = new DetailAdapter(DetailAuthorActivity.this, frgItem, 1);
            adapter.notifyDataSetChanged();
            detailRecycler.setNestedScrollingEnabled(false);
            // Read just before syncData, because retrieve binds it into its query.
            author = getIntent().getStringExtra("cname");
            syncData();
        } catch (Exception exp) {

        }
    }

    @Override
    protected void onDestroy() {
        // The screen's own connection to the quotes database is released with it.
        dbHandler.close();
        super.onDestroy();
    }

    /**
     * Builds one item per matching quote row; at least one item attaches the adapter and shows the
     * list, none hides the list and shows notxt.
     */
    public void retrieve() {
        try {
            frgItem.clear();
            int qid = 0;
            String qry;
            // The author is bound as a parameter, not concatenated. LIKE with no wildcard in the
            // value matches the whole author field, and SQLite's LIKE ignores case for ASCII
            // letters, so a lower-case name still finds the capitalized one; a % or _ inside the
            // name acts as a wildcard.
            qry = "select * from quotesmain where author like ?";
            // String.valueOf turns a null author into the text "null", so a missing extra searches
            // for that literal author.
            Cursor c = db.rawQuery(qry, new String[]{String.valueOf(author)});
            while (c.moveToNext()) {

                String quote = c.getString(c.getColumnIndex("quote"));
                String auth = c.getString(c.getColumnIndex("author"));
                qid = c.getInt(c.getColumnIndex("qid"));
                int fav = c.getInt(c.getColumnIndex("favorite"));
                // Only the text, author, qid and favorite flag come from the row; the first and
                // fourth arguments are fixed at 0.
                FragmentItem p = new FragmentItem(0, quote, auth, 0, qid, fav);
                frgItem.add(p);
            }
            c.close();

            if (frgItem.size() >= 1) {
                detailRecycler.setVisibility(View.VISIBLE);
                detailRecycler.setAdapter(adapter);
                notxt.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                detailRecycler.setVisibility(View.GONE);
                notxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception exp) {

        }
    }

    /**
     * retrieve does the loading; the extra notify after it repeats the one retrieve already sends
     * when rows exist.
     */
    private void syncData() {
        try {
            retrieve();
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        // Up arrow maps to onBackPressed and returns true; any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                DetailAuthorActivity.this.onBackPressed();
                res = true;
                break;

        }
        return res;
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the base class first, and the ad check follows.
        super.onBackPressed();
        try {
            BackPressedAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs once per onCreate, raising MainActivity.adCount before building the interstitial for
     * Ad_Global.AD_Full.
     */
    private void LoadAd() {
        try {
            MainActivity.adCount++;
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(Ad_Global.AD_Full);
            if (Ad_Global.npaflag) {
                Log.d("NPA", "" + Ad_Global.npaflag);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                interstial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                Log.d("NPA", "" + Ad_Global.npaflag);
                interstial_adRequest = new AdRequest.Builder().build();
            }
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new DetailAuthorActivity.InterstitialCloseListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void BackPressedAd() {
        // Because LoadAd raised adCount when this screen opened, the count seen here includes this
        // screen. For example a count of 4 gives 4 % 2 == 0 and the ad is shown if loaded, while 5
        // skips straight to BackScreen. DetailActivityMain and DetailActivityQuote raise the same
        // counter, so opening those screens changes the result.
        if (MainActivity.adCount%2==0) {
            if (admob_interstitial == null) {
                BackScreen();
            } else {
                if (admob_interstitial.isLoaded()) {
                    admob_interstitial.show();
                } else {
                    BackScreen();
                }
            }
        } else {
            BackScreen();
        }
    }


    private void BackScreen() {
    }

    /**
     * Calls BackScreen when the user closes a shown interstitial; load outcomes are ignored.
     */
    class InterstitialCloseListener extends AdListener {

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            BackScreen();
        }
    }
}
