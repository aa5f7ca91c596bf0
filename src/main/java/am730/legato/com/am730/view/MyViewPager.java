/*
 * Gates the pager's two touch hooks on one flag that callers set at any time; while the flag is
 * false, neither hook reaches ViewPager, so the pager ignores every gesture.
 */
package am730.legato.com.am730.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (while a page is zoomed in, for example).
 */
public class MyViewPager extends ViewPager {

    private boolean swipable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipable(boolean swipable) {
        this.swipable = swipable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, a locked pager never intercepts, leaving the whole gesture
        // to the page's own views.
        return swipable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when locked reports the event as unhandled, so the pager does not
        // scroll.
        return swipable && super.onTouchEvent(ev);
    }
}
