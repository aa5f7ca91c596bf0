/*
 * Decides whether a Jetso list row or content page shows a round status badge, and inflates the
 * matching badge layout. The hasBadge methods answer whether any badge shows. The getBadge methods
 * pick one layout id from the item's played, redeemed, expiring and collected flags, checked in a
 * fixed priority order. inflateBadge then sizes the view to a square of the circle_badge_diameter
 * dimension and centres it vertically for a RelativeLayout parent.
 */
package am730.legato.com.am730.module.Jetso;

import am730.legato.com.am730.R;
import am730.legato.com.am730.myInterface.JetsoItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Badge {
    /**
     * On the all tab, coupons badge when collected or expiring soon, and games badge when played.
     * On other tabs, only expiring-soon or redeemed items badge, whatever their type. isAllTab is
     * a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public static boolean hasBadgeForList(JetsoItem item, Boolean isAllTab){
        boolean hasBadge = false;
        if (isAllTab) {
            if (item.isCoupon()) {
                if (item.isCouponCollected() || item.isCouponExpiringSoon())
                    hasBadge = true;
            } else if (item.isGame()) {
                if (item.isGamePlayed()){
                    hasBadge = true;
                }
            }
        } else {
            if (item.isCouponExpiringSoon() || item.isCouponRedeemed())
                hasBadge = true;
        }
        return hasBadge;
    }

    /**
     * Unlike the list rule, a coupon's collected badge needs the item's own isAllTab flag. A game
     * also badges when collected on the all tab, because Game reports its collected flag through
     * isCouponCollected.
     */
    public static boolean hasBadgeForContent(JetsoItem item){
        boolean hasBadge = false;
        if (item.isCoupon()) {
            if (item.isCouponExpiringSoon()
                    || (item.isCouponCollected() && item.isAllTab())
                    || item.isCouponRedeemed())
                hasBadge = true;
        } else if (item.isGame()) {
            if (item.isGamePlayed()
                    || (item.isCouponCollected() && item.isAllTab()))
                hasBadge = true;
        }
        return hasBadge;
    }

    /**
     * Chooses which badge to show, not whether one shows; that decision belongs to
     * hasBadgeForList. For example, a collected and redeemed coupon on the all tab badges because
     * it is collected, yet gets the redeemed layout, since redeemed is checked first.
     */
    public static LinearLayout getBadgeForList(JetsoItem item, Context mContext, boolean isAllTab){
        int badgeInId = getBadgeLayoutForList(item, isAllTab);
        return inflateBadge(badgeInId, mContext);
    }

    public static LinearLayout getBadgeForContent(JetsoItem item, Context mContext){
        int badgeInId = getBadgeLayoutForContent(item);
        return inflateBadge(badgeInId, mContext);
    }

    /**
     * The layout is inflated with no root, so any size on its root element is dropped and replaced
     * by the square params set below.
     */
    private static LinearLayout inflateBadge(int inId, Context mContext){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(inId, null);
        // The dimension is read in whole pixels and used for both width and height, which keeps
        // the badge circular.
        int diameter = mContext.getResources().getDimensionPixelSize(R.dimen.circle_badge_diameter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        diameter,
                        diameter));
        // CENTER_VERTICAL only takes effect when the badge is added to a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mLinearLayout.setLayoutParams(params);
        return mLinearLayout;
    }

    /**
     * Returns -1 when no flag matches. On the all tab the priority is played, then redeemed, then
     * expiring soon, then collected. Other tabs consider only redeemed, then expiring soon.
     */
    private static int getBadgeLayoutForList(JetsoItem item, Boolean isAllTab){
        int badgeInId = -1;
        if (isAllTab) {
            if (item.isGamePlayed())
                badgeInId = R.layout.coupon_circle_game_played;
            else if (item.isCouponRedeemed())
                badgeInId = R.layout.coupon_circle_redeemed;
            else if (item.isCouponExpiringSoon())
                badgeInId = R.layout.coupon_circle_expire_soon;
            else if (item.isCouponCollected())
                badgeInId = R.layout.coupon_circle_collected;
        } else {
            if (item.isCouponRedeemed())
                badgeInId = R.layout.coupon_circle_redeemed;
            else if (item.isCouponExpiringSoon())
                badgeInId = R.layout.coupon_circle_expire_soon;
        }
        return badgeInId;
    }

    /**
     * Uses the same priority as the all-tab list case, but the collected layout is chosen only
     * when the item's own isAllTab is true.
     */
    private static int getBadgeLayoutForContent(JetsoItem item){
        int badgeInId = -1;
        if (item.isGamePlayed())
            badgeInId = R.layout.coupon_circle_game_played;
        else if (item.isCouponRedeemed())
            badgeInId = R.layout.coupon_circle_redeemed;
        else if (item.isCouponExpiringSoon())
            badgeInId = R.layout.coupon_circle_expire_soon;
        else if (item.isCouponCollected() && item.isAllTab())
            badgeInId = R.layout.coupon_circle_collected;
        return badgeInId;
    }

}
