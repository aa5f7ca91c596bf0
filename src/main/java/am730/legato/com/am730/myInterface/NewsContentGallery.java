/*
 * Gallery control: scroll to a position, collapse, expand, and report the height above it.
 */
package am730.legato.com.am730.myInterface;

public interface NewsContentGallery {
    void scrollTo(int galleryPosition);
    void collaspeGallery();
    void expandGallery();
    int getAboveGalleryHeight();
}
