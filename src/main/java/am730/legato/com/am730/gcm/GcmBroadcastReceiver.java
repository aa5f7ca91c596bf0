package am730.legato.com.am730.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receives legacy GCM messages and hands them to NotificationService, holding a wake lock until
 * the service releases it with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component sends the message only to this package's NotificationService.
        // setComponent changes the received intent and returns it.
        ComponentName comp = new ComponentName(context.getPackageName(), NotificationService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
    }
}
