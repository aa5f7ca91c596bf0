// Stand-in for baoyz's SwipeMenuListView library; the real one is not served by any package
// registry. A ListView whose rows slide left to reveal a menu of buttons.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Each row built by the adapter is wrapped so that the menu made by the SwipeMenuCreator sits
 * to its right; a leftward swipe slides the row over to show it. Tapping a menu button calls the
 * OnMenuItemClickListener, and the menu closes unless the listener returns true. Any other touch
 * while a menu is open only closes it. Only DIRECTION_LEFT is provided.
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int ANIMATION_MS = 200;

    private final int touchSlop;
    private int swipeDirection = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private MenuRow openRow;
    private MenuRow touchedRow;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean swiping;
    private boolean scrollingVertically;
    private boolean swallowing;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * In this stub any direction other than DIRECTION_LEFT turns swiping off, because startSwipe
     * refuses it; the library also offers DIRECTION_RIGHT, which puts the menu on the row's left
     * and opens it with a rightward swipe.
     */
    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Slides open the menu of the row at this list position, if that row is on screen. Any thread. */
    public void smoothOpenMenu(final int position) {
        // In this stub the open is posted, so it happens on a later pass of the UI thread and the
        // row is looked up then; the library looks up the visible row and starts opening it at the
        // time of the call.
        post(new Runnable() {
            @Override
            public void run() {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof MenuRow) {
                    if (openRow != null && openRow != child) {
                        openRow.smoothScrollTo(0);
                    }
                    openRow = (MenuRow) child;
                    openRow.smoothScrollTo(openRow.menuWidth);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            scrollingVertically = false;
            swallowing = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
            downScrollX = touchedRow != null ? touchedRow.getScrollX() : 0;
            if (openRow != null && !(touchedRow == openRow && openRow.isOnMenu(downX))) {
                openRow.smoothScrollTo(0);
                openRow = null;
                swallowing = true;
            }
        }
        if (swallowing) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            startSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchedRow.scrollMenuTo(downScrollX - (int) (ev.getX() - downX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            if (touchedRow.getScrollX() > touchedRow.menuWidth / 2) {
                touchedRow.smoothScrollTo(touchedRow.menuWidth);
                openRow = touchedRow;
            } else {
                touchedRow.smoothScrollTo(0);
                if (openRow == touchedRow) {
                    openRow = null;
                }
            }
        }
        return true;
    }

    /** Starts a swipe on a clearly sideways drag that did not already scroll the list. */
    private boolean startSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            scrollingVertically = true;
        }
        if (scrollingVertically || touchedRow == null || touchedRow.menuWidth == 0
                || swipeDirection != DIRECTION_LEFT || dx <= touchSlop || dx <= dy) {
            return false;
        }
        swiping = true;
        // Let the list drop its own press / long-press tracking for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void onMenuButtonClick(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.smoothScrollTo(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /** One row: the adapter's view, with the menu laid out just past its right edge. */
    private class MenuRow extends ViewGroup {

        final SwipeMenu menu;
        final LinearLayout menuView;
        final int menuWidth;
        View content;
        int position;
        private ValueAnimator animator;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            int width = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                // Each button here is an ImageView showing only the item's icon and background,
                // while the library's menu buttons can also show a title text beside the icon.
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(MenuRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            addView(menuView);
            setContent(content);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        boolean isOnMenu(float listX) {
            return listX >= getLeft() + getWidth() - getScrollX();
        }

        void close() {
            if (animator != null) {
                animator.cancel();
            }
            scrollTo(0, 0);
        }

        void scrollMenuTo(int x) {
            if (animator != null) {
                animator.cancel();
            }
            scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
        }

        void smoothScrollTo(int x) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(getScrollX(), x);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /** Hands the app's rows out wrapped in MenuRows; everything else goes to the app's adapter. */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            if (row == null) {
                // The creator gets a bare menu here, so it cannot tell row types apart; the
                // library sets the row's view type on the menu before calling create, which lets
                // one creator build different menus per view type.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(content, menu);
            } else {
                row.setContent(content);
                row.close();
                if (openRow == row) {
                    openRow = null;
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
