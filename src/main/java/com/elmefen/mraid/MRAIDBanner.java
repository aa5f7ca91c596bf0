package com.elmefen.mraid;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmefen.AdControl;
import com.elmefen.CommonXMLHandler;
import com.elmefen.Commons;
import com.elmefen.Config;
import com.elmefen.CustomDialog;

import java.io.ByteArrayInputStream;

/**
 * MRAID banner: the creative runs in a WebView with a small mraid.js bridge (state, viewability,
 * open, expand, close). mraid.expand() shows the same WebView full screen until it is closed.
 * Also holds the WebView and dialog helpers that MRAIDInterstitial shares.
 */
public class MRAIDBanner {
    // mraid.js as served to the creative; PLACEMENT is "inline" or "interstitial"
    private static final String MRAID_JS = "(function(){if(window.mraid)return;"
            + "var l={},s='loading',v=false,b=window.mraidBridge;"
            + "function f(e,a){(l[e]||[]).slice().forEach(function(c){try{c.apply(null,a)}catch(x){}})}"
            + "window.mraid={getVersion:function(){return '2.0'},"
            + "getState:function(){return s},"
            + "getPlacementType:function(){return 'PLACEMENT'},"
            + "isViewable:function(){return v},"
            + "addEventListener:function(e,c){(l[e]=l[e]||[]).push(c)},"
            + "removeEventListener:function(e,c){l[e]=c?(l[e]||[]).filter(function(x){return x!==c}):[]},"
            + "open:function(u){b.open(u)},"
            + "close:function(){b.close()},"
            + "expand:function(){b.expand()},"
            + "useCustomClose:function(){},"
            + "_ready:function(){s='default';f('stateChange',[s]);f('ready',[])},"
            + "_setState:function(n){s=n;f('stateChange',[n])},"
            + "_setViewable:function(n){v=n;f('viewableChange',[n])}};"
            + "})();";

    /**
     * Created by loadBanner. It moves between the banner's parent and the expanded dialog.
     */
    private WebView webView;
    /**
     * Non-null exactly while the banner is expanded. It is cleared in the dismiss callback.
     */
    private Dialog expandedDialog;

    /**
     * Creative events, run on the main thread.
     */
    interface Commands {
        void loaded();

        void failed(String error);

        void open(String url);

        void close();

        void expand();
    }

    /**
     * Must be called on the main thread. requestId keys the "view" preference that AdControl's
     * viewability check reads.
     */
    public void loadBanner(final Context context, final MRAIDBannerListener.CustomEventBannerListener listener,
                           CommonXMLHandler.AdRoot adRoot, String requestId) {
        // The preference file name is bannerid followed by requestId, e.g. 12 and "ab" give
        // "12ab".
        SharedPreferences viewPref = context.getSharedPreferences(adRoot.banner.bannerid + requestId, Context.MODE_PRIVATE);
        webView = createWebView(context, "inline", viewPref, new Commands() {
            @Override
            public void loaded() {
                // Runs after a page finishes, long after createWebView has returned, so the field
                // is set by then.
                listener.onBannerLoaded(webView);
            }

            @Override
            public void failed(String error) {
                listener.onBannerFailed(error);
            }

            @Override
            public void open(String url) {
                listener.onBannerClicked();
                // Leaving the app is reported only for non-web links.
                if (openURL(context, url)) {
                    listener.onLeaveApplication();
                }
            }

            @Override
            public void close() {
                // only an expanded banner can close; a banner in its layout stays
                if (expandedDialog != null) {
                    expandedDialog.dismiss();
                }
            }

            @Override
            public void expand() {
                final ViewGroup parent = (ViewGroup) webView.getParent();
                // not before the banner is in a layout, and only once at a time
                if (parent == null || expandedDialog != null || !AdControl.getMraidExpandSetting()) {
                    return;
                }
                // The slot and params are saved so that collapsing puts the banner back in the
                // same place.
                final ViewGroup.LayoutParams params = webView.getLayoutParams();
                final int index = parent.indexOfChild(webView);
                parent.removeView(webView);
                // The creative is told "expanded" only after the dialog is already up.
                expandedDialog = showFullScreen(context, webView, new Runnable() {
                    @Override
                    public void run() {
                        expandedDialog = null;
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        parent.addView(webView, index, params);
                        setState(webView, "default");
                        listener.onBannerCollapsed();
                    }
                });
                setState(webView, "expanded");
                listener.onBannerExpanded();
            }
        });
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadCreative(webView, adRoot, "inline");
    }

    /**
     * A WebView running mraid.js. Its viewable state, and the "view" preference, follow whether it
     * is on screen (AdControl hides the banner while it is scrolled away).
     */
    static WebView createWebView(Context context, String placementType, final SharedPreferences viewPref, final Commands commands) {
        // Fixed per WebView, e.g. getPlacementType returns 'inline' for a banner.
        final String mraidJs = MRAID_JS.replace("PLACEMENT", placementType);
        final WebView webView = new WebView(context) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                // isShown covers this view and its ancestors. Window visibility is checked as
                // well, so a hidden window counts as not viewable.
                setViewable(this, viewPref, isShown() && getWindowVisibility() == VISIBLE);
            }

            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                setViewable(this, viewPref, isShown() && visibility == VISIBLE);
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);
        // JavascriptInterface methods run on a WebView thread, so each call is posted to the main
        // thread. The name "mraidBridge" must match window.mraidBridge in MRAID_JS.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void open(final String url) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        commands.open(url);
                    }
                });
            }

            @JavascriptInterface
            public void close() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        commands.close();
                    }
                });
            }

            @JavascriptInterface
            public void expand() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        commands.expand();
                    }
                });
            }
        }, "mraidBridge");
        webView.setWebViewClient(new WebViewClient() {
            // Per WebView. It makes loaded or failed fire only once, and it marks when link clicks
            // start.
            private boolean loaded = false;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Any request ending in "mraid.js", from any host, is answered with the local
                // script.
                if (url.endsWith("mraid.js")) {
                    return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(mraidJs.getBytes()));
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // navigations while loading are redirects; afterwards a followed link is a click
                if (!loaded) {
                    return false;
                }
                commands.open(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loaded) {
                    // MRAID_JS returns early when mraid already exists, so this injection keeps a
                    // creative's own mraid state and listeners.
                    loaded = true;
                    // defines mraid if the page did not load mraid.js itself
                    view.loadUrl("javascript:" + mraidJs + "mraid._ready();");
                    commands.loaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!loaded) {
                    // Set here too, so an onPageFinished that follows an error does not also
                    // report loaded. Errors after the first finish are ignored.
                    loaded = true;
                    commands.failed(description);
                }
            }
        });
        return webView;
    }

    /**
     * "html" content is the markup itself, with mraid.js put in front; anything else is a URL
     * whose mraid.js request is answered locally.
     */
    static void loadCreative(WebView webView, CommonXMLHandler.AdRoot adRoot, String placementType) {
        if ("html".equals(adRoot.banner.banner_content_type)) {
            String mraidJs = MRAID_JS.replace("PLACEMENT", placementType);
            // The script runs before the creative's markup, so mraid exists when the creative's
            // own scripts start.
            webView.loadDataWithBaseURL(null, "<script>" + mraidJs + "</script>" + adRoot.banner.banner_content_url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(adRoot.banner.banner_content_url);
        }
    }

    static void setState(WebView webView, String state) {
        // Guarded so the call does nothing while mraid is not yet defined.
        webView.loadUrl("javascript:window.mraid&&mraid._setState('" + state + "');");
    }

    /**
     * Writes the "view" preference and tells the creative, only when the value changes.
     */
    static void setViewable(WebView webView, SharedPreferences viewPref, boolean viewable) {
        // The stored default is false, so a first call with false writes nothing and sends no
        // event.
        if (viewPref.getBoolean("view", false) != viewable) {
            viewPref.edit().putBoolean("view", viewable).apply();
            webView.loadUrl("javascript:window.mraid&&mraid._setViewable(" + viewable + ");");
        }
    }

    /**
     * Opens a creative's link: web pages in the in-app browser, other schemes (store, dialer) in
     * their app. The MRAID calls get no language, so the English texts are used. Returns true
     * when the link left the app.
     */
    static boolean openURL(Context context, String url) {
        // Anything starting with "http", including "https", counts as a web page.
        boolean web = url.startsWith("http");
        CommonXMLHandler.AdRoot click = new CommonXMLHandler.AdRoot();
        click.expended_content = new CommonXMLHandler.AdRoot.ExpendedContent();
        click.expended_content.expended_content_type = web ? "internal" : "external";
        click.expended_content.expended_content_url = url;
        Commons.onAdClick(context, click, new Commons.Language(Config.Language.ENGLISH), null, null);
        return !web;
    }

    /**
     * Shows webView in a full-screen dialog with a close button; onDismiss runs when it closes,
     * with webView still inside the dialog's layout.
     */
    static Dialog showFullScreen(Context context, WebView webView, final Runnable onDismiss) {
        // With a null listener, no AdControl tracks this dialog or dismisses it on destroy.
        final CustomDialog dialog = new CustomDialog(context, null);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        // webView must have no parent here. expand removes it from its layout first.
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView btnClose = new TextView(context);
        btnClose.setText("X");
        btnClose.setTextColor(Color.WHITE);
        btnClose.setBackgroundColor(Color.parseColor("#80000000"));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        btnClose.setPadding(2 * padding, padding, 2 * padding, padding);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(btnClose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismiss.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
