/*
 * Finds each view that the fragment's layout must contain by its resource id, casts it to the type
 * of the matching field and stores it on the fragment. The returned unbinder later sets those same
 * ten fields back to null. It must run after the layout is inflated, and unbinding is allowed only
 * once.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OriginalVersionFragment$$ViewBinder<T extends OriginalVersionFragment> implements ViewBinder<T> {
  /**
   * Each pair of calls looks up one required view in the inflated source and casts it to the
   * field's declared type. The description string names the field when that view is missing. All
   * ten fields are set before the unbinder is returned.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.org_viewpager, "field 'vp'");
    target.vp = finder.castView(view, R.id.org_viewpager, "field 'vp'");
    view = finder.findRequiredView(source, R.id.pager_tab_strip, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.pager_tab_strip, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'left_btn'");
    target.left_btn = finder.castView(view, R.id.left_btn, "field 'left_btn'");
    view = finder.findRequiredView(source, R.id.left_btn_delete, "field 'left_btn_delete'");
    target.left_btn_delete = finder.castView(view, R.id.left_btn_delete, "field 'left_btn_delete'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.enewsAdv, "field 'eNewspaperAdv'");
    target.eNewspaperAdv = finder.castView(view, R.id.enewsAdv, "field 'eNewspaperAdv'");
    view = finder.findRequiredView(source, R.id.pixel_adv, "field 'pixelAdv'");
    target.pixelAdv = finder.castView(view, R.id.pixel_adv, "field 'pixelAdv'");
    view = finder.findRequiredView(source, R.id.readonline_word, "field 'readonline_word'");
    target.readonline_word = finder.castView(view, R.id.readonline_word, "field 'readonline_word'");
    view = finder.findRequiredView(source, R.id.download_word, "field 'download_word'");
    target.download_word = finder.castView(view, R.id.download_word, "field 'download_word'");
    view = finder.findRequiredView(source, R.id.adv_container, "field 'adv_container'");
    target.adv_container = finder.castView(view, R.id.adv_container, "field 'adv_container'");
    return unbinder;
  }

  /**
   * This is a separate factory method so that a subclass binder can return an unbinder that also
   * clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * It holds the fragment only until unbind() runs, so that the fields it clears are on the object
   * they were bound to.
   */
  protected static class InnerUnbinder<T extends OriginalVersionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is set to null after the first call, so a second call throws instead of clearing
     * the fields twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * It clears every field that bind filled, so the fragment no longer refers to the views once
     * they are gone.
     */
    protected void unbind(T target) {
      target.vp = null;
      target.tablayout = null;
      target.left_btn = null;
      target.left_btn_delete = null;
      target.right_btn = null;
      target.eNewspaperAdv = null;
      target.pixelAdv = null;
      target.readonline_word = null;
      target.download_word = null;
      target.adv_container = null;
    }
  }
}
