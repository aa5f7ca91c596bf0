/*
 * Binds NewsRecyclerHolder.rv to the required view with id recyclerview and returns an unbinder
 * that clears it. unbind works once, and a second call throws IllegalStateException.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;

import butterknife.Unbinder;

public class NewsRecyclerHolder$$ViewBinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsRecyclerHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rv = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'rv'"), R.id.recyclerview, "field 'rv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsRecyclerHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The field is cleared before target is dropped, so the holder passed in is still the bound
      // one.
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.rv = null;

    }
  }
}
