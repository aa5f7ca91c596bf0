/*
 * ButterKnife binder that finds the required related_news_list view in the source, casts it and
 * stores it in the holder's parent field, then returns an unbinder that nulls that field again.
 * findRequiredView throws when the id is absent, so the layout passed in must contain that view.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RelatedNewsListHolder$$ViewBinder<T extends RelatedNewsListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.related_news_list, "field 'parent'");
    target.parent = finder.castView(view, R.id.related_news_list, "field 'parent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RelatedNewsListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // the field again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.parent = null;
    }
  }
}
