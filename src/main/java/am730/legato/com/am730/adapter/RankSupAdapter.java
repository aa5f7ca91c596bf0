/*
 * Supplies the rows of a ranking list whose look depends on a mode number, current, fixed at
 * construction. getView routes each position to one of four builders (video, news, column,
 * hashtag). Each builder sends ad items to viewForAdv, position 0 to a header layout (except in
 * hashtag mode) and other positions to a normal row, reusing a recycled view only when its tag
 * holds the expected holder class. As rows lay out, one header, one normal and one ad height are
 * recorded in shared fields, and a ListHeightObserver is told once per kind so getTotalHeight can
 * sum them.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class RankSupAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    /**
     * Mode chosen by the caller: 0 to 3 pick the builder in getView, and the same value is part of
     * each ad's cache key and the ad log line.
     */
    private int current;
    /**
     * Held as passed, not copied; getCount, getItem and every builder read this list directly.
     */
    private ArrayList<NewsItem> items;
    ListHeightObserver listHeightObserver;
    /**
     * Measured height of a header row. It stays 0 until the first global layout of one, and the
     * flag below turns true only when a ListHeightObserver was there to notify.
     */
    private int largeViewHeight;
    private boolean largeViewHeightMeasured;
    /**
     * Height of a normal (non-header, non-ad) row, recorded the same way and added once per item
     * after the first in getTotalHeight.
     */
    private int normalViewHeight = 0;
    private boolean normalViewHeightMeasured = false;
    /**
     * Height of an ad view, added at most once in getTotalHeight.
     */
    private int advHeight;
    private boolean advHeightMeasured;
    boolean userVisibility = false;

    /**
     * The inflater is taken from the given context once and reused by every builder.
     */
    public RankSupAdapter(Context mContext, int current, ArrayList<NewsItem> items, ListHeightObserver listHeightObserver) {
        this.mContext = mContext;
        this.current = current;
        this.items = items;
        this.listHeightObserver = listHeightObserver;
        inflater = LayoutInflater.from(mContext);
    }

    public void setUserVisibility(boolean visibility) {
        userVisibility = visibility;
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

    static class NewsAmVideo {
        @BindView(R.id.cat_bar)
        View cat_bar;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_image)
        ImageView news_image;
        @BindView(R.id.normal_item_time)
        TextView normal_item_time;

        public NewsAmVideo(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Ad items win over position. An ad at position 0 gets the ad view and no header is built in
     * that pass, while a non-ad at 0 gets the big_new_item header.
     */
    public View viewForAmVideo(int position, View view, ViewGroup viewGroup) {
        NewsItem newsItem = items.get(position);
        if (newsItem.isAdv()) {
            return viewForAdv(view, newsItem);
        } else if (position != 0) {
            return viewForVideoItem(view, newsItem, viewGroup);
        } else {
            return viewForVideoHeader(view, newsItem, viewGroup);
        }
    }

    private View viewForVideoItem(View view, NewsItem newsItem, ViewGroup viewGroup) {
        NewsHolder newsHolder;
        View row;
        // A recycled view is kept only if its tag is a NewsHolder. A header or ad view handed back
        // by the list fails the check, and a fresh ranking_item row is inflated.
        if (view == null || !(view.getTag() instanceof NewsHolder)) {
            row = inflater.inflate(R.layout.ranking_item, viewGroup, false);
            newsHolder = new NewsHolder(row);
            row.setTag(newsHolder);
        } else {
            newsHolder = (NewsHolder) view.getTag();
            row = view;
        }
        newsHolder.title.setText(newsItem.getName());
        newsHolder.cat_bar.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        newsHolder.normal_item_time.setVisibility(View.VISIBLE);
        newsHolder.normal_item_time.setText(Util.shorterVideoLength(newsItem.getVideo_length()));
        ImageUtil.load_16_9_SmallImage(mContext, newsItem.getThumbnail_image_name(), newsHolder.iv);
        // The flag flips only inside the callback, so until the first layout each bind adds
        // another listener. Listeners stay registered, so later layouts keep refreshing
        // normalViewHeight while onListHeightMeasured fires only once.
        if (!normalViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = itView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    normalViewHeight = itView.getMeasuredHeight();
                    // Without an observer the height is still stored, but the flag stays false, so
                    // every later bind registers another listener.
                    if (listHeightObserver != null && !normalViewHeightMeasured) {
                        normalViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }

    private View viewForVideoHeader(View view, NewsItem newsItem, ViewGroup viewGroup) {
        HeaderHolder headerHolder;
        View row;
        if (view == null || !(view.getTag() instanceof HeaderHolder)) {
            row = inflater.inflate(R.layout.big_new_item, viewGroup, false);
            headerHolder = new HeaderHolder(row);
            row.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) view.getTag();
            row = view;
        }
        // A reused header row keeps its inflated children, so every text and image is set again on
        // each bind.
        headerHolder.news_title.setText(newsItem.getName());
        headerHolder.cat_title.setText(newsItem.getCatName());
        headerHolder.cat_bar.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        // The video header uses the large 16:9 image, while the news header loads the medium size
        // into the same view.
        ImageUtil.load_16_9_LargeImage(mContext, newsItem.getThumbnail_image_name(), headerHolder.big_image);
        headerHolder.big_video_btn.setVisibility(View.VISIBLE);
        headerHolder.big_video_time.setVisibility(View.VISIBLE);
        // Keeps the text after the first colon: "01:23:45" shows "23:45" and "12:34" shows "34".
        // With no colon, indexOf gives -1 and substring(0) shows the whole string, and a null
        // length throws.
        headerHolder.big_video_time.setText(newsItem.getVideo_length().substring(newsItem.getVideo_length().indexOf(":")+1));
        // Same one-shot measuring as normal rows, but feeding largeViewHeight.
        if (!largeViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = itView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    largeViewHeight = itView.getMeasuredHeight();
                    if (listHeightObserver != null && !largeViewHeightMeasured) {
                        largeViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }

    /**
     * Same routing as viewForAmVideo, but with news layouts that show a play icon instead of a
     * time label.
     */
    public View viewForNews(int position, View view, ViewGroup viewGroup) {
        NewsItem newsItem = items.get(position);
        if (newsItem.isAdv()) {
            return viewForAdv(view, newsItem);
        } else if (position != 0) {
            return viewForNewsItem(view, newsItem, viewGroup);
        } else {
            return viewForNewsHeader(view, newsItem, viewGroup);
        }
    }

    /**
     * Same reuse check and measuring as viewForVideoItem, but with no time label; the play icon
     * depends on CR2 below.
     */
    private View viewForNewsItem(View view, NewsItem newsItem, ViewGroup viewGroup) {
        NewsHolder newsHolder;
        View row;
        if (view == null || !(view.getTag() instanceof NewsHolder)) {
            row = inflater.inflate(R.layout.ranking_item, viewGroup, false);
            newsHolder = new NewsHolder(row);
            row.setTag(newsHolder);
        } else {
            newsHolder = (NewsHolder) view.getTag();
            row = view;
        }
        newsHolder.title.setText(newsItem.getName());
        newsHolder.cat_bar.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        ImageUtil.load_16_9_SmallImage(mContext, newsItem.getThumbnail_image_name(), newsHolder.iv);
        // Video length is parsed only when CR2 is set. The colons are stripped and the digits read
        // as an int, so "00:00" gives 0 and hides the play icon, as does an empty or null length. A
        // non-numeric length throws here.
        if (Constant.CR2 == true) {
            if (Util.hasVideoLength(newsItem.getVideo_length())) {
                newsHolder.video_play.setVisibility(View.VISIBLE);
            } else {
                newsHolder.video_play.setVisibility(View.GONE);
            }
        }

        if (!normalViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = row.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    normalViewHeight = itView.getMeasuredHeight();
                    if (listHeightObserver != null && !normalViewHeightMeasured) {
                        normalViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }

    private View viewForNewsHeader(View view, NewsItem newsItem, ViewGroup viewGroup) {
        final HeaderHolder headerHolder;
        View row;
        if (view == null || !(view.getTag() instanceof HeaderHolder)) {
            row = inflater.inflate(R.layout.big_new_item, viewGroup, false);
            headerHolder = new HeaderHolder(row);
            row.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) view.getTag();
            row = view;
        }
        headerHolder.news_title.setText(newsItem.getName());
        headerHolder.cat_title.setText(newsItem.getCatName());
        headerHolder.cat_bar.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        ImageUtil.load_16_9_MediumImage(mContext, newsItem.getThumbnail_image_name(), headerHolder.big_image);
        // Same CR2 check as the news rows. With CR2 off the button keeps the visibility the
        // inflated or reused row had, and big_video_time is never touched here.
        if (Constant.CR2 == true) {
            if (Util.hasVideoLength(newsItem.getVideo_length())) {
                headerHolder.big_video_btn.setVisibility(View.VISIBLE);
            } else {
                headerHolder.big_video_btn.setVisibility(View.GONE);
            }
        }
        if (!largeViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = itView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    largeViewHeight = itView.getMeasuredHeight();
                    if (listHeightObserver != null && !largeViewHeightMeasured) {
                        largeViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }

    /**
     * Filled by ButterKnife.findById right after inflation rather than by ButterKnife.bind, so
     * nothing checks that each id exists; a missing id leaves the field null until first use.
     */
    static class vh_columns {
        TextView title;
        TextView auth;
        View cat_bar;

        public vh_columns() {
        }
    }

    static class vh_col_header {
        TextView rank_title;
        ImageView auth_image;
        View cat_bar;
        TextView rank_auth;
    }

    public View viewForColumn(int position, View view, ViewGroup viewGroup) {
        NewsItem newsItem = items.get(position);
        if (newsItem.isAdv()) {
            return viewForAdv(view, newsItem);
        } else if (position != 0) {
            return viewForColumnItem(view, newsItem, viewGroup);
        } else {
            return viewForColumnHeader(view, newsItem, viewGroup);
        }
    }

    private View viewForColumnItem(View view, NewsItem newsItem, ViewGroup viewGroup) {
        vh_columns vhColumns;
        View row;
        if (view == null || !(view.getTag() instanceof vh_columns)) {
            // Normal column rows use ranking_item_big and show title, columnist name and category
            // colour, with no image.
            row = inflater.inflate(R.layout.ranking_item_big, viewGroup, false);
            vhColumns = new vh_columns();
            vhColumns.cat_bar = ButterKnife.findById(row, R.id.cat_bar);
            vhColumns.title = ButterKnife.findById(row, R.id.rank_title);
            vhColumns.auth = ButterKnife.findById(row, R.id.rank_auth);
            row.setTag(vhColumns);
        } else {
            vhColumns = (vh_columns) view.getTag();
            row = view;
        }
        vhColumns.title.setText(newsItem.getName());
        vhColumns.auth.setText(newsItem.getColumnistName());
        vhColumns.cat_bar.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        if (!normalViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = row.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    normalViewHeight = itView.getMeasuredHeight();
                    if (listHeightObserver != null && !normalViewHeightMeasured) {
                        normalViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }


    /**
     * The column-mode header uses the ranking_first_auth layout with columnist name, title, colour
     * bar and author image.
     */
    private View viewForColumnHeader(View view, NewsItem newsItem, ViewGroup viewGroup) {
        vh_col_header vhColHeader;
        View row;
        if (view == null || !(view.getTag() instanceof vh_col_header)) {
            row = inflater.inflate(R.layout.ranking_first_auth, viewGroup, false);
            vhColHeader = new vh_col_header();
            vhColHeader.rank_title = ButterKnife.findById(row, R.id.rank_title);
            vhColHeader.auth_image = ButterKnife.findById(row, R.id.rank_auth_image);
            vhColHeader.cat_bar = ButterKnife.findById(row, R.id.cat_bar);
            vhColHeader.rank_auth = ButterKnife.findById(row, R.id.rank_auth);
            row.setTag(vhColHeader);
        } else {
            vhColHeader = (vh_col_header) view.getTag();
            row = view;
        }
        vhColHeader.rank_auth.setText(newsItem.getColumnistName());
        vhColHeader.rank_title.setText(newsItem.getName());
        vhColHeader.cat_bar.setBackgroundColor(Util.myParseColor(newsItem.getColor()));
        // The header's square author image is loaded from the item's thumbnail name at 300×300.
        ImageUtil.load_300X300_image(mContext, newsItem.getThumbnail_image_name(), vhColHeader.auth_image);
        if (!largeViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = row.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    largeViewHeight = itView.getMeasuredHeight();
                    if (listHeightObserver != null && !largeViewHeightMeasured) {
                        largeViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }

    /**
     * Hashtag mode has no header case: position 0 is a normal row like the rest, and
     * getTotalHeight likewise adds no header height for mode 3.
     */
    public View viewForHashtag(int position, View view, ViewGroup viewGroup) {
        NewsItem newsItem = items.get(position);
        if (newsItem.isAdv()) {
            return viewForAdv(view, newsItem);
        } else {
            return viewForHashtagItem(view, newsItem, position, viewGroup);
        }
    }

    private View viewForHashtagItem(View view, NewsItem newsItem, int position, ViewGroup viewGroup) {
        NewsHolder newsHolder;
        View row;
        if (view == null || !(view.getTag() instanceof NewsHolder)) {
            row = inflater.inflate(R.layout.ranking_item, viewGroup, false);
            newsHolder = new NewsHolder(row);
            row.setTag(newsHolder);
        } else {
            newsHolder = (NewsHolder) view.getTag();
            row = view;
        }
        // Titles get a leading '#', so a name of news shows as #news, and the next line hides the
        // image slot so only text remains.
        newsHolder.title.setText("#" + newsItem.getName());
        newsHolder.iv.setVisibility(View.GONE);
        if (!normalViewHeightMeasured) {
            final View itView = row;
            ViewTreeObserver observer = row.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    normalViewHeight = itView.getMeasuredHeight();
                    if (listHeightObserver != null && !normalViewHeightMeasured) {
                        normalViewHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return row;
    }

    /**
     * Ad views skip the holder pattern, and the log line records the mode on each ad bind.
     */
    private View viewForAdv(View view, NewsItem newsItem) {
        Log.i("TestAdv", "init Ads and the current page number is " + current);
        // AdvUtil builds or reuses the banner from the recycled view. Its result is what is
        // measured and returned, so the ad height comes from whatever view it hands back.
        final View advView = AdvUtil.BannerAdvForAdapter(newsItem, view, mContext);
        if (!advHeightMeasured) {
            ViewTreeObserver observer = advView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    advHeight = advView.getMeasuredHeight();
                    if (listHeightObserver != null && !advHeightMeasured) {
                        advHeightMeasured = true;
                        listHeightObserver.onListHeightMeasured();
                    }
                }
            });
        }
        return advView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NewsItem newsItem = items.get(position);
        // Ad items get a cache key of mode, ad position and unit id joined by underscores before
        // any builder runs. For example, mode 1, position 3 and unit abc give "1_3_abc".
        if (newsItem.getAdobject() != null) {
            newsItem.setCache_number(current + "_" + newsItem.getAdvIdPosition() + "_" + newsItem.getAdobject().getUnitid());
        }
        // Routing depends only on current, so one adapter never mixes layouts from different
        // modes.
        switch (current) {
            case 0:
                return viewForAmVideo(position, view, viewGroup);
            case 1:
                return viewForNews(position, view, viewGroup);
            case 2:
                return viewForColumn(position, view, viewGroup);
            case 3:
                return viewForHashtag(position, view, viewGroup);
            default:
                // A mode outside 0–3 hands back the recycled view unchanged, which is null when
                // the list has none to offer.
                return view;
        }
    }

    /**
     * The constructor binds through ButterKnife, so every annotated id must exist in the given
     * view or construction throws. Each builder here constructs it over a freshly inflated
     * ranking_item row.
     */
    static class NewsHolder {
        @BindView(R.id.cat_bar)
        View cat_bar;
        @BindView(R.id.rank_title)
        TextView title;
        @BindView(R.id.rank_image)
        ImageView iv;
        @BindView(R.id.rankingitem)
        RelativeLayout rankingitem;
        @BindView(R.id.video_play)
        ImageView video_play;
        @BindView(R.id.normal_item_time)
        TextView normal_item_time;

        public NewsHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Built over big_new_item rows by both header builders. The video button and time views are
     * bound in every header, even when news mode leaves them as inflated.
     */
    static class HeaderHolder {
        @BindView(R.id.big_image)
        ImageView big_image;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.cat_title)
        TextView cat_title;
        @BindView(R.id.cat_bar)
        View cat_bar;
        @BindView(R.id.big_video_btn)
        ImageView big_video_btn;
        @BindView(R.id.big_video_time)
        TextView big_video_time;

        public HeaderHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Sums measured heights into an estimate for the whole list. Any height not yet measured
     * counts as 0, so with only normal rows measured, 6 items give 5 × normalViewHeight.
     */
    public int getTotalHeight() {
        int totalHeight = 0;
        // The ad height is added once when there are more than five items, whatever the number of
        // items that are ads.
        if (items.size() > 5) {
            totalHeight += advHeight;
        }

        // The header is counted for tabs 0 and 2 always and for tab 1 only with more than one item.
        if (current == 0 || current == 2 || (current == 1 && items.size() > 1)) {
            totalHeight += largeViewHeight;
        }

        // Counts size-1 normal rows; for example, 6 items give 5 × normalViewHeight plus the ad and
        // header heights.
        if (items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {
                totalHeight += normalViewHeight;
            }
        }
        return totalHeight;
    }

}
