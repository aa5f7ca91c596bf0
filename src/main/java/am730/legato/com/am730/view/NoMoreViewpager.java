package am730.legato.com.am730.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The article pager; its callers use only what ViewPager itself offers.
 */
public class NoMoreViewpager extends ViewPager {

    public NoMoreViewpager(Context context) {
        super(context);
    }

    public NoMoreViewpager(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one layout inflation calls.
        super(context, attrs);
    }
}
