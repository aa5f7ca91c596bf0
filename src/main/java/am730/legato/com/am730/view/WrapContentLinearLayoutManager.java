package am730.legato.com.am730.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list manager that makes a wrap_content list as tall as its first item. The caller
 * turns auto-measure off, so this onMeasure is the one that sizes the list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // An exact height, or an empty list, is measured the normal way, since there is no first
        // item to size from.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View item = recycler.getViewForPosition(0);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unconstrained in both directions, so the item's own wrap_content size is used and the
        // list's width does not limit it.
        item.measure(unspecified, unspecified);
        int height = item.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        // Handed back to the recycler so the layout pass can reuse the view.
        recycler.recycleView(item);
        // The width is taken from the spec size as given, whatever its mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
    }
}
