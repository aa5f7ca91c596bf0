package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.ImageUtil;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video block of a story, played by the platform's VideoView. mediaId is the media URL of the
 * element and thumbnail the post's video thumbnail, shown until a tap on play (or at once with
 * autoPlay). When the post asks for a pre-roll, the media file of the first VAST tag of its
 * category (categoryId) plays before the story's video.
 */
public class JWPlayerHolder implements NewsContentViewHolder {
    /**
     * Captures the text after the first MediaFile opening tag, skipping an optional CDATA marker
     * and whitespace. The capture stops at '<', ']' or whitespace. For example, <MediaFile
     * delivery="progressive"><![CDATA[ a.mp4 ]]> gives "a.mp4". A document with no MediaFile gives
     * no match.
     */
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)");
    Context context;
    ViewGroup container;
    View playerView;
    VideoView videoView;
    View poster;
    View playBtn;
    String mediaId;
    String categoryId;
    boolean isPreRollEnabled;
    boolean fullScreen = false;

    public JWPlayerHolder(View layout, Context context, int type, String mediaId, boolean autoPlay, ObservableScrollView scrollView, String thumbnail, String categoryId, boolean isPreRollEnabled, int postId) {
        this.context = context;
        this.mediaId = mediaId;
        this.categoryId = categoryId;
        this.isPreRollEnabled = isPreRollEnabled;
        container = (ViewGroup) layout;
        // A header container is reused by every rebuild of the page, so its old player goes first.
        container.removeAllViews();
        // The container is passed so the layout params are resolved against it; the view is
        // attached on the next line.
        playerView = LayoutInflater.from(context).inflate(R.layout.news_content_player, container, false);
        container.addView(playerView);
        videoView = ButterKnife.findById(playerView, R.id.video_view);
        poster = ButterKnife.findById(playerView, R.id.video_poster);
        playBtn = ButterKnife.findById(playerView, R.id.video_play_btn);
        ImageUtil.load_16_9_MediumImage(context, thumbnail, (ImageView) poster);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        ButterKnife.findById(playerView, R.id.video_full_screen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
        if (autoPlay)
            play();
    }

    @Override
    public int getHeight() {
        return playerView.getMeasuredHeight();
    }

    private void play() {
        poster.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
        // Only the first VAST tag of the category is used. With pre-roll off, or no tag found, the
        // story's video starts at once.
        ArrayList<String> vasts = isPreRollEnabled ? DataBaseHelper.getInstance(context).getVastForCat(categoryId) : new ArrayList<String>();
        if (vasts.isEmpty()) {
            start(mediaId);
            return;
        }
        final String tag = vasts.get(0);
        // The tag is fetched off the main thread, since network reads are not allowed there. The
        // VideoView is then driven back on the main thread through this handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String ad = readMediaFile(tag);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unreadable tag skips the ad.
                        if (ad == null) {
                            start(mediaId);
                            return;
                        }
                        // The listener removes itself once the ad ends, so the end of the story's
                        // video does not start it again.
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                videoView.setOnCompletionListener(null);
                                start(mediaId);
                            }
                        });
                        start(ad);
                    }
                });
            }
        }).start();
    }

    private void start(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * The first media file named by the VAST document at url, or null when it cannot be read.
     */
    private static String readMediaFile(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // The "\A" delimiter reads the whole body as one token. An empty body throws
                // NoSuchElementException, which the RuntimeException catch turns into null.
                Matcher m = MEDIA_FILE.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                return m.find() ? m.group(1) : null;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Page states: 1 start, 2 resume, 3 pause, 4 stop, 5 destroy or removal of the view.
     */
    public void onWindowChangeListener(int state) {
        // States 1 and 2 do nothing, so a paused video does not resume by itself.
        if (state == 3 || state == 4) {
            videoView.pause();
        } else if (state == 5) {
            // Full screen is left before stopping, so the player is not left lying over the
            // activity's content.
            setFullScreen(false);
            videoView.stopPlayback();
        }
    }

    /**
     * Full screen lays the player over the whole activity; leaving puts it back in its block. The
     * video goes on from where it was.
     */
    public void setFullScreen(boolean full) {
        if (full == fullScreen)
            return;
        fullScreen = full;
        // Position and play state are read before the view moves. The seek and restart below carry
        // playback across the re-attach.
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        if (full) {
            // The context must be an Activity, or this cast throws.
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // On return the block gets the fixed player_height, not whatever params the layout
            // first had.
            container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.player_height)));
        }
        videoView.seekTo(position);
        if (playing)
            videoView.start();
    }
}
