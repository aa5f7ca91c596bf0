/*
 * Hosts the registration web page in a WebView and turns the page's final JSON reply into a stored
 * member record. Launch extras choose between a plain load and a form POST carrying device and
 * push-token fields plus Facebook or Apple login details. When a page on the starting link's host
 * and port finishes loading, injected JavaScript hands its body to MyJavaScriptInterface.showHTML.
 * That method parses the body when it contains RESULT, saves the member or shows the message, and
 * closes the screen. Links load inside the view, except one fixed page that goes to other apps
 * through a chooser.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.FB_ACC;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MyAbstractAppPauseActivity {

    WebView register_webview;
    ImageView back;
    private Context context;
    /**
     * Set only from launch extras in onCreate; backToLogin decides whether the back key reopens
     * the login screen.
     */
    private boolean post_url, backToLogin = false;
    private String link, postData, appleName = "";
    private FB_ACC fb;
    private Constant.LoginCase loginCase;
    private final String LOG_TAG = "730reg";
    /**
     * Written by the page callbacks on the UI thread and read by showHTML on the JavaScript bridge
     * thread, hence volatile.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_fragment);
        ButterKnife.bind(this);
        this.context = this;
              Pref.setSkipAdv(this, true);

        backToLogin = getIntent().getBooleanExtra("IS_LOGIN", false);
        link = getIntent().getStringExtra("LINK");

        post_url = getIntent().getBooleanExtra("POST_URL", false);
        loginCase = (Constant.LoginCase) getIntent().getSerializableExtra("LOGIN_CASE");
        if (post_url) {
            postData = "device_udid=" + Pref.getDevice_id(context)
                    + "&device_type=2"
                    + "&ptk=" + Pref.getGCMToken(context);

            if (loginCase == Constant.LoginCase.Facebook) {
                fb = getIntent().getParcelableExtra("FB_INFO");
                // A missing FB_INFO extra leaves fb null, and getFbName later falls back to an
                // empty name.
                if (fb != null) {
                    postData += "&fb_uid=" + fb.getFb_uid()
                            + "&fb_name=" + fb.getFb_name()
                            + "&fb_email=" + fb.getFb_email()
                            + "&fb_profilePic=" + fb.getFb_profilePic();
                }
            } else if (loginCase == Constant.LoginCase.Apple) {
                postData += "&apple_jwt=" + getIntent().getStringExtra("APPLE_TOKEN");
                // The name is added only when the extra exists; otherwise appleName stays the
                // empty string that getFbName returns.
                if (getIntent().getStringExtra("APPLE_NAME") != null) {
                    appleName = getIntent().getStringExtra("APPLE_NAME");
                    postData += "&apple_name=" + appleName;
                }

            }

        }


        // The toolbar and status bar colours depend on GAME_T_N_C only when Constant.CR6 is on and
        // the extra is present; otherwise the layout's own colours stay.
        if (Constant.CR6 && getIntent().hasExtra("GAME_T_N_C")) {
            if (getIntent().getBooleanExtra("GAME_T_N_C", false)) {
                this.findViewById(R.id.toolbar).setBackground(null);
                this.findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.guest_info_background));
                try {
                    // Status bar colour needs API 21; any exception here is ignored so the page
                    // still loads.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        window.setStatusBarColor(getResources().getColor(R.color.guest_info_background));

                    }
                } catch (Exception e) {

                }

            } else {
                this.findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.main_red));
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        window.setStatusBarColor(getResources().getColor(R.color.main_red));

                    }
                } catch (Exception e) {

                }
            }

        }
        WebSettings webSettings = register_webview.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        // The bridge name HtmlViewer must match the window.HtmlViewer call injected in
        // onPageFinished.
        register_webview.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");

        // Remote debugging of page content is turned on only for debuggable builds on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        register_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only this one fixed page under the share URL is opened outside the view, through
                // a chooser of other apps so this app is not offered for its own link.
                if (url.equals(Pref.getShareUrl(context) + "page/%E7%A7%81%E9%9A%B1%E6%94%BF%E7%AD%96%E5%8F%8A%E5%85%8D%E8%B2%AC%E8%81%B2%E6%98%8E")) {
                    Uri uri = Uri.parse(url);
                    List<Intent> intents = NonTargetApp(uri);
                    if (intents.size() > 0) {
                        // The first app's intent becomes the chooser base and the rest are passed
                        // as initial intents, so every listed app appears; when none are found a
                        // toast is shown instead.
                        Intent chooser = intents.remove(0);
                        chooser = Intent.createChooser(chooser, "");
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
                        startActivity(chooser);
                    } else {
                        Util.showToast(context, " Fail");
                    }
                } else {
                    register_webview.loadUrl(url);
                }

                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentPageUrl = url;
                Util.log(LOG_TAG, "Url : " + url);
                // hand the page body to MyJavaScriptInterface.showHTML
                if (isLinkOrigin(url)) {
                    // The injection runs only for pages whose host and port match the starting
                    // link, so other sites never reach showHTML through this path.
                    view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementsByTagName('body')[0].innerHTML);");
                }
            }


        });
        if (post_url) {
            Util.log(LOG_TAG, "Post Url : " + link);
            register_webview.postUrl(link, Util.getBytes(postData, "BASE64"));
        } else {
            register_webview.loadUrl(link);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                finish();
            }
        });

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back reopens LoginActivity only when IS_LOGIN was set and this is not the
                    // CR6 game terms page; in every case the screen then closes.
                    if (!Constant.CR6 || !getIntent().hasExtra("GAME_T_N_C") || !getIntent().getBooleanExtra("GAME_T_N_C", false)) {
                        if (backToLogin) {
                            startActivity(new Intent(this, LoginActivity.class));
                        }
                    }
                    finish();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requires an http or https page on the starting link's host, compared without case, and on
     * the same port; a null URL or link gives false. An absent port reads as -1, so a page naming
     * a port explicitly does not match a link that omits it.
     */
    private boolean isLinkOrigin(String url) {
        if (url == null || link == null) {
            return false;
        }
        Uri base = Uri.parse(link);
        Uri page = Uri.parse(url);
        String scheme = page.getScheme();
        return base.getHost() != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Lists every activity that can view the URI, drops this app's own package, and builds one
     * explicit VIEW intent for each remaining package.
     */
    private List<Intent> NonTargetApp(Uri uri) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);

        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(viewIntent, 0);
        List<Intent> intents = new ArrayList<Intent>();

        for (int i = 0; i < resolveInfos.size(); i++) {
            final ResolveInfo resolveInfo = resolveInfos.get(i);
            String packageName = resolveInfo.activityInfo.packageName;

            Util.log("Package Name", "PN : " + getApplication().getPackageName() + " " + packageName);
            if (!getApplication().getPackageName().equals(packageName)) {
                Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                appIntent.setPackage(packageName);
                intents.add(appIntent);
            }

        }
        return intents;
    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {

            // The current URL is checked again here because any loaded page can call the bridge
            // itself, and navigation may have moved on since the injection.
            if (html == null || !isLinkOrigin(currentPageUrl)) {
                return;
            }

            if (html.contains("RESULT")) {
                try {
                    // The whole body is parsed as JSON, so it must be a bare JSON object; a parse
                    // failure is only logged and the screen stays open.
                    JSONObject jObject = new JSONObject(html);
                    int result = jObject.getInt("RESULT");
                    // RESULT 1 stores MEMBER with the login case and name; any other value shows
                    // MSG. Both paths then close the screen.
                    if (result == 1) {
                        JSONObject member_data = jObject.getJSONObject("MEMBER");
                        DataBaseHelper.getInstance(context).updateUserInfo(member_data, loginCase, getFbName());
                    } else {
                        Util.showToast(context, jObject.getString("MSG"));
                    }
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Returns the Facebook or Apple name by login case, and an empty string for email or other
         * cases; a null loginCase or fb throws NullPointerException, which the catch turns into
         * the empty name.
         */
        private String getFbName() {
            String name = "";
            try {
                switch (loginCase) {
                    case Facebook:
                        name = fb.getFb_name();
                        break;
                    case Apple:
                        name = appleName;
                        break;
                    case Email:
                    default:
                        break;
                }
            } catch (NullPointerException n) {
                return name;
            }
            return name;

        }


    }
}
