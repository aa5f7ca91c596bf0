/*
 * Builds the whole player in the constructor: a black frame holding the VideoView, a full-size tap
 * layer over it, and a skip button in the top right corner. Once the media is prepared, playback
 * seeks to the position handed in by the inline player. At completion the 100% tracker is logged
 * unless a replay has already counted it. The overridden dismiss saves the position, so every way
 * of closing, including the skip button, hands it back.
 */
package com.elmefen;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Full-screen player opened from the inline video ad. It goes on from the inline position, a tap
 * opens the see-more page, and on close the position is handed back to the inline player as
 * "resume" (seconds) in the "<bannerID>pixels.mediaplayer" preferences. Shown on construction.
 */
public class VideoAdBrowser extends CustomDialog {
    private final VideoView videoView;
    private final int bannerID;

    public VideoAdBrowser(final Context context, final Commons.Language language, CommonXMLHandler.AdRoot adRoot, View.OnClickListener onClickListener,
                          final AdControl.OnDialogCreateListener onDialogCreateListener, String videoLink, final String seeMoreURL,
                          final double currentPlayerTime, final String clickTrackerUrl, final String activityTrackerUrl,
                          int bannerID, final boolean replayAlreadyClicked) {
        super(context, onDialogCreateListener);
        this.bannerID = bannerID;
        // Falls back to "internal" when the ad has no expanded content or no type. Only the
        // default tap handler uses this value.
        final String seeMoreType = (adRoot.expended_content != null && adRoot.expended_content.expended_content_type != null)
                ? adRoot.expended_content.expended_content_type : "internal";

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCancelable(true);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // a tap anywhere on the video runs the given listener, or opens the see-more page
        View tapLayer = new View(context);
        // A non-null onClickListener replaces the see-more behaviour entirely. The fallback builds
        // a fresh AdRoot that carries only the click tracker and the see-more target, so
        // Commons.onAdClick sees just those fields.
        tapLayer.setOnClickListener(onClickListener != null ? onClickListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonXMLHandler.AdRoot click = new CommonXMLHandler.AdRoot();
                click.tracker = new CommonXMLHandler.AdRoot.Tracker();
                click.tracker.click_tracker_url = clickTrackerUrl;
                click.expended_content = new CommonXMLHandler.AdRoot.ExpendedContent();
                click.expended_content.expended_content_type = seeMoreType;
                click.expended_content.expended_content_url = seeMoreURL;
                Commons.onAdClick(context, click, language, null, onDialogCreateListener);
            }
        });
        // Order of addView sets the stacking. The tap layer covers the video, and the skip button,
        // added after it, stays above the tap layer and so can still be clicked.
        layout.addView(tapLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView btnClose = new TextView(context);
        btnClose.setText(language.SKIP);
        btnClose.setTextColor(Color.WHITE);
        btnClose.setBackgroundColor(Color.parseColor("#80000000"));
        // Converts 10 dp to pixels. For example, at density 2.0 this gives 20 px vertically and 40
        // px horizontally.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        btnClose.setPadding(2 * padding, padding, 2 * padding, padding);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(btnClose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // currentPlayerTime is in seconds and seekTo takes milliseconds. For example, 12.5
                // becomes 12500, and any fractional millisecond is truncated.
                videoView.seekTo((int) (currentPlayerTime * 1000));
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // after a replay the completion has already been counted
                if (!replayAlreadyClicked) {
                    // The tracker URL is activityTrackerUrl followed by "7/" and the current time
                    // formatted as yyyyMMddHHmmss with English-locale digits.
                    Commons.logAdEvent(activityTrackerUrl + "7/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()), "Fullscreen Activity Tracker 100%");
                }
            }
        });
        videoView.setVideoURI(Uri.parse(videoLink));

        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown only after the content and the window size are set, so callers never call show
        // themselves.
        show();
    }

    /**
     * The position is read here, before the window and with it the player are torn down.
     */
    @Override
    public void dismiss() {
        // The guard reads the player only while the window is up, so a second dismiss does not
        // overwrite the saved value. Integer division drops the remainder: 65400 ms is stored as
        // 65.
        if (isShowing()) {
            int seconds = videoView.getCurrentPosition() / 1000;
            context.getSharedPreferences(bannerID + "pixels.mediaplayer", Context.MODE_PRIVATE).edit().putInt("resume", seconds).apply();
            videoView.stopPlayback();
        }
        // Runs whether or not the dialog was showing.
        super.dismiss();
    }
}
