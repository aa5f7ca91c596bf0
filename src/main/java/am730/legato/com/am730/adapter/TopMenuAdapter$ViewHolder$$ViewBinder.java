/*
 * Binds the four view fields of a TopMenuAdapter.ViewHolder to views found by id in a source view,
 * and returns an unbinder that nulls those same fields. bind creates the unbinder first, then
 * looks up each required view and casts it to its field's type. The unbinder works once: a second
 * unbind call throws.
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

public class TopMenuAdapter$ViewHolder$$ViewBinder<T extends TopMenuAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.iconIv = finder.castView(finder.findRequiredView(source, R.id.bottom_menu_item_icon, "field 'iconIv'"), R.id.bottom_menu_item_icon, "field 'iconIv'");
    target.titleTv = finder.castView(finder.findRequiredView(source, R.id.bottom_menu_item_title, "field 'titleTv'"), R.id.bottom_menu_item_title, "field 'titleTv'");
    // separator is declared as a plain View, so it needs no cast step.
    target.separator = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.icon_container = finder.castView(finder.findRequiredView(source, R.id.icon_container, "field 'icon_container'"), R.id.icon_container, "field 'icon_container'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TopMenuAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Setting target to null after unbinding is what makes this check reject a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iconIv = null;
      target.titleTv = null;
      target.separator = null;
      target.icon_container = null;
    }
  }
}
