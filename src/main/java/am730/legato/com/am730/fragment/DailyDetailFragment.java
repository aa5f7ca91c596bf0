/*
 * Lists one category's daily news for the date chosen by the parent DailyNewsFragment, reading
 * rows from the local database in pages and mixing in ads. offset counts the rows already
 * requested and lastId marks the server's paging position. getDefaultList resets both and loads 20
 * rows, while setList appends further pages. Pull-to-refresh and load-more go through
 * getListFromServer, which asks the parent to call the server and, on success, reloads or appends
 * from the database. The adding flag keeps a second load-more from starting while one is in
 * flight.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.Main_page_news_adapter;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.AdvUtil;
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

import org.json.JSONObject;

public class DailyDetailFragment extends BaseFragment implements ListHeightObserver, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {


    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.daily);
        act.showBottomMenuToolbar(true);
        act.setUpBottomMenuToolBar(true, R.color.daily, getString(R.string.menu_dailynews), ls);
    }

    ObservableListView ls;
    RefreshLayout refreshLayout;

    @Override
    public void onListHeightMeasured() {
        measureListHeightForBotMenu(adapter.getTotalHeight(), ls);
    }

    Main_page_news_adapter adapter;
    ArrayList<NewsItem> items;
    private int scrollY;
    String catId = "0", lastId = "0";
    int offset = 0;

    View view;
    View header;
    HeaderViewHolder holder;
    MenuItem menuItem;
    String date, last_date = "";

    /**
     * catId is stored in the arguments and read back in onCreate, where it defaults to "0" when
     * absent.
     */
    public static DailyDetailFragment newIntance(String catId) {
        DailyDetailFragment frag = new DailyDetailFragment();
        Bundle b = new Bundle();
        b.putString("cat_id", catId);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onRefresh() {
        AdvUtil.clearView();
        reLoad();
    }

    @Override
    public void onLoad() {
        // Load-more runs only when the list exists, the server has supplied a non-empty last id
        // and no other load is pending. A response without last_id leaves lastId null and stops
        // further paging.
        if (items != null && lastId != null && !lastId.isEmpty() && !adding) {
            adding = true;
            getListFromServer(false, 15);
        }
    }

    private void clearList() {
        items.clear();
        adapter.updateList(items, date);
    }

    public void getDefaultList() {
        if (items != null) items.clear();
        else items = new ArrayList<>();
        lastId = "0";
        offset = 0;
        setList(20);
    }

    private void getItems(String catId) {
        getItems(catId, 20);
    }

    private void getItems(String catId, int count) {
        items.addAll(DataBaseHelper.getInstance(context).getDailyNewsWithAdv(catId, count, offset, date));
        // The returned list replaces items, which is also what the adapter and the click handler
        // read.
        items = AdvUtil.addAdvToDailyList(items);
        // offset grows by the requested count, not by the rows returned: a first setList(20) makes
        // it 20, and a load-more of 15 then reads from 20 and leaves it at 35.
        offset += count;
    }

    private void setList(int count) {
        getItems(catId, count);
        act.showBottomMenuToolbar(true);
        adapter.updateList(items, date);
    }

    private void showCrazyAd() {
        String url = DataBaseHelper.getInstance(context).getAdvForCat(menuItem.getCategory_id());
        // No ad is shown when the category has no ad URL.
        if (url != null) act.showAd(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            catId = b.getString("cat_id", "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment, container, false);
        header = inflater.inflate(R.layout.big_new_item, null, false);
        holder = new HeaderViewHolder();
        ButterKnife.bind(this, view);
        ButterKnife.bind(holder, header);
        // getData runs before initListView because the adapter needs menuItem's colour and the
        // date.
        getData();
        initListView();
        setRefresh(refreshLayout, ls, this, this);
        setList(20);
        return view;
    }

    private void getData() {
        items = new ArrayList<>();
        getCurrentDate();
        menuItem = DataBaseHelper.getInstance(context).getSingleMenuItem(catId);
    }


    private void initListView() {
        AdvUtil.clearView();
        // The adapter starts from an empty list; without a menu item for catId, the main red
        // colour is used.
        adapter = new Main_page_news_adapter(context, menuItem != null ? menuItem.getColorCode() : context.getString(R.color.main_red), 1008, new ArrayList<NewsItem>(), this, true, date);
        ls.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
        ls.setAdapter(adapter);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps outside the item list raise IndexOutOfBoundsException, which is caught so
                // the tap is ignored; ad rows never open content.
                try {
                    if (!items.get(position).isAdv())
                        act.showNewsContentFrag(items, position - ls.getHeaderViewsCount());
                } catch (IndexOutOfBoundsException e) {

                }
            }
        });

        ls.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollY = ls.getCurrentScrollY();
            }
        });
    }

    private boolean adding = false;

    private void getListFromServer(boolean first_call, final int limit) {
        // catId must parse as an integer for the calls below.
        if (!Util.isEmptyString(catId)) {
            final DailyNewsFragment frag = (DailyNewsFragment) getParentFragment();
            frag.callDailyNewsAPI(first_call, Integer.parseInt(catId), limit, new OnApiCallBack() {

                @Override
                public void ApiCallBack(int apiId, int responseCode, JSONObject response) {
                    // Only response code 0 updates paging; otherwise the spinners are left as they are.
                    if (responseCode == 0) {
                        last_date = date;
                        lastId = response.optString("last_id", null);
                        // An empty last id is sent to the parent as 0.
                        frag.setLastId(Integer.parseInt(catId), Integer.parseInt(Util.isEmptyString(lastId) ? "0" : lastId));
                        // A first call, as from pull-to-refresh, restarts the list at offset 0;
                        // later calls append limit more rows.
                        if (first_call)
                            getDefaultList();
                        else
                            setList(limit);
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                    }
                    // Reset on every response, successful or not, so that load-more can fire
                    // again.
                    adding = false;
                }
            });
        }
    }

    public void getCurrentDate() {
        // getParentFragment is cast, so this fragment must be hosted by a DailyNewsFragment; with
        // no parent, date keeps its previous value.
        DailyNewsFragment frag = (DailyNewsFragment) getParentFragment();
        if (frag != null) date = frag.getCurrentDate();
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        setUpActionBar();
    }

    public void GA() {
        // Nothing is sent before the date is known or while the activity is unset; the map keys 2
        // and 7 carry the category name and the date.
        if (act != null && !Util.isEmptyString(date)) {
            HashMap<Integer, String> h = new HashMap<>();
            h.put(2, DataBaseHelper.getInstance(context).getCategoryName(catId));
            h.put(7, date);
            act.sendScreen("\u65e5\u5831", h);
        }
    }


    public void reLoad() {
        getListFromServer(true, 20);
    }

    @Override
    public void callApi() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs only once items exists, that is after onCreateView; the list is then reloaded from
        // offset 0 for the parent's current date and scrolled to the top.
        if (getUserVisibleHint() && items != null) {
            getCurrentDate();
            getDefaultList();
            ls.setSelection(0);
        }
    }

    public class HeaderViewHolder {
        ImageView big_image;
        View cat_bar;
        TextView news_title;
        TextView cat_title;
    }
}
