/*
 * Binds the pager and the two text views of the e-paper detail layout into
 * OriginalDetailFragment's vp, date and num fields. bind finds each required id in the source and
 * casts it to the field's type. It returns an unbinder that clears those fields on its first
 * unbind call and throws on any later one.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.view.MyViewPager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OriginalDetailFragment$$ViewBinder<T extends OriginalDetailFragment> implements ViewBinder<T>
{

    public Unbinder bind(final Finder finder, final T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The pager id must resolve to a MyViewPager; castView fails if the found view has another
        // type.
        target.vp = (MyViewPager)finder.castView((View)finder.findRequiredView(source, R.id.pager, "field 'vp'"), R.id.pager, "field 'vp'");
        target.date = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.page_date, "field 'date'"), R.id.page_date, "field 'date'");
        target.num = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.page_num, "field 'num'"), R.id.page_num, "field 'num'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T t)
    {
        return new InnerUnbinder<T>(t);
    }

    protected static class InnerUnbinder<T extends OriginalDetailFragment>
        implements Unbinder
    {

        private T target;

        /**
         * Nulls the three bound fields. Only the public unbind calls it, after confirming the
         * target is still set.
         */
        protected void unbind(T target)
        {
            target.vp = null;
            target.date = null;
            target.num = null;
        }

        /**
         * The target reference is dropped after one call, so repeated unbinding throws
         * IllegalStateException.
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
