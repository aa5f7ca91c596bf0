/*
 * Launch screen that waits for two things before opening the next activity: the launch API calls
 * and a text-to-speech data check. onCreate reads any push or deep-link data from the intent and
 * starts the voice check. It then starts the API calls with itself as callback, or launches at
 * once when launchCalls returns false. launchActivities holds off until the check has finished,
 * and onActivityResult resumes it. First launches without a push go to TutorialActivity; all
 * others go to MainActivity.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.gcm.GCMAM;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONObject;

public class SplashActivity extends GCMAM implements OnApiCallBack {
    Context mContext;
    int id, pushType;
    boolean isPush = false;
    boolean createSpeaker = false;
    boolean ttsChecked = false, launchWaiting = false;
    Uri uri;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Util.log("Push", "SplashActivity onNewIntent Push");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.log("apppause", "splash");
        Pref.setLaunching(this, true);
              Pref.setSkipAdv(this, true);
        Pref.setSkipLaunchCalls(this, true);
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
                 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_red));

        }


        setContentView(R.layout.splashscreen);

        processPush();


        DataBaseHelper.getInstance(this);
        mContext = this;
        checkTTS();
        if (!APImodule.launchCalls(this, this)) {
            launchActivities();
        }
    }

    private void processPush() {
        Intent intent = getIntent();
        if (intent != null) {
            isPush = intent.getBooleanExtra("PUSH", false);
            Util.log("Push", "SplashActivity processPush Push " + String.valueOf(isPush));
            String push_id = intent.getStringExtra("PUSH_ID"), push_type = intent.getStringExtra("PUSH_TYPE");
            Util.log("Push", "SplashActivity processPush Push " + push_id + " " + push_type);
            // Both ids are parsed only when both are present; they must also be numeric, since
            // parseInt throws on anything else.
            if (!Util.isEmptyString(push_id) && !Util.isEmptyString(push_type)) {
                id = Integer.parseInt(push_id);
                pushType = Integer.parseInt(push_type);
            }

            uri = intent.getData();

        }
    }


    private void startMainAct() {
        Intent in = new Intent(SplashActivity.this, MainActivity.class);

        // Push launches clear the task so MainActivity starts fresh, and carry the parsed ids as
        // ints rather than the received strings.
        if (isPush) {

            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            in.putExtra("PUSH", isPush);
            in.putExtra("PUSH_ID", id);
            in.putExtra("PUSH_TYPE", pushType);
        }


        if (uri != null)
            in.setData(uri);

        // Tells MainActivity whether the voice data check passed.
        in.putExtra("CreateSpeaker", createSpeaker);
        Util.StartActivityWithoutAnimation(in, this);
        this.finish();

    }

    private void launchThemePickingActivity() {
        Intent in = new Intent(SplashActivity.this, TutorialActivity.class);
        Util.StartActivityWithoutAnimation(in, this);
        this.finish();
    }

    @Override
    public void ApiCallBack(int which_api, int callback_case, JSONObject callback_data) {
        launchActivities();
    }

    private void launchActivities() {
        // The voice check's result goes into the main activity's intent, so it is waited for.
        launchWaiting = !ttsChecked;
        // Whichever of the API callback and the voice check finishes last performs the launch:
        // while the check is still out, launchWaiting makes onActivityResult call back in.
        if (launchWaiting) return;
        // The tutorial is shown only for a first launch that was not opened from a push.
        if (!isPush && Pref.isFirstLaunch(this)) {
            launchThemePickingActivity();
        } else {
            startMainAct();
        }
    }


    public void checkTTS() {
        try {
            Intent ttsIntent = new Intent();
            ttsIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(ttsIntent, 1002);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            ttsChecked = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Only a passing result enables the speaker, but any result on this request code marks
            // the check done.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                createSpeaker = true;
            }
            ttsChecked = true;
            if (launchWaiting) launchActivities();
        }
    }
}
