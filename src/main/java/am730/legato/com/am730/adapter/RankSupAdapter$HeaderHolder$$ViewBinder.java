/*
 * Wires a RankSupAdapter.HeaderHolder to its row. bind looks up six views by resource id through
 * the Finder, casts each into the matching field, and returns an InnerUnbinder that remembers the
 * holder. Calling unbind on that unbinder nulls the same six fields and forgets the holder, so it
 * works once only.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RankSupAdapter$HeaderHolder$$ViewBinder<T extends am730.legato.com.am730.adapter.RankSupAdapter.HeaderHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.big_image, "field 'big_image'");
    target.big_image = finder.castView(view, R.id.big_image, "field 'big_image'");
    view = finder.findRequiredView(source, R.id.news_title, "field 'news_title'");
    target.news_title = finder.castView(view, R.id.news_title, "field 'news_title'");
    view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    // cat_bar is declared as plain View, so it is stored without a castView step.
    target.cat_bar = view;
    view = finder.findRequiredView(source, R.id.big_video_btn, "field 'big_video_btn'");
    target.big_video_btn = finder.castView(view, R.id.big_video_btn, "field 'big_video_btn'");
    view = finder.findRequiredView(source, R.id.big_video_time, "field 'big_video_time'");
    target.big_video_time = finder.castView(view, R.id.big_video_time, "field 'big_video_time'");
    return unbinder;
  }

  /**
   * Kept as a separate protected step so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.adapter.RankSupAdapter.HeaderHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A cleared unbinder has a null target, so a second unbind call fails here instead of
      // nulling the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.big_image = null;
      target.news_title = null;
      target.cat_title = null;
      target.cat_bar = null;
      target.big_video_btn = null;
      target.big_video_time = null;
    }
  }
}
