/*
 * Binds a RankSupAdapter.NewsHolder to its row. bind finds six views by id through the Finder,
 * casts those with specific types into the holder, and returns an InnerUnbinder holding the
 * target. That unbinder's unbind nulls the same six fields and then the target, so only the first
 * call succeeds.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RankSupAdapter$NewsHolder$$ViewBinder<T extends am730.legato.com.am730.adapter.RankSupAdapter.NewsHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    target.cat_bar = view;
    // The rank_title and rank_image ids land in fields named title and iv. The quoted text uses
    // the field name, so a missing-view error names the field, not the id.
    view = finder.findRequiredView(source, R.id.rank_title, "field 'title'");
    target.title = finder.castView(view, R.id.rank_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rank_image, "field 'iv'");
    target.iv = finder.castView(view, R.id.rank_image, "field 'iv'");
    view = finder.findRequiredView(source, R.id.rankingitem, "field 'rankingitem'");
    // rankingitem is cast to the field's RelativeLayout type, and a view of a different class
    // under that id makes castView fail.
    target.rankingitem = finder.castView(view, R.id.rankingitem, "field 'rankingitem'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'video_play'");
    target.video_play = finder.castView(view, R.id.video_play, "field 'video_play'");
    view = finder.findRequiredView(source, R.id.normal_item_time, "field 'normal_item_time'");
    target.normal_item_time = finder.castView(view, R.id.normal_item_time, "field 'normal_item_time'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.adapter.RankSupAdapter.NewsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.cat_bar = null;
      target.title = null;
      target.iv = null;
      target.rankingitem = null;
      target.video_play = null;
      target.normal_item_time = null;
    }
  }
}
