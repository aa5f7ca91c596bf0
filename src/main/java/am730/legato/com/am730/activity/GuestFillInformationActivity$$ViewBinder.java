/*
 * Connects GuestFillInformationActivity to its layout. bind looks up each required view by id and
 * casts it into the matching target field. It attaches debounced click listeners that forward taps
 * on submit and back to the activity's submit() and back() methods. bind returns an InnerUnbinder
 * that keeps the two views with listeners. Calling its unbind once clears every field and detaches
 * both listeners, and a second call throws IllegalStateException.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GuestFillInformationActivity$$ViewBinder<T extends GuestFillInformationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that the views receiving listeners can be stored in it as
    // they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.guest_T_N_C_onclick = finder.castView(finder.findRequiredView(source, R.id.guest_T_N_C_onclick, "field 'guest_T_N_C_onclick'"), R.id.guest_T_N_C_onclick, "field 'guest_T_N_C_onclick'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.email = finder.castView(finder.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'");
    target.mobile = finder.castView(finder.findRequiredView(source, R.id.mobile, "field 'mobile'"), R.id.mobile, "field 'mobile'");
    target.checkbox1 = finder.castView(finder.findRequiredView(source, R.id.checkbox1, "field 'checkbox1'"), R.id.checkbox1, "field 'checkbox1'");
    target.checkbox2 = finder.castView(finder.findRequiredView(source, R.id.checkbox2, "field 'checkbox2'"), R.id.checkbox2, "field 'checkbox2'");
    View view;
    // The submit view is both a field and a click target, so the raw View is kept in view to
    // register the listener and to hand to the unbinder.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.rl_name = finder.castView(finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'"), R.id.rl_name, "field 'rl_name'");
    target.rl_email = finder.castView(finder.findRequiredView(source, R.id.rl_email, "field 'rl_email'"), R.id.rl_email, "field 'rl_email'");
    target.rl_mobile = finder.castView(finder.findRequiredView(source, R.id.rl_mobile, "field 'rl_mobile'"), R.id.rl_mobile, "field 'rl_mobile'");
    target.rl_submit = finder.castView(finder.findRequiredView(source, R.id.rl_submit, "field 'rl_submit'"), R.id.rl_submit, "field 'rl_submit'");
    // back has no target field; the view is fetched only so that its click can call back() and its
    // listener can be detached later.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply their own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GuestFillInformationActivity> implements Unbinder {
    private T target;

    View submitView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so unbinding twice fails loudly
      // instead of touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.guest_T_N_C_onclick = null;
      target.name = null;
      target.email = null;
      target.mobile = null;
      target.checkbox1 = null;
      target.checkbox2 = null;
      // Listeners are removed through the stored views rather than through target fields, because
      // back has no field.
      submitView.setOnClickListener(null);
      target.submit = null;
      target.rl_name = null;
      target.rl_email = null;
      target.rl_mobile = null;
      target.rl_submit = null;
      backView.setOnClickListener(null);
    }
  }
}
