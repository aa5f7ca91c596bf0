package com.elmefen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Full-screen ad dialog (splash ad): the creative in a WebView with a skip button. Given a click
 * listener, a transparent layer over the creative turns every tap into the ad click; without one
 * the creative takes the touches itself.
 */
public class ClassicBrowser extends MinimalBrowser {

    public ClassicBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adRoot, onDialogCreateListener);
    }

    public ClassicBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, View.OnClickListener onClickListener, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adRoot, onClickListener, onDialogCreateListener);
    }

    /**
     * Runs from the superclass constructor, so fields of this class and its subclasses are not
     * initialised yet here.
     */
    @Override
    public void init(final CommonXMLHandler.AdRoot adRoot, final View.OnClickListener onCloseClickListener, String textCloseButton) {
        // webview and its parent layouts are read below, so super.init has to have set them up
        // first.
        super.init(adRoot, onCloseClickListener, textCloseButton);

        // The casts assume a RelativeLayout around the web view inside a ViewGroup; any other
        // parent throws ClassCastException.
        RelativeLayout layout = (RelativeLayout) webview.getParent();
        ViewGroup layout_parent = (ViewGroup) layout.getParent();

        webview.getSettings().setJavaScriptEnabled(true);
        // isLoadingDefaultPage stays true until the first page finishes. Until then, navigations
        // are loading, not clicks.
        webview.setWebViewClient(new CustomWebViewClient(context, language, adRoot, onDialogCreateListener) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // once the creative has loaded, a navigation is a click on it
                if (!isLoadingDefaultPage.get() && adMobClickListener != null) {
                    adMobClickListener.onClick();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // reported once, for the creative itself
                if (isLoadingDefaultPage.getAndSet(false) && onPMAdListener != null) {
                    // getAndSet(false) reports the load once; later finished pages do not repeat
                    // it.
                    onPMAdListener.onAdLoadCompleted();
                }
            }
        });

        if (onCloseClickListener != null) {
            View tapLayer = new View(context);
            tapLayer.setOnClickListener(onCloseClickListener);
            // Added after the web view, so it lies on top and catches every tap before the
            // creative does.
            layout.addView(tapLayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // skip button: below the creative, or over its bottom edge when there is a tap layer
        ViewGroup.LayoutParams param_close;
        // In a LinearLayout the button row sits below the creative; in a RelativeLayout it
        // overlays the creative's bottom edge.
        if (layout_parent instanceof LinearLayout) {
            param_close = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            param_close = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) param_close).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        btnCloseLayout = new LinearLayout(context);
        btnCloseLayout.setGravity(Gravity.RIGHT);

        TextView btnClose = new TextView(context);
        btnClose.setText(textCloseButton);
        btnClose.setTextColor(Color.WHITE);
        btnClose.setBackgroundColor(Color.parseColor("#80000000"));
        // 10 dp in pixels. At density 2.0 that is 20 px top and bottom, and 40 px at the sides.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        btnClose.setPadding(2 * padding, padding, 2 * padding, padding);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCloseLayout.addView(btnClose);
        layout_parent.addView(btnCloseLayout, param_close);
    }

    public void loadUrl(String url) {
        webview.loadUrl(url);
    }

    /**
     * Loads the given HTML page (e.g. AdControl.BROSWER_HTML_FORMAT filled in).
     */
    public void loadDataWithBaseURL(String html) {
        // With a null base URL the page counts as about:blank, so relative links in the HTML have
        // nothing to resolve against.
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setCloseButtonVisibility(int visibility) {
        // btnCloseLayout is assigned in init, which runs during construction, so this works on any
        // constructed dialog.
        btnCloseLayout.setVisibility(visibility);
    }

    /**
     * The browsers build no logo image, so this only has an effect once imageLogo is set.
     */
    public void setImageLogoVisibility(int visibility) {
        if (imageLogo != null) {
            imageLogo.setVisibility(visibility);
        }
    }
}
