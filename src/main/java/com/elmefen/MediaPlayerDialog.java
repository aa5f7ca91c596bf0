package com.elmefen;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dialog that plays one audio or local video file with the standard media controls. Only one is
 * open at a time: the static isShown and mediaDialog are set here and cleared by the dismiss
 * listeners of whoever opens it.
 */
public class MediaPlayerDialog extends CustomDialog {
    public static AtomicBoolean isShown = new AtomicBoolean(false);
    /**
     * Points to the most recently built dialog. The code that opens it clears it on dismiss.
     */
    public static MediaPlayerDialog mediaDialog;

    private VideoView videoView;

    public MediaPlayerDialog(Context context, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context, onDialogCreateListener);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Wrapped height with centre gravity leaves the rest of the frame black around the video.
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // audio has no picture, so the controls stay up once playback is ready
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaController.show(0);
            }
        });

        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        // Assigned last, so the static never points to a half-built dialog from this constructor.
        mediaDialog = this;
    }

    public void setMediaPath(String path) {
        videoView.setVideoPath(path);
    }

    /**
     * Playback starts as soon as the media is prepared, also when called before show.
     */
    public void startPlay() {
        videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and releases playback whenever the dialog leaves the screen, so audio does not
        // keep playing behind the app.
        videoView.stopPlayback();
    }
}
