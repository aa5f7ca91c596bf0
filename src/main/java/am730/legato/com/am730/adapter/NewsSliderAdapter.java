/*
 * Supplies a ViewPager with one ImageView per CloudFontImage, built in code rather than inflated.
 * instantiateItem adds the view to the container and returns it as its own key, and destroyItem
 * removes it.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.myInterface.CloudFontImage;
import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One page per image of a slider. Jetso images come in the 4:3 size; story images as they are.
 */
public class NewsSliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * The wildcard lets callers pass a list of any CloudFontImage subtype; only getImage_name is
     * read.
     */
    private ArrayList<? extends CloudFontImage> images;
    private boolean isJetso;

    public NewsSliderAdapter(Context context, ArrayList<? extends CloudFontImage> images, boolean isJetso) {
        this.context = context;
        this.images = images;
        this.isJetso = isJetso;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        // CENTER_CROP fills the whole page and trims whatever overflows its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Jetso images go through the 4:3 loader; every other image goes through the plain
        // image-host loader.
        if (isJetso)
            ImageUtil.load_4_3_Image(context, images.get(position).getImage_name(), iv);
        else
            ImageUtil.loadCloudFontImage(context, images.get(position).getImage_name(), iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
