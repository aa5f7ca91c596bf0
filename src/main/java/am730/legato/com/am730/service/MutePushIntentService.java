/*
 * Background work run once per received intent: if the database reports pending mute-push changes
 * it asks APImodule to send the push topic, otherwise it cancels the AlarmManager broadcast aimed
 * at AlarmReceiver. Each alarm delivery therefore either sends again or stops the alarm once
 * nothing is pending.
 */
package am730.legato.com.am730.service;

import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class MutePushIntentService extends IntentService {
    public MutePushIntentService(){
        super("MutePushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendPushTopic();
    }

    public void sendPushTopic(){
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(this);
        if(dataBaseHelper.havePendingMutePush()){
            APImodule apImodule = APImodule.getInstance(this);
            apImodule.sendPusdTopic();
        } else {
            cancelAlarm();
        }
    }

    public void cancelAlarm() {
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // AlarmManager.cancel only removes an alarm whose PendingIntent matches this request code
        // and the same AlarmReceiver intent.
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 12345,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }
}
