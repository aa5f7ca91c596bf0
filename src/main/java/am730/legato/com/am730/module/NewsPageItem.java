/*
 * Holds the six values of one news category page and lets Android copy the object through a
 * Parcel, for example inside an Intent or Bundle. writeToParcel flattens the fields, and CREATOR
 * rebuilds a new object from them through the Parcel constructor. Apart from that constructor, the
 * fields are only set once, by the public constructor.
 */
package am730.legato.com.am730.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news category page as handed to the category and video-channel screens: colour, title,
 * category id, banner image and description.
 */
public class NewsPageItem implements Parcelable {
    private String color;
    private int type;
    private String title;
    private String category_id;
    private String banner_image_name;
    private String description;

    public NewsPageItem(String color, int type, String title, String category_id, String banner_image_name, String description) {
        this.color = color;
        this.type = type;
        this.title = title;
        this.category_id = category_id;
        this.banner_image_name = banner_image_name;
        this.description = description;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NewsPageItem(Parcel in) {
        color = in.readString();
        type = in.readInt();
        title = in.readString();
        category_id = in.readString();
        banner_image_name = in.readString();
        description = in.readString();
    }

    /**
     * Android looks this public static field up by name when unparcelling; newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<NewsPageItem> CREATOR = new Creator<NewsPageItem>() {
        @Override
        public NewsPageItem createFromParcel(Parcel in) {
            return new NewsPageItem(in);
        }

        @Override
        public NewsPageItem[] newArray(int size) {
            return new NewsPageItem[size];
        }
    };

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getBanner_image_name() {
        return banner_image_name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores bare values in sequence with no names, so this order must match the
        // Parcel constructor exactly. Moving type, the one int, would make every later readString
        // pick up the wrong value.
        dest.writeString(color);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(category_id);
        dest.writeString(banner_image_name);
        dest.writeString(description);
    }
}
