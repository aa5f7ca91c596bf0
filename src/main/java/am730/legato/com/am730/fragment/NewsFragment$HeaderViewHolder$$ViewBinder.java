package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the four header views of big_new_item into a HeaderViewHolder. Every view is required, so
 * a missing id fails at bind time.
 */
public class NewsFragment$HeaderViewHolder$$ViewBinder<T extends NewsFragment.HeaderViewHolder> implements ViewBinder<T>
{

    public Unbinder bind(final Finder finder, final T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.biv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.big_image, "field 'biv'"), R.id.big_image, "field 'biv'");
        // cat_bar is kept as a plain View with no cast, so any view type is accepted there.
        target.v = (View)finder.findRequiredView(source, R.id.cat_bar, "field 'v'");
        target.btitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.news_title, "field 'btitle'"), R.id.news_title, "field 'btitle'");
        target.bcat = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cat_title, "field 'bcat'"), R.id.cat_title, "field 'bcat'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T t)
    {
        return new InnerUnbinder<T>(t);
    }

    protected static class InnerUnbinder<T extends NewsFragment.HeaderViewHolder>
        implements Unbinder
    {

        private T target;

        /**
         * Drops the holder's view references so the header layout can be released.
         */
        protected void unbind(T target)
        {
            target.biv = null;
            target.v = null;
            target.btitle = null;
            target.bcat = null;
        }

        /**
         * A second unbind throws IllegalStateException instead of silently doing nothing again.
         */
        public final void unbind()
        {
            if(target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            } else
            {
                unbind(target);
                target = null;
                return;
            }
        }

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }
    }

}
