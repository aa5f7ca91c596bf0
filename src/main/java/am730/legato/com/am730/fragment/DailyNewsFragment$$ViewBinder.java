/*
 * Binds the three view fields of a DailyNewsFragment from an inflated layout and returns an
 * Unbinder that sets them back to null. bind looks up each id as a required view. It casts the
 * pager and the tab layout to their types, while bottomLine stays a plain View. createUnbinder
 * supplies the Unbinder, which holds the target only until its first unbind call.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.tabs.TabLayout;

public class DailyNewsFragment$$ViewBinder<T extends DailyNewsFragment> implements ViewBinder<T> {
    public DailyNewsFragment$$ViewBinder() {
    }

    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = this.createUnbinder(target);
        // The string names the field for the error that ButterKnife raises when the id is missing
        // from the layout.
        View view = (View)finder.findRequiredView(source, R.id.daily_vp, "field \'vp\'");
        target.vp = (ViewPager)finder.castView(view, R.id.daily_vp, "field \'vp\'");
        view = (View)finder.findRequiredView(source, R.id.daily_tab, "field \'tl\'");
        target.tl = (TabLayout)finder.castView(view, R.id.daily_tab, "field \'tl\'");
        view = (View)finder.findRequiredView(source, R.id.bottomLine, "field \'bottomLine\'");
        // No cast is needed because the field is declared as View.
        target.bottomLine = view;
        return unbinder;
    }

    protected DailyNewsFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new DailyNewsFragment$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DailyNewsFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is cleared after unbinding, so a second call throws IllegalStateException
         * instead of silently nulling fields again.
         */
        public final void unbind() {
            if(this.target != null) {
                T target = this.target;
                this.unbind(target);
                this.target = null;
            } else {
                throw new IllegalStateException("Bindings already cleared.");
            }
        }

        /**
         * Resets exactly the fields that bind assigned.
         */
        protected void unbind(T target) {
            target.vp = null;
            target.tl = null;
            target.bottomLine = null;
        }
    }
}
