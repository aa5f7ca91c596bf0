/*
 * Checks each section list the drawer opens against the server's own data: expected names come
 * from the server's posts, filtered by a predicate, kept only when published, and sorted newest
 * first, then compared with the NewsItem names in the list's adapter with ad and header rows left
 * out. Tests load more by calling the fragment's load listener, switch sub-categories through the
 * top menu's popup, fail a refresh by routing the list request, and open a story then press Back
 * to see the list unchanged. driver.count checks how many times a request path was hit, so extra
 * or missing page loads show up.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.fragment.Amvideo_ChannelFragment;
import am730.legato.com.am730.fragment.Amvideo_fragment;
import am730.legato.com.am730.fragment.NewsFragment;
import am730.legato.com.am730.fragment.newsContent.ContentPagerFragment;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.demievil.library.RefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The section lists opened from the drawer: what each shows, load-more, the sub-category menu and back. */
@RunWith(RobolectricTestRunner.class)
public class SectionListsTest {
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // Every test starts from the activity that the launched splash hands over to.
        main = driver.follow(driver.launch(SplashActivity.class, null));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private Fragment screen() {
        // The section on screen is whatever fragment sits in main_container.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * The fragment itself is the load listener, so calling onLoad plays a scroll to the list's
     * end.
     */
    private void loadMore() {
        ((RefreshLayout.OnLoadListener) screen()).onLoad();
        driver.settle();
    }

    /** Taps the top menu's entry at this position. */
    private void topMenu(int position) {
        // The menu opens as a popup window, found as the newest popup the application showed.
        main.findViewById(R.id.top_menu_btn).performClick();
        PopupWindow menu = shadowOf((Application) AppDriver.app()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.top_menu_list)).performItemClick(null, position, position);
        // Settles so the sub-category's list request and reply finish.
        driver.settle();
    }

    /** The stories a list shows, header and ad rows left out. */
    private List<String> shown(int listId) {
        ListAdapter adapter = ((ListView) screen().getView().findViewById(listId)).getAdapter();
        List<String> names = new ArrayList<>();
        // A list with no adapter yet yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows that are not NewsItem, such as headers, and ad items are skipped, so only story
            // names are compared.
            if (item instanceof NewsItem && !((NewsItem) item).isAdv()) names.add(((NewsItem) item).getName());
        }
        return names;
    }

    /** Opens the list's first story, then Back: the list is as the user left it. */
    private void storyAndBack(int listId) {
        List<String> before = shown(listId);
        ListView list = screen().getView().findViewById(listId);
        // Skips leading header rows to the first story; a list with no NewsItem runs off the
        // adapter's end and throws.
        int position = 0;
        while (!(list.getAdapter().getItem(position) instanceof NewsItem)) position++;
        list.performItemClick(null, position, position);
        driver.settle();
        // The story must open in the content pager, replacing the list.
        assertTrue(screen() instanceof ContentPagerFragment);
        main.onBackPressed();
        driver.settle();
        // After Back, the list must hold the same stories in the same order.
        assertEquals(before, shown(listId));
    }

    /** A pull to refresh whose list request fails: the spinner stops all the same. */
    private void failedRefresh() {
        // Every later GET of api/getContentList on the CDN host gets the null result of this
        // handler.
        driver.server.route("GET", BackendServer.CDN_HOST, "api/getContentList", r -> null);
        RefreshLayout layout = screen().getView().findViewById(R.id.swipe_container);
        // The spinner is turned on by hand, since onRefresh is called directly rather than by a
        // pull gesture.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen()).onRefresh();
        driver.settle();
        // After the failed reply the spinner must be off.
        assertFalse(layout.isRefreshing());
    }

    private String text(int viewId) {
        return ((TextView) screen().getView().findViewById(viewId)).getText().toString();
    }

    /** The stand-in's stories of a section, newest first as it pages them. */
    private List<String> stored(Predicate<JsonObject> section) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : driver.server.data.getAsJsonArray("post")) {
            JsonObject p = e.getAsJsonObject();
            // A post counts as published when it has no status or its status is "1"; tests set "0"
            // to hide one.
            if (section.test(p) && (!p.has("status") || p.get("status").getAsString().equals("1"))) posts.add(p);
        }
        // Sorted by publish_date strings in descending order; the sort is stable, so posts with
        // the same date keep the data's order.
        posts.sort(Comparator.comparing((JsonObject p) -> p.get("publish_date").getAsString()).reversed());
        List<String> names = new ArrayList<>();
        for (JsonObject p : posts) names.add(p.get("name").getAsString());
        return names;
    }

    private static Predicate<JsonObject> is(String key, String... values) {
        // Every post tested must have the key; a missing key makes getAsString fail on null.
        return p -> List.of(values).contains(p.get(key).getAsString());
    }

    @Test
    public void newspaperListsTheNewsAndPages() {
        driver.openDrawerRow(main, AppDriver.app().getString(R.string.menu_child_newspaper));
        List<String> news = stored(is("post_type", "news", "column"));
        // The first page shows 20 stories, and one load-more brings the list to 35.
        assertEquals(news.subList(0, 20), shown(R.id.main_list));
        loadMore();
        assertEquals(news.subList(0, 35), shown(R.id.main_list));
        storyAndBack(R.id.main_list);
    }

    @Test
    public void newsCategoryListsItsStoriesAndPages() {
        // Clears video_length on every post in categories 3 and 11 before the section opens.
        for (JsonElement e : driver.server.data.getAsJsonArray("post"))
            if (is("category_id", "3", "11").test(e.getAsJsonObject())) e.getAsJsonObject().addProperty("video_length", "");
        driver.openDrawerRow(main, "Business");
        List<String> business = stored(is("category_id", "3", "11"));
        assertEquals(business.subList(0, 20), shown(R.id.news_list));
        loadMore();
        // One load-more shows every story of the category.
        assertEquals(business, shown(R.id.news_list));
        // That path must be requested exactly once, so load-more asked for one page only.
        assertEquals(1, driver.count("/0/3/news/20"));
        storyAndBack(R.id.news_list);
    }

    @Test
    public void newsCategoryRefreshThatFailsStopsTheSpinner() {
        driver.openDrawerRow(main, "Business");
        failedRefresh();
    }

    @Test
    public void newsCategoryDropsTheReplyForASubCategoryLeftBeforeItCame() {
        driver.openDrawerRow(main, "Business");
        ((NewsFragment) screen()).onTopMenuClicked(1);
        ((NewsFragment) screen()).onTopMenuClicked(0);
        driver.settle();
        assertEquals(stored(is("category_id", "3", "11")).subList(0, 20), shown(R.id.news_list));
    }

    @Test
    public void newsCategoryTopMenuSwitchesToASubCategory() {
        driver.openDrawerRow(main, "Business");
        topMenu(1);
        // Choosing the sub-category requests its list once and shows all its stories.
        assertEquals(1, driver.count("/0/11/news/20"));
        assertEquals(stored(is("category_id", "11")), shown(R.id.news_list));
        topMenu(0);
        // Position 0 goes back to the whole category's first page.
        assertEquals(stored(is("category_id", "3", "11")).subList(0, 20), shown(R.id.news_list));
    }

    @Test
    public void columnsListTheColumnsAndPage() {
        driver.openDrawerRow(main, "Columns");
        List<String> columns = stored(is("post_type", "column"));
        assertEquals(columns.subList(0, 20), shown(R.id.column_ls));
        loadMore();
        assertEquals(columns, shown(R.id.column_ls));
        storyAndBack(R.id.column_ls);
        // The third menu entry narrows the columns to category 22.
        topMenu(2);
        assertEquals(stored(is("category_id", "22")), shown(R.id.column_ls));
    }

    @Test
    public void columnsRefreshThatFailsKeepsTheShownRowsOpeningTheirStories() {
        driver.openDrawerRow(main, "Columns");
        // The rows from before the failed refresh stay, and tapping one still opens its story.
        failedRefresh();
        ListView list = screen().getView().findViewById(R.id.column_ls);
        int position = 0;
        while (!(list.getAdapter().getItem(position) instanceof NewsItem)) position++;
        String story = ((NewsItem) list.getAdapter().getItem(position)).getName();
        list.performItemClick(null, position, position);
        driver.settle();
        assertTrue(AppDriver.visibleText(main.findViewById(R.id.frag_pager)).contains(story));
    }

    @Test
    public void videoShowsTheNewestAboveTheListAndPages() {
        driver.openDrawerRow(main, AppDriver.app().getString(R.string.menu_video));
        List<String> videos = stored(is("post_type", "video"));
        // The newest video is shown above the list, in the title view.
        assertEquals(videos.get(0), text(R.id.news_title));
        // The list starts at the fourth newest video, so the three newest are not among its rows.
        assertEquals(videos.subList(3, 20), shown(R.id.video_ls));
        loadMore();
        assertEquals(videos.subList(3, videos.size()), shown(R.id.video_ls));
        // Load-more must request that path exactly once.
        assertEquals(1, driver.count("/0/video/12"));
        storyAndBack(R.id.video_ls);
    }

    @Test
    public void videoChannelShowsItsBannerTextAndVideosAndPages() {
        driver.openDrawerRow(main, "News Clips");
        List<String> clips = stored(is("category_id", "31"));
        // The channel's banner shows its description text.
        assertEquals("Short news videos", text(R.id.am_ch_text));
        assertEquals(clips.get(0), text(R.id.news_title));
        // Only the newest clip sits above the list; the list starts at the second newest.
        assertEquals(clips.subList(1, 20), shown(R.id.am_ch_ls));
        loadMore();
        assertEquals(clips.subList(1, clips.size()), shown(R.id.am_ch_ls));
    }

    @Test
    public void videoFirstLoadOfTwoStillPages() {
        List<String> videos = stored(is("post_type", "video"));
        List<JsonObject> later = new ArrayList<>();
        for (JsonElement e : driver.server.data.getAsJsonArray("post")) {
            JsonObject p = e.getAsJsonObject();
            // Collects every video from the third newest on, index 2 and later.
            if (videos.indexOf(p.get("name").getAsString()) >= 2 && is("post_type", "video").test(p)) later.add(p);
        }
        // Hidden while the section opens, so the first load returns only the two newest videos.
        later.forEach(p -> p.addProperty("status", "0"));
        driver.openDrawerRow(main, AppDriver.app().getString(R.string.menu_video));
        // Published again before load-more, so the next page has stories to bring.
        later.forEach(p -> p.addProperty("status", "1"));
        loadMore();
        // The list shows indexes 3 through 13, eleven stories, after one load-more that follows
        // the short first page.
        assertEquals(videos.subList(3, 14), shown(R.id.video_ls));
    }

    @Test
    public void videoChannelHeaderRowOpensNoStory() {
        driver.openDrawerRow(main, "News Clips");
        ((ListView) screen().getView().findViewById(R.id.am_ch_ls)).performItemClick(null, 0, 0);
        driver.settle();
        assertTrue(screen() instanceof Amvideo_ChannelFragment);
    }

    @Test
    public void videoChannelRefreshThatFailsStopsTheSpinnerAndTheFeaturedVideoStillOpens() {
        driver.openDrawerRow(main, "News Clips");
        failedRefresh();
        featuredOpens(stored(is("category_id", "31")).get(0));
    }

    @Test
    public void videoRefreshThatFailsStopsTheSpinnerAndTheFeaturedVideoStillOpens() {
        driver.openDrawerRow(main, AppDriver.app().getString(R.string.menu_video));
        failedRefresh();
        featuredOpens(stored(is("post_type", "video")).get(0));
    }

    /** A tap on the large video above the list opens it in the reader. */
    private void featuredOpens(String story) {
        // The large image above the list is the featured video's tap target.
        main.findViewById(R.id.header_big_image).performClick();
        driver.settle();
        assertTrue(AppDriver.visibleText(main.findViewById(R.id.frag_pager)).contains(story));
    }

    @Test
    public void backFromAChannelOpenedByTheVideoMenuReturnsToVideo() {
        // A story is opened and closed first, so the video section starts from a used back stack.
        storyAndBack(R.id.main_list);
        driver.openDrawerRow(main, AppDriver.app().getString(R.string.menu_video));
        // The third video menu entry opens category 32's channel.
        topMenu(2);
        assertTrue(screen() instanceof Amvideo_ChannelFragment);
        List<String> features = stored(is("category_id", "32"));
        assertEquals(features.get(0), text(R.id.news_title));
        assertEquals(features.subList(1, features.size()), shown(R.id.am_ch_ls));

        main.onBackPressed();
        driver.settle();
        // Back returns to the video section, not to home, with its rows from the fourth newest
        // video on.
        assertTrue(screen() instanceof Amvideo_fragment);
        assertEquals(stored(is("post_type", "video")).subList(3, 20), shown(R.id.video_ls));
        // The top menu button is visible again after returning.
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_menu_btn).getVisibility());
    }
}
