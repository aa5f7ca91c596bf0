/*
 * Binds the two views of the news fragment's layout into its fields and clears them again. bind
 * looks up the news_list and swipe_container ids in the source view, casts each to the field's
 * type and stores it in ls and refreshLayout. It returns an unbinder that holds the fragment until
 * its single allowed unbind call.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {

 @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first, and the fields are then filled by lookups that fail when
        // a required id is absent.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.ls = (ObservableListView)finder.castView((View)finder.findRequiredView(source, (int)R.id.news_list, (String)"field 'ls'"), (int)R.id.news_list, (String)"field 'ls'");
        target.refreshLayout = (RefreshLayout)finder.castView((View)finder.findRequiredView(source, (int)R.id.swipe_container, (String)"field 'refreshLayout'"), (int)R.id.swipe_container, (String)"field 'refreshLayout'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends NewsFragment> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is nulled after the first call, so a second unbind call throws instead of
         * clearing the fields twice.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * This protected hook clears each bound field. Only the public unbind calls it, after that
         * method has checked the target.
         */
        protected void unbind(T target) {
            target.ls = null;
            target.refreshLayout = null;
        }
    }
}
