/*
 * Starts a share chooser for one image URI with the stored context. FILE_PROVIDER is the authority
 * that callers pass to FileProvider to build such URIs.
 */
package com.lannovex.motivationalquotes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Utility {

    public static final String FILE_PROVIDER = "com.lannovex.motivationalquotes.provider";

    Context c;

    public File myPath;

    public Utility(Context c) {
        this.c = c;
    }

    public void shareImage(Uri uri) {

        Intent imageintent = new Intent(Intent.ACTION_SEND);
        imageintent.putExtra(Intent.EXTRA_STREAM, uri);
        imageintent.setType("image/*");
        // Grants the chosen app read access to the content URI, which it could not open otherwise.
        imageintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        c.startActivity(Intent.createChooser(imageintent, "Share image File"));

    }

}
