package am730.legato.com.am730.gcm;

import am730.legato.com.am730.activity.BaseActivity;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Base of the launch screen: registers the device and its push token with the server until a
 * registration has succeeded, so later requests carry the server's device id.
 */
public class GCMAM extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RegToken clears the first-launch int only after a successful registration.
        if (Pref.getFirstLaunch(this) == 1) {
            // The callback is empty. A failed registration leaves the int at 1, so the next launch
            // tries again.
            APImodule.getInstance(this).RegToken(Pref.getGCMToken(this), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int apiKey, int status, JSONObject response) {
                }
            });
        }
    }
}
