/*
 * Finds the view with id adView in the source, casts it and stores it in the ad holder's adView
 * field, then returns an unbinder that keeps the holder until it is cleared.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class Main_page_news_adapter$AdvViewHolder$$ViewBinder<T extends Main_page_news_adapter.AdvViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Main_page_news_adapter.AdvViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed once: the first call nulls adView and drops the holder, and a second
      // call finds the target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.adView = null;
    }
  }
}
