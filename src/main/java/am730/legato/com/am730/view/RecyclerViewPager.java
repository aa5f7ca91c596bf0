package am730.legato.com.am730.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that settles with one item centred, like a pager. When it comes to
 * rest on another item, the page-changed listeners hear the old and the new position.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    /**
     * Part of an item's width a drag must pass to move on to the next item.
     */
    private float mTriggerOffset = 0.25f;
    /**
     * How far a fling goes: velocity (px/s) times this factor, in pixels.
     */
    private float mFlingFactor = 0.15f;
    /**
     * A fling moves exactly one item.
     */
    private boolean mSinglePageFling;

    /**
     * -1 until a position is asked for; getCurrentPosition falls back to it while no child is laid
     * out.
     */
    private int mTargetPosition = -1;
    /**
     * The page listeners were last told about, or where the current drag began. A change is
     * reported only when the target differs from it.
     */
    private int mPositionBeforeScroll = -1;
    private boolean mDragging;
    private int mDragStartPosition = -1;
    private int mDragStartLeft;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        mSinglePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    /**
     * The item nearest the centre; before any item is laid out, the one last asked for.
     */
    public int getCurrentPosition() {
        View view = centreChild();
        return view == null ? mTargetPosition : getChildAdapterPosition(view);
    }

    /**
     * A new layout (as when the pager is shown again) keeps the page it rested on centred.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-centres only a settled page: idle, and the target is the page already reported.
        // During a scroll, or before the change is reported, layout is left alone.
        View page = mTargetPosition < 0 || mTargetPosition != mPositionBeforeScroll || getScrollState() != SCROLL_STATE_IDLE
                ? null : getLayoutManager().findViewByPosition(mTargetPosition);
        if (page != null) {
            // For example, with a centre of 540 and the page spanning 600..1000, this scrolls by
            // 260 so the page's middle lands on 540.
            scrollBy((page.getLeft() + page.getRight()) / 2 - centre(), 0);
        }
    }

    private int centre() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private View centreChild() {
        int centre = centre();
        View nearest = null;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            // Children with no adapter position are skipped. On a tie the earlier child wins.
            if (d < distance && getChildAdapterPosition(child) != NO_POSITION) {
                distance = d;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * Jumps to the item; the listeners hear of it after the next layout.
     */
    @Override
    public void scrollToPosition(int position) {
        // Read before the jump, because afterwards the centred child is already the new item.
        mPositionBeforeScroll = getCurrentPosition();
        mTargetPosition = position;
        super.scrollToPosition(position);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so each call reports at most once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Unlike smoothScrollToPosition, nothing above checks the range, so an
                // out-of-range jump is not reported.
                if (getAdapter() != null && mTargetPosition >= 0 && mTargetPosition < getAdapter().getItemCount()) {
                    pageChanged(mTargetPosition);
                }
            }
        });
    }

    /**
     * Scrolls until the item is centred; the listeners hear of it when the scroll ends.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        // An unusable call is ignored and leaves mTargetPosition as it was.
        if (getLayoutManager() == null || getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        mTargetPosition = position;
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Centres the item instead of snapping an edge. For a box of 0..1080 and a view at
                // 600..1000, this gives 540 - 800 = -260.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * A fling settles on an item: one item on from where the drag began, or with several items
     * allowed, as many as the fling's distance covers from the centred one.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        View view = centreChild();
        // Nothing is started here, so RecyclerView goes idle and the released-drag branch below
        // settles the pager.
        if (view == null || velocityX == 0) {
            return false;
        }
        // Cleared so the idle state after this scroll is not taken for a drag let go.
        mDragging = false;
        int target;
        if (mSinglePageFling) {
            // Counts from where the drag began, so a drag that already passed an item still moves
            // only one. Positive velocity gives the next item.
            target = (mDragStartPosition >= 0 ? mDragStartPosition : getChildAdapterPosition(view)) + Integer.signum(velocityX);
        } else {
            // For example, 3000 px/s × 0.15 / 300 px = 1.5, which rounds to 2 items on. Math.max
            // keeps a zero-width item from dividing by zero.
            target = getChildAdapterPosition(view) + Math.round(velocityX * mFlingFactor / Math.max(1, view.getWidth()));
        }
        // Clamped into 0..itemCount-1. A centred child exists here, so the adapter is set.
        smoothScrollToPosition(Math.max(0, Math.min(getAdapter().getItemCount() - 1, target)));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // !mDragging keeps the start of a drag that is already running.
        if (state == SCROLL_STATE_DRAGGING && !mDragging) {
            View view = centreChild();
            mDragging = view != null;
            if (mDragging) {
                mDragStartPosition = getChildAdapterPosition(view);
                mDragStartLeft = view.getLeft();
                // The drag start counts as the page before the scroll, so the listeners compare
                // against it.
                mPositionBeforeScroll = mDragStartPosition;
            }
        } else if (state == SCROLL_STATE_IDLE) {
            if (mDragging) {
                // A drag let go without a fling: past the trigger offset it moves one item on,
                // otherwise it goes back.
                mDragging = false;
                int target = getCurrentPosition();
                View start = getLayoutManager().findViewByPosition(mDragStartPosition);
                // Only while the start item is still nearest the centre. Once another item is
                // nearest, that item is the target.
                if (target == mDragStartPosition && start != null) {
                    // Negative when the start item moved left. With width 400 and offset 0.25 the
                    // threshold is 100: moving -150 goes on one, moving +60 goes back.
                    int moved = start.getLeft() - mDragStartLeft;
                    if (moved < -start.getWidth() * mTriggerOffset) {
                        target++;
                    } else if (moved > start.getWidth() * mTriggerOffset) {
                        target--;
                    }
                }
                smoothScrollToPosition(Math.max(0, Math.min(getAdapter().getItemCount() - 1, target)));
            } else if (mTargetPosition != mPositionBeforeScroll) {
                pageChanged(mTargetPosition);
            }
        }
    }

    private void pageChanged(int newPosition) {
        int oldPosition = mPositionBeforeScroll;
        // Updated before the listeners run, so a scroll they start compares against the new page.
        mPositionBeforeScroll = newPosition;
        // Iterates a copy, so a listener may add listeners without a
        // ConcurrentModificationException.
        for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }
}
