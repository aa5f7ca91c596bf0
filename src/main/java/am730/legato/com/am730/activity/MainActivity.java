/*
 * Hosts the app's screens as fragments in one container, framed by a toolbar, a navigation drawer
 * and a bottom menu bar that each fragment sets up through the public methods. createFragment
 * builds a fragment from a FRAG_ID. setRootFragment empties the back stack and replaces the
 * container, addFragment hides the current fragment and stacks the new one on top, and
 * onBackPressed unwinds that stack. Both open paths first hide the top menu and the toolbar share
 * button, so each screen turns on only what it needs. Results of started activities come back
 * through onActivityResult and act on whichever fragment is in the container at that time.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.firebase.MyFirebaseAnalyticsHandler;
import am730.legato.com.am730.fragment.Amvideo_ChannelFragment;
import am730.legato.com.am730.fragment.Amvideo_fragment;
import am730.legato.com.am730.fragment.BaseFragment;
import am730.legato.com.am730.fragment.BookmarkFragment;
import am730.legato.com.am730.fragment.ColumnsFragment;
import am730.legato.com.am730.fragment.CouponFragment;
import am730.legato.com.am730.fragment.DailyNewsFragment;
import am730.legato.com.am730.fragment.HomeFragment;
import am730.legato.com.am730.fragment.NewsFragment;
import am730.legato.com.am730.fragment.OriginalDetailFragment;
import am730.legato.com.am730.fragment.OriginalVersionFragment;
import am730.legato.com.am730.fragment.RankFragment;
import am730.legato.com.am730.fragment.SearchFragment;
import am730.legato.com.am730.fragment.ThemePickingFragment;
import am730.legato.com.am730.fragment.jetso.CampaignContentFragment;
import am730.legato.com.am730.fragment.jetso.CouponContentFragment;
import am730.legato.com.am730.fragment.jetso.GameContentFragment;
import am730.legato.com.am730.fragment.jetso.JetsoContentFragment;
import am730.legato.com.am730.fragment.jetso.TncContentFragment;
import am730.legato.com.am730.fragment.newsContent.ContentPagerFragment;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.utility.BotMenuObserver;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Speaker;
import am730.legato.com.am730.utility.ToolbarUtil;
import am730.legato.com.am730.utility.Util;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentTransaction;

import com.elmefen.AdControl;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main shell: top toolbar with the drawer, the fragment container, and the bottom menu bar
 * with the screen title. Fragments are opened by FRAG_ID, either as the new root
 * (setRootFragment) or on top of the current one (addFragment); HomeFragment is the first root.
 */
public class MainActivity extends BaseActivity {

    /**
     * FRAG_ID values that createFragment turns into fragments. Drawer MenuItems and openPushOrLink
     * pass them in, and addFragment uses an id's decimal text as the name of its back stack entry.
     */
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
    /**
     * Also the request code for LoginActivity, so that onActivityResult can tell a login result
     * apart.
     */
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
    /**
     * Written only by showBottomMenuToolbar and read through isBottomMenuShown.
     */
    private boolean bottomMenuShown = true;
    /**
     * Counts toolbar title taps. It is never reset by this class itself, only by
     * resetSECRET_GESTURE.
     */
    private int SECRET_GESTURE = 0;
    /**
     * The ad made by the latest showAd call. The listener shows it, and clearCrazyAd destroys it
     * and clears the field.
     */
    private AdControl crazyAd;
    private ListView drawerList;
    /**
     * Kept in the same order as the drawer list's rows, so a row position is also an index into
     * this list.
     */
    private final ArrayList<MenuItem> drawerItems = new ArrayList<>();
    private View shareBtn;
    /**
     * Firebase side of sendScreen and sendEvent; the GA side goes through the Application's
     * tracker.
     */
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
                // Pre-increment with ==: the inspector opens on exactly the seventh tap. Later
                // taps do nothing until the counter is reset to 0.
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
                // The drawer closes before the row is handled, so a new root fragment does not
                // appear behind an open drawer.
                onDrawerItem(drawerItems.get(position));
            }
        });
        buildDrawer();

        // On recreation the FragmentManager restores the fragments it had. Running this again
        // would stack a second Home and reopen the push or link.
        if (savedInstanceState == null) {
            // The root goes in first, so a pushed or linked screen added by openPushOrLink sits on
            // the back stack above Home, and Back returns to Home.
            setRootFragment(FRAG_LANDING, null);
            openPushOrLink(getIntent());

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
                // Returned straight away, so the bundle is not set on this fragment as it is on
                // the others.
                return HomeFragment.initNewsPaper();
            case FRAG_PICK_THEME:
                fragment = new ThemePickingFragment();
                break;
            case FRAG_VIDEO:
                fragment = new Amvideo_fragment();
                break;
            case FRAG_NEWS:
                fragment = NewsFragment.newIntance();
                break;
            case FRAG_COLUMN:
                fragment = new ColumnsFragment();
                break;
            case FRAG_VIDEO_CHANNEL:
                fragment = new Amvideo_ChannelFragment();
                break;

            case FRAG_DAILY:
                fragment = new DailyNewsFragment();
                break;
            case FRAG_RANK:
                fragment = new RankFragment();
                break;
            case FRAG_SEARCH:
                fragment = new SearchFragment();
                break;

            case FRAG_CONTENT_PAGER:
                fragment = new ContentPagerFragment();
                break;

            case FRAG_BOOKMARK:
                fragment = new BookmarkFragment();
                break;

            case FRAG_ORIGINAL:
                fragment = new OriginalVersionFragment();
                break;
            case FRAG_ORIGINAL_DETAIL:
                fragment = new OriginalDetailFragment();
                break;

            case FRAG_COUPON_LIST:
                fragment = new CouponFragment();
                break;
            case FRAG_GAME:
                fragment = new GameContentFragment();
                break;
            case FRAG_CAMPAIGN:
                fragment = new CampaignContentFragment();
                break;
            case FRAG_COUPON:
                fragment = new CouponContentFragment();
                break;
            case FRAG_TNC:
                fragment = new TncContentFragment();
                break;

            default:
                // Both callers return on null, leaving the current screen and the top menu as they
                // were.
                Util.log("MainActivity", "No screen for FRAG_ID " + fragId);
                return null;
        }
        // The bundle may be null; the fragment then has no arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by the drawer, by the QR and login results, and wherever a whole section is switched.
     * Anything stacked with addFragment is discarded.
     */
    public void setRootFragment(int fragId, Bundle bundle) {
        Fragment fragment = createFragment(fragId, bundle);
        if (fragment == null) return;
        disableTopMenu();
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. It runs synchronously, so
        // the replace below acts on the restored root.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    public void addFragment(int fragId, Bundle bundle) {
        Fragment fragment = createFragment(fragId, bundle);
        if (fragment == null) return;
        disableTopMenu();
        // The current screen is hidden, not replaced, so it keeps its view and state for Back.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment current = fm.findFragmentById(R.id.main_container);
        if (current != null) transaction.hide(current);
        // The entry is named by the id, for example "1026" for the content pager. Popping it
        // removes the new fragment and shows the hidden one again.
        transaction.add(R.id.main_container, fragment).addToBackStack(String.valueOf(fragId)).commit();
    }

    @Override
    public void onBackPressed() {
        // The current fragment's onBackPressed hook runs first on every Back press, even when the
        // press only closes the drawer.
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(R.id.main_container);
        if (current instanceof BaseFragment) ((BaseFragment) current).onBackPressed();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fm.getBackStackEntryCount() > 0) {
            disableTopMenu();
            // Immediate pop, so findFragmentById on the next line already returns the fragment
            // that is now visible.
            fm.popBackStackImmediate();
            Fragment top = fm.findFragmentById(R.id.main_container);
            // Tells the revealed fragment it is on top again, so it can set the toolbar and bottom
            // menu back up.
            if (top instanceof BaseFragment) ((BaseFragment) top).onPopBack();
        } else {
            // Nothing is stacked and the drawer is closed, so the default behaviour takes over and
            // closes the activity.
            super.onBackPressed();
        }
    }

    /**
     * The drawer's rows: home, newspaper, the news categories, video and its channels, then the
     * sections that only the drawer opens. Rebuilt each time it opens, as the categories and the
     * account change.
     */
    private void buildDrawer() {
        // Cleared first because this runs again on each drawer opening and after logout; without
        // it rows would be added twice.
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
        // The last row is always the account row added above; its label becomes the member's name,
        // or the login text for a guest.
        drawerItems.get(drawerItems.size() - 1).setName(db.checkUserLogin() ? db.getUserInfo().getName() : getString(R.string.d_login));

        ArrayList<String> names = new ArrayList<>();
        for (MenuItem item : drawerItems) names.add(item.getName());
        // Names are collected in the same order as drawerItems, which keeps row positions aligned
        // with the list.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void onDrawerItem(MenuItem item) {
        switch (item.getFRAG_ID()) {
            case MENU_PUSH_SETTING:
                startActivity(new Intent(this, PushTopicActivity.class));
                break;

            case MENU_ACCOUNT:
                onAccount();
                break;

            default:
                // Every other row carries a FRAG_ID and opens as a new root with the row's own
                // bundle.
                setRootFragment(item.getFRAG_ID(), item.getBundle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply from GalleryGridActivity. It is applied only if the story pager is still the
        // fragment in the container.
        if (requestCode == GALLERY_GRID_REQUEST && resultCode == RESULT_OK && data != null) {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (current instanceof ContentPagerFragment) {
                ContentPagerFragment reader =
                        (ContentPagerFragment) current;
                // GALLERY_COLLAPSE is checked first, so a reply that carries both extras collapses
                // the gallery and ignores the scroll position.
                if (data.getBooleanExtra("GALLERY_COLLAPSE", false))
                    reader.collaspeGallery();
                else if (data.hasExtra("GALLERY_SCROLL_TO"))
                    reader.scrollTo(data.getIntExtra("GALLERY_SCROLL_TO", 0));
            }
        }
        if (requestCode == 4732 && resultCode == RESULT_OK) {
            Util.showToast(this, R.string.donation_thanks);
        }

        if (requestCode == QR_SCAN_REQUEST && resultCode == RESULT_OK) {
            // SCAN_RESULT holds the scanned text, which the server checks before the coupon list
            // opens.
            APImodule.getInstance(this).ScanQRCode(data.getStringExtra("SCAN_RESULT"), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int apiTag, int returnCode, org.json.JSONObject jsonObject) {
                    // The scanned coupon is now stored as collected, so the collected tab shows it.
                    if (returnCode == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("MY_TAB", true);
                        // MY_TAB asks the coupon list to open on its collected tab, as a new root.
                        setRootFragment(FRAG_COUPON_LIST, bundle);
                    }
                }
            });
        }
        // A guest's entry was sent: the game's answer is cleared for the next one.
        if (requestCode == GuestFillInformationActivity.FLAG_INTENT_RETURN && resultCode == RESULT_OK) {
            // The answer is reset only when a JetsoContentFragment is still on screen.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (current instanceof JetsoContentFragment)
                ((JetsoContentFragment) current).resetChoiceAnswer();
        }

        if (requestCode == MENU_ACCOUNT && resultCode == LoginActivity.RESULT_PICK_LANDING) {
            // A login whose account has no favourite categories replaces everything with the theme
            // picker.
            setRootFragment(FRAG_PICK_THEME, null);
        }

    }

    /**
     * The pager gets the whole list and opens at position, so the user can swipe to the stories
     * around it.
     */
    public void showNewsContentFrag(ArrayList<NewsItem> newsItems, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("NEWS_LIST", newsItems);
        bundle.putInt("POSITION", position);
        addFragment(FRAG_CONTENT_PAGER, bundle);
    }

    /**
     * A one-story pager at position 0. PUSH tells the pager the story came from a push or a link.
     */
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
        // A new AdControl is made on each call and kept in crazyAd, so the listener below and
        // clearCrazyAd act on this one.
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
                // The ad is shown as soon as it finishes loading. A failed load or feed does
                // nothing, so no ad appears.
                crazyAd.showAd();
            }

            @Override
            public void onBrowserClosed() {
            }
        });
        crazyAd.setSID(sid);
    }

    /**
     * One screen view is sent to Firebase and the same one to GA; dimensions may be null.
     */
    public void sendScreen(String screenName, HashMap<Integer, String> dimensions) {
        analytics.sendScreenFirebase(screenName, dimensions);
        sendScreenGA(screenName, dimensions);
    }

    public void sendEvent(String category, String action, String label, HashMap<Integer, String> dimensions) {
        analytics.sendEventFirebase(category, action, label, dimensions);
        sendEventGA(category, action, label, dimensions);
    }

    public void resetSECRET_GESTURE() {
        // Lets a fragment restart the title-tap count, so another seven taps open the inspector
        // again.
        SECRET_GESTURE = 0;
    }

    public void setActionBarColor(int colorRes) {
        ToolbarUtil.setActionBarColor(drawerLayout, toolbar, this, colorRes, null);
    }

    public void setActionBarColor(String colorString) {
        ToolbarUtil.setActionBarColor(drawerLayout, toolbar, this, Constant.NONE, colorString);
    }

    /**
     * Shows the drawer button in the toolbar; the drawer opens by the button only.
     */
    public void setDrawer() {
        // Swiping is turned off, so the navigation button below is the only way to open the
        // drawer.
        ToolbarUtil.setSwipeForDrawer(drawerLayout, false);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt before opening, so categories and the account name read from the
                // database are current.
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
        // The top menu button becomes INVISIBLE and keeps its space in the toolbar; the share
        // button is GONE.
        topMenuBtn.setVisibility(View.INVISIBLE);
        shareBtn.setVisibility(View.GONE);
    }

    public void enableBackButton(boolean isBackArrow) {
        ToolbarUtil.enableBackButton(this, toolbar, drawerLayout, isBackArrow);
    }

    public void enableBackButton(boolean isBackArrow, View.OnClickListener listener) {
        ToolbarUtil.enableBackButton(this, toolbar, drawerLayout, isBackArrow, listener);
    }

    /** The reader's share button in the bottom bar. */
    public void showShareButton(boolean show) {
        // This is the reader's bottom-bar button, separate from the toolbar share button that
        // showToolbarShareBtn controls.
        findViewById(R.id.bottom_share_btn).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showToolbarShareBtn() {
        shareBtn.setVisibility(View.VISIBLE);
    }

    public void showToolbarShareBtn(View.OnClickListener listener) {
        shareBtn.setOnClickListener(listener);
        showToolbarShareBtn();
    }

    /** Drops the section ad that showAd loaded, if it is still there. */
    public void clearCrazyAd() {
        // Does nothing when no ad is held, so it can be called any number of times.
        if (crazyAd != null) {
            crazyAd.destroyAd();
            crazyAd = null;
        }
    }

    public int getAdvHeight() {
        return bottomAdvContainer.getHeight();
    }

    /**
     * Clears whatever ad views fragments put in the bottom container.
     */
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
        // A colorRes of 0 becomes a null hex colour, so the bar keeps its current colour and only
        // the title and visibility change.
        setUpBottomMenuToolBar(isShow, colorRes == 0 ? null : Util.colorIdToColorCode(this, colorRes), title);
    }

    public void setUpBottomMenuToolBar(boolean isShow, String hexColor, String title, ObservableListView listView) {
        setUpBottomMenuToolBar(isShow, hexColor, title);
        setBotMenuObserver(listView);
    }

    public void setUpBottomMenuToolBar(boolean isShow, String hexColor, String title) {
        bottomMenu.setVisibility(View.VISIBLE);
        // The reader tools are hidden here every time; only the reader's overload below shows them
        // again, after this call.
        findViewById(R.id.reader_tools).setVisibility(View.GONE);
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
        // A null callback removes any BotMenuObserver, so scrolling this list no longer hides the
        // menu; the menu is then shown.
        listView.setScrollViewCallbacks(null);
        showBottomMenuToolbar(true);
    }

    public void disableBottomMenu() {
        showBottomMenuToolbar(false);
        // Hidden first so bottomMenuShown is false, then removed from the layout.
        bottomMenu.setVisibility(View.GONE);
    }

    public void setBotMenuObserver(Scrollable scrollable) {
        // The observer gets this activity, so scrolling can show or hide the bottom menu through
        // these methods.
        scrollable.setScrollViewCallbacks(new BotMenuObserver(this));
    }

    public void showBottomMenuToolbar(boolean isShow) {
        // Stored before the change is animated, so isBottomMenuShown already returns the new
        // state.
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

    /** Made when SplashActivity found the text-to-speech data (extra CreateSpeaker); null otherwise. */
    private static Speaker speaker;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Static, so stopSpeak works without an instance. Any speaker from an earlier creation is
        // destroyed before it is replaced.
        if (speaker != null) speaker.destroy();
        // Made only when the starting intent asked for it; otherwise the field becomes null and
        // getSpeaker returns null.
        speaker = getIntent().getBooleanExtra("CreateSpeaker", false) ? new Speaker(this) : null;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    public static void stopSpeak() {
        // Safe to call when no speaker was made: it does nothing then.
        if (speaker != null) speaker.stop();
    }

    /**
     * The story reader's bar: title and colour as the other forms, plus its tools (read aloud, text
     * size, bookmark, share) when showTools is set.
     */
    public void setUpBottomMenuToolBar(boolean isShow, String hexColor, String title, boolean showTools, View.OnClickListener speak,
                                       View.OnClickListener size, View.OnClickListener bookmark, View.OnClickListener share) {
        setUpBottomMenuToolBar(isShow, hexColor, title);
        // Runs after the base form has hidden the tools, so showTools decides whether they end up
        // visible.
        findViewById(R.id.reader_tools).setVisibility(showTools ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottom_speak_btn).setOnClickListener(speak);
        findViewById(R.id.bottom_size_btn).setOnClickListener(size);
        findViewById(R.id.bottom_bookmark_btn).setOnClickListener(bookmark);
        findViewById(R.id.bottom_share_btn).setOnClickListener(share);
    }


    /**
     * Request code for GalleryGridActivity, matched in onActivityResult.
     */
    public static final int GALLERY_GRID_REQUEST = 4731;

    /**
     * Shows one story image full screen.
     */
    public void launchEnlargedImage(NewsContent image) {
        Intent intent = new Intent(this, EnlargeImagePagerActivity.class);
        intent.putExtra("ENLARGE_IMAGE", image);
        startActivity(intent);
        // Zero animations make the full-screen image appear with no transition; the other
        // launchers below do the same.
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the gallery images full screen, starting at pos.
     */
    public void launchEnlargedImage(ArrayList<NewsContent> images, int pos) {
        Intent intent = new Intent(this, EnlargeImagePagerActivity.class);
        intent.putParcelableArrayListExtra("ENLARGE_IMAGES", images);
        intent.putExtra("ENLARGE_IMAGE_PAGE_INDEX", pos);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the gallery grid; its choice comes back in onActivityResult.
     */
    public void launchGalleryGridActivity(NewsContent cover, ArrayList<NewsContent> images, int pos) {
        Intent intent = new Intent(this, GalleryGridActivity.class);
        intent.putExtra("GALLERY_COVER", cover);
        // The images are copied into an ArrayList, because putParcelableArrayListExtra needs one.
        intent.putParcelableArrayListExtra("GRID_IMAGES", new ArrayList<>(images));
        intent.putExtra("SELECTED_GRID_POS", pos);
        startActivityForResult(intent, GALLERY_GRID_REQUEST);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens an e-paper issue (bundle: ID, Title = publish date) in the page reader.
     */
    public void launchENewsPaperActivity(Bundle bundle) {
        // The e-paper reader is stacked on the current screen rather than made a root, so Back
        // returns to the issue list.
        addFragment(FRAG_ORIGINAL_DETAIL, bundle);
    }

    /** Request code of the QR scanner (the code ZXing's own integration uses). */
    public static final int QR_SCAN_REQUEST = 0x0000c0de;

    /**
     * Shows a coupon's barcode; with countDown (just redeemed) it closes itself after 60 s.
     */
    public void launchBarcodeActivity(boolean countDown, String barcodeImage) {
        Intent intent = new Intent(this, BarcodeActivity.class);
        intent.putExtra("BARCODE_IMAGE", barcodeImage);
        intent.putExtra("BARCODE_COUNT_DOWN", countDown);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the device's QR scanner through the ZXing scan intent; the scanned text comes back to
     * onActivityResult as SCAN_RESULT.
     */
    public void startQRCodeScanning() {
        // The scan intent's SCAN_RESULT extra is what the QR branch of onActivityResult sends to
        // the server.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        startActivityForResult(intent, QR_SCAN_REQUEST);
    }

    /**
     * The account row: log in, or for a member change the password (email accounts only) or log
     * out. A login whose account has no favourite categories yet opens the picker.
     */
    private void onAccount() {
        DataBaseHelper db = DataBaseHelper.getInstance(this);
        if (!db.checkUserLogin()) {
            // The account row's id is the request code, so a RESULT_PICK_LANDING from login opens
            // the theme picker.
            startActivityForResult(new Intent(this, LoginActivity.class), MENU_ACCOUNT);
            return;
        }
        final User user = db.getUserInfo();
        // Change password is offered only for email logins. Facebook and Apple accounts see logout
        // alone.
        final boolean email = db.checkLoginType() == Constant.LoginCase.Email;
        String[] items = email ? new String[]{getString(R.string.change_password), getString(R.string.logout)}
                : new String[]{getString(R.string.logout)};
        new AlertDialog.Builder(this).setTitle(user.getName()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For email, row 0 is change password and row 1 is logout. For the others, row 0
                // is logout, which the else branch handles.
                if (email && which == 0) {
                    startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
                } else {
                    APImodule.getInstance(MainActivity.this).logout(user.getMember_id(), user.getAc_token(), new OnApiCallBack() {
                        @Override
                        public void ApiCallBack(int apiTag, int returnCode, org.json.JSONObject jsonObject) {
                            // The drawer is rebuilt whatever the return code, so the account row
                            // shows the state now in the database.
                            buildDrawer();
                        }
                    });
                }
            }
        }).show();
    }

    /** The same screen view for the Application's GA tracker, the dimensions as custom dimensions. */
    private void sendScreenGA(String screenName, HashMap<Integer, String> dimensions) {
        Tracker tracker = ((Application) getApplication()).getDefaultTracker();
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (dimensions != null) {
            // Each map key is the custom dimension index and its value the text; a null map sends
            // the hit without them.
            for (Integer index : dimensions.keySet()) builder.setCustomDimension(index, dimensions.get(index));
        }
        tracker.send(builder.build());
    }

    /** The same event for the Application's GA tracker. */
    private void sendEventGA(String category, String action, String label, HashMap<Integer, String> dimensions) {
        // The event hit is built the same way as the screen view, with the same handling of custom
        // dimensions.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label);
        if (dimensions != null) {
            for (Integer index : dimensions.keySet()) builder.setCustomDimension(index, dimensions.get(index));
        }
        ((Application) getApplication()).getDefaultTracker().send(builder.build());
    }

    /**
     * Opens what SplashActivity handed on: a pushed item by its type (1 coupon, 2 game, 3 campaign,
     * as the jetso kinds are numbered; any other type is the post type of a story), or the story
     * that a shared link (share base URL + permalink) names.
     */
    private void openPushOrLink(Intent intent) {
        if (intent.getBooleanExtra("PUSH", false)) {
            // Both extras default to 0, so a push without a type goes to the story branch as
            // NewsItem(id, 0).
            int id = intent.getIntExtra("PUSH_ID", 0);
            int type = intent.getIntExtra("PUSH_TYPE", 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean("PUSH", true);
            switch (type) {
                case 1:
                    bundle.putString("COUPON_ID", String.valueOf(id));
                    addFragment(FRAG_COUPON, bundle);
                    break;
                case 2:
                    bundle.putString("GAME_ID", String.valueOf(id));
                    addFragment(FRAG_GAME, bundle);
                    break;
                case 3:
                    bundle.putString("CAMPAIGN_ID", String.valueOf(id));
                    addFragment(FRAG_CAMPAIGN, bundle);
                    break;
                default:
                    // Any type other than 1, 2 or 3 is taken as the story's post type and opens in
                    // a one-story pager.
                    showNewsContentFrag(new NewsItem(id, type), true);
            }
        } else if (intent.getData() != null) {
            String link = intent.getData().toString();
            String shareUrl = Pref.getShareUrl(this);
            // An empty share url is excluded before the prefix test, so no lookup is made then.
            // The permalink is the part of the link after the share url: a link made of the share
            // url and "abc" looks up "abc".
            NewsItem item = shareUrl.isEmpty() || !link.startsWith(shareUrl) ? null
                    : DataBaseHelper.getInstance(this).getPostByPermalink(link.substring(shareUrl.length()));
            // A link outside the site, or one whose permalink is not in the database, opens
            // nothing, and Home stays on screen.
            if (item != null) showNewsContentFrag(item, true);
        }
    }
}
