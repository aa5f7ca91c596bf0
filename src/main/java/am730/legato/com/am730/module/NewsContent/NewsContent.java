/*
 * Describes one element of a post, whose kind is named by the element_type string, together with
 * its text, image fields, ordering and section, and is passed between components as a Parcel. The
 * is* checks compare element_type against fixed strings, and getEnlargeableImagePath hands
 * image_name to the inherited EnlargeableImage contract. readFromParcel mirrors writeToParcel
 * field for field, so the two sequences must stay aligned.
 */
package am730.legato.com.am730.module.NewsContent;

import am730.legato.com.am730.myInterface.CloudFontImage;
import am730.legato.com.am730.myInterface.EnlargeableImage;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsContent extends EnlargeableImage implements Parcelable, CloudFontImage {
    public static final Parcelable.Creator<NewsContent> CREATOR = new Parcelable.Creator<NewsContent>() {
        @Override
        public NewsContent createFromParcel(Parcel in) {
            return new NewsContent(in);
        }

        @Override
        public NewsContent[] newArray(int size) {
            return new NewsContent[size];
        }
    };
    /**
     * type is the only field no constructor sets; it stays 0 until setType is called, yet it is
     * still parcelled.
     */
    int status;
    int type;
    String name;
    String content;
    String image_name;
    String element_type;
    String image_metadata;
    int section_id;
    int element_id;
    int order;
    int post_id;
    int image_id;

    public String getImage_metadata() {
        return image_metadata;
    }

    public int getElement_id() {
        return element_id;
    }

    public String getName() {
        return name;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getElement_type() {
        return element_type;
    }

    public String getContent() {
        return content;
    }

    public int getImage_id() {
        return image_id;
    }

    /**
     * Overrides an inherited declaration; getEnlargeableImagePath returns this same value.
     */
    @Override
    public String getImage_name() {
        return image_name;
    }

    public int getStatus() {
        return status;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Each is* check calls equals on element_type, so element_type must be non-null; an object
     * built with the single-String constructor leaves it null, and these checks then throw
     * NullPointerException.
     */
    public boolean isBody() {

        return element_type.equals("body");
    }

    public boolean isMedia() {

        return element_type.equals("media");
    }

    public boolean isSlider() {

        return element_type.equals("slider");
    }

    public boolean isGallery() {

        return element_type.equals("gallery");
    }

    public boolean isVideo() {

        return element_type.equals("video");
    }

    public boolean isYoutube() {

        return element_type.equals("youtube");
    }

    /**
     * Sets only content; every other reference field is null and every int is 0.
     */
    public NewsContent(String content) {
        this.content = content;
    }

    /**
     * Leaves type at 0; order, section_id and type can be changed afterwards through their
     * setters.
     */
    public NewsContent(int element_id, String name, int post_id, int section_id, String element_type, String content,
            int image_id, int order, String image_name, int status, String image_metadata) {
        this.element_id = element_id;
        this.name = name;
        this.post_id = post_id;
        this.section_id = section_id;
        this.element_type = element_type;
        this.content = content;
        this.image_id = image_id;
        this.order = order;
        this.image_name = image_name;
        this.status = status;
        this.image_metadata = image_metadata;
    }

    /**
     * Delegates to readFromParcel, which reads in the order writeToParcel writes, from
     * image_metadata first to type last.
     */
    protected NewsContent(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(image_metadata);
        out.writeInt(element_id);
        out.writeString(name);
        out.writeInt(post_id);
        out.writeInt(section_id);
        out.writeString(element_type);
        out.writeString(content);
        out.writeInt(image_id);
        out.writeInt(order);
        out.writeString(image_name);
        out.writeInt(status);
        out.writeInt(type);
    }

    private void readFromParcel(Parcel in) {
        image_metadata = in.readString();
        element_id = in.readInt();
        name = in.readString();
        post_id = in.readInt();
        section_id = in.readInt();
        element_type = in.readString();
        content = in.readString();
        image_id = in.readInt();
        order = in.readInt();
        image_name = in.readString();
        status = in.readInt();
        type = in.readInt();
    }

    /**
     * Returns the same value as getImage_name, so enlarging a content element uses its image_name.
     */
    @Override
    public String getEnlargeableImagePath() {
        return getImage_name();
    }
}
