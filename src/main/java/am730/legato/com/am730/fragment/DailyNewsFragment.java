/*
 * Shows daily news as tabs over a ViewPager, one tab per category, for a date picked from a top
 * menu. On view creation it loads categories and dates from the local database, picks the date
 * index saved in preferences, and builds the pager from the database category list. It then
 * requests that date's content list; the response callback narrows menuItems to the categories
 * keyed under "main_post" and rebuilds pager and tabs. Picking a date in the top menu saves it and
 * repeats the request. Last ids from each response are kept per category in last_ids, and tab
 * changes and rebuilds report a screen view.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.DailyFragmentAdapter_V2;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.DailyDate;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DailyNewsFragment extends BaseFragment implements TopMenuCallback {

    ViewPager vp;

    TabLayout tl;
    View bottomLine;
    View view;

    ArrayList<MenuItem> menuItems;
    ArrayList<DailyDate> daily_date;
    DailyFragmentAdapter_V2 adapter;
    /**
     * Index into daily_date for the current date; stays 0 until getPosition finds the saved date
     * or the top menu sets it.
     */
    int position = 0;
    /**
     * Category id to last id reported by the API, filled by insertLastId and setLastId and read
     * back for requests made with isFirstTime false.
     */
    HashMap<Integer, Integer> last_ids = new HashMap<>();
    LayoutInflater inflater;
    ObservableListView botMenuList;

    public DailyNewsFragment() {
    }

    public static DailyNewsFragment newIntance() {
        return new DailyNewsFragment();
    }

    @Override
    protected void sendScreen() {
        super.sendScreen();
    }

    @Override
    public void setUpActionBar() {
        // Applies the daily colour to the action bar and the bottom toolbar before building the
        // date menu.
        act.setActionBarColor(R.color.daily);
        act.setUpBottomMenuToolBar(true, R.color.daily, getString(R.string.menu_dailynews));
        setUpTopMenu();
    }

    /**
     * daily_date must already be loaded by getCatData; dates with an empty string get no entry,
     * and each label reads as the date followed by its weekday in brackets.
     */
    private void setUpTopMenu() {
        ArrayList<MenuItem> menu_item = new ArrayList<>();
        for (int i = 0; i < daily_date.size(); i++) {
            if (!Util.isEmptyString(daily_date.get(i).getDate())) {
                menu_item.add(
                        new MenuItem(
                                Constant.NONE,
                                daily_date.get(i).getDate() + " (" +
                                        Util.DayOfTheWeek(daily_date.get(i).getDate()) + ")",
                                daily_date.get(i).getOrder()
                        )
                );
            }
        }
        // Refreshes position from the saved date so the menu opens on it.
        getPosition();
        // With no usable dates the top menu is not enabled at all.
        if (menu_item.size() > 0)
            act.enableTopMenu(position, menu_item, Util.colorIdToColorCode(context,
                    R.color.daily), true, this);
    }

    /**
     * Takes the first date equal to the saved one; with dates [A, B, C] and B saved, position
     * becomes 1. With nothing saved or no match, position keeps its earlier value.
     */
    public void getPosition() {
        String prefDate = Pref.getSelectedDailyDate(context);
        for (int i = 0; i < daily_date.size(); i++) {
            if (!Util.isEmptyString(prefDate) && daily_date.get(i).getDate().equals(prefDate)) {
                this.position = i;
                break;
            }
        }
    }

    /**
     * Returns null when there are no dates, which also makes GA skip sending.
     */
    public String getCurrentDate() {
        if (daily_date != null && daily_date.size() > 0)
            return daily_date.get(position).getDate();
        return null;
    }

    @Override
    public void callApi() {

    }

    @Override
    public void onTopMenuClicked(int pos) {
        // pos is used directly as an index into daily_date.
        this.position = pos;
        Pref.setSelectedDailyDate(context, getCurrentDate());
        // Only re-requests once setUpWithViewPager has created an adapter.
        if (adapter != null) {
            getAllDaily();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act.showAd(Constant.DAILYNEWS_ADV);
        AdvUtil.clearView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dailynews, container, false);
        ButterKnife.bind(this, view);
        this.inflater = inflater;
        // Categories and dates must be loaded first: getPosition and getCurrentDate read
        // daily_date, and setUpWithViewPager reads menuItems. The pager is built right away from
        // the full database list and rebuilt when the request's callback runs.
        getCatData();
        getPosition();
        getAllDaily();
        setUpWithViewPager();
        return view;
    }

    public void setUpWithViewPager() {
        // Returns without touching views when the fragment is not attached to an activity.
        if (!isAdded())
            return;
        // The old adapter is detached before the child views are removed and a new adapter is made
        // over the current menuItems.
        vp.setAdapter(null);
        vp.removeAllViews();
        adapter = new DailyFragmentAdapter_V2(getChildFragmentManager(), menuItems);
        vp.setAdapter(adapter);
        tl.removeAllTabs();
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem cat = menuItems.get(i);
            TabLayout.Tab tab = tl.newTab();
            View tabView = inflater.inflate(R.layout.custom_tab_view, null);
            tab.setCustomView(tabView);
            TextView tv = tabView.findViewById(R.id.tab_tv);
            tv.setText(cat.getName());
            // Only the first tab starts bold and sets the indicator and bottom line colour;
            // Color.parseColor throws IllegalArgumentException for a malformed colour code.
            if (i == 0) {
                tl.setSelectedTabIndicatorColor(Color.parseColor(cat.getColorCode()));
                bottomLine.setBackgroundColor(Color.parseColor(cat.getColorCode()));
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setTypeface(null, Typeface.NORMAL);
            }
            tv.setTextColor(Util.getThemeColor(context, R.attr.text_normal));
            tl.addTab(tab);
        }
        // The listener of an earlier build is dropped, so each rebuild leaves one.
        vp.clearOnPageChangeListeners();
        // Swiping the pager keeps the selected tab in step.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl));
        tl.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));

        // Selecting a tab bolds its label, recolours indicator and bottom line with that
        // category's colour, moves the pager and reports the screen.
        tl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = ButterKnife.findById(tab.getCustomView(), R.id.tab_tv);
                tv.setTypeface(null, Typeface.BOLD);
                tl.setSelectedTabIndicatorColor(
                        Color.parseColor(menuItems.get(tab.getPosition()).getColorCode()));
                bottomLine.setBackgroundColor(
                        Color.parseColor(menuItems.get(tab.getPosition()).getColorCode()));
                vp.setCurrentItem(tab.getPosition());
                GA();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = ButterKnife.findById(tab.getCustomView(), R.id.tab_tv);
                tv.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Reports the screen after every rebuild, including the one after the response arrives.
        GA();
    }

    public void getCatData() {
        menuItems = DataBaseHelper.getInstance(context).getNewsCategoriesWithOutColumn();
        daily_date = DataBaseHelper.getInstance(context).getDailyDate();
    }

    public void setLastId(int cat_id, int id) {
        last_ids.put(cat_id, id);
    }

    /**
     * Category 0 or an unknown id yields 0, the same value a first-time request sends; with
     * {5:120}, id 5 gives 120 and id 7 gives 0.
     */
    public int getLastId(int cat_id) {
        if (cat_id == 0 || last_ids.get(cat_id) == null)
            return 0;
        else
            return last_ids.get(cat_id);
    }

    /**
     * Each key is parsed as a category id; a value that is not an int is stored as 0, so
     * {"5":120,"7":"x"} stores 5→120 and 7→0. A non-numeric key throws NumberFormatException.
     */
    public void insertLastId(JSONObject object) {
        ArrayList<String> keys = Util.getJsonKey(object);
        Util.log("Last_id", object.toString());
        for (String key : keys) {
            int value = 0;
            try {
                value = object.getInt(key);
            } catch (JSONException e) {
            }
            setLastId(Integer.parseInt(key), value);
        }
    }

    /**
     * 用既時更新tab
     */
    public void getAllDaily() {
        // First-time request for category 0 with limit 20, so the last id sent is "0" and the
        // category is "0".
        callDailyNewsAPI(true, 0, 20, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int requestCode, int responseCode, JSONObject object) {
                try {
                    // The keys of "main_post" are category ids; database categories whose id is a
                    // key are kept in database order. A value of another type leaves an empty list
                    // and a pager with no tabs, and so does a missing key, through the
                    // JSONException branch.
                    if (object.get("main_post") instanceof JSONObject) {
                        JSONObject dataObj = object.getJSONObject("main_post");
                        ArrayList<String> keyList = Util.getJsonKeyArray(dataObj);

                        ArrayList<MenuItem> newMenuItems = new ArrayList<>();
                        ArrayList<MenuItem> menuItems =
                                DataBaseHelper.getInstance(context)
                                        .getNewsCategoriesWithOutColumn();

                        for (MenuItem currentItem : menuItems) {
                            if (keyList.contains(currentItem.getCategory_id())) {
                                newMenuItems.add(currentItem);
                            }
                        }
                        menuItems = newMenuItems;
                        // The local list shadows the field, so the field is assigned explicitly.
                        DailyNewsFragment.this.menuItems = menuItems;
                        setUpWithViewPager();
                    } else {
                        DailyNewsFragment.this.menuItems = new ArrayList<>();
                        DailyNewsFragment.this.setUpWithViewPager();
                    }
                } catch (JSONException e) {
                    DailyNewsFragment.this.menuItems = new ArrayList<>();
                    DailyNewsFragment.this.setUpWithViewPager();
                }
            }
        });
    }

    /**
     * Sends the date at position, the last id ("0" when isFirstTime, otherwise the stored id for
     * cat_id), the category and the limit.
     */
    public void callDailyNewsAPI(boolean isFirstTime, final int cat_id,
                                 int limit, final OnApiCallBack callBack) {
        APImodule.getInstance(context).getDailyContentList(
                getCurrentDate(),
                isFirstTime ? "0" : String.valueOf(getLastId(cat_id)),
                String.valueOf(cat_id), limit, new OnApiCallBack() {
                    @Override
                    public void ApiCallBack(int requestCode, int responseCode, JSONObject object) {
                        // Only response code 0 is handled; on any other code callBack is never
                        // called.
                        switch (responseCode) {
                            case 0:
                                try {
                                    // For category 0, "last_id" must be an object mapping
                                    // categories to ids; for a single category it is one int, and
                                    // optInt gives 0 when it is missing.
                                    if (cat_id == 0) {
                                        JSONObject last_id = object.getJSONObject("last_id");
                                        insertLastId(last_id);
                                    } else {
                                        int id = object.optInt("last_id");
                                        setLastId(cat_id, id);
                                    }
                                    // callBack runs only after the last ids are stored; a
                                    // JSONException is logged and skips callBack.
                                    if (callBack != null)
                                        callBack.ApiCallBack(requestCode, responseCode, object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Reports the current page's category and the current date.
     */
    public void GA() {
        String catId;
        try {
            // If menuItems is null or the pager index is past its end, for example 0 with no tabs,
            // the category falls back to "0".
            catId = menuItems.get(vp.getCurrentItem()).getCategory_id();
        } catch (NullPointerException e) {
            catId = "0";
        } catch (IndexOutOfBoundsException e) {
            catId = "0";
        }

        String date = getCurrentDate();
        // Sends only when an activity is present and a date exists, with the category name under
        // key 2 and the date under key 7.
        if (act != null && !Util.isEmptyString(date)) {
            HashMap<Integer, String> data = new HashMap<>();
            String name = DataBaseHelper.getInstance(context).getCategoryName(catId);
            data.put(2, name);
            data.put(7, date);
            act.sendScreen("日報", data);
        }
    }

    private void setUpBotmenu(ObservableListView scrollView, int contentHeight) {
        botMenuList = scrollView;
        // contentHeight is compared with the list height minus the bottom menu height. At or past that
        // point the bottom menu follows scrolling; otherwise it is fixed. It is shown in both
        // cases.
        if (contentHeight >= scrollView.getHeight() - act.getBotMenuHeight()) {
            act.setBotMenuObserver(botMenuList);
            act.showBottomMenuToolbar(true);
        } else {
            act.setBotMenuNotScrollable(botMenuList);
            act.showBottomMenuToolbar(true);
        }
        measureListHeightForBotMenu(contentHeight, botMenuList);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        setUpActionBar();
    }
}
