/*
 * Binds a list of FragmentItem titles and counts to card rows, and opens a detail screen when a
 * card is tapped. The frg value passed to the constructor picks the target: 1 sends the item's cid
 * and title to DetailActivity, and 2 sends only the title to DetailAuthorActivity. Every position
 * gets its own view type, and a null list shows no rows.
 */
package com.lannovex.motivationalquotes.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovex.motivationalquotes.DatabaseHandler;
import com.lannovex.motivationalquotes.DetailActivity;
import com.lannovex.motivationalquotes.DetailAuthorActivity;
import com.lannovex.motivationalquotes.Model.FragmentItem;
import com.lannovex.motivationalquotes.R;

import java.util.ArrayList;

public class FragmentAdapter extends RecyclerView.Adapter<MyHolder> {

    Context c;
    ArrayList<FragmentItem> item;
    /**
     * Any value other than 1 or 2 leaves the rows unbound, with no text and no click handler.
     */
    int frg;


    DatabaseHandler dbHandler;
    SQLiteDatabase db;

    ArrayList<FragmentItem> itemSearch;

    public FragmentAdapter(Context c, ArrayList<FragmentItem> item, int frg) {
        try {
            this.c = c;
            this.item = item;
            this.frg = frg;

            // Copies the element references into a separate list, so later additions to or
            // removals from item do not change itemSearch.
            itemSearch = new ArrayList<FragmentItem>();
            itemSearch.addAll(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, parent, false);
        MyHolder holder = new MyHolder(v);


        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        try {
            // Read before the branch because both click handlers send the title as "cname". It is
            // final so that the anonymous listeners can capture it.
            final String cname = item.get(position).getTitle();
            if (frg == 1) {

                final int cid = item.get(position).getCid();
                holder.title.setText(item.get(position).getTitle());
                holder.count.setText(String.valueOf(item.get(position).getCount()));

                holder.crd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(c, DetailActivity.class);
                        // NEW_TASK lets startActivity run when c is not an Activity context.
                        // CLEAR_TOP reuses an existing instance of the target by closing the
                        // activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("cid", cid);
                        intent.putExtra("cname", cname);
                        c.startActivity(intent);

                    }
                });

            } else if (frg == 2) {

                final int cid = item.get(position).getCid();
                holder.title.setText(item.get(position).getTitle());
                holder.count.setText(String.valueOf(item.get(position).getCount()));

                holder.crd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(c, DetailAuthorActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("cname", cname);
                        c.startActivity(intent);

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so a recycled holder is
        // reused only for the same position. For example, row 5's card is never rebound with row
        // 2's text.
        return position;
    }


    @Override
    public int getItemCount() {
        return item != null ? item.size() : 0;
    }

}
