/*
 * Shows the detail page of one coupon. onCreate reads the coupon ids and the tab and push flags
 * from the arguments. onCreateView builds the base layout and requests the coupon by id. When the
 * callback returns, the coupon is picked either from the push payload matched against the
 * database, or by a database lookup on both ids. It is then laid out, or the page closes.
 */
package am730.legato.com.am730.fragment.jetso;

import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Coupon;
import am730.legato.com.am730.myInterface.OnApiCallBack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponContentFragment extends JetsoContentFragment {

    private String couponId;
    private String localCouponId;
    Coupon coupon;
    private boolean alltab;
    private boolean isPush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponId = bundle.getString("COUPON_ID", "");
            localCouponId = bundle.getString("COUPON_LOCALID", "");
            // Unlike the game page, ALL_TAB defaults to true here.
            alltab = bundle.getBoolean("ALL_TAB", true);
            isPush = bundle.getBoolean("PUSH", false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        APImodule.getInstance(context).getCouponById(couponId, isPush, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int code, int subCode, JSONObject jsonObject) {
                coupon = isPush ? getCouponForPush(jsonObject) : DataBaseHelper.getInstance(context).getSingleCoupon(localCouponId, couponId);
                if (coupon != null) {
                    coupon.setisAllTab(alltab);
                    // The fragment may have been detached before the callback arrives, so the
                    // layout is built only while it is still added.
                    if (isAdded()) setCouponLayout(inflater, coupon, isPush);
                } else if (isVisible() && !isStateSaved()) {
                    // With no coupon to show, the page closes itself, if it is still the page
                    // shown.
                    act.onBackPressed();
                }
            }
        });
        return view;
    }

    // cover 1 jetso to multiple coupons, return db object
    private Coupon getCouponForPush(JSONObject jsonObject){
        // The first collected coupon wins at once. Otherwise the last coupon that is not redeemed
        // is kept. For [redeemed, unredeemed A, unredeemed B] the result is B. If every coupon is
        // redeemed, the result is null.
        Coupon unredeemed = null;
        try {
            // A missing "COUPON" or "coupon_id" key throws JSONException, and a null jsonObject
            // throws NullPointerException; both end in a null return.
            String coupon_id = jsonObject.getJSONObject("COUPON").getString("coupon_id");
            List<Coupon> couponList = DataBaseHelper.getInstance(context).getCouponForPush(coupon_id);
            for(Coupon candidate : couponList){
                if(candidate.isCouponCollected())
                    return candidate;
                else if(!candidate.isCouponRedeemed())
                    unredeemed = candidate;
            }
            return unredeemed;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){

        }
        return null;
    }

}
