package com.elmefen;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interstitial (crazy ad) version of ClassicBrowser: covers the status bar too, and stays hidden
 * until requestShowAd is set, so the creative loads before AdControl.showAd shows it.
 */
public class FullScreenBrowser extends ClassicBrowser {
    /**
     * Set by AdControl.showAd before it calls show again to reveal the loaded ad.
     */
    public final AtomicBoolean requestShowAd = new AtomicBoolean(false);

    public FullScreenBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adRoot, onDialogCreateListener);
    }

    public FullScreenBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, View.OnClickListener onClickListener, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adRoot, onClickListener, onDialogCreateListener);
    }

    @Override
    public void init(CommonXMLHandler.AdRoot adRoot, View.OnClickListener onCloseClickListener, String textCloseButton) {
        // Added before super.init, which already shows the dialog, so the window is full screen
        // from its first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.init(adRoot, onCloseClickListener, textCloseButton);
    }

    /**
     * Before requestShowAd is set the window is created, so the creative loads, but kept hidden.
     * requestShowAd is still null when init shows the dialog during construction.
     */
    @Override
    public void show() {
        super.show();
        if (requestShowAd == null || !requestShowAd.get()) {
            // Unlike dismiss, hide keeps the window and its loaded creative for a later show.
            hide();
        }
    }
}
