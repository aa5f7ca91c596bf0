/*
 * Each sign-in path ends in an APImodule login call, and all of them share the callback that
 * onLogin builds, which turns the server's return code into this activity's result or into the
 * registration screen. For Facebook and Apple the registration intent is built and filled with
 * what the provider returned before the API call, so a NOT_MEMBER answer can open it at once.
 * Facebook's answer reaches its callback only because onActivityResult passes it on to
 * callbackManager. Apple's flow runs in a WebView dialog and is caught when that page navigates to
 * the redirect address.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.AppleSIgnin.AppleConstant;
import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.module.FB_ACC;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Member login by email and password, Facebook or Apple. A Facebook or Apple account that is
 * not a member yet goes on to the registration page with what the sign-in returned. The result
 * is RESULT_PICK_LANDING when the account has no favourite categories yet.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Also the server return code for this case: onLogin compares returnCode with it and then
     * reuses it as the activity result, which MainActivity checks under the MENU_ACCOUNT request
     * code.
     */
    public static final int RESULT_PICK_LANDING = 22;
    /** member_login's RESULT for a Facebook or Apple account that has no member yet. */
    private static final int NOT_MEMBER = 2;
    /** Registration pages, relative to the web site (Pref share url). */
    private static final String REG = "registration";

    /**
     * The activity itself, kept so the anonymous listeners and callbacks can pass a Context
     * without writing LoginActivity.this.
     */
    private Context mContext;
    private CallbackManager callbackManager;
    /**
     * Set in appleSignIn before the page loads, and read by that dialog's WebViewClient to dismiss
     * it once the redirect arrives.
     */
    private Dialog appleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mContext = this;
        Pref.setSkipAdv(this, true);
        final EditText email = findViewById(R.id.login_email);
        final EditText pwd = findViewById(R.id.login_pwd);

        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An email login passes no registration intent, so a NOT_MEMBER answer leaves the
                // user on this screen.
                APImodule.getInstance(mContext).normalLogin(email.getText().toString(), pwd.getText().toString(), onLogin(null));
            }
        });
        findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ForgotPasswordActivity.class));
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email registration page, which is share url plus "registration". Finishing
                // here means Back from registration does not come back to this screen.
                startActivity(register(Constant.LoginCase.Email, REG));
                finish();
            }
        });
        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The SDK is initialised before the CallbackManager is created and before LoginManager is
        // used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The server takes the access token; the profile (if the SDK has it) fills the
                // registration page for a new member.
                AccessToken token = loginResult.getAccessToken();
                // The current profile can be null right after login; the FB_ACC then carries only
                // the user id, with an empty name and picture.
                Profile profile = Profile.getCurrentProfile();
                FB_ACC fb = (profile == null) ? new FB_ACC(token.getUserId(), "", "", "")
                        : new FB_ACC(token.getUserId(), profile.getName(), "", String.valueOf(profile.getProfilePictureUri(200, 200)));
                Intent intent = register(Constant.LoginCase.Facebook, REG);
                intent.putExtra("FB_INFO", fb);
                // The profile name, or an empty one, is sent with the token; the prepared intent
                // with FB_INFO is opened only if the server answers NOT_MEMBER.
                APImodule.getInstance(mContext).facebookLogin(token.getToken(), fb.getFb_name(), onLogin(intent));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Util.showToast(mContext, error.getMessage());
            }
        });
        findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK's answer comes back through onActivityResult and reaches the callback
                // registered above.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
        findViewById(R.id.login_apple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appleSignIn();
            }
        });
    }

    /**
     * Apple's sign-in page in a dialog. Apple posts to REDIRECT_URI, whose page sends the app back
     * to REDIRECT_URI with the JWT (and the name, on the first sign-in) as query parameters.
     */
    private void appleSignIn() {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Apple's own pages and any other address load as usual; only the redirect address
                // is handled here.
                if (!url.startsWith(AppleConstant.REDIRECT_URI)) {
                    return false;
                }
                // The dialog closes before the token is read, so it is gone whatever the login
                // call later returns.
                appleDialog.dismiss();
                Uri uri = Uri.parse(url);
                String jwt = uri.getQueryParameter(AppleConstant.APPLE_TOKEN);
                Intent intent = register(Constant.LoginCase.Apple, AppleConstant.APPLE_REG);
                intent.putExtra("APPLE_TOKEN", jwt);
                intent.putExtra("APPLE_NAME", uri.getQueryParameter(AppleConstant.APPLE_NAME));
                // The name passed to the server is the fixed AppleConstant value. The name from
                // the query goes only into the registration intent.
                APImodule.getInstance(mContext).appleLogin(jwt, AppleConstant.APPLE_FB_NAME, onLogin(intent));
                return true;
            }
        });
        appleDialog = new Dialog(this);
        appleDialog.setContentView(webView);
        appleDialog.show();
        // With response_mode=form_post Apple posts the code and id_token to the redirect address,
        // rather than adding them to the URL this WebView sees first.
        webView.loadUrl(AppleConstant.AUTHURL + "?client_id=" + AppleConstant.CLIENT_ID
                + "&redirect_uri=" + Uri.encode(AppleConstant.REDIRECT_URI)
                + "&response_type=code%20id_token&response_mode=form_post&scope=" + AppleConstant.SCOPE);
    }

    /**
     * Every registration path shares these extras. LINK is the share url plus the page, for
     * example share url + "registration" for email and Facebook, or share url + APPLE_REG for
     * Apple.
     */
    private Intent register(Constant.LoginCase loginCase, String page) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("LINK", Pref.getShareUrl(this) + page);
        intent.putExtra("POST_URL", true);
        intent.putExtra("LOGIN_CASE", loginCase);
        intent.putExtra("IS_LOGIN", true);
        return intent;
    }

    /**
     * Closes on a login; a Facebook or Apple account without a member opens the registration
     * page instead. Failures stay here (APImodule shows the server's message).
     */
    private OnApiCallBack onLogin(final Intent register) {
        return new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                // Return code 0 closes with RESULT_OK and 22 closes with RESULT_PICK_LANDING. Code
                // 2 opens the registration page only when an intent was given. Any other code
                // keeps the screen open.
                if (returnCode == 0 || returnCode == RESULT_PICK_LANDING) {
                    setResult(returnCode == 0 ? RESULT_OK : RESULT_PICK_LANDING);
                    finish();
                } else if (returnCode == NOT_MEMBER && register != null) {
                    startActivity(register);
                    finish();
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback's onSuccess, onCancel and onError would
        // never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
