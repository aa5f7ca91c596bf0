/*
 * Runs the in-app ad SDK end to end under Robolectric, with its ad requests answered by a local
 * test server. Each test builds an AdControl slot on the main screen that the splash screen opens,
 * sets a SID so the control asks the server for its ad, and calls settle so the answer and its
 * callbacks run. It then checks the requests the server logged, the views and dialogs that
 * appeared, and the listener events in the shared events list. Robolectric's WebView loads
 * nothing, so pageFinished calls the SDK's own WebViewClient to move a creative from loaded to
 * shown.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmefen.AdControl;
import com.elmefen.ClassicBrowser;
import com.elmefen.FullScreenBrowser;
import com.elmefen.MediaPlayerDialog;
import com.elmefen.MinimalBrowser;
import com.elmefen.TransparentBrowser;
import com.elmefen.VideoAdBrowser;
import com.elmefen.mediation.PMAdmobDFPMediator;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The in-house ad SDK against the stand-in ad server: each banner type's route, the errors, a
 * click, the DFP mediator and the precache. The WebView engine is not there, so a test reports a
 * creative's page as finished through the WebView's own client, as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Created fresh in setUp; its count() matches substrings against every request the server has
     * logged in this test.
     */
    private AppDriver driver;
    private Activity main;
    /**
     * Listener callbacks are appended in arrival order, and tests compare whole lists, so both
     * order and duplicates matter.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must come before any app code runs, because constructing the driver resets the app's
        // static singletons and starts the server.
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // follow launches whatever screen the splash started and returns null if it started none,
        // in which case every test fails on main.
        main = driver.follow(driver.launch(SplashActivity.class, null));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** A banner slot at the top of the screen, reporting to events. */
    private AdControl slot() {
        // Added to the content view at full width so the banner is laid out across the screen like
        // a real slot.
        AdControl ad = new AdControl(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(ad,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each SDK callback becomes one fixed string, and a failure carries its exception message,
        // e.g. "failed: Unknown Banner Type".
        ad.setOnPMAdListener(new AdControl.OnPMAdListener() {
            public void onFeedCompleted() { events.add("feed"); }
            public void onFailedToLoad(Exception ex) { events.add("failed: " + ex.getMessage()); }
            public void onAdLoadCompleted() { events.add("loaded"); }
            public void onBrowserClosed() { events.add("closed"); }
        });
        return ad;
    }

    private AdControl request(String sid) {
        AdControl ad = slot();
        // Setting the SID is what starts the ad request; settle then waits until the server has
        // been quiet for a second.
        ad.setSID(sid);
        driver.settle();
        return ad;
    }

    private void pageFinished(WebView web) {
        // The blank URL is enough because only the callback matters. The SDK's onPageFinished
        // reveals the banner and fires its trackers, and settle lets those tracker requests reach
        // the server.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        driver.settle();
    }

    private static WebView webIn(ViewGroup group) {
        // Scans from the last child backwards, so the topmost WebView is returned; null if the
        // group holds none.
        for (int i = group.getChildCount() - 1; i >= 0; i--)
            if (group.getChildAt(i) instanceof WebView) return (WebView) group.getChildAt(i);
        return null;
    }

    private static String shown(WebView web) {
        // HTML creatives arrive through loadDataWithBaseURL, so that data wins; otherwise the last
        // plain URL load is reported.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : shadowOf(web).getLastLoadedUrl();
    }

    private static boolean visible(Dialog d) {
        // isShowing alone is not enough: the interstitial below is showing but hidden until its
        // page finishes, and this check tells the two apart.
        return d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    /** Closes a dialog and lets its dismiss listeners run. */
    private void dismiss(Dialog d) {
        d.dismiss();
        // Dismiss listeners are posted to the main looper, so idling runs them before the caller's
        // assertions, e.g. the "closed" event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass throws NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void fixedBannerShowsItsCreativeAndFiresItsTrackers() {
        AdControl ad = request(Constant.BOOKMARK_BANNER_ADV);
        // The bookmark constant resolves to SID 100101 in this run, as the request URL shows.
        assertTrue(driver.count("GET http://adserver.example/adjxml.php?sid=100101&") > 0);
        WebView web = webIn(ad);
        assertTrue(shown(web).contains("<img style=\"width:100%\" src=\"http://img.news-site.example/ads/banner-320x50.png\"/>"));
        // The control stays GONE until its page finishes, so a half-loaded creative is never
        // visible.
        assertEquals(View.GONE, ad.getVisibility());

        pageFinished(web);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // "feed" follows the server's answer and "loaded" follows only the page-finished callback,
        // so nothing else may fire in between.
        assertEquals(List.of("feed", "loaded"), events);
        // Each of the three trackers for creative 101 must have been requested at least once.
        for (String t : new String[]{"track/viewability/101?va=0&vat=0&vap=0&vatt=0.0", "track/comscore/101", "track/thirdparty/101"})
            assertTrue(t, driver.count(t) > 0);
    }

    @Test
    public void eachBannerTypeTakesItsRoute() throws Exception {
        // Section interstitial (crazy ad): loaded hidden, shown by showAd once its page is ready.
        ((MainActivity) main).showAd(Constant.NEWSPAPER_ADV);
        driver.settle();
        FullScreenBrowser crazy = (FullScreenBrowser) ShadowDialog.getLatestDialog();
        assertTrue(shown(crazy.webview).contains("interstitial-320x480.png"));
        // Loaded but not yet revealed: the dialog exists, but its decor view is hidden until the
        // page finishes.
        assertFalse(visible(crazy));
        pageFinished(crazy.webview);
        assertTrue(visible(crazy));
        // The view tracker fires only once the interstitial is actually shown.
        assertTrue(driver.count("track/view/201") > 0);
        dismiss(crazy);

        // MRAID interstitial: its own WebView, full screen on showAd.
        AdControl mraid = request("900003");
        // Reaches the WebView through two private fields, mraidInterstitial and then webView;
        // renaming either breaks this test.
        WebView mraidWeb = (WebView) field(field(mraid, "mraidInterstitial"), "webView");
        assertTrue(shown(mraidWeb).contains("<p>MRAID interstitial</p>"));
        pageFinished(mraidWeb);
        // The ad reports loaded before showAd is called, so showAd only displays content that is
        // already prepared.
        assertTrue(events.contains("loaded"));
        mraid.showAd();
        driver.settle();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(visible(full));
        // The same WebView instance is moved into the full-screen dialog rather than reloaded, so
        // its root view becomes that dialog's decor view.
        assertTrue(mraidWeb.getParent() != null && mraidWeb.getRootView() == full.getWindow().getDecorView());
        dismiss(full);

        // Splash: shown at once with its skip button; overlay: transparent, over the app.
        request("900005");
        // No pageFinished call is needed here: the splash dialog is visible as soon as the answer
        // is handled.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertEquals(ClassicBrowser.class, splash.getClass());
        assertTrue(visible(splash));
        assertTrue(AppDriver.visibleText(splash.getWindow().getDecorView()).contains("Skip"));
        dismiss(splash);
        request("900006");
        TransparentBrowser overlay = (TransparentBrowser) ShadowDialog.getLatestDialog();
        assertTrue(visible(overlay));
        assertTrue(shown(overlay.webview).contains("<p>Overlay</p>"));
        assertTrue(driver.count("track/view/401") > 0);
        dismiss(overlay);
        // Its frequency cap (fc_dura) goes with the next request for the SID.
        request("900006");
        // Both counts run over all logged requests, so together they show that a request for this
        // SID and a request carrying fc=401 were both made, not that they were one request.
        assertTrue(driver.count("adjxml.php?sid=900006&") > 0 && driver.count("&fc=401") > 0);
        dismiss(ShadowDialog.getLatestDialog());

        // Audio: the player dialog; video: the device's player.
        request("900007");
        // The player dialog is reached through a static field on MediaPlayerDialog rather than
        // ShadowDialog.
        assertTrue(visible(MediaPlayerDialog.mediaDialog));
        dismiss(MediaPlayerDialog.mediaDialog);
        request("900008");
        // getNextStartedActivity consumes the intent, so a second call would not see this player
        // again.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("http://adserver.example/media/spot.mp4", player.getDataString());
        assertEquals("video/*", player.getType());
        assertTrue(driver.count("track/view/601") > 0);
    }

    /** On a device start() leaves a playing MediaPlayer alone; Robolectric's shadow restarts its clock. */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        protected void start() {
            // The SDK may call start on a player that is already playing; passing that call on
            // would restart the shadow's clock and playback would never get past its start.
            if (getState() != State.STARTED) super.start();
        }
    }

    @Test
    @Config(shadows = DeviceMediaPlayer.class)
    public void nativeVideoPlaysInlineWithQuartileTrackersAndGoesFullScreen() throws Exception {
        // Every data source reports a duration of 10000 ms and no preparation delay, so playback
        // ends after ten seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        AdControl ad = request("900009");
        // The SurfaceView is found by position, as the first child of the control's first child,
        // so any change to the layout nesting breaks this lookup.
        SurfaceView surface = (SurfaceView) ((ViewGroup) ad.getChildAt(0)).getChildAt(0);
        // The surface comes up, as the system reports it.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Iterates over a copy because a callback may register or remove callbacks while it runs.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        // Play it through: the player runs on the test clock, the trackers on their own timers.
        long end = System.currentTimeMillis() + 30000;
        // Each pass advances looper time by 25 ms and sleeps 20 ms of real time so the tracker
        // threads can run. Ten seconds of playback therefore needs about 400 passes, roughly eight
        // real seconds, and the loop stops early once code 7 appears.
        while (driver.count("track/activity/701/7/") == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
        // Code 3 is deliberately absent from this list; it is fired only by the click below.
        for (int code : new int[]{2, 4, 5, 6, 7}) assertTrue("code " + code, driver.count("track/activity/701/" + code + "/") > 0);

        // A click on the control itself, not an inner view, opens the video browser and fires
        // activity code 3.
        ad.performClick();
        driver.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoAdBrowser);
        assertTrue(driver.count("track/activity/701/3/") > 0);
    }

    @Test
    public void unknownTypeAndEmptyAnswerReachTheListener() {
        request("900010");
        // With an unknown type the XML answer is still parsed, so "feed" comes before the failure.
        assertEquals(List.of("feed", "failed: Unknown Banner Type"), events);
        events.clear();
        request("999999");
        // An empty answer fails before any feed event.
        assertEquals(List.of("failed: Return item is empty"), events);
    }

    @Test
    public void answerWithoutABannerIsReportedAsEmpty() {
        // Replaces the server's answer for adjxml.php with a page that has a root element and no
        // banner; the SDK reports this exactly like an empty answer.
        driver.server.route("GET", "adserver.example", "adjxml.php", r -> {
            JsonObject page = new JsonObject();
            page.addProperty("__html_page", "<adroot/>");
            return page;
        });
        request("900001");
        assertEquals(List.of("failed: Return item is empty"), events);
    }

    @Test
    public void clickFiresTheClickTrackerAndOpensTheLandingPage() {
        AdControl ad = request("900001");
        pageFinished(webIn(ad));
        // The tap layer is the control's last child, above the creative's WebView, so it receives
        // the click.
        View tapLayer = ad.getChildAt(ad.getChildCount() - 1);
        tapLayer.performClick();
        driver.settle();
        MinimalBrowser browser = (MinimalBrowser) ShadowDialog.getLatestDialog();
        assertEquals(MinimalBrowser.class, browser.getClass());
        assertTrue(visible(browser));
        assertEquals("http://www.advertiser.example/landing/101", shadowOf(browser.webview).getLastLoadedUrl());
        assertTrue(driver.count("GET http://adserver.example/track/click/101") > 0);
        dismiss(browser);
        // The browser's dismiss listener reports "closed" through the slot's listener.
        assertTrue(events.contains("closed"));

        // A link of the creative itself: its pm commands and macros are worked out first.
        driver.server.requests.clear();
        WebView web = webIn(ad);
        // A true return means the SDK takes over the link. The pm prefixes ask for a click track
        // and an in-app browser, and the URL-encoded %TS_CLIENT% macro must be replaced by digits
        // before the page loads.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "pmclicktrack:pmpopinternal:http://www.advertiser.example/offer?ts=%25TS_CLIENT%25"));
        driver.settle();
        browser = (MinimalBrowser) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(browser.webview).getLastLoadedUrl().matches("http://www\\.advertiser\\.example/offer\\?ts=\\d+"));
        assertTrue(driver.count("track/click/101") > 0);
        dismiss(browser);
    }

    @Test
    public void mediatorForwardsFillClickAndNoFill() throws Exception {
        final List<String> dfp = new ArrayList<>();
        CustomEventBannerListener listener = new CustomEventBannerListener() {
            public void onAdLoaded(View view) { dfp.add("loaded " + view.getClass().getSimpleName()); }
            public void onAdFailedToLoad(int code) { dfp.add("failed " + code); }
            public void onAdOpened() { dfp.add("opened"); }
            public void onAdClicked() { dfp.add("clicked"); }
            public void onAdClosed() { dfp.add("closed"); }
            public void onAdLeftApplication() { dfp.add("left"); }
        };
        PMAdmobDFPMediator mediator = new PMAdmobDFPMediator();
        // The mediator builds its own AdControl and keeps it in the private field adControl, which
        // the test reads next.
        mediator.requestBannerAd(main, listener, "900001", AdSize.BANNER, adRequest(), null);
        driver.settle();
        AdControl ad = (AdControl) field(mediator, "adControl");
        pageFinished(webIn(ad));
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        dismiss(ShadowDialog.getLatestDialog());
        // The expected sequence has no "opened": a click reports clicked and left, and dismissing
        // the browser reports closed.
        assertEquals(List.of("loaded AdControl", "clicked", "left", "closed"), dfp);

        dfp.clear();
        // Each request uses a fresh mediator. The empty answer maps to code 3, the unknown type to
        // 1 and the blank SID to 2.
        new PMAdmobDFPMediator().requestBannerAd(main, listener, "999999", AdSize.BANNER, adRequest(), null);
        driver.settle();
        new PMAdmobDFPMediator().requestBannerAd(main, listener, "900010", AdSize.BANNER, adRequest(), null);
        driver.settle();
        // A SID that is not a number fails without a message.
        new PMAdmobDFPMediator().requestBannerAd(main, listener, "", AdSize.BANNER, adRequest(), null);
        driver.settle();
        assertEquals(List.of("failed 3", "failed 1", "failed 2"), dfp);
    }

    @Test
    public void mediatedInterstitialWithoutASidFails() {
        final List<String> dfp = new ArrayList<>();
        CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
            public void onAdLoaded() { dfp.add("loaded"); }
            public void onAdFailedToLoad(int code) { dfp.add("failed " + code); }
            public void onAdOpened() { }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdLeftApplication() { }
        };
        // The interstitial path rejects a blank SID with the same code 2 as the banner path.
        new PMAdmobDFPMediator().requestInterstitialAd(main, listener, "", adRequest(), null);
        driver.settle();
        assertEquals(List.of("failed 2"), dfp);
    }

    private static MediationAdRequest adRequest() {
        // A request with no targeting and testing on; the mediator only needs a non-null request.
        return new MediationAdRequest() {
            public Date getBirthday() { return null; }
            public int getGender() { return 0; }
            public Set<String> getKeywords() { return Collections.emptySet(); }
            public Location getLocation() { return null; }
            public int taggedForChildDirectedTreatment() { return TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED; }
            public boolean isTesting() { return true; }
            public boolean isDesignedForFamilies() { return false; }
        };
    }

    @Test
    public void precacheUnzipsItsZipsAndRefusesAnEntryOutsideItsFolder() throws Exception {
        Context app = AppDriver.app();
        // An SDK caller: an AdControl on a plain activity, its SID set, then precache enabled.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        AdControl ad = new AdControl(plain);
        plain.setContentView(ad);
        ad.setOnPreCacheCompletedListener(() -> events.add("completed"));
        ad.setOnPreCacheFailedListener(e -> events.add("failed " + e.getMessage()));
        // A zip whose file sits in a folder it has no entry for.
        JsonObject nested = driver.server.data.getAsJsonArray("precache").get(0).getAsJsonObject().deepCopy();
        nested.addProperty("name", "ad102.zip");
        nested.addProperty("entry", "img/index.html");
        driver.server.data.getAsJsonArray("precache").add(nested);
        for (String sid : new String[]{"900001", "900011"}) {
            ad.setSID(sid);
            // false keeps earlier downloads; each SID's round must end in exactly one "completed".
            ad.enablePreCache(false);
            driver.settle();
        }
        assertEquals(List.of("completed", "completed"), events);
        assertTrue(driver.count("GET http://adserver.example/precache.php?sids=900001&") > 0);
        // Each zip is unpacked into a folder named after it under the app's files directory.
        assertEquals("<img src=\"banner.png\">", Files.readString(new File(app.getFilesDir(), "ad101/index.html").toPath()));
        assertTrue(new File(app.getFilesDir(), "ad102/img/index.html").exists());
        assertTrue(new File(app.getFilesDir(), "escape").isDirectory());
        // The escape zip's folder is created, but its entry that would land outside that folder is
        // not written.
        assertFalse(new File(app.getFilesDir(), "escaped.html").exists());
        // The names of downloaded zips are kept in a shared-preferences list under "downloaded".
        String downloaded = app.getSharedPreferences("pixel_preCachePref", Context.MODE_PRIVATE).getString("downloaded", "");
        assertTrue(downloaded.contains("ad101.zip") && downloaded.contains("escape.zip"));

        // clearCache drops the list and its files first; a listed zip the server cannot send fails.
        driver.server.data.getAsJsonArray("precache").get(1).getAsJsonObject().addProperty("name", "gone/escape.zip");
        events.clear();
        ad.enablePreCache(true);
        driver.settle();
        // The failure message is the full URL of the zip that could not be fetched.
        assertEquals(List.of("failed http://adserver.example/precache.php/gone/escape.zip"), events);
        assertEquals("", app.getSharedPreferences("pixel_preCachePref", Context.MODE_PRIVATE).getString("downloaded", ""));
        // Clearing removes the earlier downloads, as the missing ad101.zip shows.
        assertFalse(new File(app.getFilesDir(), "ad101.zip").exists());
    }
}
