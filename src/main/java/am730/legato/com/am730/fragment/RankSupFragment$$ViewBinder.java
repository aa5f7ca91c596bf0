/*
 * Binds RankSupFragment's single list field from its inflated layout through ButterKnife's Finder,
 * requiring the view and casting it to ObservableListView. It returns an unbinder that nulls the
 * field again. The unbinder can be used once; a second unbind throws because its target has
 * already been cleared.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class RankSupFragment$$ViewBinder <T extends RankSupFragment> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        RankSupFragment$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view  = finder.findRequiredView(source, R.id.rank_ls, "field 'lv'");
        target.lv = (ObservableListView)finder.castView(view, R.id.rank_ls, "field 'lv'" );

        return unbinder;
    }

    protected RankSupFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new RankSupFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends RankSupFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            // Only the list reference is dropped here; the list's adapter and listeners are left
            // as they are.
            target.lv = null;
        }
    }
}
