// Stand-in for Google Analytics' Tracker (play-services-analytics); the real one is not served here.
// It only keeps the tracking id it was created with.
package com.google.android.gms.analytics;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
