/*
 * A quiz game entry in the Jetso feed, holding its question, answer options, whether it is
 * multiple choice, and whether it was played or collected. As a JetsoItem it is never a coupon.
 * Still, it exposes its collected flag through isCouponCollected, so Badge can show a collected
 * badge for it on the all tab. Parcelling keeps only thumbnail, image and the played flag;
 * everything else is lost across a parcel round trip.
 */
package am730.legato.com.am730.module.Jetso;

import am730.legato.com.am730.module.Image;
import am730.legato.com.am730.myInterface.JetsoItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Game implements JetsoItem, Parcelable {

    /**
     * Not assigned by the main constructor; only the Parcel constructor and a default of 0 set it.
     */
    private int thumbnail;

    private String image;
    private String name;
    private String desp;
    private String term;
    private String expdate;
    private String question;
    private ArrayList<String> ans;
    private boolean isGamePlayed;
    private boolean isMC;
    private boolean isAllTab;
    private String media_type;
    private String video_id;
    private int game_id;
    private ArrayList<Image> images;
    private String share_message;
    /**
     * Held as a String rather than a boolean and passed through unchanged.
     */
    private String isMemberLimited;

    /**
     * String constants "1" and "0"; no code here reads them.
     */
    public final static String NORMAL_FLOW = "1";
    public final static String NEW_FLOW = "0";

    public boolean isAllTab() {
        return isAllTab;
    }

    @Override
    public String getShareMessage() {
        return share_message;
    }

    /**
     * Reported through isCouponCollected, which Badge checks together with isAllTab for games.
     */
    private boolean isCollected;

    public Game(int game_id, String image, String name, String desp, String expdate, String question, String term, boolean isGamePlayed, boolean isMC, boolean isAllTab,boolean isCollected, ArrayList<String> ans, String media_type, ArrayList<Image> images, String video_id, String share_message, String isMemberLimited) {
        this.game_id = game_id;
        this.image = image;
        this.name = name;
        this.desp = desp;
        this.expdate = expdate;
        this.question = question;
        this.term = term;
        this.isGamePlayed = isGamePlayed;
        this.isMC = isMC;
        this.isAllTab = isAllTab;
        this.isCollected = isCollected;
        this.ans = ans;
        this.images = images;
        this.media_type = media_type;
        this.video_id = video_id;
        this.share_message = share_message;
        this.isMemberLimited = isMemberLimited;
    }

    public void setGamePlayed(boolean gamePlayed) {
        isGamePlayed = gamePlayed;
    }

    public boolean isMC() {
        return isMC;
    }

    /**
     * Must read in the same order as writeToParcel: an int, a string, then one byte where nonzero
     * means played.
     */
    protected Game(Parcel in) {
        thumbnail = in.readInt();
        image = in.readString();
        isGamePlayed = in.readByte() != 0;
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    public int getThumbnail() {
        return thumbnail;
    }

    public boolean isCampaign() {
        return false;
    }

    public boolean isCoupon() {
        return false;
    }

    public String getImage() {
        return image;
    }

    /**
     * -1 keeps games out of all three Coupon type helpers.
     */
    public int getCouponType() {
        return -1;
    }

    public boolean isCouponCollected() {
        return isCollected;
    }

    public boolean isCouponExpiringSoon() {
        return false;
    }

    public boolean isCouponRedeemed() {
        return false;
    }

    public boolean isGamePlayed() {
        return isGamePlayed;
    }

    public boolean isGame() {
        return true;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with Game(Parcel), which expects thumbnail, image, then the played
     * byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(thumbnail);
        dest.writeString(image);
        dest.writeByte((byte) (isGamePlayed ? 1 : 0));
    }

    public boolean isSlider(){
        return media_type != null && media_type.equals("slider");
    }

    public boolean isVideo(){
        return media_type != null && (media_type.equals("video") || media_type.equals("youtube"));
    }

    public void setisAllTab(boolean isAllTab) {
        this.isAllTab = isAllTab;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<String> getAns() {
        return ans;
    }

    public void setAns(ArrayList<String> ans) {
        this.ans = ans;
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

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Returns the same field as getShareMessage.
     */
    public String getShare_message() {
        return share_message;
    }

    public void setShare_message(String share_message) {
        this.share_message = share_message;
    }

    public String getIsMemberLimited() {
        return isMemberLimited;
    }

    public void setIsMemberLimited(String isMemberLimited) {
        this.isMemberLimited = isMemberLimited;
    }
}
