/*
 * Shows one row per author from quotesmain, with that author's quote count, keeping only names
 * that contain MainActivity.searchText when it is set. onCreateView inflates the layout and keeps
 * its root in view; onActivityCreated then opens the "gqs" database, wires the RecyclerView,
 * builds the adapter over frgItem and calls syncData, which runs retrieve. retrieve refills
 * frgItem from a grouped query and shows either the list or the notxt message. retrieve reads
 * view, db, recyclerView and notxt, so calling it before onActivityCreated has set them does
 * nothing, because its exception is swallowed.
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
import android.util.Log;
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

public class Author extends Fragment {

    DividerItemDecoration mDividerItemDecoration;
    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    RecyclerView recyclerView;
    FragmentAdapter adapter;
    /**
     * Shared with the adapter: it is created once and only cleared and refilled, never replaced,
     * so the adapter keeps seeing the current rows.
     */
    ArrayList<FragmentItem> frgItem =  new ArrayList<>();
    int cid;
    View view;
    TextView notxt;

    public Author() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is kept in a field because onActivityCreated looks up its children later.
        view = inflater.inflate(R.layout.fragment_first, container, false);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure here is only printed, leaving the fragment without a working list.
        try {
            dbHandler = new DatabaseHandler(getActivity(),"gqs");
            db = dbHandler.getReadableDatabase();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView = view.findViewById(R.id.recycler_view);
            notxt = view.findViewById(R.id.notxt);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter holds frgItem itself, so refilling that list in retrieve() is what
            // changes the rows. Category and PopularCategory pass 1 as the third argument; this
            // list passes 2.
            adapter = new FragmentAdapter(getActivity(), frgItem,2);
            // The list is still empty here; rows appear once syncData fills it.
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
            // One row per distinct author; total counts that author's quotes, so an author with
            // three quotes gets total = 3. qid is not grouped or aggregated, so SQLite takes it
            // from one of that author's rows.
            String qry = "select qid,author,count(*)total from quotesmain\n" +
                    "group by author";
            Cursor c = db.rawQuery(qry,null);
            while(c.moveToNext())
            {
                String author = c.getString(c.getColumnIndex("author"));
                int qid  = c.getInt(c.getColumnIndex("qid"));
                int count = c.getInt(c.getColumnIndex("total"));
                // Favorite passes quote text second and the favorite flag last to this
                // constructor; here they are "" and 0, and the id first is 0.
                FragmentItem p = new FragmentItem(0,"",author,count,qid,0);

                // A null searchText means no filter. The match is a case-insensitive substring
                // test, so "ein" keeps "Albert Einstein".
                if(MainActivity.searchText!=null)
                {
                    boolean check = author.toLowerCase().contains(MainActivity.searchText.toLowerCase());
                    Log.i("TAG", "onBindViewHolder: "+check);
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
            // The adapter is attached only when at least one author passed the filter; otherwise
            // the list is hidden and notxt shown instead.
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

            // retrieve already notifies the adapter when rows exist, so this second call only
            // repeats it.
            retrieve();
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {

        }
    }

}
