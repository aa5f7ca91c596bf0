/*
 * Fills the three view fields of a GalleryGridAdapter.ViewHolder from an inflated grid item. bind
 * looks up each required view by id, casts it to the field's type, stores it, and returns an
 * unbinder tied to that holder. unbind nulls the same three fields and drops the holder, so a
 * second unbind call throws IllegalStateException.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GalleryGridAdapter$ViewHolder$$ViewBinder<T extends GalleryGridAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The string names the field in the message raised if the view cannot be found or cast.
    view = finder.findRequiredView(source, R.id.img, "field 'icon'");
    target.icon = finder.castView(view, R.id.img, "field 'icon'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.non_cover, "field 'nonCover'");
    target.nonCover = finder.castView(view, R.id.non_cover, "field 'nonCover'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GalleryGridAdapter.ViewHolder> implements Unbinder {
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
      target.icon = null;
      target.cover = null;
      target.nonCover = null;
    }
  }
}
