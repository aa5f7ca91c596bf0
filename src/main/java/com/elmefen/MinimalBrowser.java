/*
 * Shows a full-screen dialog that hosts a single WebView for ad content. The constructors that
 * receive an AdRoot call init right away; the two-argument constructor leaves init to the caller.
 * init builds the layout, sizes it to the display and creates the WebView with caching turned off.
 * It also registers a dismiss handler that destroys the WebView, clears isShown and notifies
 * onPMAdListener. init ends by calling show(), so the dialog appears as soon as init returns.
 */
package com.elmefen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinimalBrowser extends CustomDialog {
    /**
     * Shared by all instances; the dismiss handler resets it to false.
     */
    public static AtomicBoolean isShown = new AtomicBoolean(false);

    protected LinearLayout btnCloseLayout;
    protected ImageView imageLogo;
    /**
     * Null after the dialog is dismissed, because the dismiss handler destroys the WebView and
     * clears this field.
     */
    public WebView webview;
    protected AtomicBoolean hasAuthPopup;
    protected AtomicBoolean isLoadingDefaultPage = new AtomicBoolean(false);
    protected String pendingURL = null;
    protected String LOADING_HTML;

    protected Commons.Language language;
    protected AdControl.AdMobDFPClickListener adMobClickListener;
    protected AdControl.OnPMAdListener onPMAdListener;

    public void setAdMobDFPClickListener(AdControl.AdMobDFPClickListener adMobClickListener) {
        this.adMobClickListener = adMobClickListener;
    }

    public void setOnPMAdListener(AdControl.OnPMAdListener onPMAdListener) {
        this.onPMAdListener = onPMAdListener;
    }

    /**
     * Only stores the language; init must be called before the dialog has any content or is shown.
     */
    public MinimalBrowser(Context context, Commons.Language language, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, onDialogCreateListener);

        this.language = language;
    }

    public MinimalBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, View.OnClickListener onCloseClickListener, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, onDialogCreateListener);

        this.language = language;
        init(adRoot, onCloseClickListener, language.SKIP);

    }

    public MinimalBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, View.OnClickListener onCloseClickListener, String skipText, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, onDialogCreateListener);

        this.language = language;
        init(adRoot, onCloseClickListener, skipText);

    }

    public MinimalBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, onDialogCreateListener);

        this.language = language;
        init(adRoot, null, language.SKIP);

    }

    public MinimalBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, String skipText, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, onDialogCreateListener);

        this.language = language;
        init(adRoot, null, skipText);

    }

    /**
     * Uses language.SKIP as the close-button text.
     */
    public void init(final CommonXMLHandler.AdRoot adRoot, final View.OnClickListener onCloseClickListener) {
        init(adRoot, onCloseClickListener, language.SKIP);
    }

    public void init(final CommonXMLHandler.AdRoot adRoot, final View.OnClickListener onCloseClickListener, String textCloseButton) {

        ViewGroup layout_parent;
        RelativeLayout layout;

        layout = new RelativeLayout(context);
        // Replaces the field's initial AtomicBoolean with a new one set to true.
        this.isLoadingDefaultPage = new AtomicBoolean(true);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        ViewGroup.LayoutParams parms;
        ViewGroup.MarginLayoutParams webViewParms;
        ViewGroup.LayoutParams param_close;

        // Without a close listener, the parent is a vertical LinearLayout, and weight 1 lets the
        // web view take the space left over. With a close listener, a RelativeLayout is used and
        // param_close is pinned to the bottom edge.
        if (onCloseClickListener == null) {
            layout_parent = new LinearLayout(context);
            ((LinearLayout) layout_parent).setOrientation(LinearLayout.VERTICAL);

            parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webViewParms = ((LinearLayout.LayoutParams) parms);
            ((LinearLayout.LayoutParams) webViewParms).weight = 1;

            param_close = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            layout_parent = new RelativeLayout(context);

            parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webViewParms = ((RelativeLayout.LayoutParams) parms);

            param_close = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) param_close).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        }

        // Reassigned to plain MATCH_PARENT params for setContentView; webViewParms still holds the
        // layout-specific object built above.
        parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The display size in pixels becomes the parent's minimum size, and the window is then
        // stretched to MATCH_PARENT, so the dialog fills the screen.
        int width = display.getWidth();
        int height = display.getHeight();

        layout_parent.setMinimumWidth(width);
        layout_parent.setMinimumHeight(height);

        setContentView(layout_parent, parms);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Remote debugging of WebView content is available from KitKat on, and it is turned on
        // here only for debuggable builds of the app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // webview
        webview = new WebView(context.getApplicationContext());
        Config.LogDebug("MinimalBrowser", "init MinimalBrowser");

        // The same params object sizes the web view inside layout and also layout inside
        // layout_parent.
        layout.addView(webview, webViewParms);
        layout_parent.addView(layout, webViewParms);

        // LOAD_NO_CACHE makes every load go to the network instead of using cached responses.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Pausing and then destroying releases the WebView; the field is nulled so that
                // later code can tell it is gone.
                webview.onPause();
                webview.destroy();
                webview = null;
                isShown.set(false);
                if (onPMAdListener != null) {
                    onPMAdListener.onBrowserClosed();
                }
            }

        });

        // Because show() is called here, each init call displays the dialog, and the constructors
        // that call init show it during construction.
        show();
    }
}
