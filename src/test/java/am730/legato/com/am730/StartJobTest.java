package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.ForceUpdateActivity;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.activity.TutorialActivity;
import am730.legato.com.am730.module.PrefGridItem;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: splash, first-launch category picker, home list, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Names of the stand-in's top-level categories that the picker offers, in their order. */
    private List<String> pickable() {
        List<JsonObject> cats = new ArrayList<>();
        for (JsonElement e : driver.server.data.getAsJsonArray("category")) {
            JsonObject c = e.getAsJsonObject();
            // A top-level category has the text "null" as its parent_id, and category "9" is left
            // out of the expected list.
            if (c.get("parent_id").getAsString().equals("null") && !c.get("category_id").getAsString().equals("9")) cats.add(c);
        }
        // Orders by the numeric order field, ascending; List.sort is stable, so equal orders keep
        // their data order.
        cats.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        List<String> names = new ArrayList<>();
        for (JsonObject c : cats) names.add(c.get("name").getAsString());
        return names;
    }

    /** Title of the stand-in's newest landing story (news and columns, newest first). */
    private String newestStory() {
        JsonObject newest = null;
        for (JsonElement e : driver.server.data.getAsJsonArray("post")) {
            JsonObject p = e.getAsJsonObject();
            // Videos are skipped because the landing list holds every post except videos.
            if (p.get("post_type").getAsString().equals("video")) continue;
            // Dates in the form yyyy-MM-dd HH:mm:ss sort correctly as plain strings, so a string
            // compare finds the newest.
            if (newest == null || p.get("publish_date").getAsString().compareTo(newest.get("publish_date").getAsString()) > 0) newest = p;
        }
        // If every post is a video, newest stays null and this line throws.
        return newest.get("name").getAsString();
    }

    @Test
    public void firstLaunchPicksThreeCategoriesThenShowsHome() {
        Activity splash = driver.launch(SplashActivity.class, null);
        Activity picker = driver.follow(splash);
        // With no first-launch preference set, the splash leads to the category picker.
        assertTrue(picker instanceof TutorialActivity);
        GridView grid = picker.findViewById(R.id.theme_grid);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) offered.add(((PrefGridItem) grid.getItemAtPosition(i)).getTitle());
        // The picker must offer exactly the expected categories, in the same order.
        assertEquals(pickable(), offered);

        // Picks the fourth, first and fifth offered categories, in that order; the null view is
        // allowed because the listener works from the position.
        for (int position : new int[]{3, 0, 4}) grid.performItemClick(null, position, position);
        picker.findViewById(R.id.theme_done).performClick();

        Activity main = driver.follow(picker);
        assertTrue(main instanceof MainActivity);
        List<String> shown = AppDriver.visibleText(main.getWindow().getDecorView());
        List<String> names = pickable();
        // Home must name the three picked categories, which are looked up again by the same
        // indexes.
        assertTrue(shown.containsAll(Arrays.asList(names.get(3), names.get(0), names.get(4))));
        assertTrue(shown + " lacks the newest story", shown.contains(newestStory()));
        // Finishing the picker must clear the first-launch flag.
        assertTrue(!Pref.isFirstLaunch(main));
    }

    @Test
    public void secondLaunchGoesStraightToHome() {
        // Marks the first launch as done, so the splash skips the picker.
        Pref.afterFirstLaunch(AppDriver.app());
        Activity main = driver.follow(driver.launch(SplashActivity.class, null));
        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.visibleText(main.getWindow().getDecorView()).contains(newestStory()));
    }

    @Test
    public void newerVersionOpensForcedUpdate() {
        // Raises the first mobile_version entry above the app's version and forces the update
        // before launch, so the splash's version check already sees it.
        JsonObject version = driver.server.data.getAsJsonArray("mobile_version").get(0).getAsJsonObject();
        version.addProperty("version", "9.0");
        version.addProperty("force_update", "1");
        Activity splash = driver.launch(SplashActivity.class, null);

        Intent update = null;
        // Drains every intent the splash started and keeps the last one aimed at
        // ForceUpdateActivity.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ForceUpdateActivity.class.getName())) update = next;
        }
        assertNotNull(update);
        // Starts the update screen by hand with the captured intent, which carries what the splash
        // passed.
        driver.launch(ForceUpdateActivity.class, update);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(version.get("popup_desc").getAsString(), shadowOf(dialog).getMessage().toString());
        // A forced update offers no way to cancel.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Back must not dismiss a forced update dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void voiceCheckAnsweringAfterTheLaunchCallsStillReachesHome() {
        Pref.afterFirstLaunch(AppDriver.app());
        // Built directly instead of through driver.launch, so the launch's network calls can
        // finish before the voice-data check is answered.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        driver.settle();
        Intent check = shadowOf(splash).peekNextStartedActivityForResult().intent;
        // Answers the pending text-to-speech voice check as passed, which is the late-answer case
        // this test is named for.
        shadowOf(splash).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        // The next screen must still be asked to create the speaker.
        assertTrue(AppDriver.nextScreen(splash).getBooleanExtra("CreateSpeaker", false));
    }
}
