/*
 * Handles GCM intents on the IntentService worker thread and posts the same kind of notification
 * as the Firebase path. When Pref says push is enabled, it reads message, type and id from the
 * extras, turns id and type into ints and, for a non-empty message, builds a notification whose
 * tap opens SplashActivity. The notification id and the PendingIntent request code are both the
 * push id, so pushes with equal ids replace one another. The method ends by releasing the
 * receiver's wakeful intent.
 */
package am730.legato.com.am730.gcm;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class NotificationService extends IntentService {
    /**
     * Set again by every Push call; no other code here reads it.
     */
    NotificationManager mNotificationManager;

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // With push turned off in Pref, nothing is read or posted, but the wake lock is still
        // released below.
        if (Pref.isPushEnabled(getApplicationContext())) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            if (extras != null && !extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                }
            }

           // getString with a default gives "" for a missing key, so the checks below need no null
           // test.
           String message = extras.getString("message", "");

           String type = extras.getString("type", "");

           String id = extras.getString("id", "");

           Util.log("PUSH", "Bundle " + extras.toString());

           // id and type pass through int and back to strings, so "007" reaches SplashActivity as
           // "7" and "abc" arrives as "0".
           if (!message.isEmpty()) {
               // A missing or non-numeric id or type goes on as 0.
               Push(message, id.matches("\\d+") ? Integer.parseInt(id) : 0, type.matches("\\d+") ? Integer.parseInt(type) : 0);
           }
        }

        // Releases the wake lock taken by the receiver. It is skipped when an exception happens
        // earlier.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * As on the Firebase path, PUSH_ID and PUSH_TYPE go out as strings, which SplashActivity reads.
     */
    private void Push(String message, int id, int type) {
        mNotificationManager = (NotificationManager) this .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PUSH", true);
        intent.putExtra("PUSH_ID", String.valueOf(id));
        intent.putExtra("PUSH_TYPE", String.valueOf(type));

        PendingIntent pIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The large icon is decoded from resources again on every push.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "am730.legato.com.am730")
                .setSmallIcon(R.drawable.am730_android_push)
                .setLargeIcon(bm)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        mBuilder.setContentIntent(pIntent);

        // On O and later a notification must have a channel, the same one as on the Firebase path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("am730.legato.com.am730", "am730", NotificationManager.IMPORTANCE_HIGH));
        }

        // Every push whose id fell back to 0 shares one notification slot, so each such push
        // replaces the one before it.
        mNotificationManager.notify(id, mBuilder.build());
    }
}
