/*
 * Connects a SearchFragment's view fields to the views of its inflated layout, and later clears
 * them. bind looks up six views by id as required views, casts each one to its field's type, and
 * returns an InnerUnbinder that holds the fragment. Calling unbind on that object once sets the
 * same six fields back to null.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.elmefen.AdControl;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A required lookup fails when the id is absent instead of leaving the field null. The quoted
    // field name is used in that error message.
    target.vp = finder.castView(finder.findRequiredView(source, R.id.search_vp, "field 'vp'"), R.id.search_vp, "field 'vp'");
    target.tl = finder.castView(finder.findRequiredView(source, R.id.search_tab, "field 'tl'"), R.id.search_tab, "field 'tl'");
    target.search = finder.castView(finder.findRequiredView(source, R.id.search_edt, "field 'search'"), R.id.search_edt, "field 'search'");
    target.searchAdv = finder.castView(finder.findRequiredView(source, R.id.search_adv, "field 'searchAdv'"), R.id.search_adv, "field 'searchAdv'");
    target.pixelAdv = finder.castView(finder.findRequiredView(source, R.id.pixel_adv, "field 'pixelAdv'"), R.id.pixel_adv, "field 'pixelAdv'");
    target.advContainer = finder.castView(finder.findRequiredView(source, R.id.adv_container, "field 'advContainer'"), R.id.adv_container, "field 'advContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, so a second call throws instead of nulling
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns. A field added to one list but not the other
     * either stays bound or is never bound.
     */
    protected void unbind(T target) {
      target.vp = null;
      target.tl = null;
      target.search = null;
      target.searchAdv = null;
      target.pixelAdv = null;
      target.advContainer = null;
    }
  }
}
