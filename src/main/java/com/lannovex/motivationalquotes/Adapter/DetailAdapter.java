/*
 * Binds FragmentItem quotes to detail_item cards and wires five buttons on each card. The two
 * heart icons swap places: setFavorite writes the flag through DatabaseHandler, copies it onto the
 * FragmentItem, then showFavorite swaps which heart is visible. Copy puts the quote and author on
 * the clipboard. Download and share both go through saveImage, which renders the card's rc view
 * into a new PNG; share then passes a FileProvider content URI to Utility.shareImage.
 */
package com.lannovex.motivationalquotes.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lannovex.motivationalquotes.DatabaseHandler;
import com.lannovex.motivationalquotes.Model.FragmentItem;
import com.lannovex.motivationalquotes.R;
import com.lannovex.motivationalquotes.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows quote cards. Each card's buttons mark the quote as a favourite or not, copy it, save the
 * card as a PNG in the MotivationalQuotes folder, and share that image.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailHolder> {

    Context c;
    /**
     * The adapter keeps this list reference rather than a copy, so setFavorite's change to an item
     * is seen by anyone else holding the same list.
     */
    ArrayList<FragmentItem> item;
    int frg;
    DatabaseHandler dbHandler;
    Utility utility;

    public DetailAdapter(Context c, ArrayList<FragmentItem> item, int frg) {
        this.c = c;
        this.item = item;
        this.frg = frg;
        // Each adapter opens its own handler on the "gqs" database, the same name MainActivity and
        // PopularCategory use.
        dbHandler = new DatabaseHandler(c, "gqs");
        utility = new Utility(c);
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item, parent, false);
        return new DetailHolder(v);
    }

    @Override
    public void onBindViewHolder(final DetailHolder holder, int position) {
        // quote and holder are final so the listeners below capture the item bound at this
        // position; each rebind replaces all five listeners.
        final FragmentItem quote = item.get(position);
        holder.quote.setText(quote.getQuote());
        holder.author.setText(quote.getTitle());
        // Recycled holders keep the icon visibility of the quote they showed before, so the hearts
        // are reset from this item's stored flag on every bind.
        showFavorite(holder, quote.getFavorite());

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFavorite(holder, quote, 1);
            }
        });
        holder.imgfullFAv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFavorite(holder, quote, 0);
            }
        });
        holder.imgtxtcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is the quote, a newline, a hyphen, then the author; for example "Be
                // kind" by "Anon" becomes "Be kind", newline, "-Anon".
                clipboard.setPrimaryClip(ClipData.newPlainText("quote", quote.getQuote() + "\n-" + quote.getTitle()));
                Toast.makeText(c, "Quote copied", Toast.LENGTH_SHORT).show();
            }
        });
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap writes a new file, because saveImage uses createTempFile; two taps
                // give two PNGs.
                File file = saveImage(holder);
                Toast.makeText(c, file != null ? "Image saved in MotivationalQuotes" : "Image could not be saved",
                        Toast.LENGTH_SHORT).show();
            }
        });
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = saveImage(holder);
                if (file != null) {
                    // The image is handed over as a content URI under the Utility.FILE_PROVIDER
                    // authority, not as a file path.
                    utility.shareImage(FileProvider.getUriForFile(c, Utility.FILE_PROVIDER, file));
                } else {
                    Toast.makeText(c, "Image could not be saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The database is written first, then the in-memory item, so a later rebind through
     * onBindViewHolder shows the same state, and last the icons.
     */
    private void setFavorite(DetailHolder holder, FragmentItem quote, int favorite) {
        dbHandler.update(quote.getQid(), favorite);
        quote.setFavorite(favorite);
        showFavorite(holder, favorite);
    }

    /**
     * Exactly one heart is visible: 1 shows imgfullFAv, any other value shows imgFav.
     */
    private void showFavorite(DetailHolder holder, int favorite) {
        holder.imgFav.setVisibility(favorite == 1 ? View.GONE : View.VISIBLE);
        holder.imgfullFAv.setVisibility(favorite == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Draws the card's quote and author into a new PNG file. Returns null when that fails.
     */
    private File saveImage(DetailHolder holder) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "MotivationalQuotes");
            // The result of mkdirs is not checked; if the folder is still missing, createTempFile
            // throws and the method returns null.
            folder.mkdirs();
            // The bitmap takes rc's current size, so the card must already be laid out; a zero
            // width or height makes createBitmap throw and the method returns null.
            Bitmap bitmap = Bitmap.createBitmap(holder.rc.getWidth(), holder.rc.getHeight(), Bitmap.Config.ARGB_8888);
            holder.rc.draw(new Canvas(bitmap));
            // createTempFile puts a unique part between "Quote_" and ".png", so saves never
            // overwrite each other.
            File file = File.createTempFile("Quote_", ".png", folder);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return item != null ? item.size() : 0;
    }
}
