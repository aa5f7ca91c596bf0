/*
 * Shows the video section for category 9 as a large header item, a horizontal slider and a
 * vertical list with ads. onCreateView inflates and binds the page and header and then asks the
 * server for 20 items. The callback saves the returned last_id cursor and rebuilds the page from
 * the database. Pull-to-refresh clears the cursor and does a full reload. Reaching the list end
 * asks for 12 more and swaps only the list adapter's data. The isLoad, adding and last_id fields
 * are shared between the listeners and the API callback and decide between append and rebuild.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.RecyclerVideoAdapter;
import am730.legato.com.am730.adapter.amVideoAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Amvideo_fragment extends BaseFragment implements ListHeightObserver, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @BindView(R.id.swipe_container)
    RefreshLayout refreshLayout;
    private HeaderViewHolder holder;

    @BindView(R.id.video_ls)
    ObservableListView ls;

    private View view, header;
    String color;
    ArrayList<MenuItem> menuItems;
    private ArrayList<NewsItem> newsItems, sliderItems, listItems;
    private Context mContext;
    private RecyclerVideoAdapter sliderAdapter;
    private amVideoAdapter listAdapter;
    /**
     * isLoad is set by onLoad so the next reply appends, and cleared by onRefresh or after an
     * append; adding blocks further onLoad calls until a reply clears it.
     */
    private boolean isLoad = false, adding = false;
    /**
     * last_id is the cursor sent with each request and replaced by each successful reply;
     * onRefresh sets it to null before a full reload.
     */
    private String cat_id, last_id;

    private int scrollY;


    /**
     * BaseFragment.onResume calls this on every resume; loading here starts from onCreateView and
     * onRefresh instead.
     */
    @Override
    public void callApi() {

    }

    /**
     * Resetting isLoad and last_id makes the next reply rebuild the header, slider and list
     * instead of appending.
     */
    @Override
    public void onRefresh() {
        AdvUtil.clearView();
        isLoad = false;
        last_id = null;
        getDefaultListFromServer();
    }


    @Override
    public void onLoad() {
        // Needs a shown page, a non-empty cursor and no request in flight; adding stays true until
        // the API callback clears it, so repeated scroll-end events send one request.
        if (!newsItems.isEmpty() && !last_id.isEmpty() && !adding) {
            isLoad = true;
            adding = true;
            getDataFromServer(12);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets act, which the showAd call below needs, so it has to run first.
        super.onCreate(savedInstanceState);
        cat_id = String.valueOf(9);
        mContext = getActivity();
        // Read once here; the same color is passed to the action bar, the top menu and the list
        // adapter.
        color = DataBaseHelper.getInstance(mContext).getAmVideoColor();
        act.showAd(Constant.AMVIDEO_ADV);
    }

    @Override
    protected void sendScreen() {
        super.sendScreen();
        HashMap<Integer, String> dimensions = new HashMap<>();
        // Dimension 2 carries category 9's name, reported with the screen name amVideo.
        dimensions.put(2, DataBaseHelper.getInstance(context).getCategoryName(9));
        act.sendScreen("amVideo", dimensions);

    }

    /**
     * The list adapter receives this fragment as its height observer and calls back here; the
     * adapter's total height, the header height and the action bar height are summed for the
     * padding rule in measureListHeightForBotMenu.
     */
    @Override
    public void onListHeightMeasured() {
        Util.log("BotMenu Height", "adapter + header + Actionbar " + listAdapter.getTotalHeight() + " " + header.getHeight() + " " + act.getActionBarHeight());
        measureListHeightForBotMenu(listAdapter.getTotalHeight() + header.getHeight() + act.getActionBarHeight(), ls);
    }


    /**
     * Runs from onResume when the fragment is visible and from onPopBack, rebuilding the top menu
     * from the database each time.
     */
    @Override
    public void setUpActionBar() {
        act.enableBackButton(false);
        act.setActionBarColor(color);
        String title = DataBaseHelper.getInstance(context).getAmVideoTitle(context);
        act.setUpBottomMenuToolBar(true, color, title, ls);
        setTopMenu();
    }


    private void setTopMenu() {

        // Subcategories of cat_id, each tagged FRAG_VIDEO_CHANNEL and then given the same drawable
        // in the loop.
        menuItems = DataBaseHelper.getInstance(mContext).getSupCategories(cat_id, MainActivity.FRAG_VIDEO_CHANNEL);

        for (MenuItem item : menuItems)
            item.setImageId(R.drawable.top_menu_amvideo_14);

        // The "all" entry goes in at index 0 after the loop, so it keeps its own FRAG_VIDEO id and does
        // not get the per-category image. Because of this insert the list is never empty when
        // checked below.
        menuItems.add(0, new MenuItem("\u5168\u90e8\u7bc0\u76ee", MainActivity.FRAG_VIDEO));

        if (!menuItems.isEmpty()) {
            act.enableTopMenu(0,
                    menuItems,
                    color,
                    true, null);
        } else
            act.disableTopMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.amvideo_fragment, container, false);
        // Inflated without a parent so that setHeader can later attach it to the list with
        // addHeaderView.
        header = inflater.inflate(R.layout.amvideo_header, null, false);
        holder = new HeaderViewHolder();
        ButterKnife.bind(this, view);
        // Both binds must finish before the server request, because its callback uses
        // refreshLayout, ls and holder.
        ButterKnife.bind(holder, header);

        getDefaultListFromServer();

        setRefresh(refreshLayout, ls, this, this);
        return view;

    }


    /**
     * Uses newsItems item 0 as the large header; setContents calls this only when newsItems has
     * items. Each call adds the header to ls again, so refreshList removes it before a rebuild.
     */
    public void setHeader() {
        ls.addHeaderView(header);
        final NewsItem item = newsItems.get(0);
        // The list shown now; a refresh starts a new newsItems before its reply has come.
        final ArrayList<NewsItem> shownItems = newsItems;
        // Disable pull-to-refresh while the horizontal slider is being dragged
        holder.rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Turning refresh off while dragging keeps a sideways swipe from starting a pull-to-refresh.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    refreshLayout.setEnabled(false);

                } else {
                    refreshLayout.setEnabled(true);
                }


            }
        });
        holder.big_image.setPadding(0, 0, 0, 0);

        holder.rv.setHasFixedSize(true);
        holder.rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.video_btn.setVisibility(View.VISIBLE);
        holder.video_time.setVisibility(View.VISIBLE);
        holder.cat_bar.setBackgroundColor(mContext.getResources().getColor(R.color.amVideo_orange));
        ImageUtil.load_16_9_LargeImage(mContext, item.getThumbnail_image_name(), holder.big_view_image);

        holder.big_image_desc.setText(item.getName());
        holder.cat_title.setText(DataBaseHelper.getInstance(mContext).getPostCategoryName(item.getPost_id()));
        holder.video_time.setText(Util.shorterVideoLength(item.getVideo_length()));
        holder.big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail view at index 0 of the list captured above, which is the item
                // shown in the header.
                act.showNewsContentFrag(shownItems, 0);
            }
        });


    }


    public void setSlider() {
        // A new slider adapter replaces the old one on every rebuild; appends never touch the
        // slider.
        sliderAdapter = new RecyclerVideoAdapter(
                mContext,
                4,
                sliderItems, false);
        holder.rv.setAdapter(sliderAdapter);
    }

    /**
     * Has no logic of its own; ButterKnife.bind(holder, header) fills its fields in onCreateView.
     */
    public class HeaderViewHolder {
        @BindView(R.id.header_big_image)
        RelativeLayout big_image;
        @BindView(R.id.big_image)
        ImageView big_view_image;
        @BindView(R.id.news_title)
        TextView big_image_desc;
        @BindView(R.id.cat_title)
        TextView cat_title;
        @BindView(R.id.video_rv)
        RecyclerView rv;
        @BindView(R.id.big_video_btn)
        ImageView video_btn;
        @BindView(R.id.big_video_time)
        TextView video_time;
        @BindView(R.id.cat_bar)
        View cat_bar;
    }

    /**
     * The header and slider are built only when their lists have items, but setUpListView always
     * runs, so an empty list clears the list adapter.
     */
    public void setContents() {
        if (!Util.isEmpty(newsItems))
            setHeader();
        if (!Util.isEmpty(sliderItems))
            setSlider();
        setUpListView();
    }

    private void setUpListView() {
        // A new adapter is built on every rebuild; appends reuse it through update in refreshList.
        if (!Util.isEmpty(listItems)) {
            listAdapter = new amVideoAdapter(context, color, 4, listItems, this);
            ls.setAdapter(listAdapter);
            ls.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
            ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView positions count header rows, so with one header attached a tap at
                    // position 1 opens listItems index 0.
                    int newsPosition = position - ls.getHeaderViewsCount();
                    act.showNewsContentFrag(listItems, newsPosition);
                }
            });

            ls.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Saved on every scroll event from the list's current scroll offset.
                    scrollY = ls.getCurrentScrollY();

                }
            });

        } else {
            ls.setAdapter(null);
        }
    }

    public void getDataFromDB(int limit) {
        try {
            // Appends to newsItems, so a full load starts from the empty list made in
            // getDefaultListFromServer and an append adds to the rows already held.
            newsItems.addAll(DataBaseHelper.getInstance(mContext).getAmVideoList(cat_id, false, limit));

            // The end index is capped at 10, so the slider takes items 1 to 9 at most: with 20
            // items it holds 9, with 5 items it holds items 1 to 4.
            if (newsItems.size() > 1)
                sliderItems = new ArrayList<>(newsItems.subList(1, 10 > newsItems.size() ? newsItems.size() : 10));

            // With 20 items the list gets items 3 to 19 (17 items) before AdvUtil adds ads; items
            // 3 to 9 therefore also appear in the slider. With 3 or fewer items listItems keeps
            // its earlier value.
            if (newsItems.size() > 3) {
                listItems = new ArrayList<>(newsItems.subList(3, newsItems.size()));
                listItems = AdvUtil.addAdvToAmVideoList(new ArrayList<>(listItems));
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        setUpActionBar();
    }


    public void getDataFromServer(final int limit) {
        // Sends the current cursor and limit; 20 is used for a full load and 12 for an append.
        APImodule.getInstance(mContext).getAmVideo(last_id, limit, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiId, int responseCode, JSONObject result) {

                // Only apiId 3 with responseCode 0 is handled as this screen's video result. Any
                // other callback only stops the spinners and clears the adding flag.
                if (apiId == 3 && responseCode == 0) {

                    try {
                        // If the reply has no last_id the earlier cursor stays, and that value is
                        // checked below instead.
                        last_id = result.getString("last_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!Util.isEmptyString(last_id)) {
                        refreshList(limit);
                    }


                }
                // Runs after every callback, handled or not, so both spinners stop and the next
                // onLoad is allowed.
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
                adding = false;
            }
        });
    }

    private void getDefaultListFromServer() {
        // A fresh list makes the next database read fill from empty; shownItems in setHeader keeps
        // the old list for the header click.
        newsItems = new ArrayList<>();
        getDataFromServer(20);
    }

    private void refreshList(int limit) {
        // Reads the database first; the isLoad flag then decides whether to append or rebuild.
        getDataFromDB(limit);
        if (isLoad && listAdapter != null) {
            // Appends only swap the adapter data of the list an earlier full load made; before
            // there is one (a load of 3 items or fewer), the page is built as on a full load.
            listAdapter.update(listItems);
            isLoad = false;
        } else {
            // Removing the old header first stops setHeader from adding it a second time.
            if (ls.getHeaderViewsCount() > 0)
                ls.removeHeaderView(header);
            setContents();

        }
    }


    /**
     * Compares the adapter's total height plus the header with the list's own height. When the
     * content is taller, it passes ls to setUpBottomMenuToolBar; otherwise it uses the overload
     * without the list.
     */
    public void getHeight() {
        int all = listAdapter.getTotalHeight() + header.getHeight();
        int screen = ls.getHeight();
        String title = DataBaseHelper.getInstance(context).getAmVideoTitle(context);
        if (all > screen) {
            act.setUpBottomMenuToolBar(true, R.color.amVideo_orange, title, ls);
        } else {
            act.setUpBottomMenuToolBar(true, R.color.amVideo_orange, title);
        }

    }

}
