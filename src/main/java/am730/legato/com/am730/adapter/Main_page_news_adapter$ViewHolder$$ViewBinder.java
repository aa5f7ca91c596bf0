/*
 * Fills a normal news row holder from its inflated view by looking up six required ids, casting
 * each found view to its field's type and storing it; if any id is missing from the layout,
 * findRequiredView throws. The returned unbinder holds the holder and clears all six fields on its
 * one allowed unbind call.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Main_page_news_adapter$ViewHolder$$ViewBinder<T extends Main_page_news_adapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'catBar'");
    // catBar needs no cast because the field is a plain View.
    target.catBar = view;
    view = finder.findRequiredView(source, R.id.news_title, "field 'newsTitleTv'");
    target.newsTitleTv = finder.castView(view, R.id.news_title, "field 'newsTitleTv'");
    view = finder.findRequiredView(source, R.id.news_time, "field 'newsTimeTv'");
    target.newsTimeTv = finder.castView(view, R.id.news_time, "field 'newsTimeTv'");
    view = finder.findRequiredView(source, R.id.news_image, "field 'newsImageView'");
    target.newsImageView = finder.castView(view, R.id.news_image, "field 'newsImageView'");
    // column_image and video_play are required too, so the normal row layout must contain them,
    // even though the adapter always hides the column image and sets the play icon's visibility
    // from the video length.
    view = finder.findRequiredView(source, R.id.column_image, "field 'columnImageView'");
    target.columnImageView = finder.castView(view, R.id.column_image, "field 'columnImageView'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'video_play'");
    target.video_play = finder.castView(view, R.id.video_play, "field 'video_play'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Main_page_news_adapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes any repeat unbind throw.
      target = null;
    }

    protected void unbind(T target) {
      target.catBar = null;
      target.newsTitleTv = null;
      target.newsTimeTv = null;
      target.newsImageView = null;
      target.columnImageView = null;
      target.video_play = null;
    }
  }
}
