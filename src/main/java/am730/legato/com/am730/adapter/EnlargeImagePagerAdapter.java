/*
 * Builds one page per EnlargeableImage for a ViewPager. instantiateItem inflates
 * enlarge_image_page, loads the image path into it, and attaches a gesture detector that reports
 * zoom changes to the ViewPagerSwipe callback. destroyItem removes the page view, which is also
 * its own key object.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.myInterface.EnlargeableImage;
import am730.legato.com.am730.myInterface.ViewPagerSwipe;
import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One full-screen page per image. A double tap zooms the page in (swiping off) and another double
 * tap zooms it back out (swiping on).
 */
public class EnlargeImagePagerAdapter extends PagerAdapter {
    /**
     * Scale set on both axes when zoomed in; 1 means normal size.
     */
    private static final float ZOOM = 2f;

    private Context context;
    private ArrayList<EnlargeableImage> images;
    private ViewPagerSwipe swipe;

    public EnlargeImagePagerAdapter(Context context, ArrayList<EnlargeableImage> images, ViewPagerSwipe swipe) {
        this.context = context;
        this.images = images;
        this.swipe = swipe;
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
        View page = LayoutInflater.from(context).inflate(R.layout.enlarge_image_page, container, false);
        final ImageView image = page.findViewById(R.id.enlarge_image);
        ImageUtil.loadCloudFontImage(context, images.get(position).getEnlargeableImagePath(), image);
        final GestureDetector zoom = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector only goes on to report the later events of a gesture when onDown
                // returns true, so without this onDoubleTap would never fire.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The current scale picks the direction: at exactly 1 the image goes to ZOOM and
                // swiping is turned off, and at any other scale it goes back to 1 and swiping is
                // turned on again.
                boolean zoomIn = image.getScaleX() == 1f;
                image.setScaleX(zoomIn ? ZOOM : 1f);
                image.setScaleY(zoomIn ? ZOOM : 1f);
                swipe.enableSwipe(!zoomIn);
                return true;
            }
        });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is forwarded so the detector sees whole tap sequences; returning its
                // result claims the gesture once onDown has returned true.
                return zoom.onTouchEvent(event);
            }
        });
        container.addView(page);
        // The page view is returned as the key, matching the identity test in isViewFromObject.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
