/*
 * Shows the detail page for one post. The post and a push flag come from the arguments, the API is
 * asked for the post detail, and the template sections, related posts and columnist are then read
 * from the local database to build the page. The page is built by inflating views into a single
 * vertical container. The build runs only once data has arrived and the page is selected, and it
 * clears the container first, so it can be repeated. Lifecycle callbacks forward state codes to
 * the shared player holder, while gallery and ad callbacks adjust the layout. A static helper
 * gathers the visible text of a view tree into one shared string.
 */
package am730.legato.com.am730.fragment.newsContent;

import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsGalleryHolder;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.NewsContent.Template;
import am730.legato.com.am730.myInterface.MyAdvCallBack;
import am730.legato.com.am730.myInterface.NewContentLayout;
import am730.legato.com.am730.myInterface.NewsContentGallery;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsTemplateFragment extends NewsContentFragment implements MyAdvCallBack, NewsContentGallery, NewContentLayout, TopMenuCallback {
    private NewsItem newsItem;
    private View view;
    /**
     * Shared by every instance: findViews appends to it and only clearText empties it, so callers
     * must clear it between collections.
     */
    private static String speaktext = "";
    String columnColor, pushCatColor, pushCatTitle;
    /**
     * Set by setSelected, and by onResume when the page is visible to the user; setLayout builds
     * nothing until it is true.
     */
    boolean selected;
    ArrayList<NewsItem> relatedVideos;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.parent_view)
    LinearLayout parentView;
    @BindView(R.id.player_frame)
    FrameLayout headerFrame;
    @BindView(R.id.ad_container)
    FrameLayout adContainer;
    Template template;
    private ArrayList<NewsItem> relatedNews;
    ArrayList<MenuItem> topMenuItems;
    boolean isPush = false;
    NewsGalleryHolder galleryHolder;
    /**
     * The fragment itself, handed to the top menu so that menu clicks reach onTopMenuClicked.
     */
    TopMenuCallback topMenuCallback = this;
    /**
     * Becomes true only after a status 0 response with a non-null post. It keeps onResume from
     * fetching again and gates setLayout.
     */
    boolean dataFetched = false;

    public NewsTemplateFragment() {
        selected = false;
    }

    public void setSelected(boolean select) {
        selected = select;
    }

    /**
     * The post and push flag are stored in the arguments so onCreate can restore them whenever the
     * fragment is created from them.
     */
    public static NewsTemplateFragment newInstance(NewsItem post, boolean isPush) {
        NewsTemplateFragment instance = new NewsTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("NEWS_ITEM", post);
        bundle.putBoolean("PUSH", isPush);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Returns the index of the menu entry whose post id string parses to this post's id, or
     * Constant.NONE if no entry matches; for example, entries "5" and "9" with post 9 give 1.
     */
    private int findSelectTopMenuItem() {
        for (int i = 0; i < topMenuItems.size(); i++) {
            if (Integer.valueOf(topMenuItems.get(i).getPost_id()) == newsItem.getPost_id())
                return i;
        }
        return Constant.NONE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Read up front because setLayoutForPush uses it for column posts before any detail
        // response.
        columnColor = DataBaseHelper.getInstance(context).getColumnColor();
        if (args != null) {
            newsItem = args.getParcelable("NEWS_ITEM");
            Util.log("cat", newsItem.getCat_id() + "");
            isPush = args.getBoolean("PUSH", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The annotated fields are null until this bind, which is why setUserVisibleHint checks
        // parentView.
        view = inflater.inflate(R.layout.news_content_layout_a, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle callbacks pass fixed codes to the player holder: 1 for start, 2 for resume, 3
        // for pause, 4 for stop and 5 for destroy; removeAllViews also sends 5.
        CheckVideo(1);
    }


    @Override
    public void onPause() {
        super.onPause();
        CheckVideo(3);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        setUpActionBar();
    }

    @Override
    public void onResume() {
        // Fetches only until one fetch has succeeded, after which later resumes keep the existing
        // data.
        if (!dataFetched)
            getPostDetail();
        // Only the page the user currently sees logs the analytics event and marks itself
        // selected, which is what lets setLayout build it.
        if (getUserVisibleHint()) {
            sendEvent();
            setSelected(true);
        }
        if (isPush)
            setLayoutForPush();
        doNotHideColumnArrow();
        super.onResume();
        CheckVideo(2);
    }

    //analytics send event
    public void sendEvent() {
        // The last dimension argument reformats the publish timestamp to a two-digit year, month
        // and day, or passes an empty string when no date is set. The boolean before it is true
        // only for the 日報 category.
        act.sendEvent(newsItem.getGa_category(), "post click", "post_id = " + newsItem.getPost_id(), Util.getAnalyticsDimensionsForPost(newsItem, context,
                newsItem.getGa_category().equals("日報"), Util.isEmptyString(newsItem.getPublish_date()) ? "" :
                        TimeUtility.changeStringFormat("yyyy-MM-dd HH:mm:ss", newsItem.getPublish_date(), "yy-MM-dd")));
    }

    public void getPostDetail() {
        APImodule.getInstance(context).getContentDetail(newsItem.getPost_id(), new OnApiCallBack() {

            @Override
            public void ApiCallBack(int id, int status, JSONObject json) {

                try {
                    // Status 0 is treated as success: the response supplies the category name and
                    // colour used on push pages, and everything else is read from the database by
                    // post id.
                    if (status == 0) {

                        //push content
                        JSONObject category = json.getJSONObject("CATEGORY");
                        pushCatTitle = category.getString("name");
                        pushCatColor = category.getString("color");
                        template = DataBaseHelper.getInstance(context).getTemplateElements(newsItem.getPost_id());
                        //update the newsItem from database data
                        newsItem = DataBaseHelper.getInstance(context).updateNewsItem(newsItem.getPost_id(), newsItem);

                        // Columns load their columnist and the sibling columns for the top menu,
                        // news and columns load related news, and videos load related videos.
                        if (newsItem.isColumn())
                            newsItem.setColumnist(DataBaseHelper.getInstance(context).getColumnist(String.valueOf(newsItem.getColumnist_id())));
                        if (newsItem.isColumn())
                            topMenuItems = DataBaseHelper.getInstance(context).getRelatedColumn(String.valueOf(newsItem.getPost_id()));
                        if (newsItem.isNews() || newsItem.isColumn())
                            relatedNews = DataBaseHelper.getInstance(context).getRelatedNews(newsItem.getPost_id());
                        if (newsItem.isVideo())
                            relatedVideos = DataBaseHelper.getInstance(context).getRelatedVideo(String.valueOf(newsItem.getPost_id()));
                        if (newsItem != null) {
                            dataFetched = true;
                            setLayout();
                        }

                    } else if (status == 1) {
                        // Status 1 shows an empty-content toast; any other status is ignored.
                        Util.showToast(context, R.string.empty_content);
                    }

                } catch (JSONException e) {
                    // A missing CATEGORY, name or color key throws before the database reads, so
                    // dataFetched stays false and nothing is built.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        CheckVideo(4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CheckVideo(5);
    }

    /**
     * The three gallery callbacks need galleryHolder, which initBody sets only when the template
     * contains a gallery section.
     */
    @Override
    public void collaspeGallery() {
        galleryHolder.collaspeGallery();
    }

    @Override
    public void scrollTo(int galleryPosition) {
        // The holder gets the current height above the gallery before every scroll, because the
        // content built above it can change between calls.
        galleryHolder.setHeightAboveGallery(getAboveGalleryHeight());
        galleryHolder.scrollTo(galleryPosition);
    }

    @Override
    public void expandGallery() {
        galleryHolder.expandGallery();
    }

    @Override
    public int getAboveGalleryHeight() {
        return heightAboveGallery.value;
    }

    public NewsItem getPost() {
        return newsItem;
    }

    @Override
    public void setUpActionBar() {
        // Links the bottom menu to this page's scroll view; onPopBack runs it again when the page
        // comes back.
        act.setBotMenuObserver(scrollView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible calls clearCrazyAd on the activity. Becoming hidden tears down the
        // built page, which is skipped before onCreateView has bound parentView.
        if (isVisibleToUser) {
            if (act != null) {
                act.clearCrazyAd();
            }
        } else {
            if (parentView != null)
                removeAllViews();
        }
    }

    private void removeAllViews() {
        // The player holder receives code 5 before its views are removed from the container.
        if (jwPlayerHolder != null)
            jwPlayerHolder.onWindowChangeListener(5);
        parentView.removeAllViews();
    }

    @Override
    public void setLayout() {
        // Does nothing until the fetch has succeeded and the page is selected.
        if (dataFetched && selected) {
            // Clearing first makes a rebuild replace the page instead of appending a second copy
            // below the first.
            removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(context);

            setLayoutForPush();

            if (newsItem.isColumn()) {
                act.enableTopMenu(findSelectTopMenuItem(), topMenuItems, DataBaseHelper.getInstance(context).getColumnColor(),
                        false, topMenuCallback);
            }

            // The ad spacer goes in before the header so that it is the container's top child.
            initAd();

            initHeader(inflater);

            initBody(inflater);

            if (Constant.CR8) {
                initDonationBtn(inflater);
            }

            initFooter(inflater);

            // Runs last because it measures the header built above.
            scrollTilHeaderVisible();

        }
    }

    private void setLayoutForPush() {
        if (isPush) {
            // Column pushes use the stored column colour and column title; other pushes use the
            // category colour and name that getPostDetail stores.
            String toolbarColor = newsItem.isColumn() ? columnColor : pushCatColor;
            act.setActionBarColor(toolbarColor);
            String columnTitle = DataBaseHelper.getInstance(context).getColumnTitle(context);
            String title = newsItem.isColumn() ? columnTitle : pushCatTitle;
            act.changeBottomMenuToolBarTitle(title);
            act.changeBottomMenuToolBarColor(toolbarColor);
            act.enableBackButton(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.onBackPressed();
                }
            });
        }
    }

    private void initHeader(LayoutInflater inflater) {
        // Video posts get no header here; videoHeader adds one after the first video or YouTube
        // section instead.
        if (newsItem.isColumn())
            inflateColumnHeader(parentView, inflater, newsItem, newsItem.getColumnist());
        else if (!newsItem.isVideo())
            inflateNewsContentHeader(parentView, inflater, newsItem);
    }

    private void initAd() {
        // Advertorial values 1 and 2 skip the bottom ad; any other value adds it.
        if (newsItem.getAdvertorial() != 2
                && newsItem.getAdvertorial() != 1) {
            // A transparent spacer of zero height reserves room in the scrolling page for the ad
            // in adContainer; its height is matched once the ad has laid out.
            final FrameLayout adSpace = new FrameLayout(context);
            adSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            adSpace.setBackgroundColor(Color.TRANSPARENT);
            parentView.addView(adSpace);

            // Picks the video or news bottom-ad constant according to the post type.
            View bottomPopupView = AdvUtil.getBottomContentAdv(new NewsItem(newsItem.isVideo() ? Constant.VIDEO_CONTENT_BOT_CR9 : Constant.NEWS_CONTENT_BOT_CR9
                    , 0), context, new MyAdvCallBack() {
                @Override
                public void AdvLoaded() {
                    // Waits for the next layout pass, since adContainer's height is known only
                    // after the loaded ad has been laid out.
                    adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once so the spacer is resized a single time per load, not
                            // on every later layout.
                            adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            adSpace.getLayoutParams().height = adContainer.getHeight();
                            adSpace.requestLayout();
                            // Scrolls again because the ad height is part of the offset.
                            scrollTilHeaderVisible();

                        }
                    });
                }

                @Override
                public void AdvDissapeared() {

                }
            });
            // A rebuild replaces the earlier bottom ad instead of stacking another on it.
            adContainer.removeAllViews();
            adContainer.addView(bottomPopupView);
            // Touches on the spacer are passed to the ad container and consumed, so the ad still
            // receives touches that land on the space reserved for it.
            adSpace.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    adContainer.dispatchTouchEvent(event);
                    return true;
                }
            });
        }
    }

    /**
     * If action bar, bottom menu, ad and header together are taller than the screen, scrolls so
     * the header's bottom meets the screen's bottom. For example, 100+120+250+1600 = 2070 against
     * a 1920 screen scrolls by 150. Nothing happens without a header or when everything fits. The
     * scroll is posted so it runs after the current work on the view's queue.
     */
    private void scrollTilHeaderVisible() {
        if (header == null) {
            return;
        }
        int contentHeight = act.getActionBarHeight() + act.getBotMenuHeight() + adContainer.getMeasuredHeight() + header.getMeasuredHeight();
        if (contentHeight > Util.getScreenHeight(context)) {
            final int finalOffsetY = contentHeight - Util.getScreenHeight(context);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, finalOffsetY);
                }
            });
        }
    }

    /**
     * Walks the template sections in order and renders each by the type of its first element.
     * Gallery, image and slider sections receive the whole element list; the other types use only
     * the first element.
     */
    private void initBody(LayoutInflater inflater) {
        videoHeaderNeeded = newsItem.isVideo();
        for (int i : template.getSections()) {
            ArrayList<NewsContent> elements = template.getElementMap().get(i);
            NewsContent newsContent = elements.get(0);
            if (newsContent.isBody()) {
                // Blank body text is skipped so that empty web views are not added.
                if (!newsContent.getContent().trim().isEmpty()) {
                    inflateWebView(parentView, newsContent.getContent(), inflater, true);
                }
            } else if (newsContent.isVideo()) {
                // For video posts the player is given headerFrame; other posts get an inline
                // player holder in the container.
                if (newsItem.isVideo()) {
                    inflateJWPlayerHeader(parentView, inflater, newsItem.getContentType(), newsContent.getContent(), !newsItem.isVideo(), scrollView,
                            newsItem.getVideo_thumbnail(), headerFrame, String.valueOf(newsItem.getCat_id()), newsItem.vastEnabled(), newsItem.getPost_id());
                } else {
                    inflateJWPlayerHolder(parentView, inflater, newsItem.getContentType(), newsContent.getContent(),
                            false, scrollView, newsItem.getVideo_thumbnail(), String.valueOf(newsItem.getCat_id()), newsItem.vastEnabled(), newsItem.getPost_id());
                }
                videoHeader(inflater);
            } else if (newsContent.isGallery()) {
                galleryHolder = inflateGallery(parentView, inflater, scrollView, elements);
                beforeGallery = false;
            } else if (newsContent.isMedia()) {
                inflateNewsImageHolder(parentView, inflater, elements);
            } else if (newsContent.isSlider()) {
                inflateImageSlider(parentView, inflater, newsItem.getColor(), elements, false);
            } else if (newsContent.isYoutube()) {
                inflateYouTubeView(parentView, inflater, newsContent, newsItem.getVideo_thumbnail());
                videoHeader(inflater);
            }
        }
    }

    /**
     * Set per build by initBody for video posts and cleared by the first video or YouTube section,
     * so the post header is added once, right after that section.
     */
    private boolean videoHeaderNeeded = false;

    private void videoHeader(LayoutInflater inflater) {
        if (videoHeaderNeeded) {
            inflateNewsContentHeader(parentView, inflater, newsItem);
            videoHeaderNeeded = false;
        }
    }

    private void initFooter(LayoutInflater inflater) {
        // Adds hashtags first, then related videos for video posts, then related news for
        // non-video posts.
        if (newsItem.getHashTags() != null && !newsItem.getHashTags().isEmpty())
            inflateHashTags(parentView, inflater, newsItem.getHashTags(), newsItem);
        if (newsItem.isVideo() && relatedVideos != null)
            inflateRecyclerView(parentView, inflater, relatedVideos);
        // show related news
        if (relatedNews != null && !relatedNews.isEmpty() && !newsItem.isVideo()) {
            inflateRelatedNewsList(parentView, inflater, relatedNews);
        }
        // Runs last so it reaches every text view added above. With increase false each saved
        // level adds 2 sp; for example, level 2 turns 16 sp into 20 sp.
        setTextSize(context, parentView, Pref.getTextSize(context), false);
    }

    private void initDonationBtn(LayoutInflater inflater) {
        if (newsItem != null)
            inflateColumnBtn(parentView, inflater, newsItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public View getCurrentView() {
        return view;
    }

    /**
     * Recurses through view groups and changes only HtmlTextView leaves. With increase false, the
     * size level is added at 2 sp per step; with increase true, a nonzero size adds 2 sp and zero
     * subtracts 4 sp, so 20 sp becomes 16 sp. Sizes are relative to the current text size, so
     * every call changes them again. The added line spacing is then set to 1.5 times the new sp
     * value.
     */
    public void setTextSize(Context context, View parent, int size, boolean increase) {

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                setTextSize(context, child, size, increase);
            }
        } else if (parent instanceof HtmlTextView) {
            HtmlTextView tv = (HtmlTextView) parent;
            // Converts the current pixel size to sp so the arithmetic and setTextSize use the same
            // unit.
            float origSize = Util.PixelsToSp(context, tv.getTextSize());

            if (increase) {
                if (size != 0) {
                    origSize += 2.0f;

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, origSize);
                } else {
                    origSize -= 4.0f;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, origSize);
                }
            } else {
                origSize += (size * 2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, origSize);
            }
            tv.setLineSpacing(origSize * 1.5f, 1f);

        }

    }

    /**
     * Appends the text of each visible TextView under v to the shared static string, depth first,
     * and returns that string. Web views and everything inside them are skipped, and the string
     * keeps growing across calls until clearText runs.
     */
    public static String findViews(Context mContext, View v) {
        Util.log("NewTemplate", "Speak : " + v.getClass() + " " + (v instanceof WebView));
        try {
            if (v instanceof WebView) {
            } else if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    findViews(mContext, child);

                }
            } else if (v instanceof TextView) {
                TextView text = (TextView) v;
                if (text.getVisibility() == View.VISIBLE)
                    speaktext += " " + text.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speaktext;
    }

    public static void clearText() {
        speaktext = "";

    }


    /**
     * Does nothing when no player holder has been inflated.
     */
    public void CheckVideo(int state) {
        if (jwPlayerHolder != null)
            jwPlayerHolder.onWindowChangeListener(state);
    }

    @Override
    public void onTopMenuClicked(int pos) {
        // Opens the tapped sibling column as a new post; its post id string must parse as an
        // integer.
        NewsItem postItem = new NewsItem(Integer.valueOf(topMenuItems.get(pos).getPost_id()), 200);
        postItem.setGa_category("Related Posts");
        act.showNewsContentFrag(postItem, true);
    }

    /**
     * Pads the bottom of the page by the activity's ad height; AdvDissapeared resets the padding
     * to zero.
     */
    @Override
    public void AdvLoaded() {
        int advHeight = act.getAdvHeight();
        parentView.setPadding(0, 0, 0, advHeight);
    }

    @Override
    public void AdvDissapeared() {
        parentView.setPadding(0, 0, 0, 0);
    }

    /**
     * Keeps the column arrow shown by re-enabling the top menu for column posts.
     */
    public void doNotHideColumnArrow() {
        // Called from onResume, possibly before data has arrived; any exception, such as one
        // caused by a menu list that is not yet loaded, is ignored.
        try {
            if (newsItem.isColumn()) {
                act.enableTopMenu(findSelectTopMenuItem(), topMenuItems, DataBaseHelper.getInstance(context).getColumnColor(),
                        false, topMenuCallback);
            }
        } catch (Exception e) {
        }
    }
}
