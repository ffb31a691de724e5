/*
 * Shows every category from quotescategory with the number of quotes linked to it in
 * quotesdetails, keeping only names that contain MainActivity.searchText when it is set.
 * onCreateView inflates the layout into view; onActivityCreated opens the "gqs" database, sets up
 * the RecyclerView and adapter over frgItem, and calls syncData, which runs retrieve. retrieve
 * clears frgItem, refills it from the query and switches between the list and the notxt message.
 * Errors inside retrieve and syncData are swallowed without a trace, so a failed query looks like
 * an unchanged list.
 */
package com.lannovex.motivationalquotes.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovex.motivationalquotes.Adapter.FragmentAdapter;
import com.lannovex.motivationalquotes.DatabaseHandler;
import com.lannovex.motivationalquotes.MainActivity;
import com.lannovex.motivationalquotes.Model.FragmentItem;
import com.lannovex.motivationalquotes.R;
import com.lannovex.motivationalquotes.SimpleDividerItemDecoration;

import java.util.ArrayList;

public class Category extends Fragment {

    DividerItemDecoration mDividerItemDecoration;
    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    RecyclerView recyclerView;
    FragmentAdapter adapter;
    /**
     * The adapter holds this same list, so retrieve clears and refills it rather than assigning a
     * new one.
     */
    ArrayList<FragmentItem> frgItem =  new ArrayList<>();
    /**
     * Overwritten for each row in retrieve, so afterwards it holds the cid of the last row read.
     */
    int cid;
    View view;
    TextView notxt;

    public Category() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false; the root is kept for the findViewById calls in onActivityCreated.
        view = inflater.inflate(R.layout.fragment_first, container, false);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup failures are printed and leave the list unbuilt.
        try {
            dbHandler = new DatabaseHandler(getActivity(),"gqs");
            db = dbHandler.getReadableDatabase();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView = view.findViewById(R.id.recycler_view);
            notxt = view.findViewById(R.id.notxt);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The third argument is 1, as in PopularCategory; Author passes 2.
            adapter = new FragmentAdapter(getActivity(), frgItem,1);
            adapter.notifyDataSetChanged();
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
            syncData();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void retrieve()
    {
        try {
            frgItem.clear();
            // The left join keeps categories that have no quotes. count(S.qid) skips their one
            // joined row of nulls, so such a category reports v = 0. A category with four quotes
            // reports v = 4.
            String qry = "select M.cid,M.category,S.qid,count(S.qid) as v from quotescategory M\n" +
                    "left join quotesdetails S on M.cid= S.cid\n" +
                    "group by M.cid,M.category ";
            // One cursor row per category, including empty ones, in the order SQLite returns the
            // groups.
            Cursor c = db.rawQuery(qry,null);
            while(c.moveToNext())
            {
                String category =c.getString(c.getColumnIndex("category"));
                int count =c.getInt(c.getColumnIndex("v"));
                cid =c.getInt(c.getColumnIndex("cid"));
                // qid is neither grouped nor aggregated, so it comes from one of the category's
                // joined rows.
                int qid =c.getInt(c.getColumnIndex("qid"));
                // The cid goes first so the row carries the category id; the quote text is empty
                // and the last argument 0.
                FragmentItem p = new FragmentItem(cid,"",category,count,qid,0);

                // A null searchText keeps every category; otherwise the test is a case-insensitive
                // substring match, so "succ" keeps "Success".
                if(MainActivity.searchText!=null)
                {
                    boolean check = category.toLowerCase().contains(MainActivity.searchText.toLowerCase());
                    if(check)
                    {
                        frgItem.add(p);
                    }

                }
                else {
                    frgItem.add(p);
                }

            }
            c.close();
            // With no matching category the list is hidden and notxt shown; the adapter is
            // attached only when rows exist.
            if(frgItem.size() >= 1)
            {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
                notxt.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                notxt.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e)
        {

        }
    }


    private void syncData()
    {
        try {

            // retrieve handles its own errors, so this catch only covers the notify below.
            retrieve();
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {

        }
    }
}
