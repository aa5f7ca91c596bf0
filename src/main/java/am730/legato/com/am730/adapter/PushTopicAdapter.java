/*
 * Shows push topics as switch rows and keeps each switch's state in the open array, a working copy
 * of the topics' open values taken in the constructor. Toggling a switch updates only that array
 * and reports the position and new state to ListItemClick; the PushTopic objects stay unchanged.
 * getChangedList later compares the array with each topic, records the differences, schedules the
 * activity's alarm and returns fresh PushTopic objects that carry the current states.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.PushTopicActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.PushTopic;
import am730.legato.com.am730.utility.Pref;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The push settings rows (all push, night mute, then the topics), each with a switch. Switch
 * changes stay here until getChangedList is asked for them.
 */
public class PushTopicAdapter extends BaseAdapter {

    /**
     * Topic id of the night-mute row; its change goes to Pref instead of the database.
     */
    private static final int NIGHT_PUSH_ID = -2;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<PushTopic> pushTopics;
    /**
     * Parallel to pushTopics by index, 1 for on and 0 for off. It is sized once in the
     * constructor, so the topic list must not change length afterwards, or getView indexes past
     * its end.
     */
    private int[] open;
    private ListItemClick listItemClick;

    public interface ListItemClick {
        void onListItemClick(int position, boolean isPush);
    }

    public PushTopicAdapter(Context context, ArrayList<PushTopic> pushTopics, ListItemClick listItemClick) {
        this.context = context;
        this.pushTopics = pushTopics;
        this.listItemClick = listItemClick;
        inflater = LayoutInflater.from(context);
        open = new int[pushTopics.size()];
        for (int i = 0; i < open.length; i++)
            open[i] = pushTopics.get(i).getOpen();
    }

    /**
     * Every row with its switch as it now stands. Changed topics and a changed night mute are
     * recorded as pending first, and the retry alarm is scheduled, so a send that fails is made
     * again in the background.
     */
    public ArrayList<PushTopic> getChangedList() {
        // Callable only when context is a PushTopicActivity, because the alarm call after the loop
        // casts it. The alarm is scheduled on every call, even when nothing changed.
        ArrayList<PushTopic> list = new ArrayList<>();
        for (int i = 0; i < pushTopics.size(); i++) {
            PushTopic topic = pushTopics.get(i);
            // Only differences are written: an id above 0 sets its database flag, the night row
            // sets its preference, and any other id writes nothing here.
            if (open[i] != topic.getOpen()) {
                if (topic.getId() == NIGHT_PUSH_ID)
                    Pref.enableNightPush(context, open[i] == 1);
                else if (topic.getId() > 0)
                    DataBaseHelper.getInstance(context).setNeedPush(topic.getId(), open[i] == 1);
            }
            // Every row is returned, changed or not, with the switch state in place of the stored
            // one; the last argument is always 1.
            list.add(new PushTopic(topic.getId(), topic.getName(), open[i], topic.getSeq(), topic.getStatus(), 1));
        }
        ((PushTopicActivity) context).scheduleAlarm();
        return list;
    }

    @Override
    public int getCount() {
        return pushTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return pushTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.push_topic_item, parent, false);
        ((TextView) convertView.findViewById(R.id.push_topic_name)).setText(pushTopics.get(position).getName());
        Switch pushSwitch = convertView.findViewById(R.id.push_topic_switch);
        // The listener is cleared before setChecked, so that a recycled row's old listener does
        // not write this row's state into another position's slot.
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(open[position] == 1);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is final and captured, so each listener writes only the slot of the row
                // it was bound for.
                open[position] = isChecked ? 1 : 0;
                listItemClick.onListItemClick(position, isChecked);
            }
        });
        return convertView;
    }
}
