package am730.legato.com.am730;

import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.BackendServer;

/**
 * Runs the app as a user would under Robolectric: starts the stand-in back end, launches an
 * activity, lets the main looper and the app's network threads work until the app is idle, and
 * follows the screens it opens.
 */
public class AppDriver {
    public BackendServer server;

    public AppDriver() throws java.io.IOException {
        // The app keeps singletons in statics; each run starts them afresh against this run's app.
        setStatic(APImodule.class, "mInstance", null);
        setStatic(DataBaseHelper.class, "sInstance", null);
        setStatic(Pref.class, "sharedP", null);
        // ButterKnife blocks clicks until a posted task runs, which a previous run's looper may have dropped.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // A device has an ANDROID_ID, which the app sends when it registers; the host gives none.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e2b8a3c91d04f67");
        // A phone is used by touch: its windows are in touch mode, so a screen shown again gives
        // no view focus by itself (a focused poster would scroll its pager).
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        server = BackendServer.start();
    }

    public void stop() {
        server.stop();
    }

    /**
     * Reflection failures become AssertionError, so a renamed field fails the test at once.
     */
    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets queued requests and their callbacks finish: idle until the server has been quiet a while. */
    public void settle() {
        // Takes at least 1 s of wall time; every new request restarts that second, and a steady
        // stream of requests keeps the loop going with no upper bound.
        long quietSince = System.currentTimeMillis();
        int seen = server.requestCount();
        while (System.currentTimeMillis() - quietSince < 1000) {
            // Each round moves the looper clock 50 ms while about 20 ms of real time passes, so
            // delayed tasks run ahead of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (server.requestCount() != seen) {
                seen = server.requestCount();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many of the requests the stand-in has seen contain this text. */
    public int count(String request) {
        int n = 0;
        // The list is iterated under its own lock, since requests may arrive on other threads
        // while the test counts.
        synchronized (server.requests) {
            // A substring match over every request since the list was last cleared.
            for (String r : server.requests) if (r.contains(request)) n++;
        }
        return n;
    }

    /** Taps the drawer row with this label, as the user does, and lets the app settle. */
    public void openDrawerRow(Activity main, String row) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (row.equals(drawer.getItemAtPosition(i))) {
                // No row view is passed; position and id are both the row index.
                drawer.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + row);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The device's voice check answers at once; the host has no voice data.
        ShadowActivity.IntentForResult check = shadowOf(controller.get()).peekNextStartedActivityForResult();
        // Only the TTS data check is answered, with CHECK_VOICE_DATA_FAIL; any other started
        // intent stays queued.
        if (check != null && TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(check.intent.getAction()))
            shadowOf(controller.get()).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        settle();
        return controller.get();
    }

    /** The next app screen the given activity started, skipping system intents such as the TTS check. */
    public static Intent nextScreen(Activity from) {
        Intent intent;
        // Intents without a component are consumed while searching and do not come back; returns
        // null when none names a screen.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) return intent;
        }
        return null;
    }

    /** Launches the screen that the given activity opened, if any. */
    @SuppressWarnings("unchecked")
    public Activity follow(Activity from) {
        Intent intent = nextScreen(from);
        if (intent == null) return null;
        try {
            // The intent is passed on, so its extras reach the launched screen.
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every shown text of the screen, top to bottom. */
    public static List<String> visibleText(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view's whole subtree is skipped, even children marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** A finger's tap on the middle of the one shown word, dispatched from the top of the screen. */
    public static void tapWord(Activity screen, String word) {
        View decor = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must show the word, so a tap cannot land on the wrong one.
        if (found.size() != 1 || !found.get(0).isShown()) throw new AssertionError(word + " shown as " + found);
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // Window coordinates match the decor's own, since the event is dispatched on the decor.
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN by 50 ms, well short of a long press, so it counts as a tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the view posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether Glide has drawn the picture it was asked to load into this view (not a placeholder). */
    public static boolean showsPicture(View view) {
        // Glide keeps a view's current request under this tag id; no tag means nothing was asked
        // for.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) request).isComplete();
    }

    public static void screenshot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The decor must be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
