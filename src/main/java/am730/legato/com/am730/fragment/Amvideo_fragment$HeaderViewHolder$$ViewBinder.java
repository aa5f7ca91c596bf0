/*
 * Fills the eight view fields of the video fragment's header holder from the header layout. It
 * returns an unbinder that clears the same fields. The fragment calls bind(holder, header) right
 * after inflating the header and before the header is used in setHeader. Each required id must be
 * in the header layout, or binding fails before any later field is set. Unbinding nulls every
 * bound field and then drops the holder reference, so the unbinder works once.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class Amvideo_fragment$HeaderViewHolder$$ViewBinder<T extends Amvideo_fragment.HeaderViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.big_image = finder.castView(finder.findRequiredView(source, R.id.header_big_image, "field 'big_image'"), R.id.header_big_image, "field 'big_image'");
    target.video_btn = finder.castView(finder.findRequiredView(source, R.id.big_video_btn, "field 'video_btn'"), R.id.big_video_btn, "field 'video_btn'");
    target.video_time = finder.castView(finder.findRequiredView(source, R.id.big_video_time, "field 'video_time'"), R.id.big_video_time, "field 'video_time'");
    // cat_bar is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.cat_bar = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    target.rv = finder.castView(finder.findRequiredView(source, R.id.video_rv, "field 'rv'"), R.id.video_rv, "field 'rv'");
    target.big_view_image = finder.castView(finder.findRequiredView(source, R.id.big_image, "field 'big_view_image'"), R.id.big_image, "field 'big_view_image'");
    target.big_image_desc = finder.castView(finder.findRequiredView(source, R.id.news_title, "field 'big_image_desc'"), R.id.news_title, "field 'big_image_desc'");
    target.cat_title = finder.castView(finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'"), R.id.cat_title, "field 'cat_title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Amvideo_fragment.HeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same eight fields that bind sets; a field bound above but missing here would keep
     * its view reachable after unbinding.
     */
    protected void unbind(T target) {
      target.big_image = null;
      target.video_btn = null;
      target.video_time = null;
      target.cat_bar = null;
      target.rv = null;
      target.big_view_image = null;
      target.big_image_desc = null;
      target.cat_title = null;
    }
  }
}
