/*
 * A campaign entry in the Jetso feed, holding text, dates, images and media details passed in
 * through the constructor. It takes part in the JetsoItem checks as a campaign that is never a
 * coupon or a game. Its coupon and game queries return false, and its coupon type is -1. Badge
 * therefore never chooses a layout for it, and Coupon's static type helpers all return false for
 * it.
 */
package am730.legato.com.am730.module.Jetso;

import am730.legato.com.am730.module.Image;
import am730.legato.com.am730.myInterface.JetsoItem;

import java.util.ArrayList;

public class Campaign implements JetsoItem{
    /**
     * Not assigned anywhere in this class, so getThumbnail returns 0.
     */
    private int thumbnail;
    private String campaign_id;
    private String image;
    private String end_date;
    private String name;
    private String desp;
    private String term;
    private boolean isAllTab;
    private String media_type;
    private String video_id;
    private ArrayList<Image> images;
    private String share_message;

    public String getCampaign_id() {
        return campaign_id;
    }


    /**
     * The images list is stored as given, so the caller and this object share the same list.
     */
    public Campaign(String campaign_id, String image, String name, String desp, String end_date, String term, boolean isAllTab, String media_type, ArrayList<Image> images, String video_id, String share_message) {
        this.campaign_id = campaign_id;
        this.image = image;
        this.name = name;
        this.desp = desp;
        this.end_date = end_date;
        this.term = term;
        this.isAllTab = isAllTab;
        this.images = images;
        this.media_type = media_type;
        this.video_id = video_id;
        this.share_message = share_message;
    }

    public boolean isAllTab() {
        return isAllTab;
    }

    @Override
    public String getShareMessage() {
        return share_message;
    }

    @Override
    public int getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    /**
     * A null media_type makes equals throw, and the catch turns that into false instead of a
     * crash.
     */
    public boolean isSlider(){
        boolean result;
        try {
            result = media_type.equals("slider");
        }catch (NullPointerException e)
        {
            result=false;
        }
        return result;
    }

    public boolean isVideo(){
        boolean result;
        try {
            // Both "video" and "youtube" count as video media. A null media_type yields false
            // through the catch below.
            result = media_type.equals("video")||media_type.equals("youtube");
        }catch (NullPointerException e)
        {
            result=false;
        }
        return result;
    }

    public boolean isCampaign() {
        return true;
    }

    public boolean isCoupon() {
        return false;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public boolean isCouponCollected() {
        return false;
    }

    public boolean isCouponExpiringSoon() {
        return false;
    }

    public boolean isCouponRedeemed() {
        return false;
    }

    public boolean isGame() {
        return false;
    }

    public boolean isGamePlayed() {
        return false;
    }

    /**
     * -1 matches none of the type codes 1, 2 or 3 tested by Coupon's static helpers.
     */
    public int getCouponType(){
        return -1;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
