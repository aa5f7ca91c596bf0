/*
 * Reuses ClassicBrowser's constructors and init as they are, and only adjusts the WebView
 * background and the window flags once the base layout has been built.
 */
package com.elmefen;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Overlay ad version of ClassicBrowser: the creative is drawn over the app on a transparent
 * background, without dimming what is behind it.
 */
public class TransparentBrowser extends ClassicBrowser {

    public TransparentBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adRoot, onDialogCreateListener);
    }

    public TransparentBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, View.OnClickListener onClickListener, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, language, adRoot, onClickListener, onDialogCreateListener);
    }

    @Override
    public void init(CommonXMLHandler.AdRoot adRoot, View.OnClickListener onCloseClickListener, String textCloseButton) {
        super.init(adRoot, onCloseClickListener, textCloseButton);
        // Both changes come after super.init, so they take precedence over any background or dim
        // flag that the base init applies.
        webview.setBackgroundColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
