/*
 * Lists every quote marked favorite in quotesmain, with its author, through DetailAdapter.
 * onCreateView inflates the layout into view; onActivityCreated opens the "gqs" database, sets up
 * the RecyclerView and adapter over frgItem, finds notxt and then calls retrieve. retrieve clears
 * frgItem, reloads it from the database and shows either the list or notxt, so calling it again
 * brings the screen in line with the current favorite flags.
 */
package com.lannovex.motivationalquotes.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovex.motivationalquotes.Adapter.DetailAdapter;
import com.lannovex.motivationalquotes.DatabaseHandler;
import com.lannovex.motivationalquotes.Model.FragmentItem;
import com.lannovex.motivationalquotes.R;

import java.util.ArrayList;

public class Favorite extends Fragment {

    View view;
    int id;
    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    DetailAdapter adapter;
    RecyclerView detailRecycler;
    /**
     * The adapter keeps this same list; retrieve refills it in place.
     */
    ArrayList<FragmentItem> frgItem =  new ArrayList<>();
    TextView notxt;

    public Favorite() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fav_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup errors are printed and leave the screen without a list.
        try {
            dbHandler = new DatabaseHandler(getActivity(),"gqs");
            db = dbHandler.getReadableDatabase();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            detailRecycler = view.findViewById(R.id.detail_recycler_view);
            detailRecycler.setHasFixedSize(true);
            detailRecycler.setLayoutManager(linearLayoutManager);
            adapter = new DetailAdapter(getActivity(), frgItem,1);
            adapter.notifyDataSetChanged();
            detailRecycler.setNestedScrollingEnabled(false);
            // Found before retrieve, which needs it to show the empty message.
            notxt = view.findViewById(R.id.notxt);
            retrieve();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void retrieve()
    {
        try {
            frgItem.clear();
            // Only rows whose favorite column equals 1 are read, so fav below is always 1.
            String qry = "select * from quotesmain where favorite = 1";
            Cursor c = db.rawQuery(qry,null);
            while(c.moveToNext())
            {
                String quote =c.getString(c.getColumnIndex("quote"));
                String auth = c.getString(c.getColumnIndex("author"));
                int qid =c.getInt(c.getColumnIndex("qid"));
                int fav =c.getInt(c.getColumnIndex("favorite"));
                // Quote and author fill the text fields; the first argument and the count are 0,
                // as a favorite row has no category or total.
                FragmentItem p = new FragmentItem(0,quote,auth,0,qid,fav);
                frgItem.add(p);
            }
            c.close();
            // With no favorites the list is hidden and notxt shown; the adapter is attached only
            // when rows exist.
            if(frgItem.size() >= 1)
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

}
