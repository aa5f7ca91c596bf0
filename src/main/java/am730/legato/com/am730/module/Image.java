/*
 * Wraps one image path so it can be passed as a CloudFontImage; getImage_name hands the path back
 * unchanged.
 */
package am730.legato.com.am730.module;

import am730.legato.com.am730.myInterface.CloudFontImage;

public class Image implements CloudFontImage {
    String imagePath;

    public Image(String imagePath){
        this.imagePath = imagePath;
    }

    @Override
    public String getImage_name() {
        return this.imagePath;
    }
}
