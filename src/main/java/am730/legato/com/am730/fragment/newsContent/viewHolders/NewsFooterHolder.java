/*
 * Fills the footer view group with one inflated tag view per hashtag, in list order, and keeps the
 * group so getHeight can report its measured height. A tap on a tag logs an analytics event and
 * opens the search fragment with that tag as the search text.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The story's hashtags, one "#tag" each; a tap searches the tag as the ranking's hashtag list
 * does.
 */
public class NewsFooterHolder implements NewsContentViewHolder {
    View view;

    public NewsFooterHolder(View footerView, final Context context, ArrayList<String> hashTags, LayoutInflater inflater, final NewsItem newsItem) {
        view = footerView;
        ViewGroup list = (ViewGroup) footerView;
        // An empty list adds no views.
        for (final String tag : hashTags) {
            // Inflating with attachToRoot false applies the list's layout params; the view is
            // added to the list explicitly below.
            TextView tagView = (TextView) inflater.inflate(R.layout.news_content_hashtag, list, false);
            tagView.setText("#" + tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to MainActivity, so a tap throws ClassCastException when
                    // the holder was built with any other context.
                    MainActivity act = (MainActivity) context;
                    act.sendEvent("Hashtag", "hashtag click", tag, Util.getAnalyticsDimensionsForPost(newsItem, context));
                    Bundle b = new Bundle();
                    b.putBoolean(Constant.AutoSearch, true);
                    b.putString(Constant.RankSearch, tag);
                    b.putInt(Constant.RankTab, Constant.rank_hastag);
                    act.addFragment(MainActivity.FRAG_SEARCH, b);
                }
            });
            list.addView(tagView);
        }
    }

    @Override
    public int getHeight() {
        // This is zero until a layout pass has measured the view.
        return view.getMeasuredHeight();
    }
}
