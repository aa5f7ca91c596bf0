/*
 * Fills a large news row holder from its inflated view. Each of the five ids must be present in
 * the source or findRequiredView throws, and each found view is cast to its field's type before it
 * is stored. The returned unbinder keeps the holder until unbind, which nulls the same five
 * fields.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Main_page_news_adapter$LargeViewHolder$$ViewBinder<T extends Main_page_news_adapter.LargeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'catBar'");
    // catBar is typed as a plain View, so it is stored without a cast; the adapter only sets its
    // background colour.
    target.catBar = view;
    view = finder.findRequiredView(source, R.id.cat_title, "field 'catBarTv'");
    target.catBarTv = finder.castView(view, R.id.cat_title, "field 'catBarTv'");
    view = finder.findRequiredView(source, R.id.news_title, "field 'newsTitleTv'");
    target.newsTitleTv = finder.castView(view, R.id.news_title, "field 'newsTitleTv'");
    view = finder.findRequiredView(source, R.id.big_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.big_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.big_video_btn, "field 'video_play'");
    target.video_play = finder.castView(view, R.id.big_video_btn, "field 'video_play'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Main_page_news_adapter.LargeViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is protected and not final, so a subclass can override it to clear more fields.
     */
    protected void unbind(T target) {
      target.catBar = null;
      target.catBarTv = null;
      target.newsTitleTv = null;
      target.imageView = null;
      target.video_play = null;
    }
  }
}
