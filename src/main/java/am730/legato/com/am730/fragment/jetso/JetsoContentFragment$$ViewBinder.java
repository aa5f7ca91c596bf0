/*
 * Binds four required views from a source onto a JetsoContentFragment's scrollView, parentView,
 * footer and badge fields, and returns an unbinder that sets them back to null. For each id, bind
 * asks the Finder for the view, which Butter Knife's findRequiredView requires to exist, then
 * casts it to the field's type and assigns it. The InnerUnbinder keeps the target only until its
 * first unbind, so a second unbind throws.
 */
package am730.legato.com.am730.fragment.jetso;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class JetsoContentFragment$$ViewBinder<T extends JetsoContentFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parent_view, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = finder.castView(view, R.id.footer, "field 'footer'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
    return unbinder;
  }

  /**
   * createUnbinder is protected so a subclass binder can return its own InnerUnbinder whose
   * unbind(T) clears extra fields after these four.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends JetsoContentFragment> implements Unbinder {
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
      target.scrollView = null;
      target.parentView = null;
      target.footer = null;
      target.badge = null;
    }
  }
}
