/*
 * Binds four views of New_ServiceDetails by resource id. bind finds each required view in source,
 * casts it to the field's type and assigns it to target; unbind sets the same four fields back to
 * null. findRequiredView fails when an id is missing from source, and the quoted field name is the
 * description used in that failure.
 */
package valleza.com.axis.For_Service;

import android.view.View;

import butterknife.ButterKnife;

import valleza.com.axis.R;

public class New_ServiceDetails$$ViewBinder<T extends New_ServiceDetails> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab_startstop, "field 'floatingActionButtonStartStop'");
    target.floatingActionButtonStartStop = finder.castView(view, R.id.fab_startstop, "field 'floatingActionButtonStartStop'");
    view = finder.findRequiredView(source, R.id.linearlayout_warn, "field 'linearLayoutWarn'");
    target.linearLayoutWarn = finder.castView(view, R.id.linearlayout_warn, "field 'linearLayoutWarn'");
    view = finder.findRequiredView(source, R.id.textview_warn, "field 'textViewWarn'");
    target.textViewWarn = finder.castView(view, R.id.textview_warn, "field 'textViewWarn'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.floatingActionButtonStartStop = null;
    target.linearLayoutWarn = null;
    target.textViewWarn = null;
    target.toolbar = null;
  }
}
