/*
 * Stores the app's settings and sync stamps in one private SharedPreferences file. getShareP opens
 * the file on first use and keeps it in a static field, and every getter and setter goes through
 * it. Each setter writes its key, or two keys for enableNightPush, and commits synchronously.
 * Getters supply defaults when a key is absent: empty strings for URLs and tokens, "-1" for the
 * device id, true for first launch and push, and false for most other flags. The Jetso and
 * support-info stamps default to DefaultUT and are returned by getUT with spaces turned into 'T'.
 */
package am730.legato.com.am730.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    // Shared Preferences
    private static SharedPreferences sharedP;
    /**
     * File name passed to getSharedPreferences; changing it would point every read at a new, empty
     * file.
     */
    private static final String prefName = "AM730";

    // setting keys
    private static String share_url = "SHARE_URL";
    private static String cloudFont_url = "CLOUD_FONT_URL";
    private static String S3_url = "S3_URL";
    private static String JetsoUT = "JETSO_UT";
    private static String SupportInfoUT = "SUP_INFO_UT";

    private static String autoPlay = "AUTO_PLAY";
    private static String skipAdv = "SKIP";
    private static String Size = "SIZE";

    private static String Device_id = "DEVICEID";
    private static String Token = "TOKEN";

    private static String push = "PUSH";
    private static String night_push = "NIGHT_PUSH";
    private static String night_edit = "NIGHT_EDIT";

    private static String launch = "LAUNCH";
    private static String launch_calls = "LAUNCH_CALLS";
    /**
     * The key string is used exactly as spelled. Changing it would make existing installs read the
     * default again.
     */
    private static String firstLaunch = "FRIST_LAUNCH";

    private static String selectedDailyDate = "SELECTEDDAILYDATE";

    private static final String GDPR_UT = "GDPR_UT";
    private static final String GDPR_READ = "GDPR_READ";

    /**
     * The first context's handle is cached for the process, and later contexts are ignored. This
     * works because the file name and mode are constant.
     */
    public static SharedPreferences getShareP(Context c) {
        if (sharedP == null) {
            sharedP = c.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sharedP;
    }

    /**
     * Generic int access for callers that supply their own key. Such keys share the file with the
     * named settings, so they must not collide with those key strings.
     */
    public static void setSPInt(Context c, String key, int value) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean success result is
        // ignored here and in every setter below.
        editor.commit();
    }

    public static int getSPInt(Context c, String key, int defaultValue) {
        return getShareP(c).getInt(key, defaultValue);
    }

    /**
     * Default for the Jetso and support-info stamps read through getUT, kept with a space between
     * the date and the time.
     */
    public static String DefaultUT = "2016-01-01 10:00:00";

    /**
     * Stored exactly as given; the 'T' is only substituted on read by getUT.
     */
    public static void setJetosUT(Context c, String timeString) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(JetsoUT, timeString);
        editor.commit();
    }

    public static String getJetsoUT(Context c) {
        return getUT(c, JetsoUT);
    }

    public static void setSupportInfoUT(Context c, String timeString) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(SupportInfoUT, timeString);
        editor.commit();
    }

    public static String getSupportInfoUT(Context c) {
        return getUT(c, SupportInfoUT);
    }

    public static void setCloudFontUrl(Context c, String url) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(cloudFont_url, url);
        editor.commit();
    }

    public static String getShareUrl(Context c) {
        return getShareP(c).getString(share_url, "");
    }

    public static void setShareUrl(Context c, String url) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(share_url, url);
        editor.commit();
    }

    public static String getCloudFontUrl(Context c) {
        return getShareP(c).getString(cloudFont_url, "");
    }

    public static void setS3Url(Context c, String url) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(S3_url, url);
        editor.commit();
    }

    public static String getS3Url(Context c) {
        return getShareP(c).getString(S3_url, "");
    }

    // stored time with the space replaced by 'T'
    private static String getUT(Context c, String key) {
        // replaceAll takes a regex, but a single space has no special meaning there, so every
        // space becomes 'T'. A value shaped like "yyyy-MM-dd HH:mm:ss" comes back as
        // "yyyy-MM-ddTHH:mm:ss".
        String s = getShareP(c).getString(key, DefaultUT);
        return s.replaceAll(" ", "T");
    }

    /**
     * Returns a boxed Boolean that is false when the flag was never set.
     */
    public static Boolean isLaunching(Context c) {
        return getShareP(c).getBoolean(launch, false);
    }

    public static void setLaunching(Context c, boolean launching) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(launch, launching);
        editor.commit();
    }

    public static Boolean skipLaunchCalls(Context c) {
        return getShareP(c).getBoolean(launch_calls, false);
    }

    public static void setSkipLaunchCalls(Context c, boolean skip) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(launch_calls, skip);
        editor.commit();
    }

    public static void setSkipAdv(Context c, boolean skip) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(skipAdv, skip);
        editor.commit();
    }

    public static boolean shouldSkipAdv(Context c) {
        return getShareP(c).getBoolean(skipAdv, false);
    }

    // === video ===
    public static void setAutoPlay(Context c, boolean enabled) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(autoPlay, enabled);
        editor.commit();
    }

    public static boolean isAutoPlay(Context c) {
        return getShareP(c).getBoolean(autoPlay, false);
    }

    // === text size ===
    public static void setTextSize(Context c, int size) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putInt(Size, size);
        editor.commit();
    }

    /**
     * Returns 0 when no size was ever stored, so callers must treat 0 as "unset".
     */
    public static int getTextSize(Context c) {
        return getShareP(c).getInt(Size, 0);
    }

    // === GCM ===
    public static void setGCMToken(Context context, String token) {
        SharedPreferences.Editor editor = getShareP(context).edit();
        editor.putString(Token, token);
        editor.commit();
    }

    public static String getGCMToken(Context c) {
        return getShareP(c).getString(Token, "");
    }

    // === Device ID===
    public static String getDevice_id(Context c) {
        // "-1" marks a device id that was never stored.
        return getShareP(c).getString(Device_id, "-1");
    }

    public static void setDevice_id(Context c, String deviceId) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(Device_id, deviceId);
        editor.commit();
    }

    // === first launch ===
    public static boolean isFirstLaunch(Context c) {
        // Defaults to true, so a fresh install reports first launch until afterFirstLaunch writes
        // false.
        return getShareP(c).getBoolean(firstLaunch, true);
    }

    public static void afterFirstLaunch(Context c) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(firstLaunch, false);
        editor.commit();
    }

    // ==== Push ===
    public static boolean isPushEnabled(Context c) {
        // Push defaults to on, while night push below defaults to off.
        return getShareP(c).getBoolean(push, true);
    }

    public static void enablePush(Context c, boolean enabled) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(push, enabled);
        editor.commit();
    }

    // ==== Night Push ===
    public static boolean isNightPushEnable(Context c) {
        return getShareP(c).getBoolean(night_push, false);
    }

    public static boolean isNightPushEdit(Context c) {
        return getShareP(c).getBoolean(night_edit, false);
    }

    public static void editNightPush(Context c, boolean edited) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(night_edit, edited);
        editor.commit();
    }

    /**
     * Also marks night push as edited, so isNightPushEdit returns true from the first toggle
     * onward.
     */
    public static void enableNightPush(Context c, boolean enabled) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(night_push, enabled);
        editor.putBoolean(night_edit, true);
        editor.commit();
    }

    public static void setSelectedDailyDate(Context c, String date) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(selectedDailyDate, date);
        editor.commit();
    }

    /**
     * Uses the int key "FIRST_LAUNCH", which is separate from the boolean key behind
     * isFirstLaunch; the two flags are stored and read independently.
     */
    public static void setFirstLaunchFalse(Context c) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putInt("FIRST_LAUNCH", 0);
        editor.commit();
    }

    /**
     * Returns 1 until setFirstLaunchFalse stores 0.
     */
    public static int getFirstLaunch(Context c) {
        return getShareP(c).getInt("FIRST_LAUNCH", 1);
    }

    public static String getSelectedDailyDate(Context c) {
        return getShareP(c).getString(selectedDailyDate, "");
    }

    /**
     * The value is stored as an opaque string; its format is defined by the callers.
     */
    public static void setColorRecord(Context c, String record) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString("COLOR", record);
        editor.commit();
    }

    public static String getColorRecord(Context c) {
        return getShareP(c).getString("COLOR", "");
    }

    public static void setGDPR_UT(Context c, String timeString) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putString(GDPR_UT, timeString);
        editor.commit();
    }

    /**
     * Unlike the Jetso and support-info stamps, this one is returned as stored, with an empty
     * default and no 'T' substitution.
     */
    public static String getGDPR_UT(Context c) {
        return getShareP(c).getString(GDPR_UT, "");
    }

    /**
     * Shorthand for marking the notice as read.
     */
    public static void setGDPRRead(Context c) {
        setGDPRRead(c, true);
    }

    public static void setGDPRRead(Context c, boolean read) {
        SharedPreferences.Editor editor = getShareP(c).edit();
        editor.putBoolean(GDPR_READ, read);
        editor.commit();
    }

    public static boolean isGDPRRead(Context c) {
        return getShareP(c).getBoolean(GDPR_READ, false);
    }

}
