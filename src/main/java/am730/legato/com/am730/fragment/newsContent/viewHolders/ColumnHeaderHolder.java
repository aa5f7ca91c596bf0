package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.Columnist;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.TimeUtility;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Header of a column: the columnist's icon, name and description, then the title and the
 * timestamp.
 */
public class ColumnHeaderHolder implements NewsContentViewHolder {
    /**
     * Kept only so that getHeight can measure it.
     */
    View view;

    public ColumnHeaderHolder(View v, Context context, NewsItem newsItem, Columnist columnist) {
        view = v;
        ImageView icon = ButterKnife.findById(v, R.id.columnist_icon);
        TextView name = ButterKnife.findById(v, R.id.columnist_name);
        TextView description = ButterKnife.findById(v, R.id.columnist_desc);
        HtmlTextView fullTitle = ButterKnife.findById(v, R.id.full_title);
        HtmlTextView timeStamp = ButterKnife.findById(v, R.id.time_stamp);

        // The columnist must not be null. Its icon is loaded at 300x300.
        ImageUtil.load_300X300_image(context, columnist.getIcon(), icon);
        name.setText(columnist.getName());
        description.setText(columnist.getDescription());
        // Falls back to the item's name when there is no full title, as the news header does.
        fullTitle.setText(newsItem.getFull_title().isEmpty() ? newsItem.getName() : newsItem.getFull_title());
        timeStamp.setText(TimeUtility.getNewsTimeStamp(context, newsItem));
    }

    @Override
    public int getHeight() {
        // This is 0 until a layout pass has measured the view.
        return view.getMeasuredHeight();
    }
}
