// Stand-in for the YouTube Android Player API (a standalone jar, not served by any registry).
package com.google.android.youtube.player;

/**
 * Whether videos can be handed to the YouTube app.
 */
public enum YouTubeInitializationResult {
    /**
     * The real enum has more values.
     */
    SUCCESS,
    SERVICE_MISSING
}
