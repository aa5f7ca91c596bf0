/*
 * Holds an int image value with a caption and extends EnlargeableImage. The Parcel constructor
 * reads nothing and writeToParcel writes nothing, so an instance rebuilt from a Parcel has image 0
 * and a null caption.
 */
package am730.legato.com.am730.module.NewsContent;

import am730.legato.com.am730.myInterface.EnlargeableImage;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsImage extends EnlargeableImage {
    public static final Parcelable.Creator<NewsImage> CREATOR = new Parcelable.Creator<NewsImage>() {
        @Override
        public NewsImage createFromParcel(Parcel in) {
            return new NewsImage(in);
        }

        @Override
        public NewsImage[] newArray(int size) {
            return new NewsImage[size];
        }
    };
    private int image;
    private String caption;

    public String getCaption() {
        return caption;
    }

    /**
     * caption starts empty and has no setter, so instances built here always report an empty
     * caption.
     */
    public NewsImage(int image) {

        this.image = image;
        caption = "";
    }

    protected NewsImage(Parcel in) {
    }

    public int getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public String getEnlargeableImagePath() {
        return null;
    }
}
