/*
 * Drives the app's account flows end to end under Robolectric, checking afterwards what the local
 * database, the drawer and driver.server's member data hold. Each test starts on MainActivity and
 * reaches LoginActivity through the drawer's last row. openLogin keeps the intent MainActivity
 * started so that returnToMain can hand LoginActivity's result back with it. The Facebook and
 * Apple helpers feed the answers of those sign-ins into the login screen, and register replays the
 * registration web form over HTTP POSTs and the page's JavaScript bridge. driver.settle follows
 * each action that sends a request, so its answer has been handled before the next assertion.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.ChangePasswordActivity;
import am730.legato.com.am730.activity.ForgotPasswordActivity;
import am730.legato.com.am730.activity.LoginActivity;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.activity.RegisterActivity;
import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.FB_ACC;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login (email, Facebook, Apple), registration page, forgot / change password, logout, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created anew in setUp and stopped in tearDown, so no test sees another's driver, screens or
     * server data.
     */
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // Every test starts on whatever screen the splash screen opens; the cast fails the setup
        // if that is not MainActivity.
        main = (MainActivity) driver.follow(driver.launch(SplashActivity.class, null));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Searches the server's "member" array by member_id and returns that Gson object itself, not a
     * copy, so tests can read it and also change it (anEndedTokenForcesLogout replaces ac_token
     * through it). Returns null when no member has the id.
     */
    private JsonObject member(String id) {
        for (JsonElement e : driver.server.data.getAsJsonArray("member"))
            if (e.getAsJsonObject().get("member_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private User user() {
        // Reads the database row on each call, so it reflects whatever the last settled request
        // stored.
        return DataBaseHelper.getInstance(main).getUserInfo();
    }

    /** Opens the drawer with the toolbar button (which rebuilds it) and returns the account row's label. */
    private String accountRow() {
        // Clicks every ImageButton in the toolbar; the drawer is rebuilt on that click, so its
        // last item matches the current login state.
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        ListView drawer = main.findViewById(R.id.drawer_list);
        // Relies on the account row being the drawer's last item.
        return (String) drawer.getItemAtPosition(drawer.getCount() - 1);
    }

    private void tapAccountRow() {
        // Rebuilds the drawer first, so the click lands on the current account row and not on a
        // stale list.
        accountRow();
        ListView drawer = main.findViewById(R.id.drawer_list);
        // Passes a null view and uses the position as the id too; the app's item listener only
        // needs the position.
        drawer.performItemClick(null, drawer.getCount() - 1, drawer.getCount() - 1);
    }

    /** The account row opens the login screen; the returned intent is the one MainActivity started. */
    private Intent loginIntent;

    /**
     * Must run before returnToMain in the same test, because it sets loginIntent, which
     * returnToMain passes back.
     */
    private LoginActivity openLogin() {
        tapAccountRow();
        loginIntent = AppDriver.nextScreen(main);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // Launches with the very intent MainActivity started, so LoginActivity sees the extras it
        // was given.
        return driver.launch(LoginActivity.class, loginIntent);
    }

    /** Hands the login screen's result back to MainActivity, as Android does when it closes. */
    private void returnToMain(LoginActivity login) {
        // The result is only complete once the login screen has finished itself, so this check
        // comes before passing the result on.
        assertTrue(login.isFinishing());
        // Robolectric matches the result to the request through the original intent, then runs
        // MainActivity's onActivityResult with login's result code and data.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        driver.settle();
    }

    private LoginActivity emailLogin(String email, String pwd) {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_submit).performClick();
        // Lets the login request's answer be processed; callers decide whether to call
        // returnToMain.
        driver.settle();
        return login;
    }

    /**
     * The Facebook button opens the SDK's login screen; its answer (the result LoginManager reads)
     * comes back through the app's CallbackManager.
     */
    private void facebookSignIn(LoginActivity login, String token, String userId) throws Exception {
        shadowOf((Application) AppDriver.app()).grantPermissions(Manifest.permission.INTERNET);  // granted at install
        login.findViewById(R.id.login_facebook).performClick();
        // The login screen starts the SDK screen for a result, and its intent carries the login
        // request read below.
        Intent sdk = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), sdk.getComponent().getClassName());
        ActivityController<FacebookActivity> screen = Robolectric.buildActivity(FacebookActivity.class, sdk);
        shadowOf(screen.get()).setCallingActivity(login.getComponentName());
        // Building the SDK screen with that intent and its caller, then checking it is not
        // finishing, shows it accepted the request instead of closing at once.
        assertFalse(screen.setup().get().isFinishing());

        Object request = sdk.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // userId becomes the Facebook user id the app later reads;
        // facebookAccountWithoutMemberOpensRegistrationWithItsProfile checks it in FB_INFO.
        AccessToken accessToken = new AccessToken(token, "YOUR_FACEBOOK_APP_ID", userId, Collections.singleton("public_profile"),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // createTokenResult is not public, so it is found by reflection with the request's runtime
        // class as its parameter type and invoked statically with a null receiver.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken));
        // The Login request-code offset makes the app's CallbackManager route this result to
        // LoginManager, as if the SDK screen had closed with it.
        shadowOf(login).callOnActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, data);
        driver.settle();
    }

    /** The Apple button's page redirecting back to the app, as the web site does after Apple's sign-in. */
    private void appleSignIn(LoginActivity login, String jwt, String name) {
        login.findViewById(R.id.login_apple).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The Apple button opens a dialog; find walks its decor view to the WebView inside.
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://appleid.apple.com/auth/authorize?client_id="));
        // Calls the app's WebViewClient directly with the redirect URL; the app takes the token
        // and name from its APPLE_JWT and APPLE_NAME query parameters.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://www.news-site.example/member/member_login_post_android_redirect?APPLE_JWT=" + jwt + "&APPLE_NAME=" + name);
        driver.settle();
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order; returns
     * the first match or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** A browser's POST through the stand-in; returns the page. */
    private static String post(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body);
        }
        // getInputStream throws on an HTTP error status, so a refused POST fails the test instead
        // of returning an error page.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The registration WebView: posts what the app posts, fills in the form as a user would and
     * hands the result page's body to the app's HtmlViewer bridge when the page has finished.
     */
    private void register(RegisterActivity reg, Map<String, String> typed) throws Exception {
        // The page URL the activity was started with, under the LINK extra.
        String link = reg.getIntent().getStringExtra("LINK");
        // postData is private, so it is read by reflection; the first POST then sends exactly what
        // the activity would post.
        Field postData = RegisterActivity.class.getDeclaredField("postData");
        postData.setAccessible(true);
        String form = post(link, ((String) postData.get(reg)).getBytes(StandardCharsets.UTF_8));
        Map<String, String> fields = new LinkedHashMap<>();
        // Picks up inputs written as name then value; the LinkedHashMap keeps form order, and
        // typed values replace or add fields.
        Matcher m = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form);
        while (m.find()) fields.put(m.group(1), m.group(2));
        fields.putAll(typed);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
        String page = post(link, body.toString().getBytes(StandardCharsets.UTF_8));
        WebView web = reg.findViewById(R.id.register_webview);
        // Reports the page as finished before the bridge call below, the order in which the app
        // gets them from a real page.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        Object bridge = shadowOf(web).getJavascriptInterface("HtmlViewer");
        Method showHTML = bridge.getClass().getDeclaredMethod("showHTML", String.class);
        showHTML.setAccessible(true);
        // Skips the six characters of "<body>" and cuts at "</body>"; a page without both tags
        // makes substring throw.
        showHTML.invoke(bridge, page.substring(page.indexOf("<body>") + 6, page.indexOf("</body>")));
        driver.settle();
    }

    @Test
    public void emailLoginStoresTheMemberAndTheDrawerOffersLogout() {
        // Before any login the account row shows the login label.
        assertEquals(main.getString(R.string.d_login), accountRow());
        LoginActivity login = emailLogin("fai@example.com", "secret1");
        returnToMain(login);

        assertEquals("501", user().getMember_id());
        assertEquals(member("501").get("ac_token").getAsString(), user().getAc_token());
        assertEquals(Constant.LoginCase.Email, user().getLoginCase());
        // The account's favourite categories replace the device's.
        assertEquals(3, DataBaseHelper.getInstance(main).getSelectedBtn().get(0).getCat_id());
        assertEquals("Fai Chan", accountRow());
        tapAccountRow();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Once logged in, the row opens a menu whose second item is logout.
        assertTrue(shadowOf(menu).getItems()[1].toString().equals(main.getString(R.string.logout)));
    }

    /**
     * The row lacks the login_case column, yet the account menu still offers change password
     * first, as it does for email members.
     */
    @Test
    public void memberStoredBeforeLoginTypesOpensTheEmailAccountMenu() {
        // The row of a member who logged in before the app stored how.
        DataBaseHelper.getInstance(main).replaceInto("user_info", new String[]{"member_id", "ac_token", "email", "name"},
                new String[]{"501", "old-token", "fai@example.com", "Fai Chan"});
        tapAccountRow();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.change_password), shadowOf(menu).getItems()[0].toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = emailLogin("fai@example.com", "wrong");
        // A refused login keeps the screen open and stores no user; the back label closes it.
        assertFalse(login.isFinishing());
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(DataBaseHelper.getInstance(main).checkUserLogin());
        TextView back = login.findViewById(R.id.login_back);
        assertEquals(main.getString(R.string.back), back.getText().toString());
        back.performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookMemberWithoutFavouritesLogsInAndPicksThem() throws Exception {
        LoginActivity login = openLogin();
        facebookSignIn(login, "EAAB-mei", "10001");
        // An existing Facebook member is looked up with a member_login request before the screen
        // closes.
        assertTrue(driver.server.requests.toString().contains("member/member_login"));
        returnToMain(login);
        assertEquals("502", user().getMember_id());
        assertEquals(Constant.LoginCase.Facebook, user().getLoginCase());

        // No favourites on the account yet: the picker opens, and the pick is saved to the account.
        GridView grid = main.findViewById(R.id.theme_grid);
        // Picks positions 1, 0 and 2 in that order; the last assertion compares the first saved
        // category on the server with the first local one.
        for (int position : new int[]{1, 0, 2}) grid.performItemClick(null, position, position);
        main.findViewById(R.id.theme_done).performClick();
        driver.settle();
        assertEquals(3, member("502").getAsJsonArray("landing").size());
        assertEquals(String.valueOf(DataBaseHelper.getInstance(main).getSelectedBtn().get(0).getCat_id()),
                member("502").getAsJsonArray("landing").get(0).getAsJsonObject().get("category_id").getAsString());
    }

    /**
     * An unknown Facebook account leaves the app logged out and opens registration with the login
     * type and profile as extras.
     */
    @Test
    public void facebookAccountWithoutMemberOpensRegistrationWithItsProfile() throws Exception {
        LoginActivity login = openLogin();
        facebookSignIn(login, "EAAB-new", "10002");
        Intent next = AppDriver.nextScreen(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.LoginCase.Facebook, next.getSerializableExtra("LOGIN_CASE"));
        assertEquals("10002", ((FB_ACC) next.getParcelableExtra("FB_INFO")).getFb_uid());
        assertFalse(DataBaseHelper.getInstance(main).checkUserLogin());
    }

    @Test
    public void newAppleAccountRegistersOnThePageThenLogsIn() throws Exception {
        // Only the middle part of the token is built here: a JSON object with a sub field,
        // base64url-encoded without padding.
        String jwt = "eyJhbGciOiJSUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"sub\":\"001234.apple\"}".getBytes(StandardCharsets.UTF_8)) + ".sig";
        LoginActivity login = openLogin();
        appleSignIn(login, jwt, "Ann");
        Intent next = AppDriver.nextScreen(login);
        assertEquals(jwt, next.getStringExtra("APPLE_TOKEN"));
        RegisterActivity reg = driver.launch(RegisterActivity.class, next);

        // Only the email is typed; all other fields come from the form the server returned.
        Map<String, String> typed = new LinkedHashMap<>();
        typed.put("email", "ann@example.com");
        register(reg, typed);
        assertTrue(reg.isFinishing());
        assertEquals("ann@example.com", user().getEmail());
        assertEquals("Ann", user().getName());
        assertEquals(Constant.LoginCase.Apple, user().getLoginCase());

        // The same Apple account now logs in.
        DataBaseHelper.getInstance(main).delete("user_info", null, null);
        login = openLogin();
        appleSignIn(login, jwt, "");
        assertTrue(login.isFinishing());
        assertEquals("ann@example.com", user().getEmail());
    }

    @Test
    public void forgotPasswordMailsAKnownEmailOnly() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_forgot).performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) driver.follow(login);
        ((EditText) forgot.findViewById(R.id.user_email)).setText("nobody@example.com");
        forgot.findViewById(R.id.submit).performClick();
        driver.settle();
        assertEquals("This email is not registered.", ShadowToast.getTextOfLatestToast());
        // An unknown email must create no "mail" entry on the server.
        assertFalse(driver.server.data.has("mail"));

        // A fresh screen, as the first one stays open after the refusal.
        forgot = driver.launch(ForgotPasswordActivity.class, null);
        ((EditText) forgot.findViewById(R.id.user_email)).setText("fai@example.com");
        forgot.findViewById(R.id.submit).performClick();
        driver.settle();
        assertEquals(main.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        // Logging in with the mailed password proves the reset took effect on the server.
        String mailed = driver.server.data.getAsJsonArray("mail").get(0).getAsJsonObject().get("password").getAsString();
        assertTrue(emailLogin("fai@example.com", mailed).isFinishing());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() {
        returnToMain(emailLogin("fai@example.com", "secret1"));
        tapAccountRow();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 of the account menu is change password.
        shadowOf(menu).clickOnItem(0);
        ChangePasswordActivity change = (ChangePasswordActivity) driver.follow(main);

        ((EditText) change.findViewById(R.id.old_pwd)).setText("secret1");
        ((EditText) change.findViewById(R.id.new_pwd)).setText("new-one");
        ((EditText) change.findViewById(R.id.confirm_pwd)).setText("new-typo");
        change.findViewById(R.id.submit).performClick();
        // No settle here: the mismatch between new and confirmed password is reported on the
        // screen itself.
        assertEquals("再次輸入密碼", ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.old_pwd)).setText("wrong");
        ((EditText) change.findViewById(R.id.confirm_pwd)).setText("new-one");
        change.findViewById(R.id.submit).performClick();
        driver.settle();
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
        // A wrong old password must leave the stored password unchanged.
        assertEquals("secret1", member("501").get("password").getAsString());

        ((EditText) change.findViewById(R.id.old_pwd)).setText("secret1");
        change.findViewById(R.id.submit).performClick();
        driver.settle();
        assertEquals(main.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("new-one", member("501").get("password").getAsString());
    }

    @Test
    public void logoutEndsTheSession() {
        returnToMain(emailLogin("fai@example.com", "secret1"));
        tapAccountRow();
        // Item 1 of the account menu is logout.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        driver.settle();
        assertTrue(driver.server.requests.toString().contains("member/member_logout"));
        assertFalse(DataBaseHelper.getInstance(main).checkUserLogin());
        // Logout also removes the token from the server's member record.
        assertFalse(member("501").has("ac_token"));
        assertEquals(main.getString(R.string.d_login), accountRow());
    }

    @Test
    public void anEndedTokenForcesLogout() {
        returnToMain(emailLogin("fai@example.com", "secret1"));
        // The member logs in on another device, which ends this device's token.
        member("501").addProperty("ac_token", "another-device");
        // Opening the picker and pressing done sends a request with the device's now-ended token;
        // the app's answer to the refusal is to log out.
        main.setRootFragment(MainActivity.FRAG_PICK_THEME, null);
        driver.settle();
        main.findViewById(R.id.theme_done).performClick();
        driver.settle();
        assertFalse(DataBaseHelper.getInstance(main).checkUserLogin());
        assertEquals(main.getString(R.string.d_login), accountRow());
    }
}
