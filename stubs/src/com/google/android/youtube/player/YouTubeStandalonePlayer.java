// Stand-in for the YouTube Android Player API (a standalone jar, not served by any registry).
// The video intent is a plain ACTION_VIEW of the video's page, opened in the YouTube app if present.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * Builds an intent that plays the video, starting at timeMillis. The API key, autoplay and
     * lightbox flags have no meaning without the player service and are not used.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        Uri.Builder uri = Uri.parse("https://www.youtube.com/watch").buildUpon()
                .appendQueryParameter("v", videoId);
        if (timeMillis > 0) {
            // Whole seconds only: 90500 gives "t=90s". The real API passes milliseconds.
            uri.appendQueryParameter("t", (timeMillis / 1000) + "s");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity) == YouTubeInitializationResult.SUCCESS) {
            intent.setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE);
        }
        return intent;
    }
}
