package am730.legato.com.am730.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Holds one banner ad view. A list slot can show a grey placeholder background while its ad
 * loads; the placeholder is removed once the ad arrives.
 */
public class AdBannerContainer extends FrameLayout {

    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    public AdBannerContainer(Context context) {
        super(context);
    }

    /**
     * List slots get the grey placeholder; the bottom-of-article slot stays transparent.
     */
    public void setDefaultBackground(Boolean isBottom) {
        // isBottom is a Boolean, so passing null throws when it is unboxed.
        setBackgroundColor(isBottom ? Color.TRANSPARENT : PLACEHOLDER_COLOR);
    }

    /**
     * Called when the ad has loaded. The ad view may already be this container's child, so the
     * container is emptied before the view is added, which keeps it the only child.
     */
    public void addPushlisherAdView(PublisherAdView adView) {
        // Clears the grey placeholder set by setDefaultBackground, whatever size the ad turns out
        // to be.
        setBackgroundColor(Color.TRANSPARENT);
        // removeAllViews only detaches children of this container.
        removeAllViews();
        addView(adView);
    }
}
