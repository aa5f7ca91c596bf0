package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Fills the four view fields of a JetsoItemAdapter.ViewHolder from an inflated list item. Each
 * required view is looked up by id and, except for the dark overlay, cast to its field's type
 * before being stored. The returned unbinder nulls the same four fields and drops the holder, so
 * calling unbind a second time throws IllegalStateException.
 */
public class JetsoItemAdapter$ViewHolder$$ViewBinder<T extends JetsoItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.badge_container, "field 'badgeContainer'");
    target.badgeContainer = finder.castView(view, R.id.badge_container, "field 'badgeContainer'");
    view = finder.findRequiredView(source, R.id.dark_view, "field 'darkview'");
    // The dark overlay field is a plain View, so the found view is stored without a cast.
    target.darkview = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends JetsoItemAdapter.ViewHolder> implements Unbinder {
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
      target.imageView = null;
      target.circle = null;
      target.badgeContainer = null;
      target.darkview = null;
    }
  }
}
