// Stand-in for the vendor's Krux SDK, which is not served: it keeps the two static calls that
// AdControl makes so the SDK compiles, and only logs them. Nothing is sent anywhere and no
// segments are ever delivered.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Static entry point of the stand-in: initialize remembers the config id, trackPageView logs
 * the page view it would have reported.
 */
public final class KruxEventAggregator {
    private static final String TAG = "KruxStandIn";
    private static String configId;

    private KruxEventAggregator() {
    }

    /**
     * The context and debug flag are unused here.
     */
    public static void initialize(Context context, String configId, KruxSegments segmentsCallback, boolean debug) {
        KruxEventAggregator.configId = configId;
        Log.d(TAG, "initialize " + configId + " (stand-in, no data is sent)");
    }

    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        Log.d(TAG, "trackPageView " + pageName + " for " + configId + ": " + pageAttributes + " " + userAttributes);
    }
}
