/*
 * Binds the video fragment's swipe container and list view from the inflated layout into its
 * refreshLayout and ls fields. It returns an unbinder that nulls those two fields once; a second
 * unbind throws.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class Amvideo_fragment$$ViewBinder<T extends Amvideo_fragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when source lacks the id, and castView gives the view the field's
    // declared type; the quoted field name is used in error messages.
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'refreshLayout'"), R.id.swipe_container, "field 'refreshLayout'");
    target.ls = finder.castView(finder.findRequiredView(source, R.id.video_ls, "field 'ls'"), R.id.video_ls, "field 'ls'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Amvideo_fragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The held target is the only marker of a finished unbind, so it is nulled after use and any
      // later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.refreshLayout = null;
      target.ls = null;
    }
  }
}
