package com.elmefen.mraid;

/**
 * Groups the callbacks of MRAIDInterstitial.
 */
public interface MRAIDInterstitialListener {

    /**
     * Events of one MRAID interstitial, delivered on the main thread.
     */
    public interface InterstitialListener {
        // a click opened a link outside the app
        void onLeaveApplication();

        void onInterstitialShown();

        // the creative has loaded; showInterstitial may be called from now on
        void onInterstitialLoaded();

        void onInterstitialFailed(String error);

        /**
         * The dialog has closed, by the user or by mraid.close(), and the creative is back in the
         * hidden state.
         */
        void onInterstitialDismissed();

        /**
         * Comes before onLeaveApplication, and also when the link could not be opened.
         */
        void onInterstitialClicked();
    }
}
