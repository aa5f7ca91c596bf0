package am730.legato.com.am730.utility;

import am730.legato.com.am730.R;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Campaign;
import am730.legato.com.am730.module.Jetso.Coupon;
import am730.legato.com.am730.module.Jetso.Game;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.module.PushTopic;
import am730.legato.com.am730.myInterface.ShareCallBack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared across the app: logging, strings, colours, theme, screen sizes, dialogs,
 * toasts, sharing, files and analytics dimensions.
 */
public class Util {

    /**
     * The one progress dialog startProgressDialog shows and stopProgressDialog closes.
     */
    private static ProgressDialog progressDialog;

    // === log and strings ===
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(ArrayList<NewsItem> list) {
        return list == null || list.isEmpty();
    }

    /**
     * "1" and "true" (any case) give true; anything else, null included, gives false.
     */
    public static boolean stringToBool(String s) {
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /**
     * 1 gives "A", 2 gives "B", up to 26 for "Z".
     */
    public static String getCharForNumber(int i) {
        return String.valueOf((char) ('A' + i - 1));
    }

    /**
     * Drops a zero hour part, so "00:03:25" becomes "03:25"; other lengths are returned as they
     * are.
     */
    public static String shorterVideoLength(String length) {
        if (length.startsWith("00:") && length.length() > 5) {
            return length.substring(3);
        }
        return length;
    }

    /**
     * Whether a length such as "01:30" belongs to a video: its digits, colons removed, read as a
     * number above 0. An empty or null length is no video; one that is not digits and colons makes
     * parseInt throw.
     */
    public static boolean hasVideoLength(String length) {
        return !isEmptyString(length) && Integer.parseInt(length.replace(":", "")) > 0;
    }

    /**
     * Encodes the string with the named charset. A name the platform does not know falls back to
     * the default charset (UTF-8 on Android).
     */
    public static byte[] getBytes(String s, String charset) {
        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    // === dates ===
    /**
     * Turns a yyyy-MM-dd date into the date-strip label "MMM dd", e.g. "2020-01-05" gives
     * "JAN 05". A value that is not such a date is returned unchanged.
     */
    public static String changeIntToMonth(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(d).toUpperCase(Locale.ENGLISH);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Short weekday name of a yyyy-MM-dd date in the device language; "" if it cannot be parsed.
     */
    public static String DayOfTheWeek(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("EEE", Locale.getDefault()).format(d);
        } catch (ParseException e) {
            return "";
        }
    }

    // === JSON ===
    public static ArrayList<String> getJsonKey(JSONObject object) {
        ArrayList<String> keys = new ArrayList<>();
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    /**
     * Only the keys whose value is a JSON array.
     */
    public static ArrayList<String> getJsonKeyArray(JSONObject object) {
        ArrayList<String> keys = new ArrayList<>();
        for (String key : getJsonKey(object)) {
            if (object.opt(key) instanceof JSONArray) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * JSON array text with one object per topic: id, name, needpush (1 or 0), seq and status.
     */
    public static String createPushTopicJsonArray(ArrayList<PushTopic> topics) {
        JSONArray array = new JSONArray();
        try {
            for (PushTopic topic : topics) {
                JSONObject jo = new JSONObject();
                jo.put("id", topic.getId());
                jo.put("name", topic.getName());
                jo.put("needpush", topic.needPush() ? 1 : 0);
                jo.put("seq", topic.getSeq());
                jo.put("status", topic.getStatus());
                array.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    // === colours and theme ===
    /**
     * An unparsable or missing colour string gives black.
     */
    public static int myParseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Color.BLACK;
        }
    }

    /**
     * Colour resource as "#RRGGBB"; alpha is dropped.
     */
    public static String colorIdToColorCode(Context context, int colorId) {
        return String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colorId));
    }

    /**
     * R.style.AppTheme_Dark while the device is in dark mode, else the light R.style.AppTheme.
     */
    public static int getThemeId(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    /**
     * Colour of a theme attribute (R.attr.*) in the theme getThemeId returns; black if the theme
     * does not set it.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(getThemeId(context), new int[]{attr});
        int color = ta.getColor(0, Color.BLACK);
        ta.recycle();
        return color;
    }

    // === screen ===
    public static float DpToPixel(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float PixelsToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 0 when the platform does not publish the status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // === views ===
    /**
     * true shows the view, false hides it without keeping its space.
     */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(RelativeLayout view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // === activities, dialogs, toasts ===
    /**
     * Starts the activity with no transition. A Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void StartActivityWithoutAnimation(Intent intent, Context context) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The title may be null for none. There is always an OK button; a Cancel button is added only
     * when negative is not null. Either button closes the dialog after its listener runs.
     */
    public static void showDialog(Context context, String title, String msg, boolean cancelable,
                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, positive);
        if (negative != null) {
            builder.setNegativeButton(android.R.string.cancel, negative);
        }
        builder.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a "loading" dialog that cannot be cancelled; stopProgressDialog closes it.
     */
    public static void startProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.general_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * With showToast set, a toast says so when there is no connection.
     */
    public static boolean haveNetWork(Context context, boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            showToast(context, R.string.connection_error);
        }
        return connected;
    }

    // === share ===
    /**
     * Shares the post title and its web link (share base URL + permalink).
     */
    public static void sharePost(NewsItem item, Context context, ShareCallBack callBack) {
        String link = Pref.getShareUrl(context) + DataBaseHelper.getInstance(context).getPermalink(item.getPost_id());
        share(context, item.getName(), item.getName() + "\n" + link, callBack);
    }

    public static void shareLink(String link, Context context, ShareCallBack callBack) {
        share(context, "", link, callBack);
    }

    public static void shareGame(Context context, Game game, ShareCallBack callBack) {
        share(context, game.getName(), jetsoShareText(context, game.getShareMessage(), game.getName()), callBack);
    }

    public static void shareCoupon(Context context, Coupon coupon, ShareCallBack callBack) {
        share(context, coupon.getName(), jetsoShareText(context, coupon.getShareMessage(), coupon.getName()), callBack);
    }

    public static void shareCampaign(Context context, Campaign campaign, ShareCallBack callBack) {
        share(context, campaign.getName(), jetsoShareText(context, campaign.getShareMessage(), campaign.getName()), callBack);
    }

    /**
     * The server's share message, or when there is none the item name and the share base URL.
     */
    private static String jetsoShareText(Context context, String shareMessage, String name) {
        return isEmptyString(shareMessage) ? name + "\n" + Pref.getShareUrl(context) : shareMessage;
    }

    /**
     * Lists the apps that take plain-text ACTION_SEND in a dialog. Picking one starts it and
     * reports its label to the callback, which is what analytics records as the share method.
     */
    private static void share(final Context context, String subject, String text, final ShareCallBack callBack) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        final String[] names = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            names[i] = apps.get(i).loadLabel(pm).toString();
        }

        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityInfo app = apps.get(which).activityInfo;
                        intent.setClassName(app.packageName, app.name);
                        context.startActivity(intent);
                        callBack.shareComplete(names[which]);
                    }
                })
                .show();
    }

    // === files ===
    public static boolean checkFileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Number of entries in the folder; 0 if it is missing or not a folder.
     */
    public static int checkFileCounts(String path) {
        File[] files = new File(path).listFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Deletes the file or folder with everything in it.
     */
    public static void DeleteDir(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteDir(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    /**
     * Downloaded e-paper issues live in folders named by their yyyy-MM-dd publish date. Every such
     * folder whose issue is no longer in the e-paper table is deleted; other folders are left
     * alone.
     */
    public static void DeleteExpDownloadedENewspaper(Context context) {
        ArrayList<String> current = new ArrayList<>();
        for (OriginalItem item : DataBaseHelper.getInstance(context).getEpaperList()) {
            current.add(item.getDate());
        }
        File[] folders = context.getFilesDir().listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            if (folder.isDirectory() && folder.getName().matches("\\d{4}-\\d{2}-\\d{2}") && !current.contains(folder.getName())) {
                DeleteDir(folder.getAbsolutePath());
            }
        }
    }

    // === analytics ===
    public static HashMap<Integer, String> getAnalyticsDimensionsForPost(NewsItem item, Context context) {
        return getAnalyticsDimensionsForPost(item, context, false, "");
    }

    /**
     * Dimensions of a post: 1 post id, 2 main category, 3 sub category (when the post's category
     * has a parent), 4 columnist name (columns only), 7 daily-news date (daily posts only).
     */
    public static HashMap<Integer, String> getAnalyticsDimensionsForPost(NewsItem item, Context context, boolean isDaily, String dailyDate) {
        HashMap<Integer, String> dimensions = new HashMap<>();
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        dimensions.put(1, String.valueOf(item.getPost_id()));
        int parentId = db.getParentId(item.getCat_id());
        if (parentId != 0) {
            dimensions.put(2, db.getCategoryName(parentId));
            dimensions.put(3, db.getCategoryName(item.getCat_id()));
        } else {
            dimensions.put(2, db.getCategoryName(item.getCat_id()));
        }
        if (item.isColumn()) {
            dimensions.put(4, item.getColumnistName());
        }
        if (isDaily) {
            dimensions.put(7, dailyDate);
        }
        return dimensions;
    }
}
