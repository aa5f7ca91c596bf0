/*
 * Checks the app's own ad placement on the home list, a DFP banner's failure handling, and the
 * analytics and interstitial request sent by a favourite-section button. setUp stores three
 * favourite sections in the database before the splash screen launches, because the home page
 * reads them when it starts. The list tests find ad rows by walking the adapter's NewsItem entries
 * and build each ad row's view to reach its PublisherAdView. The failure and analytics tests call
 * the app's registered listener or replace its analytics handler through reflection, then check
 * logs, request counts and tracker hits.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import am730.legato.com.am730.activity.Application;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.firebase.MyFirebaseAnalyticsHandler;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.SaveLandingBtn;
import am730.legato.com.am730.utility.AdObject;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.view.AdBannerContainer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app's own ad slots, its banner failure branch, section interstitials and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // Science (category 10) is the first favourite slot on the home page; data.json gives it an advid.
        DataBaseHelper.getInstance(AppDriver.app()).InsertThreeBrother(new ArrayList<>(Arrays.asList(
                new SaveLandingBtn(10, 0), new SaveLandingBtn(2, 1), new SaveLandingBtn(5, 2))));
        main = driver.follow(driver.launch(SplashActivity.class, null));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Positions (among the list's items) of the ad rows, and the list's item count. */
    private List<Integer> adRows(ListAdapter adapter, List<NewsItem> items) {
        // Fills the caller's items list with the adapter's NewsItem entries, skipping any other
        // kind, and returns indexes into items, not adapter positions.
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NewsItem) items.add((NewsItem) adapter.getItem(i));
        }
        for (int i = 0; i < items.size(); i++) if (items.get(i).isAdv()) ads.add(i);
        return ads;
    }

    private PublisherAdView bannerAt(ListView list, NewsItem ad) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity, so the exact NewsItem object from the adapter must be passed
            // in.
            if (adapter.getItem(i) == ad) {
                // A null convertView forces a fresh view, whose first child must be the banner.
                AdBannerContainer slot = (AdBannerContainer) adapter.getView(i, null, list);
                return (PublisherAdView) slot.getChildAt(0);
            }
        }
        throw new AssertionError("no ad row");
    }

    @Test
    public void landingListCarriesItsAdSlotsAfterThreeThenEveryFiveAndAtTheEnd() {
        ListView list = main.findViewById(R.id.main_list);
        List<NewsItem> items = new ArrayList<>();
        List<Integer> ads = adRows(list.getAdapter(), items);
        int news = items.size() - ads.size();
        assertTrue(news >= 20);
        List<Integer> expected = new ArrayList<>();
        // The first ad comes after three news rows, then one ad after every five, i.e. every sixth
        // item. The bound grows with each ad added. With 20 news rows this gives 3, 9, 15 and 21
        // and stops at 27; the next line adds the trailing ad at 24.
        for (int at = 3; at < news + expected.size(); at += 6) expected.add(at);
        if (expected.get(expected.size() - 1) != items.size() - 1) expected.add(items.size() - 1);
        assertEquals(expected, ads);

        // Each slot is a grey placeholder holding a DFP banner for the landing unit of its position.
        PublisherAdView first = bannerAt(list, items.get(ads.get(0)));
        PublisherAdView second = bannerAt(list, items.get(ads.get(1)));
        // Banner units follow NEWS_LANDING_ADV_LIST_CR9 in order of position.
        assertEquals(Constant.NEWS_LANDING_ADV_LIST_CR9[0].getUnitid(), first.getAdUnitId());
        assertEquals(Constant.NEWS_LANDING_ADV_LIST_CR9[1].getUnitid(), second.getAdUnitId());
        // The light grey background is the placeholder shown until the banner fills.
        assertEquals(Color.LTGRAY, ((ColorDrawable) ((AdBannerContainer) first.getParent()).getBackground()).getColor());
    }

    @Test
    public void adSlotWithoutAnAdObjectGetsABannerForItsUnit() {
        // A slot built from a SID and a unit, with no AdObject, must still get a banner for its
        // DFP unit.
        NewsItem slot = new NewsItem(Constant.NEWS_LANDING_ADV_LIST[0], Constant.NEWS_LANDING_ADV_LIST_DFP[0]);
        AdBannerContainer view = (AdBannerContainer) AdvUtil.BannerAdvForAdapter(slot, null, main);
        assertEquals(Constant.NEWS_LANDING_ADV_LIST_DFP[0], ((PublisherAdView) view.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void oneConfiguredAdStillEndsAShortList() {
        ArrayList<NewsItem> news = new ArrayList<>();
        for (int i = 1; i <= 4; i++) news.add(new NewsItem(i));
        AdObject only = Constant.NEWS_LANDING_ADV_LIST_CR9[0];
        // Four news rows give 0 to 2 news, 3 ad, 4 news, 5 ad; with only one configured ad, that
        // same ad also fills the closing slot.
        assertEquals(only, AdvUtil.addAdvToNewsList_CR9(new AdObject[]{only}, news, 3, 5).get(5).getAdobject());
        assertEquals("100201", AdvUtil.addAdvToNewsList(new String[]{"100201"}, new String[]{"/00000000/app_landing_1"}, news, 3, 5).get(5).getAdv());
    }

    @Test
    public void failedBannerLoadLogsAndRequestsAgainKeepingThePlaceholder() {
        ListView list = main.findViewById(R.id.main_list);
        List<NewsItem> items = new ArrayList<>();
        List<Integer> ads = adRows(list.getAdapter(), items);
        PublisherAdView banner = bannerAt(list, items.get(ads.get(0)));
        AdBannerContainer slot = (AdBannerContainer) banner.getParent();

        // The ad network answers "no fill" (error 3) through the listener the app registered.
        int asked = UnansweredAdNetwork.requests;
        // Calls the listener the app attached, as the ad network would on a no-fill error.
        banner.getAdListener().onAdFailedToLoad(3);
        assertTrue(logged("CR9_Adv", "Unable to load google ad. The error code is 3"));
        assertTrue(logged("banner", "Load Failed"));
        // The branch requests the ad again at once.
        assertEquals(asked + 1, UnansweredAdNetwork.requests);
        assertEquals(slot, banner.getParent());
        // The retry keeps the same container and its grey placeholder, so the row does not
        // collapse.
        assertEquals(Color.LTGRAY, ((ColorDrawable) slot.getBackground()).getColor());
    }

    @Test
    public void favouriteSectionSendsItsEventScreenAndAsksForItsInterstitial() throws Exception {
        List<String> analytics = new ArrayList<>();
        // Replaces the private analytics handler with one that records each call and then
        // delegates, so real tracker hits are still produced.
        Field f = MainActivity.class.getDeclaredField("analytics");
        f.setAccessible(true);
        f.set(main, new MyFirebaseAnalyticsHandler(main) {
            @Override
            public void sendScreenFirebase(String screenName, Map<Integer, String> gaDimensions) {
                analytics.add("screen " + screenName);
                super.sendScreenFirebase(screenName, gaDimensions);
            }

            @Override
            public void sendEventFirebase(String category, String action, String label, Map<Integer, String> gaDimensions) {
                analytics.add("event " + category + "/" + action + "/" + label);
                super.sendEventFirebase(category, action, label, gaDimensions);
            }
        });
        List<Map<String, String>> hits = ((Application) main.getApplication()).getDefaultTracker().hits;
        // Hits are compared from this index onward, so only those caused by the click count.
        int before = hits.size();

        main.findViewById(R.id.select_btn1).performClick();
        driver.settle();

        // The event must come before the screen view.
        assertEquals(Arrays.asList("event 3 Favorite Category/button click/Science", "screen News"), analytics);
        assertEquals("3 Favorite Category", hits.get(before).get("&ec"));
        // The tracker receives the event hit first, with its category under &ec, then the screen
        // hit, with its name under &cd.
        assertEquals("News", hits.get(before + 1).get("&cd"));
        // The section's advid (category_advid → advid.content) is the SID the interstitial asks for.
        assertTrue(driver.count("adjxml.php?sid=100021&") > 0);
    }

    private static boolean logged(String tag, String msg) {
        // Needs an exact message match under the tag; a partial match does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (msg.equals(item.msg)) return true;
        return false;
    }
}
