/*
 * Builds Google publisher banner ads for news lists and inserts ad placeholder items into NewsItem
 * lists. BannerAdvForAdapter looks up a cached View in a static map, keyed by cache number in CR9
 * mode with an AdObject or by the item's ad string otherwise, and on a miss builds one through
 * PixelWithDFPBannerAdv and DFPBannerAdv, which wrap a PublisherAdView in an AdBannerContainer and
 * may rearrange its children once the ad loads. The addAdvTo methods strip existing ads and insert
 * new ones at a start offset, then at a fixed spacing. The map is shared by every caller until
 * clearView empties it.
 */
package am730.legato.com.am730.utility;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.MyAdvCallBack;
import am730.legato.com.am730.view.AdBannerContainer;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.elmefen.AdControl;
import com.elmefen.mediation.PMAdmobDFPMediator;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvUtil {

    public static String LOG_TAG = "Adv";
    /**
     * Created lazily by getHashMap, so reach it through that accessor; the field itself may still
     * be null.
     */
    public static HashMap<String, View> map;
    public static HashMap<String, View> getHashMap(){
        if(map == null)
            map = new HashMap<>();
        return map;
    }
    /**
     * Returns the cached view for key, or null when the key is absent; a key mapped to null also
     * yields null.
     */
    public static View getViewByKey(String key){
        if(getHashMap().containsKey(key))
            return getHashMap().get(key);
        else
            return null;
    }
    public static void putView(String key, View view){
        getHashMap().put(key, view);
    }
    /**
     * Drops every cached banner, so later BannerAdvForAdapter calls build fresh ones.
     */
    public static void clearView(){
        Log.d(" getHashMap()","clear()");
        getHashMap().clear();
    }


    /**
     * In CR9 mode with an AdObject every built banner is cached by cache number; otherwise it is
     * keyed by the ad string and stored only for pixel items, so non-pixel ads get a new banner on
     * each call. The incoming view is overwritten on every path that completes and is kept only if
     * an exception is caught.
     */
    public static View BannerAdvForAdapter(final NewsItem item, View view, final Context context) {
        try {
            if(Constant.CR9 && item.getAdobject() != null) {
                if (getHashMap().containsKey(item.getCache_number())) {
                    view = getViewByKey(item.getCache_number());
                } else {
                    view = getBanner(item, context);
                    putView(item.getCache_number(), view);
                }
            } else {
                if (getHashMap().containsKey(item.getAdv())) {
                    view = getHashMap().get(item.getAdv());
                } else {
                    view = getBanner(item, context);
                    if (item.isPixel()) {
                        getHashMap().put(item.getAdv(), view);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Padding is reset on cached and newly built views alike.
        view.setPadding(0, 0, 0, 0);
        return view;
    }

    private static View getBanner(final NewsItem item, final Context context) {
        // List banners get the default background, are not treated as bottom banners, and have no
        // load callback.
        View view = PixelWithDFPBannerAdv(context, true,false, item);
        view.setTag(view);

        return view;
    }

    private static View PixelWithDFPBannerAdv(final Context context, Boolean hasBackground,
                                              boolean isBottom, final NewsItem item) {

        return PixelWithDFPBannerAdv(context, item, hasBackground, isBottom, null);
    }

    /**
     * Bottom-of-content banner: no default background, the bottom flag skips child rearranging,
     * and the callback hears of load and open.
     */
    public static View getBottomContentAdv(final NewsItem item, final Context context, MyAdvCallBack myAdvCallBack) {

        return PixelWithDFPBannerAdv(context, item, false, true, myAdvCallBack);
    }

    /**
     * Assembles the banner: a container, a full-width ad view, the unit id and sizes, then
     * DFPBannerAdv sends the request.
     */
    private static View PixelWithDFPBannerAdv(final Context context, final NewsItem item, Boolean hasBackground,
                                              final Boolean isBottom, final MyAdvCallBack myAdvCallBack) {
        final AdBannerContainer adBannerContainer = new AdBannerContainer(context);
        if (hasBackground) {
            adBannerContainer.setDefaultBackground(isBottom);
        }

        final PublisherAdView banner = new PublisherAdView(context);
        banner.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        AdObject adObject = item.getAdobject();

        // Without an AdObject the item's DFP value is the unit id.
        String adUnitId = adObject != null ? adObject.getUnitid() : item.getDfp();
        // A null id becomes an empty string before it reaches setAdUnitId.
        if (adUnitId == null) {
            adUnitId = "";
        }
        // Used when no AdObject or no sizes are configured.
        AdSize[] adSize = new AdSize[]{AdSize.FLUID};
        if (adObject != null && adObject.getAdSize() != null) {
            adSize = adObject.getAdSize();
        }
        Log.d("load_ adv", adUnitId);
        banner.setAdUnitId(adUnitId);

        // the configured sizes plus SMART_BANNER as the last one
        AdSize[] tempSize = new AdSize[adSize.length + 1];
        // Example: configured sizes {A, B} give {A, B, SMART_BANNER}; the FLUID default gives
        // {FLUID, SMART_BANNER}.
        for (int i = 0; i < adSize.length; i++)
            tempSize[i] = adSize[i];
        tempSize[adSize.length] = AdSize.SMART_BANNER;
        banner.setAdSizes(tempSize);

        // The tag is the item's DFP value even when the unit id came from the AdObject.
        adBannerContainer.setTag(R.string.TAG_ADV, item.getDfp());
        return DFPBannerAdv(context, banner, adBannerContainer, isBottom, myAdvCallBack);
    }

    /**
     * Sends the request, attaches a listener that reshapes rendered children on load and resends
     * on failure, and returns the container at once, before any ad has loaded.
     */
    private static View DFPBannerAdv(final Context context, final PublisherAdView adView,
                                     final AdBannerContainer banner,
                                     final boolean isBottom, final MyAdvCallBack myAdvCallBack) {

        // The same request object, with a null mediation extras bundle and the SMART_BANNER
        // keyword, is reused for every resend.
        final PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null)
                .addKeyword("SMART_BANNER")
                .build();

        try {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        banner.addPushlisherAdView(adView);

                        // Expects the ad view's first child to be a ViewGroup whose first child is
                        // the rendered ad; any cast or null failure is caught below and only
                        // logged.
                        ViewGroup viewGroup = (ViewGroup) adView.getChildAt(0);

                        View view = viewGroup.getChildAt(0);

                        // Rearranging applies only to AdControl content in non-bottom banners.
                        if ((view instanceof AdControl) && !isBottom) {
                            View webview = ((AdControl) view).getChildAt(0);
                            View imgView = ((AdControl) view).getChildAt(1);
                            // With a WebView then a FrameLayout inside, the AdControl moves out of
                            // its wrapper into a new centered RelativeLayout that replaces the
                            // wrapper in the ad view.
                            if(webview instanceof WebView && imgView instanceof FrameLayout){
                                // detach the image ad and put it into a centered layout
                                viewGroup.removeView(view);
                                adView.removeView(viewGroup);
                                RelativeLayout newLayout = new RelativeLayout(context);
                                newLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                newLayout.setGravity(Gravity.CENTER);
                                newLayout.addView(view);
                                adView.addView(newLayout);
                            } else {

                                // Otherwise, when the first child is a RelativeLayout holding a
                                // WebView, the wrapper group is shrunk to wrap its content with no
                                // minimum size and laid out again.
                                Object child = ((AdControl) view).getChildAt(0);
                                if ((child instanceof RelativeLayout) && (((RelativeLayout) child).getChildAt(0)) instanceof WebView) {
                                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    viewGroup.setLayoutParams(params);
                                    viewGroup.setMinimumHeight(0);
                                    viewGroup.setMinimumWidth(0);

                                    viewGroup.requestLayout();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.d("Exception", ex.getMessage());
                    }

                    // Runs even when rearranging threw, since that exception is caught above.
                    if(myAdvCallBack!=null)
                        myAdvCallBack.AdvLoaded();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening the ad reports the same AdvLoaded event as loading.
                    if(myAdvCallBack!=null)
                        myAdvCallBack.AdvLoaded();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("banner", "Load Failed");
                    // Each failure resends the same request right away, so this listener can fire
                    // repeatedly.
                    adView.loadAd(adRequest);
                    Log.i("CR9_Adv", "Unable to load google ad. The error code is " + errorCode);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added whether or not loadAd threw, so the returned container holds the ad view.
        banner.addView(adView);

        return banner;
    }

    /**
     * Builds a new list of the non-ad items; the input list is left as it was.
     */
    public static ArrayList<NewsItem> filterAwayAdv(ArrayList<NewsItem> newsItemArrayList){
        ArrayList<NewsItem> result = new ArrayList<>();
        for(NewsItem item:newsItemArrayList){
            if(!item.isAdv())
                result.add(item);
        }
        return result;
    }

    /**
     * Inserts ads made from matching indexes of advNameList and advIds, so both need at least one
     * entry. The first ad goes at startOffset when the list is at least that long, later ads
     * follow every period+1 positions, and the last array entry repeats once the arrays run out. A
     * trailing ad is appended unless the list already ends with one.
     */
    public static ArrayList<NewsItem> addAdvToNewsList(String[] advNameList, String[] advIds, ArrayList<NewsItem> newsItemArrayList,int startOffset, int period){
        newsItemArrayList = filterAwayAdv(newsItemArrayList);
        if(newsItemArrayList.isEmpty())
            return newsItemArrayList;
        //add the first adv
        int advIndex = 0;
        int size = newsItemArrayList.size();
        // With fewer items than startOffset no first ad is placed and the loop is skipped; e.g. 2
        // items with offset 3 become news, news, ad.
        if(size>=startOffset) {
            newsItemArrayList.add(startOffset, new NewsItem(advNameList[advIndex], advIds[advIndex]));
            advIndex++;
        }

        // Example, 10 items, offset 2, period 4: ad at 2 (size 11), i = 7, ad at 7 (size 12), i
        // becomes 12 and the loop stops; the list ends with news, so an ad is appended at 12,
        // leaving four news between ads.
        int i = startOffset+period+1;
        while(i<newsItemArrayList.size()){
            newsItemArrayList.add(i++,new NewsItem(advNameList[advIndex],advIds[advIndex]));
            i+=period;
            if(advIndex < advNameList.length-1){
                advIndex++;
            }
        }

        if(!newsItemArrayList.get(newsItemArrayList.size()-1).isAdv()){
            // advIndex can still point past the array when the loop never ran after the first ad,
            // e.g. a one-entry array with 5 items, offset 2, period 4, so it is clamped.
            advIndex = Math.min(advIndex, advNameList.length-1);
            newsItemArrayList.add(new NewsItem(advNameList[advIndex],advIds[advIndex]));
        }

        return newsItemArrayList;

    }

    /**
     * CR9 variant: each ad gets a cache_number counting up from 0, which is used as its banner
     * cache key. As above, the last ad repeats once the list runs out.
     */
    public static ArrayList<NewsItem> addAdvToNewsList_CR9(AdObject[] listOfAdv, ArrayList<NewsItem> newsItemArrayList,int startOffset, int period){
        newsItemArrayList = filterAwayAdv(newsItemArrayList);
        if(newsItemArrayList.isEmpty())
            return newsItemArrayList;
        // Numbers restart at 0 on every call, so the first ad of any CR9 list uses the same cache
        // key as the first ad of another list.
        int cache_number = 0;
        //add the first adv
        int advIndex = 0;
        int size = newsItemArrayList.size();
        if(size>=startOffset) {
            // The counter rises once per inserted ad, so each ad in this list gets its own cache
            // key.
            newsItemArrayList.add(startOffset, new NewsItem(listOfAdv[advIndex++], cache_number++));
        }

        int i = startOffset+period+1;
        while(i<newsItemArrayList.size()){
            newsItemArrayList.add(i++,new NewsItem(listOfAdv[advIndex],cache_number));
            cache_number++;
            i+=period;
            if(advIndex < listOfAdv.length-1){
                advIndex++;
            }
        }

        if(!newsItemArrayList.get(newsItemArrayList.size()-1).isAdv()){
            // The trailing ad takes the next cache number and the last usable AdObject.
            newsItemArrayList.add(new NewsItem(listOfAdv[Math.min(advIndex, listOfAdv.length-1)],cache_number++));
        }

        return newsItemArrayList;

    }


    /**
     * Video list: first ad at index 2, then every fifth position, using AdObjects in CR9 mode and
     * name and DFP id arrays otherwise.
     */
    public static ArrayList<NewsItem> addAdvToAmVideoList(ArrayList<NewsItem> newsItemArrayList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(Constant.AMVIDEO_ADV_LIST_CR9, newsItemArrayList, 2,4);
        else
            return addAdvToNewsList(Constant.AMVIDEO_ADV_LIST,Constant.AMVIDEO_ADV_LIST_DFP,newsItemArrayList,2,4);
    }

    public static ArrayList<NewsItem> addAdvToChannelList(ArrayList<NewsItem> newsItemArrayList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(Constant.CHANNEL_ADV_LIST_CR9, newsItemArrayList, 2,4);
        else
            return addAdvToNewsList(Constant.CHANNEL_ADV_LIST,Constant.CHANNEL_ADV_LIST_DFP,newsItemArrayList,2,4);
    }

    /**
     * News categories: first ad at index 3, then every sixth position.
     */
    public static ArrayList<NewsItem> addAdvToNewsCatList(ArrayList<NewsItem> newsItemArrayList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(Constant.NEWS_CAT_ADV_LIST_CR9, newsItemArrayList, 3,5);
        else
            return addAdvToNewsList(Constant.NEWS_CAT_ADV_LIST,Constant.NEWS_CAT_ADV_LIST_DFP,newsItemArrayList,3,5);
    }

    /**
     * isNewspaperList selects the newspaper ad set instead of the landing set in both modes.
     */
    public static ArrayList<NewsItem> addAdvToLandingNewsList(ArrayList<NewsItem> newsItemArrayList, boolean isNewspaperList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(isNewspaperList?Constant.NEWSPAPER_ADV_LIST_CR9:Constant.NEWS_LANDING_ADV_LIST_CR9, newsItemArrayList, 3,5);
        else
            return addAdvToNewsList(isNewspaperList?Constant.NEWSPAPER_ADV_LIST:Constant.NEWS_LANDING_ADV_LIST,isNewspaperList?Constant.NEWSPAPER_ADV_LIST_DFP:Constant.NEWS_LANDING_ADV_LIST_DFP,newsItemArrayList,3,5);
    }

    /**
     * Column list uses the same offset 3 and period 5 as news categories.
     */
    public static ArrayList<NewsItem> addAdvToColumnList(ArrayList<NewsItem> newsItemArrayList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(Constant.COLUMN_ADV_LIST_CR9, newsItemArrayList, 3,5);
        else
            return addAdvToNewsList(Constant.COLUMN_ADV_LIST,Constant.COLUMN_ADV_LIST_DFP,newsItemArrayList,3,5);
    }

    /**
     * Ranking list uses offset 2 and period 4, like the video list.
     */
    public static ArrayList<NewsItem> addAdvToRankList(ArrayList<NewsItem> newsItemArrayList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(Constant.RANKING__ADV_LIST_CR9, newsItemArrayList, 2,4);
        else
            return addAdvToNewsList(Constant.RANKING_ADV_LIST,Constant.RANKING_ADV_LIST_DFP,newsItemArrayList,2,4);
    }

    /**
     * Daily list uses offset 3 and period 5.
     */
    public static ArrayList<NewsItem> addAdvToDailyList(ArrayList<NewsItem> newsItemArrayList){
        if(Constant.CR9)
            return addAdvToNewsList_CR9(Constant.DAILY__ADV_LIST_CR9, newsItemArrayList, 3,5);
        else
            return addAdvToNewsList(Constant.DAILY_ADV_LIST,Constant.DAILY_ADV_LIST_DFP,newsItemArrayList,3,5);
    }

    /**
     * Scales by densityDpi / 160; e.g. 10 dp at 480 dpi gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * The inverse scaling: 30 px at 480 dpi gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }
}
