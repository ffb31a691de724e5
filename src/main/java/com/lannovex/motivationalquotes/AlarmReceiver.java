/*
 * Handles each alarm broadcast by picking one random quote from quotesmain and posting it as a
 * notification. The quote's qid is first saved under "qid" in the "Alarm" preferences, and tapping
 * the notification opens DetailActivityQuote. On Android O and later it creates a low-importance
 * channel, builds with the platform builder and posts under NOTIFICATION_ID. Older versions use
 * the compat builder with the default sound and post under MID. Any exception along the way is
 * printed and the broadcast ends without a notification.
 */
package com.lannovex.motivationalquotes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    DatabaseHandler dbHandler;
    SQLiteDatabase db;
    public static final String NOTIFICATION_CHANNEL_ID = "com.lannovex.motivationalquotes";
    /**
     * Used as the PendingIntent request code on every version and as the notification id below O,
     * so each new quote replaces the previous notification.
     */
    int MID=100;
    NotificationManager notificationManager;
    Notification notification;
    /**
     * A fixed id on O and later, so a new quote replaces the earlier notification instead of
     * stacking.
     */
    public static int NOTIFICATION_ID = 1;
    String quote,author;
    int  qid ;
    public static boolean checkad=true;
    @Override
    public void onReceive(Context context, Intent intent) {
        // This method is called when the BroadcastReceiver is receiving an Intent broadcast.
        try
        {
            // random() with LIMIT 0,1 yields at most one row, so the loop body runs once or not at
            // all. On an empty table, qid, quote and author keep their field values, which are 0
            // and null on a fresh instance.
            String qry = "select * from quotesmain\n" +
                    "order by random() LIMIT 0,1";
            // The "gqs" name points at the same database file that DatabaseHandler copies from
            // assets.
            dbHandler = new DatabaseHandler(context, "gqs");
            db = dbHandler.getReadableDatabase();
            Cursor c = db.rawQuery(qry, null);
            while (c.moveToNext())
            {
                qid= c.getInt(c.getColumnIndex("qid"));
                quote=c.getString(c.getColumnIndex("quote"));
                author=c.getString(c.getColumnIndex("author"));

            }
            c.close();
            dbHandler.close();
            SharedPreferences pref =    context.getSharedPreferences("Alarm",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("qid",qid);
            // commit writes synchronously, so the saved qid is on disk before the notification
            // that leads to it is posted.
            editor.commit();

            Intent notificationIntent = new Intent(context, DetailActivityQuote.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // alarm. The intent carries no extras, so the chosen quote reaches the opened screen
            // only through the saved preference.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,MID,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            // Build notification
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled=false;


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            // Channels exist only from API 26, so that branch creates one before building. Calling
            // createNotificationChannel again with the same id does not make a second channel.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {

                String channelName = "QuotesOfDay";
                // No sound is set on this path; a low-importance channel makes the notification
                // silent.
                int importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);

                // setWhen(0) gives the notification a zero timestamp, and the big-text style lets
                // the full quote and author show when expanded.
                notification = new Notification.Builder(context,NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setTicker(quote).setWhen(0)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(quote+"\n-"+author)
                        .setStyle(new Notification.BigTextStyle().bigText(quote+"\n-"+author))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher,options))
                        .build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(NOTIFICATION_ID,notification);
            }
            else

            {
                // Below O there is no channel, so the sound is set on the notification itself.
                notification =  mBuilder.setSmallIcon(R.drawable.icon)
                        .setTicker(quote).setWhen(0)
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(quote+"\n-"+author)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(quote+"\n-"+author))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher,options))
                        .build();

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(MID,notification);
            }



        }
        catch (Exception e)
        {e.printStackTrace();}

    }
}
