/*
 * Holds the color, content type, post id and title of one pager entry and lets Android pass it
 * between components as a Parcel. The Parcel constructor reads the four fields in the same order
 * writeToParcel writes them, so adding or moving a field means changing both together.
 */
package am730.legato.com.am730.module.NewsContent;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentPagerItem implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an item from the bytes written by writeToParcel;
     * newArray only allocates an empty array of the requested length.
     */
    public static final Parcelable.Creator<ContentPagerItem> CREATOR = new Parcelable.Creator<ContentPagerItem>() {
        @Override
        public ContentPagerItem createFromParcel(Parcel in) {
            return new ContentPagerItem(in);
        }

        @Override
        public ContentPagerItem[] newArray(int size) {
            return new ContentPagerItem[size];
        }
    };
    int color;
    int contentType;
    int postId;
    String title;

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {

        return color;
    }

    public int getContentType() {
        return contentType;
    }

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }
    public ContentPagerItem(int color, int contentType, int postId, String title) {
        this.color = color;
        this.contentType = contentType;
        this.postId = postId;
        this.title = title;
    }
    /**
     * Leaves color and contentType at 0 and title null, so callers using this form must set them
     * afterwards through the setters.
     */
    public ContentPagerItem(int postId) {

        this.postId = postId;
    }

    protected ContentPagerItem(Parcel in) {
        color = in.readInt();
        contentType = in.readInt();
        postId = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeInt(contentType);
        dest.writeInt(postId);
        dest.writeString(title);
    }
}
