/*
 * Binds the gallery grid screen's views: bind looks up the required grid view and dismiss button
 * in the given source and stores the grid in the target's field. It routes the button's clicks
 * through a debouncing listener to the target's dissmiss method. The returned unbinder keeps the
 * button so unbind can clear the grid field and detach the listener.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GalleryGridActivity$$ViewBinder<T extends GalleryGridActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    GalleryGridActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.dismiss_btn, "method 'dissmiss'");
    // The button is kept only in the unbinder, not on the target, so its listener can be removed
    // later.
    unbinder.dismissBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked view over as an ImageView, so the dismiss_btn view has to be
        // an ImageView for this click to reach dissmiss.
        target.dissmiss((ImageView) finder.castParam(p0, "doClick", 0, "dissmiss", 0));
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder.
   */
  protected GalleryGridActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(
      T target) {
    return new GalleryGridActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GalleryGridActivity> implements Unbinder {
    private T target;

    View dismissBtn;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so any second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.gridView = null;

      dismissBtn.setOnClickListener(null);
    }
  }
}
