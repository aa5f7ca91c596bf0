/*
 * Fills the three fields of an answer row holder and returns an unbinder that keeps the holder
 * until its single allowed unbind call, which nulls optionView, answer and tick.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds optionView, answer and tick from the answer row layout; a missing id makes findRequiredView
 * throw.
 */
public class McAnswerAdapter$ViewHolder$$ViewBinder<T extends McAnswerAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // Each view is found first and then checked by castView against the field's type, so a view of
    // the wrong type in the layout fails here rather than when it is used.
    view = finder.findRequiredView(source, R.id.mc_option, "field 'optionView'");
    target.optionView = finder.castView(view, R.id.mc_option, "field 'optionView'");
    view = finder.findRequiredView(source, R.id.answer, "field 'answer'");
    target.answer = finder.castView(view, R.id.answer, "field 'answer'");
    view = finder.findRequiredView(source, R.id.tick, "field 'tick'");
    target.tick = finder.castView(view, R.id.tick, "field 'tick'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends McAnswerAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat unbind throws because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.optionView = null;
      target.answer = null;
      target.tick = null;
    }
  }
}
