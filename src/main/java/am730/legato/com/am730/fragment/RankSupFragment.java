/*
 * Shows one ranking list page inside RankFragment's pager, choosing its rows from the database by
 * the page index passed in the "PAGER" argument. Loading waits until the page is visible.
 * setUserVisibleHint loads at once when the fragment is already resumed; otherwise it flags the
 * page so onCreateView loads when the view is built. Each load refills rankItems, attaches a new
 * RankSupAdapter, lets the parent show its bottom menu and registers scroll callbacks. Row taps
 * open either the news reader or a hashtag search, and scroll direction is forwarded to the parent
 * through ScrollCallback.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.RankSupAdapter;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;

public class RankSupFragment extends BaseFragment implements ListHeightObserver, ObservableScrollViewCallbacks {

    private static final String TAG = RankSupFragment.class.getSimpleName();

    ObservableListView lv;
    private View view, header;
    private ScrollCallback scrollCallback;
    private RankSupAdapter adapter;

    /**
     * Zero-based page index; getData and the click handler add 1 and switch on values 1 to 4.
     */
    private int current_page = 0;
    ArrayList<NewsItem> rankItems = new ArrayList<>();
    int post_type = 0;

    /**
     * Implemented by the parent fragment; onAttach rejects any other parent.
     */
    public interface ScrollCallback{
        void initToolbar();
        void onScrollUp();
        void onScrollDown();
    }

    /**
     * These flags carry visibility between setUserVisibleHint and onCreateView, since the hint can
     * arrive before or after the view exists.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    public RankSupFragment(){
    }

    public static RankSupFragment newIntance(int position){
        RankSupFragment fragment = new RankSupFragment();
        Bundle b = new Bundle();
        b.putInt("PAGER", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b != null){
            current_page = b.getInt("PAGER", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_sup_fragment, container, false);
        ButterKnife.bind(this, view);
        // Loads only when the page was marked visible before it was resumed; if setUserVisibleHint
        // already loaded it, fragmentResume is true and this is skipped.
        if(!fragmentResume && fragmentVisible){
            getData();
            setUpListView();
            // scrollCallback is set in onAttach, which runs before onCreateView, so it is non-null
            // here.
            scrollCallback.initToolbar();
            setScrollViewCallback();
            Log.i("TestAdv", "getData From onCreateView and the current page number is " + current_page);
        }
        return view;
    }

    public class HeaderViewHolder{
        ImageView big_image;
        View cat_bar;
        TextView news_title;
        TextView cat_title;
    }

    public void getData(){
        rankItems.clear();

        // Maps page index to rows. For example, index 2 becomes case 3, which loads columns and
        // sets post_type 200. Case 4 keeps the previous post_type, and any other index leaves the
        // list empty.
        switch(current_page + 1){
            case 1:
                rankItems.addAll(DataBaseHelper.getInstance(context).getRankingItems(1));
                post_type = 300;
                break;
            case 2:
                rankItems.addAll(DataBaseHelper.getInstance(context).getRankingItems(2));
                post_type = 100;
                break;
            case 3:
                rankItems.addAll(DataBaseHelper.getInstance(context).getRankingColumns());
                post_type = 200;
                break;
            case 4:
               rankItems.addAll(DataBaseHelper.getInstance(context).getRankingItems(4));
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible and resumed: the view already exists, so the page loads now, and fragmentResume
        // is marked so onCreateView will not load again.
        if (isVisibleToUser && this.isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            getData();
            setUpListView();
            scrollCallback.initToolbar();
            setScrollViewCallback();
            Log.i("TestAdv", "getData From setUservisibleHint");
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    public void setUpListView(){
        // Each call builds a fresh adapter over rankItems, replacing any earlier one.
        adapter = new RankSupAdapter(context, current_page, rankItems, this);
        lv.setAdapter(adapter);
        lv.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(rankItems.get(position).isAdv())
                    return;
                Bundle b = new Bundle();
                switch(current_page+1){
                    case 1:
                    case 2:
                    case 3:
                        // Pages 1 to 3 open the news reader with the whole list and the tapped
                        // position.
                        act.showNewsContentFrag(rankItems, position);
                        break;
                    case 4:
                        String search = ((TextView)ButterKnife.findById(view, R.id.rank_title)).getText().toString();
                        // Takes the text after the first '#', so "#abc" gives "abc"; with no '#',
                        // indexOf returns -1 and the whole title is used.
                        String searchText = search.substring(search.indexOf("#") + 1);
                        Util.log("Ranking Sub", "searchText : " + searchText);
                        b.putBoolean(Constant.AutoSearch, true);
                        b.putString(Constant.RankSearch, searchText);
                        b.putInt(Constant.RankTab, Constant.rank_hastag);
                        act.addFragment(MainActivity.FRAG_SEARCH, b);
                        break;
                }
            }
        });
    }

    private void setScrollViewCallback(){
        lv.setScrollViewCallbacks(this);
    }

    @Override
    public void setUpActionBar() {

    }
    @Override
    public void callApi() {

    }

    @Override
    public void onListHeightMeasured() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the parent is not a ScrollCallback, so the cast below cannot fail.
        if(!(getParentFragment() instanceof ScrollCallback)){
            throw new RuntimeException("The parent fragment must implement ScrollCallback");
        }
        scrollCallback = (ScrollCallback) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that scroll events after detaching are dropped by the null checks below.
        scrollCallback = null;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState state) {
        // An UP gesture asks the parent to hide the bottom menu and DOWN asks it to show it; other
        // states are ignored.
        if(state == ScrollState.UP){
            if(scrollCallback != null){
                scrollCallback.onScrollUp();
            }
        }else if(state == ScrollState.DOWN){
            if(scrollCallback != null){
                scrollCallback.onScrollDown();
            }
        }
    }
}
