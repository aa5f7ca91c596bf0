/*
 * Connects a NewsGalleryHolder to its layout. bind looks up four required views by id, casts them
 * into the holder's fields and routes clicks on the expand button to expandGallery. It returns an
 * InnerUnbinder that keeps that button. Calling unbind clears the fields and the click listener,
 * and a second call throws IllegalStateException.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;

public class NewsGalleryHolder$$ViewBinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsGalleryHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    // The unbinder is made first because it keeps the expand button, which is not a holder field
    // but is needed later to drop its listener.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.hideAtExpand = finder.castView(finder.findRequiredView(source, R.id.hideAtExpand, "field 'hideAtExpand'"), R.id.hideAtExpand, "field 'hideAtExpand'");
    target.galleryLv = finder.castView(finder.findRequiredView(source, R.id.gallery_listview, "field 'galleryLv'"), R.id.gallery_listview, "field 'galleryLv'");
    target.thumbnail = finder.castView(finder.findRequiredView(source, R.id.thumbnail_iv, "field 'thumbnail'"), R.id.thumbnail_iv, "field 'thumbnail'");
    target.countTextView = finder.castView(finder.findRequiredView(source, R.id.expand_btn_second_line, "field 'countTextView'"), R.id.expand_btn_second_line, "field 'countTextView'");
    unbinder.expandBtn = finder.findRequiredView(source, R.id.expand_btn, "method 'expandGallery'");
    // The library's debouncing listener forwards each accepted click to doClick, where castParam
    // turns the clicked view into the ImageView that expandGallery takes.
    unbinder.expandBtn.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.expandGallery(finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "expandGallery", 0));
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsGalleryHolder> implements Unbinder {
    private T target;

    View expandBtn;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a repeated call fails here instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.hideAtExpand = null;
      target.galleryLv = null;
      target.thumbnail = null;
      target.countTextView = null;

      expandBtn.setOnClickListener(null);

    }
  }
}
