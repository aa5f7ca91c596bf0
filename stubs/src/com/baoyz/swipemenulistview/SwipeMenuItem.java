// Stand-in for baoyz's SwipeMenuListView library; the real one is not served by any package
// registry. One button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * This stub has no title setters, unlike the library's item.
 */
public class SwipeMenuItem {

    private final Context context;
    private int width;
    private int iconRes;
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    Context getContext() {
        return context;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return iconRes;
    }

    Drawable getBackground() {
        return background;
    }
}
