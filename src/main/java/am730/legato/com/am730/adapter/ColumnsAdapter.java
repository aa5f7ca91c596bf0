package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.TimeUtility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Column list with advert rows between the columns. Like Main_page_news_adapter it records the
 * measured height of each row kind, so getTotalHeight can sum the list without measuring every
 * row.
 */
public class ColumnsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NewsItem> items;
    private ListHeightObserver listHeightObserver;

    /**
     * Each height is taken from the first row of its kind that gets laid out; the matching flag
     * stops later rows from reporting again.
     */
    private int advHeight;
    private boolean advHeightMeasured;

    private int columnViewHeight;
    private boolean columnViewHeightMeasured;

    public ColumnsAdapter(Context context, ArrayList<NewsItem> items, ListHeightObserver listHeightObserver) {
        this.context = context;
        // This is the caller's own list; updateList later clears and refills it, so the caller's
        // list changes too.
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
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Same banner cache key as Main_page_news_adapter: adapter identity, ad position, unit id.
        NewsItem item = items.get(position);
        // Only items with an ad object get a key. The adapter's identity keeps two lists showing
        // the same unit from sharing a cached banner.
        if (item.getAdobject() != null)
            item.setCache_number(this.toString() + "_" + item.getAdvIdPosition() + "_" + item.getAdobject().getUnitid());

        if (item.isAdv()) {
            convertView = AdvUtil.BannerAdvForAdapter(item, convertView, context);

            if (!advHeightMeasured) {
                // Final copy for the listener, since convertView is reassigned in this method.
                final View row = convertView;
                // The listener stays attached. The height is rewritten on every layout of this
                // row, but onListHeightMeasured fires only once per kind until updateList resets
                // the flag.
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
            ViewHolder holder;

            // A recycled view is reused only if it is a column row; an advert row gets a fresh
            // column layout.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.columns_item, parent, false);
                holder = new ViewHolder(convertView, context);
                convertView.setTag(holder);
            }
            // The position is passed but does not change the row.
            holder.setItem(item, position);

            if (!columnViewHeightMeasured) {
                final View row = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        columnViewHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !columnViewHeightMeasured) {
                            columnViewHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Heights of kinds not yet measured add 0, so the total is only complete once each kind
     * present has been laid out.
     */
    public int getTotalHeight() {
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            // Example: 10 items with 2 adverts, adverts measured at 250 and columns at 120, give
            // 2*250 + 8*120 = 1460.
            total += items.get(i).isAdv() ? advHeight : columnViewHeight;
        }
        return total;
    }

    /**
     * The adapter's own list is cleared and refilled, so the list passed in is not kept. The
     * height flags are reset so the next layout pass measures again.
     */
    public void updateList(ArrayList<NewsItem> newsItems) {
        // newsItems must not be this adapter's own list: clearing it first would leave nothing for
        // addAll to copy.
        items.clear();
        items.addAll(newsItems);
        this.notifyDataSetChanged();

        // Resetting after notifyDataSetChanged still comes before the new rows are laid out,
        // because that layout runs later on the same thread.
        advHeightMeasured = false;
        columnViewHeightMeasured = false;
    }

    /**
     * One columns_item row: columnist name, column title, time and columnist icon. Also used by
     * Main_page_news_adapter and SearchAdapter for their column rows.
     */
    public static class ViewHolder {

        TextView columnAuthTv;
        TextView columnTitleTv;
        TextView columnTimeTv;
        ImageView columnImageView;
        Context context;

        public ViewHolder(View view, Context context) {
            this.context = context;
            columnAuthTv = ButterKnife.findById(view, R.id.column_auth);
            columnTitleTv = ButterKnife.findById(view, R.id.column_title);
            columnTimeTv = ButterKnife.findById(view, R.id.column_time);
            columnImageView = ButterKnife.findById(view, R.id.column_image);
        }

        public void setItem(NewsItem item, int position) {
            setItem(item, position, false, "");
        }

        /**
         * In a daily list the time shows the given daily date instead of the time since
         * publishing. An item without a time stamp shows its advertorial text either way. The
         * position does not change the row.
         */
        public void setItem(NewsItem item, int position, boolean isDaily, String dailyDate) {
            columnAuthTv.setText(item.getColumnistName());
            columnTitleTv.setText(item.getName());
            columnTimeTv.setText(TimeUtility.getNewsTimeStamp(context, item, isDaily, dailyDate));
            ImageUtil.load_300X300_image(context, item.getColumnistIcon(), columnImageView);
        }
    }
}
