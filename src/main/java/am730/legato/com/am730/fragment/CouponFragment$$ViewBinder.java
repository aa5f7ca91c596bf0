/*
 * Wires CouponFragment's view fields and tab clicks to the views of an inflated layout, and can
 * later undo that wiring. bind looks up each required view by id, casts it to the field's type and
 * assigns it. The two tab views also get debounced click listeners that forward to tabbed. The
 * returned InnerUnbinder keeps those two tab views so that unbind can detach their listeners as
 * well as null every field it set.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class CouponFragment$$ViewBinder<T extends CouponFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that the tab views can be recorded on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.listView = (ObservableListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tab_all, "field 'tabAll' and method 'tabbed'");
    target.tabAll = (RelativeLayout) finder.castView(view, R.id.tab_all, "field 'tabAll'");
    unbinder.tabAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked view to tabbed as a RelativeLayout, so tabbed can tell the
        // two tabs apart by id.
        target.tabbed(finder.<RelativeLayout>castParam(p0, "doClick", 0, "tabbed", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tab_mine, "field 'tabMine' and method 'tabbed'");
    target.tabMine = (RelativeLayout) finder.castView(view, R.id.tab_mine, "field 'tabMine'");
    unbinder.tabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabbed(finder.<RelativeLayout>castParam(p0, "doClick", 0, "tabbed", 0));
      }
    });
    target.mineBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_mine, "field 'mineBtn'"), R.id.btn_mine, "field 'mineBtn'");
    target.allBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_all, "field 'allBtn'"), R.id.btn_all, "field 'allBtn'");
    target.collectCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.collect_count, "field 'collectCount'"), R.id.collect_count, "field 'collectCount'");
    target.qrcode = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.qrcodes, "field 'qrcode'"), R.id.qrcodes, "field 'qrcode'");
    return unbinder;
  }

  /**
   * Overridable hook for supplying the unbinder instance.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CouponFragment> implements Unbinder {
    private T target;

    View tabAllView;

    View tabMineView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listView = null;

      // Listeners are cleared so the tab views no longer call back into the fragment after
      // unbinding.
      tabAllView.setOnClickListener(null);
      target.tabAll = null;

      tabMineView.setOnClickListener(null);
      target.tabMine = null;

      target.mineBtn = null;
      target.allBtn = null;
      target.collectCount = null;
      target.qrcode = null;
    }
  }
}
