/*
 * A coupon entry in the Jetso feed that carries its collected, redeemed and expiring-soon flags, a
 * numeric coupon type and identifiers. Badge reads these flags to choose badges. Static helpers
 * classify any JetsoItem by its coupon type. The class is Parcelable, but only thumbnail, image,
 * the three status flags, couponType, the three ids and share_message survive a parcel round trip.
 * Every other field comes back null or false, and writeToParcel must keep the same order as the
 * Parcel constructor reads.
 */
package am730.legato.com.am730.module.Jetso;

import am730.legato.com.am730.module.Image;
import am730.legato.com.am730.myInterface.JetsoItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Coupon implements JetsoItem, Parcelable {
    private int thumbnail;
    private String image;
    private String name;
    private String desp;
    private String end_date;
    private String term;
    private boolean isCollected;
    private boolean isRedeemed;
    private boolean isExpiringSoon;
    private int couponType;
    private String barcode;
    private String coupon_id;
    private String device_id;
    private String local_id;
    private boolean isAllTab;
    private boolean isSlideToUse;
    private ArrayList<Image> images;
    private String media_type;
    private String video_id;
    private String start_date;
    private String share_message;

    public boolean isAllTab() {
        return isAllTab;
    }

    @Override
    public String getShareMessage() {
        return share_message;
    }

    /**
     * Works on any JetsoItem, so a Campaign or Game, whose coupon type is -1, is never a download
     * coupon.
     */
    public static boolean isDownloadCoupon(JetsoItem item) {
        return item.getCouponType() == 2;
    }

    /**
     * Type 3 marks the auto-feed coupon; like the other two helpers, it compares against the
     * item's getCouponType.
     */
    public static boolean isAutoFeedCoupon(JetsoItem item) {
        return item.getCouponType() == 3;
    }

    /**
     * Type 1 marks the campaign coupon; this is unrelated to the Campaign class, whose type is -1.
     */
    public static boolean isCampaignCoupon(JetsoItem item) {
        return item.getCouponType() == 1;
    }

    public Coupon(String local_id, String device_id, String coupon_id, String image, String barcode, String name, String desp,
                  String start_date, String end_date, String term, boolean isCollected, boolean isExpiringSoon, boolean isRedeemed,
                  boolean isSlideToUse, boolean isAllTab,int couponType, String media_type, ArrayList<Image> images, String video_id, String share_message) {
        this.local_id = local_id;
        this.device_id = device_id;
        this.coupon_id = coupon_id;
        this.name = name;
        this.desp = desp;
        this.image = image;
        this.barcode = barcode;
        this.start_date = start_date;
        this.end_date = end_date;
        this.term = term;
        this.isCollected = isCollected;
        this.isExpiringSoon = isExpiringSoon;
        this.isRedeemed = isRedeemed;
        this.couponType = couponType;
        this.isSlideToUse = isSlideToUse;
        this.isAllTab = isAllTab;
        this.images = images;
        this.media_type = media_type;
        this.video_id = video_id;
        this.share_message = share_message;
    }

    public boolean isSlideToUse() {
        return isSlideToUse;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean arrives as one
     * byte, and any nonzero byte means true. Fields not read here, such as name, dates, barcode,
     * isAllTab and isSlideToUse, stay at their defaults.
     */
    protected Coupon(Parcel in) {
        thumbnail = in.readInt();
        image = in.readString();
        isCollected = in.readByte() != 0;
        isRedeemed = in.readByte() != 0;
        isExpiringSoon = in.readByte() != 0;
        couponType = in.readInt();
        coupon_id = in.readString();
        device_id = in.readString();
        local_id = in.readString();
        share_message = in.readString();
    }

    /**
     * Used by the Android framework to rebuild Coupons from a Parcel. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public boolean isCampaign() {
        return false;
    }

    public boolean isCoupon() {
        return true;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public boolean isCouponCollected() {
        return isCollected;
    }

    public boolean isCouponExpiringSoon() {
        return this.isExpiringSoon;
    }

    public boolean isCouponRedeemed() {
        return this.isRedeemed;
    }

    public boolean isGamePlayed() {
        return false;
    }

    public boolean isGame() {
        return false;
    }

    /**
     * Writes the same field as setRedeemed.
     */
    public void setCouponRedeemed(boolean isRedeemed) {
        this.isRedeemed = isRedeemed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with Coupon(Parcel); adding, removing or moving a line
     * here without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(thumbnail);
        dest.writeString(image);
        dest.writeByte((byte) (isCollected ? 1 : 0));
        dest.writeByte((byte) (isRedeemed ? 1 : 0));
        dest.writeByte((byte) (isExpiringSoon ? 1 : 0));
        dest.writeInt(couponType);
        dest.writeString(coupon_id);
        dest.writeString(device_id);
        dest.writeString(local_id);
        dest.writeString(share_message);
    }

    // media_type is not parcelled, so it can be null here
    public boolean isSlider(){
        return media_type != null && media_type.equals("slider");
    }

    public boolean isVideo(){
        return media_type != null && (media_type.equals("video")||media_type.equals("youtube"));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Writes the same field as setAllTab.
     */
    public void setisAllTab(boolean isAllTab) {
        this.isAllTab = isAllTab;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setSlideToUse(boolean slideToUse) {
        isSlideToUse = slideToUse;
    }

    public void setRedeemed(boolean redeemed) {
        isRedeemed = redeemed;
    }

    public void setExpiringSoon(boolean expiringSoon) {
        isExpiringSoon = expiringSoon;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setAllTab(boolean allTab) {
        isAllTab = allTab;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
