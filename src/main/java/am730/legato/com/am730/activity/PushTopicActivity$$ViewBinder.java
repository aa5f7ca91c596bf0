/*
 * Binds the push-topic screen's views into a PushTopicActivity and wires its two click handlers,
 * then returns an unbinder that undoes both. bind looks up each required view by id and casts it
 * into the activity's fields. It keeps the clickable views in the unbinder so their listeners can
 * be cleared later. unbind may run once and throws on any further call.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PushTopicActivity$$ViewBinder<T extends am730.legato.com.am730.activity.PushTopicActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    PushTopicActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    // The finish view is both stored in a field and given a click handler, so it is kept in the
    // unbinder as well as assigned to the target.
    view = finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'finishCallAPI'");
    target.finish = finder.castView(view, R.id.finish, "field 'finish'");
    unbinder.finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishCallAPI();
      }
    });
    // The back view only gets a handler and is never stored on the activity.
    view = finder.findRequiredView(source, R.id.push_back, "method 'Back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends am730.legato.com.am730.activity.PushTopicActivity> implements Unbinder {
    private T target;

    View finishView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listView = null;
      finishView.setOnClickListener(null);
      target.finish = null;
      backView.setOnClickListener(null);
    }
  }
}
