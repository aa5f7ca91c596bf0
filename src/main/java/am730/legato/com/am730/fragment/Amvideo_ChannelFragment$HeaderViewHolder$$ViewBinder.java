/*
 * Binds the nine view fields of Amvideo_ChannelFragment.HeaderViewHolder to views in the channel
 * header layout by ID, and returns an Unbinder that clears them. The fragment runs this through
 * ButterKnife.bind(holder, header).
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class Amvideo_ChannelFragment$HeaderViewHolder$$ViewBinder<T extends Amvideo_ChannelFragment.HeaderViewHolder>
        implements ViewBinder<T> {
  /**
   * Every view is required, so the header layout must contain all nine IDs or binding fails with
   * the field named in the message. Each view is cast to the type its field declares.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.am_ch_banner, "field 'iv'");
    target.iv = finder.castView(view, R.id.am_ch_banner, "field 'iv'");
    view = finder.findRequiredView(source, R.id.am_ch_text, "field 'tv'");
    target.tv = finder.castView(view, R.id.am_ch_text, "field 'tv'");
    view = finder.findRequiredView(source, R.id.header_big_image, "field 'big_image'");
    target.big_image = finder.castView(view, R.id.header_big_image, "field 'big_image'");
    view = finder.findRequiredView(source, R.id.big_video_btn, "field 'video_btn'");
    target.video_btn = finder.castView(view, R.id.big_video_btn, "field 'video_btn'");
    view = finder.findRequiredView(source, R.id.big_video_time, "field 'video_time'");
    target.video_time = finder.castView(view, R.id.big_video_time, "field 'video_time'");
    view = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
    // cat_bar is declared as a plain View, so the found view is assigned without a cast.
    target.cat_bar = view;
    // This field comes from R.id.big_image, while the holder's big_image field comes from
    // R.id.header_big_image; they are separate views.
    view = finder.findRequiredView(source, R.id.big_image, "field 'big_view_image'");
    target.big_view_image = finder.castView(view, R.id.big_image, "field 'big_view_image'");
    view = finder.findRequiredView(source, R.id.news_title, "field 'news_title'");
    target.news_title = finder.castView(view, R.id.news_title, "field 'news_title'");
    view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Amvideo_ChannelFragment.HeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding twice throws IllegalStateException, because target is nulled after the first call.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, so the holder stops holding the header's views.
     */
    protected void unbind(T target) {
      target.iv = null;
      target.tv = null;
      target.big_image = null;
      target.video_btn = null;
      target.video_time = null;
      target.cat_bar = null;
      target.big_view_image = null;
      target.news_title = null;
      target.cat_title = null;
    }
  }
}
