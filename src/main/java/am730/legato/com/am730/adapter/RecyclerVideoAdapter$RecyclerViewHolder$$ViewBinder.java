/*
 * Connects the video holder's iv, title and time fields to the views with ids video_image,
 * video_title and video_time in a bound row. bind looks up each view and casts it to its field's
 * type. The unbinder it returns nulls the three fields on its one allowed unbind; a second unbind
 * throws IllegalStateException.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RecyclerVideoAdapter$RecyclerViewHolder$$ViewBinder<T extends RecyclerVideoAdapter.RecyclerViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not found in source. A view
    // of the wrong type fails in castView instead.
    view = finder.findRequiredView(source, R.id.video_image, "field 'iv'");
    target.iv = finder.castView(view, R.id.video_image, "field 'iv'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'title'");
    target.title = finder.castView(view, R.id.video_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.video_time, "field 'time'");
    target.time = finder.castView(view, R.id.video_time, "field 'time'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RecyclerVideoAdapter.RecyclerViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv = null;
      target.title = null;
      target.time = null;
    }
  }
}
