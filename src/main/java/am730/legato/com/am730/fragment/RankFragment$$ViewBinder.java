/*
 * Fills the rank fragment's view pager and tab layout fields from an inflated view through
 * ButterKnife's Finder, and returns an unbinder that clears those same two fields. Each lookup is
 * required and cast to the field's type, so a missing id or a wrong view type fails during bind
 * rather than later. The unbinder works once and throws if called again.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.tabs.TabLayout;

public class RankFragment$$ViewBinder <T extends RankFragment> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view  = finder.findRequiredView(source, R.id.rank_vp, "field 'vp'");
        target.vp = (ViewPager)finder.castView(view, R.id.rank_vp, "field 'vp'" );
        view  = finder.findRequiredView(source, R.id.rank_tab, "field 'tl'");
        target.tl = (TabLayout)finder.castView(view, R.id.rank_tab, "field 'tl'" );

        return unbinder;
    }

    protected RankFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new RankFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends RankFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Fields are nulled before the target is dropped, and the null target marks this
                // unbinder as spent.
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.vp = null;
            target.tl = null;
        }
    }
}
