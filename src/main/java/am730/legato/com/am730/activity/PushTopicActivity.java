/*
 * Shows the notification settings screen as a list. Its first two rows are the all-push and
 * night-mute switches read from preferences, followed by topic rows from the local database. Row
 * taps only mark the screen as changed. The finish button sends the adapter's edited list to the
 * server; on status 0 it writes both switches to preferences and the list to the database, then
 * closes. Back closes at once unless something changed, in which case a reminder dialog closes it
 * on confirmation.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.PushTopicAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.PushTopic;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.service.AlarmReceiver;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

public class PushTopicActivity extends BaseActivity {

    /**
     * Row indices of the two fixed preference rows: getPushTpoic adds them in this order, and
     * finishCallAPI and getMutedIsEnabled read them back at these positions.
     */
    public static final int NOTIFICATION_ALL_POSITION = 0;
    public static final int NOTIFICATION_NIGHT_PUSH_POSITION = 1;
    private static final int NOTIFICATION_ALL = -1;
    private static final int NOTIFICATION_NIGHT_PUSH = -2;
    private static final String TAG = PushTopicAdapter.class.getSimpleName();
    PushTopicAdapter adapter;
    Context context;
    ArrayList<PushTopic> pushTopics;
    ListView listView;
    TextView finish;
    boolean catPush;
    boolean nightPush;
    /**
     * Set by any row tap or by setChange; Back reads it to decide whether to warn before leaving.
     */
    boolean mSettingChange = false;
    private int isMutedEnabled;
    boolean fromOther;
    boolean firstScroll = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_group);
        this.context =   this;
        ButterKnife.bind(this);
              Pref.setSkipAdv(context, true);
        initView();
    }

    public void initView() {
            setUpListView();
    }

    public void setUpListView() {


        getPushTpoic();


        if (pushTopics != null) {
            adapter = new PushTopicAdapter(context, pushTopics, new PushTopicAdapter.ListItemClick() {
                @Override
                public void onListItemClick(int position, boolean isPush) {
                    // A tap saves nothing; it only flags the change so Back shows the reminder.
                    mSettingChange = true;
                }
            });
            listView.setAdapter(adapter);
        }
    }

    public void getPushTpoic() {


        pushTopics = new ArrayList<>();


        pushTopics.add(new PushTopic(NOTIFICATION_ALL, getResources().getString(R.string.setting_push), Pref.isPushEnabled(this) ? 1:0, NOTIFICATION_ALL, 1, 0));
        pushTopics.add(new PushTopic(NOTIFICATION_NIGHT_PUSH, getResources().getString(R.string.mutetime), Pref.isNightPushEnable(this) ? 1:0, NOTIFICATION_ALL, 1, 2));

        // Database topics follow the two fixed rows, so their list indices start at 2.
        pushTopics.addAll(DataBaseHelper.getInstance(context).getPushTopic());




            // setLastItemType marks whichever row ends the list, which is the night-mute row when
            // the database returns no topics.
            setLastItemType();
            getMutedIsEnabled();

    }


    public void setLastItemType() {
        pushTopics.get(pushTopics.size()-1).setType(3);
    }

    public void getMutedIsEnabled() {
        isMutedEnabled = pushTopics.get(NOTIFICATION_NIGHT_PUSH_POSITION).getOpen();
    }

    public void Back() {


        if(mSettingChange) {


         showReminderDialog();


        }
        else {


            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            finish();
        }
    }

    public void finishCallAPI() {

        // The edited copy is sent only when it has as many rows as the list built here, so indices
        // 0 and 1 still point at the two preference rows; otherwise the tap does nothing.
        final ArrayList<PushTopic> changedPushTopic = this.adapter.getChangedList();

        if (changedPushTopic != null && changedPushTopic.size() == pushTopics.size()) {

            Util.startProgressDialog(context);
            // The night-mute row's flag is passed to the call alongside the full edited list.
            APImodule.getInstance(context).sendPusdTopicWithOutService(changedPushTopic, changedPushTopic.get(NOTIFICATION_NIGHT_PUSH_POSITION).needPush(), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int type, int status, JSONObject data) {
                    // Only status 0 commits the settings locally and closes the screen; any other
                    // status just dismisses the progress dialog and leaves the user on the page.
                    if (status == 0) {

                        Pref.enablePush(PushTopicActivity.this, changedPushTopic.get(NOTIFICATION_ALL_POSITION).needPush());
                        Pref.enableNightPush(PushTopicActivity.this, changedPushTopic.get(NOTIFICATION_NIGHT_PUSH_POSITION).needPush());
                        updateDatabaseNotificationSetting(changedPushTopic);

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        Log.i(TAG, "Success");
                        finish();
                    }
                    Util.stopProgressDialog();
                }
            });
        }
    }


    public void showReminderDialog() {
        Util.showDialog(context, null, getString(R.string.push_setting_reminder), true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                finish();
            }
        }, null);

    }



    public void updateDatabaseNotificationSetting(ArrayList<PushTopic> changedList) {

                DataBaseHelper.getInstance(context).replacePushTopic(changedList);
    }

    public void setChange()
    {
        mSettingChange = true;
    }


    public void scheduleAlarm() {
        firstScroll = false;
        // check if alarm is already scheduled and not scheduling duplicates

        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating an intent, so a non-null result means a
        // broadcast with request code 12345 is already registered and no second alarm is set.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 12345,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);

        if (!alarmUp) {
        // The repeating alarm starts now and then fires inexactly about every 60000 ms, which is
        // one minute, waking the device.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 12345,
                new Intent(getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        long firstMillis = System.currentTimeMillis(); // alarm is set right away
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // First parameter is the type: ELAPSED_REALTIME, ELAPSED_REALTIME_WAKEUP, RTC_WAKEUP
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                    60000L, pIntent);
        }

    }


}
