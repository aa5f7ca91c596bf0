/*
 * Exercises the story reader's images, the gallery grid, the column donation page and the bookmark
 * list. Stories are opened straight through MainActivity.showNewsContentFrag with a NewsItem of id
 * and type; types 100 and 200 are used, and the bookmark test picks 200 for columns. Expected
 * counts come from the template_element rows in the server data via elements. Gestures are built
 * from synthetic MotionEvents. Activities started for a result are launched through the driver and
 * their results handed back with the activity shadow's receiveResult.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.ColumnDonationWebViewActivity;
import am730.legato.com.am730.activity.EnlargeImagePagerActivity;
import am730.legato.com.am730.activity.GalleryGridActivity;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.fragment.newsContent.ContentPagerFragment;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.TimeUtility;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Enlarged images, the gallery grid, the column donation page and the bookmark list. */
@RunWith(RobolectricTestRunner.class)
public class GalleryBookmarkTest {
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // The splash screen leads to MainActivity, so the cast holds for every test.
        main = (MainActivity) driver.follow(driver.launch(SplashActivity.class, null));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The stand-in's elements of one post and type, as the app stores them. */
    private ArrayList<NewsContent> elements(int postId, String type) {
        // Keeps the rows of the given post and element type in data order; the NewsContent fields
        // the tests do not compare get fixed values.
        ArrayList<NewsContent> out = new ArrayList<>();
        for (JsonElement e : driver.server.data.getAsJsonArray("template_element")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("post_id").getAsInt() != postId || !o.get("element_type").getAsString().equals(type)) continue;
            out.add(new NewsContent(o.get("element_id").getAsInt(), "", postId, o.get("section_id").getAsInt(), type,
                    o.get("content").getAsString(), o.get("image_id").getAsInt(), o.get("order").getAsInt(),
                    o.get("image_name").getAsString(), 1, ""));
        }
        return out;
    }

    /** A finger drag from right to left across the view. */
    private static void dragLeft(View v) {
        // Down at 90% of the width, then 8 moves 10 ms apart in 10% steps, and up at 10% after 90
        // ms: an 80%-wide leftward drag along the middle row.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, w = v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }

    /** Two quick taps in the middle of the view. */
    private static void doubleTap(View v) {
        // Each tap is a down and an up 50 ms apart, and the second down comes 150 ms after the
        // first, inside the platform's double-tap timeout.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A drag on the pager, then the page's settling scroll run to its end. */
    private void swipe(ViewPager pager) {
        // The drag releases the pager mid-scroll; after settle, the two computeScroll calls
        // advance its scroller so the page change below can be read.
        dragLeft(pager);
        driver.settle();
        pager.computeScroll();
        pager.computeScroll();
    }

    /** Opens a story in the reader, as a tap on it in a list does. */
    private View openStory(int postId, int postType) {
        main.showNewsContentFrag(new NewsItem(postId, postType), false);
        driver.settle();
        return main.findViewById(R.id.main_container);
    }

    @Test
    public void storyImagesOpenEnlargedAndSwipeUnlessZoomed() {
        // Post 401 as type 100 has a lead image, a gallery and a slider.
        View story = openStory(401, 100);
        assertTrue(AppDriver.showsPicture(story.findViewById(R.id.container).findViewById(R.id.news_image)));
        story.findViewById(R.id.container).findViewById(R.id.news_image).performClick();
        // The tap starts EnlargeImagePagerActivity; follow returns that activity.
        EnlargeImagePagerActivity single = (EnlargeImagePagerActivity) driver.follow(main);
        // The lead image opens alone, as a one-page pager.
        assertEquals(1, ((ViewPager) single.findViewById(R.id.viewPager)).getAdapter().getCount());

        ArrayList<NewsContent> gallery = elements(401, "gallery");
        // The gallery list fills only after expand_btn is tapped.
        story.findViewById(R.id.expand_btn).performClick();
        driver.settle();
        ViewGroup rows = story.findViewById(R.id.gallery_listview);
        assertTrue(AppDriver.showsPicture(rows.getChildAt(1).findViewById(R.id.gallery_image)));
        // Row 1's image opens the pager on item 1, with one page per gallery element.
        rows.getChildAt(1).findViewById(R.id.gallery_image).performClick();
        EnlargeImagePagerActivity enlarged = (EnlargeImagePagerActivity) driver.follow(main);
        ViewPager pager = enlarged.findViewById(R.id.viewPager);
        assertEquals(gallery.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        swipe(pager);
        assertEquals(2, pager.getCurrentItem());

        // A double tap zooms the page in, and the pager then holds still; another lets it swipe again.
        View image = null;
        // Pager children are not in page order, so the page for gallery item 2 is found by the
        // image path tag ending in its image name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object url = pager.getChildAt(i).getTag(R.string.imageView_path_tag);
            if (url != null && url.toString().endsWith(gallery.get(2).getImage_name())) image = pager.getChildAt(i);
        }
        assertTrue(AppDriver.showsPicture(image));
        doubleTap(image);
        swipe(pager);
        // While zoomed, the same drag leaves the pager on item 2; after the second double tap it
        // moves on to 3.
        assertEquals(2, pager.getCurrentItem());
        doubleTap(image);
        swipe(pager);
        assertEquals(3, pager.getCurrentItem());

        AppDriver.tapWord(enlarged, enlarged.getString(R.string.gallery_close));
        assertTrue(enlarged.isFinishing());
    }

    @Test
    public void galleryGridChoiceScrollsOrCollapsesTheStoryGallery() {
        View story = openStory(401, 100);
        int count = elements(401, "gallery").size();
        story.findViewById(R.id.expand_btn).performClick();
        driver.settle();
        ViewGroup rows = story.findViewById(R.id.gallery_listview);
        rows.getChildAt(2).findViewById(R.id.grid_btn).performClick();
        // The grid button starts the grid for a result; the test launches that intent itself.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        GalleryGridActivity grid = driver.launch(GalleryGridActivity.class, started);
        GridView cells = grid.findViewById(R.id.grid_view);
        // One more cell than gallery images: cell 0 is the cover.
        assertEquals(count + 1, cells.getAdapter().getCount());
        List<String> shown = AppDriver.visibleText(grid.getWindow().getDecorView());
        assertTrue(shown.contains(grid.getString(R.string.gallery_cover)));
        // Row 2 opened the grid, so the label counts it as the third image out of count.
        assertTrue(shown.contains("3/" + count));
        assertTrue(AppDriver.showsPicture(cells.getChildAt(4).findViewById(R.id.img)));

        // The fourth image is grid cell 4; the reader scrolls to it with the gallery open.
        cells.performItemClick(cells.getChildAt(4), 4, 0);
        assertTrue(grid.isFinishing());
        // Cell 4 minus the cover cell gives gallery index 3.
        assertEquals(3, shadowOf(grid).getResultIntent().getIntExtra("GALLERY_SCROLL_TO", -1));
        ScrollView scroll = story.findViewById(R.id.scrollView);
        int before = scroll.getScrollY();
        // Delivering the result expands the gallery and scrolls the story further down.
        shadowOf(main).receiveResult(started, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        driver.settle();
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertTrue(scroll.getScrollY() + " after " + before, scroll.getScrollY() > before);

        // The cover closes the gallery again.
        rows.getChildAt(0).findViewById(R.id.grid_btn).performClick();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        GalleryGridActivity again = driver.launch(GalleryGridActivity.class, started);
        GridView cells2 = again.findViewById(R.id.grid_view);
        cells2.performItemClick(cells2.getChildAt(0), 0, 0);
        // Choosing the cover returns GALLERY_COLLAPSE instead of a row to scroll to.
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("GALLERY_COLLAPSE", false));
        shadowOf(main).receiveResult(started, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        driver.settle();
        assertEquals(View.GONE, rows.getVisibility());

        // Close leaves the grid with no choice.
        rows.getChildAt(0).findViewById(R.id.grid_btn).performClick();
        GalleryGridActivity closed = driver.launch(GalleryGridActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        AppDriver.tapWord(closed, closed.getString(R.string.gallery_close));
        assertTrue(closed.isFinishing());
        // Closing returns no result intent at all.
        assertNull(shadowOf(closed).getResultIntent());
    }

    @Test
    public void scrollToARowOfTheClosedGalleryPassesTheRowsAbove() {
        View story = openStory(401, 100);
        ContentPagerFragment reader = (ContentPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ScrollView scroll = story.findViewById(R.id.scrollView);
        // Row 3 lies below rows 0 to 2, so scrolling to it ends lower than scrolling to row 0,
        // even with the gallery closed.
        reader.scrollTo(3);
        driver.settle();
        int third = scroll.getScrollY();
        reader.scrollTo(0);
        driver.settle();
        assertTrue(third + " after " + scroll.getScrollY(), third > scroll.getScrollY());
    }

    @Test
    public void storySliderPagesThroughItsImages() {
        View story = openStory(401, 100);
        ViewPager slider = story.findViewById(R.id.pager);
        // The slider is laid out at the player_height dimension.
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.player_height), slider.getHeight());
        assertEquals(elements(401, "slider").size(), slider.getAdapter().getCount());
        assertEquals(0, slider.getCurrentItem());
        swipe(slider);
        assertEquals(1, slider.getCurrentItem());
    }

    private static String fetch(String url) throws Exception {
        // Returns null for any status other than 200, else the whole body decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) return null;
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void donationBlockOfAPayingColumnOpensItsPageAndReportsBack() throws Exception {
        // Column 403 has no donation block, so findViewById returns null.
        assertEquals(null, openStory(403, 200).findViewById(R.id.payment_redirect_btn));
        main.onBackPressed();
        driver.settle();

        openStory(402, 200).findViewById(R.id.payment_redirect_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The donation page must be started with request code 4732.
        assertEquals(4732, open.requestCode);
        ColumnDonationWebViewActivity donation = driver.launch(ColumnDonationWebViewActivity.class, open.intent);
        WebView web = donation.findViewById(R.id.donation_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://www.news-site.example/payment/column_donation/402", page);
        assertTrue(fetch(page).contains("Paying for the news you read"));
        // Only the paying column's donation page is served; 403's gets a non-200 status.
        assertEquals(null, fetch("http://www.news-site.example/payment/column_donation/403"));

        // The page's Donate link leads to ".../done", which closes the page with the post id.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "/other"));
        // true means the client intercepted the URL; the activity then finishes with RESULT_OK and
        // the post id under POSTID.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "/done"));
        assertTrue(donation.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(donation).getResultCode());
        Intent result = shadowOf(donation).getResultIntent();
        assertEquals(402, result.getIntExtra("POSTID", 0));

        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, result);
        // Handing the OK result back to main shows the thanks toast.
        assertEquals(main.getString(R.string.donation_thanks), ShadowToast.getTextOfLatestToast());
    }

    /** The newest stories of the home list, newest first. */
    private List<JsonObject> newestStories(int n) {
        // Video posts are left out. The date strings sort correctly as text because their fields
        // run from year down to second, and subList throws if fewer than n remain.
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : driver.server.data.getAsJsonArray("post")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("post_type").getAsString().equals("video")) all.add(p);
        }
        all.sort((a, b) -> b.get("publish_date").getAsString().compareTo(a.get("publish_date").getAsString()));
        return all.subList(0, n);
    }

    private ListView openBookmarks() {
        driver.openDrawerRow(main, main.getString(R.string.menu_bookmark));
        // The bookmark screen's list has the id listView.
        return main.findViewById(R.id.listView);
    }

    @Test
    public void bookmarkedStoriesAreListedSwipeDeletedAndOpened() {
        List<JsonObject> stories = newestStories(2);
        for (JsonObject p : stories) {
            // Columns open as type 200, and all other kinds as 100.
            openStory(p.get("post_id").getAsInt(), p.get("post_type").getAsString().equals("column") ? 200 : 100);
            // Bookmarking happens in the reader, and Back returns to the previous screen before
            // the next story.
            main.findViewById(R.id.bottom_bookmark_btn).performClick();
            main.onBackPressed();
            driver.settle();
        }

        ListView list = openBookmarks();
        List<String> shown = AppDriver.visibleText(list);
        for (JsonObject p : stories) assertTrue(shown.contains(p.get("name").getAsString()));
        for (JsonObject p : stories) assertTrue(shown.contains(TimeUtility.readableTimeDifference(main,
                TimeUtility.getLongFromDateStringY_M_D___H_M_S(p.get("publish_date").getAsString()))));

        // Three seconds in, the first row slides open to show its menu; its middle button deletes.
        try {
            // A real sleep past the three seconds, then settle, so the row's menu has slid open.
            Thread.sleep(3500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        driver.settle();
        ViewGroup firstRow = (ViewGroup) list.getChildAt(0);
        // Child 0 of the row holds the story text and child 1 the menu, whose button 1 is the
        // delete.
        String firstTitle = AppDriver.visibleText(firstRow.getChildAt(0)).get(0);
        ((ViewGroup) firstRow.getChildAt(1)).getChildAt(1).performClick();
        driver.settle();

        // One row left in the list and one bookmark left in the database.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(AppDriver.visibleText(list).contains(firstTitle));
        assertEquals(1, DataBaseHelper.getInstance(main).getBookmark().size());

        // A tap on the row left opens that story in the reader.
        String left = DataBaseHelper.getInstance(main).getBookmark().get(0).getName();
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.settle();
        // The reader's pager must show the remaining story's name.
        assertTrue(AppDriver.visibleText(main.findViewById(R.id.frag_pager)).contains(left));
    }
}
