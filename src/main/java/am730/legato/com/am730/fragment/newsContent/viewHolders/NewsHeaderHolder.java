/*
 * Fills the article header once, in the constructor, from a NewsItem: category colour bar,
 * category name, title and time stamp.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsHeaderHolder implements NewsContentViewHolder {
    @BindView(R.id.news_content_header) LinearLayout newsHeader;

    @BindView(R.id.news_content_header_color) View cat;
    @BindView(R.id.news_content_header_cat)HtmlTextView catName;
    @BindView(R.id.time_stamp)HtmlTextView timeStamp;
    @BindView(R.id.full_title)HtmlTextView fullTitle;
    NewsItem newsItem;

    public NewsHeaderHolder(View v, Context context, NewsItem newsItem) {
        ButterKnife.bind(this, v);

        this.newsItem = newsItem;
        // Util.myParseColor turns the item's colour string into a colour int before the cat view
        // is painted.
        cat.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        catName.setText(newsItem.getCatName());

        // Falls back to getName when the full title is empty; getFull_title must not return null,
        // since isEmpty is called on it.
        fullTitle.setText(newsItem.getFull_title().isEmpty() ? newsItem.getName() : newsItem.getFull_title());
        timeStamp.setText(TimeUtility.getNewsTimeStamp(context, newsItem));
    }

    @Override
    public int getHeight() {
        // Logs getHeight but returns the measured height, which comes from the measure pass and
        // can differ from the laid-out height.
        Log.i("NewsHeaderHolder",newsHeader.getHeight() + "");
        return newsHeader.getMeasuredHeight();
    }
}
