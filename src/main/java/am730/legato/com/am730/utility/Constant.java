package am730.legato.com.am730.utility;

import am730.legato.com.am730.fragment.SearchFragment;

import com.google.android.gms.ads.AdSize;

/**
 * App-wide constants: server bases, feature switches, bundle keys and ad slot ids.
 */
public class Constant {

    // === servers ===
    /**
     * Base of the member and other POST calls; paths such as "member/member_login" are appended.
     */
    public static final String BASE_URL = "http://api.news-site.example/";
    /**
     * Base of the cached GET calls; paths such as "api/getContentList/" are appended.
     */
    public static final String CDN_URL = "http://cdn.news-site.example/";
    /**
     * A video id is appended to open it in the browser or the video app.
     */
    public static final String YOUTUBE_URL = "https://www.youtube.com/watch?v=";

    // === feature switches ===
    /**
     * Each switch picks one of two code paths. CR4 is off, so the list endpoints without the
     * "_v2" suffix are called. With CR9 off, ads are built from the slot and unit ids below
     * instead of AdObjects.
     */
    public static boolean CR1 = true;
    public static boolean CR2 = true;
    public static boolean CR3 = true;
    public static boolean CR4 = false;
    public static boolean CR5 = true;
    public static boolean CR6 = true;
    public static boolean CR7 = true;
    public static boolean CR8 = true;
    public static boolean CR9 = true;

    /**
     * Stands for "no value", e.g. a menu item without an icon or a post without a list position.
     */
    public static final int NONE = -1;

    // === search arguments ===
    public static final String AutoSearch = "AUTO_SEARCH";
    public static final String RankSearch = "RANK_SEARCH";
    public static final String RankTab = "RANK_TAB";
    /**
     * Index of the hashtag tab on the search screen.
     */
    public static final int rank_hastag = 1;
    /**
     * The search screen on show; its hashtag and result pages reach it through this.
     */
    public static SearchFragment searchFragment;

    /**
     * How the user signed in; stored by name, so the constant names must not change.
     */
    public enum LoginCase {
        Email, Facebook, Apple
    }

    // === section ad slot ids (SID) ===
    public static String NEWSPAPER_ADV = "100001";
    public static String COLUMN_ADV = "100002";
    public static String AMVIDEO_ADV = "100003";
    public static String DAILYNEWS_ADV = "100004";
    public static String RANK_ADV = "100005";
    public static String BOOKMARK_ADV = "100006";
    public static String COUPON_ADV = "100007";
    public static String ORIGINAL_ADV = "100008";

    // === banner ad slot ids (SID) ===
    public static String BOOKMARK_BANNER_ADV = "100101";
    public static String ENEWS_BANNER_ADV = "100102";

    // === in-list ads ===
    /**
     * The *_ADV_LIST arrays hold the slot ids and the matching *_DFP arrays the unit ids, one pair
     * per ad position; the last entry repeats once a list runs out.
     */
    public static String[] NEWS_LANDING_ADV_LIST = {"100201", "100202", "100203"};
    public static String[] NEWS_LANDING_ADV_LIST_DFP = {"/00000000/app_landing_1", "/00000000/app_landing_2", "/00000000/app_landing_3"};
    public static String[] NEWSPAPER_ADV_LIST = {"100211", "100212", "100213"};
    public static String[] NEWSPAPER_ADV_LIST_DFP = {"/00000000/app_newspaper_1", "/00000000/app_newspaper_2", "/00000000/app_newspaper_3"};
    public static String[] NEWS_CAT_ADV_LIST = {"100221", "100222", "100223"};
    public static String[] NEWS_CAT_ADV_LIST_DFP = {"/00000000/app_news_1", "/00000000/app_news_2", "/00000000/app_news_3"};
    public static String[] COLUMN_ADV_LIST = {"100231", "100232", "100233"};
    public static String[] COLUMN_ADV_LIST_DFP = {"/00000000/app_column_1", "/00000000/app_column_2", "/00000000/app_column_3"};
    public static String[] AMVIDEO_ADV_LIST = {"100241", "100242", "100243"};
    public static String[] AMVIDEO_ADV_LIST_DFP = {"/00000000/app_video_1", "/00000000/app_video_2", "/00000000/app_video_3"};
    public static String[] CHANNEL_ADV_LIST = {"100251", "100252", "100253"};
    public static String[] CHANNEL_ADV_LIST_DFP = {"/00000000/app_channel_1", "/00000000/app_channel_2", "/00000000/app_channel_3"};
    public static String[] RANKING_ADV_LIST = {"100261", "100262", "100263"};
    public static String[] RANKING_ADV_LIST_DFP = {"/00000000/app_ranking_1", "/00000000/app_ranking_2", "/00000000/app_ranking_3"};
    public static String[] DAILY_ADV_LIST = {"100271", "100272", "100273"};
    public static String[] DAILY_ADV_LIST_DFP = {"/00000000/app_daily_1", "/00000000/app_daily_2", "/00000000/app_daily_3"};

    // === in-list ads, CR9 ===
    /**
     * One AdObject per ad position; as with the lists above, the last entry repeats.
     */
    public static AdObject[] NEWS_LANDING_ADV_LIST_CR9 = {
            new AdObject("/00000000/app_landing_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_landing_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_landing_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] NEWSPAPER_ADV_LIST_CR9 = {
            new AdObject("/00000000/app_newspaper_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_newspaper_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_newspaper_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] NEWS_CAT_ADV_LIST_CR9 = {
            new AdObject("/00000000/app_news_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_news_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_news_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] COLUMN_ADV_LIST_CR9 = {
            new AdObject("/00000000/app_column_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_column_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_column_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] AMVIDEO_ADV_LIST_CR9 = {
            new AdObject("/00000000/app_video_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_video_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_video_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] CHANNEL_ADV_LIST_CR9 = {
            new AdObject("/00000000/app_channel_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_channel_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_channel_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] RANKING__ADV_LIST_CR9 = {
            new AdObject("/00000000/app_ranking_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_ranking_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_ranking_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};
    public static AdObject[] DAILY__ADV_LIST_CR9 = {
            new AdObject("/00000000/app_daily_1", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_daily_2", new AdSize[]{AdSize.MEDIUM_RECTANGLE}),
            new AdObject("/00000000/app_daily_3", new AdSize[]{AdSize.MEDIUM_RECTANGLE})};

    // === bottom-of-article ads, CR9 ===
    public static AdObject NEWS_CONTENT_BOT_CR9 = new AdObject("/00000000/app_news_content_bottom", new AdSize[]{AdSize.BANNER, AdSize.LARGE_BANNER});
    public static AdObject VIDEO_CONTENT_BOT_CR9 = new AdObject("/00000000/app_video_content_bottom", new AdSize[]{AdSize.BANNER, AdSize.LARGE_BANNER});
}
