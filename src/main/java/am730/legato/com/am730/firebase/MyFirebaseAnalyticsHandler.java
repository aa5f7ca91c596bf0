/*
 * Turns the app's numbered tracking dimensions and its category, action and label strings into
 * Firebase Analytics events. Both public send methods first refresh two user properties, the app
 * theme and the member ID read from the local database. They then build a Bundle from the
 * dimension map through convertGaDimensions and add keys for the specific event. sendEventFirebase
 * picks the event name from the category and action, uses the two private label parsers for share
 * and 優惠 events, and logs nothing for combinations it does not recognise.
 */
package am730.legato.com.am730.firebase;

import am730.legato.com.am730.R;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class MyFirebaseAnalyticsHandler {

    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    public MyFirebaseAnalyticsHandler(Context context){
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.mContext = context;
    }

    /**
     * Copies only dimensions 1, 2, 3, 4 and 7 into named string keys, and drops any other number.
     * A null map yields an empty Bundle, so callers can always add to the result.
     */
    private Bundle convertGaDimensions(Map<Integer, String> gaDimensions) {
        Bundle bd = new Bundle();
        if (gaDimensions == null)
            return bd;

        if (gaDimensions.containsKey(1)) {
            bd.putString("news_id", gaDimensions.get(1));
        }

        if (gaDimensions.containsKey(2)) {
            bd.putString("main_category", gaDimensions.get(2));
        }

        if (gaDimensions.containsKey(4)) {
            bd.putString("columnist", gaDimensions.get(4));
        }

        if (gaDimensions.containsKey(3)) {
            bd.putString("sub_category", gaDimensions.get(3));
        }

        if (gaDimensions.containsKey(7)) {
            bd.putString("date_of_daily_news", gaDimensions.get(7));
        }

        return bd;
    }

    /**
     * Takes the text after " - " as the platform, so "share - email" splits into two parts and
     * stores share_platform "email". A label with no separator, or with more than one, leaves the
     * bundle unchanged.
     */
    private Bundle handleShareGaParam(String param_label, Bundle bundle){
        String[] parts = param_label.split(" - ");
        if(parts.length == 2){
            bundle.putString("share_platform", parts[1]);
        }

        return bundle;
    }

    /**
     * Only the first matching prefix is used, and its value is the label with that prefix text
     * removed, so "coupon_id = 42" stores coupon_id "42".
     */
    private Bundle handleJetsoIdGaParam(String param_label, Bundle bundle){
        if (param_label.contains("coupon_id = ")) {
            bundle.putString("coupon_id", param_label.replace("coupon_id = ", ""));
        } else if (param_label.contains("campaign_id = ")) {
            bundle.putString("campaign_id", param_label.replace("campaign_id = ", ""));
        } else if (param_label.contains("offer_id = ")) {
            bundle.putString("offer_id", param_label.replace("offer_id = ", ""));
        }

        return bundle;
    }

    public void sendScreenFirebase(String screenName, Map<Integer, String> gaDimensions) {
        setFirebaseUserProperty();
        Bundle bd = convertGaDimensions(gaDimensions);
        bd.putString("screen_name", screenName);
        mFirebaseAnalytics.logEvent("default_screen_view", bd);
    }

    public void sendEventFirebase(String param_category, String param_action, String param_label, Map<Integer, String> gaDimensions){
        setFirebaseUserProperty();
        Bundle bd = convertGaDimensions(gaDimensions);

        // A 優惠 event is logged only for the four recognised actions; any other action returns
        // before logEvent.
        if(param_category.equals("優惠")){     // jetso event
            bd = handleJetsoIdGaParam(param_label, bd);

            if(param_action.contains("share - ")){
                bd = handleShareGaParam(param_action, bd);
                bd.putString("action", "share");
            }
            else if(param_action.equals("coupon click"))
            {
                bd.putString("action", "coupon_tap");
            }
            else if(param_action.equals("campaign click"))
            {
                bd.putString("action", "campaign_tap");
            }
            else if(param_action.equals("game click"))
            {
                bd.putString("action", "game_tap");
            }
            else
                return;

            mFirebaseAnalytics.logEvent("優惠", bd);
        }
        else  if(param_action.equals("post click")){
            bd.putString("source", param_category);
            mFirebaseAnalytics.logEvent("post_tap", bd);
        }
        else  if(param_action.equals("button click")){
            bd.putString("source", param_category);
            bd.putString("button_title", param_label);
            mFirebaseAnalytics.logEvent("button_tap", bd);
        }
        else  if(param_action.equals("hashtag click")){
            bd.putString("source", param_category);
            bd.putString("hashtag", param_label);
            mFirebaseAnalytics.logEvent("hashtag_tap", bd);
        }
        else if(param_action.contains("share - ")){
            bd = handleShareGaParam(param_action, bd);
            mFirebaseAnalytics.logEvent("share", bd);
        }
    }

    private void setFirebaseUserProperty(){

        String  theme;
        // Only the AppTheme_Dark style counts as dark; every other theme id reports light.
        if(Util.getThemeId(mContext)==R.style.AppTheme_Dark ){
            theme = "dark";
        }
        else
            theme = "light";
        mFirebaseAnalytics.setUserProperty("app_theme", theme);
        // Reading the user on each send keeps UserID in step with logins made since the previous
        // event.
        User user = DataBaseHelper.getInstance(mContext).getUserInfo();
        mFirebaseAnalytics.setUserProperty("UserID", user.getMemberIdForFirebase());

    }

}
