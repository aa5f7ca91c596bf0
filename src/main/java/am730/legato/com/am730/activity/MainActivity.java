package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.firebase.MyFirebaseAnalyticsHandler;
import am730.legato.com.am730.fragment.BaseFragment;
import am730.legato.com.am730.fragment.HomeFragment;
import am730.legato.com.am730.fragment.ThemePickingFragment;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.utility.BotMenuObserver;
import am730.legato.com.am730.utility.ToolbarUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elmefen.AdControl;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main shell: top toolbar with the drawer, the fragment container, and the bottom menu bar
 * with the screen title. Fragments are opened by FRAG_ID, either as the new root
 * (setRootFragment) or on top of the current one (addFragment); HomeFragment is the first root.
 */
public class MainActivity extends BaseActivity {

    public static final int FRAG_LANDING = 1000;
    public static final int FRAG_VIDEO = 1001;
    public static final int FRAG_NEWSPAPER = 1002;
    public static final int FRAG_DAILY = 1003;
    public static final int FRAG_RANK = 1004;
    public static final int FRAG_ORIGINAL = 1005;
    public static final int FRAG_NEWS = 1008;
    public static final int FRAG_COUPON_LIST = 1009;
    public static final int FRAG_BOOKMARK = 1010;
    public static final int FRAG_COLUMN = 1015;
    public static final int FRAG_VIDEO_CHANNEL = 1017;
    public static final int FRAG_SEARCH = 1021;
    public static final int FRAG_PICK_THEME = 1022;
    public static final int FRAG_GAME = 1023;
    public static final int FRAG_CAMPAIGN = 1024;
    public static final int FRAG_COUPON = 1025;
    public static final int FRAG_CONTENT_PAGER = 1026;
    public static final int FRAG_ORIGINAL_DETAIL = 1027;
    public static final int FRAG_TNC = 1029;
    /** Drawer rows that open an activity rather than a fragment. */
    public static final int MENU_PUSH_SETTING = 2001;
    public static final int MENU_ACCOUNT = 2002;
    /** Taps on the toolbar title that open the database inspector. */
    private static final int SECRET_GESTURE_TAPS = 7;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private View topMenuBtn;
    private View dimView;
    private View bottomMenu;
    private TextView bottomTitle;
    public View bottomAdvContainer;
    private boolean bottomMenuShown = true;
    private int SECRET_GESTURE = 0;
    private AdControl crazyAd;
    private ListView drawerList;
    private final ArrayList<MenuItem> drawerItems = new ArrayList<>();
    private View shareBtn;
    private MyFirebaseAnalyticsHandler analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        topMenuBtn = findViewById(R.id.top_menu_btn);
        dimView = findViewById(R.id.dim_view);
        bottomMenu = findViewById(R.id.bottom_menu);
        bottomTitle = findViewById(R.id.bottom_title);
        bottomAdvContainer = findViewById(R.id.bottom_adv_container);
        shareBtn = findViewById(R.id.toolbar_share_btn);
        analytics = new MyFirebaseAnalyticsHandler(this);

        findViewById(R.id.toolbar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (++SECRET_GESTURE == SECRET_GESTURE_TAPS) {
                    DataBaseHelper.viewDatabaseViaStetho(getApplication());
                }
            }
        });

        drawerList = findViewById(R.id.drawer_list);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                onDrawerItem(drawerItems.get(position));
            }
        });
        buildDrawer();

        if (savedInstanceState == null) {
            setRootFragment(FRAG_LANDING, null);
            // [push: start]

        }
    }

    /**
     * The fragment for a FRAG_ID, or null for a screen that is not part of the app yet.
     */
    private Fragment createFragment(int fragId, Bundle bundle) {
        Fragment fragment;
        switch (fragId) {
            case FRAG_LANDING:
                fragment = new HomeFragment();
                break;
            case FRAG_NEWSPAPER:
                return HomeFragment.initNewsPaper();
            case FRAG_PICK_THEME:
                fragment = new ThemePickingFragment();
                break;
            // [lists]

            // [daily-rank-search]

            // [reader]

            // [gallery-bookmark]

            // [epaper]

            // [jetso]

            default:
                Util.log("MainActivity", "No screen for FRAG_ID " + fragId);
                return null;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setRootFragment(int fragId, Bundle bundle) {
        Fragment fragment = createFragment(fragId, bundle);
        if (fragment == null) return;
        disableTopMenu();
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    public void addFragment(int fragId, Bundle bundle) {
        Fragment fragment = createFragment(fragId, bundle);
        if (fragment == null) return;
        disableTopMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment)
                .addToBackStack(String.valueOf(fragId)).commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(R.id.main_container);
        if (current instanceof BaseFragment) ((BaseFragment) current).onBackPressed();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fm.getBackStackEntryCount() > 0) {
            disableTopMenu();
            fm.popBackStackImmediate();
            Fragment top = fm.findFragmentById(R.id.main_container);
            if (top instanceof BaseFragment) ((BaseFragment) top).onPopBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The drawer's rows: home, newspaper, the news categories, video and its channels, then the
     * sections that only the drawer opens. Rebuilt each time it opens, as the categories and the
     * account change.
     */
    private void buildDrawer() {
        drawerItems.clear();
        DataBaseHelper db = DataBaseHelper.getInstance(this);
        drawerItems.add(new MenuItem(getString(R.string.menu_child_mainpage), FRAG_LANDING));
        drawerItems.add(new MenuItem(getString(R.string.menu_child_newspaper), FRAG_NEWSPAPER));
        drawerItems.addAll(db.getNewsCategories());
        drawerItems.add(new MenuItem(getString(R.string.menu_video), FRAG_VIDEO));
        drawerItems.addAll(db.getSupCategories("9", FRAG_VIDEO_CHANNEL));
        drawerItems.add(new MenuItem(getString(R.string.menu_dailynews), FRAG_DAILY));
        drawerItems.add(new MenuItem(getString(R.string.menu_child_rank), FRAG_RANK));
        drawerItems.add(new MenuItem(getString(R.string.menu_search), FRAG_SEARCH));
        drawerItems.add(new MenuItem(getString(R.string.menu_epaper), FRAG_ORIGINAL));
        drawerItems.add(new MenuItem(getString(R.string.menu_jetso), FRAG_COUPON_LIST));
        drawerItems.add(new MenuItem(getString(R.string.menu_bookmark), FRAG_BOOKMARK));
        drawerItems.add(new MenuItem(getString(R.string.menu_push_setting), MENU_PUSH_SETTING));
        drawerItems.add(new MenuItem(getString(R.string.menu_account), MENU_ACCOUNT));
        // [account: drawer row]

        ArrayList<String> names = new ArrayList<>();
        for (MenuItem item : drawerItems) names.add(item.getName());
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void onDrawerItem(MenuItem item) {
        switch (item.getFRAG_ID()) {
            // [push: drawer]

            // [account: drawer]

            default:
                setRootFragment(item.getFRAG_ID(), item.getBundle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // [gallery-bookmark: result]

        // [jetso: result]

        // [account: result]

    }

    public void showNewsContentFrag(ArrayList<NewsItem> newsItems, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("NEWS_LIST", newsItems);
        bundle.putInt("POSITION", position);
        addFragment(FRAG_CONTENT_PAGER, bundle);
    }

    public void showNewsContentFrag(NewsItem newsItem, boolean isPush) {
        ArrayList<NewsItem> newsItems = new ArrayList<>();
        newsItems.add(newsItem);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("NEWS_LIST", newsItems);
        bundle.putInt("POSITION", 0);
        bundle.putBoolean("PUSH", isPush);
        addFragment(FRAG_CONTENT_PAGER, bundle);
    }

    /**
     * Loads the section's full-screen ad and shows it once loaded.
     */
    public void showAd(String sid) {
        crazyAd = new AdControl(this);
        crazyAd.setOnPMAdListener(new AdControl.OnPMAdListener() {
            @Override
            public void onFeedCompleted() {
            }

            @Override
            public void onFailedToLoad(Exception ex) {
            }

            @Override
            public void onAdLoadCompleted() {
                crazyAd.showAd();
            }

            @Override
            public void onBrowserClosed() {
            }
        });
        crazyAd.setSID(sid);
    }

    public void sendScreen(String screenName, HashMap<Integer, String> dimensions) {
        analytics.sendScreenFirebase(screenName, dimensions);
    }

    public void sendEvent(String category, String action, String label, HashMap<Integer, String> dimensions) {
        analytics.sendEventFirebase(category, action, label, dimensions);
    }

    public void resetSECRET_GESTURE() {
        SECRET_GESTURE = 0;
    }

    public void setActionBarColor(int colorRes) {
        ToolbarUtil.setActionBarColor(drawerLayout, toolbar, this, colorRes, null);
    }

    public void setActionBarColor(String colorString) {
        ToolbarUtil.setActionBarColor(drawerLayout, toolbar, this, 0, colorString);
    }

    /**
     * Shows the drawer button in the toolbar; the drawer opens by the button only.
     */
    public void setDrawer() {
        ToolbarUtil.setSwipeForDrawer(drawerLayout, false);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildDrawer();
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    public void enableTopMenu(int selectPos, ArrayList<MenuItem> items, String tintColor, boolean halfWidth, TopMenuCallback callback) {
        ToolbarUtil.enableTopMenu(selectPos, this, topMenuBtn, items, tintColor, halfWidth, callback);
    }

    public void setTopMenuCurrentPosition(int selectPos) {
        ToolbarUtil.setTopMenuCurrentPosition(selectPos);
    }

    public void disableTopMenu() {
        topMenuBtn.setVisibility(View.INVISIBLE);
        shareBtn.setVisibility(View.GONE);
    }

    public void enableBackButton(boolean isBackArrow) {
        ToolbarUtil.enableBackButton(this, toolbar, drawerLayout, isBackArrow);
    }

    public void enableBackButton(boolean isBackArrow, View.OnClickListener listener) {
        ToolbarUtil.enableBackButton(this, toolbar, drawerLayout, isBackArrow, listener);
    }

    public void showShareButton(boolean show) {
        shareBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showToolbarShareBtn() {
        showShareButton(true);
    }

    public void showToolbarShareBtn(View.OnClickListener listener) {
        shareBtn.setOnClickListener(listener);
        showShareButton(true);
    }

    /** Drops the section ad that showAd loaded, if it is still there. */
    public void clearCrazyAd() {
        if (crazyAd != null) {
            crazyAd.destroyAd();
            crazyAd = null;
        }
    }

    public int getAdvHeight() {
        return bottomAdvContainer.getHeight();
    }

    public void clearBottomContentAdv() {
        ((ViewGroup) bottomAdvContainer).removeAllViews();
    }

    public void dimBackgroundForTopMenu(boolean dim) {
        dimView.setVisibility(dim ? View.VISIBLE : View.GONE);
    }

    public void setUpBottomMenuToolBar(boolean isShow, int colorRes, String title, ObservableListView listView) {
        setUpBottomMenuToolBar(isShow, colorRes, title);
        setBotMenuObserver(listView);
    }

    public void setUpBottomMenuToolBar(boolean isShow, int colorRes, String title) {
        setUpBottomMenuToolBar(isShow, colorRes == 0 ? null : Util.colorIdToColorCode(this, colorRes), title);
    }

    public void setUpBottomMenuToolBar(boolean isShow, String hexColor, String title, ObservableListView listView) {
        setUpBottomMenuToolBar(isShow, hexColor, title);
        setBotMenuObserver(listView);
    }

    public void setUpBottomMenuToolBar(boolean isShow, String hexColor, String title) {
        bottomMenu.setVisibility(View.VISIBLE);
        if (hexColor != null) changeBottomMenuToolBarColor(hexColor);
        changeBottomMenuToolBarTitle(title);
        showBottomMenuToolbar(isShow);
    }

    public void changeBottomMenuToolBarTitle(String title) {
        bottomTitle.setText(title);
    }

    public void changeBottomMenuToolBarColor(String hexColor) {
        bottomMenu.setBackgroundColor(Util.myParseColor(hexColor));
    }

    /** Keeps the bottom menu in place while this list scrolls. */
    public void setBotMenuNotScrollable(ObservableListView listView) {
        listView.setScrollViewCallbacks(null);
        showBottomMenuToolbar(true);
    }

    public void disableBottomMenu() {
        showBottomMenuToolbar(false);
        bottomMenu.setVisibility(View.GONE);
    }

    public void setBotMenuObserver(Scrollable scrollable) {
        scrollable.setScrollViewCallbacks(new BotMenuObserver(this));
    }

    public void showBottomMenuToolbar(boolean isShow) {
        bottomMenuShown = isShow;
        ToolbarUtil.showBottomMenuToolbar(isShow, bottomMenu);
    }

    public boolean isBottomMenuShown() {
        return bottomMenuShown;
    }

    public void hideBotMenu() {
        showBottomMenuToolbar(false);
    }

    public int getActionBarHeight() {
        return toolbar.getHeight();
    }

    public int getBotMenuHeight() {
        return bottomMenu.getHeight();
    }

    // [reader: members]

    // [gallery-bookmark: members]

    // [epaper: members]

    // [jetso: members]

    // [account: members]

    // [push: members]
}
