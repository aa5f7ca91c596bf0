/*
 * Binds four views of an inflated layout to a BookmarkFragment's fields and returns an unbinder
 * that sets those fields back to null. bind looks up each view by id as a required view and casts
 * it to the field's type, so a missing id or a wrong view type fails here rather than later in the
 * fragment. InnerUnbinder keeps the target only until unbind is first called.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.elmefen.AdControl;

public class BookmarkFragment$$ViewBinder<T extends BookmarkFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bookmark_adv, "field 'bookmarkAdv'");
    target.bookmarkAdv = finder.castView(view, R.id.bookmark_adv, "field 'bookmarkAdv'");
    view = finder.findRequiredView(source, R.id.pixel_adv, "field 'pixelAdv'");
    target.pixelAdv = finder.castView(view, R.id.pixel_adv, "field 'pixelAdv'");
    view = finder.findRequiredView(source, R.id.adv_container, "field 'adv_container'");
    target.adv_container = finder.castView(view, R.id.adv_container, "field 'adv_container'");
    return viewBinding;
  }

  /**
   * Overridable so another binder can return its own unbinder and still reuse bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BookmarkFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first call makes a second call fail loudly instead of nulling
      // fields of a fragment that may have been bound again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same four fields that bind set, so the fragment holds no views after its layout
     * is gone.
     */
    protected void unbind(T target) {
      target.listView = null;
      target.bookmarkAdv = null;
      target.pixelAdv = null;
      target.adv_container = null;
    }
  }
}
