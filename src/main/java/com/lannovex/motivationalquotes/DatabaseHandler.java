/*
 * Manages a prebuilt SQLite database that ships in the app assets. createDataBase refreshes the
 * on-device copy while keeping favorites: checkDataBase reads the favorite qids and deletes the
 * file, copyDataBase writes the asset to DB_PATH+DB_NAME, and update marks those qids again.
 * DB_PATH and DB_NAME are static, so each constructor call resets them for every instance. update
 * is also the single write path for favorite flags.
 */
package com.lannovex.motivationalquotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gqs.db";
    private static final String TABLE_CONTACT = "quotescategory";
    private static final String KEY_NAME = "category",
            KEY_ID = "id";
    private SQLiteDatabase mDataBase;
    /**
     * Not used in the methods here; paths come from DB_PATH, computed in the constructor.
     */
    private static final String DATABASE_PATH = "/data/data/com.lannovex.motivationalquotes/databases/";
    private static String DB_PATH = "";
    private static String DB_NAME ="gqs";
    private SQLiteDatabase db;
     File dbFile ;
     Context ctx;
    ArrayList<String> qid  ;

    /**
     * DB_PATH is the folder of getDatabasePath("gqs"), so ".../databases/gqs" becomes
     * ".../databases/". The helper opens dbname in that folder, the same file that copyDataBase
     * writes.
     */
    public DatabaseHandler(Context context,String dbname) {
        super(context, dbname, null, DATABASE_VERSION);
        String databasePath = String.valueOf(context.getDatabasePath("gqs"));

        DB_PATH = databasePath.substring(0,databasePath.lastIndexOf("/"))+"/";

        DB_NAME=dbname;
        ctx=context;
    }
    /**
     * When checkDataBase manages to delete the file it returns false, and the asset copy runs
     * again. Opening and closing a readable database first makes sure the databases folder exists
     * before FileOutputStream writes into it.
     */
    public void createDataBase() throws IOException {

        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            this.getReadableDatabase();
            this.close();
            copyDataBase();
            // The favourites read by checkDataBase are marked again in the fresh copy.
            if (qid != null) {
                for (String id : qid) {
                    update(Integer.parseInt(id), 1);
                }
            }
        }

    }
    /**
     * Reads favorited qids into qid, then deletes the file. The result reports whether the file
     * still exists after that; createDataBase marks those qids again after the copy.
     */
    private boolean checkDataBase() {
        try
        {
            dbFile = new File(DB_PATH+DB_NAME);
            if(dbFile.exists())
            {
                try
                {
                     // The list is created only when the file exists. Otherwise qid keeps its
                     // earlier value, null on a fresh instance, and no favorites are marked again.
                     qid= new ArrayList<String>();
                    mDataBase = this.getReadableDatabase();
                    try
                    {
                        String qry="select qid from quotesmain where favorite=1";
                        Cursor c= mDataBase.rawQuery(qry,null) ;
                        while (c.moveToNext()) {
                            String n = c.getString(0);
                          qid.add(n);
                        }
                        c.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                   mDataBase.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }

            }
            // Runs whether or not the favorites query succeeded, so a failed read still leads to a
            // fresh copy, just without preserved favorites.
            dbFile.delete();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
        return  dbFile.exists();
    }

    /**
     * Reads the asset named DB_NAME (for example "gqs") in 2048-byte chunks; read returns -1 at
     * the end, which stops the loop.
     */
    private void copyDataBase() throws IOException {

        InputStream mInput = ctx.getAssets().open(DB_NAME);

        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[2048];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Fills the db field rather than the helper's own connection. CREATE_IF_NECESSARY creates an
     * empty file when none exists.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.CREATE_IF_NECESSARY);

    }
    /**
     * Left empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Sets favorite (1 marks a favorite) on the quotesmain row with that qid. The
     * getWritableDatabase connection is closed after each call, and any exception is swallowed, so
     * a failed write shows no error.
     */
    public void update(int qid ,int favorite)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("favorite", favorite);
            db.update("quotesmain", cValues, "qid = " + qid, null);
            db.close();
        }
        catch (Exception e)
        {}
    }

}
