/*
 * Shows the quotes of one category, taken from the "cid" and "cname" intent extras. The quotes
 * come from quotesdetails joined to quotesmain and are listed through DetailAdapter, or a no-data
 * text appears when there are none. It also loads a banner and an interstitial, each honoring
 * Ad_Global.npaflag. Each creation bumps MainActivity.adCount, and a back press shows the loaded
 * interstitial only when that count is even. The database connection opened in onCreate is closed
 * in onDestroy.
 */
package com.lannovex.motivationalquotes;

import android.content.Intent;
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

public class DetailActivity extends AppCompatActivity
{

    TextView txt,notxt;
    AdView admob_banner_view;
    RecyclerView detailRecycler;
    AdRequest interstial_adRequest,banner_adRequest;
    InterstitialAd admob_interstitial;
    int id;
    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    DetailAdapter adapter;
    /**
     * The adapter gets this same list, so retrieve clears and refills it in place and the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    ArrayList<FragmentItem>frgItem=new ArrayList<>();

    /**
     * The banner container stays hidden until an ad loads or opens and is hidden again if loading
     * fails, so no empty gap shows.
     */
    private void loadBannerAd() {

        final RelativeLayout layout = findViewById(R.id.adView);
        layout.setVisibility(View.GONE);
        admob_banner_view = new AdView(this);
        admob_banner_view.setAdSize(AdSize.SMART_BANNER);
        admob_banner_view.setAdUnitId(getString(R.string.ad_banner));
        AdRequest adRequestBuilder;

        // For non-personalized consent, the AdMob adapter extras carry "npa"="1"; otherwise a
        // plain request is sent.
        if (Ad_Global.npaflag) {
            Log.d("NPA", "" + Ad_Global.npaflag);

            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            Log.d("NPA", "" + Ad_Global.npaflag);
            adRequestBuilder = new AdRequest.Builder().build();
        }
        // The view is attached before loadAd, and the listener is set right after, so the
        // visibility switches below follow the load result.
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
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_recycler);
        try
        {
            final Toolbar toolbar = findViewById(R.id.toolbar);
            txt=toolbar.findViewById(R.id.toolbar_title);
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");

            // This readable connection is kept for retrieve and released in onDestroy.
            dbHandler=new DatabaseHandler(this,"gqs");
            db=dbHandler.getReadableDatabase();

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
         // LoadAd runs in onCreate, so adCount is already raised for this screen before any back
         // press reads it.
         LoadAd();
         loadBannerAd();


            detailRecycler= findViewById(R.id.detail_recycler_view);
            detailRecycler.setHasFixedSize(true);
            detailRecycler.setLayoutManager(linearLayoutManager);

            // The adapter is built over the still-empty list; retrieve attaches it to the
            // RecyclerView only once rows exist.
            adapter = new DetailAdapter(this,frgItem,1);
            adapter.notifyDataSetChanged();
             detailRecycler.setNestedScrollingEnabled(false);
            notxt=findViewById(R.id.txtnodata);

            Intent intent=getIntent();
            // Without a "cid" extra the id is 0, and the query then looks for category 0.
            id=intent.getIntExtra("cid",0);
          String  title=intent.getStringExtra("cname");
            txt.setText(title);
            syncData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The screen's own connection to the quotes database is released with it.
        dbHandler.close();
        super.onDestroy();
    }

    public void retrieve()
    {
        try
        {
            frgItem.clear();
            // The left join returns one row per quotesdetails entry for the category. If no
            // quotesmain row matches, the M columns are null, so that item gets null text and qid
            // 0 from getInt.
            String qry = "select M.* from quotesdetails S\n" +
                    "left join quotesmain M on  M.qid= S.qid\n" +
                    "where S.cid = "+id;

            Cursor c = db.rawQuery(qry,null) ;

            while (c.moveToNext())
            {

                String quote=c.getString(c.getColumnIndex("quote"));
                String auth=c.getString(c.getColumnIndex("author"));
                int qid=c.getInt(c.getColumnIndex("qid"));
                int fav=c.getInt(c.getColumnIndex("favorite"));

                FragmentItem p = new FragmentItem(0,quote,auth,0,qid,fav);
                frgItem.add(p);
            }
            c.close();
            // With no rows the list is hidden and the no-data text appears instead, and the
            // adapter is not attached.
            if(frgItem.size()>=1)
            {
                detailRecycler.setVisibility(View.VISIBLE);
                detailRecycler.setAdapter(adapter);
                notxt.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            else
            {
                detailRecycler.setVisibility(View.GONE);
                notxt.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Any exception from retrieve or the refresh is swallowed, so a failed query leaves the screen
     * as it was.
     */
    private void syncData( )
    {
        try
        {
            retrieve();
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true only for the toolbar up arrow, which acts like the back button; other items
        // fall through as not handled.
        boolean flag = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
             onBackPressed();
                flag= true;
                break;

            default:
                break;
        }
        return flag;
    }
    /**
     * super.onBackPressed runs first and finishes the screen, and only then may the interstitial
     * appear on top.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        BackPressedAd();
    }
    private void LoadAd(){


        try
        {

                // Counted once per screen creation. For example, if this raises adCount from 3 to
                // 4, the next back press shows the ad when it is loaded; at 5 it would not.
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
                admob_interstitial.setAdListener(new InterstitialCloseListener());
        }


        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    private void BackPressedAd() {
        // An odd count, a missing interstitial or one not yet loaded all lead straight to
        // BackScreen.
        if (MainActivity.adCount % 2 == 0) {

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
    /**
     * Only onAdClosed acts, calling BackScreen after the user closes the interstitial.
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
    /**
     * BackScreen is reached on every path where no ad shows and after an ad closes; its body is
     * empty, so those paths do nothing more.
     */
    private void BackScreen() {
    }
}
