/*
 * Fills the four header fields of a DailyDetailFragment.HeaderViewHolder from an inflated header
 * layout, and nulls them again through the returned unbinder.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class DailyDetailFragment$HeaderViewHolder$$ViewBinder<T extends DailyDetailFragment.HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.big_image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.big_image, "field 'big_image'"), R.id.big_image, "field 'big_image'");
    // cat_bar is declared as a plain View, so the found view is assigned without castView.
    target.cat_bar = (View) finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    target.news_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_title, "field 'news_title'"), R.id.news_title, "field 'news_title'");
    target.cat_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'"), R.id.cat_title, "field 'cat_title'");
    return unbinder;
  }

  /**
   * Overridable hook returning the unbinder that remembers target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DailyDetailFragment.HeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws, since target is already null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the holder's fields are cleared; no listeners were set, so there is nothing else to
     * detach.
     */
    protected void unbind(T target) {
      target.big_image = null;
      target.cat_bar = null;
      target.news_title = null;
      target.cat_title = null;
    }
  }
}
