/*
 * Holds the views of one quote card: the quote and author text views, the card, a category image,
 * a relative layout and five image buttons. Each view is looked up by id once, when the holder is
 * created, so an adapter can bind text and click handlers without searching the row again.
 */
package com.lannovex.motivationalquotes.Adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovex.motivationalquotes.R;

public class DetailHolder extends RecyclerView.ViewHolder {

    TextView author, quote;
    CardView crd;
    ImageButton imgfullFAv,imgtxtcopy,imgDownload,imgFav,imgShare;
    ImageView img_cat_image;
    RelativeLayout rc;

    public DetailHolder(View itemView) {
        super(itemView);

        quote = itemView.findViewById(R.id.tvquote);
        author = itemView.findViewById(R.id.author);
        crd = itemView.findViewById(R.id.card);
        // Turns on the drawing cache of both text views, so that their rendered content can later
        // be read back as a bitmap.
        author.setDrawingCacheEnabled(true);
        quote.setDrawingCacheEnabled(true);
        imgShare = itemView.findViewById(R.id.imgshare);
        imgDownload = itemView.findViewById(R.id.imgdownload);
        imgFav = itemView.findViewById(R.id.imgfav);
        imgfullFAv = itemView.findViewById(R.id.imgfullFAv);
        img_cat_image = itemView.findViewById(R.id.img_cat_image);
        imgtxtcopy = itemView.findViewById(R.id.imgtxtcopy);
        rc = itemView.findViewById(R.id.rc);


    }
}
