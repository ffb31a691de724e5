/*
 * Holds the thumbnail view of one saved-image row, looked up by id once so that ImageAdapter can
 * set its bitmap and click handler.
 */
package com.lannovex.motivationalquotes.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lannovex.motivationalquotes.R;

public class DownloadHolder extends RecyclerView.ViewHolder {

    ImageView imageview;

    public DownloadHolder(View itemView) {
        super(itemView);

        imageview = itemView.findViewById(R.id.thumbImage);


    }
}
