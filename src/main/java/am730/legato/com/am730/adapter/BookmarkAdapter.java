/*
 * Feeds a list of saved NewsItem rows from a list the caller supplies. getView inflates
 * normal_item only when no recycled row is given, then rebinds every field, and updateadapter
 * swaps in a new list and asks the list to redraw.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Saved stories, one normal_item row each: category colour, title, time and thumbnail.
 */
public class BookmarkAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show on the next
     * redraw; updateadapter replaces it outright.
     */
    private ArrayList<NewsItem> items;

    public BookmarkAdapter(Context context, ArrayList<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids do not stay with an item across updateadapter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is one row kind, so any recycled view is a normal_item row and is reused without a
        // tag check.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.normal_item, parent, false);
        NewsItem item = items.get(position);
        // Views are looked up by id on every bind, as there is no view holder.
        ButterKnife.findById(convertView, R.id.cat_bar).setBackgroundColor(Util.myParseColor(item.getColor()));
        ((TextView) ButterKnife.findById(convertView, R.id.news_title)).setText(item.getName());
        ((TextView) ButterKnife.findById(convertView, R.id.news_time)).setText(TimeUtility.getNewsTimeStamp(context, item));
        ImageUtil.load_16_9_SmallImage(context, item.getThumbnail_image_name(), (ImageView) ButterKnife.findById(convertView, R.id.news_image));
        return convertView;
    }

    public void updateadapter(ArrayList<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
