/*
 * Shows a news list for either the landing page or the newspaper, chosen by the IS_NEWS_PAPER
 * argument. It fills the list from the local database and then asks the server for newer data.
 * onCreate reads the flag, and onCreateView binds the views and calls setUpListView, which loads
 * database rows, builds the adapter and requests the first 20 items. Each successful server reply
 * stores last_id and reloads rows from the database. Pull-to-refresh clears last_id and starts
 * over, while onLoad pages in 15 more rows; the adding flag keeps page requests from overlapping.
 * On the landing page a header adds a video row and three favourite-category buttons, and a
 * consent panel can appear above the list.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.Main_page_news_adapter;
import am730.legato.com.am730.adapter.RecyclerVideoAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.PrefButtonHolder;
import am730.legato.com.am730.module.PrefGridItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HomeFragment extends BaseFragment implements ListHeightObserver, SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    private View view;
    private View headerview;
    /**
     * These fields are package-private because the view binder assigns them directly.
     */
    ObservableListView ls;
    RefreshLayout refreshLayout;
    RelativeLayout gdprRootLayout;
    TextView gdprTitle;
    ImageView gdprImageView;
    HtmlTextView gdprHtml;
    LinearLayout gdprRootLLayout;
    private RecyclerVideoAdapter videoAdapter;
    private HeaderViewHolder holder;
    private ArrayList<NewsItem> news_item_list;
    private ArrayList<NewsItem> video_item_list;
    private Main_page_news_adapter pageNewsAdapter;
    private ArrayList<PrefGridItem> perfgriditem;
    private PrefButtonHolder prefButtonHolder;
    private boolean isNewsPaper;
    /**
     * This is the paging cursor returned by the server; null means the next request starts from
     * the top.
     */
    private String last_id;
    private int scrollY = 0;
    private Context mContext;
    /**
     * This is set when a load-more request starts and cleared in every server callback, so
     * scrolling to the bottom repeatedly sends one request at a time.
     */
    private boolean adding = false;

    /**
     * Creates a fragment in newspaper mode; a fragment created without this argument stays in
     * landing mode.
     */
    public static HomeFragment initNewsPaper(){
        HomeFragment frag = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_NEWS_PAPER", true);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void sendScreen() {
        super.sendScreen();
        HashMap<Integer, String> customDimes = new HashMap<>();
        // No custom dimensions are added, so only the screen name differs between the two modes.
        act.sendScreen(isNewsPaper ? "Newspaper" : "Landing", customDimes);
    }

    public class HeaderViewHolder {

        RecyclerView rv;

        List<TextView> unSelectButtons;

        List<Button> selectButtons;

    }

    @Override
    public void onListHeightMeasured() {
        measureListHeightForBotMenu(pageNewsAdapter.getTotalHeight(), ls);
    }

    @Override
    public void onRefresh() {
        AdvUtil.clearView();
        resetLimit();
        getDefaultListFromServer();
    }

    private void resetLimit(){
        last_id = null;
    }

    /**
     * Besides sizing the first page, 20 marks a fresh load: callbacks and getDataFromDatabase
     * compare a request's limit against it. If it ever equalled getMoreLimit, a page load would
     * wipe the list.
     */
    private int getDefaultLimit() {
        return 20;
    }

    private int getMoreLimit(){
        return 15;
    }

    @Override
    public void onLoad() {
        try {
            // A null last_id, before the first reply or after a refresh, throws here and is
            // caught, so no page is requested. An empty list or empty cursor also blocks paging.
            if (!news_item_list.isEmpty() && !last_id.isEmpty()) {
                if (!adding) {
                    adding = true;
                    getListFromServer(getMoreLimit());
                }
            }
        }catch (NullPointerException e){

        }
    }

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.main_red);
        act.setUpBottomMenuToolBar(true, R.color.main_red, getString(isNewsPaper ? R.string.menu_child_newspaper : R.string.menu_child_mainpage), ls);
        act.disableTopMenu();
    }

    private void getDefaultListFromServer(){
        getListFromServer(getDefaultLimit());
    }
    private void getListFromServer(final int limit){
        OnApiCallBack callBack =  new OnApiCallBack() {
            @Override
            public void ApiCallBack(int UrlId, int Code,JSONObject jobject) {
                // Only a reply with these id and code values updates data. The adding flag and
                // both spinners are reset for any reply, so a failed call does not block later
                // loads.
                if (UrlId == 3 && Code == 0) {
                    // A full reload starts a new list, because getDataFromDatabase appends to
                    // news_item_list.
                    if (limit == getDefaultLimit()){
                        news_item_list = new ArrayList<>();
                    }
                    try {
                        // If the reply lacks last_id, the old cursor is kept and the rows are
                        // still reloaded.
                        last_id = jobject.getString("last_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDataFromDatabase(limit);
                }
                adding = false;
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);

            }

        };
        // Both endpoints take the same cursor and limit; only the feed differs by mode.
        if (isNewsPaper){
            APImodule.getInstance(context).getAmNewsList(last_id, limit, callBack);
        }else{
            APImodule.getInstance(context).getLandingNewsList(last_id, limit, callBack);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request after creation starts from the top of the feed.
        resetLimit();
        Bundle bundle = this.getArguments();
        if (bundle != null ){
            isNewsPaper = bundle.getBoolean("IS_NEWS_PAPER", false);
        }
        if (isNewsPaper){
            act.showAd(Constant.NEWSPAPER_ADV);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The header is inflated without a parent; it is attached to the list only in landing
        // mode, in setUpHeader.
        headerview = inflater.inflate(R.layout.main_page_header, null, false);
        mContext = getActivity();
        holder = new HeaderViewHolder();
        // Both bindings must happen before setUpListView, which uses ls, refreshLayout and
        // holder.rv.
        ButterKnife.bind(this, view);
        ButterKnife.bind(holder, headerview);
        setOnClick();
        setUpListView();

        setRefresh(refreshLayout, ls, this, this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The consent panel is skipped on first launch and in newspaper mode.
        if (!Pref.isFirstLaunch(context) && !isNewsPaper) {
            setGDPRDrawable();
        }
    }

    public void setGDPRDrawable() {
        // The panel reappears on each view creation until accepted. The close image only hides it,
        // while the accept button stores the choice.
        if (!Pref.isGDPRRead(context)) {

            gdprRootLLayout.setVisibility(View.VISIBLE);

            if (Util.getThemeId(mContext) == R.style.AppTheme_Dark) {
                gdprImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gdpr_cross_white));
            } else {
                gdprImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gdpr_cross_black));
            }

            gdprTitle.setText(getString(R.string.gdpr_title));
            gdprHtml.setHtml(getString(R.string.gdpr_content));

        }
    }

    public void acceptBtnOnClick(View view) {
        Pref.setGDPRRead(context);
        gdprRootLLayout.setVisibility(View.GONE);
    }

    public void crossImageOnClick(View v) {
        gdprRootLLayout.setVisibility(View.GONE);
    }

    public void setUpListView() {
        // The list must exist before getDataFromDatabase appends to it; the adapter is still null
        // here, so it takes this list at construction instead.
        news_item_list = new ArrayList<>();
        getDataFromDatabase( getDefaultLimit());

        if (!isNewsPaper){
            // The header is added before setAdapter so the list includes it from the start.
            setUpHeader();
        }
        AdvUtil.clearView();
        pageNewsAdapter = new Main_page_news_adapter(mContext, Util.colorIdToColorCode(context, R.color.main_red), 1000, news_item_list, this);
        int padding = (int)context.getResources().getDimension(R.dimen.news_list_padding);
        ls.setDividerHeight(padding);
        ls.setAdapter(pageNewsAdapter);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header views, so the header count is subtracted to get the
                // item index. The header row and ad rows do not open an article.
                if (position >= ls.getHeaderViewsCount() && !news_item_list.get(position-ls.getHeaderViewsCount()).isAdv()) {
                    // The current news_item_list field is read at click time, so it reflects the
                    // latest reload even if AdvUtil returned a new list.
                    act.showNewsContentFrag(news_item_list, position - ls.getHeaderViewsCount());
                }
            }
        });

        // Cached rows appear first; this request replaces them when the server answers.
        getDefaultListFromServer();

    }


    public void setOnClick() {


    }

    public void setUpHeader() {
        holder.rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // keep the pull-to-refresh from grabbing the gesture while the video row is dragged
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    refreshLayout.setEnabled(false);
                } else refreshLayout.setEnabled(true);
            }
        });

        ls.addHeaderView(headerview);
        holder.rv.setHasFixedSize(true);
        holder.rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Each saved category flips the matching button pair, so the selected button at index i
        // belongs to the category at index i.
        prefButtonHolder = new PrefButtonHolder(holder.selectButtons, holder.unSelectButtons, context);
        perfgriditem = DataBaseHelper.getInstance(mContext).getSelectedBrother();
        for (int i=0; i < perfgriditem.size(); i++){
            prefButtonHolder.flip(i, perfgriditem.get(i));
        }

        // The loop runs three times because the binder always supplies three buttons of each kind.
        for(int i = 0; i < 3; i++){
            final int buttonIndex = i;
            holder.selectButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category's first news menu item decides which fragment and bundle open.
                    ArrayList<MenuItem> menuItems = DataBaseHelper.getInstance(mContext).getMenuItem(String.valueOf(perfgriditem.get(buttonIndex).getCat_id()), MainActivity.FRAG_NEWS);
                    act.sendEvent("3 Favorite Category", "button click", perfgriditem.get(buttonIndex).getTitle(), null);
                    act.setRootFragment(menuItems.get(0).getFRAG_ID(), menuItems.get(0).getBundle());
                }
            });
            holder.unSelectButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle homeBundle = new Bundle();
                    homeBundle.putBoolean("PICKING_THEME", true);
                    // FRAG_PICK_THEME with PICKING_THEME opens the screen for choosing these categories.
                    act.setRootFragment(MainActivity.FRAG_PICK_THEME, homeBundle);

                }
            });
        }

        // video_item_list was filled by the default-limit load in setUpListView, so the adapter
        // starts with cached videos; later loads push updates through updateList.
        videoAdapter = new RecyclerVideoAdapter(mContext, 1000, video_item_list, false);
        holder.rv.setAdapter(videoAdapter);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        Util.log("HomePage", "Home page onPopBack");
        // Coming back to this fragment restores its action bar colours and title, which another
        // fragment may have changed.
        setUpActionBar();
    }

    public void getDataFromDatabase(int limit){
        news_item_list.addAll(DataBaseHelper.getInstance(mContext).getHomeNewsList(isNewsPaper, limit));
        // AdvUtil may return a different list, so the field is reassigned and that list is the one
        // passed to the adapter.
        news_item_list = AdvUtil.addAdvToLandingNewsList(news_item_list, isNewsPaper);
        if (pageNewsAdapter != null) {
            pageNewsAdapter.updateList(news_item_list);
        }
        // Videos are reloaded only on full loads; a page of more news leaves the video row
        // unchanged.
        if (limit == getDefaultLimit()) {
            video_item_list = DataBaseHelper.getInstance(mContext).getNewsVideoList(isNewsPaper ? MainActivity.FRAG_NEWSPAPER : MainActivity.FRAG_LANDING);
            Util.log("HomeFragment", "video_item_list.size : " + video_item_list.size());
            if (videoAdapter != null) {
                videoAdapter.updateList(video_item_list);
            }
        }
    }

    @Override
    public void callApi() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
