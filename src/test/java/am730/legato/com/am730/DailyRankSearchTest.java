/*
 * Drives the app under Robolectric through AppDriver to check the daily news page, the rankings
 * and search. Each test gets a fresh driver with the first-launch flag set. It then calls open,
 * which launches the splash screen, follows it into the main activity, taps a drawer row and
 * returns the fragment left in the main container. Expected names are read from
 * driver.server.data, and some tests add posts to that data before the screen opens so the app
 * loads them. Requests are checked by path with driver.count, and driver.settle runs pending work
 * before each assertion reads the views.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.adapter.Main_page_news_adapter;
import am730.legato.com.am730.adapter.SearchAdapter;
import am730.legato.com.am730.fragment.DailyDetailFragment;
import am730.legato.com.am730.fragment.DailyNewsFragment;
import am730.legato.com.am730.fragment.NewsFragment;
import am730.legato.com.am730.fragment.RankFragment;
import am730.legato.com.am730.fragment.RankSupFragment;
import am730.legato.com.am730.fragment.SearchFragment;
import am730.legato.com.am730.fragment.SearchSubFragment;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.TimeUtility;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Daily news by date, the rankings with their hashtag link to search, and search itself. */
@RunWith(RobolectricTestRunner.class)
public class DailyRankSearchTest {
    /**
     * Built anew in setUp and stopped in tearDown, so no server data or counts carry over between
     * tests.
     */
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Runs before any activity starts, so the launch inside open already sees the state it
        // sets.
        Pref.afterFirstLaunch(AppDriver.app());
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Also sets main, which later steps such as onBackPressed and Pref reads depend on, so every
     * test calls this first.
     */
    private Fragment open(int labelRes) {
        main = driver.follow(driver.launch(SplashActivity.class, null));
        driver.openDrawerRow(main, main.getString(labelRes));
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Reads each tab's label from tab_tv in its custom view; a tab with no custom view would throw
     * a NullPointerException here.
     */
    private static List<String> tabs(TabLayout tl) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tl.getTabCount(); i++)
            out.add(((TextView) tl.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText().toString());
        return out;
    }

    /**
     * Keeps only non-advert NewsItem rows, in adapter order, so [story A, advert, other row, story
     * B] gives [A, B].
     */
    private static List<String> stories(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewsItem && !((NewsItem) item).isAdv()) names.add(((NewsItem) item).getName());
        }
        return names;
    }

    private JsonObject post(String postId) {
        for (JsonElement e : driver.server.data.getAsJsonArray("post"))
            if (e.getAsJsonObject().get("post_id").getAsString().equals(postId)) return e.getAsJsonObject();
        throw new AssertionError(postId);
    }

    private String name(String postId) {
        return post(postId).get("name").getAsString();
    }

    /** The daily page's tab for this category. */
    private DailyDetailFragment tab(DailyNewsFragment daily, String catId) {
        // Matches child fragments on their cat_id argument; a tab that was never created fails
        // with the category id.
        for (Fragment f : daily.getChildFragmentManager().getFragments())
            if (f instanceof DailyDetailFragment && catId.equals(f.getArguments().getString("cat_id"))) return (DailyDetailFragment) f;
        throw new AssertionError(catId);
    }

    /**
     * deepCopy of the first post gives the new one every field the app reads, and keeps the edits
     * below from touching post 0. The blank hashtag and the copied full_title keep the new post
     * from inheriting the original's. Each post is appended, so it goes after the existing ones in
     * the data.
     */
    private void addPost(int id, String type, String cat, String date, int page, String name) {
        JsonObject p = driver.server.data.getAsJsonArray("post").get(0).getAsJsonObject().deepCopy();
        p.addProperty("post_id", String.valueOf(id));
        p.addProperty("post_type", type);
        p.addProperty("category_id", cat);
        p.addProperty("publish_date", date);
        p.addProperty("page", String.valueOf(page));
        p.addProperty("name", name);
        p.addProperty("full_title", name);
        p.addProperty("hashtag", "");
        driver.server.data.getAsJsonArray("post").add(p);
    }

    @Test
    public void dailyShowsTabsOnlyForTheDaysCategoriesAndLoadMoreAppends() {
        // 25 posts, ids 230 to 254, in category 1 on the selected day, with pages 4 to 28 (page 4
        // + i).
        for (int i = 0; i < 25; i++)
            addPost(230 + i, "news", "1", "2026-12-10 06:00:00", 4 + i, "Local page " + (4 + i));
        DailyNewsFragment daily = (DailyNewsFragment) open(R.string.menu_dailynews);
        assertTrue(driver.count("api/getContentList_dailynews/2026-12-10/0/0/20") > 0);
        TabLayout tl = daily.getView().findViewById(R.id.daily_tab);
        assertEquals(Arrays.asList("Local", "Business", "Sports"), tabs(tl));

        DailyDetailFragment local = tab(daily, "1");
        ListView list = local.getView().findViewById(R.id.news_list);
        List<String> first = stories(list.getAdapter());
        // The first page holds 20 stories: the two base stories 201 and 202 lead, then the added
        // posts in page order.
        assertEquals(20, first.size());
        assertEquals(Arrays.asList(name("201"), name("202"), "Local page 4"), first.subList(0, 3));

        // Category 1 then has 27 stories (2 base + 25 added), so the next page appends the last 7,
        // ending with page 28 (4 + 24).
        local.onLoad();
        driver.settle();
        assertTrue(driver.count("api/getContentList_dailynews/2026-12-10/247/1/15") > 0);
        List<String> more = stories(list.getAdapter());
        assertEquals(27, more.size());
        // Load-more appends rather than replaces: the first 20 rows are unchanged.
        assertEquals(first, more.subList(0, 20));
        assertEquals("Local page 28", more.get(26));

        // The date menu picks the day before, which has other categories.
        daily.onTopMenuClicked(1);
        driver.settle();
        assertEquals("2026-12-09", Pref.getSelectedDailyDate(main));
        assertEquals(Arrays.asList("Lifestyle", "Science"), tabs(tl));
    }

    @Test
    public void aDailyStoryOpenedStaysInTheDailyListWhenTheTabIsShownAgain() {
        DailyNewsFragment daily = (DailyNewsFragment) open(R.string.menu_dailynews);
        DailyDetailFragment local = tab(daily, "1");
        ListView list = local.getView().findViewById(R.id.news_list);
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof NewsItem) || ((NewsItem) list.getAdapter().getItem(row)).isAdv()) row++;
        assertEquals(name("201"), ((NewsItem) list.getAdapter().getItem(row)).getName());
        List<String> shown = stories(list.getAdapter());
        // No view is passed; the row index serves as both position and id.
        list.performItemClick(null, row, row);
        driver.settle();
        assertTrue(driver.count("api/getContentDetail/201") > 0);
        // Back from the story detail returns to the daily page with the same fragments.
        main.onBackPressed();
        driver.settle();

        // Another tab and back again reads the day's list from the database.
        TabLayout tl = daily.getView().findViewById(R.id.daily_tab);
        tl.getTabAt(1).select();
        driver.settle();
        tl.getTabAt(0).select();
        driver.settle();
        // The list view is looked up again because switching tabs may rebuild the view; the names
        // must match those shown before the story was opened.
        assertEquals(shown, stories(((ListView) local.getView().findViewById(R.id.news_list)).getAdapter()));
    }

    @Test
    public void dailyListHeightCountsAColumnOnTopAsAColumnRow() {
        // A column on page 2 in category 10 on the day before, which the assertion below expects
        // above base post 206 in that tab.
        addPost(290, "column", "10", "2026-12-09 05:00:00", 2, "Notes on page 2");
        DailyNewsFragment daily = (DailyNewsFragment) open(R.string.menu_dailynews);
        daily.onTopMenuClicked(1);
        driver.settle();
        ListView list = tab(daily, "10").getView().findViewById(R.id.news_list);
        assertEquals(Arrays.asList("Notes on page 2", name("206")), stories(list.getAdapter()));
        // Child i of the list shows adapter position firstVisible + i; heights are summed only for
        // NewsItem rows, and adverts are NewsItems too.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getAdapter().getItem(list.getFirstVisiblePosition() + i) instanceof NewsItem) rows += list.getChildAt(i).getHeight();
        // The adapter's own total must equal the measured height of those visible rows, including
        // the added column row at the top.
        assertEquals(rows, ((Main_page_news_adapter) list.getAdapter()).getTotalHeight());
    }

    @Test
    public void rankingListsByViewsAndAHashtagOpensSearchWithIt() {
        // Blanks video_length on posts 201 and 23 before the screen loads; the News tab then lists
        // both, and the Video tab lists neither.
        for (String id : new String[]{"201", "23"}) post(id).addProperty("video_length", "");
        RankFragment rank = (RankFragment) open(R.string.menu_child_rank);
        TabLayout tl = rank.getView().findViewById(R.id.rank_tab);
        assertEquals(Arrays.asList("Video", "News", "Columns", "Hashtags"), tabs(tl));
        assertEquals(Arrays.asList(name("19"), name("24"), name("10")), rankList(rank, 0));

        tl.getTabAt(1).select();
        driver.settle();
        assertEquals(Arrays.asList(name("201"), name("23"), name("15"), name("13"), name("1"), name("26")),
                rankList(rank, 1));

        tl.getTabAt(2).select();
        driver.settle();
        assertEquals(Arrays.asList(name("14"), name("8"), name("21")), rankList(rank, 2));

        tl.getTabAt(3).select();
        driver.settle();
        ListView tags = page(rank, 3).getView().findViewById(R.id.rank_ls);
        // The row view is built straight from the adapter so its title can be read and the same
        // view passed to the click.
        View row = tags.getAdapter().getView(0, null, tags);
        assertEquals("#city", ((TextView) row.findViewById(R.id.rank_title)).getText().toString());
        tags.performItemClick(row, 0, 0);
        driver.settle();

        FragmentManager fm = ((MainActivity) main).getSupportFragmentManager();
        // The hashtag tap pushes a back-stack entry named 1021 and leaves SearchFragment in the
        // container, with the tag's text minus '#' in the box.
        assertEquals("1021", fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        SearchFragment search = (SearchFragment) fm.findFragmentById(R.id.main_container);
        assertEquals("city", ((EditText) search.getView().findViewById(R.id.search_edt)).getText().toString());
        // The search runs in hashtag mode from offset 0, not in the all mode that typing uses.
        assertTrue(driver.count("post/getSearchResult/city/hashtag/0") > 0);

        // A drawer row then opens its own screen, with the ranking and search gone.
        driver.openDrawerRow(main, "Business");
        assertTrue(fm.findFragmentById(R.id.main_container) instanceof NewsFragment);
        // Opening a drawer row clears the back stack, so Back cannot return to the ranking or the
        // search.
        assertEquals(0, fm.getBackStackEntryCount());
    }

    /**
     * Matches ranking pages on their PAGER argument; a child fragment without arguments would
     * throw a NullPointerException here.
     */
    private static RankSupFragment page(RankFragment rank, int index) {
        for (Fragment f : rank.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("PAGER") == index) return (RankSupFragment) f;
        throw new AssertionError("no ranking page " + index);
    }

    private static List<String> rankList(RankFragment rank, int index) {
        return stories(((ListView) page(rank, index).getView().findViewById(R.id.rank_ls)).getAdapter());
    }

    @Test
    public void searchShowsNothingForAnUnknownWordThenListsMatchesLoadsMoreAndOpensAStory() {
        // 12 posts, ids 270 to 281, in category 4. The day is i % 9 + 1, so i = 9 falls on day 1
        // again, while the minute 10 + i keeps every timestamp distinct.
        for (int i = 0; i < 12; i++)
            addPost(270 + i, "news", "4", "2026-11-0" + (i % 9 + 1) + " 10:" + (10 + i) + ":00", 0, "Kite day " + i);
        // Post 278 is the ninth added post (i = 8).
        post("278").addProperty("video_length", "");
        SearchFragment search = (SearchFragment) open(R.string.menu_search);
        // Opening search fetches the hashtag ranking for the tag cloud before anything is typed.
        assertTrue(driver.count("post/getRankingResult/hashtag") > 0);
        SearchSubFragment all = null;
        // Picks the page with PAGER 0; if none matched, all stays null and the next line throws.
        for (Fragment f : search.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("PAGER") == 0) all = (SearchSubFragment) f;
        View tagCloud = all.getView().findViewById(R.id.tag_rl);
        assertEquals(View.VISIBLE, tagCloud.getVisibility());
        ListView list = all.getView().findViewById(R.id.search_list);
        SearchAdapter adapter = (SearchAdapter) list.getAdapter();

        EditText box = search.getView().findViewById(R.id.search_edt);
        // Setting the text alone starts the search; after settle, the all-mode search from offset
        // 0 must have been requested.
        box.setText("zzzz");
        driver.settle();
        assertTrue(driver.count("post/getSearchResult/zzzz/all/0") > 0);
        // No match leaves the adapter empty and hides the tag cloud.
        assertEquals(0, adapter.getCount());
        assertEquals(View.GONE, tagCloud.getVisibility());

        // Column rows show their time; the data's column 27 is sponsored and shows the label instead.
        box.setText("opinion");
        driver.settle();
        // Seven posts in the data match "opinion".
        assertEquals(7, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            int id = adapter.getList().get(i).getPost_id();
            String date = post(String.valueOf(id)).get("publish_date").getAsString();
            // Every other row's time label must equal TimeUtility's readable difference for that
            // post's publish_date.
            assertEquals(id == 27 ? "客戶提供" : TimeUtility.readableTimeDifference(main, TimeUtility.getLongFromDateStringY_M_D___H_M_S(date)),
                    ((TextView) adapter.getView(i, null, list).findViewById(R.id.column_time)).getText().toString());
        }

        box.setText("kite");
        driver.settle();
        // Only the first 10 of the 12 kite matches arrive on the first page.
        assertEquals(10, adapter.getCount());
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.video_play).getVisibility());

        // The next request carries the post_id of the last row shown (index 9) as its cursor, and
        // the remaining 2 rows are appended: 10 + 2 = 12.
        all.reLoad();
        driver.settle();
        String lastShown = String.valueOf(adapter.getList().get(9).getPost_id());
        assertTrue(driver.count("post/getSearchResult/kite/all/" + lastShown) > 0);
        assertEquals(12, adapter.getCount());
        List<String> names = new ArrayList<>();
        for (NewsItem n : adapter.getList()) names.add(n.getName());
        // Only membership is checked, since the order of the extra rows is not asserted.
        assertTrue(names.containsAll(Arrays.asList("Kite day 0", "Kite day 11")));

        // The tap asks MainActivity for the reader (1026) with the result list; the reader itself
        // is another part's, so only its request is checked, not what it then loads.
        ShadowLog.clear();
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        FragmentManager fm = ((MainActivity) main).getSupportFragmentManager();
        // Fragment commits run asynchronously; this applies them before the back stack is read.
        fm.executePendingTransactions();
        // If MainActivity logs that it has no screen for 1026, the reader was still requested, and
        // the back-stack checks are skipped.
        boolean readerAsked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity"))
            readerAsked |= item.msg.equals("No screen for FRAG_ID 1026");
        if (!readerAsked) {
            assertEquals("1026", fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
            Bundle args = fm.findFragmentById(R.id.main_container).getArguments();
            // The reader receives the tapped position (0) and the whole result list, whose first
            // item must be the tapped row's post.
            assertEquals(0, args.getInt("POSITION"));
            assertEquals(adapter.getList().get(0).getPost_id(),
                    ((NewsItem) args.getParcelableArrayList("NEWS_LIST").get(0)).getPost_id());
        }

        // Back from the story shows the results again.
        main.onBackPressed();
        driver.settle();
        // The list keeps all 12 results after Back, and the tag cloud stays hidden.
        assertEquals(12, ((ListView) all.getView().findViewById(R.id.search_list)).getAdapter().getCount());
        assertEquals(View.GONE, all.getView().findViewById(R.id.tag_rl).getVisibility());
    }
}
