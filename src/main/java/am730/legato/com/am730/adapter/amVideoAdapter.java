/*
 * Binds video rows and advert rows into a list and works out the list's full height without
 * measuring every row. On the first layout after each update, getView records the measured height
 * of one advert row and one video row and tells the ListHeightObserver once per kind.
 * getTotalHeight sums these heights over the items, and update clears the measured flags so the
 * new rows are measured afresh. Video rows reuse Main_page_news_adapter's ViewHolder and are all
 * tinted with the one colour given to the constructor.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Video list of the video page and of a video channel, with advert rows between the videos. Like
 * ColumnsAdapter it records the measured height of each row kind for getTotalHeight.
 */
public class amVideoAdapter extends BaseAdapter {

    private Context context;
    private String color;
    private ArrayList<NewsItem> items;
    private ListHeightObserver listHeightObserver;

    private int advHeight;
    private boolean advHeightMeasured;

    private int videoViewHeight;
    private boolean videoViewHeightMeasured;

    /**
     * items is kept by reference. update clears and refills that same list, so the caller's list
     * changes along with it.
     */
    public amVideoAdapter(Context context, String color, int current_news_type, ArrayList<NewsItem> items, ListHeightObserver listHeightObserver) {
        this.context = context;
        this.color = color;
        this.items = items;
        this.listHeightObserver = listHeightObserver;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem item = items.get(position);
        // The key joins this adapter's identity string, the ad's position and its unit id, for
        // example "<adapter>_3_<unit>". The same ad unit at two positions, or in two adapters,
        // therefore gets separate keys.
        if (item.getAdobject() != null)
            item.setCache_number(this.toString() + "_" + item.getAdvIdPosition() + "_" + item.getAdobject().getUnitid());

        if (item.isAdv()) {
            // BannerAdvForAdapter receives the recycled view and returns the row to show; its
            // result replaces convertView.
            convertView = AdvUtil.BannerAdvForAdapter(item, convertView, context);

            // Until a layout sets the flag, each advert row that is bound adds its own listener.
            // Each listener keeps writing advHeight on later layouts, but only the first to fire
            // calls the observer.
            if (!advHeightMeasured) {
                final View row = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        advHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !advHeightMeasured) {
                            advHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }
        } else {
            // Video rows use the normal news row with its play icon and the length as the time.
            Main_page_news_adapter.ViewHolder holder;
            // The tag check stops an advert row from being reused as a video row; such a view gets
            // a fresh normal_item layout instead.
            if (convertView != null && convertView.getTag() instanceof Main_page_news_adapter.ViewHolder) {
                holder = (Main_page_news_adapter.ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.normal_item, parent, false);
                holder = new Main_page_news_adapter.ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.catBar.setBackgroundColor(Util.myParseColor(color));
            holder.newsTitleTv.setText(item.getName());
            // Shows the length as formatted by Util.shorterVideoLength in place of a time stamp.
            holder.newsTimeTv.setText(Util.shorterVideoLength(item.getVideo_length()));
            // Set visible on every bind, since every row here that is not an advert is a video.
            holder.video_play.setVisibility(View.VISIBLE);
            ImageUtil.load_16_9_SmallImage(context, item.getThumbnail_image_name(), holder.newsImageView);

            if (!videoViewHeightMeasured) {
                final View row = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoViewHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !videoViewHeightMeasured) {
                            videoViewHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Kinds not yet measured add 0. For example, 5 videos at 200 px plus 2 adverts not yet laid
     * out give 1000, which rises once an advert row's layout reports its height.
     */
    public int getTotalHeight() {
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            total += items.get(i).isAdv() ? advHeight : videoViewHeight;
        }
        return total;
    }

    /**
     * The adapter's own list is cleared and refilled, and the height flags reset so the next
     * layout pass measures again.
     */
    public void update(ArrayList<NewsItem> newsItems) {
        items.clear();
        items.addAll(newsItems);
        this.notifyDataSetChanged();

        // notifyDataSetChanged only schedules the rebind, so resetting the flags after it still
        // lets the next getView calls attach new height listeners.
        advHeightMeasured = false;
        videoViewHeightMeasured = false;
    }
}
