/*
 * Binds the image pager screen's views: bind looks up the required pager and dismiss button in the
 * given source and stores the pager in the target's field. It routes the button's clicks through a
 * debouncing listener to the target's dissmiss method. The returned unbinder keeps the button so
 * unbind can clear the pager field and detach the listener.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EnlargeImagePagerActivity$$ViewBinder<T extends EnlargeImagePagerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    EnlargeImagePagerActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'pager'");
    target.pager = finder.castView(view, R.id.viewPager, "field 'pager'");
    // The button is kept only in the unbinder, not on the target, so that unbind can later remove
    // its listener.
    view = finder.findRequiredView(source, R.id.dismiss_btn, "method 'dissmiss'");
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
  protected EnlargeImagePagerActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(
      T target) {
    return new EnlargeImagePagerActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EnlargeImagePagerActivity> implements Unbinder {
    private T target;

    View dismissBtn;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so any second call fails here instead of touching cleared
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pager = null;

      dismissBtn.setOnClickListener(null);
    }
  }
}
