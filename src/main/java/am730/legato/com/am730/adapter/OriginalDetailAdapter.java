/*
 * Builds one ImageView page per OriginalItem for a ViewPager, preferring a file on the device over
 * the image host. The page view serves as its own key for isViewFromObject, and destroyItem
 * removes it from the container.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.myInterface.ViewPagerSwipe;
import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The pages of one e-paper issue. A page comes from the downloaded file
 * <filesDir>/<folder>/<index> when it is there, otherwise from the image host.
 */
public class OriginalDetailAdapter extends PagerAdapter {

    Context context;
    ArrayList<OriginalItem> pages;
    int id;
    String foldername;
    ViewPagerSwipe viewPagerSwipe;

    public OriginalDetailAdapter(Context context, ArrayList<OriginalItem> pages, int id, String foldername, ViewPagerSwipe viewPagerSwipe) {
        this.context = context;
        this.pages = pages;
        this.id = id;
        this.foldername = foldername;
        this.viewPagerSwipe = viewPagerSwipe;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The root of original_detail_page must be an ImageView, or this cast throws.
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(R.layout.original_detail_page, container, false);
        // Files are named by page position alone with no extension: page 3 of folder X is
        // <filesDir>/X/3. The folder must therefore hold one file per index, in the same order as
        // pages.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + foldername + "/" + position);
        // Both branches show paper_540x720 while loading, so a page read from disk and one fetched
        // from the host look the same until the image arrives.
        if (file.exists()) {
            Glide.with(context).load(file).placeholder(R.drawable.paper_540x720).into(page);
        } else {
            ImageUtil.loadCloudFontImage(context, pages.get(position).getImage(), page, R.drawable.paper_540x720);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
