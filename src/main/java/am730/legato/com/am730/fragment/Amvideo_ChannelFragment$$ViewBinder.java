/*
 * Connects Amvideo_ChannelFragment's four @BindView fields to the views with matching IDs inside
 * the source view, and returns an Unbinder that nulls those fields again.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class Amvideo_ChannelFragment$$ViewBinder<T extends Amvideo_ChannelFragment>
        implements ViewBinder<T> {
  /**
   * findRequiredView fails on a missing ID and names the field in its message, so a layout lacking
   * any of these four views cannot bind. Each found view is cast to its field's declared type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.am_ch_ls, "field 'ls'");
    target.ls = finder.castView(view, R.id.am_ch_ls, "field 'ls'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_container, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.am_ch_banner_acf, "field 'banner'");
    target.banner = finder.castView(view, R.id.am_ch_banner_acf, "field 'banner'");
    view = finder.findRequiredView(source, R.id.banner_ll, "field 'banner_ll'");
    target.banner_ll = finder.castView(view, R.id.banner_ll, "field 'banner_ll'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Amvideo_ChannelFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because the first call drops the reference to the target.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields set in bind. It is protected so a subclass binder can extend it.
     */
    protected void unbind(T target) {
      target.ls = null;
      target.refreshLayout = null;
      target.banner = null;
      target.banner_ll = null;
    }
  }
}
