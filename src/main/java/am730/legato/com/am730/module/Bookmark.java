/*
 * Holds one saved post's fields as plain strings and ints with no parsing, behind getters and, for
 * every field but advertorial, setters.
 */
package am730.legato.com.am730.module;

public class Bookmark {
    String post_id;
    String name;
    String full_title;
    String post_type;
    /**
     * page and status are stored as given; no range is checked here.
     */
    int page;
    String category_id;
    /**
     * columnust_id is spelled this way in the field, the constructor parameter, the getter and the
     * setter alike, so a rename must touch all four.
     */
    String columnust_id;
    String hashtag;
    String thumbnail_image_name;
    /**
     * landing_pinned and pinned_order are not constructor parameters, so they stay 0 until their
     * setters are called.
     */
    int landing_pinned;
    int pinned_order;
    /**
     * Both dates are kept as whatever strings the caller supplied; nothing here parses or compares
     * them.
     */
    String publish_date;
    String expiry_date;
    int status;
    String permalink;
    String video_length;
    /**
     * color is not a constructor parameter either; it stays null until setColor.
     */
    String color;
    /**
     * advertorial has no setter, so only the full constructor can give it a value.
     */
    String advertorial;

    /**
     * Leaves every string null and every int 0; callers then fill fields through setters, except
     * advertorial, which stays null.
     */
    public Bookmark(){}

    /**
     * Stores each argument as passed, with no null or range checks.
     */
    public Bookmark(String post_id, String name, String full_title, String post_type, int page, String category_id, String columnust_id, String hashtag, String thumbnail_image_name, String publish_date, String expiry_date, int status, String permalink, String video_length, String advertorial) {
        this.post_id = post_id;
        this.name = name;
        this.full_title = full_title;
        this.post_type = post_type;
        this.page = page;
        this.category_id = category_id;
        this.columnust_id = columnust_id;
        this.hashtag = hashtag;
        this.thumbnail_image_name = thumbnail_image_name;
        this.publish_date = publish_date;
        this.expiry_date = expiry_date;
        this.status = status;
        this.permalink = permalink;
        this.video_length = video_length;
        this.advertorial = advertorial;
    }

    /**
     * Returns null for any bookmark made with the no-argument constructor.
     */
    public String getAdvertorial() {
        return advertorial;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_title() {
        return full_title;
    }

    public void setFull_title(String full_title) {
        this.full_title = full_title;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getColumnust_id() {
        return columnust_id;
    }

    public void setColumnust_id(String columnust_id) {
        this.columnust_id = columnust_id;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getThumbnail_image_name() {
        return thumbnail_image_name;
    }

    public void setThumbnail_image_name(String thumbnail_image_name) {
        this.thumbnail_image_name = thumbnail_image_name;
    }

    public int getLanding_pinned() {
        return landing_pinned;
    }

    public void setLanding_pinned(int landing_pinned) {
        this.landing_pinned = landing_pinned;
    }

    public int getPinned_order() {
        return pinned_order;
    }

    public void setPinned_order(int pinned_order) {
        this.pinned_order = pinned_order;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getColor() {
        return color;
    }

    /**
     * The only way to give a bookmark a color, since neither constructor takes one.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
