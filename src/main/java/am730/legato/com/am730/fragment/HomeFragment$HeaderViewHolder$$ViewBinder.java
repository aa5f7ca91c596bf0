/*
 * Binds the landing header layout into a HomeFragment.HeaderViewHolder: one horizontal list and
 * two groups of three buttons. Utils.listOf keeps the ids in order 1, 2, 3, so index i in
 * unSelectButtons and index i in selectButtons refer to the same slot; HomeFragment.setUpHeader
 * depends on this pairing. No listeners are set here, so unbinding only nulls the fields, and it
 * may happen only once.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

public class HomeFragment$HeaderViewHolder$$ViewBinder<T extends HomeFragment.HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.video_list, "field 'rv'");
    target.rv = finder.<RecyclerView>castView(view, R.id.video_list, "field 'rv'");
    // A missing id among the three fails the whole bind rather than producing a shorter list.
    target.unSelectButtons = Utils.listOf(
        finder.<TextView>findRequiredView(source, R.id.unselect_btn1, "field 'unSelectButtons'"), 
        finder.<TextView>findRequiredView(source, R.id.unselect_btn2, "field 'unSelectButtons'"), 
        finder.<TextView>findRequiredView(source, R.id.unselect_btn3, "field 'unSelectButtons'"));
    target.selectButtons = Utils.listOf(
        finder.<Button>findRequiredView(source, R.id.select_btn1, "field 'selectButtons'"), 
        finder.<Button>findRequiredView(source, R.id.select_btn2, "field 'selectButtons'"), 
        finder.<Button>findRequiredView(source, R.id.select_btn3, "field 'selectButtons'"));
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment.HeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rv = null;
      target.unSelectButtons = null;
      target.selectButtons = null;
    }
  }
}
