/*
 * Drives the app under Robolectric to check push handling end to end: device registration at
 * start, notifications posted by the Firebase messaging service and by the legacy
 * receiver-plus-intent-service path, the tap intent they carry back into SplashActivity, web links
 * routed to the same story, and the push settings screen with its retry alarm. Each test gets a
 * fresh AppDriver in setUp and stops it in tearDown. The driver's server holds the JSON data and
 * the request log that the assertions read. Helpers launch the splash, pass it to driver.follow
 * and use the Activity it returns as the main screen, then inspect fragments, notifications and
 * alarms through shadows.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.PushTopicActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.gcm.FirebaseNotificationReceive;
import am730.legato.com.am730.gcm.GcmBroadcastReceiver;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.service.MutePushIntentService;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Device registration, pushes and links opening their story, push settings and their retry alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Created anew in setUp, so no server data or request log carries from one test to the next.
     */
    private AppDriver driver;
    /**
     * Taken once when the test instance is built, before setUp runs, and used for preferences,
     * system services and string resources.
     */
    private final Context app = AppDriver.app();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Runs before any activity is launched, so the splash reads these preferences on its first
        // start.
        Pref.afterFirstLaunch(app);
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the driver is always stopped.
        driver.stop();
    }

    private Activity start() {
        // A null intent is a plain launcher start, with no push or link extras for the splash to
        // route.
        return driver.follow(driver.launch(SplashActivity.class, null));
    }

    /** The story the reader was asked to open, as MainActivity's back stack holds it. */
    private void assertStoryOpened(Activity main, int postId) {
        // The newest back stack entry must be named after FRAG_CONTENT_PAGER, so the last fragment
        // pushed is the story pager rather than a list.
        FragmentManager fm = ((MainActivity) main).getSupportFragmentManager();
        assertEquals(String.valueOf(MainActivity.FRAG_CONTENT_PAGER), fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        // The fragment in main_container carries the story list and the PUSH flag; the first
        // item's post_id must be the one requested.
        Bundle args = fm.findFragmentById(R.id.main_container).getArguments();
        List<NewsItem> list = args.getParcelableArrayList("NEWS_LIST");
        assertEquals(postId, list.get(0).getPost_id());
        assertTrue(args.getBoolean("PUSH"));
        // The expected title comes from the server's own post data, matched by post_id; if no post
        // matches, title stays null and the check below fails.
        String title = null;
        for (JsonElement e : driver.server.data.getAsJsonArray("post"))
            if (e.getAsJsonObject().get("post_id").getAsInt() == postId) title = e.getAsJsonObject().get("name").getAsString();
        List<String> shown = AppDriver.visibleText(main.getWindow().getDecorView());
        // The visible text is passed as the failure message, so a miss shows what the screen held.
        assertTrue(shown.toString(), shown.contains(title));
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must have been posted; a duplicate or a missing one fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void startRegistersTheDeviceAndStoresItsId() {
        start();
        // The request log holds entries as method and full URL, so this proves the registration
        // call went out.
        assertTrue(driver.server.requests.contains("POST http://api.news-site.example/member/regToken"));
        // Once the registration reply is handled, the stored device id must differ from "-1".
        assertFalse(Pref.getDevice_id(app).equals("-1"));
        // After start the first-launch counter must read 0.
        assertEquals(0, Pref.getFirstLaunch(app));
    }

    @Test
    public void pushedStoryNotificationOpensTheStory() {
        // setupService builds the service and runs its creation, so onMessageReceived can be
        // called on it directly.
        FirebaseNotificationReceive service = Robolectric.setupService(FirebaseNotificationReceive.class);
        // The payload holds message, type and id as data fields; the builder only needs a
        // destination string.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com")
                .addData("message", "Council approves bus lanes").addData("type", "100").addData("id", "1").build());

        Notification n = onlyNotification();
        assertEquals("Council approves bus lanes", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent; the test
        // launches it itself below to play the user's tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("PUSH", false));
        assertEquals("1", tap.getStringExtra("PUSH_ID"));

        // The tap intent becomes the splash's launch intent, so the push extras travel the same
        // path as a real tap.
        Activity main = driver.follow(driver.launch(SplashActivity.class, tap));
        assertStoryOpened(main, 1);
    }

    @Test
    public void pushWithoutIdIsStillShown() {
        FirebaseNotificationReceive service = Robolectric.setupService(FirebaseNotificationReceive.class);
        // Only the message is sent, with no type or id; a notification must still be posted with
        // that text.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com").addData("message", "Typhoon signal 8").build());
        assertEquals("Typhoon signal 8", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    /** A legacy GCM message with these extras, through the receiver and the service it starts. */
    private void legacyPush(String... extras) {
        // The message is built as a GCM receive broadcast, not a Firebase RemoteMessage.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments are read in key, value pairs; an odd count would read past the end of the
        // array and throw.
        for (int i = 0; i < extras.length; i += 2) received.putExtra(extras[i], extras[i + 1]);
        // The receiver is called directly; the service it starts is only recorded by the shadow
        // application, not run.
        new GcmBroadcastReceiver().onReceive(app, received);
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        // handleIntent runs the intent service's work synchronously on the test thread, so the
        // notification exists when this returns.
        Robolectric.buildIntentService(am730.legato.com.am730.gcm.NotificationService.class, started).create().handleIntent();
    }

    @Test
    public void legacyGcmMessagePostsTheSameTap() {
        legacyPush("message", "Storm warning", "type", "100", "id", "5");

        Notification n = onlyNotification();
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("5", tap.getStringExtra("PUSH_ID"));
        assertEquals("100", tap.getStringExtra("PUSH_TYPE"));
        // The channel named by the notification must exist in the NotificationManager.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void legacyPushWithoutIdIsStillShown() {
        legacyPush("message", "Storm warning");
        assertEquals("Storm warning", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void legacyPushWhilePushIsOffReleasesTheWakeLock() {
        // With push turned off, the service must still release the wake lock it was handed.
        Pref.enablePush(app, false);
        legacyPush("message", "Storm warning", "type", "100", "id", "5");
        // getLatestWakeLock is the last wake lock created in the test, which the receiver path is
        // expected to have taken.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void sharedLinkOpensItsStory() {
        start();
        // The newest story is on the home list the start loaded; its link is what the share gives.
        JsonObject newest = null;
        // Keeps the newest post that is not a video, comparing publish_date as strings; this
        // orders correctly only while every date uses the same fixed-width format.
        for (JsonElement e : driver.server.data.getAsJsonArray("post")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("post_type").getAsString().equals("video")
                    && (newest == null || p.get("publish_date").getAsString().compareTo(newest.get("publish_date").getAsString()) > 0)) newest = p;
        }
        // The link is the web_url setting with the post's permalink appended.
        String link = driver.server.data.getAsJsonObject("setting").get("web_url").getAsString() + newest.get("permalink").getAsString();

        // An ACTION_VIEW intent with the link as data, as a browser would deliver it, must route
        // to that story.
        Activity main = driver.follow(driver.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        assertStoryOpened(main, newest.get("post_id").getAsInt());
    }

    /** Opens the push settings from the drawer, as the user does. */
    private PushTopicActivity openSettings(Activity main) {
        // The drawer row is found by its label; follow returns the activity the row opened.
        driver.openDrawerRow(main, app.getString(R.string.menu_push_setting));
        return (PushTopicActivity) driver.follow(main);
    }

    /** Flips the switch of the settings row with this label. */
    private void toggle(PushTopicActivity push, String label) {
        // Only rows that are laid out are searched, so a row outside the list's children ends in
        // the AssertionError below.
        ListView list = push.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleText(list.getChildAt(i)).contains(label)) {
                // The click goes to the row's switch, not the row, since the switch is what flips
                // the topic.
                list.getChildAt(i).findViewById(R.id.push_topic_switch).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private JsonObject storedSettings() {
        // The server keeps push settings per device id, so this reads back what this device sent.
        return driver.server.data.getAsJsonObject("push_setting").getAsJsonObject(Pref.getDevice_id(app));
    }

    @Test
    public void changedTopicsAreSentAndStored() {
        PushTopicActivity push = openSettings(start());
        List<String> shown = AppDriver.visibleText(push.getWindow().getDecorView());
        // The screen must show the push and mute-time rows and each topic label from the server
        // data.
        assertTrue(shown.toString(), shown.containsAll(List.of(app.getString(R.string.setting_push),
                app.getString(R.string.mutetime), "Breaking news", "Sports", "Weather alerts")));

        toggle(push, "Sports");
        toggle(push, app.getString(R.string.mutetime));
        push.findViewById(R.id.finish).performClick();
        // Settles after the tap so the save request and its reply complete before the checks.
        driver.settle();

        assertTrue(push.isFinishing());
        JsonObject stored = storedSettings();
        // Topic 2 was switched off by the Sports toggle; topic 1 was left on.
        assertEquals("0", stored.getAsJsonObject("topics").get("2").getAsString());
        assertEquals("1", stored.getAsJsonObject("topics").get("1").getAsString());
        assertEquals("0", stored.get("IS_RECEIVE_NIGHT_PUSH").getAsString());
        // The server holds "0" for night push while the local preference reports it enabled.
        assertTrue(Pref.isNightPushEnable(app));
        // The local topic table's second row is stored closed.
        assertEquals(0, DataBaseHelper.getInstance(app).getPushTopic().get(1).getOpen());
        // A successful send leaves no topic queued for retry.
        assertTrue(DataBaseHelper.getInstance(app).getPendingTopic().isEmpty());
    }

    @Test
    public void backWithUnsavedChangesAsksFirst() {
        PushTopicActivity push = openSettings(start());
        toggle(push, "Sports");
        push.findViewById(R.id.push_back).performClick();
        // The confirmation dialog is posted, not shown synchronously, so the looper must run
        // first.
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.push_setting_reminder), shadowOf(dialog).getMessage().toString());
        // The activity stays open while the question is unanswered.
        assertFalse(push.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(push.isFinishing());
    }

    /** Runs what the taps posted (the dialog's answer; ButterKnife clicks are taken again only after this). */
    private static void idle() {
        // Runs every task queued on the main looper, which the test controls rather than a live
        // thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the service the alarm's receiver starts. */
    private void fireAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sending the alarm's PendingIntent delivers its broadcast as the alarm would at its time.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        idle();
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        // The alarm's receiver must have started the mute-push service, not some other component.
        assertEquals(MutePushIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(MutePushIntentService.class, started).create().handleIntent();
        // Settles so the service's network call and reply finish before the checks.
        driver.settle();
    }

    @Test
    public void failedSendIsResentByTheAlarmWhichThenStops() throws Exception {
        PushTopicActivity push = openSettings(start());
        toggle(push, "Weather alerts");

        // The network is down when the user saves.
        int deadPort;
        // Port 0 binds a free port; try-with-resources closes the socket, so nothing listens on it
        // afterwards and connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // With the proxy port pointed at the closed port, the save request cannot reach the
        // server.
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        push.findViewById(R.id.finish).performClick();
        driver.settle();
        // Restored to the server's port before the alarm fires, so the retry can succeed.
        System.setProperty("http.proxyPort", String.valueOf(driver.server.port));
        // The failed save keeps the settings screen open.
        assertFalse(push.isFinishing());
        // Topic 3, switched by the Weather alerts toggle, is queued for retry.
        assertEquals(3, DataBaseHelper.getInstance(app).getPendingTopic().get(0).getId());

        // The first alarm resends topic 3 as off and empties the queue.
        fireAlarm();
        assertEquals("0", storedSettings().getAsJsonObject("topics").get("3").getAsString());
        assertTrue(DataBaseHelper.getInstance(app).getPendingTopic().isEmpty());

        // With nothing queued, the next alarm run leaves no alarm scheduled.
        fireAlarm();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
