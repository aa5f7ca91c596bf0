/*
 * Connects the search row holder's cat_bar, image, title, content and video_play fields to their
 * views in a bound row, and clears them on unbind. cat_bar is stored as a plain View, so only the
 * other four go through castView to their declared types. The returned unbinder works once; a
 * second unbind throws IllegalStateException.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends SearchAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView throws when its id is missing, with the quoted field name in the
    // message. A layout that lacks any of these five ids therefore cannot be bound.
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    target.cat_bar = view;
    view = finder.findRequiredView(source, R.id.search_image, "field 'image'");
    target.image = finder.castView(view, R.id.search_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.search_title, "field 'title'");
    target.title = finder.castView(view, R.id.search_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.search_content, "field 'content'");
    target.content = finder.castView(view, R.id.search_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'video_play'");
    target.video_play = finder.castView(view, R.id.video_play, "field 'video_play'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.cat_bar = null;
      target.image = null;
      target.title = null;
      target.content = null;
      target.video_play = null;
    }
  }
}
