/*
 * Hosts the ranking screen, a tab layout over a view pager whose pages are built only after the
 * ranking API call reports success. onCreateView inflates the layout, binds vp and tl, and
 * captures the inflater and context that callApi and setupWithViewPager later read. ApiCallBack
 * then fills the tab titles, builds styled custom tabs and links tab and pager selection. Child
 * pages report list scrolling through ScrollCallback, which this fragment turns into showing or
 * hiding the activity's bottom menu toolbar.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.RankFragmentAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Constant;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RankFragment extends BaseFragment implements OnApiCallBack, RankSupFragment.ScrollCallback{

    private static final String TAG = RankFragment.class.getSimpleName();

    private View view;
    ViewPager vp;
    TabLayout tl;

    private Context context;
    private LayoutInflater inflater;
    private ObservableListView botMenuList;

    /**
     * Tab index passed through newIntance; stays 0 when the fragment has no arguments.
     */
    private int position = 0;

    public static RankFragment newIntance(int position) {
        RankFragment fragment = new RankFragment();
        Bundle b = new Bundle();
        b.putInt("POSITION",position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "RankFragment on Destory");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "RankFragment on Resume"  );
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b != null){
            position = b.getInt("POSITION");
        }
        // The ranking advertisement is requested when the fragment is created, before its view
        // exists.
        act.showAd(Constant.RANK_ADV);
    }

    @Override
    protected void sendScreen(){
        super.sendScreen();
        HashMap<Integer, String>map = new HashMap<>();
        act.sendScreen("Ranking", map);
    }

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.rank);
        act.disableTopMenu();
        act.setUpBottomMenuToolBar(true,
                R.color.rank,
                getString(R.string.menu_child_rank));
    }

    @Override
    public void callApi(){
        APImodule.getInstance(context).getRankingResult(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_fragment, container, false);
        this.inflater = inflater;
        context = getActivity();
        ButterKnife.bind(this,view);
        return view;
    }

    public void setupWithViewPager(final ViewPager vp, LayoutInflater inflater) {
        final ArrayList<String> titles = new ArrayList<>();
        // The adapter receives the titles list before it is filled; the titles added below are
        // what the loop turns into tabs.
        RankFragmentAdapter adapter = new RankFragmentAdapter(getChildFragmentManager(), titles);
        // If a lookup throws IllegalStateException, the titles added before it are kept, so fewer
        // than four tabs may be built.
        try{
            titles.add(context.getString(R.string.menu_video));
            titles.add(context.getString(R.string.menu_news));
            titles.add(DataBaseHelper.getInstance(context).getColumnTitle(context));
            titles.add(context.getString(R.string.rank_hash));
        }catch(IllegalStateException e){
        }

        vp.setAdapter(adapter);
        // Existing tabs are cleared first so a repeated successful API callback does not append a
        // second set.
        tl.removeAllTabs();

        for(int i = 0; i < titles.size(); i ++){
            TabLayout.Tab tab = tl.newTab();
            View customView = inflater.inflate(R.layout.custom_tab_view, null);
            tab.setCustomView(customView);
            TextView tv = customView.findViewById(R.id.tab_tv);
            tv.setText(titles.get(i));
            // Only the first tab starts highlighted (animbar colour, bold), matching the pager's
            // initial page 0; the selection listener below restyles tabs as selection moves.
            if(i == 0){
                tv.setTextColor(context.getResources().getColor(R.color.animbar));
                tv.setTypeface(null, Typeface.BOLD);
            }else{
                tv.setTextColor(context.getResources().getColor(R.color.white));
            }
            tl.addTab(tab);
        }
        // Swiping the pager moves the tab selection, which then fires the selection listener
        // below.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl));
        tl.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));
        // Restyles the newly selected and unselected tabs and moves the pager to the selected tab,
        // so taps and swipes both keep text colour and page in step.
        tl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = ButterKnife.findById(tab.getCustomView(), R.id.tab_tv);
                tv.setTextColor(context.getResources().getColor(R.color.animbar));
                tv.setTypeface(null, Typeface.BOLD);
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = ButterKnife.findById(tab.getCustomView(), R.id.tab_tv);
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // Returning from the back stack reapplies the ranking colour and the bottom menu title.
        setUpActionBar();
    }

    @Override
    public void ApiCallBack(int type, int status, JSONObject result){
        // Tabs are built only when the callback reports type 15 with status 0; every other type or
        // status is ignored.
        if(type == 15 && status == 0){
            setupWithViewPager(vp, inflater);
        }
    }

    @Override
    public void onScrollDown() {
        // Scrolling down in a child list shows the bottom menu; the state check avoids re-showing
        // it when it is already visible.
        if(!act.isBottomMenuShown()){
            act.showBottomMenuToolbar(true);
        }
    }

    @Override
    public void onScrollUp() {
        if(act.isBottomMenuShown()){
            act.showBottomMenuToolbar(false);
        }
    }

    @Override
    public void initToolbar(){
        // Called by a child page when it sets up its list, so each page starts with the bottom
        // menu visible.
        if(!act.isBottomMenuShown()){
            act.showBottomMenuToolbar(true);
        }
    }
}
