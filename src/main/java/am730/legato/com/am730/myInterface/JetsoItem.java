/*
 * Read-only contract for a listing item: its image, thumbnail, share message, game and campaign
 * flags, and coupon type and states.
 */
package am730.legato.com.am730.myInterface;

public interface JetsoItem {

    String getImage();
    boolean isGame();
    boolean isGamePlayed();
    boolean isCampaign();
    boolean isCoupon();
    boolean isCouponCollected();
    boolean isCouponRedeemed();
    boolean isCouponExpiringSoon();
    int getCouponType();
    boolean isAllTab();
    String getShareMessage();
    int getThumbnail();
}
