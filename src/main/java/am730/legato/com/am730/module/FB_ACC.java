/*
 * Holds four Facebook profile strings that cannot be changed after construction and can be passed
 * in a Bundle or Intent as a Parcelable.
 */
package am730.legato.com.am730.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Facebook profile fields posted to the registration page: user id, name, email and picture URL.
 */
public class FB_ACC implements Parcelable {
    private String fb_uid;
    private String fb_name;
    private String fb_email;
    private String fb_profilePic;

    public FB_ACC(String fb_uid, String fb_name, String fb_email, String fb_profilePic) {
        this.fb_uid = fb_uid;
        this.fb_name = fb_name;
        this.fb_email = fb_email;
        this.fb_profilePic = fb_profilePic;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected FB_ACC(Parcel in) {
        fb_uid = in.readString();
        fb_name = in.readString();
        fb_email = in.readString();
        fb_profilePic = in.readString();
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild the object from a parcel;
     * newArray builds typed arrays of it.
     */
    public static final Creator<FB_ACC> CREATOR = new Creator<FB_ACC>() {
        @Override
        public FB_ACC createFromParcel(Parcel in) {
            return new FB_ACC(in);
        }

        @Override
        public FB_ACC[] newArray(int size) {
            return new FB_ACC[size];
        }
    };

    public String getFb_uid() {
        return fb_uid;
    }

    public String getFb_name() {
        return fb_name;
    }

    public String getFb_email() {
        return fb_email;
    }

    public String getFb_profilePic() {
        return fb_profilePic;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a field here needs the same change in the Parcel
        // constructor, or the fields are read back shifted. writeString also carries null values
        // through.
        dest.writeString(fb_uid);
        dest.writeString(fb_name);
        dest.writeString(fb_email);
        dest.writeString(fb_profilePic);
    }
}
