/*
 * Drives the MainActivity bottom toolbar from scroll gestures. onScrollChanged records where a
 * scroll began and where it last was, and on release the toolbar shows after an upward scroll and
 * hides after a downward one. It flips its current state instead when the start and end match or
 * when the distance repeats the previous gesture's.
 */
package am730.legato.com.am730.utility;

import am730.legato.com.am730.activity.MainActivity;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class BotMenuObserver implements ObservableScrollViewCallbacks {
    int beginY;
    int endY;
    int oldY=0;

    MainActivity act;
    public BotMenuObserver(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (firstScroll) {
            beginY = scrollY;
        }
        else {
            endY = scrollY;
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        Util.log("scroll", beginY+" "+endY);
        // beginY and endY keep their values from earlier gestures, since only scroll events update
        // them.
        if (beginY!=endY) {
            // Example: a 100 px downward drag hides the toolbar; a second 100 px downward drag
            // matches oldY and shows it again.
            if (endY-beginY==oldY) {
                act.showBottomMenuToolbar(!act.isBottomMenuShown());
            } else {
                act.showBottomMenuToolbar(endY < beginY);
            }
            oldY = endY-beginY;
        } else {
            act.showBottomMenuToolbar(!act.isBottomMenuShown());
        }
    }
}
