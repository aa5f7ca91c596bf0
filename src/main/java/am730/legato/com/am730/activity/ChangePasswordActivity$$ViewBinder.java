/*
 * Binds ChangePasswordActivity's back button, submit label and three password fields by resource
 * id. It returns an unbinder that nulls the same fields once. No click listeners are attached
 * here; the activity sets its own.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails if the id is missing from the layout, and it checks that the view fits the
    // field's declared type.
    target.back = finder.castView(finder.findRequiredView(source, R.id.login_back, "field 'back'"), R.id.login_back, "field 'back'");
    target.submit = finder.castView(finder.findRequiredView(source, R.id.submit, "field 'submit'"), R.id.submit, "field 'submit'");
    target.old_pwd = finder.castView(finder.findRequiredView(source, R.id.old_pwd, "field 'old_pwd'"), R.id.old_pwd, "field 'old_pwd'");
    target.new_pwd = finder.castView(finder.findRequiredView(source, R.id.new_pwd, "field 'new_pwd'"), R.id.new_pwd, "field 'new_pwd'");
    target.confirm_pwd = finder.castView(finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirm_pwd'"), R.id.confirm_pwd, "field 'confirm_pwd'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Only fields are cleared, since this binder attached no listeners.
     */
    protected void unbind(T target) {
      target.back = null;
      target.submit = null;
      target.old_pwd = null;
      target.new_pwd = null;
      target.confirm_pwd = null;
    }
  }
}
