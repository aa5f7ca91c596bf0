/*
 * Fills a RankSupFragment.HeaderViewHolder's image, category bar and two text fields from a header
 * view, and returns an unbinder that clears all four again. Each view is required, so a header
 * layout missing any of these ids fails during bind. The unbinder is single-use and throws on a
 * second call.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RankSupFragment$HeaderViewHolder$$ViewBinder <T extends RankSupFragment.HeaderViewHolder> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        RankSupFragment$HeaderViewHolder$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view  = finder.findRequiredView(source, R.id.big_image, "field 'big_image'");
        target.big_image = (ImageView)finder.castView(view, R.id.big_image, "field 'big_image'" );
        view  = finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
        // cat_bar is declared as a plain View, so it is assigned without the cast the other fields
        // need.
        target.cat_bar = view;
        view  = finder.findRequiredView(source, R.id.news_title, "field 'news_title'");
        target.news_title = (TextView)finder.castView(view, R.id.news_title, "field 'news_title'" );
        view  = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
        target.cat_title = (TextView)finder.castView(view, R.id.cat_title, "field 'cat_title'" );

        return unbinder;
    }

    protected RankSupFragment$HeaderViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new RankSupFragment$HeaderViewHolder$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends RankSupFragment.HeaderViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // succeeding.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Clears every field that bind set, releasing the header's views from the holder.
         */
        protected void unbind(T target) {
            target.big_image = null;
            target.cat_bar = null;
            target.news_title = null;
            target.cat_title = null;
        }
    }
}
