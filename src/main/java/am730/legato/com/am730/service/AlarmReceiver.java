package am730.legato.com.am730.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the repeating alarm PushTopicActivity schedules: starts MutePushIntentService, which
 * resends pending push settings or cancels the alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MutePushIntentService.class));
    }
}
