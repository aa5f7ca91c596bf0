package am730.legato.com.am730.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the app when it goes to the background and when it comes back. Every
 * MyAbstractAppPauseActivity reports its onResume and onPause here; the app counts as paused when
 * no such activity has resumed within a short delay after the last pause, so moving from one
 * screen to the next is not a pause. The first resume after start-up counts as a return.
 */
public abstract class MyAbstractAppPauseApplication extends android.app.Application {

    private static final long PAUSE_DELAY = 1000;

    /**
     * Main looper, so pauseRunnable runs on the UI thread, the same thread as the lifecycle calls
     * that read and write paused.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true so that the first resume after start-up calls onAppResume.
     */
    private boolean paused = true;

    private final Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            paused = true;
            onAppPause();
        }
    };

    protected abstract void onAppPause();

    protected abstract void onAppResume();

    void activityResumed() {
        // A resume within PAUSE_DELAY (1000 ms) of the last pause cancels it, so the app never
        // counts as paused.
        handler.removeCallbacks(pauseRunnable);
        if (paused) {
            paused = false;
            onAppResume();
        }
    }

    void activityPaused() {
        handler.postDelayed(pauseRunnable, PAUSE_DELAY);
    }
}
