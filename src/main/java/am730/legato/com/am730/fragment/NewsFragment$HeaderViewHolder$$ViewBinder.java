/*
 * Binds the four views of the news list's header layout into a NewsFragment.HeaderViewHolder and
 * clears them later. bind finds each id in the source, casts it to the field's type where needed
 * and stores it. The returned unbinder keeps the holder until unbind is called once; a second call
 * throws because the target has already been set to null.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsFragment$HeaderViewHolder$$ViewBinder<T extends NewsFragment.HeaderViewHolder> implements ViewBinder<T>
{

    public Unbinder bind(final Finder finder, final T target, Object source)
    {
        // The unbinder wraps the same holder whose fields are filled below, so a later unbind
        // nulls these exact fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.big_image = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.big_image, "field 'big_image'"), R.id.big_image, "field 'big_image'");
        // cat_bar is declared as a plain View, so the found view is stored without a castView
        // step.
        target.cat_bar = (View)finder.findRequiredView(source, R.id.cat_bar, "field 'cat_bar'");
        target.news_title = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.news_title, "field 'news_title'"), R.id.news_title, "field 'news_title'");
        target.cat_title = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'"), R.id.cat_title, "field 'cat_title'");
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
         * Nulls all four header fields. It runs only through the public unbind, which has already
         * checked that the target is still set.
         */
        protected void unbind(T target)
        {
            target.big_image = null;
            target.cat_bar = null;
            target.news_title = null;
            target.cat_title = null;
        }

        /**
         * This is a one-shot guard. The first call clears the fields and drops the holder
         * reference, and any later call throws IllegalStateException.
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
