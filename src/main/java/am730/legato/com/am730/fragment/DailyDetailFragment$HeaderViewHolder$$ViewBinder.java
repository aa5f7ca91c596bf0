package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the big item header views into the holder; all four ids must exist in the header layout.
 */
public class DailyDetailFragment$HeaderViewHolder$$ViewBinder<T extends DailyDetailFragment.HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.biv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.big_image, "field 'biv'"), R.id.big_image, "field 'biv'");
    // Kept as a plain View, so no cast check is done.
    target.v = (View) finder.findRequiredView(source, R.id.cat_bar, "field 'v'");
    target.btitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_title, "field 'btitle'"), R.id.news_title, "field 'btitle'");
    target.bcat = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cat_title, "field 'bcat'"), R.id.cat_title, "field 'bcat'");
    return unbinder;
  }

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
      // Guards against a second unbind of the same holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Drops the view references so the header layout can be collected.
     */
    protected void unbind(T target) {
      target.biv = null;
      target.v = null;
      target.btitle = null;
      target.bcat = null;
    }
  }
}
