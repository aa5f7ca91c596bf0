/*
 * Sends the app's server requests through one shared instance and stores what comes back. Read
 * calls build a CDN_URL path and use GET, while account, coupon and push calls build a BASE_URL
 * parameter map and use POST; all of them hand off to callApi. callApi sends a Volley request on
 * the one lazily built RequestQueue and turns the JSON "RESULT" field into a small return code.
 * Each request method wraps the caller's OnApiCallBack in its own callback. On code 0 that
 * callback writes the response into DataBaseHelper or Pref, then passes a fixed api tag, the code
 * and the JSON on to the caller. launchCalls runs getSupportInfo first and getGDPR after it.
 */
package am730.legato.com.am730.api;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.ForceUpdateActivity;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Coupon;
import am730.legato.com.am730.module.PushTopic;
import am730.legato.com.am730.module.SaveLandingBtn;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers use getInstance rather than the private constructor, so every screen shares one Context,
 * one request queue and one callback-to-return-code mapping.
 */
public class APImodule {
    /**
     * Set once by getInstance and never cleared, so it keeps the Context passed on the first call
     * for the life of the process.
     */
    private static APImodule mInstance;
    /**
     * Tag for the URL, parameter-key, response and result logging done in callApi.
     */
    private String LOG_TAG = "API";
    /**
     * Built in the constructor through getRequestQueue and reused for every request;
     * addToRequestQueue also goes through getRequestQueue, so a null field would be rebuilt there.
     */
    private RequestQueue mRequestQueue;
    /**
     * Context from the first getInstance call, used for toasts, preferences, DataBaseHelper,
     * package info and starting ForceUpdateActivity; the Volley queue itself is built on the
     * application context.
     */
    private Context context;
    /**
     * JSON key read by getResultCode; MESSAGE is the key read by getResultMessage and by the
     * failure toast in login.
     */
    final private String RESULT = "RESULT";
    final private String MESSAGE = "MSG";
    /**
     * Server RESULT value for success. callApi reports it to callbacks as return code 0, not 1, so
     * the wrapping callbacks test returnCode == 0.
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * Server RESULT value that makes callApi log out of Facebook and delete the user_info table;
     * the code is passed on to the callback unchanged as 99.
     */
    private static final int RESULT_KICKED = 99;

    /**
     * Builds the request queue at once, so the TLS setup on old API levels happens on the first
     * getInstance call.
     */
    private APImodule(Context context) {
        this.context = context;
        mRequestQueue = getRequestQueue();
    }

    /**
     * Synchronized so two threads calling at the same time can't create two instances; on later
     * calls the context argument is ignored.
     */
    public static synchronized APImodule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new APImodule(context);
        }
        return mInstance;
    }

    /**
     * On API 16 to 19 it first asks Google Play Services to update the security provider, then
     * builds a HurlStack around TLSSocketFactory; every other API level gets Volley's default
     * queue. It returns the cached queue once one exists.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 19) {
                try {
                    // Use Google Play Services to patch our android
                    // installation
                    ProviderInstaller.installIfNeeded(context);
                } catch (GooglePlayServicesRepairableException e) {
                    // Prompt the user to install/update/enable Google Play
                    // services.
                    GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), context);
                    // A queue built in the catch blocks is stopped and replaced below, because the
                    // code always goes on to build a TLS HurlStack queue for these API levels.
                    mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Indicates a non-recoverable error; the ProviderInstaller
                    // can't install
                    // an updated Provider, so we can't add TLSv1.2 support to
                    // our SSLEngine.
                    mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
                // When TLSSocketFactory's constructor throws either checked exception, the plain
                // HurlStack is used instead, so a queue is still built on these API levels.
                HurlStack stack;
                try {
                    stack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }
                if (mRequestQueue != null) mRequestQueue.stop();
                mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), (HttpStack) stack);

            } else {
                // API levels outside 16 to 19 skip the provider install and the custom socket
                // factory.
                mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        return mRequestQueue;
    }

    /**
     * Returns true and starts a request only when TimeUtility.supportInfoTimeInterval allows it;
     * otherwise it returns false and the callback is never called. getGDPR starts once
     * getSupportInfo calls back, whatever its return code. The caller's callback then gets only
     * the GDPR result, with tag 22.
     */
    public static boolean launchCalls(final Context context, final OnApiCallBack callBack) {
        if (TimeUtility.supportInfoTimeInterval(context)) {
            APImodule.getInstance(context).getSupportInfo(new OnApiCallBack() {
                @Override
                public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                    APImodule.getInstance(context).getGDPR(callBack);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Email login sends both EMAIL and PWD.
     */
    public void normalLogin(String email, final String pwd, OnApiCallBack onApiCallBack) {
        login(email, pwd, Constant.LoginCase.Email, onApiCallBack);
    }

    /**
     * Only FB_TOKEN is sent; fb_name is not a request parameter but reaches updateUserInfo as
     * pwdOrFbName.
     */
    public void facebookLogin(String fb_token, final String fb_name, OnApiCallBack onApiCallBack) {
        login(fb_token, fb_name, Constant.LoginCase.Facebook, onApiCallBack);
    }

    /**
     * Only APPLE_JWT is sent; the second argument, named fb_name here too, goes the same way as in
     * the Facebook case.
     */
    public void appleLogin(String apple_jwt, final String fb_name, OnApiCallBack onApiCallBack) {
        login(apple_jwt, fb_name, Constant.LoginCase.Apple, onApiCallBack);
    }

    /**
     * POSTs to member_login. On code 0 it stores the MEMBER object and the landing list, then
     * always forwards to the caller with tag 0. The code may be changed to 22 on the way.
     */
    private void login(String emailOrToken, final String pwdOrFbName, final Constant.LoginCase loginCase, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "member/member_login";

        HashMap<String, String> params = new HashMap<>();
        switch (loginCase) {
            case Apple:
                params.put("APPLE_JWT", emailOrToken);
                break;
            case Email:
                params.put("EMAIL", emailOrToken);
                params.put("PWD", pwdOrFbName);
                break;
            case Facebook:
                params.put("FB_TOKEN", emailOrToken);
                break;
        }
        // callApi runs addNecessaryParams again for every POST with params, so TYPE, V and
        // DEVICE_ID are simply written twice with the same values.
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        if (getResultCode(jsonObject) == RESULT_SUCCESS) {
                            JSONObject member = jsonObject.getJSONObject("MEMBER");
                            // pwdOrFbName is passed for every login case, so for Email the password is
                            // handed to the database helper along with the member record.
                            DataBaseHelper.getInstance(context).updateUserInfo(member, loginCase, pwdOrFbName);
                            // An empty MEMBER_LANDING_LIST keeps the stored member but turns the
                            // code into 22, so the caller can tell this case apart from a plain
                            // success. For example, a response with MEMBER and
                            // "MEMBER_LANDING_LIST": [] reaches the caller as 22.
                            JSONArray jsonArray = jsonObject.getJSONArray("MEMBER_LANDING_LIST");
                            if (jsonArray.length() > 0) {
                                DataBaseHelper.getInstance(context).updateUserLandingList(jsonObject.getJSONArray("MEMBER_LANDING_LIST"));
                            } else {
                                returnCode = 22;
                            }
                        } else {
                            Util.showToast(context, jsonObject.getString(MESSAGE));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-zero code shows the MSG text. For codes -1 and -3 the JSON is null,
                    // and getResultMessage returns "", so an empty toast appears.
                    Toast.makeText(context, getResultMessage(jsonObject), Toast.LENGTH_SHORT).show();
                }
                onApiCallBack.ApiCallBack(0, returnCode, jsonObject);
            }
        }, 0, true);
    }

    public void getJetsoList(final OnApiCallBack onApiCallBack) {
        // Logged-out users use member segment "0/". Example: logged out, device id "abc", saved UT
        // "123" gives CDN_URL + "api/getJetsoList/0/abc/123".
        String memberPath = DataBaseHelper.getInstance(context).checkUserLogin() ? DataBaseHelper.getInstance(context).getUserInfo().getMember_id() + "/" : "0/";
        String devicePath = "" + Pref.getDevice_id(context) + "/";
        // The UT the server sent last time is passed back so it can compare against it; a new one
        // is stored only after all five lists have been written.
        String ut = Pref.getJetsoUT(context);
        String url = Constant.CDN_URL + "api/getJetsoList/" + memberPath + devicePath + ut;
        Util.log("Coupon", "Coupon : " + url);
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        DataBaseHelper.getInstance(context).updateJetsoList_Campaign(jsonObject.getJSONArray("CAMPAIGN_LIST"));
                        // The same method handles both lists; the boolean is false for COUPON_LIST
                        // and true for DOWNLOAD_COUPON_LIST.
                        DataBaseHelper.getInstance(context).updateORinsertJetsoCouponList(jsonObject.getJSONArray("COUPON_LIST"), false);
                        DataBaseHelper.getInstance(context).updateORinsertJetsoCouponList(jsonObject.getJSONArray("DOWNLOAD_COUPON_LIST"), true);
                        DataBaseHelper.getInstance(context).updateJetsoList_Game(jsonObject.getJSONArray("GAME_LIST"));
                        DataBaseHelper.getInstance(context).updateJetsoList_Seq(jsonObject.getJSONArray("JETSO_SEQ_LIST"));
                        // An empty UT leaves the saved one in place. Because this comes last, a
                        // missing list key throws first and the old UT is sent again on the next
                        // call.
                        if (!jsonObject.getString("UT").isEmpty()) {
                            Pref.setJetosUT(context, jsonObject.getString("UT"));
                        }
                    } catch (JSONException e) {
                    }
                }
                // Tag 1 is used both for success and for every error code.
                onApiCallBack.ApiCallBack(1, returnCode, jsonObject);
            }
        }, 1, false);
    }

    /**
     * getJetsoItemById type numbers: 1 is a coupon, 2 an offer stored as a game, 3 a campaign.
     * Only coupons pass isPush through.
     */
    public void getCouponById(String coupon_id, boolean isPush, OnApiCallBack onApiCallBack) {
        getJetsoItemById(1, coupon_id, isPush, onApiCallBack);
    }

    public void getCampaignById(String campaign_id, OnApiCallBack onApiCallBack) {
        getJetsoItemById(3, campaign_id, false, onApiCallBack);
    }

    public void getOfferById(String offer_id, OnApiCallBack onApiCallBack) {
        getJetsoItemById(2, offer_id, false, onApiCallBack);
    }

    /**
     * GETs one item and stores it under the keys that belong to its type, then calls back with tag
     * 2.
     */
    private void getJetsoItemById(final int type, final String jetso_id, final boolean isPush, final OnApiCallBack onApiCallBack) {
        // Example: type 3 and id "45" give CDN_URL + "api/getJestoItemById/3/45".
        String url = Constant.CDN_URL + "api/getJestoItemById/" + type + "/" + jetso_id;
        Util.log("Jetso", "Url : " + url);

        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        // Each type reads its own object and image-list keys. A type other than 1,
                        // 2 or 3 stores nothing but still calls back with the server's code.
                        switch (type) {
                            case 1:
                                DataBaseHelper.getInstance(context).InsertOrUpdateJetsoPushitem(jsonObject.getJSONObject("COUPON"), isPush);
                                DataBaseHelper.getInstance(context).updateJetsoItem_Coupon_Image(jsonObject.getJSONArray("COUPON_IMAGE_LIST"));
                                break;
                            case 2:
                                DataBaseHelper.getInstance(context).updateJetsoItem_Game(jetso_id, jsonObject.getJSONObject("GAME"));
                                DataBaseHelper.getInstance(context).updateJetsoItem_Game_Image(jsonObject.getJSONArray("GAME_IMAGE_LIST"));
                                break;
                            case 3:
                                DataBaseHelper.getInstance(context).updateJetsoItem_Campaign(jetso_id, jsonObject.getJSONObject("CAMPAIGN"));
                                DataBaseHelper.getInstance(context).updateJetsoItem_Campaign_Image(jsonObject.getJSONArray("CAMPAIGN_IMAGE_LIST"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onApiCallBack.ApiCallBack(2, returnCode, jsonObject);
            }
        }, 2, false);
    }

    /**
     * Uses sub-category "0" directly; getLandingNewsList and getAmNewsList pass null, which
     * getContentList also turns into "0".
     */
    public void getAmVideo(String pageIndex, int readItem, OnApiCallBack onApiCallBack) {
        getContentList(pageIndex, "0", "video", readItem, onApiCallBack);
    }

    public void getChannelVideo(String pageIndex, int readItem, OnApiCallBack onApiCallBack, String channelId) {
        getContentList(pageIndex, channelId, "video", readItem, onApiCallBack);
    }

    public void getLandingNewsList(String pageIndex, int readItem, OnApiCallBack onApiCallBack) {
        getContentList(pageIndex, null, "landing", readItem, onApiCallBack);
    }

    public void getAmNewsList(String pageIndex, int readItem, OnApiCallBack onApiCallBack) {
        getContentList(pageIndex, null, "news", readItem, onApiCallBack);
    }

    public void getNewsSupCatList(String pageIndex, String channelId, int readItem, OnApiCallBack onApiCallBack) {
        getContentList(pageIndex, channelId, "news", readItem, onApiCallBack);
    }

    public void getColumnList(String pageIndex, String columnistId, int readItem, OnApiCallBack onApiCallBack) {
        getContentList(pageIndex, columnistId, "column", readItem, onApiCallBack);
    }

    /**
     * Builds a path of page, sub-category, post type and read-item count, then stores the video
     * list, the posts and the deleted posts. It calls back with tag 3.
     */
    public void getContentList(String pageIndex, String subCatId, final String post_type, final int readItem, final OnApiCallBack onApiCallBack) {
        // Null or empty page and sub-category values become "0", so the path always has those two
        // segments.
        pageIndex = (Util.isEmptyString(pageIndex)) ? "0" : pageIndex;
        subCatId = (Util.isEmptyString(subCatId)) ? "0" : subCatId;
        String url = Constant.CDN_URL;
        // Constant.CR4 switches between the v2 endpoint and the plain one; the path segments that
        // follow are the same.
        if (Constant.CR4) {
            url += "api/getContentList_v2/";
        } else {
            url += "api/getContentList/";
        }

        url += pageIndex + "/";
        url += subCatId + "/";
        // An empty post_type drops its segment and slash entirely. Example: getAmNewsList("", 10)
        // gives ".../getContentList/0/0/news/10", while a null post_type would give ".../0/0/10".
        url += (Util.isEmptyString(post_type)) ? "" : post_type + "/";
        url += String.valueOf(readItem);

        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        // The three arrays are stored in this order. If "main_video" is missing,
                        // the JSONException skips the other two, and the callback still gets code
                        // 0.
                        DataBaseHelper.getInstance(context).updateMainVideoList(jsonObject.getJSONArray("main_video"));
                        DataBaseHelper.getInstance(context).updateContentList(jsonObject.getJSONArray("main_post"), post_type == "landing");
                        DataBaseHelper.getInstance(context).updateContentStatus(jsonObject.getJSONArray("deleted_post"));
                    } catch (JSONException e) {
                    }
                }
                onApiCallBack.ApiCallBack(3, returnCode, jsonObject);
            }
        }, 3, false);
    }

    /**
     * No value is defaulted here, and each segment gets its own "/". Example: issue "5", subCat
     * "2", cat "7", readItem 0 give CDN_URL + ".../getContentList_dailynews/5/2/7/0" (the _v2 form
     * when CR4 is set).
     */
    public void getDailyContentList(String enewspaper_id, String subCat, final String cat_id, int readItem, final OnApiCallBack onApiCallBack) {
        String finalSubCat = "/" + subCat;
        String finalCat = "/" + cat_id;
        String finalRead = "/" + readItem;

        String params = ((Constant.CR4) ? "api/getContentList_dailynews_v2" : "api/getContentList_dailynews");

        String url = Constant.CDN_URL + params + "/" + enewspaper_id + finalSubCat + finalCat + finalRead;

        Util.log("Daily API", "Link : " + url);
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        // "main_post" is an object for all categories, an array for a single one
                        if (isObj(jsonObject.get("main_post"))) {
                            DataBaseHelper.getInstance(context).updateAllDailyContent(jsonObject.getJSONObject("main_post"));
                        } else {
                            // cat_id must hold an integer whenever main_post is an array, because
                            // it is parsed here to pick the category to store.
                            DataBaseHelper.getInstance(context).updateDailyContent(jsonObject.getJSONArray("main_post"), Integer.parseInt(cat_id));
                        }
                    } catch (JSONException e) {
                        // Any JSON failure while storing clears the daily sequence data before the
                        // callback runs with tag 20.
                        DataBaseHelper.getInstance(context).removeDailySeq();
                        e.printStackTrace();
                    }
                }
                onApiCallBack.ApiCallBack(20, returnCode, jsonObject);
            }
        }, 20, false);
    }

    /**
     * GETs one post and stores it with its category, columnist, related lists and templates.
     * Related rows are keyed by post_id as a string, and the template list by the int.
     */
    public void getContentDetail(final int post_id, final OnApiCallBack onApiCallBack) {
        String url = Constant.CDN_URL + "api/getContentDetail/" + post_id;
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        JSONObject post_content = jsonObject.getJSONObject("POST_CONTENT");
                        JSONObject category = jsonObject.getJSONObject("CATEGORY");

                        // An empty POST_CONTENT or CATEGORY is reported to the caller with tag 8
                        // and code 1, and nothing is stored.
                        if (post_content.length() == 0 || category.length() == 0) {
                            onApiCallBack.ApiCallBack(8, 1, jsonObject);
                            return;
                        }
                        // Writes happen in this order. A missing later key, such as COLUMNIST,
                        // throws after the earlier rows are already written, and the caller still
                        // gets code 0 with tag 8.
                        DataBaseHelper.getInstance(context).updateContent(post_content);
                        DataBaseHelper.getInstance(context).updateCategory(category);
                        DataBaseHelper.getInstance(context).updateColumnist(jsonObject.getJSONObject("COLUMNIST"));
                        DataBaseHelper.getInstance(context).updateRelatedNews(String.valueOf(post_id), jsonObject.getJSONArray("RELATED_NEWS"));
                        DataBaseHelper.getInstance(context).updateTemplateList(jsonObject.getJSONArray("TEMPLATE_LIST"), post_id);
                        DataBaseHelper.getInstance(context).updateRelatedColumn(String.valueOf(post_id), jsonObject.getJSONArray("RELATED_COLUMN"));
                        DataBaseHelper.getInstance(context).updateRelatedVideo(String.valueOf(post_id), jsonObject.getJSONArray("RELATED_VIDEO"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onApiCallBack.ApiCallBack(8, returnCode, jsonObject);
            }
        }, 8, false);
    }

    //Daily
    public void getENewsPaper(final OnApiCallBack onApiCallBack) {
        // The whole enewspaper table is cleared before the new list is inserted, so issues left
        // out of the response disappear. If ENEWSPAPER_LIST is missing, the table is left empty.
        String url = Constant.CDN_URL + "enewspaper/getIssue";
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        DataBaseHelper.getInstance(context).delete("enewspaper", null, null);
                        DataBaseHelper.getInstance(context).updateENewsPaperList(jsonObject.getJSONArray("ENEWSPAPER_LIST"));
                        // Runs only after the new list is in place, so downloaded issues are
                        // checked against the fresh data.
                        Util.DeleteExpDownloadedENewspaper(context);
                    } catch (JSONException e) {
                    }
                }
                onApiCallBack.ApiCallBack(4, returnCode, jsonObject);
            }
        }, 4, false);
    }

    /**
     * Replaces only this issue's image rows. The delete uses the id as a bound argument, and as in
     * getENewsPaper a missing list leaves them empty.
     */
    public void getENewsPaperDetail(final int enewspaper_id, final OnApiCallBack onApiCallBack) {
        String url = Constant.CDN_URL + "enewspaper/getIssueDetail/" + enewspaper_id;
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                DataBaseHelper db = DataBaseHelper.getInstance(context);
                if (returnCode == 0) {
                    try {
                        db.delete("enewspaper_image", " enewspaper_id=? ", new String[]{"" + enewspaper_id});
                        db.updateENewsPaperImage(jsonObject.getJSONArray("ENEWSPAPER_IMAGE_LIST"));
                    } catch (JSONException e) {
                    }
                }
                onApiCallBack.ApiCallBack(7, returnCode, jsonObject);
            }
        }, 7, false);
    }

    /**
     * Reuses tag 11, the same tag getSupportInfo sends, so callers can't tell the two apart by
     * tag.
     */
    public void checkVersion(final OnApiCallBack onApiCallBack) {
        String url = Constant.CDN_URL + "api/getMobileVersion";
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        // handleForceUpdate may start ForceUpdateActivity before the caller's
                        // callback runs.
                        handleForceUpdate(jsonObject.getJSONArray("mobile_version"));
                    } catch (JSONException e) {
                    }
                }
                onApiCallBack.ApiCallBack(11, returnCode, jsonObject);
            }
        }, 11, false);
    }

    /**
     * Fetches app settings, ad ids, categories, columnists and feature-gated lists, sending the
     * saved UT as the last path segment. A null callback is allowed.
     */
    public void getSupportInfo(final OnApiCallBack onApiCallBack) {
        final DataBaseHelper db = DataBaseHelper.getInstance(context);
        String ut = Pref.getSupportInfoUT(context);
        String url = Constant.CDN_URL + "api/getSupportInfo/" + ut;
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        JSONObject set = jsonObject.getJSONObject("setting");
                        // The three URLs go into Pref first, so they are kept even if one of the
                        // later arrays is missing.
                        Pref.setS3Url(context, set.getString("S3_url"));
                        Pref.setCloudFontUrl(context, set.getString("cloudFront_url"));
                        Pref.setShareUrl(context, set.getString("web_url"));

                        db.updateAdv(jsonObject.getJSONArray("advid"));
                        db.updateCatAdv(jsonObject.getJSONArray("category_advid"));
                        db.updateCategories(jsonObject.getJSONArray("category"));
                        db.updateColumnistList(jsonObject.getJSONArray("columnist"));
                        // The CR flags decide which extra arrays are read. When a flag is off, its
                        // keys are never touched, so their absence can't throw.
                        if (Constant.CR1) {
                            db.updateVast(jsonObject.getJSONArray("video_vast"));
                            db.updateCatVast(jsonObject.getJSONArray("category_vast"));
                        }
                        if (Constant.CR3) {
                            db.updateDailyDate(jsonObject.getJSONArray("enewspaper"));
                        }
                        if (Constant.CR5) {
                            db.updatePushTopic(jsonObject.getJSONArray("push_topic_group"));
                        }
                        // The new UT is saved only after every array has been written, and
                        // cleanPosts runs last. An earlier JSONException leaves the old UT, so the
                        // next call asks again with it.
                        Pref.setSupportInfoUT(context, jsonObject.getString("UT"));
                        db.cleanPosts();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike most methods here, it checks the callback for null, which is what lets
                // other code call it without one.
                if (onApiCallBack != null) {
                    onApiCallBack.ApiCallBack(11, returnCode, jsonObject);
                }
            }
        }, 11, false);
    }

    /**
     * Looks for mobile_version entries whose kind is "2" and whose status is true, and compares
     * their version with the installed versionName, both read as doubles. Example: server 3.2
     * against installed "3.1" starts ForceUpdateActivity; "3.2" against 3.2 does not. Every
     * matching entry that is newer starts one activity.
     */
    private void handleForceUpdate(JSONArray jsonArray) throws JSONException {
        // kind is compared as text, so the int becomes "2" before the equals check.
        int KIND = 2;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject mobile_version = jsonArray.getJSONObject(i);
            if (mobile_version.getString("kind").equals(KIND + "") && Util.stringToBool(mobile_version.getString("status"))) {
                double appVersion = mobile_version.getDouble("version");
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // versionName must parse as a double, such as "3.1"; a form like "3.1.4" makes
                // parseDouble throw NumberFormatException.
                if (appVersion > Double.valueOf(Double.parseDouble(pInfo.versionName))) {
                    Intent intent = new Intent(context, ForceUpdateActivity.class);
                    intent.putExtra("FORCE_UPDATE_MSG", mobile_version.getString("popup_desc"));
                    intent.putExtra("FORCE_UPDATE_LINK", mobile_version.getString("dl_link"));
                    // The message, download link and force flag are handed to ForceUpdateActivity
                    // through these intent extras.
                    intent.putExtra("FORCE_UPDATE_FORCE", Util.stringToBool(mobile_version.getString("force_update")));
                    Util.StartActivityWithoutAnimation(intent, context);
                }
            }
        }
    }

    public void searchColumn(String text, String pageIndex, OnApiCallBack onApiCallBack) {
        getSearchResult(text, "column", pageIndex, onApiCallBack);
    }

    public void searchHashtag(String text, String pageIndex, OnApiCallBack onApiCallBack) {
        getSearchResult(text, "hashtag", pageIndex, onApiCallBack);
    }

    public void searchNews(String text, String pageIndex, OnApiCallBack onApiCallBack) {
        getSearchResult(text, "news", pageIndex, onApiCallBack);
    }

    public void searchAll(String text, String pageIndex, OnApiCallBack onApiCallBack) {
        getSearchResult(text, "all", pageIndex, onApiCallBack);
    }

    public void searchAmVideo(String text, String pageIndex, OnApiCallBack onApiCallBack) {
        getSearchResult(text, "video", pageIndex, onApiCallBack);
    }

    /**
     * GETs search results for one type and passes them to the caller with tag 14; nothing is
     * stored.
     */
    private void getSearchResult(String text, String type, String pageIndex, final OnApiCallBack onApiCallBack) {
        // URL ENCODE
        try {
            // Encodes with form rules, so "a b" becomes "a+b" and "/" becomes "%2F", which keeps
            // the text inside one path segment. pageIndex is not encoded or defaulted.
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = Constant.CDN_URL + "post/getSearchResult/" + text + "/" + type + "/" + pageIndex;
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                onApiCallBack.ApiCallBack(14, returnCode, jsonObject);
            }
        }, 14, false);
    }

    /**
     * Passes "" as the type, so the URL ends in "getRankingResult/" and the full refresh branch
     * below runs.
     */
    public void getRankingResult(OnApiCallBack onApiCallBack) {
        getRankingResult("", onApiCallBack);
    }

    public void getRankingResult(final String type, final OnApiCallBack onApiCallBack) {
        String url = Constant.CDN_URL + "post/getRankingResult/" + type;
        callApi(url, null, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        // An empty type clears the whole ranking_list table and inserts news and
                        // column rankings, and video rankings too when CR2 is set. For any type,
                        // rows with type 4 are then removed before HASHTAG_RANKING_LIST is
                        // inserted.
                        if (type.equals("")) {
                            //remove before insert all items
                            DataBaseHelper.getInstance(context).delete("ranking_list", null, null);
                            DataBaseHelper.getInstance(context).updateRankNews(jsonObject.getJSONArray("NEWS_RANKING_LIST"));
                            DataBaseHelper.getInstance(context).updateRankColumn(jsonObject.getJSONArray("COLUMN_RANKING_LIST"));
                            if (Constant.CR2) {
                                DataBaseHelper.getInstance(context).updateRankVideo(jsonObject.getJSONArray("VIDOE_RANKING_LIST"));
                            }
                        }
                        //remove before insert all items
                        DataBaseHelper.getInstance(context).delete("ranking_list", " type=? ", new String[]{String.valueOf(4)});
                        DataBaseHelper.getInstance(context).updateRankHashtag(jsonObject.getJSONArray("HASHTAG_RANKING_LIST"));
                    } catch (JSONException e) {
                    }
                }
                onApiCallBack.ApiCallBack(15, returnCode, jsonObject);
            }
        }, 15, false);
    }

    /**
     * Member answers carry MEMBER_ID and AC_TOKEN; TYPE "2" set here is written again with the
     * same value by addNecessaryParams.
     */
    public void submitAnswer(String answer, String member_id, String offer_id, final String ac_token, OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "offer/submitAnswer";

        HashMap<String, String> params = new HashMap<>();
        params.put("OFFER_ID", offer_id);
        params.put("MEMBER_ID", member_id);
        params.put("AC_TOKEN", ac_token);
        params.put("ANSWER", answer);
        params.put("TYPE", "2");
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                onApiCallBack.ApiCallBack(5, returnCode, jsonObject);
            }
        }, 5, true);
    }

    /**
     * Answers without a member carry NAME, EMAIL and PHONE_NUMBER instead of a member id and
     * token; both variants call back with tag 5.
     */
    public void submitAnswer_notMemberLimited(String answer, String offer_id, String name, String email, String phone, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "offer/submitAnswer";
        HashMap<String, String> params = new HashMap<>();
        params.put("OFFER_ID", offer_id);
        params.put("ANSWER", answer);
        params.put("NAME", name);
        params.put("EMAIL", email);
        params.put("PHONE_NUMBER", phone);
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                onApiCallBack.ApiCallBack(5, returnCode, jsonObject);
            }
        }, 5, true);
    }

    public void savelanding(String member_id, String act_token, OnApiCallBack onApiCallBack) {
        savelanding(member_id, act_token, null, onApiCallBack);
    }

    /**
     * A null list means the buttons selected in the database. The first three cat ids go out as
     * CAT1 to CAT3 and any beyond three are dropped. Example: two buttons send CAT1 and CAT2 and
     * leave out CAT3. An empty list sends all three as "".
     */
    public void savelanding(String member_id, String act_token, ArrayList<SaveLandingBtn> btnArrayList, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "member/saveLanding";

        HashMap<String, String> params = new HashMap<>();
        params.put("AC_TOKEN", act_token);
        params.put("MEMBER_ID", member_id);
        btnArrayList = (btnArrayList == null) ? DataBaseHelper.getInstance(context).getSelectedBtn() : btnArrayList;
        if (btnArrayList.size() > 0)
            params.put("CAT1", "" + btnArrayList.get(0).getCat_id());
        if (btnArrayList.size() > 1)
            params.put("CAT2", "" + btnArrayList.get(1).getCat_id());
        if (btnArrayList.size() > 2)
            params.put("CAT3", "" + btnArrayList.get(2).getCat_id());
        if (btnArrayList.size() == 0) {
            params.put("CAT1", "");
            params.put("CAT2", "");
            params.put("CAT3", "");
        }
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                onApiCallBack.ApiCallBack(16, returnCode, jsonObject);
            }
        }, 16, true);
    }

    /**
     * On code 0 it logs out of Facebook, deletes user_info and resets the Jetso UT, so the next
     * getJetsoList sends Pref.DefaultUT. The callback with tag 12 runs only on code 0; other codes
     * never reach the caller.
     */
    public void logout(String member_id, String act_token, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "member/member_logout";

        HashMap<String, String> params = new HashMap<>();
        params.put("AC_TOKEN", act_token);
        params.put("MEMBER_ID", member_id);
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    LoginManager.getInstance().logOut();//logout FB
                    DataBaseHelper.getInstance(context).delete("user_info", null, null);
                    Pref.setJetosUT(context, Pref.DefaultUT);
                    onApiCallBack.ApiCallBack(12, returnCode, jsonObject);
                }
            }
        }, 12, true);
    }

    /**
     * The caller gets the server's RESULT value, such as 1 on success, not callApi's return code.
     * The callback runs before user_info is deleted on success.
     */
    public void forgotPassword(String member_email, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "member/forgetPwd";

        HashMap<String, String> params = new HashMap<>();
        params.put("EMAIL", member_email);
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                int resultCode = getResultCode(jsonObject);
                onApiCallBack.ApiCallBack(13, resultCode, jsonObject);
                if (returnCode == 0) {
                    DataBaseHelper.getInstance(context).delete("user_info", null, null);
                } else {
                    Toast.makeText(context, getResultMessage(jsonObject), Toast.LENGTH_SHORT).show();
                }
            }
        }, 13, true);
    }

    /**
     * On success the callback gets getResultCode, which is 1 there, because callApi only gives 0
     * when RESULT is 1. Any failure reaches the callback as 0, so callers test for 1.
     */
    public void changePassword(String old_pwd, String new_pwd, final OnApiCallBack onApiCallBack, User user) {
        String url = Constant.BASE_URL + "member/changePwd";

        HashMap<String, String> params = new HashMap<>();
        params.put("OLD_PWD", old_pwd);
        params.put("NEW_PWD", new_pwd);
        params.put("MEMBER_ID", user.getMember_id());
        params.put("AC_TOKEN", user.getAc_token());
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    returnCode = getResultCode(jsonObject);
                    onApiCallBack.ApiCallBack(17, returnCode, jsonObject);
                } else {
                    onApiCallBack.ApiCallBack(17, 0, jsonObject);
                }
            }
        }, 17, true);
    }

    /**
     * POSTs the scanned code and stores the returned coupon and its images; the callback gets tag
     * 6 in every case.
     */
    public void ScanQRCode(String encode, final OnApiCallBack onApiCallBack) {
        Util.log("api", encode);
        String url = Constant.BASE_URL + "coupon/scanQRForCoupon";

        HashMap<String, String> params = new HashMap<>();
        params.put("CODE", encode);
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        DataBaseHelper.getInstance(context).updateJetsoItem_Coupon_QRCode(jsonObject.getJSONObject("COUPON"));
                        DataBaseHelper.getInstance(context).updateJetsoItem_Coupon_Image(jsonObject.getJSONArray("COUPON_IMAGE_LIST"));
                    } catch (JSONException e) {
                    }
                }
                onApiCallBack.ApiCallBack(6, returnCode, jsonObject);
            }
        }, 6, true);
    }

    /**
     * Push coupons send DEVICE_COUPON_ID "0". The local coupon is updated only for non-push
     * coupons and only on code 0 or 11; callApi has already shown the MSG toast for 11.
     */
    public void couponRedeem(String coupon_id, String deviceCoupon_id, boolean isPush, OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "coupon/couponRedeem";

        HashMap<String, String> params = new HashMap<>();
        params.put("DEVICE_COUPON_ID", (isPush) ? "0" : deviceCoupon_id);
        params.put("DEVICE_ID", Pref.getDevice_id(context));
        params.put("COUPON_ID", coupon_id);
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {

                try {
                    if (returnCode == 0 || returnCode == 11) {
                        if (!isPush) {
                            DataBaseHelper.getInstance(context)
                                    .updateJetsoItem_Coupon(String.valueOf(deviceCoupon_id)
                                            , String.valueOf(coupon_id));
                        }
                    }
                } catch (JSONException e) {
                }
                onApiCallBack.ApiCallBack(9, returnCode, jsonObject);
            }
        }, 9, true);
    }

    /**
     * The callback with tag 10 runs before the returned device_coupon_id is stored against the
     * coupon's local id. A caller reading the database straight away still sees the row as it was.
     */
    public void DownloadCoupon(final Coupon coupon, final boolean isJetsoDetail, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "coupon/getDownloadableCoupon";

        HashMap<String, String> params = new HashMap<>();
        params.put("COUPON_ID", coupon.getCoupon_id());
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                onApiCallBack.ApiCallBack(10, returnCode, jsonObject);
                if (returnCode == 0) {
                    try {
                        JSONObject js_coupon = jsonObject.getJSONObject("COUPON");
                        String device_coupon_id = js_coupon.getString("device_coupon_id");
                        DataBaseHelper.getInstance(context)
                                .DownloadCoupon(coupon.getLocal_id(),
                                        coupon.getCoupon_id(),
                                        device_coupon_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 10, true);
    }

    /**
     * Sends the ANDROID_ID as DID, the push token as PTK and the first-launch flag. On code 0 it
     * clears first-launch and saves the server's DEVICE_ID, which addNecessaryParams then sends on
     * every later POST.
     */
    public void RegToken(String token, final OnApiCallBack onApiCallBack) {
        String url = Constant.BASE_URL + "member/regToken";
        HashMap<String, String> params = new HashMap<>();
        params.put("DID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("PTK", token);
        params.put("FIRST_LAUNCH", Integer.toString(Pref.getFirstLaunch(context)));
        addNecessaryParams(params);
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    Pref.setFirstLaunchFalse(context);
                    try {
                        String deviceId = jsonObject.getString("DEVICE_ID");
                        Pref.setDevice_id(context, deviceId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onApiCallBack.ApiCallBack(18, returnCode, jsonObject);
            }
        }, 18, true);
    }

    public void sendPusdTopic() {
        sendPusdTopic(null);
    }

    /**
     * Sends the topics that DataBaseHelper has pending. IS_RECEIVE_NIGHT_PUSH is "0" when
     * Pref.isNightPushEnable returns true and "1" otherwise.
     */
    public void sendPusdTopic(final OnApiCallBack onApiCallBack) {
        ArrayList<PushTopic> updated_topic = DataBaseHelper.getInstance(context).getPendingTopic();
        String settings = Util.createPushTopicJsonArray(updated_topic);
        HashMap<String, String> params = new HashMap<>();
        params.put("V", "1.0");
        params.put("DEVICE_ID", Pref.getDevice_id(context));
        params.put("SETTING", settings);
        params.put("IS_RECEIVE_NIGHT_PUSH", (Pref.isNightPushEnable(context)) ? "0" : "1");
        // This is a POST with params, so callApi adds TYPE and overwrites V and DEVICE_ID with the
        // addNecessaryParams values before sending.
        String url = Constant.BASE_URL + "push_topic_group/changePushSetting";
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                // On code 0 every pending topic in the database is marked complete and the
                // night-push edit flag is cleared; the callback, tag 21, may be null.
                if (returnCode == 0) {
                    DataBaseHelper.getInstance(context).setAllPendingComplete();
                    Pref.editNightPush(context, false);
                }
                if (onApiCallBack != null)
                    onApiCallBack.ApiCallBack(21, returnCode, jsonObject);
            }
        }, 21, true);
    }

    /**
     * Takes the topic list and the night-push choice from the caller instead of the database. On
     * success it still marks every pending topic in the database complete, not just the ones in
     * the list.
     */
    public void sendPusdTopicWithOutService(ArrayList<PushTopic> pushTopicArrayList, boolean isNightPushDisable, final OnApiCallBack onApiCallBack) {
        String settings = Util.createPushTopicJsonArray(pushTopicArrayList);
        HashMap<String, String> params = new HashMap<>();
        params.put("V", "1.0");
        params.put("DEVICE_ID", Pref.getDevice_id(context));
        params.put("SETTING", settings);
        params.put("IS_RECEIVE_NIGHT_PUSH", (isNightPushDisable) ? "0" : "1");
        String url = Constant.BASE_URL + "push_topic_group/changePushSetting";
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    DataBaseHelper.getInstance(context).setAllPendingComplete();
                    Pref.editNightPush(context, false);
                }
                if (onApiCallBack != null)
                    onApiCallBack.ApiCallBack(21, returnCode, jsonObject);
            }
        }, 21, true);
    }

    /**
     * Sent as POST to the CDN with the saved GDPR UT as "ut", so common params are added too. On
     * success the "Last Update" value becomes the new UT and the whole response is stored; tag 22.
     */
    public void getGDPR(final OnApiCallBack onApiCallBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ut", Pref.getGDPR_UT(context));
        String url = Constant.CDN_URL + "api/getPrivacyPolicy";
        callApi(url, params, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiTag, int returnCode, JSONObject jsonObject) {
                if (returnCode == 0) {
                    try {
                        // "Last Update" is read before RESULT, so a response without it throws and
                        // nothing is stored, while the caller still gets code 0.
                        String lastUpdate = jsonObject.getString("Last Update");
                        int result = jsonObject.getInt("RESULT");
                        if (result == RESULT_SUCCESS) {
                            Pref.setGDPR_UT(context, lastUpdate);
                            DataBaseHelper.getInstance(context).updateGDPR(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (onApiCallBack != null) {
                    onApiCallBack.ApiCallBack(22, returnCode, jsonObject);
                }
            }
        }, 22, true);
    }

    /**
     * Logs the URL, adds common params to POST maps and builds a MyStringRequest with an Accept
     * JSON header. Every outcome ends in exactly one callback call. Mapping: RESULT 1 gives 0; 99,
     * 11 and 2 stay as they are; -2, -3 and -4 give -2; anything else gives 1; a body that is not
     * JSON gives -3; a network error gives -1.
     */
    private void callApi(final String url, HashMap<String, String> params, final OnApiCallBack onApiCallBack, final int apiTag, final Boolean isPostMethod) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        Util.log(LOG_TAG, "URL: " + url);
        if (isPostMethod && params != null) {
            addNecessaryParams(params);
            Util.log(LOG_TAG, "PARAM: " + params.keySet());
        }
        // Every GET call in this class passes null params, so GET requests carry only the URL and
        // header.
        MyStringRequest request = new MyStringRequest(context, header, params, (isPostMethod) ? Request.Method.POST : Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String responseText) {
                Util.log(LOG_TAG, responseText);
                try {
                    JSONObject response = new JSONObject(responseText);
                    if (getResultCode(response) == RESULT_SUCCESS) {
                        Util.log(LOG_TAG, "RESULT_SUCCESS");
                        onApiCallBack.ApiCallBack(apiTag, 0, response);
                    } else if (getResultCode(response) == RESULT_KICKED) {
                        // A token rejected by the server clears the local user before the caller
                        // hears about it, so the caller gets 99 with the user already gone.
                        Util.log(LOG_TAG, "RESULT_FAIL - ACESS_TOKEN_ERROR");
                        //logout FB first than clean DB
                        FacebookSdk.sdkInitialize(context);
                        LoginManager.getInstance().logOut();
                        DataBaseHelper.getInstance(context).delete("user_info", null, null);
                        onApiCallBack.ApiCallBack(apiTag, RESULT_KICKED, response);
                    } else if (getResultCode(response) == 11) {
                        Toast.makeText(context, getResultMessage(response), Toast.LENGTH_SHORT).show();
                        onApiCallBack.ApiCallBack(apiTag, 11, response);
                    } else if (getResultCode(response) == 2) {
                        onApiCallBack.ApiCallBack(apiTag, 2, response);
                    } else if (getResultCode(response) == -2) {
                        Toast.makeText(context, getResultMessage(response), Toast.LENGTH_SHORT).show();
                        onApiCallBack.ApiCallBack(apiTag, -2, response);
                    } else if (getResultCode(response) == -3) {
                        Toast.makeText(context, getResultMessage(response), Toast.LENGTH_SHORT).show();
                        onApiCallBack.ApiCallBack(apiTag, -2, response);
                    } else if (getResultCode(response) == -4) {
                        Toast.makeText(context, getResultMessage(response), Toast.LENGTH_SHORT).show();
                        onApiCallBack.ApiCallBack(apiTag, -2, response);
                    } else {
                        Util.log(LOG_TAG, "RESULT_FAIL");
                        onApiCallBack.ApiCallBack(apiTag, 1, response);
                    }
                } catch (JSONException e) {
                    Util.log(LOG_TAG, "JSONException");
                    onApiCallBack.ApiCallBack(apiTag, -3, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The toast comes before the callback, which always gets -1 and a null object for
                // any Volley error.
                errorHandling(volleyError);
                onApiCallBack.ApiCallBack(apiTag, -1, null);
            }
        });
        // 30000 ms timeout, one retry, backoff 1.0. Volley raises the retry timeout to 30000 +
        // 30000 × 1.0 = 60000 ms, so an unreachable server can take about 90 s to reach the error
        // listener.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        addToRequestQueue(request);
    }

    /**
     * Puts TYPE "2", the app's versionName as V, and the saved device id, or "1" while none is
     * saved yet. If the package lookup throws, none of the three keys is added, because the lookup
     * comes first.
     */
    private void addNecessaryParams(HashMap<String, String> params) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            params.put("TYPE", "2");
            params.put("V", versionName);
            String deviceId = Pref.getDevice_id(context);
            if (deviceId.isEmpty()) {
                deviceId = "1";
            }
            params.put("DEVICE_ID", deviceId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one toast per Volley error type. NoConnectionError is a subclass of NetworkError, so
     * it is caught by the first branch, which shows the same text. AuthFailureError shows nothing,
     * and ServerError adds the HTTP status code, for example the server error text followed by
     * 500.
     */
    private void errorHandling(VolleyError volleyError) {
        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {

        } else if (volleyError instanceof ServerError) {
            Toast.makeText(context, context.getString(R.string.server_error) + volleyError.networkResponse.statusCode, Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof NetworkError) {
            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ParseError) {
            Toast.makeText(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns -1 when the object is null (the NullPointerException catch), lacks RESULT or holds a
     * value that is not an int. callApi treats -1 like any unknown code.
     */
    private int getResultCode(JSONObject jobj) {
        try {
            if (jobj.has(RESULT)) {
                return jobj.getInt(RESULT);
            }
        } catch (JSONException e) {
        } catch (NullPointerException e) {
        }
        return -1;
    }

    /**
     * Returns "" for a null object or a missing MSG, so toasts built from it never get null text.
     */
    private String getResultMessage(JSONObject jobj) {
        try {
            if (jobj != null && jobj.has(MESSAGE)) {
                return jobj.getString(MESSAGE);
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * Goes through getRequestQueue instead of the field, so a queue exists before the request is
     * added.
     */
    private <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * True only for a JSONObject; arrays and any other type give false. getDailyContentList
     * therefore treats every non-object as an array, and getJSONArray throws for anything else,
     * which leads to removeDailySeq.
     */
    private boolean isObj(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            return true;
        }
        if (o instanceof JSONArray) {

        }
        return false;
    }
}
