/*
 * Connects the check box and the six text views of a time card row to the TimecardViewHolder
 * fields that Recharge_timecardAdapter fills in onBindViewHolder. unbind sets them all back to
 * null and then drops target.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a TimecardViewHolder row onto its fields and clears them again on unbind.
 */
public class Recharge_timecardAdapter$TimecardViewHolder_ViewBinding<T extends Recharge_timecardAdapter.TimecardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Recharge_timecardAdapter$TimecardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // cb_select is the box whose checked state Recharge_timecardAdapter copies into its isSelected
    // map.
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.tv_timecardname = Utils.findRequiredViewAsType(source, R.id.tv_timecardname, "field 'tv_timecardname'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // tv_expirydate is required even though the adapter may show a fixed text in it instead of a
    // date.
    target.tv_expirydate = Utils.findRequiredViewAsType(source, R.id.tv_expirydate, "field 'tv_expirydate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call has already set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_select = null;
    target.tv_timecardname = null;
    target.tv_product = null;
    target.tv_times = null;
    target.tv_unit = null;
    target.tv_price = null;
    target.tv_expirydate = null;

    this.target = null;
  }
}
