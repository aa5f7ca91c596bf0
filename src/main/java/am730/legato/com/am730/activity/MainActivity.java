package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.firebase.MyFirebaseAnalyticsHandler;
import am730.legato.com.am730.fragment.BaseFragment;
import am730.legato.com.am730.fragment.HomeFragment;
import am730.legato.com.am730.fragment.ThemePickingFragment;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.BotMenuObserver;
import am730.legato.com.am730.utility.ToolbarUtil;
import am730.legato.com.am730.utility.Util;

import android.os.Bundle;
import android.view.View;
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
    public static final int FRAG_NEWSPAPER = 1002;
    public static final int FRAG_PICK_THEME = 1022;
    public static final int FRAG_CONTENT_PAGER = 1026;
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
        analytics = new MyFirebaseAnalyticsHandler(this);

        findViewById(R.id.toolbar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (++SECRET_GESTURE == SECRET_GESTURE_TAPS) {
                    DataBaseHelper.viewDatabaseViaStetho(getApplication());
                }
            }
        });

        final int[] drawerIds = {FRAG_LANDING, FRAG_NEWSPAPER};
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.menu_child_mainpage), getString(R.string.menu_child_newspaper)}));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                setRootFragment(drawerIds[position], null);
            }
        });

        if (savedInstanceState == null) {
            setRootFragment(FRAG_LANDING, null);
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
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    public void addFragment(int fragId, Bundle bundle) {
        Fragment fragment = createFragment(fragId, bundle);
        if (fragment == null) return;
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
            fm.popBackStackImmediate();
            Fragment top = fm.findFragmentById(R.id.main_container);
            if (top instanceof BaseFragment) ((BaseFragment) top).onPopBack();
        } else {
            super.onBackPressed();
        }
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
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    public void disableTopMenu() {
        topMenuBtn.setVisibility(View.INVISIBLE);
    }

    public void dimBackgroundForTopMenu(boolean dim) {
        dimView.setVisibility(dim ? View.VISIBLE : View.GONE);
    }

    public void setUpBottomMenuToolBar(boolean isShow, int colorRes, String title, ObservableListView listView) {
        bottomMenu.setBackgroundColor(getResources().getColor(colorRes));
        bottomTitle.setText(title);
        showBottomMenuToolbar(isShow);
        setBotMenuObserver(listView);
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
}
