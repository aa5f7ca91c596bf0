package com.elmefen;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location without requesting new fixes.
 */
public class LocationRetriever {

    /**
     * How the location is obtained. NORMAL: the freshest fix any enabled provider already has.
     */
    public enum LocationAwareness {
        NORMAL
    }

    /**
     * Returns null when there is no fix younger than maxAgeMinutes or the app lacks the location
     * permission.
     */
    public static Location getLastKnownLocation(Activity activity, int maxAgeMinutes, LocationAwareness awareness) {
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked. Among their cached fixes, the one with the newest
            // getTime wins.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Config.LogDebug("LocationRetriever", "no location permission");
            return null;
        }
        // Example: maxAgeMinutes 10 accepts fixes up to 600000 ms old. The 1000L makes the product
        // a long.
        if (best != null && System.currentTimeMillis() - best.getTime() > maxAgeMinutes * 60 * 1000L) {
            return null;
        }
        return best;
    }
}
