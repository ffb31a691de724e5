package com.lannovex.motivationalquotes.Adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovex.motivationalquotes.R;

/**
 * Holds the views of one quote card.
 */
public class DetailHolder extends RecyclerView.ViewHolder {

    TextView author, quote;
    CardView crd;
    ImageButton imgfullFAv,imgtxtcopy,imgDownload,imgFav,imgShare;
    ImageView img_cat_image;
    RelativeLayout rc;

    public DetailHolder(View itemView) {
        super(itemView);

        quote = (TextView) itemView.findViewById(R.id.tvquote);
        author = (TextView) itemView.findViewById(R.id.author);
        crd = (CardView) itemView.findViewById(R.id.card);
        // The drawing cache is enabled on both text views so that their rendered content can be
        // read back as a bitmap.
        author.setDrawingCacheEnabled(true);
        quote.setDrawingCacheEnabled(true);
        imgShare = (ImageButton) itemView.findViewById(R.id.imgshare);
        imgDownload = (ImageButton) itemView.findViewById(R.id.imgdownload);
        imgFav = (ImageButton) itemView.findViewById(R.id.imgfav);
        imgfullFAv = (ImageButton) itemView.findViewById(R.id.imgfullFAv);
        img_cat_image = (ImageView) itemView.findViewById(R.id.img_cat_image);
        imgtxtcopy = (ImageButton) itemView.findViewById(R.id.imgtxtcopy);
        rc = (RelativeLayout) itemView.findViewById(R.id.rc);


    }
}
