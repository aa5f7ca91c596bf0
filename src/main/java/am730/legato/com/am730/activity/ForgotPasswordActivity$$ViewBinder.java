/*
 * Binds the forgot-password screen's back image, submit text and email field from the given source
 * into the target's fields. No click listeners are wired here; the activity sets its own. The
 * unbinder keeps the target so unbind can null those three fields. A second unbind throws, because
 * the first one clears the target reference.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from the source, and the quoted label names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.login_back, "field 'back'");
    target.back = finder.castView(view, R.id.login_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.user_email, "field 'user_email'");
    target.user_email = finder.castView(view, R.id.user_email, "field 'user_email'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ForgotPasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice, since target is nulled below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.back = null;
      target.submit = null;
      target.user_email = null;
    }
  }
}
