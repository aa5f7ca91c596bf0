/*
 * Shows a pull-to-refresh news list for one category, passed in as NEWS_ITEM, with a top menu of
 * its sub-categories. onCreateView binds the views, colours the header, builds an empty adapter
 * and then asks the server for a first page of 20. Each successful reply only updates last_id; the
 * rows themselves are read from DataBaseHelper, ads are mixed in, and the result is pushed to the
 * adapter. Pull-to-refresh, a top-menu click and scrolling to the end (onLoad, 15 more) all go
 * through getListFromServer. These calls share the items, last_id, selectedSupCat and adding
 * fields.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.Main_page_news_adapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.NewsPageItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements TopMenuCallback, ListHeightObserver, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * Paging cursor. It is null after a top-menu click, set to empty when a new first page starts,
     * and then replaced by the server's last_id. onLoad only pages further when it is non-empty.
     */
    String last_id;
    private View view;
    ArrayList<NewsItem> items;
    private NewsPageItem newsPageItem;
    private Main_page_news_adapter adapter;
    ObservableListView ls;
    ArrayList<MenuItem> supCats;
    private int scrollY;
    /**
     * Index into supCats. Index 0 is the "全部" entry that setUpActionBar inserts, meaning the
     * page's own category.
     */
    private int selectedSupCat = 0;
    private boolean showBackBtn;
    /**
     * Set while a load-more request is in flight, so repeated onLoad calls do not send overlapping
     * requests. Every reply sets it back to false.
     */
    private boolean adding = false;

    @Override
    public void onTopMenuClicked(int position) {
        selectedSupCat = position;
        last_id = null;
        // The old list is emptied and the adapter refreshed first, so stale rows vanish at once.
        // getDefaultListFromServer then swaps in a new list, which makes replies still pending for
        // the old list fail the identity check in getListFromServer.
        clearList();
        getDefaultListFromServer();
        sendScreen();
        ls.scrollVerticallyTo(0);
    }

    private void clearList() {
        items.clear();
        adapter.updateList(items);
    }

    /**
     * Starts a first page. A fresh list instance marks earlier requests as stale, and the empty
     * last_id is what gets sent as the cursor.
     */
    private void getDefaultListFromServer() {
        items = new ArrayList<>();
        last_id = "";
        getListFromServer(20);
    }

    /**
     * Appends database rows for the chosen category, keeping the bottom toolbar shown. limit is
     * the page size, 20 for a first page and 15 for load-more.
     */
    private void setList(int selectedSupCat, int limit) {
        if (selectedSupCat == 0) getItems(limit);
        else getItems(supCats.get(selectedSupCat).getCategory_id(), limit);
        act.showBottomMenuToolbar(true);
        adapter.updateList(items);

    }

    RefreshLayout refreshLayout;

    @Override
    public void onListHeightMeasured() {
        measureListHeightForBotMenu(adapter.getTotalHeight(), ls);
    }

    @Override
    public void onRefresh() {
        AdvUtil.clearView();
        getDefaultListFromServer();
    }
    @Override
    public void onLoad() {
        // Example: after the first reply, items is non-empty and last_id holds the server's
        // cursor, so a scroll to the end sends one request for 15 items. Until that reply arrives,
        // adding blocks further loads.
        if(!items.isEmpty() && !last_id.isEmpty() && !adding) {
            adding = true;
            getListFromServer(15);
        }
    }

    public class HeaderViewHolder {

        ImageView big_image;
        View cat_bar;
        TextView news_title;
        TextView cat_title;

    }

    private HeaderViewHolder holder;

    private View header;

    public static NewsFragment newIntance() {
        return new NewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            newsPageItem = args.getParcelable("NEWS_ITEM");
            showBackBtn = args.getBoolean("SHOW_BACK_BTN", false);
        }
        showCrazyAd();

    }

    @Override
    protected void sendScreen() {
        super.sendScreen();
        HashMap<Integer, String> dimensions = new HashMap<>();
        // Analytics dimension 3 is sent only when a sub-category is chosen; dimension 2 is always
        // the page title.
        if (selectedSupCat != 0) dimensions.put(3, supCats.get(selectedSupCat).getName());
        dimensions.put(2, newsPageItem.getTitle());
        act.sendScreen("News", dimensions);
    }

    private void showCrazyAd() {
        // The advert URL is looked up per category in the local database, and a null URL means no
        // ad is shown.
        String url = DataBaseHelper.getInstance(context).getAdvForCat(newsPageItem.getCategory_id());
        if (url != null) act.showAd(url);
    }

    @Override
    public void callApi() {

    }

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(newsPageItem.getColor());
        act.showBottomMenuToolbar(true);
        act.setUpBottomMenuToolBar(true, newsPageItem.getColor(), newsPageItem.getTitle(), ls);
        supCats = DataBaseHelper.getInstance(context).getSupCategories(newsPageItem.getCategory_id(), MainActivity.FRAG_NEWS);
        // Inserting the "all" entry at index 0 keeps menu positions aligned with selectedSupCat,
        // where 0 selects the page's own category. Because supCats is reloaded on each call, this
        // entry is added only once per load.
        supCats.add(0, new MenuItem(Constant.NONE, "全部"+ newsPageItem.getTitle(), MainActivity.FRAG_NEWS));
        if (!supCats.isEmpty()) act.enableTopMenu(0, supCats, newsPageItem.getColor(), true, this);
        else act.disableTopMenu();
        act.enableBackButton(showBackBtn);
    }

    private void getListFromServer(final int limit) {
        String cat_id;
        // The same index rule as setList picks the category id that is sent to the API.
        if (selectedSupCat == 0) cat_id = newsPageItem.getCategory_id();
        else cat_id = supCats.get(selectedSupCat).getCategory_id();
        // A reply for a list that a newer first-page request has since replaced is dropped.
        final ArrayList<NewsItem> requested = items;
        APImodule.getInstance(context).getNewsSupCatList(last_id, cat_id, limit, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                if (status == 0 && requested == items) {

                    try {
                        // If the reply has no last_id key, the exception is only logged and
                        // last_id keeps its previous value.
                        last_id = response.getString("last_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An empty or missing cursor leaves the list untouched. Without a non-empty
                    // cursor, onLoad will also not page further.
                    if (!Util.isEmptyString(last_id)) {
                        setList(selectedSupCat, limit);
                    }
                }
                // The spinners and adding are reset on every reply, failed or not.
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
                adding = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment, container, false);
        // The header is inflated without a parent and is bound into holder below.
        header = inflater.inflate(R.layout.big_new_item, null, false);
        holder = new HeaderViewHolder();
        // Binding must run before setUpHeader and initListView, which use the bound ls,
        // refreshLayout and holder.cat_bar.
        ButterKnife.bind(this, view);
        ButterKnife.bind(holder, header);
        setUpHeader();
        initListView();
        // Registers this fragment as both the refresh listener and the load-more listener of
        // refreshLayout on the list.
        setRefresh(refreshLayout,ls,this,this);
        getDefaultListFromServer();
        return view;
    }

    private void setUpHeader() {
        holder.cat_bar.setBackgroundColor(Util.myParseColor(newsPageItem.getColor()));
    }

    private void getItems(int limit) {
        getItems(newsPageItem.getCategory_id(), limit);
    }

    private void getItems(String category_id, int limit) {
        items.addAll(DataBaseHelper.getInstance(context).getNewsSupCatListWithAdv(category_id, limit));
        // items is reassigned to the list that AdvUtil returns, with advert entries placed among
        // the news rows.
        items = AdvUtil.addAdvToNewsCatList(items);
    }

    private void initListView() {
        AdvUtil.clearView();
        // The adapter starts empty and receives rows only through updateList.
        adapter = new Main_page_news_adapter(context, newsPageItem.getColor(), 1008, new ArrayList<NewsItem>(), this);
        ls.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
        ls.setAdapter(adapter);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Taps whose position lies outside items hit the empty catch below and are
                    // ignored. Advert rows do not open the content view.
                    NewsItem item = items.get(position);
                    if (!item.isAdv()) {
                        act.showNewsContentFrag(items, position - ls.getHeaderViewsCount());
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        });
        ls.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stores the list's current vertical scroll offset on every scroll callback.
                scrollY = ls.getCurrentScrollY();
            }
        });
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        setUpActionBar();
    }
}
