/*
 * Looks up the four views the news template fragment needs by resource id in the given source,
 * casts each one into the matching field on the target, and returns an unbinder that later nulls
 * those same fields. Binding must run before the fragment touches any of these views, and the
 * returned unbinder may be used only once.
 */
package am730.legato.com.am730.fragment.newsContent;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class NewsTemplateFragment$$ViewBinder<T extends NewsTemplateFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder holds the target from the start, but it is returned only if every required
    // lookup below succeeds; a missing view makes findRequiredView fail.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parent_view, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.player_frame, "field 'headerFrame'");
    target.headerFrame = finder.castView(view, R.id.player_frame, "field 'headerFrame'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.ad_container, "field 'adContainer'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends NewsTemplateFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second unbind throws instead of silently
      // repeating the work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the fragment keeps no references to views from a
     * destroyed layout.
     */
    protected void unbind(T target) {
      target.scrollView = null;
      target.parentView = null;
      target.headerFrame = null;
      target.adContainer = null;
    }
  }
}
