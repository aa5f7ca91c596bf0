/*
 * Binds four views from a SearchSubFragment's inflated layout to its fields, then hands back an
 * unbinder that clears them again. bind looks up each id in the source, casts the view to the
 * field's type and assigns it. The string given with each id names the field in the error
 * ButterKnife raises when a required view is missing.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

public class SearchSubFragment$$ViewBinder<T extends SearchSubFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, through the overridable createUnbinder hook, so a
    // subclass can return its own InnerUnbinder.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.flexboxlayout, "field 'flexboxlayout'");
    target.flexboxlayout = finder.castView(view, R.id.flexboxlayout, "field 'flexboxlayout'");
    view = finder.findRequiredView(source, R.id.search_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.search_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tag_rl, "field 'tagrl'");
    target.tagrl = finder.castView(view, R.id.tag_rl, "field 'tagrl'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_container, "field 'refresh'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchSubFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means the unbinder no longer holds on to the fragment after its
      // views are cleared.
      target = null;
    }

    protected void unbind(T target) {
      target.flexboxlayout = null;
      target.lv = null;
      target.tagrl = null;
      target.refresh = null;
    }
  }
}
