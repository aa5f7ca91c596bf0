package am730.legato.com.am730.module.Jetso;

import am730.legato.com.am730.myInterface.JetsoItem;
import am730.legato.com.am730.utility.TimeUtility;

/**
 * A coupon, game or campaign row as read from the combined jetso query; jtype 1 is a coupon,
 * 2 a game (offer), 3 a campaign.
 */
public class Collected implements JetsoItem {
    /**
     * Any value other than 1, 2 or 3 makes all three type checks false.
     */
    private int jtype;
    private String local_id;
    private String id;
    private String image;
    private String start_date;
    private String end_date;
    /**
     * 11 means used: a redeemed coupon or a played game.
     */
    private int status;
    /**
     * 4 means the coupon has been collected.
     */
    private int downloaded;

    public Collected(int jtype, String local_id, String id, String image, String start_date, String end_date, int status, int downloaded) {
        this.jtype = jtype;
        this.local_id = local_id;
        this.id = id;
        this.image = image;
        this.start_date = start_date;
        this.end_date = end_date;
        this.status = status;
        this.downloaded = downloaded;
    }

    public String getId() {
        return id;
    }

    public String getLocal_id() {
        return local_id;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public boolean isCoupon() {
        return jtype == 1;
    }

    @Override
    public boolean isGame() {
        return jtype == 2;
    }

    @Override
    public boolean isCampaign() {
        return jtype == 3;
    }

    @Override
    public boolean isGamePlayed() {
        // A played game and a redeemed coupon share status 11 and are told apart only by jtype.
        return isGame() && status == 11;
    }

    @Override
    public boolean isCouponCollected() {
        // This is separate from the redeemed check, so a redeemed coupon can also report as
        // collected.
        return isCoupon() && downloaded == 4;
    }

    @Override
    public boolean isCouponRedeemed() {
        return isCoupon() && status == 11;
    }

    /**
     * True for a coupon whose end date lies within the last three days up to today.
     */
    @Override
    public boolean isCouponExpiringSoon() {
        return isCoupon() && TimeUtility.isExpiring(end_date);
    }

    /**
     * The query carries no coupon type, so this is always -1, the value for "no type".
     */
    @Override
    public int getCouponType() {
        return -1;
    }

    @Override
    public boolean isAllTab() {
        // A row from this query never belongs to the all tab.
        return false;
    }

    /**
     * The query carries no share message, so this is always empty.
     */
    @Override
    public String getShareMessage() {
        return "";
    }

    @Override
    public int getThumbnail() {
        // 0 is never a valid resource id, so there is no local thumbnail.
        return 0;
    }
}
