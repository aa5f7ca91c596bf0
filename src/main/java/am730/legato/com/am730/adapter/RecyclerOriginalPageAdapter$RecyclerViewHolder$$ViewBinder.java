/*
 * Connects the holder's poster, title and black fields to the views with ids page_image,
 * original_title and black_screen inside a bound row, and later clears them. bind looks up each
 * id, casts the view to the field's declared type and returns an unbinder that holds the holder.
 * Calling unbind on that unbinder sets the three fields back to null.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RecyclerOriginalPageAdapter$RecyclerViewHolder$$ViewBinder<T extends RecyclerOriginalPageAdapter.RecyclerViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted field name goes
    // into its message. castView then casts the view to the type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.page_image, "field 'poster'");
    target.poster = finder.castView(view, R.id.page_image, "field 'poster'");
    view = finder.findRequiredView(source, R.id.original_title, "field 'title'");
    target.title = finder.castView(view, R.id.original_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.black_screen, "field 'black'");
    target.black = finder.castView(view, R.id.black_screen, "field 'black'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RecyclerOriginalPageAdapter.RecyclerViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call always lands here and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.poster = null;
      target.title = null;
      target.black = null;
    }
  }
}
