/*
 * Sets up app-wide services when the process starts. On each return from the background it checks
 * the app version and then runs the launch API calls, unless a one-shot skip flag is set. A static
 * reference to the Application serves as a global Context, and callers share one lazily built
 * analytics tracker.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.liulishuo.filedownloader.FileDownloader;

import org.json.JSONObject;

public class Application extends MyAbstractAppPauseApplication implements OnApiCallBack {


    private static Context context;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        DataBaseHelper.getInstance(getApplicationContext());
        FileDownloader.init(getApplicationContext());
        context = this;
    }

    @Override
    protected void onAppPause() {
        Util.log("apppause", "pause");
    }

    @Override
    protected void onAppResume() {
        Util.log("apppause", "resume");
        Application context = this;
        APImodule.getInstance(this).checkVersion(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiKey, int status, JSONObject response) {
                // Launch calls run whatever the version-check status is. The Application is passed
                // as both Context and callback, so its empty ApiCallBack receives the results.
                if (!Pref.skipLaunchCalls(context)) APImodule.launchCalls(context, context);
                // Clearing the flag after each check makes a skip apply to one resume only.
                Pref.setSkipLaunchCalls(context, false);
            }
        });
        Application.context = this;
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }

    @Override
    public void ApiCallBack(int apiKey, int status, JSONObject response) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
