/*
 * Interface for objects that expose an image name as a String.
 */
package am730.legato.com.am730.myInterface;

public interface CloudFontImage {
    String getImage_name();
}
