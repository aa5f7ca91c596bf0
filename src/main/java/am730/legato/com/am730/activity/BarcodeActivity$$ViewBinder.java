/*
 * Wires BarcodeActivity's views to its fields by resource id and sends the dismiss button's clicks
 * to its dissmiss method. It returns an unbinder that later clears those references. bind must run
 * after the layout is set, because every lookup is required, and the unbinder can be used once.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BarcodeActivity$$ViewBinder<T extends BarcodeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout, and castView checks the view
    // against the field's type. A layout change therefore fails here rather than as a later null.
    target.barcodeContainer = finder.castView(finder.findRequiredView(source, R.id.barcode_container, "field 'barcodeContainer'"), R.id.barcode_container, "field 'barcodeContainer'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.timer = finder.castView(finder.findRequiredView(source, R.id.timer, "field 'timer'"), R.id.timer, "field 'timer'");
    target.barcodeImage = finder.castView(finder.findRequiredView(source, R.id.barcode_image, "field 'barcodeImage'"), R.id.barcode_image, "field 'barcodeImage'");
    target.timerContainer = finder.castView(finder.findRequiredView(source, R.id.timer_container, "field 'timerContainer'"), R.id.timer_container, "field 'timerContainer'");
    target.ringContainer = finder.castView(finder.findRequiredView(source, R.id.ring_container, "field 'ringContainer'"), R.id.ring_container, "field 'ringContainer'");
    target.ring = finder.castView(finder.findRequiredView(source, R.id.ring, "field 'ring'"), R.id.ring, "field 'ring'");
    View view;
    view = finder.findRequiredView(source, R.id.dismiss_btn, "method 'dissmiss'");
    // The button is kept in the unbinder so unbind can detach its listener.
    unbinder.dismissBtn = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // dissmiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissmiss(finder.<ImageView>castParam(p0, "doClick", 0, "dissmiss", 0));
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BarcodeActivity> implements Unbinder {
    View dismissBtn;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls each bound field and detaches the click listener, so the activity's views are not held
     * after unbinding.
     */
    protected void unbind(T target) {
      target.barcodeContainer = null;
      target.name = null;
      target.timer = null;
      target.barcodeImage = null;
      target.timerContainer = null;
      target.ringContainer = null;
      target.ring = null;

      dismissBtn.setOnClickListener(null);
    }
  }
}
