package com.elmefen.mraid;

import android.view.View;

/**
 * Groups the callbacks of MRAIDBanner.
 */
public interface MRAIDBannerListener {

    /**
     * Events of one MRAID banner, delivered on the main thread.
     */
    public interface CustomEventBannerListener {
        // a click opened a link outside the app
        void onLeaveApplication();

        // the creative has loaded; bannerView still has to be added to a layout
        void onBannerLoaded(View bannerView);

        void onBannerFailed(String error);

        void onBannerExpanded();

        void onBannerCollapsed();

        void onBannerClicked();
    }
}
