/*
 * Parcelable abstract base whose subclasses each supply an image path string.
 */
package am730.legato.com.am730.myInterface;

import android.os.Parcelable;

public abstract class EnlargeableImage implements Parcelable {
    public abstract String getEnlargeableImagePath();
}
