/*
 * Runs one search page. It first shows hashtag chips in a flex layout, then shows a list of
 * NewsItem results that can load more when scrolled to the bottom. The chips come from the static
 * tag list. Results arrive through UpDateList, which hides the chips, shows the list and clears
 * isLoading. When the list stops scrolling at its last row, reLoad asks the shared
 * Constant.searchFragment for items after the last post id. isLoading blocks a second request
 * until UpDateList runs.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.SearchAdapter;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.demievil.library.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class SearchSubFragment extends BaseFragment implements RefreshLayout.OnLoadListener {

    @BindView(R.id.flexboxlayout)
    FlexboxLayout flexboxlayout;

    @BindView(R.id.search_list)
    ListView lv;
    @BindView(R.id.tag_rl)
    RelativeLayout tagrl;
    @BindView(R.id.swipe_container)
    RefreshLayout refresh;

    ArrayList<NewsItem> newsItems;
    private View view;
    private int current;
    private Context mContext;
    private boolean isLoading = false;
    SearchAdapter adapter;
    /**
     * Shared by every instance and read only when the view is created, so it must be filled before
     * onCreateView; null means no chips are drawn.
     */
    public static ArrayList<String> tag;

    public static SearchSubFragment newInstance(int current) {
        Bundle args = new Bundle();
        SearchSubFragment fragment = new SearchSubFragment();
        // The page index is stored under "PAGER" and read back in onCreate, with 0 as the default.
        args.putInt("PAGER", current);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            current = arg.getInt("PAGER", 0);
        }


    }

    @Override
    public void setUpActionBar() {
        act.disableTopMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_all_fragment, container, false);
        this.mContext = getActivity();
        ButterKnife.bind(this, view);

        // The result list stays hidden until UpDateList delivers the first results; until then
        // only the hashtag area shows.
        lv.setVisibility(View.GONE);
        setHashtag();
        setListView();
        return view;
    }

    public void setHashtag() {
        if (SearchSubFragment.tag == null)
            return;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < tag.size(); i++) {
            // Each chip is inflated from its own layout and added to the flex layout in the order
            // of the tag list.
            View tagView = inflater.inflate(R.layout.hashtag_item, null);
            final TextView tv = tagView.findViewById(R.id.tag_text);
            tv.setText(tag.get(i));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's text is read when it is clicked and sent as both the analytics
                    // label and the hashtag to search.
                    String text = tv.getText().toString();
                    act.sendEvent("Hashtag (Search Page)", "hashtag click", text, null);
                    if (Constant.searchFragment != null) {
                        Constant.searchFragment.clickHashTag(text);
                    }
                    Util.log("Search", "OnClick Text : " + text);
                }
            });
            flexboxlayout.addView(tagView);
        }
    }

    public void setListView() {
        newsItems = new ArrayList<NewsItem>();
        refresh.setRefreshing(false);
        // Pull-to-refresh is switched off; more results are fetched by the scroll listener below,
        // not by a refresh gesture.
        refresh.setEnabled(false);
        refresh.setChildView(lv);
        refresh.setOnLoadListener(this);
        // The adapter starts with an empty list, which UpDateList later replaces.
        adapter = new SearchAdapter(mContext, newsItems);
        lv.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Util.hideKeyboard((MainActivity) context);
                // The whole current list and the tapped position are passed on, so the content
                // page can page through every result.
                act.showNewsContentFrag(newsItems, position);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The end check runs once the fling stops rather than on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // check scroll to the end
                    // Header and footer counts are subtracted so only data rows count. With no
                    // headers or footers and 20 items, a last visible position of 19 gives 19 >=
                    // 19, and loading starts.
                    if (lv.getLastVisiblePosition() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= adapter.getCount() - 1 && !isLoading) {
                        // The flag is set before the request so later idle events don't send
                        // duplicates; only UpDateList clears it.
                        isLoading = true;
                        reLoad();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void UpDateList(ArrayList<NewsItem> list) {
        if (adapter != null) {
            lv.setVisibility(View.VISIBLE);
            tagrl.setVisibility(View.GONE);
            // newsItems is swapped too, so the item click handler opens the new list rather than
            // the old one.
            newsItems = list;
            adapter.Update(newsItems);
            isLoading = false;
        }
    }

    public void reLoad(){
        // The post id of the last loaded item is the point to load more after, so the adapter list
        // must not be empty here.
        int last = adapter.getList().size() - 1;
        String post_id = String.valueOf(adapter.getList().get(last).getPost_id());
        Util.log("Last", "Last : " + post_id);
        if (Constant.searchFragment != null) {
            Constant.searchFragment.loadmore(post_id);
        }
    }

    public void setGV(boolean visible) {
        tagrl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void callApi() {

    }

    @Override
    public void onLoad() {

    }
}
