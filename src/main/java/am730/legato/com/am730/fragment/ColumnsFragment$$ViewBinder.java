/*
 * Binds the list and the refresh layout of a ColumnsFragment's inflated layout to its column_lv
 * and refreshLayout fields, and returns an unbinder that clears them again. Each lookup is
 * required and cast to the field's type, so a missing id or a wrong view type fails during bind.
 * The list field is filled from the column_ls id. InnerUnbinder holds the target only until its
 * first unbind.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class ColumnsFragment$$ViewBinder<T extends ColumnsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.column_ls, "field 'column_lv'");
    target.column_lv = finder.castView(view, R.id.column_ls, "field 'column_lv'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_container, "field 'refreshLayout'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ColumnsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws because the target reference was dropped by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.column_lv = null;
      target.refreshLayout = null;
    }
  }
}
