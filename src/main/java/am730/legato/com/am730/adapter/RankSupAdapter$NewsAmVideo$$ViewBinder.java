/*
 * Fills a RankSupAdapter.NewsAmVideo's four view fields from the views found through the Finder.
 * It returns an InnerUnbinder that later nulls those fields once and then drops its reference to
 * the holder.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RankSupAdapter$NewsAmVideo$$ViewBinder<T extends am730.legato.com.am730.adapter.RankSupAdapter.NewsAmVideo> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if the id is absent from source, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.news_title, "field 'news_title'");
    target.news_title = finder.castView(view, R.id.news_title, "field 'news_title'");
    view = finder.findRequiredView(source, R.id.normal_item_time, "field 'normal_item_time'");
    target.normal_item_time = finder.castView(view, R.id.normal_item_time, "field 'normal_item_time'");
    view = finder.findRequiredView(source, R.id.news_image, "field 'news_image'");
    target.news_image = finder.castView(view, R.id.news_image, "field 'news_image'");
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    // cat_bar is declared as plain View, so it is stored without castView.
    target.cat_bar = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.adapter.RankSupAdapter.NewsAmVideo> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target after the fields makes any later unbind hit the already-cleared check.
      this.target = null;
    }

    protected void unbind(T target) {
      target.news_title = null;
      target.normal_item_time = null;
      target.news_image = null;
      target.cat_bar = null;
    }
  }
}
