/*
 * Shows saved images as thumbnails, one for each file path in f, and tapping one offers to share
 * the file or delete it. Sharing turns the path into a FileProvider content URI and hands it to
 * Utility.shareImage. Deleting asks for confirmation in a custom dialog, removes the file from
 * disk, removes its path from f only if that worked, and then refreshes the list.
 */
package com.lannovex.motivationalquotes.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovex.motivationalquotes.R;
import com.lannovex.motivationalquotes.Utility;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<DownloadHolder> {

    Context c;
    File myPath;
    File[] listFile;
    Utility utility;
    /**
     * The constructor replaces this with the caller's own list, so a delete here also removes the
     * path from the caller's list.
     */
    ArrayList<String> f = new ArrayList<String>();

    public ImageAdapter(Context c, ArrayList<String> f) {
        try {
            this.c = c;
            this.f = f;
            // Utility keeps the same context, which it uses to start the share chooser.
            utility = new Utility(c);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return f.size();
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloaditem, parent, false);
        DownloadHolder holder = new DownloadHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final DownloadHolder holder, final int position) {
        try {
            // Decodes the whole file at full size on every bind. BitmapFactory returns null for a
            // missing or unreadable file, which leaves the view empty.
            final Bitmap myBitmap = BitmapFactory.decodeFile(f.get(position));
            holder.imageview.setImageBitmap(myBitmap);
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String items[] = {"Share Image", "Delete Image"};
                    new AlertDialog.Builder(c)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("More Menu")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // The == operator compares references here. It matches because
                                    // items holds these same string literals, and Java interns
                                    // string literals.
                                    if (items[i] == "Share Image") {

                                        // The authority must match a FileProvider declared for the
                                        // app. The content URI it produces lets the receiving app
                                        // read a file it could not open by path.
                                        utility.shareImage(FileProvider.getUriForFile(c, Utility.FILE_PROVIDER, new File(f.get(position))));

                                    } else if (items[i] == "Delete Image") {

                                        final Dialog deleteDialog = new Dialog(c);
                                        deleteDialog.setContentView(R.layout.alert_dialog_delete);
                                        deleteDialog.setTitle(R.string.app_name);
                                        // Not cancelable, so neither back nor an outside tap
                                        // closes it; only the two buttons do.
                                        deleteDialog.setCancelable(false);
                                        Button dialogButtonCancel = deleteDialog.findViewById(R.id.customDialogCancel);
                                        Button dialogButtonOk = deleteDialog.findViewById(R.id.customDialogOk);
                                        TextView alert_msg = deleteDialog.findViewById(R.id.alert_msg);

                                        alert_msg.setText("Are sure to delete this image ?");
                                        dialogButtonOk.setText("Delete Image");
                                        dialogButtonOk.setTextColor(c.getResources().getColor(R.color.black));
                                        dialogButtonCancel.setTextColor(c.getResources().getColor(R.color.black));

                                          dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  File fdelete = new File(f.get(position));
                                                  boolean deleted = fdelete.delete();
                                                  // If the delete fails, the path stays in f and only
                                                  // the dialog closes. The list is refreshed in either
                                                  // case.
                                                  if (deleted) {
                                                      f.remove(position);
                                                      Toast.makeText(c, "Image Delete Successfully !!", Toast.LENGTH_SHORT).show();
                                                  }
                                                  // Rebinds every row, so the positions captured by
                                                  // new click handlers match the shrunken f again.
                                                  notifyDataSetChanged();
                                                  deleteDialog.dismiss();
                                              }
                                              });

                                        notifyDataSetChanged();

                                        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                deleteDialog.dismiss();
                                            }
                                        });

                                        deleteDialog.show();
                                    }

                                }
                            })
                            .show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between rows.
        return position;
    }
}
