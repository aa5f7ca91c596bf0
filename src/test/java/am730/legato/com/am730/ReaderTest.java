/*
 * Exercises the story reader under Robolectric: opening a story from the home list, paging to the
 * next story, the bottom bar's bookmark, share, text size and read-aloud tools, inline video with
 * its pre-roll, external video links, related stories and the columnist menu. setUp passes the
 * splash its voice-data result while holding the server's request log lock, then settles until the
 * splash finishes and keeps the MainActivity it hands over. Tests find home rows by name in the
 * adapter, click views by id and settle, and assert on the visible text of main_container.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Speaker;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;


import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The story reader: body, paging, its tools, video, YouTube and related stories. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private AppDriver driver;
    /**
     * Stays the same activity for the whole test; stories open as fragments inside it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // The device's voice check passes: its result reaches the splash before the start-up calls
        // are answered (the stand-in waits while its request log is held).
        ActivityController<SplashActivity> splash;
        synchronized (driver.server.requests) {
            // setup() runs the splash's create, start and resume, during which it asks for the
            // voice-data check with startActivityForResult.
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // peek leaves the request queued; receiveResult finds the request code by this same
            // intent.
            Intent check = shadowOf(splash.get()).peekNextStartedActivityForResult().intent;
            shadowOf(splash.get()).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        }
        // At most ten settle rounds, stopping as soon as the splash finishes; if it never does,
        // the check below prints the request log.
        for (int i = 0; i < 10 && !splash.get().isFinishing(); i++) driver.settle();
        main = (MainActivity) driver.follow(splash.get());
        // The request log is the failure message, to show which start-up calls went out.
        assertNotNull(String.valueOf(driver.server.requests), main);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void openFromHome(String name) {
        ListView list = main.findViewById(R.id.main_list);
        // Rows are matched on the adapter's items, so header or ad rows that are not NewsItem are
        // passed over.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewsItem && name.equals(((NewsItem) item).getName())) {
                // The click carries no view; position and id are both the row index.
                list.performItemClick(null, i, i);
                driver.settle();
                return;
            }
        }
        throw new AssertionError(name + " is not on the home list");
    }

    private String shown() {
        // Joined with newlines so the contains checks see each view's text as its own piece.
        return String.join("\n", AppDriver.visibleText(main.findViewById(R.id.main_container)));
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        driver.settle();
    }

    /** The engine starts, with Cantonese available, and the speak button hands it the story. */
    private TextToSpeech readAloud() {
        // Cantonese in Hong Kong is registered before init, so the engine's language check finds
        // it available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("yue", "HK"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init callback is invoked directly with SUCCESS so the reader treats the engine as
        // ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The static speaking flag is cleared so the next tap starts speech rather than stopping
        // it.
        Speaker.speaking = false;
        main.findViewById(R.id.bottom_speak_btn).performClick();
        return tts;
    }

    @Test
    public void storyShowsItsBodyAndSwipingLoadsTheNext() {
        openFromHome("Harbour tunnel reopens after repairs");
        String text = shown();
        assertTrue(text, text.contains("Harbour tunnel reopens after repairs"));
        assertTrue(text, text.contains("The harbour tunnel reopened to traffic on Thursday morning"));
        assertTrue(text, text.contains("Workers check the new lighting"));
        assertTrue(text, text.contains("Tolls stay the same"));
        assertTrue(text, text.contains("#harbour"));
        assertTrue(text, text.contains("Ferry services resume after the storm"));

        ViewPager pager = main.findViewById(R.id.frag_pager);
        // Jumps straight to the next page without a smooth scroll, then settles so its story
        // loads.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        driver.settle();
        text = shown();
        assertTrue(text, text.contains("Ferries to the outlying islands are running again"));
        // The new page must not still show the first story's body.
        assertTrue(text, !text.contains("The harbour tunnel reopened"));
    }

    @Test
    public void relatedStoryWithoutAVideoLengthIsListed() {
        // Post 301's video_length becomes an empty string; the related list must still show it.
        for (JsonElement e : driver.server.data.getAsJsonArray("post"))
            if (e.getAsJsonObject().get("post_id").getAsString().equals("301")) e.getAsJsonObject().addProperty("video_length", "");
        openFromHome("Harbour tunnel reopens after repairs");
        LinearLayout related = main.findViewById(R.id.related_news_list);
        assertTrue(AppDriver.visibleText(related).contains("Ferry services resume after the storm"));
    }

    @Test
    public void bottomBarBookmarksSharesResizesAndReadsAloud() {
        openFromHome("Harbour tunnel reopens after repairs");

        // One tap must toast the bookmarked message and store post 300 in the bookmark table.
        tap(R.id.bottom_bookmark_btn);
        assertEquals(AppDriver.app().getString(R.string.bookmarked), ShadowToast.getTextOfLatestToast());
        assertEquals(300, DataBaseHelper.getInstance(AppDriver.app()).getBookmark().get(0).getPost_id());

        // Registers a fake share target for text/plain ACTION_SEND, so the app's own share dialog
        // lists it as its first item.
        ResolveInfo chat = new ResolveInfo();
        chat.nonLocalizedLabel = "Chat";
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        tap(R.id.bottom_share_btn);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.chat.Share", sent.getComponent().getClassName());
        // The shared text must carry the story's web link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.news-site.example/news/300/harbour-tunnel-reopens-after-repairs"));

        TextView body = main.findViewById(R.id.textView);
        float before = body.getTextSize();
        tap(R.id.bottom_size_btn);
        // One tap on the size button raises the stored text size to 1 and enlarges the body text.
        assertEquals(1, Pref.getTextSize(AppDriver.app()));
        assertTrue(body.getTextSize() > before);

        // The story is read, and a second tap stops it.
        TextToSpeech tts = readAloud();
        String spoken = shadowOf(tts).getLastSpokenText();
        assertTrue(spoken, spoken.contains("Harbour tunnel reopens after repairs"));
        assertTrue(spoken, spoken.contains("Tolls stay the same"));
        // A second tap on the same button stops the engine.
        main.findViewById(R.id.bottom_speak_btn).performClick();
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void videoYouTubeAndRelatedStoryOpen() {
        openFromHome("Harbour tunnel reopens after repairs");
        VideoView video = main.findViewById(R.id.video_view);
        tap(R.id.video_play_btn);
        // Playing the story's video sets the VideoView to the story's clip.
        assertEquals("http://video.news-site.example/clips/300.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // Without the YouTube app the video's page opens; with it, the app does.
        tap(R.id.youtube_thumbnail);
        assertEquals("https://www.youtube.com/watch?v=tunnel300yt", shadowOf(main).getNextStartedActivity().getDataString());
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // After the package is installed, the same tap targets that package instead of a web page.
        shadowOf(main.getPackageManager()).installPackage(youtube);
        tap(R.id.youtube_thumbnail);
        assertEquals("com.google.android.youtube", shadowOf(main).getNextStartedActivity().getPackage());

        // The second related story is a column: its columnist's header, and the top menu lists the
        // columnist's columns and opens another.
        ((LinearLayout) main.findViewById(R.id.related_news_list)).getChildAt(1).performClick();
        driver.settle();
        String text = shown();
        assertTrue(text, text.contains("Tunnels are not the whole answer"));
        assertTrue(text, text.contains("Alex Morgan"));
        tap(R.id.top_menu_btn);
        // The top menu is a popup window; its list is taken from the newest popup the application
        // showed.
        ListView menu = shadowOf((Application) AppDriver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.full_width_list);
        // Position 1 is the second column in the menu, which opens another story.
        menu.performItemClick(null, 1, 1);
        driver.settle();
        assertTrue(shown().contains("Why slow streets make faster cities"));

        // Back to the first story: its body is there, and the bottom bar's tools work on it.
        while (!shown().contains("The harbour tunnel reopened to traffic")) {
            // Each step must leave more than one back stack entry, so the loop fails instead of
            // backing out of the app.
            assertTrue(main.getSupportFragmentManager().getBackStackEntryCount() > 1);
            main.onBackPressed();
            driver.settle();
        }
        TextView body = main.findViewById(R.id.textView);
        float before = body.getTextSize();
        tap(R.id.bottom_size_btn);
        assertTrue(body.getTextSize() > before);
        // Speech after returning still reads the first story's text.
        assertTrue(shadowOf(readAloud()).getLastSpokenText().contains("Tolls stay the same"));
    }

    @Test
    public void videoPostPlaysItsCategoryPreRollFirst() {
        // Opens the video post directly through MainActivity, without going through the home list.
        main.showNewsContentFrag(new NewsItem(302, 300), false);
        driver.settle();
        VideoView video = main.findViewById(R.id.video_view);
        tap(R.id.video_play_btn);
        // The first play loads the category's pre-roll clip, not the post's own video.
        assertEquals("http://video.news-site.example/ads/preroll-1.mp4", shadowOf(video).getVideoURIString());
        // Firing the completion listener by hand ends the pre-roll, which must switch the view to
        // the post's clip.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("http://video.news-site.example/clips/302.mp4", shadowOf(video).getVideoURIString());
        // The video post's screen includes its recyclerview.
        assertNotNull(main.findViewById(R.id.recyclerview));
    }
}
