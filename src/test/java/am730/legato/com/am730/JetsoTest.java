/*
 * Tests the Jetso section: the coupon, game and campaign lists, coupon download, barcode display
 * and redeem, member and guest game answers, campaign terms and QR scanning. setUp launches the
 * app through the driver and opens the Jetso drawer row, so every test starts on the Jetso list
 * inside main. Helpers look up the fragment in main_container, turn list items into labels such as
 * "coupon 101", open items by label and press buttons or back. Each of these helpers settles the
 * driver afterward, so network replies and fragment changes land before the assertions. Assertions
 * compare the shown views with the request counts the driver recorded, with started intents and
 * with toasts and dialogs.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.BarcodeActivity;
import am730.legato.com.am730.activity.GuestFillInformationActivity;
import am730.legato.com.am730.activity.LoginActivity;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Collected;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jetso: the coupon lists, coupon download, use and redeem, games, the guest form, campaigns, QR scan. */
@RunWith(RobolectricTestRunner.class)
public class JetsoTest {
    private AppDriver driver;
    /**
     * setUp casts the followed activity, so the launch must end on MainActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        main = (MainActivity) driver.follow(driver.launch(SplashActivity.class, null));
        // Opens the drawer row by its label text.
        driver.openDrawerRow(main, main.getString(R.string.menu_jetso));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private Fragment screen() {
        // The fragment changes as items open, so each helper looks it up again instead of keeping
        // a reference.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private ListView list() {
        // Looked up inside whatever page is open; a game page's answer list uses the same id, so
        // on a game page this returns the answers.
        return screen().getView().findViewById(R.id.list_view);
    }

    /** The list's items as "coupon 101", "game 201", "campaign 301". */
    private List<String> items() {
        List<String> out = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Collected c = (Collected) list.getAdapter().getItem(i);
            // Anything that is neither a coupon nor a game is labelled campaign.
            out.add((c.isCoupon() ? "coupon " : c.isGame() ? "game " : "campaign ") + c.getId());
        }
        return out;
    }

    private void open(String item) {
        // A missing label fails with the current labels in the message; the click passes the index
        // as both position and id.
        int pos = items().indexOf(item);
        assertTrue(item + " in " + items(), pos >= 0);
        list().performItemClick(null, pos, pos);
        driver.settle();
    }

    private void click(int id) {
        screen().getView().findViewById(id).performClick();
        driver.settle();
    }

    private void back() {
        main.onBackPressed();
        driver.settle();
    }

    /** Whether some shown text of the page contains this. */
    private boolean shows(String text) {
        // Substring match, so text inside a longer label still counts.
        for (String t : AppDriver.visibleText(screen().getView())) if (t.contains(text)) return true;
        return false;
    }

    private String collectCount() {
        TextView badge = screen().getView().findViewById(R.id.collect_count);
        // A hidden badge reads as "", which is how tests assert that there is no count.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Drags the slider's thumb from its start to x. */
    private void slide(float fraction) {
        // The touch runs at half the slider's height. Down starts at x=1, then ten moves 10 ms
        // apart step evenly to the target, then up at the target. With width 200 and fraction 0.5,
        // the target is 100 and the first move is at 1 + 99 × 1 / 10 = 10.9. A fraction of 1.2
        // lands past the end.
        View slider = screen().getView().findViewById(R.id.slider);
        float y = slider.getHeight() / 2f, to = slider.getWidth() * fraction;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++)
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 1 + (to - 1) * i / 10, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
        driver.settle();
    }

    private Intent nextStarted(Activity from, String className) {
        Intent intent;
        // Drains the started-activity queue and drops intents for other classes on the way. It
        // returns null once the queue is empty, so a later call sees only later starts.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) return intent;
        return null;
    }

    /** Makes the device forget locally that it used an item, as after losing its data. */
    private void forgetUsed(String table, String idColumn, String id) {
        // Changes only the local table row with that id; the id is bound as a parameter. The tests
        // then check that the server still refuses a second use.
        DataBaseHelper.getInstance(main).getWritableDatabase()
                .execSQL("UPDATE " + table + " SET status=1 WHERE " + idColumn + "=?", new Object[]{id});
    }

    @Test
    public void listsShowTheItemsInOrderAndMineIsEmptyAtFirst() {
        // The list was fetched once, during setUp.
        assertEquals(1, driver.count("api/getJetsoList/0/"));
        assertEquals(List.of("coupon 101", "game 201", "coupon 102", "game 202", "campaign 301"), items());
        assertEquals("", collectCount());
        // The first row must show a loaded picture, not an empty image view.
        assertTrue(AppDriver.showsPicture(list().getChildAt(0).findViewById(R.id.imageview)));

        click(R.id.tab_mine);
        assertEquals(List.of(), items());
        assertEquals(main.getString(R.string.no_coupon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedCouponMovesToMineWithTheBadgesAndUseShowsTheBarcode() {
        open("coupon 101");
        assertTrue(shows("Harbour Cafe: 20% off any drink"));
        ViewPager slider = screen().getView().findViewById(R.id.pager);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.player_height), slider.getHeight());
        // One download request, a toast, and the download button is removed from the page.
        click(R.id.download_button);
        assertEquals(1, driver.count("coupon/getDownloadableCoupon"));
        assertEquals(main.getString(R.string.coupon_download_msg), ShadowToast.getTextOfLatestToast());
        assertNull(screen().getView().findViewById(R.id.download_button));

        click(R.id.use_coupon);
        Intent barcode = nextStarted(main, BarcodeActivity.class.getName());
        assertEquals("jetso/barcode-101.png", barcode.getStringExtra("BARCODE_IMAGE"));
        // The default passed is true, so this passes only if the extra is present and set to
        // false.
        assertFalse(barcode.getBooleanExtra("BARCODE_COUNT_DOWN", true));
        // Opened from the same intent; with no countdown the timer is hidden, and the close word
        // finishes it.
        BarcodeActivity shown = driver.launch(BarcodeActivity.class, barcode);
        assertEquals(View.GONE, shown.findViewById(R.id.timer_container).getVisibility());
        assertTrue(AppDriver.showsPicture(shown.findViewById(R.id.barcode_image)));
        AppDriver.tapWord(shown, shown.getString(R.string.jetso_close));
        assertTrue(shown.isFinishing());

        back();
        assertEquals("1", collectCount());
        ListView list = list();
        int row = items().indexOf("coupon 101");
        // The row is built fresh through the adapter so the check reflects the current data.
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.circle).getVisibility());

        click(R.id.tab_mine);
        assertEquals(List.of("coupon 101"), items());
        click(R.id.tab_all);
        ViewGroup badges = list().getChildAt(items().indexOf("coupon 101")).findViewById(R.id.badge_container);
        // Back on the all tab, the downloaded coupon's row carries one badge.
        assertEquals(1, badges.getChildCount());
    }

    @Test
    public void slideToUseRedeemsOnceWithACountdownAndASecondRedeemIsRefused() {
        open("coupon 102");
        click(R.id.download_button);
        // Half a slide must not redeem.
        slide(0.5f);
        assertEquals(0, driver.count("coupon/couponRedeem"));

        // Sliding past the end redeems once, starts the barcode with a countdown and removes the
        // slider.
        slide(1.2f);
        assertEquals(1, driver.count("coupon/couponRedeem"));
        Intent barcode = nextStarted(main, BarcodeActivity.class.getName());
        assertTrue(barcode.getBooleanExtra("BARCODE_COUNT_DOWN", false));
        assertNull(screen().getView().findViewById(R.id.slider));
        BarcodeActivity shown = Robolectric.buildActivity(BarcodeActivity.class, barcode).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.timer_container).getVisibility());
        // The timer shows whole seconds between 0 and 60, and after 61 idle seconds the barcode
        // screen finishes.
        int left = Integer.parseInt(((TextView) shown.findViewById(R.id.timer)).getText().toString());
        assertTrue("seconds left " + left, left >= 0 && left <= 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(shown.isFinishing());

        back();
        click(R.id.tab_mine);
        assertEquals(List.of("coupon 102"), items());
        // After use the coupon stays in mine, but the count badge is empty, unlike after a
        // download alone.
        assertEquals("", collectCount());

        forgetUsed("coupon", "coupon_id", "102");
        open("coupon 102");
        slide(1.2f);
        // Forgetting locally lets the slide send a second redeem; the server refuses it, no
        // barcode opens and the slider stays gone.
        assertEquals(2, driver.count("coupon/couponRedeem"));
        assertEquals("This coupon has already been used.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main, BarcodeActivity.class.getName()));
        assertNull(screen().getView().findViewById(R.id.slider));
    }

    @Test
    public void slideToUseSpringsBackWhenTheRedeemFails() throws Exception {
        open("coupon 102");
        click(R.id.download_button);
        // The network is down: nothing answers where the requests go.
        int port;
        // Port 0 gets a free port, which closes at the end of the try, leaving a port with nothing
        // listening. Pointing http.proxyPort at it makes the requests fail to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        slide(1.2f);
        assertEquals(main.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        // A failed redeem shows the connection error and returns the slider to 0.
        assertEquals(0, ((SeekBar) screen().getView().findViewById(R.id.slider)).getProgress());

        // Restoring the driver's port makes the same slide succeed.
        System.setProperty("http.proxyPort", String.valueOf(driver.server.port));
        slide(1.2f);
        assertEquals(1, driver.count("coupon/couponRedeem"));
        assertNotNull(nextStarted(main, BarcodeActivity.class.getName()));
    }

    @Test
    public void memberGameNeedsLoginThenTakesOneAnswer() {
        open("game 201");
        assertTrue(shows("In which year did the harbour tunnel open?") && shows("1962") && shows("1982"));
        ListView answers = screen().getView().findViewById(R.id.list_view);
        // Each answer's badge layer must carry its own colour, in order.
        int[] colors = {R.color.game_mc_1, R.color.game_mc_2};
        for (int i = 0; i < colors.length; i++) {
            LayerDrawable badge = (LayerDrawable) answers.getChildAt(i).findViewById(R.id.mc_option).getBackground();
            assertEquals(main.getColor(colors[i]), ((GradientDrawable) badge.findDrawableByLayerId(R.id.mc_pink)).getColor().getDefaultColor());
        }
        // Submitting while logged out asks for login, and the dialog's positive button starts
        // LoginActivity.
        answers.performItemClick(null, 1, 1);
        click(R.id.submit_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.please_login), shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(nextStarted(main, LoginActivity.class.getName()));

        // Logs in through the API module, not the login screen; the empty callback ignores the
        // reply, and settle lets the login finish before the resubmit.
        APImodule.getInstance(main).normalLogin("fai@example.com", "secret1", new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int code, JSONObject o) {
            }
        });
        driver.settle();
        click(R.id.submit_btn);
        assertEquals(1, driver.count("offer/submitAnswer"));
        assertTrue(shows(main.getString(R.string.jetso_game_played)));
        // One answer request, the played text shows and the submit button is removed.
        assertNull(screen().getView().findViewById(R.id.submit_btn));

        back();
        Collected game = (Collected) list().getAdapter().getItem(items().indexOf("game 201"));
        assertTrue(game.isGamePlayed());
        // After the local record is cleared, the second submit still reaches the server, which
        // refuses it with a toast.
        forgetUsed("offer", "offer_id", "201");
        open("game 201");
        ((ListView) screen().getView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        click(R.id.submit_btn);
        assertEquals(2, driver.count("offer/submitAnswer"));
        assertEquals("You have already taken part in this game.", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(main.getString(R.string.jetso_game_played)));
    }

    /** Answers the open free-text game and returns the guest form that the submit opens. */
    private GuestFillInformationActivity answerAsGuest(String text) {
        ((EditText) screen().getView().findViewById(R.id.answer_view)).setText(text);
        click(R.id.submit_btn);
        // Kept in the guestForm field so the caller can read its extras and feed the form's result
        // back to main.
        guestForm = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GuestFillInformationActivity.class.getName(), guestForm.getComponent().getClassName());
        return driver.launch(GuestFillInformationActivity.class, guestForm);
    }

    private Intent guestForm;

    /** A tap, then the main looper runs what it posted (debounced buttons, dialog buttons). */
    private static void tap(View button) {
        button.performClick();
        // Idling the main looper runs work that the click posted rather than ran at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Activity form, String name, String email, String mobile) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((CheckBox) form.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.checkbox2)).setChecked(true);
    }

    @Test
    public void guestFormRefusesAnEmptyNameAndABadEmailAndSendsAGoodEntryOnce() {
        open("game 202");
        GuestFillInformationActivity guest = answerAsGuest("Because it is free");
        // The form's intent carries the game id and the typed answer.
        assertEquals(202, guestForm.getIntExtra("GUEST_GAME", 0));
        assertEquals("Because it is free", guestForm.getStringExtra("GUEST_ANS"));

        tap(guest.findViewById(R.id.submit));
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Errors are joined by newlines in form order; only this prefix is asserted.
        assertTrue(msg, msg.startsWith(main.getString(R.string.valid_name_empty) + "\n" + main.getString(R.string.valid_email)));

        fill(guest, "Siu Ming", "siuming@", "98765432");
        tap(guest.findViewById(R.id.submit));
        assertEquals(main.getString(R.string.valid_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A bad email alone shows only the email message, and nothing is sent while the form is
        // invalid.
        assertEquals(0, driver.count("offer/submitAnswer"));

        ((EditText) guest.findViewById(R.id.email)).setText("siuming@example.com");
        tap(guest.findViewById(R.id.submit));
        driver.settle();
        assertEquals(1, driver.count("offer/submitAnswer"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.guest_submit_registration), shadowOf(done).getMessage().toString());
        tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(guest.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        // The result is not delivered to main on its own, so the test delivers it; main then
        // clears the answer field.
        shadowOf(main).receiveResult(guestForm, Activity.RESULT_OK, null);
        assertEquals("", ((EditText) screen().getView().findViewById(R.id.answer_view)).getText().toString());

        GuestFillInformationActivity again = answerAsGuest("Again");
        fill(again, "Siu Ming", "siuming@example.com", "98765432");
        tap(again.findViewById(R.id.submit));
        driver.settle();
        assertEquals(2, driver.count("offer/submitAnswer"));
        assertEquals("You have already taken part in this game.", ShadowToast.getTextOfLatestToast());
        // A second entry for the same game is refused by the server, and the form stays open until
        // back is tapped.
        assertFalse(again.isFinishing());
        TextView back = again.findViewById(R.id.back);
        assertEquals(main.getString(R.string.back), back.getText().toString());
        tap(back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void campaignOpensWithItsTerms() {
        open("campaign 301");
        // Opening the campaign fetches the item by its id, then shows its title, end time and
        // description.
        assertEquals(1, driver.count("api/getJestoItemById/3/301"));
        assertTrue(shows("Summer reading month"));
        assertTrue(shows(main.getString(R.string.item_time_stamp) + " 2099-12-31 23:59:59"));
        assertTrue(shows("Read every day in July"));

        main.findViewById(R.id.toolbar_share_btn).performClick();
        // Share opens a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(R.id.tc_btn);
        assertTrue(shows("The organiser's decision is final."));
    }

    @Test
    public void scannedCodeAddsItsCouponToMine() {
        click(R.id.qrcodes);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan is started for a result with the ZXing scan action; results are then fed back
        // by hand.
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "NO-SUCH-CODE"));
        driver.settle();
        // An unknown code gets a refusal toast.
        assertEquals("This QR code is not valid.", ShadowToast.getTextOfLatestToast());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CINEMA-30-OFF"));
        driver.settle();
        assertEquals(2, driver.count("coupon/scanQRForCoupon"));
        assertEquals(List.of("coupon 103"), items());
        // Both scans sent a request; after the valid one the list holds just the new coupon and
        // the badge reads 1.
        assertEquals("1", collectCount());
    }
}
