/*
 * Fills a NewsHeaderHolder's view fields from its layout. bind finds five required views by id,
 * casts all but cat to their field types, and returns an InnerUnbinder. That unbinder's unbind
 * nulls the same five fields and can run only once; a second call throws IllegalStateException.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;

import butterknife.Unbinder;

public class NewsHeaderHolder$$ViewBinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsHeaderHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    // No listeners are bound here, so the unbinder keeps nothing but the target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.newsHeader = finder.castView(finder.findRequiredView(source, R.id.news_content_header, "field 'newsHeader'"), R.id.news_content_header, "field 'newsHeader'");
    // cat is assigned without castView because the field is a plain View.
    target.cat = finder.findRequiredView(source, R.id.news_content_header_color, "field 'cat'");
    target.catName = finder.castView(finder.findRequiredView(source, R.id.news_content_header_cat, "field 'catName'"), R.id.news_content_header_cat, "field 'catName'");
    target.timeStamp = finder.castView(finder.findRequiredView(source, R.id.time_stamp, "field 'timeStamp'"), R.id.time_stamp, "field 'timeStamp'");
    target.fullTitle = finder.castView(finder.findRequiredView(source, R.id.full_title, "field 'fullTitle'"), R.id.full_title, "field 'fullTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.fragment.newsContent.viewHolders.NewsHeaderHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target is what makes the next unbind call hit the exception above.
      this.target = null;
    }

    protected void unbind(T target) {
      target.newsHeader = null;
      target.cat = null;
      target.catName = null;
      target.timeStamp = null;
      target.fullTitle = null;

    }
  }
}
