/*
 * Finds the tab strip, back icon and confirm button of the time-card screen in the source view and
 * stores them into a CustomerTimecardActivity. unbind clears them, and it may be called only once,
 * since the target it relies on is nulled at the end.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerTimecardActivity onto its fields and clears them again on unbind.
 */
public class CustomerTimecardActivity_ViewBinding<T extends CustomerTimecardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerTimecardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws when an id is absent or belongs to another view class, so none of the three
    // fields is left null once the constructor returns.
    target.tl_timecard = Utils.findRequiredViewAsType(source, R.id.tl_timecard, "field 'tl_timecard'", TabLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_ok = Utils.findRequiredViewAsType(source, R.id.b_ok, "field 'b_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_timecard = null;
    target.iv_back = null;
    target.b_ok = null;

    this.target = null;
  }
}
