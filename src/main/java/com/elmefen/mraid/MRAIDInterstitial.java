package com.elmefen.mraid;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmefen.CommonXMLHandler;

/**
 * MRAID interstitial: loads the creative in the background with the same mraid.js bridge as
 * MRAIDBanner, and shows it full screen on showInterstitial until the user or mraid.close()
 * closes it.
 */
public class MRAIDInterstitial {
    private Context context;
    private MRAIDInterstitialListener.InterstitialListener listener;
    private WebView webView;
    private Dialog dialog;
    /**
     * Set only by the creative's loaded callback; until then showInterstitial does nothing.
     */
    private boolean loaded = false;

    /**
     * Must be called on the main thread. requestId keys the "view" preference that AdControl's
     * viewability check reads.
     */
    public void loadInterstitial(final Context context, final MRAIDInterstitialListener.InterstitialListener listener,
                                 CommonXMLHandler.AdRoot adRoot, String requestId) {
        this.context = context;
        this.listener = listener;
        SharedPreferences viewPref = context.getSharedPreferences(adRoot.banner.bannerid + requestId, Context.MODE_PRIVATE);
        webView = MRAIDBanner.createWebView(context, "interstitial", viewPref, new MRAIDBanner.Commands() {
            @Override
            public void loaded() {
                loaded = true;
                listener.onInterstitialLoaded();
            }

            @Override
            public void failed(String error) {
                listener.onInterstitialFailed(error);
            }

            @Override
            public void open(String url) {
                listener.onInterstitialClicked();
                // onInterstitialClicked fires for every open, but onLeaveApplication only when
                // openURL reports that the link was opened.
                if (MRAIDBanner.openURL(context, url)) {
                    listener.onLeaveApplication();
                }
            }

            @Override
            public void close() {
                // An mraid.close() before showInterstitial finds no dialog and does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void expand() {
                // already full screen
            }
        });
        MRAIDBanner.loadCreative(webView, adRoot, "interstitial");
    }

    /**
     * Does nothing before the creative has loaded or while it is already shown.
     */
    public void showInterstitial() {
        if (!loaded || dialog != null) {
            return;
        }
        dialog = MRAIDBanner.showFullScreen(context, webView, new Runnable() {
            @Override
            public void run() {
                // Cleared first; loaded stays true, so showInterstitial can show the same creative
                // again after a dismissal.
                dialog = null;
                ((ViewGroup) webView.getParent()).removeView(webView);
                MRAIDBanner.setState(webView, "hidden");
                listener.onInterstitialDismissed();
            }
        });
        // The creative sees "default" only once the dialog is up, and "hidden" again after
        // dismissal.
        MRAIDBanner.setState(webView, "default");
        listener.onInterstitialShown();
    }
}
