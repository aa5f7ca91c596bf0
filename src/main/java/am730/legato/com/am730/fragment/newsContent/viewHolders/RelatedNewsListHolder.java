/*
 * Fills the bound related_news_list layout with one inflated row per news item, and does so as
 * soon as the holder is constructed. Column items get the columns_item layout with columnist name
 * and icon; the others get normal_item with a category color bar, a thumbnail and, under CR3, a
 * video-length badge. Each row opens its item through the hosting MainActivity when tapped, so the
 * Context passed in must be that activity. getHeight reads the root view's measured height, which
 * stays 0 until the view has been measured.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class RelatedNewsListHolder implements NewsContentViewHolder {
    View view;
    @BindView(R.id.related_news_list)
    LinearLayout parent;
    Context context;
    MainActivity act;
    ArrayList<NewsItem> items;

    public RelatedNewsListHolder(View itemView, Context context, ArrayList<NewsItem> items) {
        view = itemView;
        ButterKnife.bind(this, itemView);
        this.context = context;
        // The cast throws ClassCastException for any Context that is not a MainActivity, such as
        // an application context.
        this.act = (MainActivity) context;
        this.items = items;

        // A null or empty list leaves the layout with no rows; returning here also keeps setList
        // from calling size() on null.
        if (items == null || items.isEmpty()) {
            return;
        }

        setList();
    }

    public void setBackgroundColor(View view, Context context) {
        int[] attrs = new int[]{R.attr.listview};
        // Reads the listview attribute from the theme that Util.getThemeId picks and falls back to
        // white if the theme lacks it; the TypedArray is recycled before the color is applied.
        TypedArray ta = context.obtainStyledAttributes(Util.getThemeId(context), attrs);
        int selectedColor = ta.getColor(0, Color.WHITE);
        ta.recycle();
        view.setBackgroundColor(selectedColor);
    }

    @Override
    public int getHeight() {
        return view.getMeasuredHeight();
    }

    /**
     * Rows are appended and the layout is never cleared first, so each extra call adds another
     * copy of every row.
     */
    public void setList() {
        for (int i = 0; i < items.size(); i++) {
            final NewsItem item = items.get(i);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = item.isColumn() ? R.layout.columns_item : R.layout.normal_item;
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without attaching it; the addView call at the end of the loop does the attaching.
            View row = inflater.inflate(layoutId, parent, false);

            if (item.isColumn()){
                TextView auth = ButterKnife.findById(row, R.id.column_auth);
                TextView title = ButterKnife.findById(row, R.id.column_title);
                TextView time = ButterKnife.findById(row, R.id.column_time);
                ImageView image = ButterKnife.findById(row, R.id.column_image);

                auth.setText(item.getColumnistName());
                title.setText(item.getName());
                time.setText(TimeUtility.getNewsTimeStamp(context, item));
                ImageUtil.load_300X300_image(context, item.getColumnistIcon(), image);
            } else {
                View catBar = ButterKnife.findById(row, R.id.cat_bar);
                TextView title = ButterKnife.findById(row, R.id.news_title);
                TextView time = ButterKnife.findById(row, R.id.news_time);
                TextView normalItemTime = ButterKnife.findById(row, R.id.normal_item_time);
                ImageView image = ButterKnife.findById(row, R.id.news_image);

                title.setText(item.getName());
                time.setText(TimeUtility.getNewsTimeStamp(context, item));
                catBar.setBackgroundColor(Util.myParseColor(item.getColor()));
                // Under CR3, the video length with its colons removed is parsed as an integer; ""
                // or null means no video and hides the badge. For example, "01:30" becomes 130,
                // which is greater than 0, so the badge is shown.
                if (Constant.CR3) {
                    if (Util.hasVideoLength(item.getVideo_length())) {
                        normalItemTime.setVisibility(View.VISIBLE);
                        normalItemTime.setText(Util.shorterVideoLength(item.getVideo_length()));
                    } else {
                        normalItemTime.setVisibility(View.GONE);
                    }
                }

                ImageUtil.load_16_9_SmallImage(context, item.getThumbnail_image_name(), image);
            }

            // item is final per iteration, so each listener opens the item of its own row.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    act.showNewsContentFrag(item, true);
                }
            });

            // getDimension returns pixels as a float and the cast truncates; rows get the full
            // padding left and right and half of it above and below, so 15.0 becomes 15 at the
            // sides and 7 at top and bottom.
            final int padding = (int) context.getResources().getDimension(R.dimen.news_list_padding);

            row.setPadding(padding, padding / 2, padding, padding / 2);

            parent.addView(row);
        }
    }
}
