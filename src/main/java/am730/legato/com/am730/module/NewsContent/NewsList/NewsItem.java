/*
 * Models one entry of a news list: either a post, whose kind is chosen by post_type (100, 200 or
 * 300), or an advertising slot marked by adv, dfp or an AdObject. The many constructors fill
 * different subsets of fields, leaving unset ints at their declared defaults, and the boolean
 * helpers derive display decisions from advertorial, adv and video_adv. The item travels between
 * components as a Parcel; the Parcel constructor must read exactly the sequence writeToParcel
 * writes, and columnist, adobject, advIdPosition and cache_number are not carried across.
 */
package am730.legato.com.am730.module.NewsContent.NewsList;

import am730.legato.com.am730.module.Columnist;
import am730.legato.com.am730.myInterface.NewsListItem;
import am730.legato.com.am730.utility.AdObject;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewsItem implements Parcelable, NewsListItem {

    /**
     * String codes for the platform field, which is stored and parcelled as a String, not an int.
     */
    public static final String PLATFORM_0_DISPLAY = "0";
    public static final String PLATFORM_1_DISPLAY = "1";
    public static final String PLATFORM_2_DISPLAY = "2";
    public static final String PLATFORM_3_GONE = "3";
    public static final String PLATFORM_4_MOBILE_SHARE_LINK = "4";
    public static final String PLATFORM_5_MOBILE_SHARE_LINK = "5";

    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
    /**
     * Ints not passed to a constructor keep Constant.NONE, which the advertorial checks below
     * treat as a distinct case.
     */
    int post_id = Constant.NONE;
    int cat_id = Constant.NONE;
    int columnist_id = Constant.NONE;
    int post_type = Constant.NONE;
    int advertorial = Constant.NONE;
    /**
     * Defaults to 2, so vastEnabled is true unless a constructor or setter supplies 0.
     */
    int video_adv = 2;
    /**
     * Index supplied with an AdObject; it is not written to the Parcel, so a rebuilt item has 0.
     */
    int advIdPosition;

    String name;
    String thumbnail_image_name;
    String publish_date;
    String color;
    String video_length;
    String columnistName;
    String columnistDescription;
    String columnistIcon;
    String sharelink;
    String platform;
    String mobile_share_link;
    String payment;

    String catName;
    ArrayList<String> hashTags;
    String full_title;

    /**
     * Set only through setColumnist and not parcelled, so it is null after a Parcel round trip.
     */
    Columnist columnist;

    //    廣告
    String adv;
    String dfp;
    String advertorial_text;

    //    Video
    String video_thumbnail;
    /**
     * Not parcelled; isAdv counts it, so an item made from an AdObject alone stops reporting isAdv
     * once rebuilt from a Parcel.
     */
    AdObject adobject;

    /**
     * Sets the basic post fields and hash tags; advertorial stays Constant.NONE and video_adv
     * stays 2.
     */
    public NewsItem(int post_id, int cat_id, int columnist_id, int post_type, String name, String thumbnail_image_name,
            String publish_date,
            String color, String full_title, String catName, ArrayList<String> hashTags) {
        this.post_id = post_id;
        this.cat_id = cat_id;
        this.columnist_id = columnist_id;
        this.post_type = post_type;
        this.name = name;
        this.thumbnail_image_name = thumbnail_image_name;
        this.publish_date = publish_date;
        this.color = color;
        this.full_title = full_title;
        this.catName = catName;
        this.hashTags = hashTags;
    }

    /**
     * Additionally sets sharing, advertorial, columnist and video fields; columnistDescription and
     * ga_category still come only from setters.
     */
    public NewsItem(int post_id, int cat_id, int columnist_id, int post_type, String name, String thumbnail_image_name,
            String publish_date,
            String color, String full_title, String catName, ArrayList<String> hashTags, String video_length,
            String sharelink, int advertorial, String columnistName, String columnistIcon, int video_adv, String advertorial_text, String video_thumbnail, String platform, String mobile_share_link, String payment) {
        this.post_id = post_id;
        this.cat_id = cat_id;
        this.columnist_id = columnist_id;
        this.post_type = post_type;
        this.name = name;
        this.thumbnail_image_name = thumbnail_image_name;
        this.publish_date = publish_date;
        this.color = color;
        this.full_title = full_title;
        this.catName = catName;
        this.hashTags = hashTags;
        this.video_length = video_length;
        this.sharelink = sharelink;
        this.advertorial = advertorial;
        this.columnistName = columnistName;
        this.columnistIcon = columnistIcon;
        this.video_adv = video_adv;
        this.advertorial_text = advertorial_text;
        this.video_thumbnail = video_thumbnail;
        this.platform = platform;
        this.mobile_share_link = mobile_share_link;
        this.payment = payment;
    }


    /**
     * Keeps name, thumbnail and the other strings null; only identity, category, type and color
     * are set.
     */
    public NewsItem(int post_id, int cat_id, int post_type, String color) {
        this.post_id = post_id;
        this.cat_id = cat_id;
        this.post_type = post_type;
        this.color = color;
    }

    /**
     * Forces post_type to 300, the value isVideo tests, while columnist_id and advertorial stay at
     * Constant.NONE.
     */
    public NewsItem(int post_id, String name, int cat_id, String video_length, String thumbnail_image_name, String color) {
        this.post_id = post_id;
        this.name = name;
        this.cat_id = cat_id;
        this.video_length = video_length;
        this.thumbnail_image_name = thumbnail_image_name;
        this.post_type = 300;
        this.color = color;
    }

    public NewsItem(int post_id, String catName, String name, String thumbnail_image_name, String columnistName, String color, int post_type, int columnist_id,
            int cat_id, String video_length, int advertorial) {
        this.post_id = post_id;
        this.catName = catName;
        this.name = name;
        this.thumbnail_image_name = thumbnail_image_name;
        this.columnistName = columnistName;
        this.color = color;
        //        資訊類型
        this.post_type = post_type;
        this.columnist_id = columnist_id;
        this.cat_id = cat_id;
        this.video_length = video_length;
        this.advertorial = advertorial;
    }

    /**
     * post_type, columnist_id and advertorial remain Constant.NONE here; only cat_id is derived
     * from text.
     */
    public NewsItem(int post_id, String name, String catName, String columnistName, String thumbnail_image_name, String color, String catIdString, String video_length) {

        this.post_id = post_id;
        this.name = name;
        this.catName = catName;
        this.columnistName = columnistName;
        this.thumbnail_image_name = thumbnail_image_name;
        this.color = color;
        this.video_length = video_length;
        // unparsable category id falls back to NONE
        try
        {
            // For example "12" gives 12, while "abc", "" or null make Integer.valueOf throw
            // NumberFormatException, which the catch handles.
            cat_id = Integer.valueOf(catIdString);
        } catch (Exception e) {
            cat_id = Constant.NONE;
        }

    }

    public NewsItem(int post_id, int post_type) {
        this.post_id = post_id;
        this.post_type = post_type;
    }

    public NewsItem(int post_id) {

        this.post_id = post_id;
    }

    /**
     * True when adv holds any string other than "0": adv "3" gives true, "0" or null give false.
     */
    public boolean isPixel() {

        return adv != null && !adv.equals("0");

    }

    public boolean vastEnabled() {
        return video_adv != 0;
    }

    /**
     * Reads in writeToParcel's order; ga_category sits between sharelink and advertorial, so its
     * late field declaration does not change the sequence.
     */
    protected NewsItem(Parcel in) {
        post_id = in.readInt();
        cat_id = in.readInt();
        columnist_id = in.readInt();
        post_type = in.readInt();
        name = in.readString();
        thumbnail_image_name = in.readString();
        publish_date = in.readString();
        color = in.readString();
        video_length = in.readString();

        columnistName = in.readString();
        columnistDescription = in.readString();
        columnistIcon = in.readString();
        sharelink = in.readString();

        ga_category = in.readString();
        advertorial = in.readInt();
        dfp = in.readString();
        advertorial_text = in.readString();
        video_thumbnail = in.readString();
        video_adv = in.readInt();
        adv = in.readString();
        platform = in.readString();
        mobile_share_link = in.readString();
        payment = in.readString();
        full_title = in.readString();
        hashTags = in.createStringArrayList();
        catName = in.readString();
    }

    /**
     * Builds an advertising slot: isAdv becomes true as soon as adv is non-null, and post_id and
     * the other ints stay at Constant.NONE.
     */
    public NewsItem(String adv, String dfp) {
        this.adv = adv;
        this.dfp = dfp;
        advIdPosition = 0;

    }

    /**
     * True for every advertorial value except 1 and 2.
     */
    public boolean hasBottomAdv() {

        return advertorial != 2 && advertorial != 1;
    }

    /**
     * Pairs with hasBottomAdv: advertorial 1 gives a time stamp but no bottom advert, 2 gives
     * neither, and any other value, such as 0, gives a bottom advert without a time stamp unless
     * it equals Constant.NONE.
     */
    public boolean showTimeStamp() {

        return advertorial == Constant.NONE|| advertorial == 1;
    }

    /**
     * Marks an advertising slot through adobject rather than adv; advIdPosition records the
     * supplied index.
     */
    public NewsItem(AdObject adObject, int advIdPosition) {
        this.adobject = adObject;
        this.advIdPosition = advIdPosition;
    }

    public void setColumnist(Columnist columnist) {
        this.columnist = columnist;
    }

    public Columnist getColumnist() {
        return columnist;
    }

    public void setGa_category(String ga_category) {
        this.ga_category = ga_category;
    }

    /**
     * Falls back to "Others" when no category was set, including after a Parcel round trip of an
     * item that never had one.
     */
    public String getGa_category() {
        if (ga_category == null) {
            return "Others";
        }
        return ga_category;
    }

    String ga_category;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read by the Parcel constructor; insert new fields at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(post_id);
        dest.writeInt(cat_id);
        dest.writeInt(columnist_id);
        dest.writeInt(post_type);
        dest.writeString(name);
        dest.writeString(thumbnail_image_name);
        dest.writeString(publish_date);
        dest.writeString(color);
        dest.writeString(video_length);

        dest.writeString(columnistName);
        dest.writeString(columnistDescription);
        dest.writeString(columnistIcon);
        dest.writeString(sharelink);
        dest.writeString(ga_category);
        dest.writeInt(advertorial);
        dest.writeString(dfp);
        dest.writeString(advertorial_text);
        dest.writeString(video_thumbnail);
        dest.writeInt(video_adv);
        dest.writeString(adv);
        dest.writeString(platform);
        dest.writeString(mobile_share_link);
        dest.writeString(payment);
        dest.writeString(full_title);
        // Pairs with createStringArrayList on the reading side; a null hashTags list is written as
        // null and read back as null.
        dest.writeStringList(hashTags);
        dest.writeString(catName);

    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this item.
     */
    public void setHashTags(ArrayList<String> hashTags) {
        this.hashTags = hashTags;
    }

    public void setColumnistName(String columnistName) {
        this.columnistName = columnistName;
    }

    public void setColumnistDescription(String columnistDescription) {
        this.columnistDescription = columnistDescription;
    }

    public void setColumnistIcon(String columnistIcon) {
        this.columnistIcon = columnistIcon;
    }

    public String getColumnistName() {
        return columnistName;
    }

    public String getColumnistDescription() {
        return columnistDescription;
    }

    public String getColumnistIcon() {
        return columnistIcon;
    }

    public void setFull_title(String full_title) {
        this.full_title = full_title;
    }

    public String getFull_title() {
        return full_title;
    }

    public ArrayList<String> getHashTags() {
        return hashTags;
    }

    public String getCatName() {
        return catName;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getColumnist_id() {
        return columnist_id;
    }

    public void setColumnist_id(int columnist_id) {
        this.columnist_id = columnist_id;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail_image_name() {
        return thumbnail_image_name;
    }

    public void setThumbnail_image_name(String thumbnail_image_name) {
        this.thumbnail_image_name = thumbnail_image_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    /**
     * Implements the interface setter; giving adv any non-null value makes isAdv true.
     */
    @Override
    public void setAdv(String adv) {
        this.adv = adv;
    }

    @Override
    public String getAdv() {
        return adv;
    }

    public String getDfp() {
        return dfp;
    }

    /**
     * True for either kind of advertising slot, the adv/dfp form or the AdObject form, regardless
     * of post_type.
     */
    @Override
    public boolean isAdv() {
        return adv != null || adobject != null;
    }

    /**
     * isNews, isColumn and isVideo test post_type for 100, 200 and 300; getContentType exposes the
     * same raw code.
     */
    public boolean isNews() {
        return post_type == 100;
    }

    public boolean isColumn() {
        return post_type == 200;
    }

    public boolean isVideo() {

        return post_type == 300;

    }

    public int getContentType() {
        return post_type;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    /**
     * Returns a fixed label in place of advertorial_text when Util.isEmptyString reports it empty,
     * so callers need not handle a missing text themselves.
     */
    public String getAdvertorial_text() {

        if(Util.isEmptyString(advertorial_text)){return "客戶提供";}

        return advertorial_text;
    }

    public void setAdvertorial_text(String advertorial_text) {
        this.advertorial_text = advertorial_text;
    }

    public int getAdvertorial() {
        return advertorial;
    }

    public void setAdvertorial(int advertorial) {
        this.advertorial = advertorial;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMobile_share_link() {
        return mobile_share_link;
    }

    public void setMobile_share_link(String mobile_share_link) {
        this.mobile_share_link = mobile_share_link;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public AdObject getAdobject() {
        return adobject;
    }

    public void setAdobject(AdObject adobject) {
        this.adobject = adobject;
    }

    /**
     * Not parcelled, so it is null on an item rebuilt from a Parcel.
     */
    String cache_number;

    public String getCache_number() {
        return cache_number;
    }

    public void setCache_number(String cache_number) {
        this.cache_number = cache_number;
    }

    public int getAdvIdPosition() {
        return advIdPosition;
    }

    public void setAdvIdPosition(int advIdPosition) {
        this.advIdPosition = advIdPosition;
    }
}
