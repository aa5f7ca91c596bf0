/*
 * Looks up the register screen's web view and back image by id, casts them into the matching
 * RegisterActivity fields, and returns an unbinder that nulls both. No click handlers are attached
 * here; the activity sets its own back listener after binding. unbind works once and throws
 * IllegalStateException on a second call.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RegisterActivity$$ViewBinder<T extends am730.legato.com.am730.activity.RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    RegisterActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.register_webview, "field 'register_webview'");
    target.register_webview = finder.castView(view, R.id.register_webview, "field 'register_webview'");
    view = finder.findRequiredView(source, R.id.register_back, "field 'back'");
    target.back = finder.castView(view, R.id.register_back, "field 'back'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.activity.RegisterActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first unbind is what makes a repeated call fail fast instead of
     * nulling the fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.register_webview = null;
      target.back = null;
    }
  }
}
