package com.elmefen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared SDK state and helpers: per-SID orientation and open dialogs, device checks, tracker
 * hits and the handling of an ad click.
 */
public class Commons {
    public static boolean foundReadPhoneState = false;
    public static boolean foundAccessNetworkState = false;
    // set by isTabletDevice, sent with the ad request
    static boolean tabletDevice = false;

    // "lat,lng" given to AdControl.setSID; "" when none
    public static String gpsLocation = "";
    public static Location SDK_GPSLocation;

    // set after an external video ad was opened, so the next audio/video ad is skipped once
    public static boolean justPlayVideoBanner = false;

    /**
     * Process-wide maps keyed by SID; entries are never removed here.
     */
    private static final HashMap<String, Integer> orientationBySID = new HashMap<String, Integer>();
    private static final HashMap<String, ArrayList<Dialog>> openedDialogsBySID = new HashMap<String, ArrayList<Dialog>>();

    /**
     * Localised texts shown by the SDK's own UI.
     */
    public static class Language {
        public String SKIP;
        public String FAILED_OPEN_LINK;

        public Language(Config.Language language) {
            switch (language) {
                case TRADITIONAL_CHINESE:
                    SKIP = "略過";
                    FAILED_OPEN_LINK = "無法開啟連結";
                    break;
                case SIMPIFIED_CHINESE:
                    SKIP = "跳过";
                    FAILED_OPEN_LINK = "无法打开链接";
                    break;
                // Any language other than the two Chinese ones gets English.
                default:
                    SKIP = "Skip";
                    FAILED_OPEN_LINK = "Unable to open the link";
                    break;
            }
        }
    }

    public static boolean containSID(String sid) {
        return orientationBySID.containsKey(sid);
    }

    /**
     * Throws for a SID that was never set; AdControl relies on that to register it.
     */
    public static int getOrientationBySID(String sid) {
        // get returns null for an unknown SID, and unboxing that to int throws
        // NullPointerException.
        return orientationBySID.get(sid);
    }

    public static void setOrientationBySID(String sid, int orientation) {
        orientationBySID.put(sid, orientation);
    }

    /**
     * The live list of dialogs opened for sid (null for an unknown SID); callers add and remove
     * entries directly.
     */
    public static ArrayList<Dialog> getOpenedDialogsBySID(String sid) {
        return openedDialogsBySID.get(sid);
    }

    public static void setOpenedDialogsBySID(String sid, ArrayList<Dialog> dialogs) {
        openedDialogsBySID.put(sid, dialogs);
    }

    public static void checkPermission(Context context) {
        // Called from the app itself, so this checks the app's own granted permissions.
        foundReadPhoneState = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        foundAccessNetworkState = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        Config.LogDebug("permission", "READ_PHONE_STATE: " + foundReadPhoneState + ", ACCESS_NETWORK_STATE: " + foundAccessNetworkState);
    }

    /**
     * Only logs whether the Krux classes are present; AdControl catches the failing calls itself.
     */
    public static void checkKruxLibraryExists(Context context) {
        try {
            Class.forName("com.krux.androidsdk.aggregator.KruxEventAggregator");
            Config.LogDebug("KRUX", "Krux library found");
        } catch (ClassNotFoundException e) {
            Config.LogDebug("KRUX", "Krux library not found");
        }
    }

    /**
     * A device counts as a tablet from the "large" screen-size class up.
     */
    public static void isTabletDevice(Context context) {
        // The mask keeps only the size class. LARGE and XLARGE count as tablets; SMALL and NORMAL
        // do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        tabletDevice = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        Config.LogDebug("isTabletDevice", "tablet: " + tabletDevice);
    }

    /**
     * Fire-and-forget GET on a background thread; the response is ignored. Empty URLs are skipped.
     */
    public static void logAdEvent(final String url, final String label) {
        // A whitespace-only URL is skipped too. label is used only in the log lines.
        if (url == null || url.trim().equals("")) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(Config.CONNECTION_TIME_OUT);
                    connection.setReadTimeout(Config.CONNECTION_TIME_OUT);
                    try {
                        // getInputStream sends the request; an error status throws and is logged
                        // as failed. The body is never read.
                        InputStream in = connection.getInputStream();
                        in.close();
                        Config.LogDebug("Commons", label + " fired: " + url);
                    } finally {
                        // In finally, so the connection is dropped even when close throws.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Config.LogDebug("Commons", label + " failed: " + e);
                }
            }
        }).start();
    }

    public static Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array, so the single address is wrapped.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Fires the click tracker, then opens expended_content by its type: internal in the in-app
     * browser, audio/media in the media dialog, phonelink in the dialer, anything else with
     * ACTION_VIEW. Dialogs need an Activity; with any other context the link goes to another app.
     */
    public static void onAdClick(Context context, CommonXMLHandler.AdRoot adRoot, Language language,
                                 final AdControl.OnPMAdListener onPMAdListener, AdControl.OnDialogCreateListener onDialogCreateListener) {
        if (adRoot.tracker != null) {
            // Fired first, so the click is tracked even when there is no landing URL.
            logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
        }
        if (adRoot.expended_content == null) {
            return;
        }
        String type = adRoot.expended_content.expended_content_type;
        String url = adRoot.expended_content.expended_content_url;
        if (url == null || url.equals("")) {
            return;
        }
        // Without an Activity, internal, audio and media fall through to the ACTION_VIEW branch.
        boolean inApp = context instanceof Activity;
        try {
            if ("internal".equals(type) && inApp) {
                // one landing page at a time; MinimalBrowser clears the flag on dismiss
                if (MinimalBrowser.isShown.getAndSet(true)) {
                    Config.LogDebug("Commons", "Banner double Clicked");
                    return;
                }
                MinimalBrowser browser = new MinimalBrowser(context, language, adRoot, onDialogCreateListener);
                browser.setOnPMAdListener(onPMAdListener);
                browser.webview.getSettings().setJavaScriptEnabled(true);
                browser.webview.setWebViewClient(new WebViewClient());
                browser.webview.loadUrl(url);
            } else if (("audio".equals(type) || "media".equals(type)) && inApp) {
                // Cleared again in the dismiss listener below.
                if (MediaPlayerDialog.isShown.getAndSet(true)) {
                    Config.LogDebug("Commons", "Banner double Clicked");
                    return;
                }
                MediaPlayerDialog mpd = new MediaPlayerDialog(context, onDialogCreateListener);
                mpd.setMediaPath(url);
                mpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Both statics are reset, so the next audio or media click can open a
                        // dialog.
                        MediaPlayerDialog.mediaDialog = null;
                        MediaPlayerDialog.isShown.set(false);
                        if (onPMAdListener != null) {
                            onPMAdListener.onBrowserClosed();
                        }
                    }
                });
                mpd.startPlay();
                mpd.show();
            } else if ("phonelink".equals(type)) {
                // NEW_TASK is needed because the context need not be an Activity.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if ("audio".equals(type)) {
                    intent.setDataAndType(Uri.parse(url), "audio/*");
                } else if ("media".equals(type) || "video".equals(type)) {
                    intent.setDataAndType(Uri.parse(url), "video/*");
                } else {
                    intent.setData(Uri.parse(url));
                }
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            // Covers failures such as no app handling the intent (ActivityNotFoundException); the
            // user sees FAILED_OPEN_LINK.
            Config.LogDebug("Commons", "onAdClick: " + e);
            Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
        }
    }
}
