/*
 * Turns Firebase data messages into system notifications that reopen SplashActivity with PUSH,
 * PUSH_ID and PUSH_TYPE extras. onMessageReceived reads message, type and id from the data map and
 * posts only when the message is not empty. The id serves both as the PendingIntent request code
 * and as the notification id, so a later push with the same id replaces the notification on screen
 * and its extras.
 */
package am730.legato.com.am730.gcm;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.utility.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNotificationReceive extends FirebaseMessagingService {

    private static final String TAG = "MyFirebase";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Util.log(TAG, remoteMessage.getData().toString());

        String message = remoteMessage.getData().get("message");
        String type =  remoteMessage.getData().get("type");
        String id = remoteMessage.getData().get("id");
        // A missing or non-numeric id goes on as 0.
        if (id == null || !id.matches("\\d+")) {
            id = "0";
        }

        // An empty message, as judged by Util.isEmptyString, is logged above but posts nothing.
        if (!Util.isEmptyString(message)) {
            PushNotification(message, id, type);
        }
    }

    /**
     * The id must parse as an int; onMessageReceived passes 0 for a missing or non-numeric one.
     */
    private void PushNotification(String message, String id, String type) {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SplashActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, a running SplashActivity is brought forward and handed
        // the new intent, and any activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PUSH", true);
        intent.putExtra("PUSH_ID", id);
        intent.putExtra("PUSH_TYPE", type);

        Log.d("Notification", "Notification Push Id: " + Integer.parseInt(id));

        // FLAG_UPDATE_CURRENT overwrites the extras of a matching pending intent: two pushes with
        // id 5 leave one notification whose tap carries the second push's type.
        PendingIntent pIntent = PendingIntent.getActivity(this, Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != mNotificationManager) {
            NotificationChannel channel = new NotificationChannel("am730.legato.com.am730", "am730", NotificationManager.IMPORTANCE_HIGH);
            // On O and later this channel's importance decides how the notification alerts; the
            // builder's priority and defaults apply below O, where no channel is needed.
            Notification notification = getNotificationBuilder(message, pIntent).setChannelId("am730.legato.com.am730").build();

            // Creating a channel that already exists does not fail, so this runs on every push.
            mNotificationManager.createNotificationChannel(channel);
            mNotificationManager.notify(Integer.parseInt(id), notification);
        }
        else {
            NotificationCompat.Builder notificationBuilder = getNotificationBuilder(message, pIntent);
            mNotificationManager.notify(Integer.parseInt(id), notificationBuilder.build());
        }
    }

    private NotificationCompat.Builder getNotificationBuilder(String message, PendingIntent pIntent) {
        // The channel id is given to the builder here as well, so both branches build the same
        // notification; auto-cancel dismisses it once it is tapped.
        return new NotificationCompat.Builder(this, "am730.legato.com.am730")
            .setSmallIcon(R.drawable.am730_android_push)
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(Notification.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(pIntent);
    }
}
