/*
 * Runs the search screen: a tab bar over a view pager of up to five pages, a search box and a
 * bottom banner ad. The pager can't be built until the hashtag ranking request answers.
 * ApiCallBack then stores the tags for SearchSubFragment and calls setUpViewPager, which builds
 * the tabs and calls setSearchBar to wire up the text box and the tab listener. Typing or changing
 * tabs sends a search to the endpoint chosen by currentPos. Each search reply is parsed into
 * newsSearch, replacing it or, after loadmore, appending to it, and is then handed to the current
 * page.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.SearchFragmentAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Columnist;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.ChangeStringToIdPost;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.elmefen.AdControl;
import com.elmefen.mediation.PMAdmobDFPMediator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements OnApiCallBack {

    private View view;
    private Context mContext;
    /**
     * Index of the selected tab. It is set only in onTabSelected, and apiSearch(keyword, offset)
     * uses it to pick the endpoint, 0 through 4.
     */
    private int currentPos = 0;
    /**
     * True from loadmore until the next search reply, which then appends to newsSearch instead of
     * replacing it.
     */
    private boolean loadingMore = false;
    /**
     * Results for the current keyword. It stays null until the first search reply is parsed.
     */
    private ArrayList<NewsItem> newsSearch;
    /**
     * Read from the arguments. When true, setSearchBar opens rank_tab and searches rankingsearch
     * once, then clears it.
     */
    private boolean AutoSearch = false;
    private String rankingsearch;
    private int rank_tab = 0;
    /**
     * Kept from onCreateView because setUpViewPager runs later, from the ranking reply, and needs
     * it to inflate the tab views.
     */
    private LayoutInflater inflater;

    //ui
    @BindView(R.id.search_vp)
    ViewPager vp;
    @BindView(R.id.search_tab)
    TabLayout tl;
    @BindView(R.id.search_edt)
    EditText search;

    @BindView(R.id.search_adv)
    PublisherAdView searchAdv;

    @BindView(R.id.pixel_adv)
    AdControl pixelAdv;

    @BindView(R.id.adv_container)
    RelativeLayout advContainer;

    private SearchSubFragment fragment;
    private SearchFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments AutoSearch stays false, so the null rankingsearch is never read.
            // With arguments, the defaults give an empty string and tab 0.
            AutoSearch = b.getBoolean(Constant.AutoSearch, false);
            rankingsearch = b.getString(Constant.RankSearch, "");
            rank_tab = b.getInt(Constant.RankTab, 0);
        }
    }

    @Override
    protected void sendScreen() {
        super.sendScreen();

        HashMap<Integer, String> dimensions = new HashMap<>();
        // The screen is reported under the name "Search" with no custom dimensions.
        act.sendScreen("Search", dimensions);
    }

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.main_red);
        act.setUpBottomMenuToolBar(false, R.color.main_red, null);
        act.disableTopMenu();
    }

    @Override
    public void callApi() {
        // This request must finish before the view pager exists. Until the "hashtag" ranking comes
        // back, pagerAdapter is null, and anything that reaches pagerAdapter would throw.
        APImodule.getInstance(mContext).getRankingResult("hashtag", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_fragment, container,
                false);
        mContext = getActivity();
        // Binding must come before the ad setup below, which uses the bound fields.
        ButterKnife.bind(this, view);
        // Puts this instance in a static field so that other code can reach the live search
        // screen.
        Constant.searchFragment = this;
        this.inflater = inflater;
        // Constant.CR9 chooses between a single banner request and the pixel ad with a banner
        // fallback.
        if (Constant.CR9) {
            showSearchAdv_CR9();
        } else {
            showSearchAdv();

        }
        return view;
    }


    /**
     * Loads the pixel ad and falls back to the searchAdv banner if it fails. Whichever ad shows,
     * the pager gets bottom padding equal to that ad's height, so its last rows are not covered by
     * the ad.
     */
    public void showSearchAdv() {

        pixelAdv.setOnPMAdListener(new AdControl.OnPMAdListener() {
            @Override
            public void onAdLoadCompleted() {
                // The height is known only after layout, so the padding is set in a layout
                // listener that removes itself on its first call. Left in place, it would reset
                // the padding on every layout pass.
                pixelAdv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pixelAdv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        vp.setPadding(0, 0, 0, pixelAdv.getHeight());
                    }
                });
                Util.setVisibility(pixelAdv, true);
            }


            @Override
            public void onBrowserClosed() {

            }

            @Override
            public void onFailedToLoad(Exception e) {

                // Hiding the ad and the fallback request touch views, so they are posted to the UI
                // thread. The failure callback might not arrive there.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The failed pixel view is hidden before the banner is requested, so the
                        // two are not shown together.
                        Util.setVisibility(pixelAdv, false);

                        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                                .addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null)
                                .build();

                        searchAdv.loadAd(adRequest);
                        searchAdv.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                searchAdv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        searchAdv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        vp.setPadding(0, 0, 0, searchAdv.getHeight());
                                    }
                                });
                                Util.setVisibility(searchAdv, true);

                                searchAdv.setBackground(null);

                            }
                        });

                    }
                });

            }

            @Override
            public void onFeedCompleted() {

            }
        });

        pixelAdv.setSID(context.getResources().getString(R.string.SEARCH_BANNER_PIXEL));
    }

    /**
     * Requests one full-width banner in fluid, standard or large size. On failure the whole
     * advContainer is hidden; on success the banner and container backgrounds are cleared.
     */
    public void showSearchAdv_CR9() {

        searchAdv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Log.d("load_ adv", searchAdv.getAdUnitId());
        searchAdv.setAdSizes(AdSize.FLUID, AdSize.BANNER, AdSize.LARGE_BANNER);
        searchAdv.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("banner", "Load Failed");
                // GONE hides the container and also removes its space from the layout, not just
                // the banner.
                advContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                searchAdv.setVisibility(View.VISIBLE);
                searchAdv.setBackground(null);
                advContainer.setBackground(null);
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null)
                .addKeyword("SMART_BANNER")
                .build();
        searchAdv.loadAd(adRequest);
        // The banner is made visible at once, before any load result. Only a failure hides it,
        // through its container.
        searchAdv.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the pages and the tabs from one title list, then hands over to setSearchBar. It runs
     * from the ranking reply, after onCreateView, so vp, tl and inflater are already set.
     */
    public void setUpViewPager(LayoutInflater inflater) {
        ArrayList<String> tabTitle = new ArrayList<>();
        // If a lookup throws IllegalStateException, the titles added so far are kept, and the
        // pager and tab bar get only that many pages.
        try {
            tabTitle.add(mContext.getString(R.string.all));
            tabTitle.add(mContext.getString(R.string.menu_child_hashtags));
            tabTitle.add(DataBaseHelper.getInstance(context).getAmVideoTitle(context));
            tabTitle.add(mContext.getString(R.string.menu_child_newspaper));
            tabTitle.add(DataBaseHelper.getInstance(context).getColumnTitle(context));
        } catch (IllegalStateException e) {
        }
        pagerAdapter = new SearchFragmentAdapter(
                getChildFragmentManager(), tabTitle
        );
        vp.setAdapter(pagerAdapter);

        // The limit equals the page count, so every page's fragment stays alive off screen. With
        // five titles the limit is 5.
        vp.setOffscreenPageLimit(tabTitle.size());

        tl.removeAllTabs();
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = tl.newTab();
            View tabView = inflater.inflate(R.layout.custom_tab_view, null);
            tab.setCustomView(tabView);
            TextView tv = tabView.findViewById(R.id.tab_tv);

            tv.setText(tabTitle.get(i));
            // Only the first tab starts styled as selected, matching the pager's starting page 0.
            // After that, onTabSelected and onTabUnselected restyle the tabs.
            if (i == 0) {
                tv.setTextColor(mContext.getResources().getColor(R.color.main_red));
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            tl.addTab(tab);
        }


        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl));
        // setOnTabSelectedListener keeps one listener at a time, so the listener set in
        // setSearchBar replaces this one. That later listener moves the pager itself.
        tl.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));

        setSearchBar();
    }


    /**
     * Wires up the search box and the tab listener, runs the one-time auto search, and prepares
     * page 0. It reads pagerAdapter, so it must run after setUpViewPager.
     */
    public void setSearchBar() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(
                    Editable s) {
                // Every edit sends a search, including setText from clickHashTag. Clearing the box
                // takes the empty-keyword branch of apiSearch instead.
                String text = search.getText().toString();
                apiSearch(text);
            }


        });

        tl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = ButterKnife.findById(tab.getCustomView(), R.id.tab_tv);
                tv.setTextColor(mContext.getResources().getColor(R.color.main_red));
                tv.setTypeface(null, Typeface.BOLD);
                vp.setCurrentItem(tab.getPosition());

                // currentPos must be updated before the search below, because apiSearch picks its
                // endpoint from it.
                currentPos = tab.getPosition();

                // If the box has text, the new tab reruns the search on its own endpoint. If it is
                // empty, the page only gets setGV(true), the same as an empty keyword in
                // apiSearch.
                if (!search.getText().toString().isEmpty()) {
                    apiSearch(search.getText().toString());
                } else {
                    SearchSubFragment tempSrcFragment = pagerAdapter.getCurrentFragment(tab.getPosition());
                    if (tempSrcFragment != null) {
                        tempSrcFragment.setGV(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = ButterKnife.findById(tab.getCustomView(), R.id.tab_tv);
                tv.setTextColor(mContext.getResources().getColor(R.color.white));
                tv.setTypeface(null, Typeface.NORMAL);

                SearchSubFragment tempSrcFragment = pagerAdapter.getCurrentFragment(tab.getPosition());
                if (tempSrcFragment != null) {
                    tempSrcFragment.setGV(false);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // vp.setCurrentItem also selects the matching tab through the page change listener, which
        // runs onTabSelected. Clearing the flag stops a later rebuild from repeating the auto
        // search.
        if (AutoSearch) {
            vp.setCurrentItem(rank_tab);
            if (rankingsearch.length() > 0) {
                clickHashTag(rankingsearch);
            }
            AutoSearch = false;
        }

        // Page 0 is set up here as well, since selecting the first tab at build time does not go
        // through onTabSelected.
        SearchSubFragment tempSrcFragment = pagerAdapter.getCurrentFragment(0);
        if (tempSrcFragment != null) {
            tempSrcFragment.setGV(true);
        }

    }


    /**
     * Empty text sends no request and calls setGV(true) on the current page. Any other text sends
     * a first-page search and calls setGV(false) on that page.
     */
    public void apiSearch(String keyword) {
        if (keyword.isEmpty()) {
            SearchSubFragment tempSrcFragment = pagerAdapter.getCurrentFragment(vp.getCurrentItem());
            if (tempSrcFragment != null) {
                tempSrcFragment.setGV(true);
            }
        } else {
            apiSearch(keyword, null);


            SearchSubFragment tempSrcFragment = pagerAdapter.getCurrentFragment(vp.getCurrentItem());
            if (tempSrcFragment != null) {
                tempSrcFragment.setGV(false);
            }

        }
    }

    public void apiSearch(String keyword, String offset) {
        Util.log("Search", "Tab selected : " + currentPos);
        // A null offset means the first page and is sent as "0". loadmore passes its own offset.
        if (offset == null) offset = "0";

        switch (currentPos) {
            case 0:
                APImodule.getInstance(mContext).searchAll(keyword, offset, this);
                break;
            case 1:
                APImodule.getInstance(mContext).searchHashtag(keyword, offset, this);
                break;
            case 2:

                APImodule.getInstance(mContext).searchAmVideo(keyword, offset, this);
                break;
            case 3:
                APImodule.getInstance(mContext).searchNews(keyword, offset, this);
                break;
            case 4:

                APImodule.getInstance(mContext).searchColumn(keyword, offset, this);
                break;
            // Positions outside 0 to 4 send nothing, so no reply arrives and the list stays as it
            // was.
            default:
                break;
        }
    }

    public void UpDatePage() {
        // Hands newsSearch to the sub fragment of the page now showing. If that page has no
        // fragment yet, nothing happens.
        SearchSubFragment src = pagerAdapter.getCurrentFragment(vp.getCurrentItem());
        if (src != null)
            src.UpDateList(newsSearch);
    }


    public void clickHashTag(String hashTag) {
        // Selects the tab at Constant.rank_hastag first, so currentPos points at that tab's
        // endpoint before the search. setText also fires the text watcher, so a search is
        // requested from there and again by the direct call.
        tl.getTabAt(Constant.rank_hastag).select();
        search.setText(hashTag);
        apiSearch(hashTag);
    }

    public void loadmore(String offset) {
        // This flag makes the next search reply append to newsSearch. The reply clears it.
        loadingMore = true;
        apiSearch(search.getText().toString(), offset);

    }


    @Override
    public void onPopBack() {
        super.onPopBack();
        // Reapplies this screen's action bar colour and menus when the user comes back to it.
        setUpActionBar();
    }

    @Override
    public void ApiCallBack(int apiId, int ResultCode, JSONObject jsObj) {
        // Failed results are ignored. The api ids are the ones APImodule passes: 15 is the
        // ranking, 14 is a search.
        if (ResultCode == 0)
            switch (apiId) {
                case 15: // hashtag ranking
                    ArrayList<String> tags = new ArrayList<>();
                    try {
                        JSONArray content = jsObj.getJSONArray("HASHTAG_RANKING_LIST");

                        for (int m = 0; m < content.length(); m++) {
                            JSONObject tagObj = content.getJSONObject(m);
                            // Empty objects in the ranking list are skipped. A non-empty one
                            // without "hash_tag" throws, which ends the parsing.
                            if (tagObj.length() != 0) {
                                tags.add(tagObj.getString("hash_tag"));
                            }
                        }
                        // The tags go into a static field before the pager is built, so the sub
                        // fragments it creates can read them. Any exception in this block skips
                        // setUpViewPager, and the screen is left without a pager.
                        SearchSubFragment.tag = tags;
                        setUpViewPager(inflater);
                    } catch (Exception e) {
                    }
                    break;

                case 14: // search results
                    try {
                        JSONArray postList = jsObj.getJSONArray("POST_LIST");
                        // A reply after loadmore appends; any other reply starts a fresh list. The
                        // flag is reset right away, so only one reply appends.
                        if (!loadingMore) {
                            newsSearch = new ArrayList<>();
                        }
                        loadingMore = false;
                        for (int j = 0; j < postList.length(); j++) {
                            JSONObject post = postList.getJSONObject(j);
                            String post_id = post.getString("post_id");
                            String name = post.getString("name");
                            String post_type = post.getString("post_type");
                            int type = ChangeStringToIdPost.valueOf(post_type).Change();
                            String catname = post.getString("catname");
                            String catcolor = post.getString("catcolor");
                            String colname = post.getString("colname");
                            String columnist_id = post.getString("columnist_id");
                            int category_id = post.getInt("category_id");
                            String video_length = post.getString("video_length");

                            // advertorial is optional and defaults to 0. publish_date below
                            // likewise reads as an empty string when it is missing.
                            int ad = post.optInt("advertorial", 0);

                            String img_url;
                            // Type 200 items use the columnist's icon from the local database, or
                            // an empty string when that columnist is not stored. Other types use
                            // the post's thumbnail.
                            if (type == 200) {
                                Columnist columnist = DataBaseHelper.getInstance(mContext).getColumnist(columnist_id);
                                img_url = (columnist != null) ? columnist.getIcon() : "";
                            } else {
                                img_url = post.getString("thumbnail_image_name");
                            }

                            // A JSON null columnist_id reads as the string "null" and becomes 0.
                            // For example, "null" gives 0 and "12" gives 12.
                            NewsItem news = new NewsItem(Integer.parseInt(post_id), catname,
                                    name, img_url, colname, catcolor, type, columnist_id.equals("null") ? 0 : Integer
                                    .parseInt(columnist_id), category_id, video_length, ad);
                            news.setPublish_date(post.optString("publish_date"));

                            newsSearch.add(news);
                        }
                    } catch (JSONException e) {
                    }
                    // A JSONException stops the loop but keeps the items parsed so far, and
                    // UpDatePage still shows them.
                    UpDatePage();
                    break;


            }

    }
}
