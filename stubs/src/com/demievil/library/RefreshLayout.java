// Stand-in for demievil's RefreshLayout (com.demievil.library); the real one is not served by
// any package registry. Swipe-to-refresh plus load-more at the end of a ListView.
package com.demievil.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that also asks its OnLoadListener for more rows once the user has dragged
 * the list up far enough to show its last row.
 * <p>
 * The list's own OnScrollListener is left to the app (the fragments set their own ones, before
 * and after setChildView). Scrolling is followed through the window's OnScrollChangedListener
 * instead, which a ListView triggers on every scroll step, and through the touches passing
 * through this layout.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    // Set by an upward drag, cleared when a load is asked for: data arriving and the list laying
    // itself out again never triggers a load on its own.
    private boolean draggedUp;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    loadIfAtEnd();
                }
            };

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChildView(ListView listView) {
        this.listView = listView;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** The app calls setLoading(false) when the requested rows have arrived. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop) {
                    draggedUp = true;
                }
                loadIfAtEnd();
                break;
            case MotionEvent.ACTION_UP:
                loadIfAtEnd();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadIfAtEnd() {
        if (listView == null || onLoadListener == null || loading || !draggedUp) {
            return;
        }
        int count = listView.getCount();
        if (count > 0 && listView.getLastVisiblePosition() >= count - 1) {
            draggedUp = false;
            loading = true;
            onLoadListener.onLoad();
        }
    }
}
