/*
 * Shows a paged list of column articles, with pull-to-refresh, load-more at the bottom and a top
 * menu of sub-categories. Each request sends last_id as the paging cursor; on a good reply the new
 * last_id is stored and setList reads the rows from DataBaseHelper, not from the reply, mixes in
 * ads through AdvUtil and hands the list to the adapter. topMenuPos picks the category, with 0
 * meaning all columns. The adding flag stops a second load-more from starting before the first
 * reply returns.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.ColumnsAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,
		ListHeightObserver {

	/**
	 * Empty asks for the first page; after a reply it holds the server's cursor, and an empty
	 * value stops onLoad from asking for more.
	 */
	private String last_id;
	ObservableListView column_lv;
	RefreshLayout refreshLayout;
	private View view;
	private Context mContext;
	private ArrayList<NewsItem> newsItems;
	private ArrayList<MenuItem> topMenuItems;
	private ColumnsAdapter adapter;
	private int scrollY;
	private int topMenuPos;
	private boolean adding = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topMenuPos = 0;
		newsItems = new ArrayList<>();
		act.showAd(Constant.COLUMN_ADV);
	}

	private void clearList() {
		newsItems.clear();
		adapter.updateList(newsItems);
	}

	@Override
	protected void sendScreen() {
		super.sendScreen();
		HashMap<Integer, String> dimension = new HashMap<>();
		dimension.put(2, DataBaseHelper.getInstance(context).getCategoryName(8));
		act.sendScreen("Column", dimension);
	}

	private void getDefaultListFromServer() {
		last_id = "";
		getListFromServer(20);

	}

	@Override
	public void setUpActionBar() {
		act.setActionBarColor(R.color.colunm);
		String columnTitle = DataBaseHelper.getInstance(context).getColumnTitle(context);
		act.setUpBottomMenuToolBar(true, R.color.colunm, columnTitle, column_lv);
		topMenuItems = DataBaseHelper.getInstance(context).getColumnSupCats();
		// The "all" entry is put at index 0 so that topMenuPos 0 means all columns and any other
		// position indexes its sub-category directly.
		topMenuItems.add(0, new MenuItem("全部" + columnTitle, 8));
		act.enableTopMenu(topMenuPos, topMenuItems, Util.colorIdToColorCode(context, R.color.colunm), true,
				new TopMenuCallback() {
					@Override
					public void onTopMenuClicked(int position) {
						// A new category restarts from an empty list and the first page, scrolled
						// to the top.
						topMenuPos = position;
						clearList();
						getDefaultListFromServer();
						column_lv.scrollVerticallyTo(0);
					}
				});
	}

	private void setList(int position, int number) {
		// Position 0 reads rows of every column; any other position reads only the chosen
		// sub-category.
		if (position > 0) {
			newsItems.addAll(DataBaseHelper.getInstance(context).getColumns(getCurrentTopMenuItem().getCategory_id(),
					number));
		} else {
			newsItems.addAll(DataBaseHelper.getInstance(context).getColumns(number));
		}
		// The list returned by AdvUtil is kept, so the item-click handler indexes the same rows
		// the adapter shows.
		newsItems = AdvUtil.addAdvToColumnList(newsItems);
		act.showBottomMenuToolbar(true);
		adapter.updateList(newsItems);
	}

	private MenuItem getCurrentTopMenuItem() {
		return topMenuItems.get(topMenuPos);
	}

	private void getListFromServer(final int number) {
		// The "all" entry is sent to the server as category "0".
		String category_id = topMenuPos == 0 ? String.valueOf(0) : getCurrentTopMenuItem().getCategory_id();
		APImodule.getInstance(context).getColumnList(last_id, category_id, number, new OnApiCallBack() {
			@Override
			public void ApiCallBack(int apiId, int code, JSONObject data) {

				if (code == 0) {

					try {
						last_id = data.getString("last_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An empty last_id means the reply had no further page, so the list is left
					// unchanged. A first page replaces the list only now, so the rows shown until
					// then stay the ones a tap opens.
					if (!Util.isEmptyString(last_id)) {
						// 20 marks a first page: getDefaultListFromServer asks for 20, onLoad asks
						// for 10. So a refresh replaces the list with 20 new rows, while a
						// load-more appends 10 to it.
						if (number == 20) newsItems = new ArrayList<>();
						setList(topMenuPos, number);
					}
				}
				// Runs whether or not the call succeeded, so the spinners stop and the adding flag
				// is cleared on errors too.
				refreshLayout.setLoading(false);
				refreshLayout.setRefreshing(false);
				adding = false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.column_fragment, container, false);
		mContext = getActivity();
		ButterKnife.bind(this, view);
		setUpListView();
		setRefresh(refreshLayout, column_lv, this, this);
		getDefaultListFromServer();
		return view;

	}

	public void setUpListView() {
		adapter = new ColumnsAdapter(mContext, new ArrayList<NewsItem>(), this);
		column_lv.setAdapter(adapter);
		column_lv.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
		column_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Header rows count in position, so they are subtracted to index newsItems.
				act.showNewsContentFrag(newsItems, position - column_lv.getHeaderViewsCount());
			}
		});

		column_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				scrollY = column_lv.getCurrentScrollY();
			}
		});

	}

	@Override
	public void onLoad() {

		// Load more only when rows are shown, the server gave a cursor and no load-more is in
		// progress; the flag is set at once to block repeat scroll events.
		if (!newsItems.isEmpty() && !last_id.isEmpty() && !adding) {
			getListFromServer(10);
			adding = true;
		}
	}

	@Override
	public void onRefresh() {
		// Ad views are cleared before the list is rebuilt from the first page.
		AdvUtil.clearView();
		getDefaultListFromServer();
	}

	@Override
	public void callApi() {

	}

	@Override
	public void onListHeightMeasured() {
		// The adapter's total row height decides how the bottom menu is placed against the list.
		measureListHeightForBotMenu(adapter.getTotalHeight(), column_lv);
	}


}
