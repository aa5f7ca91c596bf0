/*
 * Binds a NewsImageSliderHolder's pager and indicator fields to the required views with those ids.
 * It returns an unbinder that nulls both fields on its single permitted unbind call.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;

import butterknife.Unbinder;

public class NewsImageSliderHolder$$ViewBinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsImageSliderHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field names passed in are used to describe the binding if the lookup or the cast
    // fails.
    target.pager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsImageSliderHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Thrown on a second call, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.pager = null;
      target.indicator = null;

    }
  }
}
