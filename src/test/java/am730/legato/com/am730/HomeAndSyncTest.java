/*
 * Tests the home screen, the category picker, the privacy notice and the launch-time sync under
 * Robolectric. Each test launches the splash screen through the driver, follows it to the main
 * activity, acts on views, settles the driver so replies and screen changes land, and then checks
 * what is shown and how many requests the driver recorded. screen and stories read the fragment in
 * the main container and the story names in the main list. relaunch resets the stored support-info
 * time so a second launch repeats the launch calls.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.fragment.HomeFragment;
import am730.legato.com.am730.fragment.ThemePickingFragment;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.SaveLandingBtn;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home list's paging and notice, the category picker's rules, and the sync on return. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSyncTest {
    /**
     * Created fresh for each test, so request counts start from zero in every test.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Runs before any launch, so every test starts from a state past the first launch.
        Pref.afterFirstLaunch(AppDriver.app());
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the driver is stopped either way.
        driver.stop();
    }

    private static Fragment screen(Activity main) {
        // Tests check this fragment's type to learn where a tap navigated.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static List<String> stories(Activity main) {
        // Reads through the adapter rather than the child views, so rows scrolled out of sight
        // still count. Items that are not NewsItem, such as header rows, and advertisement items
        // are skipped, so the sizes asserted below count stories only.
        ListAdapter adapter = ((ListView) main.findViewById(R.id.main_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewsItem && !((NewsItem) item).isAdv()) names.add(((NewsItem) item).getName());
        }
        return names;
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        HomeFragment home = (HomeFragment) screen(main);
        List<String> first = stories(main);
        assertEquals(20, first.size());

        // Asks for the next page; settle lets its reply reach the list before it is read.
        home.onLoad();
        driver.settle();
        List<String> more = stories(main);
        assertTrue(more.size() > 20);
        // The first page must stay in place and in order, with the new stories appended after it.
        assertEquals(first, more.subList(0, 20));
        // removeAll returns true if it removed anything, meaning a later story repeats one from
        // the first page. It edits more through the sublist view, which is not used again.
        assertFalse("a story shows twice: " + more, more.subList(20, more.size()).removeAll(first));

        home.onRefresh();
        driver.settle();
        assertEquals(first, stories(main));
        // Exactly two first-page requests: the one at launch and the one made by the refresh.
        assertEquals(2, driver.count("/0/0/landing/20"));
    }

    @Test
    public void tapOnTheHeaderRowOpensNoStory() {
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        ((ListView) main.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
        // Position 0 is the header row, clicked with a null view; the screen must stay on home.
        driver.settle();
        assertTrue(screen(main) instanceof HomeFragment);
    }

    /** Launches again as a user would a while later, when the launch calls run once more. */
    private Activity relaunch() {
        // A second launch soon after the first skips the launch calls; resetting the stored time
        // undoes that.
        Pref.setSupportInfoUT(AppDriver.app(), Pref.DefaultUT);
        return driver.follow(driver.launch(SplashActivity.class, null));
    }

    @Test
    public void acceptedNoticeStaysHiddenUntilThePolicyChanges() {
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        View notice = main.findViewById(R.id.gdpr_ll);
        // Shown on first launch; accepting hides it at once and it stays hidden on a relaunch.
        assertEquals(View.VISIBLE, notice.getVisibility());
        main.findViewById(R.id.gdpr_accept_btn).performClick();
        assertEquals(View.GONE, notice.getVisibility());

        assertEquals(View.GONE, relaunch().findViewById(R.id.gdpr_ll).getVisibility());

        // Changing the server's privacy-policy update time makes the notice show again on the next
        // launch.
        driver.server.data.getAsJsonObject("privacy_policy").addProperty("last_update", "2026-12-24 09:00:00");
        assertEquals(View.VISIBLE, relaunch().findViewById(R.id.gdpr_ll).getVisibility());
    }

    @Test
    public void freeHomeSlotOpensThePickerWhichNeedsThreeAndReplacesTheChoice() {
        // Two categories are stored before launch, so the third home slot is free.
        DataBaseHelper.getInstance(AppDriver.app()).InsertThreeBrother(new ArrayList<>(Arrays.asList(
                new SaveLandingBtn(2, 0), new SaveLandingBtn(5, 1))));
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        main.findViewById(R.id.unselect_btn3).performClick();
        driver.settle();
        assertTrue(screen(main) instanceof ThemePickingFragment);
        View picker = screen(main).getView();

        // The two stored categories are chosen already; a third tap on one of them frees its slot.
        GridView grid = picker.findViewById(R.id.theme_grid);
        // Deselecting one of the two leaves one chosen, so done is refused with a toast and the
        // picker stays open.
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.theme_done).performClick();
        assertEquals(AppDriver.app().getString(R.string.pick_three), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main) instanceof ThemePickingFragment);

        // Two more taps bring the choice to three, so done returns to home.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 6, 6);
        picker.findViewById(R.id.theme_done).performClick();
        driver.settle();
        assertTrue(screen(main) instanceof HomeFragment);
        List<String> shown = AppDriver.visibleText(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sports", "Business", "Lifestyle")));
        // The deselected category must no longer appear on home.
        assertFalse(shown.contains("World"));
    }

    @Test
    public void drawerSwitchesToTheNewspaperList() {
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
        driver.settle();
        // Drawer row 1 loads the newspaper list with one request.
        assertEquals(1, driver.count("/0/0/news/20"));
        List<String> shown = AppDriver.visibleText(main.getWindow().getDecorView());
        assertTrue(shown.contains(AppDriver.app().getString(R.string.menu_child_newspaper)));
        assertFalse(stories(main).isEmpty());
    }

    @Test
    public void returningToTheAppSyncsAgainButChangingScreensDoesNot() {
        // Built directly rather than through the driver, so the test holds the controller and can
        // drive the main activity's lifecycle.
        Robolectric.buildActivity(SplashActivity.class).setup();
        driver.settle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        driver.settle();
        assertEquals(1, driver.count("getMobileVersion"));
        assertEquals(1, driver.count("getSupportInfo"));

        // A new screen replacing another within the moment it takes is no trip to the background.
        main.pause();
        main.resume();
        driver.settle();
        assertEquals(1, driver.count("getMobileVersion"));

        // Away for longer than the delay; the support info synced last long ago.
        main.pause().stop();
        // Five seconds pass while the activity is stopped, longer than the delay mentioned above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Pref.setSupportInfoUT(AppDriver.app(), Pref.DefaultUT);
        main.start().resume();
        driver.settle();
        // All three launch calls run a second time on return.
        assertEquals(2, driver.count("getMobileVersion"));
        assertEquals(2, driver.count("getSupportInfo"));
        assertEquals(2, driver.count("getPrivacyPolicy"));
    }

    @Test
    public void relaunchWithinAMinuteSkipsTheLaunchCalls() {
        driver.follow(driver.launch(SplashActivity.class, null));
        // A back-to-back second launch still reaches MainActivity, but getSupportInfo stays at one
        // request.
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        assertTrue(main instanceof MainActivity);
        assertEquals(1, driver.count("getSupportInfo"));
    }
}
