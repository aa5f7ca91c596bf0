/*
 * Shows one ad per request inside a RelativeLayout and reports its progress, clicks and
 * viewability. setSID checks that the SID is all digits and fetches the feed through
 * CommonXMLHandler.update on a single-thread executor, storing the adj.xml text and the AdRoot
 * there. It then posts onFeedCompleted to the handler, which switches on the banner type to build
 * a WebView banner, an MRAID banner or interstitial, a browser dialog, a media dialog, an external
 * video intent or an inline SurfaceView video. Several of these paths start a 250 ms Timer that
 * counts in-view time with a Chronometer and sends 0, 1, 5, 15 and 30 second viewability pixels.
 * Inline video position and fired-tracker flags are kept in SharedPreferences named from the
 * banner id, so they survive surface recreation. The context must be an Activity, because many
 * paths cast it to one.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.krux.androidsdk.aggregator.KruxSegments;
import com.elmefen.mraid.MRAIDBanner;
import com.elmefen.mraid.MRAIDBannerListener;
import com.elmefen.mraid.MRAIDInterstitial;
import com.elmefen.mraid.MRAIDInterstitialListener;
import com.elmefen.socialmedia.SocialMediaUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Also acts as the SurfaceHolder.Callback for the inline video surface, so surfaceCreated and
 * surfaceDestroyed drive the MediaPlayer lifecycle of a nativevideoad.
 */
public class AdControl extends RelativeLayout implements SurfaceHolder.Callback {

    /**
     * Static, so every AdControl shares it. Once onError has rebuilt the player, it stays true for
     * two seconds, and any further error in that window is absorbed without another rebuild.
     */
    public static AtomicBoolean rebootPlayer = new AtomicBoolean(false);//used by onError
    /**
     * Static flag read by the one-second intersection Timer in initMediaPlayer, which cancels
     * itself on a tick where the flag is false. setupMediaControlLayout and handleVideoResume set
     * it true, and handleVideoCleanup sets it false.
     */
    public static AtomicBoolean runIntersectChecker = new AtomicBoolean(true);

    /**
     * Static and shared across instances. onPrepared sets it, and surfaceDestroyed and
     * handleVideoResume clear it. periodicPlayerCheck guards most player calls with it, so an
     * unprepared or released player is not started or paused from there.
     */
    static boolean PREPARED = false;

    /**
     * Adds every Dialog that a browser or click handler creates to the per-SID list kept in
     * Commons; dismissAllDialogs later empties that list.
     */
    private OnDialogCreateListener onDialogCreateListener;
    private Context context;
    /**
     * Created in init with newSingleThreadExecutor, so feed requests from setSID and precache work
     * from enablePreCache run one at a time, in submission order, off the UI thread.
     */
    private Executor singleThreadExecutor;
    /**
     * Numeric slot id. It stays empty until setSID accepts a string of digits, and it keys the
     * per-SID orientation and dialog list in Commons.
     */
    private String SID = "";
    private WebView webview;
    private MRAIDInterstitial mraidInterstitial;
    /**
     * Built in a field initializer, so it binds to the Looper of the thread that constructs the
     * control; setSID posts onFeedCompleted through it, so all view building runs on that thread.
     */
    private Handler handler = new Handler();
    private Commons.Language language;
    private OnPreCacheCompletedListener onPreCacheCompletedListener;
    private OnPreCacheFailedListener onPreCacheFailedListener;
    private int orientation;
    /**
     * init sets it true; every typed branch of onFeedCompleted checks it before calling
     * fireKruxTracker.
     */
    private boolean kruxFlag;
    /**
     * Static and read by onMeasure for mediated requests. When true, a non-MRAID banner keeps the
     * size from super.onMeasure, and an MRAID banner switches to MATCH_PARENT width with a height
     * of adHeight dp.
     */
    public static boolean MEDIATED_SMART_BANNER;

    /**
     * adWidth and adHeight hold banner_width and banner_height from the feed, in dp. onMeasure and
     * the MRAID onBannerLoaded convert them to pixels with TypedValue.applyDimension, and both
     * being zero means the feed gave no size.
     */
    private int adWidth = 0;
    private int adHeight = 0;

    /**
     * Width in pixels, set by setCustomWidth. When above zero, it replaces the display width in
     * the scale computed by splashBannerInit.
     */
    public int CustomWidth = 0;
    /**
     * Height-to-width ratio used by the fit-to-width sizing in onMeasure. standardBannerAction
     * replaces it with adHeight/adWidth: for example 50/320 = 0.15625, so a control 1080 px wide
     * gets a height of 168 px after the int cast.
     */
    private float bannerRatio = (float) 0.15;//container view initial ratio

    // Contents of our adj.xml will be shared here.
    private String adjxmlFile = "";

    /**
     * Static, so every AdControl reads the same value, and init resets it to false; constructing a
     * new control therefore cancels an earlier disableFitToWidth. When true, onMeasure and
     * standardBannerAction size the banner from the adj.xml dp values instead of the measured
     * width.
     */
    private static boolean BANNERSIZE_OBEY_ADJXML;
    /**
     * One-shot flags for the 1, 5, 15 and 30 second viewability marks in startViewabilityCheck.
     * destroyAd, showAd and setSID reset all four, so a new ad can fire them again.
     */
    private boolean adControl1SecondViewed = false;
    private boolean adControl5SecondsViewed = false;
    private boolean adControl15SecondsViewed = false;
    private boolean adControl30SecondsViewed = false;
    /**
     * Default display from WindowManager. Its getOrientation value is compared with the stored
     * per-SID value in onWindowVisibilityChanged, and its width is the fallback screen width in
     * splashBannerInit.
     */
    private Display display;
    /**
     * True while the stopwatch is counting in-view time. startViewabilityCheck and
     * pauseViewabilityCheck flip it together with paused, so chronometerStart and chronometerPause
     * run only when the state changes.
     */
    private boolean running = false;

    /**
     * Once true, startGlobalTimer does nothing more. The global chronometer measures time since
     * counting began, and that time is sent as the vatt value.
     */
    private boolean globalTimerRunning = false;
    private boolean stopwatchIsRunning = false;

    private long timeWhenStopped = 0l;
    private boolean recordedStopPosition = false;

    /**
     * Length of the last hidden span. It is added to the chronometer base on restart, so paused
     * time is not counted as viewed or elapsed time.
     */
    private long intervalOnPause = 0;
    private long globalIntervalOnPause = 0;
    private long elapsedMillis = 0;

    /**
     * Elapsed-realtime stamp of the last chronometerPause. Zero means the stopwatch has never been
     * paused, so chronometerStart sets a fresh base instead of shifting the old one.
     */
    private long mLastStopTime = 0;
    private long mGlobalLastStopTime = 0;

    /**
     * Starts true so that a pauseViewabilityCheck before the first visible tick does not call
     * chronometerPause on a stopwatch that never started.
     */
    boolean paused = true;
    boolean globalTimerPaused = true;

    /**
     * One-shot flags for the inline video activity events: 3 seconds and 25, 50, 75 and 100
     * percent. surfaceDestroyed saves them and surfaceCreated restores them from the per-banner
     * preferences, so an event is not sent twice across surface recreation.
     */
    private boolean threeSecondTrackerFired = false;
    private boolean completion25Fired = false;
    private boolean completion50Fired = false;
    private boolean completion75Fired = false;
    private boolean completion100Fired = false;

    /**
     * Playback position in whole seconds, taken in setFullScreen and passed to the full-screen
     * video browser.
     */
    private double currentPlayerTime = 0;
    private double totalVideoDuration = 0;
    /**
     * Becomes true when trackerFireHandler hides the loading spinner once playback moves past
     * zero; setFullScreen will not open the full-screen browser before that.
     */
    private boolean loadingIsGone = false;

    /**
     * Banner id copied from the feed on the executor thread, with 0 meaning none yet. The inline
     * video state preferences are named bannerID + "pixels.mediaplayer", so surfaceCreated polls
     * until this value is non-zero.
     */
    private int bannerID = 0;
    private boolean replayAlreadyClicked = false;

    /**
     * Set by onWindowVisibilityChanged: true on GONE, false on VISIBLE. The viewability polls
     * treat a backgrounded app as not in view.
     */
    boolean appIsInBackground = false;
    /**
     * True from showing the MRAID interstitial until its onInterstitialDismissed callback; the
     * showAd poll needs it to count viewable time.
     */
    boolean mraidInterstitialShowing = false;

    /**
     * Together, appPausedState and mraidInterstitialShown make setSID(sid, true) drop one request
     * after an MRAID interstitial was shown and the window went GONE; both are cleared when that
     * happens.
     */
    private boolean appPausedState = false;
    private boolean mraidInterstitialShown = false;

    /**
     * Guards the single view tracker per loaded ad. onFeedCompleted resets it before building a
     * new ad, and the first poll that sees the ad in view sets it.
     */
    private boolean impressionTrackerFired = false;

    // interstitial metadata
    private boolean interstitialIsReady = false;
    /**
     * Chooses the showAd branch: MRAIDInterstitial when true, the hidden FullScreenBrowser when
     * false.
     */
    private boolean interstitialIsMRAID = false;
    /**
     * Caller-supplied Krux user attributes. fireKruxTracker creates the Bundle when it is null and
     * adds puid unless limit ad tracking is on.
     */
    private Bundle userAttributes;
    /**
     * Full-screen browser for a non-MRAID crazyad. onFeedCompleted creates and loads it hidden,
     * and showAd displays it.
     */
    private FullScreenBrowser crazyAdBrowser = null;

    /**
     * Set by setSID(sid, true) when it drops a request; while it is set, showAd does not display a
     * ready MRAID interstitial.
     */
    private boolean adCallWasBlocked = false;
    /**
     * First positive width from getMeasuredWidth. It is cached so that later measure passes keep
     * the same fit-to-width height.
     */
    private int measuredWidth = 0;
    FrameLayout videoSurfaceFrameLayoutContainer;
    /**
     * Playback position in milliseconds restored in surfaceCreated. periodicPlayerCheck seeks to
     * it on each tick until it sees playback running, which clears it.
     */
    int stopPosition = 0;
    /**
     * Base URL for inline video activity events. Each event appends a step number, a slash and a
     * yyyyMMddHHmmss timestamp.
     */
    String activityTrackerUrl;
    private AdMobDFPClickListener adMobDFPClickListener;
    private OnPMAdListener onPMAdListener;
    /**
     * AdRoot from the last feed. It is written on the executor thread in setSID and read by
     * onMeasure, isMRAID and the native video code.
     */
    private CommonXMLHandler.AdRoot adRootAdItem;
    /**
     * Also suffixes the names of the destroy-flag preference and the per-banner view-flag
     * preference, so two controls showing the same banner keep separate state.
     */
    String adRequestNanoTime; // nanoTime taken when this control was initialised

    // inline video player
    MediaPlayer player;
    /**
     * The replay overlay covers the video when playback ends and restarts it when tapped; the
     * spinner overlay stays up until the playback position moves past zero.
     */
    RelativeLayout relativeLayoutReplayOverlay, relativeLayoutProgressSpinnerOverlay;
    ImageView replayOverlayImageView;
    /**
     * Both start empty. initMediaPlayer waits while videoLink is empty, and setFullScreen needs
     * both URLs to be set.
     */
    String seeMoreURL = "";
    String videoLink = "";
    /**
     * globalTimeTracker counts total time since counting began for the ad; stopwatch counts only
     * in-view time and is paused and resumed as visibility changes.
     */
    Chronometer globalTimeTracker;
    Chronometer stopwatch;
    View.OnClickListener sharedOnClickListener;
    /**
     * mraidBannerVisibilityDetector hides an MRAID banner view while the control is off screen;
     * pixelsBannerViewabilityDetector is the 250 ms viewability poll. init creates both, so
     * cancel() in setSID and destroyAd always has an object to act on.
     */
    Timer mraidBannerVisibilityDetector;
    Timer pixelsBannerViewabilityDetector;
    /**
     * autoDismissScheduler runs the autodismiss countdown of a browser ad; trackerTimer is the
     * one-second poll that sends the inline video's playback events.
     */
    private Timer autoDismissScheduler;
    private Timer trackerTimer;
    /**
     * Feed item of the current crazyad; showAd later reads its trackers and builds the view-flag
     * preference name from it.
     */
    private CommonXMLHandler.AdRoot crazyAdItem;
    private boolean comscoreSDKFlag;

    /**
     * Setting this listener marks the request as mediated. Failures are then posted with
     * runOnUiThread, onMeasure uses the mediated sizing branches, and clicks of every ad kind are
     * forwarded to it.
     */
    public void setAdMobDFPClickListener(AdMobDFPClickListener adMobDFPClickListener) {
        this.adMobDFPClickListener = adMobDFPClickListener;
    }

    /**
     * Throws NullPointerException if no AdMobDFPClickListener has been set.
     */
    public void onAdMobDFPClick() {
        adMobDFPClickListener.onClick();
    }

    public void setOnPMAdListener(OnPMAdListener onPMAdListener) {
        this.onPMAdListener = onPMAdListener;
    }

    /**
     * These four forwarders call onPMAdListener without a null check, so setOnPMAdListener must be
     * called before any of them.
     */
    public void OnAdLoadCompleted() {
        onPMAdListener.onAdLoadCompleted();
    }

    public void OnAdapterFeedCompleted() {
        onPMAdListener.onFeedCompleted();
    }

    public void OnBrowserCloseListener() {
        onPMAdListener.onBrowserClosed();
    }

    public void OnFailedToLoadListener(Exception e) {
        onPMAdListener.onFailedToLoad(e);
    }

    public void initDebug(TextView debugTextView, EditText debugEditText) {
        Config.initDebug(debugTextView, debugEditText, handler);
    }

    /**
     * Constructor for use from code. With no attributes, the language falls back to English and no
     * request starts until setSID is called.
     */
    public AdControl(Context context) {
        super(context);
        init(context, null, null);
    }

    /**
     * Hides and clears the control, closes every dialog opened for this SID, resets the
     * viewability marks and stops the view timers. The existing WebView is added back after
     * removeAllViews, so a later initWebView can remove it again. The destroy flag goes into a
     * preference named "destroy" plus the request id, and the static isShown flags of three
     * browser classes are cleared.
     */
    public void destroyAd() {
        Config.LogDebug("AdControl", "destroyAd");
        setVisibility(GONE);
        try {
            removeAllViews();
        } catch (Exception e1) {
            Config.LogDebug("AdControl", "remove view: " + e1);
        }
        if (webview != null) this.addView(webview);
        try {
            dismissAllDialogs();
        } catch (Exception e1) {
            Config.LogDebug("AdControl", "dismiss dialogs: " + e1);
        }
        adControl1SecondViewed = false;
        adControl5SecondsViewed = false;
        adControl15SecondsViewed = false;
        adControl30SecondsViewed = false;
        // These two are not wrapped in try: init creates both timers and every later assignment is
        // a new Timer, so neither is null here.
        mraidBannerVisibilityDetector.cancel();
        pixelsBannerViewabilityDetector.cancel();
        try {
            autoDismissScheduler.cancel();
        } catch (Exception e1) {

        }
        // setSID writes false under the same name, so the flag records whether the latest action
        // on this request id was a destroy.
        context.getSharedPreferences("destroy" + adRequestNanoTime, Context.MODE_PRIVATE).edit().putBoolean("destroy", true).apply();

        // Resets static isShown guards that belong to CustomBuilder, ClassicBrowser and
        // FullScreenBrowser, so the reset affects every control.
        CustomBuilder.isShown.set(false);
        ClassicBrowser.isShown.set(false);
        FullScreenBrowser.isShown.set(false);
    }

    /**
     * Shows an interstitial that onFeedCompleted has loaded. interstitialIsReady is cleared first,
     * so each load can be shown only once and a second call just logs. Both branches reset the
     * viewability marks, start fresh chronometers, send the 0-second viewability pixel and start a
     * 250 ms poll. That poll counts the ad as 100 percent visible while it is on screen.
     */
    public void showAd() {
        Config.LogDebug("AdControl", "Received instruction showAd.");
        if (interstitialIsReady) {
            interstitialIsReady = false;
            adControl1SecondViewed = false;
            adControl5SecondsViewed = false;
            adControl15SecondsViewed = false;
            adControl30SecondsViewed = false;
            // MRAID path: the interstitial is shown only if setSID(sid, true) did not block the
            // last request. Otherwise the ready flag is already spent and nothing appears.
            if (interstitialIsMRAID) {
                Log.d("AdControl", "blocked?: " + adCallWasBlocked);

                // show only if the ad call was not blocked on resume
                if (!adCallWasBlocked) {
                    adCallWasBlocked = false;
                    mraidInterstitial.showInterstitial();
                    mraidInterstitialShowing = true;
                    // A fresh stopwatch with mLastStopTime at 0 makes chronometerStart set a new
                    // base, so in-view time starts from zero for this showing.
                    stopwatch = new Chronometer(context);
                    mLastStopTime = 0;
                    globalTimeTracker = new Chronometer(context);
                    mGlobalLastStopTime = 0;
                    startGlobalTimer();
                    Log.d("viewability", "Fire 0 second visibility tracker");
                    // The 0-second pixel is sent with va, vat, vap and vatt all 0 as soon as the
                    // ad is shown.
                    fireViewabilityTracker(crazyAdItem.tracker.viewability_tracker_url, 0, 0, 0, 0);
                    pixelsBannerViewabilityDetector = new Timer();
                    // Runs every 250 ms on the Timer's own thread, starting at once.
                    pixelsBannerViewabilityDetector.scheduleAtFixedRate(
                            new TimerTask() {
                                public void run() {
                                    try {
                                        // Viewability here depends on a boolean "view" in a
                                        // preference named bannerid plus request id;
                                        // onInterstitialDismissed sets it back to false.
                                        SharedPreferences sharedPreferences = context.getSharedPreferences(crazyAdItem.banner.bannerid + adRequestNanoTime, Context.MODE_PRIVATE);
                                        boolean isViewable = sharedPreferences.getBoolean("view", false);
                                        if (mraidInterstitialShowing && isViewable) {
                                            if (!impressionTrackerFired) {
                                                Config.LogDebug("impression", "4 impression hit");
                                                impressionTrackerFired = true;
                                                Commons.logAdEvent(crazyAdItem.tracker.view_tracker_url, "View Tracker");
                                            }
                                            // The interstitial fills the screen, so the percentage
                                            // passed to the tracker is fixed at 100.
                                            startViewabilityCheck(crazyAdItem.tracker.viewability_tracker_url, 100);
                                        } else {
                                            pauseViewabilityCheck();
                                        }
                                    } catch (Exception e1) {
                                        Log.d("viewability", "checking viewability: " + e1);
                                    }
                                }
                            },
                            0,
                            250);
                }
            } else {
                // Non-MRAID path. crazyAdBrowser is only assigned in the non-MRAID crazyad branch
                // of onFeedCompleted, so in any other case this call does nothing.
                if (crazyAdBrowser != null) {
                    crazyAdBrowser.requestShowAd.set(true);
                    crazyAdBrowser.show();
                    stopwatch = new Chronometer(context);
                    mLastStopTime = 0;
                    globalTimeTracker = new Chronometer(context);
                    mGlobalLastStopTime = 0;
                    startGlobalTimer();
                    Log.d("viewability", "Fire 0 second visibility tracker");
                    fireViewabilityTracker(crazyAdItem.tracker.viewability_tracker_url, 0, 0, 0, 0);
                    pixelsBannerViewabilityDetector = new Timer();
                    pixelsBannerViewabilityDetector.scheduleAtFixedRate(
                            new TimerTask() {
                                public void run() {
                                    try {
                                        // The ad counts as in view only while the dialog reports
                                        // isShowing and the app is not in the background.
                                        if (crazyAdBrowser.isShowing() && !appIsInBackground) {
                                            if (!impressionTrackerFired) {
                                                Config.LogDebug("impression", "5 impression hit");
                                                impressionTrackerFired = true;
                                                Commons.logAdEvent(crazyAdItem.tracker.view_tracker_url, "View Tracker");
                                            }
                                            startViewabilityCheck(crazyAdItem.tracker.viewability_tracker_url, 100);
                                        } else {
                                            pauseViewabilityCheck();
                                        }
                                    } catch (Exception e1) {
                                        Log.d("viewability", "checking viewability: " + e1);
                                    }
                                }
                            },
                            0,
                            250);
                }
            }
        } else {
            Config.LogDebug("AdControl", "Note: Banner not interstitial/not ready/blocked multiple call.");
        }
    }

    /**
     * When the window becomes visible, a display rotation that differs from the value stored for
     * this SID destroys the current ad; an unchanged rotation only closes an open
     * MediaPlayerDialog. If the lookup throws, the catch stores the current rotation and an empty
     * dialog list for the SID. On GONE, the control is marked paused and in the background for the
     * viewability polls and for setSID(sid, true).
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        Config.LogDebug("AdControl", "onWindowVisibilityChanged");
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            appPausedState = false;
            appIsInBackground = false;
            int currentOrientation = display.getOrientation();
            try {
                if (currentOrientation != Commons.getOrientationBySID(SID)) {
                    Config.LogDebug("AdControl", "Orientation change to " + ((currentOrientation == 1) ? "Portrait" : "Landscape"));
                    Commons.setOrientationBySID(SID, currentOrientation);
                    destroyAd();
                } else {
                    if (MediaPlayerDialog.mediaDialog != null) MediaPlayerDialog.mediaDialog.dismiss();
                }
            } catch (Exception e) {
                Commons.setOrientationBySID(SID, display.getOrientation());
                Commons.setOpenedDialogsBySID(SID, new ArrayList<Dialog>());
                if (MediaPlayerDialog.mediaDialog != null) MediaPlayerDialog.mediaDialog.dismiss();
            }
        } else if (visibility == View.GONE) {
            appPausedState = true;
            appIsInBackground = true;
        }
    }

    /**
     * The head entry is removed even when dismiss throws, so the loop always ends with the list
     * empty.
     */
    private void dismissAllDialogs() {
        ArrayList<Dialog> openedDialogs = Commons.getOpenedDialogsBySID(SID);
        for (; openedDialogs.size() > 0; ) {
            try {
                openedDialogs.get(0).dismiss();
            } catch (Exception e1) {

            }
            openedDialogs.remove(0);
        }
    }

    /**
     * Replaces any previous WebView with a new one: transparent, JavaScript enabled, no zoom and
     * no cache. Its id is set from hashCode, so the tap layer in standardBannerAction can align to
     * it with RelativeLayout rules.
     */
    private void initWebView() {
        if (this.webview != null) {
            removeView(webview);
        }
        // Remote content debugging is enabled only for debuggable builds on KitKat and later,
        // where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Built on the application context, so the WebView does not hold the Activity.
        this.webview = new WebView(context.getApplicationContext());
        this.addView(this.webview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        this.webview.setPadding(0, 0, 0, 0);
        this.webview.setBackgroundColor(Color.TRANSPARENT);
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.webview.setFitsSystemWindows(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, such as images.
            this.webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.webview.getSettings().setUseWideViewPort(true);
        this.webview.setId(this.webview.hashCode());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            this.webview.getSettings().setLoadWithOverviewMode(true);
        }
        // LOAD_NO_CACHE makes each banner load come from the network instead of reusing a cached
        // copy.
        this.webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webview.getSettings().setSupportZoom(false);
    }

    // setting this to true would allow MRAID expand
    private static boolean MRAID_EXPAND_ENABLED = true;

    /**
     * Writes a static, so the setting applies to every instance; init resets it to true each time
     * a control is constructed.
     */
    public void allowMraidExpand(boolean expand) {
        MRAID_EXPAND_ENABLED = expand;
    }

    /**
     * Static switch read in onMeasure and standardBannerAction. A control constructed later resets
     * it to false in init.
     */
    public void disableFitToWidth() {
        BANNERSIZE_OBEY_ADJXML = true;
    }

    public static boolean getMraidExpandSetting() {
        return MRAID_EXPAND_ENABLED;
    }

    /**
     * Shared by every constructor. It creates the timers first, sets the request id, records
     * location and permission state in Commons and starts Krux. It then caches the display and the
     * executor and picks the language from the "language" attribute, falling back to the given
     * default or English. The context is cast to Activity here, outside any try, so a non-Activity
     * context makes construction throw ClassCastException.
     */
    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs,
                      Config.Language defaultSDKLanguage) {
        // Created before anything else, so setSID, destroyAd and the callbacks can cancel them
        // before any ad has scheduled work.
        mraidBannerVisibilityDetector = new Timer();
        pixelsBannerViewabilityDetector = new Timer();
        autoDismissScheduler = new Timer();

        kruxFlag = true;
        comscoreSDKFlag = true;
        impressionTrackerFired = false;

        allowMraidExpand(true);

        // reset; disableFitToWidth() sets this to true
        BANNERSIZE_OBEY_ADJXML = false;

        // request id used to key per-request preferences
        adRequestNanoTime = "" + Math.abs(System.nanoTime());

        this.context = context;

        // The last known location goes into Commons.SDK_GPSLocation. Commons.gpsLocation, which
        // setSID(sid, lat, lng) fills, is cleared here.
        Commons.SDK_GPSLocation = LocationRetriever.getLastKnownLocation(
                (Activity) context, 10, LocationRetriever.LocationAwareness.NORMAL
        );
        Commons.gpsLocation = "";
        Commons.checkPermission(context);
        Commons.checkKruxLibraryExists(context);
        Commons.isTabletDevice(context);
        //Krux
        if (kruxFlag) {
            try {
                // The segment callback only logs the raw JSON; an initialization error is logged
                // and does not stop construction.
                KruxSegments segment_callback = new KruxSegments() {
                    @Override
                    public void getSegments(String rawJSONresponse) {
                        Log.d("KRUX", "Krux formatted segments: " + rawJSONresponse);
                    }
                };
                KruxEventAggregator.initialize(context.getApplicationContext(), "YOUR_KRUX_CONFIG_ID", segment_callback, true);
            } catch (Exception e) {
                Log.d("KRUX", "initialize error: " + e);
            }
        }

        this.display = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE))
                .getDefaultDisplay();
        singleThreadExecutor = Executors.newSingleThreadExecutor();

        // The SID is read each time a dialog is created, not when the listener is built, so each
        // dialog goes to the list of the SID in effect at that moment.
        onDialogCreateListener = new OnDialogCreateListener() {
            @Override
            public void onDialogCreate(Dialog dialog) {
                ArrayList<Dialog> dialogs = Commons.getOpenedDialogsBySID(SID);
                dialogs.add(dialog);
            }
        };

        this.setPadding(0, 0, 0, 0);
        // Stays GONE until content is ready: onPageFinished, the MRAID onBannerLoaded and
        // setupMediaControlLayout each make it visible.
        setVisibility(View.GONE);

        try {
            if (attrs != null) {
                String languageAttr = attrs.getAttributeValue(null, "language");
                // The attribute must equal the lowercased enum name exactly. Any other value
                // leaves language null, and the fallback below applies.
                if (Config.Language.TRADITIONAL_CHINESE.toString().toLowerCase().equals(languageAttr)) {
                    this.language = new Commons.Language(Config.Language.TRADITIONAL_CHINESE);
                } else if (Config.Language.SIMPIFIED_CHINESE.toString().toLowerCase().equals(languageAttr)) {
                    this.language = new Commons.Language(Config.Language.SIMPIFIED_CHINESE);
                }
                // An "sid" attribute starts a request during construction; the executor and
                // display it needs were already set up above.
                if (attrs.getAttributeValue(null, "sid") != null) {
                    setSID(attrs.getAttributeValue(null, "sid"));
                }
            }
            if (language == null && defaultSDKLanguage != null) {
                this.language = new Commons.Language(defaultSDKLanguage);
            } else if (language == null) {
                this.language = new Commons.Language(Config.Language.ENGLISH);
            }
        } catch (Exception e) {
            Config.LogDebug("AdControl", "init Error");
            e.printStackTrace();
        }
    }

    /**
     * Sizes the control by ad kind. Native video uses the shorter screen side as width and that
     * width over 1.8 as height, so 1080 x 2340 gives 1080 x 600, and gets 0 x 0 below KitKat.
     * Non-MRAID banners either fit the measured width times bannerRatio or, after
     * disableFitToWidth or under mediation, take adWidth x adHeight dp exactly. Before a feed
     * arrives, adRootAdItem is null, the catch logs, and super's size stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // banner_type is compared with the enum name; the task setSID posts rewrites
            // banner_type to that name after the feed, so this test matches.
            if (CommonXMLHandler.AdRoot.Banner.ContentType.nativevideoad.toString().equals(adRootAdItem.banner.banner_type)) {
                Config.LogDebug("AdControl", "scale for native video");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    int bannerWidthVideo;
                    int bannerHeightVideo;
                    // The shorter side is used whatever the rotation, so a landscape device takes
                    // its height as the video width.
                    if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                        bannerWidthVideo = displayMetrics.widthPixels;
                    } else {
                        bannerWidthVideo = displayMetrics.heightPixels;
                    }
                    bannerHeightVideo = (int) ((double) bannerWidthVideo / 1.8);

                    try {
                        setMeasuredDimension(bannerWidthVideo, bannerHeightVideo);
                    } catch (Exception e1) {
                        Config.LogDebug("AdControl", "measure error caught: " + e1);
                    }
                } else {
                    setMeasuredDimension(0, 0);
                }
            } else {
                if (adRootAdItem.banner.mraid == 0) {
                    Config.LogDebug("AdControl", "scale for elmefen");
                    // The size comes from adj.xml when disableFitToWidth was called or the request
                    // is mediated.
                    if (BANNERSIZE_OBEY_ADJXML || adMobDFPClickListener != null) {
                        if (adWidth == 0 && adHeight == 0) {
                            Config.LogDebug("AdControl", "sizing case 2");
                            // With no dp size, fall back to fit-to-width from the first positive
                            // measured width.
                            if (measuredWidth <= 0) measuredWidth = getMeasuredWidth();

                            setMeasuredDimension(measuredWidth, (int) (measuredWidth * bannerRatio));
                            return;
                        } else {
                            Config.LogDebug("AdControl", "sizing case 1");
                            // if Admob or DFP request
                            if (adMobDFPClickListener != null) {
                                Config.LogDebug("AdControl", "mediated non-mraid");
                                try {
                                    if (MEDIATED_SMART_BANNER == true) {
                                        // smart banners keep the size from super.onMeasure
                                    } else {
                                        Resources r = getResources();
                                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, r.getDisplayMetrics());
                                        float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                                        // MeasureSpec.EXACTLY fixes the size, e.g. 320 x 50 dp at
                                        // density 3 gives 960 x 150 px.
                                        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                                    }
                                    return;
                                } catch (Exception e1) {
                                    Config.LogDebug("AdControl", "problem scaling for mediation");
                                }
                            } else {
                                try {
                                    Resources r = getResources();
                                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, r.getDisplayMetrics());
                                    float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                                    super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                                    return;
                                } catch (Exception e1) {
                                    Config.LogDebug("AdControl", "problem scaling for non-mediation");
                                }
                            }
                        }
                    } else {
                        Config.LogDebug("AdControl", "sizing case 3");
                        // width/height will be calculated by the scaling the webpage to fit the alloted width
                        if (measuredWidth <= 0) measuredWidth = getMeasuredWidth();
                        setMeasuredDimension(measuredWidth, (int) (measuredWidth * bannerRatio));
                        return;
                    }
                } else {
                    Config.LogDebug("AdControl", "scale for MRAID elmefen");
                    if (adMobDFPClickListener != null) {
                        Config.LogDebug("AdControl", "mediated mraid");
                        try {
                            // A mediated MRAID smart banner switches its layout params to full
                            // width and adHeight dp tall, which takes effect on the next layout
                            // pass; this pass keeps the size from super.onMeasure.
                            if (MEDIATED_SMART_BANNER == true) {
                                Config.LogDebug("AdControl", "smart banner 1");
                                Resources r = getResources();
                                float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) py));
                            } else {
                                Config.LogDebug("AdControl", "regular banner 1");
                                Resources r = getResources();
                                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, r.getDisplayMetrics());
                                float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                                super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                            }
                            return;
                        } catch (Exception e1) {
                            Config.LogDebug("AdControl", "problem scaling for mraid mediation");
                        }
                    } else {
                        try {
                            Resources r = getResources();
                            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, r.getDisplayMetrics());
                            float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                            super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                            return;
                        } catch (Exception e1) {
                            Config.LogDebug("AdControl", "problem scaling for mraid non-mediation");
                        }

                    }
                }
            }
        } catch (Exception e) {
            Config.LogDebug("AdControl", "measure error caught: " + e);
        }
    }

    /**
     * Ratio of the screen width in pixels to the banner width from the feed, e.g. 1080 / 320 =
     * 3.375.
     */
    private float getVideoScalingFactor(int bannerActualWidth) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int bannerScreenWidth = displayMetrics.widthPixels;
        return ((float) bannerScreenWidth) / bannerActualWidth;
    }

    /**
     * Returns null, not false, before any feed has arrived, so callers must check for null before
     * unboxing.
     */
    public Boolean isMRAID() {
        try {
            if (adRootAdItem.banner.mraid == 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Config.LogDebug("mraid", "attempt to check isMRAID, not yet received banner.");
            return null;
        }
    }

    /**
     * Public form of the feed's content type. getBannerType maps each ContentType to one of these,
     * and Unknown covers a null or unmatched value.
     */
    public enum BannerType {
        BannerAd, SplashAd, CrazyAd, AudioAd, VideoAd, OverlayAd, NativeVideoAd, Unknown;
    }

    /**
     * Static, so getBannerType on any instance reports the type of the most recent feed with
     * content received by any AdControl.
     */
    private static CommonXMLHandler.AdRoot.Banner.ContentType bannerType;

    public BannerType getBannerType() {
        BannerType type = null;
        if (bannerType == null) {
            type = BannerType.Unknown;
        } else {
            if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.bannerad)) {
                type = BannerType.BannerAd;
            } else if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.audioad)) {
                type = BannerType.AudioAd;
            } else if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.crazyad)) {
                type = BannerType.CrazyAd;
            } else if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.overlayad)) {
                type = BannerType.OverlayAd;
            } else if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.splashad)) {
                type = BannerType.SplashAd;
            } else if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.videoad)) {
                type = BannerType.VideoAd;
            } else if (bannerType.equals(CommonXMLHandler.AdRoot.Banner.ContentType.nativevideoad)) {
                type = BannerType.NativeVideoAd;
            } else {
                type = BannerType.Unknown;
            }
        }
        return type;
    }

    /**
     * Runs on the handler's thread, posted from setSID. An item with no banner or no content URL
     * is reported as "Return item is empty". Otherwise it applies two skip rules, builds a shared
     * click listener and calls onFeedCompleted on the caller. It then builds the presentation for
     * the banner type. Most branches also fire Krux, the comscore_url tracker and the third-party
     * trackers and update the frequency cap for this SID and banner.
     */
    private void onFeedCompleted(final CommonXMLHandler.AdRoot adItem) {
        Config.LogDebug("AdControl", "XML Data Feed Completed");
        if (adItem.banner != null
                && adItem.banner.banner_content_url != null
                && !"".equals(adItem.banner.banner_content_url)) {

            bannerType = adItem.banner.getBannerType();

            // This compares the raw banner_type from the feed; the task setSID posts normalizes it
            // to the enum name only after this method returns.
            if (MediaPlayerDialog.isShown.get() && !adItem.banner.banner_type.equals("bannerad")) {
                // If Media Player is being shown, just need to show the banner
                Config.LogDebug("AdControl", "Media Player is Shown, Only Starndard Banner will be executed");
                return;
            } else if (Commons.justPlayVideoBanner && (adItem.banner.banner_type.equals("audioad") || adItem.banner.banner_type.equals("videoad"))) {
                // A video was just played, so media banners are skipped once
                Config.LogDebug("AdControl", "Video Player is just played, Media Banner will not be executed");
                // Clearing the flag here means only the first audio or video feed after
                // videoBannerAction is skipped.
                Commons.justPlayVideoBanner = false;
                return;
            }

            // Shared by standard, browser and overlay banners. A "video" expanded content type is
            // rewritten to "media" on the item itself before Commons.onAdClick handles the click,
            // so later clicks see "media" too.
            final OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.LogDebug("AdControl", "Banner Clicked");
                    try {
                        if (adItem.expended_content.expended_content_type.equals("video")) {
                            adItem.expended_content.expended_content_type = "media";
                        }
                        Commons.onAdClick(context, adItem, language, onPMAdListener, onDialogCreateListener);
                        if (adMobDFPClickListener != null) adMobDFPClickListener.onClick(); // for AdMob / DFP
                    } catch (Exception e2) {
                        Config.LogDebug(this.getClass().getName(), e2.getMessage());
                    }
                }
            };

            if (onPMAdListener != null) {
                onPMAdListener.onFeedCompleted();
            }

            // A banner at most 1 high that is not audio or video is not drawn: its view tracker
            // fires at once and load completion is reported, with no view and no viewability poll.
            if (adItem.banner.banner_height <= 1 && !adItem.banner.banner_type.equals("audioad") && !adItem.banner.banner_type.equals("videoad")) {
                Config.LogDebug("impression", "9 impression hit");
                Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                if (onPMAdListener != null) {
                    onPMAdListener.onAdLoadCompleted();
                }
            } else {
                // The "downloaded" preference is a comma-separated list of cached zip names.
                // indexOf is a substring test, so the token only has to appear somewhere in that
                // text.
                SharedPreferences sharedPref = context.getSharedPreferences("pixel_preCachePref", Context.MODE_PRIVATE);
                String downloaded = sharedPref.getString("downloaded", "");
                String token = adItem.banner.banner_content_zip;
                if (token != null && !token.trim().equals("") && downloaded.indexOf(token) >= 0) {
                    Config.LogDebug("AdControl", "Cached Item: " + adItem.banner.banner_content_zip);
                    adItem.banner.isCached = true; // Update XML Parser
                }
                Config.LogDebug("AdControl", "Banner Type: " + adItem.banner.banner_type);

                // Removes every "$$" pair from the content URL or HTML, e.g. "a$$b$$c" becomes
                // "abc".
                adItem.banner.banner_content_url = adItem.banner.banner_content_url.replaceAll("\\$\\$", "");
                // Reset for each feed, so the new ad can send its own view tracker once.
                this.impressionTrackerFired = false;

                switch (adItem.banner.getBannerType()) {
                    // Inline video: the surface and overlays are built first, then the video and
                    // landing URLs are set. surfaceCreated starts the player later, and the player
                    // keeps retrying while videoLink is still empty.
                    case nativevideoad:
                        if (onPMAdListener != null) {
                            onPMAdListener.onAdLoadCompleted();
                        }

                        setupMediaControlLayout(context, language);

                        adWidth = adItem.banner.banner_width;
                        adHeight = adItem.banner.banner_height;

                        // Downloads the replay icon in the background and sets it on the replay
                        // overlay image when it arrives.
                        new DownloadImage().execute("http://assets.sdkvendor.example/automation_test/replay.png");

                        nativeVideoAdBannerAction(adItem);

                        if (kruxFlag) {
                            fireKruxTracker(adItem);
                        }
                        fireComscoreTracker(adItem);
                        fireThirdPartyTrackers(adItem);
                        // Frequency capping is recorded per SID and banner id, using the feed's
                        // fc_dura.
                        FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                        stopwatch = new Chronometer(context);
                        mLastStopTime = 0;
                        globalTimeTracker = new Chronometer(context);
                        mGlobalLastStopTime = 0;
                        startGlobalTimer();
                        Log.d("viewability", "Fire 0 second visibility tracker");
                        fireViewabilityTracker(adItem.tracker.viewability_tracker_url, 0, 0, 0, 0);
                        pixelsBannerViewabilityDetector = new Timer();
                        // Runs every 250 ms on the Timer thread. The view tracker fires once at 1
                        // percent visible. The viewability stopwatch runs only while at least half
                        // the control is on screen and the app is in the foreground: 60 percent
                        // visible keeps it running, 40 percent pauses it.
                        pixelsBannerViewabilityDetector.scheduleAtFixedRate(
                                new TimerTask() {
                                    public void run() {
                                        try {
                                            ViewGroup parent = (ViewGroup) getParent();
                                            Rect r = new Rect();
                                            // getHitRect fills r with the parent's bounds, but
                                            // getLocalVisibleRect then overwrites r, so only the
                                            // visible-rect result decides.
                                            parent.getHitRect(r);
                                            int percent = getVisiblePercent(AdControl.this);
                                            if (AdControl.this.getLocalVisibleRect(r) && !appIsInBackground) {
                                                if (percent >= 1 && !impressionTrackerFired) {
                                                    Config.LogDebug("impression", "10 impression hit");
                                                    impressionTrackerFired = true;
                                                    Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                                                }
                                                if (percent >= 50) {
                                                    startViewabilityCheck(adItem.tracker.viewability_tracker_url, percent);
                                                } else {
                                                    pauseViewabilityCheck();
                                                }
                                            } else {
                                                pauseViewabilityCheck();
                                            }
                                        } catch (Exception e1) {
                                            Log.d("viewability", "checking viewability: " + e1);
                                        }
                                    }
                                },
                                0,
                                250);
                        break;
                    case bannerad:
                        try {
                            Config.LogDebug("mraid", "mraid? " + adItem.banner.mraid);
                            adWidth = adItem.banner.banner_width;
                            adHeight = adItem.banner.banner_height;
                            // A non-zero mraid value selects MRAIDBanner. Its listener adds the
                            // loaded view, keeps it shown only while on screen and reports the
                            // load.
                            if (adItem.banner.mraid != 0) {
                                Config.LogDebug("mraid", "mraid banner detected!");
                                new MRAIDBanner().loadBanner(context, new MRAIDBannerListener.CustomEventBannerListener() {

                                    @Override
                                    public void onLeaveApplication() {
                                        Config.LogDebug("mraid", "onLeaveApplication");
                                    }

                                    @Override
                                    public void onBannerLoaded(final View bannerView) {
                                        Config.LogDebug("mraid", "onBannerLoaded");
                                        // bannerView's visibility is changed through post, so it
                                        // runs on the UI thread whatever thread delivers this
                                        // callback.
                                        setVisibility(View.VISIBLE);
                                        AdControl.this.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bannerView.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        // Every 250 ms, hides the MRAID view with INVISIBLE while
                                        // the control is off screen and shows it again when it
                                        // returns, posting each change to the UI thread because
                                        // the TimerTask runs on its own thread.
                                        mraidBannerVisibilityDetector = new Timer();
                                        mraidBannerVisibilityDetector.scheduleAtFixedRate(
                                                new TimerTask() {
                                                    public void run() {
                                                        try {
                                                            ViewGroup parent = (ViewGroup) getParent();
                                                            Rect r = new Rect();
                                                            parent.getHitRect(r);
                                                            if (AdControl.this.getLocalVisibleRect(r)) {
                                                                AdControl.this.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        bannerView.setVisibility(View.VISIBLE);
                                                                    }
                                                                });
                                                            } else {
                                                                AdControl.this.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        bannerView.setVisibility(View.INVISIBLE);
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e1) {
                                                            Log.d("viewability", "checking viewability: " + e1);
                                                        }
                                                    }
                                                },
                                                0,
                                                250);
                                        // With no dp size, the control is measured at 320 x 50 dp,
                                        // e.g. 960 x 150 px at density 3; otherwise at adWidth x
                                        // adHeight dp.
                                        if ((adWidth == 0) && (adHeight == 0)) {
                                            Config.LogDebug("AdControl", "case 2 width: " + adWidth + ". Height: + " + adHeight);
                                            Resources r = getResources();
                                            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, r.getDisplayMetrics());
                                            float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
                                            measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                                        } else {
                                            Config.LogDebug("AdControl", "case 1 width: " + adWidth + ". Height: " + adHeight);
                                            Resources r = getResources();
                                            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, r.getDisplayMetrics());
                                            float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                                            measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                                        }
                                        if (onPMAdListener != null) {
                                            onPMAdListener.onAdLoadCompleted();
                                        }
                                        // The view is added only after load completion has been
                                        // reported.
                                        addView(bannerView);
                                    }

                                    @Override
                                    public void onBannerFailed(String s) {
                                        Config.LogDebug("mraid", "onBannerFailed");
                                    }

                                    @Override
                                    public void onBannerExpanded() {
                                        Config.LogDebug("mraid", "onBannerExpanded");
                                    }

                                    @Override
                                    public void onBannerCollapsed() {
                                        Config.LogDebug("mraid", "onBannerCollapsed");
                                    }

                                    @Override
                                    public void onBannerClicked() {
                                        Config.LogDebug("mraid", "onBannerClicked");
                                        // MRAID clicks do not go through clickListener, so the
                                        // click tracker is logged here directly.
                                        Commons.logAdEvent(adItem.tracker.click_tracker_url, "Click Tracker");
                                        if (adMobDFPClickListener != null)
                                            adMobDFPClickListener.onClick(); // for AdMob / DFP
                                    }
                                }, adItem, adRequestNanoTime);
                                // Viewability counting starts when the load is requested, not in
                                // onBannerLoaded.
                                stopwatch = new Chronometer(context);
                                mLastStopTime = 0;
                                globalTimeTracker = new Chronometer(context);
                                mGlobalLastStopTime = 0;
                                startGlobalTimer();
                                Log.d("viewability", "Fire 0 second visibility tracker");
                                fireViewabilityTracker(adItem.tracker.viewability_tracker_url, 0, 0, 0, 0);
                                Log.d("viewability", "requestID: " + adItem.banner.bannerid + adRequestNanoTime);
                                pixelsBannerViewabilityDetector = new Timer();
                                pixelsBannerViewabilityDetector.scheduleAtFixedRate(
                                        new TimerTask() {
                                            public void run() {
                                                try {
                                                    ViewGroup parent = (ViewGroup) getParent();
                                                    Rect r = new Rect();
                                                    parent.getHitRect(r);
                                                    int percent = getVisiblePercent(AdControl.this);
                                                    // For MRAID banners, viewability also needs the
                                                    // "view" flag in the preference named bannerid plus
                                                    // request id; the same request id is passed to
                                                    // loadBanner.
                                                    SharedPreferences sharedPreferences = context.getSharedPreferences(adItem.banner.bannerid + adRequestNanoTime, Context.MODE_PRIVATE);
                                                    boolean isViewable = sharedPreferences.getBoolean("view", false);
                                                    if (AdControl.this.getLocalVisibleRect(r) && isViewable) {
                                                        if (percent >= 1 && !impressionTrackerFired) {
                                                            Config.LogDebug("impression", "11 impression hit");
                                                            impressionTrackerFired = true;
                                                            Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                                                        }
                                                        if (percent >= 50) {
                                                            startViewabilityCheck(adItem.tracker.viewability_tracker_url, percent);
                                                        } else {
                                                            pauseViewabilityCheck();
                                                        }
                                                    } else {
                                                        pauseViewabilityCheck();
                                                    }
                                                } catch (Exception e1) {
                                                    Log.d("viewability", "checking viewability: " + e1);
                                                }
                                            }
                                        },
                                        0,
                                        250);
                                if (kruxFlag) {
                                    fireKruxTracker(adItem);
                                }
                                fireComscoreTracker(adItem);
                                fireThirdPartyTrackers(adItem);
                                FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                            } else {
                                // Plain banner: standardBannerAction builds the WebView, then the
                                // trackers and the 250 ms poll follow, using the same 1 and 50
                                // percent rules as native video.
                                this.adWidth = adItem.banner.banner_width;
                                this.adHeight = adItem.banner.banner_height;
                                standardBannerAction(adItem, clickListener);

                                if (kruxFlag) {
                                    fireKruxTracker(adItem);
                                }
                                fireComscoreTracker(adItem);
                                fireThirdPartyTrackers(adItem);
                                stopwatch = new Chronometer(context);
                                mLastStopTime = 0;
                                globalTimeTracker = new Chronometer(context);
                                mGlobalLastStopTime = 0;
                                startGlobalTimer();
                                Log.d("viewability", "Fire 0 second visibility tracker");
                                fireViewabilityTracker(adItem.tracker.viewability_tracker_url, 0, 0, 0, 0);
                                pixelsBannerViewabilityDetector = new Timer();
                                pixelsBannerViewabilityDetector.scheduleAtFixedRate(
                                        new TimerTask() {
                                            public void run() {
                                                try {
                                                    ViewGroup parent = (ViewGroup) getParent();
                                                    Rect r = new Rect();
                                                    parent.getHitRect(r);
                                                    int percent = getVisiblePercent(AdControl.this);
                                                    if (AdControl.this.getLocalVisibleRect(r) && !appIsInBackground) {
                                                        if (percent >= 1 && !impressionTrackerFired) {
                                                            Config.LogDebug("impression", "2 impression hit");
                                                            impressionTrackerFired = true;
                                                            Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                                                        }
                                                        if (percent >= 50) {
                                                            startViewabilityCheck(adItem.tracker.viewability_tracker_url, percent);
                                                        } else {
                                                            pauseViewabilityCheck();
                                                        }
                                                    } else {
                                                        pauseViewabilityCheck();
                                                    }
                                                } catch (Exception e1) {
                                                    Log.d("viewability", "checking viewability: " + e1);
                                                }
                                            }
                                        },
                                        0,
                                        250);
                            }
                        } catch (Exception e1) {
                            Log.d("AdControl", "banner error: " + e1);
                        }
                        break;
                    case crazyad:
                        try {
                            Config.LogDebug("mraid", "mraid? " + adItem.banner.mraid);
                            // Stored before the MRAID check, so showAd can reach the trackers of
                            // either kind.
                            crazyAdItem = adItem;
                            if (adItem.banner.mraid != 0) {
                                Config.LogDebug("mraid", "mraid interstitial detected!");
                                interstitialIsMRAID = true;
                                adWidth = adItem.banner.banner_width;
                                adHeight = adItem.banner.banner_height;
                                String requestId = adRequestNanoTime;
                                mraidInterstitial = new MRAIDInterstitial();
                                // Load results come back through this listener. Loaded sets
                                // interstitialIsReady and reports completion; failed reports the
                                // message as an exception; dismissed clears the view flag and
                                // reports the close; clicked logs the click tracker.
                                mraidInterstitial.loadInterstitial(context, new MRAIDInterstitialListener.InterstitialListener() {

                                    @Override
                                    public void onLeaveApplication() {
                                        Config.LogDebug("mraid", "interstitial onLeaveApplication");
                                    }

                                    @Override
                                    public void onInterstitialShown() {
                                        Config.LogDebug("mraid", "interstitial onInterstitialShown");
                                        // Together with appPausedState, this makes the next
                                        // setSID(sid, true) drop its request.
                                        mraidInterstitialShown = true;
                                    }

                                    @Override
                                    public void onInterstitialLoaded() {
                                        Config.LogDebug("AdControl", "MRAID crazy ad is ready.");
                                        // Readiness comes from this MRAID load callback; showAd
                                        // does nothing until it is set.
                                        interstitialIsReady = true;
                                        Config.LogDebug("mraid", "interstitial onInterstitialLoaded");
                                        if (onPMAdListener != null) {
                                            onPMAdListener.onAdLoadCompleted();
                                        }
                                    }

                                    @Override
                                    public void onInterstitialFailed(String s) {
                                        Config.LogDebug("mraid", "interstitial onInterstitialFailed");
                                        if (onPMAdListener != null) {
                                            onPMAdListener.onFailedToLoad(new Exception(s));
                                        }
                                    }

                                    @Override
                                    public void onInterstitialDismissed() {
                                        Config.LogDebug("mraid", "interstitial onInterstitialDismissed");
                                        mraidInterstitialShowing = false;
                                        // Clearing the view flag stops the showAd poll from
                                        // counting once the interstitial is closed.
                                        SharedPreferences sharedPreferences = context.getSharedPreferences(adItem.banner.bannerid + adRequestNanoTime, Context.MODE_PRIVATE);
                                        sharedPreferences.edit().putBoolean("view", false).apply();
                                        if (onPMAdListener != null) {
                                            onPMAdListener.onBrowserClosed();
                                        }
                                    }

                                    @Override
                                    public void onInterstitialClicked() {
                                        Config.LogDebug("mraid", "interstitial onInterstitialClicked");
                                        Commons.logAdEvent(adItem.tracker.click_tracker_url, "Click Tracker");
                                        if (adMobDFPClickListener != null)
                                            adMobDFPClickListener.onClick(); // for AdMob / DFP
                                    }
                                }, adItem, requestId);
                                if (kruxFlag) {
                                    fireKruxTracker(adItem);
                                }
                                fireComscoreTracker(adItem);
                                fireThirdPartyTrackers(adItem);
                                FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                            } else {
                                interstitialIsMRAID = false;
                                crazyAdItem = adItem;
                                this.adWidth = adItem.banner.banner_width;
                                this.adHeight = adItem.banner.banner_height;
                                // The browser is built and loaded now but hidden right after, so
                                // showAd can present it later. The listener that splashBannerInit
                                // installs sets interstitialIsReady when the content has loaded.
                                crazyAdBrowser = (FullScreenBrowser) crazyBannerBrowser(adItem, clickListener);
                                splashBannerInit(adItem, crazyAdBrowser);
                                if (kruxFlag) {
                                    fireKruxTracker(adItem);
                                }
                                fireComscoreTracker(adItem);
                                fireThirdPartyTrackers(adItem);
                                FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);

                                // hide crazy ad browser upon creation
                                crazyAdBrowser.hide();
                            }
                        } catch (Exception e1) {
                            Log.d("AdControl", "interstitial error: " + e1);
                        }
                        break;
                    case splashad:
                        this.adWidth = adItem.banner.banner_width;
                        this.adHeight = adItem.banner.banner_height;
                        // splashBannerBrowser forces close_button to "YES", so splashBannerInit
                        // never hides the close button of a splash ad.
                        ClassicBrowser theSplashAdBrowser = splashBannerBrowser(adItem, clickListener);
                        splashBannerInit(adItem,
                                theSplashAdBrowser);
                        if (kruxFlag) {
                            fireKruxTracker(adItem);
                        }
                        fireComscoreTracker(adItem);
                        fireThirdPartyTrackers(adItem);
                        FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                        stopwatch = new Chronometer(context);
                        mLastStopTime = 0;
                        globalTimeTracker = new Chronometer(context);
                        mGlobalLastStopTime = 0;
                        startGlobalTimer();
                        Log.d("viewability", "Fire 0 second visibility tracker");
                        fireViewabilityTracker(adItem.tracker.viewability_tracker_url, 0, 0, 0, 0);
                        pixelsBannerViewabilityDetector = new Timer();
                        pixelsBannerViewabilityDetector.scheduleAtFixedRate(
                                new TimerTask() {
                                    public void run() {
                                        try {
                                            // A splash ad counts as in view while its dialog is
                                            // showing and the app is in the foreground, and is
                                            // reported at 100 percent.
                                            if (theSplashAdBrowser.isShowing() && !appIsInBackground) {
                                                if (!impressionTrackerFired) {
                                                    Config.LogDebug("impression", "3 impression hit");
                                                    impressionTrackerFired = true;
                                                    Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                                                }
                                                startViewabilityCheck(adItem.tracker.viewability_tracker_url, 100);
                                            } else {
                                                pauseViewabilityCheck();
                                            }
                                        } catch (Exception e1) {
                                            Log.d("viewability", "checking viewability: " + e1);
                                        }
                                    }
                                },
                                0,
                                250);
                        break;

                    // Overlay, audio and video ads send their view tracker at once and start no
                    // viewability poll.
                    case overlayad:
                        this.adWidth = adItem.banner.banner_width;
                        this.adHeight = adItem.banner.banner_height;
                        splashBannerInit(adItem, overlayBannerBrowser(adItem, clickListener));
                        if (kruxFlag) {
                            fireKruxTracker(adItem);
                        }
                        fireComscoreTracker(adItem);
                        fireThirdPartyTrackers(adItem);
                        FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                        Config.LogDebug("impression", "6 impression hit");
                        Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                        break;
                    case audioad:
                        this.adWidth = adItem.banner.banner_width;
                        this.adHeight = adItem.banner.banner_height;
                        // audioBannerAction returns early if a MediaPlayerDialog is already open,
                        // but the trackers below still fire.
                        audioBannerAction(adItem);
                        if (kruxFlag) {
                            fireKruxTracker(adItem);
                        }
                        fireComscoreTracker(adItem);
                        fireThirdPartyTrackers(adItem);
                        FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                        Config.LogDebug("impression", "7 impression hit");
                        Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                        break;
                    case videoad:
                        this.adWidth = adItem.banner.banner_width;
                        this.adHeight = adItem.banner.banner_height;
                        // videoBannerAction hands the URL to an external player and sets
                        // Commons.justPlayVideoBanner, which makes the next audio or video feed
                        // skip once.
                        videoBannerAction(adItem);
                        if (kruxFlag) {
                            fireKruxTracker(adItem);
                        }
                        fireComscoreTracker(adItem);
                        fireThirdPartyTrackers(adItem);
                        FrequencyCapHandler.update(context, SID, adItem.banner.bannerid + "", adItem.banner.fc_dura);
                        Config.LogDebug("impression", "8 impression hit");
                        Commons.logAdEvent(adItem.tracker.view_tracker_url, "View Tracker");
                        break;
                    // Any other content type counts as a load failure; for mediated requests the
                    // callback is posted with runOnUiThread.
                    default:
                        if (onPMAdListener != null) {
                            if (adMobDFPClickListener != null) {
                                try {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onPMAdListener.onFailedToLoad(new Exception("Unknown Banner Type"));
                                        }
                                    });
                                } catch (Exception e1) {
                                    Config.LogDebug("AdControl", "mediation onfailedtoload error: " + e1);
                                }
                            } else {
                                onPMAdListener.onFailedToLoad(new Exception("Unknown Banner Type"));
                            }
                        }
                }
            }
        } else {
            //Return item is empty
            if (onPMAdListener != null) {
                // Mediated requests get the failure through runOnUiThread; all others get it
                // directly on this thread.
                if (adMobDFPClickListener != null) {
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPMAdListener.onFailedToLoad(new Exception("Return item is empty"));

                            }
                        });
                    } catch (Exception e1) {
                        Config.LogDebug("AdControl", "mediation onfailedtoload error: " + e1);
                    }
                } else {
                    onPMAdListener.onFailedToLoad(new Exception("Return item is empty"));

                }
            }
        }
    }

    /**
     * Fills the __name__ tokens in the viewability URL and sends one GET on a new thread, ignoring
     * the response and any error. The known tokens are va, vat, vap and vatt, so
     * "?a=__va__&t=__vat__&p=__vap__" with 1, 5 and 80 becomes "?a=1&t=5&p=80". Unknown tokens
     * stay as they are: appendReplacement is skipped for them, and the next append or appendTail
     * copies their text.
     */
    private void fireViewabilityTracker(String url, final int va, final int vat, final int vap, final long vatt) {
        final String v_va = "va";
        final String v_vat = "vat";
        final String v_vap = "vap";
        final String v_vatt = "vatt";
        // The long division happens before widening, so vatt is in whole seconds: 5300 ms becomes
        // 5, written as "5.0".
        final double vattSeconds = vatt / 1000;
        Map<String, String> replacement = new HashMap<String, String>() {{
            put(v_va, va + "");
            put(v_vat, vat + "");
            put(v_vap, vap + "");
            put(v_vatt, vattSeconds + "");
        }};
        StringBuffer sb = new StringBuffer();
        try {
            Pattern p = Pattern.compile("__(.+?)__");
            Matcher m = p.matcher(url);
            while (m.find()) {
                String token = replacement.get(m.group(1));
                if (token != null) {
                    m.appendReplacement(sb, token);
                }
            }
            m.appendTail(sb);
        } catch (Exception ignore) {

        }
        final String toBeFired = sb.toString();
        Thread viewabilityTracker = new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(toBeFired);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        // Opening the input stream sends the request. The stream is never read,
                        // and disconnect then closes the connection.
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (Exception ignore) {
                }
            }
        });
        viewabilityTracker.start();
    }

    /**
     * Stops the in-view stopwatch only on a change from running to paused, so repeated calls while
     * hidden keep the first stop time.
     */
    private void pauseViewabilityCheck() {
        try {
            if (!paused) {
                Config.LogDebug("viewability", "pause viewability");
                chronometerPause();
                paused = true;
                running = false;
            }
        } catch (Exception e) {
            Config.LogDebug("viewability", "error with timer: " + e);
        }
    }

    /**
     * Starts the global chronometer once; while globalTimerRunning is true, later calls do
     * nothing. On a restart after a recorded stop, the base moves forward by the length of the
     * stop, so a 4 s stop shifts it by 4000 ms.
     */
    private void startGlobalTimer() {
        if (!globalTimerRunning) {
            if (mGlobalLastStopTime == 0) {
                globalTimeTracker.setBase(SystemClock.elapsedRealtime());
            } else {
                globalIntervalOnPause = SystemClock.elapsedRealtime() - mGlobalLastStopTime;
                globalTimeTracker.setBase(globalTimeTracker.getBase() + globalIntervalOnPause);
            }
            Config.LogDebug("viewability", "Global timer started!");
            globalTimeTracker.start();
            globalTimerRunning = true;
            globalTimerPaused = false;
        }
    }

    /**
     * Called by the viewability polls while the ad is in view. It starts or resumes the stopwatch
     * on the first visible tick, then fires each of the 1, 5, 15 and 30 second marks once. Each
     * mark sends va=1, vat=mark, vap=percent and vatt=total time since the global start. At 30
     * seconds the poll timer is cancelled, which ends tracking for this ad.
     */
    private void startViewabilityCheck(String url, int percent) {
        if (!running) {
            Config.LogDebug("viewability", "starting chronometer");
            chronometerStart();
            running = true;
            paused = false;
        }
        try {
            // In-view time is now minus the stopwatch base, which chronometerStart shifts after
            // each pause. For example, 3 s in view, 2 s hidden and 2 s in view again gives 5000 ms
            // and fires the 5 second mark.
            elapsedMillis = (SystemClock.elapsedRealtime() - stopwatch.getBase());
            Config.LogDebug("viewability", "view time: " + elapsedMillis);


            if (elapsedMillis >= 1000 && !adControl1SecondViewed) {
                adControl1SecondViewed = true; // ensures that this condition is truly met only once
                Config.LogDebug("viewability", "1 second marked");
                fireViewabilityTracker(url, 1, 1, percent, (SystemClock.elapsedRealtime() - globalTimeTracker.getBase())); // send a 1 second view event
            }
            if (elapsedMillis >= 5000 && !adControl5SecondsViewed) {
                adControl5SecondsViewed = true;
                Config.LogDebug("viewability", "5 second marked");
                fireViewabilityTracker(url, 1, 5, percent, (SystemClock.elapsedRealtime() - globalTimeTracker.getBase()));
            }
            if (elapsedMillis >= 15000 && !adControl15SecondsViewed) {
                adControl15SecondsViewed = true;
                Config.LogDebug("viewability", "15 second marked");
                fireViewabilityTracker(url, 1, 15, percent, (SystemClock.elapsedRealtime() - globalTimeTracker.getBase()));
            }
            if (elapsedMillis >= 30000) {
                if (!adControl30SecondsViewed) {
                    adControl30SecondsViewed = true;
                    Config.LogDebug("viewability", "30 second marked");
                    fireViewabilityTracker(url, 1, 30, percent, (SystemClock.elapsedRealtime() - globalTimeTracker.getBase()));
                }
                Log.d("viewability", "terminated");
                // Cancelling the poll stops both the in-view counting and further impression
                // checks for this ad.
                pixelsBannerViewabilityDetector.cancel();
            }
        } catch (Exception e1) {
            Log.d("viewability", "error caught: " + e1);
        }
    }

    /**
     * Sets the video URL, landing URL and activity tracker base from the feed; if any field is
     * missing, the failed-link toast is shown instead.
     */
    private void nativeVideoAdBannerAction(final CommonXMLHandler.AdRoot root) {
        try {
            setVideoLink(root.banner.banner_content_url);
            setSeeMoreURL(root.expended_content.expended_content_url);
            activityTrackerUrl = adRootAdItem.tracker.activity_tracker_url;

        } catch (Exception e) {
            Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Sends the item's comscore_url as one GET on a new thread; any error, including a null or
     * malformed URL, is ignored.
     */
    private void fireComscoreTracker(final CommonXMLHandler.AdRoot adItem) {
        Thread comscoreTracker = new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(adItem.tracker.comscore_url);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (Exception ignore) {
                }
            }
        });
        comscoreTracker.start();
    }

    /**
     * Reads the third-party view trackers from the adj.xml text that setSID stored. The first
     * <thirdparty_view_tracker> block is wrapped in <root>, so its child elements parse as one DOM
     * document. The text of each <thirdparty_view_tracker_url> is collected, and each URL is
     * requested on its own thread. No block, or a parse error, ends the method silently.
     */
    private void fireThirdPartyTrackers(final CommonXMLHandler.AdRoot adItem) {
        if (!adjxmlFile.equals("")) {
            try {
                // Without DOTALL, .+? stops at a line break, so only a block written on a single
                // line matches.
                Pattern txtPattern = Pattern.compile("<thirdparty_view_tracker>(.+?)</thirdparty_view_tracker>");
                Matcher matcher = txtPattern.matcher(adjxmlFile);
                // With no match, group(1) throws IllegalStateException and the outer catch ends
                // the method.
                matcher.find();
                String trackerXml = "<root>" + matcher.group(1) + "</root>";
                InputSource is = new InputSource(new ByteArrayInputStream(trackerXml.getBytes("utf-8")));
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                Document doc = builder.parse(is);
                Element rootElement = doc.getDocumentElement();
                NodeList trackerNodes = rootElement.getChildNodes();
                final List<String> trackerUrls = new ArrayList<>();

                if (trackerNodes != null && trackerNodes.getLength() > 0) {
                    for (int i = 0; i < trackerNodes.getLength(); i++) {
                        if (trackerNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            Element el = (Element) trackerNodes.item(i);
                            String nodeName = el.getNodeName();
                            // Only elements named thirdparty_view_tracker_url count; text nodes
                            // and other elements are skipped.
                            if (nodeName.equals("thirdparty_view_tracker_url")) {
                                String trackerUrl = el.getTextContent();
                                Log.d("thirdpartytrack", "tracker: " + trackerUrl);
                                trackerUrls.add(trackerUrl);
                            }
                        }
                    }
                }

                // fire each third party tracker in its own thread
                if (!trackerUrls.isEmpty()) {
                    for (int i = 0; i < trackerUrls.size(); i++) {
                        // index is a final copy of i, so each Runnable reads its own URL.
                        final int index = i;
                        Thread thirdPartyTracker = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    URL url = new URL(trackerUrls.get(index));
                                    // A URL whose text contains "https" is opened as an
                                    // HttpsURLConnection and any other as an HttpURLConnection.
                                    // Either way the stream is opened to send the request, then
                                    // disconnected.
                                    if (url.toString().contains("https")) {
                                        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                                        try {
                                            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                                        } finally {
                                            urlConnection.disconnect();
                                        }
                                    } else {
                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                        try {
                                            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                                        } finally {
                                            urlConnection.disconnect();
                                        }
                                    }
                                } catch (Exception e1) {
                                    Config.LogDebug("thirdpartytrack", "thirdpartytrack fire failed." + e1.toString());
                                }
                            }
                        });
                        thirdPartyTracker.start();

                    }
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * On a new thread, reads an id through CommonXMLHandler.getADID. Then, on the UI thread, it
     * builds page attributes from the banner fields that are not "Undefined" (ignoring case) and
     * sends a Krux page view named after app_name. The size is written height first: 50 x 320 dp
     * gives "50x320".
     */
    private void fireKruxTracker(final CommonXMLHandler.AdRoot adItem) {
        Log.d("KRUX", "calling fireKruxTracker");
        Thread kruxThread = new Thread(new Runnable() {
            public void run() {
                try {
                    CommonXMLHandler xmlhandler = new CommonXMLHandler();
                    final String puid = xmlhandler.getADID(context);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Bundle pageAttributes = new Bundle();

                            if (!adItem.banner.channel.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("channel", adItem.banner.channel);

                            if (!adItem.banner.advertiser_name.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("advertiser_name", adItem.banner.advertiser_name);

                            if (!adItem.banner.space_tag.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("space_tag", adItem.banner.space_tag);

                            if (!adItem.banner.campaign_name.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("campaign_name", adItem.banner.campaign_name);

                            if (!adItem.banner.banner_name.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("banner_name", adItem.banner.banner_name);

                            if (!adItem.banner.order_name.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("order_name", adItem.banner.order_name);

                            if (!adItem.banner.order_category.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("order_category", adItem.banner.order_category);

                            if (!adItem.banner.order_subcategory.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("order_subcategory", adItem.banner.order_subcategory);

                            if (!adItem.banner.banner_type.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("adtype", adItem.banner.banner_type);

                            if (!adItem.banner.app_name.equalsIgnoreCase("Undefined"))
                                pageAttributes.putString("app", adItem.banner.app_name);
                            pageAttributes.putString("adsize", adHeight + "x" + adWidth);

                            // puid is added only when isLimitAdTrackingEnabled is false. A
                            // caller-supplied user_id is moved to the key user_id_ plus the
                            // lowercased app name, so app "News" gives "user_id_news".
                            if (userAttributes == null) {
                                userAttributes = new Bundle();
                                if (!xmlhandler.isLimitAdTrackingEnabled) {
                                    userAttributes.putString("puid", puid);
                                }
                            } else {
                                if (!xmlhandler.isLimitAdTrackingEnabled) {
                                    userAttributes.putString("puid", puid);
                                }
                                try {
                                    String userId = (String) userAttributes.get("user_id");
                                    if (userId != null) {
                                        userAttributes.remove("user_id");
                                        String attr = "user_id_" + adItem.banner.app_name.toLowerCase();
                                        userAttributes.putString(attr, userId);
                                    }
                                } catch (Exception e1) {
                                }
                            }
                            KruxEventAggregator.trackPageView(adItem.banner.app_name, pageAttributes, userAttributes);
                        }
                    });
                } catch (Exception e) {
                    Log.d("KRUX", "Error: " + e);
                }
            }
        });
        kruxThread.start();
    }

    /**
     * Replaces the Bundle used by the next fireKruxTracker, which edits that same object.
     */
    public void setUserAttributes(Bundle attributes) {
        userAttributes = attributes;
    }

    /**
     * The three browser factories choose the constructor by user_interaction: exactly "YES" uses
     * the form without a click listener, and any other value passes the shared click listener.
     */
    private ClassicBrowser overlayBannerBrowser(CommonXMLHandler.AdRoot adItem,
                                                OnClickListener onclick) {
        return adItem.banner.user_interaction.equals("YES") ? new TransparentBrowser(
                context, language, adItem, onDialogCreateListener)
                : new TransparentBrowser(context, language, adItem, onclick, onDialogCreateListener);
    }

    private ClassicBrowser crazyBannerBrowser(CommonXMLHandler.AdRoot adItem,
                                              OnClickListener onclick) {
        return adItem.banner.user_interaction.equals("YES") ? new FullScreenBrowser(
                context, language, adItem, onDialogCreateListener)
                : new FullScreenBrowser(context, language, adItem, onclick, onDialogCreateListener);
    }

    private ClassicBrowser splashBannerBrowser(CommonXMLHandler.AdRoot adItem,
                                               OnClickListener onclick) {
        // Setting close_button to "YES" on the item means a splash ad always keeps its close
        // button.
        adItem.banner.close_button = "YES";
        return adItem.banner.user_interaction.equals("YES") ? new ClassicBrowser(
                context, language, adItem, onDialogCreateListener) : new ClassicBrowser(context,
                language, adItem, onclick, onDialogCreateListener);
    }

    /**
     * Sets up a browser dialog for splash, crazy and overlay ads, hooks its load and close events
     * and loads the content. Images are wrapped in a width:100% img tag with scale 0.5. HTML gets
     * scale = screen or custom width / banner width, and any other content type is loaded as a
     * URL. A failure goes to onFailedToLoad, posted to the UI thread for mediated requests.
     */
    private void splashBannerInit(final CommonXMLHandler.AdRoot adItem,
                                  final ClassicBrowser adBrowser) {
        try {
            if (adItem.banner.close_button.equals("NO")) {
                adBrowser.setCloseButtonVisibility(GONE);
            }
            // The logo is always hidden; the close button is hidden only when close_button is
            // exactly "NO".
            adBrowser.setImageLogoVisibility(GONE);
            // Forwards browser clicks to whatever adMobDFPClickListener is set at click time.
            adBrowser.setAdMobDFPClickListener(new AdMobDFPClickListener() {
                @Override
                public void onClick() {
                    Config.LogDebug("AdControl", "AdMob/DFP onClick");
                    if (adMobDFPClickListener != null) adMobDFPClickListener.onClick();
                }
            });
            // Load completion marks the ad ready for showAd. When autodismiss is positive, it
            // schedules dismissal after that many seconds (8 gives 8000 ms); on the UI thread this
            // dismisses the browser and runs destroyAd.
            adBrowser.setOnPMAdListener(new OnPMAdListener() {
                @Override
                public void onAdLoadCompleted() {
                    Config.LogDebug("AdControl", "Regular crazy ad is READY");
                    interstitialIsReady = true;
                    if (onPMAdListener != null) {
                        onPMAdListener.onAdLoadCompleted();
                    }
                    if (adItem.banner.autodismiss > 0) {
                        Config.LogDebug("AdControl", "autodismiss: " + adItem.banner.autodismiss);
                        // A new Timer replaces the field on each load, so onBrowserClosed cancels
                        // only the latest countdown.
                        autoDismissScheduler = new Timer();
                        autoDismissScheduler.schedule(
                                new TimerTask() {
                                    public void run() {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            public void run() {
                                                Config.LogDebug("AdControl", "Dismissing using autodismiss");
                                                adBrowser.dismiss();
                                                try {
                                                    destroyAd();
                                                } catch (Exception e) {
                                                    Config.LogDebug("AdControl", "autodismiss destroyad: " + e);
                                                }
                                            }
                                        });
                                    }
                                },
                                adItem.banner.autodismiss * 1000);
                    }
                }

                @Override
                public void onFeedCompleted() {
                }

                @Override
                public void onBrowserClosed() {
                    // Closing the browser cancels a pending autodismiss.
                    try {
                        autoDismissScheduler.cancel();
                    } catch (Exception e1) {

                    }
                }

                @Override
                public void onFailedToLoad(Exception ex) {

                }
            });
            // For example, a 1080 px display and a 320 dp banner give scale 3.375, which is passed
            // to the page's viewport script.
            int bannerScreenWidth = (CustomWidth > 0) ? CustomWidth : display.getWidth();
            float scale = (float) bannerScreenWidth / adItem.banner.banner_width;

            // Image content is wrapped in an img tag and uses the browser template with a fixed
            // scale of 0.5.
            if (adItem.banner.banner_content_type.equals("image")) {
                Config.LogDebug("AdControl", "Interstitial Resource is Image");
                String htmlSide = "<img style=\"width:100%\" src=\""
                        + adItem.banner.banner_content_url + "\"/>";
                adBrowser.loadDataWithBaseURL(
                        String.format(
                                BROSWER_HTML_FORMAT,
                                Double.valueOf(0.5),
                                htmlSide));
            } else if (adItem.banner.banner_content_type.equals("html")) {
                Config.LogDebug("AdControl", "Interstitial Resource is Html");
                String htmlSide = adItem.banner.banner_content_url;
                adBrowser.loadDataWithBaseURL(
                        String.format(
                                BROSWER_HTML_FORMAT,
                                Float.valueOf(scale),
                                htmlSide));
            } else {
                Config.LogDebug("AdControl", "Interstitial Resource is Link");
                adBrowser.loadUrl(adItem.banner.banner_content_url);
            }
            // Set again after loading, replacing the forwarding listener installed above with the
            // caller's own listener.
            adBrowser.setAdMobDFPClickListener(adMobDFPClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (onPMAdListener != null) {
                if (adMobDFPClickListener != null) {
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPMAdListener.onFailedToLoad(ex);
                            }
                        });
                    } catch (Exception e1) {
                        Config.LogDebug("AdControl", "mediation onfailedtoload error: " + e1);
                    }
                } else {
                    onPMAdListener.onFailedToLoad(ex);
                }
            }
        }
    }

    /**
     * Opens a MediaPlayerDialog for the audio URL unless one is already open. The static isShown
     * flag is set before the dialog is built; both cancel and dismiss clear it, clear mediaDialog
     * and report onBrowserClosed.
     */
    private void audioBannerAction(final CommonXMLHandler.AdRoot adItem) {
        if (MediaPlayerDialog.isShown.get()) {
            Config.LogDebug("Commons", "Banner double Clicked");
            return;
        } else {
            MediaPlayerDialog.isShown.set(true);
        }

        try {
            MediaPlayerDialog mpd = new MediaPlayerDialog(context, null);
            mpd.setMediaPath(adItem.banner.banner_content_url);
            mpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MediaPlayerDialog.mediaDialog = null;
                    MediaPlayerDialog.isShown.set(false);
                    if (onPMAdListener != null) {
                        onPMAdListener.onBrowserClosed();
                    }

                }

            });
            mpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MediaPlayerDialog.mediaDialog = null;
                    MediaPlayerDialog.isShown.set(false);
                    if (onPMAdListener != null) {
                        onPMAdListener.onBrowserClosed();
                    }
                }
            });
            mpd.startPlay();
            mpd.show();

        } catch (Exception e) {

            Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    private void videoBannerAction(final CommonXMLHandler.AdRoot root) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(root.banner.banner_content_url), "video/*");
            Commons.justPlayVideoBanner = true;
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {

            Toast.makeText(context, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the inline WebView banner. If user_interaction is not "YES", a clickable FrameLayout
     * aligned to the WebView's edges sits on top and sends every tap to the shared click listener.
     * bannerRatio becomes adHeight/adWidth, and after disableFitToWidth the control is measured at
     * adWidth x adHeight dp right away. The control turns visible and reports load completion in
     * onPageFinished.
     */
    private void standardBannerAction(final CommonXMLHandler.AdRoot root, final OnClickListener onclick) {
        initWebView();
        if (!root.banner.user_interaction.equals("YES")) {
            FrameLayout tapLayer = new FrameLayout(context);
            LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_LEFT, webview.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, webview.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, webview.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, webview.getId());

            tapLayer.setClickable(true);
            tapLayer.setOnClickListener(onclick);

            // Added after the WebView, so it draws above it and receives touches first.
            this.addView(tapLayer, params);
        }

        int bannerScreenWidth = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            bannerScreenWidth = displayMetrics.widthPixels;
        } else {
            bannerScreenWidth = displayMetrics.heightPixels;
        }
        try {
            bannerRatio = (float) adHeight / (float) adWidth;
            // after disableFitToWidth() the size follows adj.xml instead of the available width
            if (BANNERSIZE_OBEY_ADJXML) {
                if ((adHeight == 0) && (adWidth == 0)) {
                    Config.LogDebug("AdControl", "case 4 width: " + adWidth + ". Height: + " + adHeight);
                    // Both sizes are zero, so the control is measured to 0 x 0.
                    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
                } else {
                    Config.LogDebug("AdControl", "case 3 width: " + adWidth + ". Height: " + adHeight);

                    // adj.xml size in dp
                    Resources r = getResources();
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, r.getDisplayMetrics());
                    float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, r.getDisplayMetrics());
                    measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) py, View.MeasureSpec.EXACTLY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int bannerLogicalWidth = CustomWidth > 0 ? CustomWidth : root.banner.banner_width;
        if (bannerLogicalWidth == 0) {
            bannerLogicalWidth = root.banner.banner_width;
        }

        if (root.banner.banner_content_type.equals("image")) {
            Config.LogDebug("AdControl", "Banner Resource is Image");

            // Mediated image banners are drawn at adWidth x adHeight in a centered div instead of
            // being stretched to full width.
            if (adMobDFPClickListener != null) {
                String htmlSide = "<img style= width=\"" + adWidth + "\" height=\"" + adHeight + "\" src=\""
                        + root.banner.banner_content_url + "\"/>" + " </body>";
                String htmlHead = "<head><style>*{ -webkit-tap-highlight-color: rgba(0,0,0,0.0);} body { background-color:transparent; margin:0px; padding:0px;}</style>" +
                        "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1\"></head>" +
                        "<body><div align=\"center\">";
                // The script adds a device-width viewport when the page has none, and rewrites a
                // fixed width=320 viewport to device-width.
                String htmlScript = "<script>var element = document.querySelector(\"meta[name=viewport]\");" +
                        "if (!element) {element = document.createElement(\"meta\");element.setAttribute('name', 'viewport');" +
                        "element.setAttribute('content', 'width=device-width, user-scalable=no,initial-scale=1');document.getElementsByTagName('head')[0].appendChild(element);}" +
                        "else {var width_check = element.content.match('width=320');if (width_check) {" +
                        "    var str = element.content.replace('width=320', 'width=device-width');" +
                        "    element.setAttribute('content', str);    var view_string_test = element.content;" +
                        "}}</script></div>";
                String html = htmlHead + htmlSide + htmlScript;
                webview.loadDataWithBaseURL(null, htmlHead + html + htmlScript, "text/html", "UTF-8",
                        null);
            } else {
                String htmlSide = "<img style=\"width:100%\" src=\""
                        + root.banner.banner_content_url + "\"/>";
                // Non-mediated images use the standard template, and the img is stretched to 100
                // percent of the width.
                webview.loadDataWithBaseURL(
                        null,
                        String.format(
                                STANDARD_BANNER_HTML_FORMAT,
                                Double.valueOf(0),
                                htmlSide), "text/html", "utf8", null);
            }
        } else if (root.banner.banner_content_type.equals("html")) {
            Config.LogDebug("AdControl", "Banner Resource is Html");
            String htmlSide = root.banner.banner_content_url;
            String html = "<head><style>*{  -webkit-tap-highlight-color: rgba(0,0,0,0.0);}" +
                    " body {  background-color:transparent;  margin:0px;  padding:0px;}</style>" +
                    "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1\"></head>" +
                    "<body><div align=\"center\">" + htmlSide + "<script>var element = document.querySelector(\"meta[name=viewport]\");" +
                    "if (!element) {element = document.createElement(\"meta\");element.setAttribute('name', 'viewport');" +
                    "element.setAttribute('content', 'width=device-width, user-scalable=no,initial-scale=1');document.getElementsByTagName('head')[0].appendChild(element);}" +
                    "else {var width_check = element.content.match('width=320');if (width_check) {    var str = element.content.replace('width=320', 'width=device-width');" +
                    "    element.setAttribute('content', str);    var view_string_test = element.content;}}</script></div>";
            webview.loadDataWithBaseURL(null, html, "text/html", "utf8", null);
        } else {
            Config.LogDebug("AdControl", "Banner Resource is Link");
            webview.loadUrl(root.banner.banner_content_url);
        }
        // The client is set after the load has been requested; its onPageFinished makes the
        // control visible and reports load completion.
        webview.setWebViewClient(new CustomWebViewClient(context, language, root, onDialogCreateListener) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AdControl.this.setVisibility(View.VISIBLE);
                Config.LogDebug("AdControl", "onPageFinished");
                try {
                    if (onPMAdListener != null) {
                        onPMAdListener.onAdLoadCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void log(String tag, String message) {
        Config.LogDebug(tag, message);
    }

    /**
     * Replaces the context used by this control.
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    /**
     * @param fixWidth banner width in dp
     */
    public void setCustomWidth(int fixWidth) {
        // For example, 320 dp at density 3.0 gives 960 px; the int cast drops any fraction.
        CustomWidth = (int) (fixWidth * context.getResources().getDisplayMetrics().density);
    }

    /*
     * Precache API
     */
    /**
     * Downloads and unzips this control's SID's precache zips on the SDK's executor, then reports
     * to the precache listeners from that thread. clearCache first deletes the downloaded zips
     * and the "downloaded" list.
     */
    public void enablePreCache(final boolean clearCache) {
        // Runs on the same single-thread executor as setSID, so precache work and feed requests
        // run in the order they were queued.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (clearCache) {
                    SharedPreferences sharedPref = context.getSharedPreferences("pixel_preCachePref", Context.MODE_PRIVATE);
                    // Each non-empty comma-separated name is deleted from the app's files
                    // directory. An empty preference splits into one empty name, which is skipped.
                    for (String name : sharedPref.getString("downloaded", "").split(",")) {
                        if (!name.isEmpty()) new File(context.getFilesDir(), name).delete();
                    }
                    sharedPref.edit().remove("downloaded").apply();
                }
                PreCacheHandler.update(context, SID, onPreCacheCompletedListener, onPreCacheFailedListener);
            }
        });
    }

    public void stopPreCache(boolean terminate) {
    }

    public void clearTimeStamp() {
    }

    public void preCacheFileOperation(String tokenFile) {
    }

    public void setOnPreCacheCompletedListener(
            OnPreCacheCompletedListener onPreCacheCompletedListener) {
        this.onPreCacheCompletedListener = onPreCacheCompletedListener;
    }

    public void setOnPreCacheFailedListener(
            OnPreCacheFailedListener onPreCacheFailedListener) {
        this.onPreCacheFailedListener = onPreCacheFailedListener;
    }

    private void initPrecacheHandler(String tag) {
    }

    /*
     * Interface
     */

    public static interface AdMobDFPClickListener {
        /**
         * Fired for clicks from the shared listener, the MRAID callbacks, the browsers and the
         * inline video.
         */
        public void onClick();
    }

    public static interface OnPreCacheCompletedListener {
        public void OnPreCacheCompleted();
    }

    public static interface OnPreCacheFailedListener {
        public void OnPreCacheFailed(Exception e);
    }

    /**
     * Request callbacks: onFeedCompleted after a usable feed, onAdLoadCompleted when content is
     * ready, onFailedToLoad on an empty, invalid or unknown feed, and onBrowserClosed when a
     * dialog-style ad closes.
     */
    public static interface OnPMAdListener {
        public void onFeedCompleted();

        public void onFailedToLoad(Exception ex);

        public void onAdLoadCompleted();

        public void onBrowserClosed();
    }

    public static interface OnDialogCreateListener {
        public void onDialogCreate(Dialog dialog);
    }

    /**
     * Page templates used with String.format: %f is a scale and %s is the body HTML.
     */
    private static final String STANDARD_BANNER_HTML_FORMAT;
    public static final String BROSWER_HTML_FORMAT;

    static {
        // The viewport scale is the given value divided by devicePixelRatio and rounded up to two
        // decimals, so 3.375 / 3 = 1.125 becomes 1.13.
        String scale = "var _scale = %f/window.devicePixelRatio;" +
                "_scale = Math.ceil(_scale*100)/100;" +
                "document.querySelector('meta[name=\"viewport\"]').content = " +
                "\"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;";
        STANDARD_BANNER_HTML_FORMAT = "<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta name='viewport' content='width=device-width' /><script>"
                + scale
                + "</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>";
        // Same page as the standard template plus an X-UA-Compatible meta tag; the browser dialogs
        // use it.
        BROSWER_HTML_FORMAT = "<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv='X-UA-Compatible' content='chrome=1'>"
                + "<meta name='viewport' content='width=device-width' /><script>"
                + scale
                + "</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>";
    }

    /////SDK methods
    public AdControl(Context context, AttributeSet attrs) {
        // XML inflation path; the attribute set can carry language and sid.
        super(context, attrs);
        init(context, attrs, null);
    }

    public AdControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    public AdControl(Context context, AttributeSet attrs, int defStyle,
                     Config.Language defaultLanguage) {
        super(context, attrs, defStyle);
        // Only this constructor supplies a default language, used when no matching language
        // attribute is present.
        init(context, attrs, defaultLanguage);
    }

    /**
     * Stores the coordinates as text in Commons.gpsLocation (1.5 and 2.25 give "1.5,2.25"), then
     * makes the request as setSID(sid).
     */
    public void setSID(String sid, double gpsLat, double gpsLng) {
        Config.LogDebug("AdControl", "set SID with GPS, latitude:" + gpsLat + " longitude:" + gpsLng);
        Commons.gpsLocation = String.valueOf(gpsLat) + "," + String.valueOf(gpsLng);
        setSID(sid);
    }

    /**
     * @param sid
     * @param onResume trigger code with certain state like onResume to avoid
     *                 wrong execution
     */
    public void setSID(String sid, boolean onResume) {
        // With onResume true, a request made after a shown MRAID interstitial while the window was
        // GONE is dropped once. adCallWasBlocked is then set, so showAd keeps the ready
        // interstitial hidden. Every other call goes through to setSID(sid).
        Config.LogDebug("AdControl", "onResumeAd: " + onResume);
        if (onResume) {
            // mraidInterstitialShown is set when the MRAID interstitial was shown
            // appPausedState shall be set false on onWindowVisibilityChanged
            if (mraidInterstitialShown && appPausedState) {
                Config.LogDebug("AdControl", "block due to onResume.");
                adCallWasBlocked = true;
                mraidInterstitialShown = false;
                appPausedState = false;
                return;
            }
            adCallWasBlocked = false;
            Config.LogDebug("AdControl", "1) call permitted.");
            setSID(sid);
        } else {
            Config.LogDebug("AdControl", "2) call permitted.");
            setSID(sid);
        }
    }

    /**
     * Starts a request. It marks the request id as not destroyed, resets the viewability marks,
     * cancels this control's timers and checks that the SID is all digits. Within 60 seconds of
     * Config.MediaLoginTimeStamp it returns with no request and no callback. The feed is fetched
     * on the executor, then onFeedCompleted runs on the handler's thread. A null or non-numeric
     * SID reports onFailedToLoad with an empty exception.
     */
    public void setSID(final String sid) {
        context.getSharedPreferences("destroy" + adRequestNanoTime, Context.MODE_PRIVATE).edit().putBoolean("destroy", false).apply();
        adControl1SecondViewed = false;
        adControl5SecondsViewed = false;
        adControl15SecondsViewed = false;
        adControl30SecondsViewed = false;
        try {
            // A cancelled Timer cannot schedule again, so every path that schedules later creates
            // a new Timer first.
            pixelsBannerViewabilityDetector.cancel();
            mraidBannerVisibilityDetector.cancel();
            autoDismissScheduler.cancel();
        } catch (Exception e1) {

        }
        if (sid != null && sid.matches("[0-9]+")) {
            if (Config.MediaLoginTimeStamp > 0) {
                // Seconds since the epoch. A login stamp 30 s old blocks the request; one 61 s old
                // clears the stamp and continues.
                int currentTimeStamp = (int) (System.currentTimeMillis() / 1000);
                if ((currentTimeStamp - Config.MediaLoginTimeStamp) < 60) {
                    Config.LogDebug("AdControl", "Media login not expiry yet");
                    return;


                }
                Config.MediaLoginTimeStamp = 0;
            }
            // The SID is stored only after validation and the login check, so a blocked call keeps
            // the previous SID.
            this.SID = sid;
            Config.LogDebug("AdControl", "SID:" + this.SID);
            // A first-time SID gets the current rotation and an empty dialog list, which
            // onWindowVisibilityChanged and dismissAllDialogs read.
            if (!Commons.containSID(sid)) {
                Commons.setOrientationBySID(sid, display.getOrientation());
                Commons.setOpenedDialogsBySID(sid, new ArrayList<Dialog>());
            }
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the executor thread; CommonXMLHandler.update returns both the
                        // parsed AdRoot and the raw adj.xml text.
                        final AdRootAndAdjxml<CommonXMLHandler.AdRoot> result = new CommonXMLHandler().update(context, sid);
                        try {
                            // Stored on the executor thread before the post, so onFeedCompleted's
                            // helpers, such as fireThirdPartyTrackers and setupMediaControlLayout,
                            // already see them.
                            adjxmlFile = result.getAdjxmlValue();
                            adRootAdItem = result.getAdrootValue();
                        } catch (Exception e1) {
                            Config.LogDebug("AdControl", "passing result: " + result.getAdrootValue());
                        }
                        try {
                            // An item without a banner leaves bannerID at 0, which the video state
                            // code treats as not yet known.
                            bannerID = adRootAdItem.banner.bannerid;
                        } catch (Exception e1) {
                            bannerID = 0;
                        }
                        if (result != null) {
                            // The UI work is posted to handler, so views are built on its Looper
                            // thread rather than on the executor.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Config.LogDebug("AdControl", "passing result: " + result.getAdrootValue());
                                        // Any exception thrown while building the ad is reported
                                        // as "Return item is empty".
                                        onFeedCompleted(result.getAdrootValue());
                                    } catch (Exception e2) {
                                        Config.LogDebug("AdControl", "onFeedCompleted Error");
                                        //Return item is empty
                                        if (onPMAdListener != null) {
                                            if (adMobDFPClickListener != null) {
                                                try {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            onPMAdListener.onFailedToLoad(new Exception("Return item is empty"));

                                                        }
                                                    });
                                                } catch (Exception e1) {
                                                    Config.LogDebug("AdControl", "mediation onfailedtoload error: " + e1);
                                                }
                                            } else {
                                                onPMAdListener.onFailedToLoad(new Exception("Return item is empty"));
                                            }
                                        }
                                    }

                                    if (adRootAdItem == null || adRootAdItem.banner == null) return; // nothing served; reported above
                                    String bannerType = result.getAdrootValue().banner.getBannerType().toString();
                                    Config.LogDebug("AdControl", "adrootaditem bannertype = " + bannerType);
                                    // Normalizes banner_type to the ContentType name, which
                                    // onMeasure compares against.
                                    adRootAdItem.banner.banner_type = bannerType;

                                    if (result.getAdrootValue().banner.getBannerType() == CommonXMLHandler.AdRoot.Banner.ContentType.nativevideoad) {
                                        // Before KitKat, native video is reported as a failure
                                        // after onFeedCompleted has already run, and onMeasure
                                        // gives it 0 x 0.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            try {
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onPMAdListener.onFailedToLoad(new Exception("Video Ad only supported on Android 4.4+"));
                                                    }
                                                });
                                            } catch (Exception e1) {
                                                Config.LogDebug("AdControl", "videoad onfailedtoload error: " + e1);
                                            }
                                        }
                                    }
                                }
                            });

                        } else {
                            Config.LogDebug("AdControl", "XML Null Result");
                        }
                    } catch (Exception e) {
                        Config.LogDebug("AdControl", "SID Can not be set");
                        if (onPMAdListener != null) {
                            // This catch runs on the executor thread, so both branches hand the
                            // failure to the UI thread.
                            if (adMobDFPClickListener != null) {
                                try {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onPMAdListener.onFailedToLoad(new Exception("Return item is empty"));
                                        }
                                    });
                                } catch (Exception e1) {
                                    Config.LogDebug("AdControl", "mediation onfailedtoload error: " + e1);
                                }
                            } else {
                                try {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onPMAdListener.onFailedToLoad(new Exception("Return item is empty"));
                                        }
                                    });
                                } catch (Exception e1) {
                                    Config.LogDebug("AdControl", "ERROR_RETURN_ITEM_EMPTY error: " + e1);
                                }
                            }
                        }
                    }
                }

            });
        } else {
            Config.LogDebug("AdControl", "Error SID:" + sid);
            // SID missing or not numeric
            if (onPMAdListener != null) {
                if (adMobDFPClickListener != null) {
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPMAdListener.onFailedToLoad(new Exception());
                            }
                        });
                    } catch (Exception e1) {
                        Config.LogDebug("AdControl", "mediation onfailedtoload error: " + e1);
                    }
                } else {
                    onPMAdListener.onFailedToLoad(new Exception());
                }

            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode,
                                           Intent data) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * Clears the media login stamp, so setSID's 60 second hold no longer applies.
     */
    protected static void onCreate(Activity context, Bundle savedInstanceState,
                                   String savedState) {
        Config.MediaLoginTimeStamp = 0;//for media banner
    }

    protected static void onDestroy() {
        SocialMediaUtil.onDestroy();

    }

    protected static void onResume() {
    }

    protected static void onSaveInstanceState(Bundle outState) {

    }

    // Set Twitter App Key Globally
    public static void setTwitterKey(String key, String secret) {
        SocialMediaUtil.twitter_appkey = key;
        SocialMediaUtil.twitter_appsecret = secret;
        SocialMediaUtil.TWITTER_CALLBACK_URL = "oauth://" + key;
    }

    // Set Weibo App Key Globally
    public static void setWeiboKey(String key) {

    }

    /*
   Handles Video Continue on Resume
    */
    public void handleVideoResume() {
        // Marks the player as unprepared and sets runIntersectChecker, so intersection timers keep
        // running instead of cancelling themselves.
        Log.d("vidstate", "videoAd handle resume");

        PREPARED = false;
        runIntersectChecker.set(true);
    }

    /*
    Handles Video Continue on Pause
     */
    public void handleVideoCleanup() {
        // Zeroes the saved position and resume values and clears the five fired-event flags in
        // this banner's video preferences; the intersection timer then cancels itself on its next
        // tick.
        Log.d("vidstate", "videoAd cleanup:" + bannerID + "pixels.mediaplayer");
        SharedPreferences sharedPreferences = context.getSharedPreferences(bannerID + "pixels.mediaplayer", Context.MODE_PRIVATE);

        sharedPreferences.edit().putInt("position", 0).apply();
        sharedPreferences.edit().putInt("resume", 0).apply();
        sharedPreferences.edit().putBoolean("completion25", false).apply();
        sharedPreferences.edit().putBoolean("completion50", false).apply();
        sharedPreferences.edit().putBoolean("completion75", false).apply();
        sharedPreferences.edit().putBoolean("completion100", false).apply();
        sharedPreferences.edit().putBoolean("threesecs", false).apply();


        runIntersectChecker.set(false);
    }

    public void clearVideoLogs() {
        // Same reset as handleVideoCleanup, but the intersection timer keeps running.
        Log.d("vidstate", "clearing video logs: " + bannerID + "pixels.mediaplayer");
        SharedPreferences sharedPreferences = context.getSharedPreferences(bannerID + "pixels.mediaplayer", Context.MODE_PRIVATE);

        sharedPreferences.edit().putInt("position", 0).apply();
        sharedPreferences.edit().putInt("resume", 0).apply();
        sharedPreferences.edit().putBoolean("completion25", false).apply();
        sharedPreferences.edit().putBoolean("completion50", false).apply();
        sharedPreferences.edit().putBoolean("completion75", false).apply();
        sharedPreferences.edit().putBoolean("completion100", false).apply();
        sharedPreferences.edit().putBoolean("threesecs", false).apply();
    }

    /**
     * With THRESHOLD at 15, landscape is 75 to 105 degrees and portrait is 345 to 360 or 0 to 15.
     */
    private boolean isLandscape(int degrees) {
        return degrees >= (90 - THRESHOLD) && degrees <= (90 + THRESHOLD);
    }

    private boolean isPortrait(int degrees) {
        return (degrees >= (360 - THRESHOLD) && degrees <= 360)
                || (degrees >= 0 && degrees <= THRESHOLD);
    }

    private int THRESHOLD = 15;

    /**
     * Builds the inline video surface with its replay and loading overlays.
     */
    private void setupMediaControlLayout(final Context context, Commons.Language language) {
        // Builds the inline video view: a FrameLayout holding a SurfaceView, a loading spinner
        // overlay and a hidden replay overlay, in that z-order. Tapping the replay overlay replays
        // the video; tapping anywhere else on the control opens full screen. The SurfaceHolder
        // callback is this control, so the player starts in surfaceCreated.
        Log.d("PixelMediaControl", "init media control");
        runIntersectChecker.set(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        RelativeLayout.LayoutParams relativeParams;

        videoSurfaceFrameLayoutContainer = new FrameLayout(context);

        float scalingFactor = getVideoScalingFactor(adRootAdItem.banner.banner_width);
        int deviceWidth;
        int deviceHeight;
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            deviceWidth = displayMetrics.widthPixels;
        } else {
            deviceWidth = displayMetrics.heightPixels;
        }
        // For example, a 1080 x 2340 portrait screen gives a 1080 x 600 frame, the same size
        // onMeasure gives the control.
        deviceHeight = (int) ((double) deviceWidth / 1.8);

        relativeParams = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight);
        videoSurfaceFrameLayoutContainer.setLayoutParams(relativeParams);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.setVisibility(View.VISIBLE);
        videoSurfaceFrameLayoutContainer.addView(surfaceView);

        relativeLayoutReplayOverlay = new RelativeLayout(context);

        RelativeLayout.LayoutParams replayOverlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        relativeLayoutReplayOverlay.setLayoutParams(replayOverlayParams);
        relativeLayoutReplayOverlay.setBackgroundColor(Color.parseColor("#80000000")); // semi-transparent black
        relativeLayoutReplayOverlay.setGravity(Gravity.CENTER);
        // Hidden until playback completes.
        relativeLayoutReplayOverlay.setVisibility(View.GONE);

        replayOverlayImageView = new ImageView(context);
        RelativeLayout.LayoutParams replayOverlayImageViewParams;

        // Replay icon edge in pixels per density bucket, e.g. 110 on xhdpi; xxxhdpi and unknown
        // buckets use 150.
        switch (getResources().getDisplayMetrics().densityDpi) {
            // <DevicedensityQualifier>ldpi</DevicedensityQualifier> - 0.75
            case DisplayMetrics.DENSITY_LOW:
                Log.d("isTabletDevice", "DENSITY_LOW");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(60, 60);
                break;
            // <DevicedensityQualifier>mdpi</DevicedensityQualifier> - 1
            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d("isTabletDevice", "DENSITY_MEDIUM");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(70, 70);
                break;
            // <DevicedensityQualifier>hdpi</DevicedensityQualifier> - 1.5
            case DisplayMetrics.DENSITY_HIGH:
                Log.d("isTabletDevice", "DENSITY_HIGH");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(80, 80);
                break;
            // <DevicedensityQualifier>xhdpi</DevicedensityQualifier> - 2
            case DisplayMetrics.DENSITY_XHIGH:
                Log.d("isTabletDevice", "DENSITY_XHIGH");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(110, 110);
                break;
            // <DevicedensityQualifier>xxhdpi</DevicedensityQualifier> - 3
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d("isTabletDevice", "DENSITY_XXHIGH");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(150, 150);
                break;
            // <DevicedensityQualifier>xxxhdpi</DevicedensityQualifier> - 4
            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.d("isTabletDevice", "DENSITY_XXXHIGH");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(150, 150);
                break;
            default:
                Log.d("isTabletDevice", "DENSITY_DEFAULT");
                replayOverlayImageViewParams = new RelativeLayout.LayoutParams(150, 150);
                break;
        }

        replayOverlayImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        replayOverlayImageView.setLayoutParams(replayOverlayImageViewParams);
        relativeLayoutReplayOverlay.addView(replayOverlayImageView);


        TextView replayTextView = new TextView(context);
        RelativeLayout.LayoutParams replayOverlayTextViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        replayTextView.setText("Replay");
        replayTextView.setTextSize(20);
        replayTextView.setTextColor(Color.WHITE);

        replayOverlayTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        replayOverlayTextViewParams.addRule(RelativeLayout.RIGHT_OF, replayOverlayImageView.getId());

        // The left margin per density puts the text beside the icon, e.g. 140 px on xhdpi.
        switch (getResources().getDisplayMetrics().densityDpi) {
            // <DevicedensityQualifier>ldpi</DevicedensityQualifier> - 0.75
            case DisplayMetrics.DENSITY_LOW:
                Log.d("isTabletDevice", "DENSITY_LOW");
                replayOverlayTextViewParams.setMargins(70, 0, 0, 0);
                break;
            // <DevicedensityQualifier>mdpi</DevicedensityQualifier> - 1
            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d("isTabletDevice", "DENSITY_MEDIUM");
                replayOverlayTextViewParams.setMargins(80, 0, 0, 0);
                break;
            // <DevicedensityQualifier>hdpi</DevicedensityQualifier> - 1.5
            case DisplayMetrics.DENSITY_HIGH:
                Log.d("isTabletDevice", "DENSITY_HIGH");
                replayOverlayTextViewParams.setMargins(130, 0, 0, 0);
                break;
            // <DevicedensityQualifier>xhdpi</DevicedensityQualifier> - 2
            case DisplayMetrics.DENSITY_XHIGH:
                Log.d("isTabletDevice", "DENSITY_XHIGH");
                replayOverlayTextViewParams.setMargins(140, 0, 0, 0);
                break;
            // <DevicedensityQualifier>xxhdpi</DevicedensityQualifier> - 3
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d("isTabletDevice", "DENSITY_XXHIGH");
                replayOverlayTextViewParams.setMargins(170, 0, 0, 0);
                break;
            // <DevicedensityQualifier>xxxhdpi</DevicedensityQualifier> - 4
            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.d("isTabletDevice", "DENSITY_XXXHIGH");
                replayOverlayTextViewParams.setMargins(170, 0, 0, 0);
                break;
            default:
                Log.d("isTabletDevice", "DENSITY_DEFAULT");
                replayOverlayTextViewParams.setMargins(170, 0, 0, 0);
                break;
        }
        replayTextView.setLayoutParams(replayOverlayTextViewParams);
        relativeLayoutReplayOverlay.addView(replayTextView);

        relativeLayoutProgressSpinnerOverlay = new RelativeLayout(context);

        RelativeLayout.LayoutParams progressSpinnerOverlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        relativeLayoutProgressSpinnerOverlay.setLayoutParams(progressSpinnerOverlayParams);
        relativeLayoutProgressSpinnerOverlay.setBackgroundColor(Color.parseColor("#80000000")); // semi-transparent black
        relativeLayoutProgressSpinnerOverlay.setGravity(Gravity.CENTER);
        ProgressBar progressSpinner = new ProgressBar(context);
        RelativeLayout.LayoutParams progressSpinnerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressSpinnerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        progressSpinner.setLayoutParams(progressSpinnerParams);
        relativeLayoutProgressSpinnerOverlay.addView(progressSpinner);

        // The replay overlay is added last, so it draws over the spinner and the surface.
        videoSurfaceFrameLayoutContainer.addView(relativeLayoutProgressSpinnerOverlay);
        videoSurfaceFrameLayoutContainer.addView(relativeLayoutReplayOverlay);
        this.addView(videoSurfaceFrameLayoutContainer);
        // Made visible here because init left the control GONE.
        this.setVisibility(View.VISIBLE);

        this.invalidate();
        Log.d("PixelMediaControl", "setContentView!!!");

        // attach listeners
        relativeLayoutReplayOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                replayVideo();
            }
        });

        // A tap anywhere outside the replay overlay calls toggleFullScreen and forwards the click
        // to the mediation listener.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("state", "videoTouched");
                toggleFullScreen();
                if (adMobDFPClickListener != null) adMobDFPClickListener.onClick(); // for AdMob / DFP
            }
        });

        // register for surface callbacks
        surfaceView.getHolder().addCallback(this);


    }


    /**
     * @param url video url.
     */
    public void setVideoLink(final String url) {
        this.videoLink = url;
    }

    /**
     * @param url landing page url.
     */
    public void setSeeMoreURL(final String url) {
        this.seeMoreURL = url;
    }

    /**
     * Creates a muted MediaPlayer for videoLink on the given surface and prepares it
     * asynchronously; while videoLink is empty, it retries every second. It starts two one-second
     * timers: an intersection check that plays or pauses by visibility, and the progress event
     * poll. On an error the player is released and rebuilt, at most once per two seconds.
     */
    public void initMediaPlayer(final SurfaceHolder surfaceHolder) {
        if (!videoLink.equals("")) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // A bad data source is only logged, and setup continues.
                player.setDataSource(context, Uri.parse(videoLink));
            } catch (IllegalArgumentException e) {
                Log.d("MediaPlayer", e.toString());
            } catch (SecurityException e) {
                Log.d("MediaPlayer", e.toString());
            } catch (IllegalStateException e) {
                Log.d("MediaPlayer", e.toString());
            } catch (IOException e) {
                Log.d("MediaPlayer", e.toString());
            }


            // Only sets the static PREPARED flag; playback is started by periodicPlayerCheck.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PREPARED = true;

                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // SHOW PLAY BUTTON WITH REPEAT ICON ONLY IF:
                    // 1. media player is prepared, and
                    // 2. current position is not 0 (catches resume from another instance (fullscreen browser)
                    try {
                        // The replay overlay is shown only for a prepared player whose position is
                        // not 0, so a completion at position 0 leaves it hidden.
                        if (PREPARED) {
                            if (player.getCurrentPosition() != 0) {
                                Log.d("overlay", "onCompletion and Prepared: " + player.getCurrentPosition());
                                player.pause();
                                Log.d("overlay", "visible");
                                if (relativeLayoutReplayOverlay.getVisibility() == GONE || relativeLayoutReplayOverlay.getVisibility() == INVISIBLE) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            relativeLayoutReplayOverlay.setVisibility(VISIBLE);
                                            player.pause();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e1) {
                        Log.d("overlay", "error: " + e1);
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Releases the player and rebuilds it on the same surface, then blocks further
                    // rebuilds for 2000 ms. Returning true tells MediaPlayer the error was
                    // handled, so the completion listener is not called for it.
                    if (!rebootPlayer.get()) {
                        player.release();
                        initMediaPlayer(surfaceHolder);
                        rebootPlayer.set(true);

                        Timer rebootResetTimer = new Timer();
                        rebootResetTimer.schedule(new TimerTask() {
                            public void run() {
                                rebootPlayer.set(false);
                            }
                        }, 2000);
                    }
                    return true;
                }
            });

            // The player draws onto the SurfaceView's holder passed in from surfaceCreated.
            player.setDisplay(surfaceHolder);
            // Both channels are at 0, so the inline video plays muted.
            player.setVolume(0f, 0f);
            try {
                player.prepareAsync();
            } catch (Exception e) {
                Log.d("PixelsMediaControl", "async: " + e);
            }
            // Every second, runs periodicPlayerCheck on the video frame, then cancels itself if
            // runIntersectChecker is false.
            final Timer intersectChecker = new Timer();
            intersectChecker.scheduleAtFixedRate(
                    new TimerTask() {
                        public void run() {
                            try {
                                ViewGroup parent = (ViewGroup) getParent();
                                periodicPlayerCheck(parent, videoSurfaceFrameLayoutContainer);
                                if (!runIntersectChecker.get()) {
                                    Log.d("intersect", "cancelling intersection check.");
                                    intersectChecker.cancel();
                                }
                            } catch (Exception e1) {
                                Log.d("PixelsMediaControl", "player check error: " + e1);
                            }
                        }
                    },
                    0,
                    1000);

            // timer that fires the playback progress trackers; an earlier player's timer stops first
            if (trackerTimer != null) trackerTimer.cancel();
            trackerTimer = new Timer();
            trackerTimer.scheduleAtFixedRate(
                    new TimerTask() {
                        public void run() {
                            trackerFireHandler();
                        }
                    },
                    0,
                    1000);
        } else {
            // Waits one second and calls initMediaPlayer again, repeating until
            // nativeVideoAdBannerAction has set videoLink.
            Timer mediaReinit = new Timer();
            mediaReinit.schedule(
                    new TimerTask() {
                        public void run() {
                            Log.d("MediaPlayer", "Video url not recieved yet. Waiting...");
                            try {
                                initMediaPlayer(surfaceHolder);
                            } catch (Exception e1) {
                                Log.d("PixelsMediaControl", "Timer task error: " + e1);
                            }
                        }
                    },
                    1000);
        }
    }

    /**
     * Once playback is past 0 and the duration is known, hides the spinner and sends each activity
     * event once. The events are 3 s, then 25, 50 and 75 percent of the duration, then 100 percent
     * from one second before the end. For a 20000 ms video the marks are 3000, 5000, 10000, 15000
     * and 19000 ms. Each URL is activityTrackerUrl plus the step number, a slash and the current
     * yyyyMMddHHmmss time.
     */
    private synchronized void trackerFireHandler() {
        try {
            Log.d("inlineVideo", "current pos: " + player.getCurrentPosition());
            Log.d("inlineVideo", "player duration: " + player.getDuration());
            // The arithmetic is in int before widening, so 20001 ms gives 5000 rather than
            // 5000.25.
            double ONE_FOURTH_PLAYER_TIME = player.getDuration() * 25 / 100;
            double HALF_PLAYER_TIME = player.getDuration() * 50 / 100;
            double THREE_FOURTHS_PLAYER_TIME = player.getDuration() * 75 / 100;
            double FULL_PLAYER_TIME = player.getDuration();
            // A duration of 0 or less, as before preparation, makes every threshold 0 and skips
            // the whole block.
            if ((player.getCurrentPosition() != 0) &&
                    (ONE_FOURTH_PLAYER_TIME > 0) &&
                    (HALF_PLAYER_TIME > 0) &&
                    (THREE_FOURTHS_PLAYER_TIME > 0)) {

                if (relativeLayoutProgressSpinnerOverlay.getVisibility() == VISIBLE) {
                    Log.d("overlay", "loading GONE");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            relativeLayoutProgressSpinnerOverlay.setVisibility(View.GONE);
                            loadingIsGone = true;
                        }
                    });
                }

                if (!threeSecondTrackerFired) { // player has played for atleast 3s
                    if (player.getCurrentPosition() >= 3000) {
                        threeSecondTrackerFired = true;
                        Log.d("thatracker", "threeSecondTracker Fired");
                        Date currentTime = new Date();
                        // Step 2 is the 3-second event.
                        Commons.logAdEvent(activityTrackerUrl + "2/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "3 Second Activity Tracker");
                    }
                }

                if (!completion25Fired) {
                    if (player.getCurrentPosition() >= ONE_FOURTH_PLAYER_TIME) {
                        completion25Fired = true;
                        Log.d("thatracker", "completion25Fired Fired");
                        Date currentTime = new Date();
                        Commons.logAdEvent(activityTrackerUrl + "4/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "Activity Tracker 25%");
                    }
                }
                if (!completion50Fired) {
                    if (player.getCurrentPosition() >= HALF_PLAYER_TIME) {
                        completion50Fired = true;
                        Log.d("thatracker", "completion50Fired Fired");
                        Date currentTime = new Date();
                        Commons.logAdEvent(activityTrackerUrl + "5/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "Activity Tracker 50%");
                    }
                }
                if (!completion75Fired) {
                    if (player.getCurrentPosition() >= THREE_FOURTHS_PLAYER_TIME) {
                        completion75Fired = true;
                        Log.d("thatracker", "completion75Fired Fired");
                        Date currentTime = new Date();
                        Commons.logAdEvent(activityTrackerUrl + "6/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "Activity Tracker 75%");
                    }
                }
                if (!completion100Fired) {
                    if (player.getCurrentPosition() >= FULL_PLAYER_TIME - 1000) {
                        completion100Fired = true;
                        Log.d("thatracker", "completion100Fired Fired");
                        Date currentTime = new Date();
                        Commons.logAdEvent(activityTrackerUrl + "7/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "Activity Tracker 100%");
                    }
                }
            }

        } catch (Exception e1) {
            Log.d("PixelsMediaControl", "player check error: " + e1);
        }
    }

    /**
     * Opens the full-screen VideoAdBrowser with the video, the landing URL, the start position in
     * seconds, the click tracker, the banner id and whether replay was already used.
     */
    private void inlineVideoBannerBrowser(CommonXMLHandler.AdRoot adItem,
                                          OnClickListener onclick, String videoLink, String seeMoreURL, double currentPlayerTime, String click_tracker_url, String activity_tracker_url) {
        new VideoAdBrowser(
                context, language, adItem, null, onDialogCreateListener, videoLink, seeMoreURL, currentPlayerTime, click_tracker_url, activityTrackerUrl, bannerID, replayAlreadyClicked);
    }

    /**
     * Controller for full screen toggle
     */
    private boolean mFullScreen = true;

    /**
     * setFullScreen does not read its argument; whether the browser opens depends only on the URLs
     * and loadingIsGone.
     */
    public void toggleFullScreen() {
        Log.v("FullScreen", "-----------------click toggleFullScreen-----------");
        setFullScreen(isFullScreen());
    }

    /**
     * Returns the inverse of mFullScreen.
     */
    public boolean isFullScreen() {
        if (mFullScreen) {
            Log.v("FullScreen", "--set icon full screen--");
            return false;
        } else {
            Log.v("FullScreen", "--set icon small full screen--");
            return true;
        }
    }

    /**
     * Opens full screen only once both URLs are set and playback has begun, sending the fullscreen
     * event as step 3. The position is floored to whole seconds, so 12345 ms gives 12.0.
     */
    public void setFullScreen(boolean fullScreen) {
        if (!videoLink.equals("") && !seeMoreURL.equals("") && loadingIsGone) {
            try {
                currentPlayerTime = Math.floor(player.getCurrentPosition() / 1000);
                Date currentTime = new Date();
                Commons.logAdEvent(activityTrackerUrl + "3/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "Fullscreen Activity Tracker");
                inlineVideoBannerBrowser(adRootAdItem, sharedOnClickListener, videoLink, seeMoreURL, currentPlayerTime, adRootAdItem.tracker.click_tracker_url, activityTrackerUrl);
            } catch (Exception e1) {
                Log.d("PixelMediaControl", "player time error: " + e1);
            }
        }
    }

    /**
     * Acts only while the replay overlay is showing: it sends step 1, then on the UI thread hides
     * the overlay and calls player.start. replayAlreadyClicked is set even when the overlay is
     * hidden.
     */
    public void replayVideo() {
        replayAlreadyClicked = true;
        try {
            if (relativeLayoutReplayOverlay.getVisibility() == VISIBLE) {
                Log.d("overlay", "replayVideo()");
                Date currentTime = new Date();
                Commons.logAdEvent(activityTrackerUrl + "1/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(currentTime), "Replay Activity Tracker");
                Log.d("overlay", "GONE");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        relativeLayoutReplayOverlay.setVisibility(GONE);
                        player.start();
                    }
                });
            }
        } catch (Exception e1) {
            Log.d("overlay", "error 2: " + e1);
        }
    }

    /**
     * Starts the player for the new surface. Then, every 500 ms on the UI thread, it waits for a
     * non-zero bannerID and restores the saved stop position and fired-event flags from that
     * banner's preferences. The timer cancels itself after the first restore.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        Log.d("vidstate", "initial surfaceCreated value:" + bannerID + "pixels.mediaplayer");
        initMediaPlayer(holder);

        final Timer restoreStateTimer = new Timer();
        restoreStateTimer.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                if (bannerID != 0) {
                                    Log.d("vidstate", "surfaceCreated:" + bannerID + "pixels.mediaplayer");
                                    SharedPreferences sharedPreferences = context.getSharedPreferences(bannerID + "pixels.mediaplayer", Context.MODE_PRIVATE);

                                    stopPosition = sharedPreferences.getInt("position", 0);// restore data
                                    // resume and position are zeroed right after being read, so a
                                    // later surfaceCreated does not restore the same point twice.
                                    sharedPreferences.edit().putInt("resume", 0).apply();
                                    sharedPreferences.edit().putInt("position", 0).apply();

                                    completion25Fired = sharedPreferences.getBoolean("completion25", false);
                                    completion50Fired = sharedPreferences.getBoolean("completion50", false);
                                    completion75Fired = sharedPreferences.getBoolean("completion75", false);
                                    completion100Fired = sharedPreferences.getBoolean("completion100", false);
                                    threeSecondTrackerFired = sharedPreferences.getBoolean("threesecs", false);

                                    Log.d("vidstate", "read position: " + stopPosition);
                                    Log.d("vidstate", "read completion25: " + completion25Fired);
                                    Log.d("vidstate", "read completion50: " + completion50Fired);
                                    Log.d("vidstate", "read completion75: " + completion75Fired);
                                    Log.d("vidstate", "read completion100: " + completion100Fired);
                                    Log.d("vidstate", "read threesecs: " + threeSecondTrackerFired);
                                    restoreStateTimer.cancel();
                                } else {
                                    Log.d("vidstate", "bannerID not valid, re-checking...");
                                }
                            }
                        });

                    }
                },
                0,
                500);
    }

    /**
     * Marks the player as unprepared first, then saves the position in ms and the fired flags
     * under bannerID + "pixels.mediaplayer" and resets resume to 0. Last, it releases the player
     * and stops the event timer. surfaceCreated reads the same keys back.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PREPARED = false;

        Log.d("vidstate", "surface save state:" + bannerID + "pixels.mediaplayer");
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(bannerID + "pixels.mediaplayer", Context.MODE_PRIVATE);
            // Position in milliseconds; surfaceCreated later restores it into stopPosition.
            final int stopPos = player.getCurrentPosition();
            sharedPreferences.edit().putInt("resume", 0).apply();
            sharedPreferences.edit().putInt("position", stopPos).apply();

            sharedPreferences.edit().putBoolean("completion25", completion25Fired).apply();
            sharedPreferences.edit().putBoolean("completion50", completion50Fired).apply();
            sharedPreferences.edit().putBoolean("completion75", completion75Fired).apply();
            sharedPreferences.edit().putBoolean("completion100", completion100Fired).apply();
            sharedPreferences.edit().putBoolean("threesecs", threeSecondTrackerFired).apply();

            Log.d("vidstate", "commited position: " + stopPos);
            Log.d("vidstate", "commited completion25: " + completion25Fired);
            Log.d("vidstate", "commited completion50: " + completion50Fired);
            Log.d("vidstate", "commited completion75: " + completion75Fired);
            Log.d("vidstate", "commited completion100: " + completion100Fired);
            Log.d("vidstate", "commited threesecs: " + threeSecondTrackerFired);
        } catch (Exception e1) {
            Log.d("vidstate", "save state error: " + e1);
        }

        try {
            // Released only after saving, because getCurrentPosition cannot be called on a
            // released player.
            player.release(); // MediaPlayer
            trackerTimer.cancel();
        } catch (Exception e1) {
            Log.d("state", "surface destroyed error caught: " + e1);
        }
    }

    /**
     * Runs every second on the intersection Timer. For a prepared player it first applies a
     * pending "resume" value in seconds (12 seeks to 12000 ms), and it clears the saved state once
     * playback runs. A non-zero stopPosition in ms is then sought and played, or rewound and
     * paused if the replay overlay shows. Over 50 percent visible plays unless replay is up;
     * otherwise it pauses. Its only return value is false.
     */
    public boolean periodicPlayerCheck(View parent, FrameLayout frameLayout) {
        Log.d("state", "periodicPlayerCheck():" + bannerID + "pixels.mediaplayer");
        try {
            if (player != null) {
                if (PREPARED) {

                    SharedPreferences sharedPreferences = context.getSharedPreferences(bannerID + "pixels.mediaplayer", Context.MODE_PRIVATE);
                    // A non-zero value is a pending seek, stored in seconds; zero means nothing is
                    // pending.
                    final int resumePosition = sharedPreferences.getInt("resume", 0);

                    if (resumePosition != 0) {
                        player.pause(); // avoid video playback irregularities from overlay display
                        try {
                            if (relativeLayoutReplayOverlay.getVisibility() == VISIBLE) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("overlay", "Visible");
                                        relativeLayoutReplayOverlay.setVisibility(View.GONE);
                                    }
                                });
                            }

                            // resume is stored in seconds and position in milliseconds, which is
                            // why only this seek multiplies by 1000.
                            player.seekTo(resumePosition * 1000);
                            Log.d("inlineresume", "resumed successfully.");
                            sharedPreferences.edit().putInt("resume", 0).apply(); //clear the data after usage


                        } catch (Exception e1) {
                            try {
                                player.pause(); // avoid video playback irregularities from overlay display
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (relativeLayoutReplayOverlay.getVisibility() == VISIBLE) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.d("overlay", "Visible");
                                                    relativeLayoutReplayOverlay.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                        player.seekTo(resumePosition * 1000);
                                        Log.d("inlineresume", "resumed successfully.");
                                        sharedPreferences.edit().putInt("resume", 0).apply(); //clear the data after usage
                                    }
                                }, 500);
                            } catch (Exception e2) {
                                Log.d("inlineresume", "error seeking to RESUME position: " + e1);
                                sharedPreferences.edit().putInt("resume", 0).apply(); //clear the data after usage even on error
                            }
                        }
                    }
                    if (player.isPlaying()) {
                        // Playback has started, so the restored position and the saved flags are
                        // no longer needed and are cleared.
                        stopPosition = 0; // clear the stopPosition to avoid replaying crash
                        sharedPreferences.edit().putInt("position", 0).apply(); // clear the data
                        sharedPreferences.edit().putBoolean("completion25", false).apply(); //clear saved data
                        sharedPreferences.edit().putBoolean("completion50", false).apply(); //clear saved data
                        sharedPreferences.edit().putBoolean("completion75", false).apply(); //clear saved data
                        sharedPreferences.edit().putBoolean("completion100", false).apply(); //clear saved data
                        sharedPreferences.edit().putBoolean("threesecs", false).apply(); //clear saved data
                    }
                }

                // seek back to the saved stop position
                if (stopPosition != 0) {
                    Log.d("state", "attempting to seek to: " + stopPosition);

                    try {
                        // Seeks and starts on every tick while stopPosition is non-zero; the
                        // isPlaying check above clears it on the next tick.
                        player.seekTo(stopPosition);
                        player.start();
                        if (relativeLayoutReplayOverlay.getVisibility() == VISIBLE) {
                            // replay overlay is showing: rewind and stay paused
                            player.seekTo(0);
                            player.pause();
                        }
                    } catch (Exception e1) {
                        Log.d("state", "error seeking to stop position: " + e1);
                        try {
                            player.pause();
                        } catch (Exception e2) {

                        }
                    }


                }
                Rect r = new Rect();
                parent.getHitRect(r);
                Log.d("intersect", "get visible percent: " + AdControl.getVisiblePercent(frameLayout));
                int percent = AdControl.getVisiblePercent(frameLayout);
                // Uses the visible rect of the video frame itself. Only more than 50 percent
                // plays, so exactly 50 percent pauses.
                if (frameLayout.getLocalVisibleRect(r)) {
                    if ((percent > 50)) {
                        Log.d("intersect", ">50% IN VIEW - STARTING PLAYER");

                        try {
                            if (PREPARED) {
                                if (relativeLayoutReplayOverlay.getVisibility() == GONE) {
                                    player.start();
                                }
                                if (relativeLayoutProgressSpinnerOverlay.getVisibility() == GONE) {
                                    // A position equal to the duration means playback ended, so
                                    // the overlay is shown and the player paused.
                                    if (player.getDuration() == player.getCurrentPosition()) {
                                        if ((relativeLayoutReplayOverlay.getVisibility() == GONE) || (relativeLayoutReplayOverlay.getVisibility() == INVISIBLE)) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.d("overlay", "Visible 2");
                                                    relativeLayoutReplayOverlay.setVisibility(View.VISIBLE);
                                                    player.pause();
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                        } catch (Exception e1) {
                            Log.d("overlay", "error 3: " + e1);
                        }


                    } else {
                        Log.d("intersect", "<50% IN VIEW - PAUSE PLAYER");
                        try {
                            if (PREPARED) {
                                player.pause(); //MediaPlayer
                            }
                        } catch (Exception e1) {

                        }
                    }
                } else {
                    Log.d("intersect", "NOT VISIBLE - PAUSE PLAYER");
                    try {
                        if (PREPARED) {
                            player.pause(); //MediaPlayer
                        }
                    } catch (Exception e1) {

                    }
                }
            }
        } catch (IllegalStateException ex) {

        }
        return false;
    }

    /**
     * Percentage of the view's area inside its visible rect: 1080 x 84 visible out of 1080 x 168
     * gives 50. Returns -1 when the view or an ancestor is not shown.
     */
    public static int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            v.getLocalVisibleRect(r);
            double sVisible = r.width() * r.height();
            double sTotal = v.getWidth() * v.getHeight();
            return (int) (100 * sVisible / sTotal);
        } else {
            return -1;
        }
    }

    /**
     * Fetches an image URL off the UI thread and sets it as the replay icon background in
     * onPostExecute; a failed download gives null, which clears the background.
     */
    public class DownloadImage extends AsyncTask<String, Integer, Drawable> {

        @Override
        protected Drawable doInBackground(String... params) {
            // params[0] is the single URL passed to execute.
            return downloadImage(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            setImage(result);
        }

        private Drawable downloadImage(String url) {
            try {
                InputStream is = new URL(url).openStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                Bitmap bitmap = BitmapFactory.decodeStream(bis);
                if (is != null) {
                    is.close();
                }
                bis.close();
                return new BitmapDrawable(bitmap);
            } catch (Exception e) {
                Log.e("Error reading file", e.toString());
            }
            return null;
        }
    }

    private void setImage(Drawable drawable) {
        // setBackgroundDrawable puts the icon in the ImageView's background, not its image source.
        replayOverlayImageView.setBackgroundDrawable(drawable);
    }

    /**
     * Starts the in-view stopwatch, shifting its base by the paused interval after a prior pause.
     * Stopped at 10 s and restarted at 13 s, the base moves 3000 ms later, so the pause is not
     * counted.
     */
    private void chronometerStart() {
        if (mLastStopTime == 0) {
            stopwatch.setBase(SystemClock.elapsedRealtime());
        } else {
            intervalOnPause = SystemClock.elapsedRealtime() - mLastStopTime;
            stopwatch.setBase(stopwatch.getBase() + intervalOnPause);
        }
        stopwatch.start();
    }

    /**
     * Stops the stopwatch and records the time, which chronometerStart later uses to shift the
     * base.
     */
    private void chronometerPause() {
        stopwatch.stop();
        mLastStopTime = SystemClock.elapsedRealtime();
    }

}
