/*
 * Binds views from the fragment's inflated layout to HomeFragment fields and wires two click
 * handlers, returning an unbinder that later releases them. bind looks up each id in the source
 * through the Finder, casts the view and assigns it to the target. The close image and the accept
 * button get debouncing listeners that forward to the fragment, and both views are kept in the
 * unbinder so unbind can detach those listeners. An unbinder can be used once: a second unbind
 * throws.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the clickable views can be stored on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.main_list, "field 'ls'");
    target.ls = finder.<ObservableListView>castView(view, R.id.main_list, "field 'ls'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'refreshLayout'");
    target.refreshLayout = finder.<RefreshLayout>castView(view, R.id.swipe_container, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.gdpr_rl, "field 'gdprRootLayout'");
    target.gdprRootLayout = finder.<RelativeLayout>castView(view, R.id.gdpr_rl, "field 'gdprRootLayout'");
    view = finder.findRequiredView(source, R.id.gdpr_title, "field 'gdprTitle'");
    target.gdprTitle = finder.<TextView>castView(view, R.id.gdpr_title, "field 'gdprTitle'");
    // The description names both the field and the handler, so a missing id reports everything
    // that depends on it.
    view = finder.findRequiredView(source, R.id.gdpr_cross_image, "field 'gdprImageView' and method 'crossImageOnClick'");
    target.gdprImageView = finder.<ImageView>castView(view, R.id.gdpr_cross_image, "field 'gdprImageView'");
    unbinder.crossImageView = view;
    // The debouncing listener filters rapid repeat taps before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crossImageOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gdpr_content, "field 'gdprHtml'");
    target.gdprHtml = finder.<HtmlTextView>castView(view, R.id.gdpr_content, "field 'gdprHtml'");
    view = finder.findRequiredView(source, R.id.gdpr_ll, "field 'gdprRootLLayout'");
    target.gdprRootLLayout = finder.<LinearLayout>castView(view, R.id.gdpr_ll, "field 'gdprRootLLayout'");
    // The accept button has no fragment field, so only the unbinder holds this view, which it
    // needs to clear the listener later.
    view = finder.findRequiredView(source, R.id.gdpr_accept_btn, "method 'acceptBtnOnClick'");
    unbinder.acceptBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptBtnOnClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    View crossImageView;

    View acceptBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this guard makes a repeated call fail
      // instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaching the listeners matters because each anonymous listener keeps a reference to the
     * fragment.
     */
    protected void unbind(T target) {
      target.ls = null;
      target.refreshLayout = null;
      target.gdprRootLayout = null;
      target.gdprTitle = null;
      crossImageView.setOnClickListener(null);
      target.gdprImageView = null;
      target.gdprHtml = null;
      target.gdprRootLLayout = null;
      acceptBtnView.setOnClickListener(null);
    }
  }
}
