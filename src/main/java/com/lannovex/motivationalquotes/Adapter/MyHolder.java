/*
 * Holds the title text, count text and card view of one list row, looked up by id once so that
 * FragmentAdapter can set the text and the card's click handler.
 */
package com.lannovex.motivationalquotes.Adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovex.motivationalquotes.R;

public class MyHolder extends RecyclerView.ViewHolder {

    TextView title, count;
    CardView crd;
    public ImageView imgRepeat;

    public MyHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.tvtitle);
        count = itemView.findViewById(R.id.count);
        crd = itemView.findViewById(R.id.card);

    }


}
