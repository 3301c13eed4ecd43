/*
 * Looks up the fifteen views of the member screen in source by id and stores them in
 * CustomerActivity's fields, so the fields can be used once the constructor returns. unbind sets
 * each one back to null and then the target.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerActivity onto its fields and clears them again on unbind.
 */
public class CustomerActivity_ViewBinding<T extends CustomerActivity> implements Unbinder {
  /**
   * Holds the activity until unbind. Once it is null, the bindings count as cleared.
   */
  protected T target;

  @UiThread
  public CustomerActivity_ViewBinding(T target, View source) {
    // The target is stored before the lookups, and each lookup throws if its id is missing or has
    // another view type.
    this.target = target;

    // Each quoted field name is used only in the error message when that lookup fails.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_choosecustomer = Utils.findRequiredViewAsType(source, R.id.b_choosecustomer, "field 'b_choosecustomer'", Button.class);
    target.b_timecard = Utils.findRequiredViewAsType(source, R.id.b_timecard, "field 'b_timecard'", Button.class);
    target.b_refund = Utils.findRequiredViewAsType(source, R.id.b_refund, "field 'b_refund'", Button.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_customercode = Utils.findRequiredViewAsType(source, R.id.tv_customercode, "field 'tv_customercode'", TextView.class);
    target.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tl_customer = Utils.findRequiredViewAsType(source, R.id.tl_customer, "field 'tl_customer'", TabLayout.class);
    target.ll_recharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'll_recharge'", LinearLayout.class);
    target.s_ifprint = Utils.findRequiredViewAsType(source, R.id.s_ifprint, "field 's_ifprint'", Switch.class);
    target.b_recharge = Utils.findRequiredViewAsType(source, R.id.b_recharge, "field 'b_recharge'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null lets the views be released. Any use of these fields after unbind
    // finds null.
    target.iv_back = null;
    target.b_choosecustomer = null;
    target.b_timecard = null;
    target.b_refund = null;
    target.tv_customername = null;
    target.tv_customercode = null;
    target.tv_phonenumber = null;
    target.tv_balance = null;
    target.tv_point = null;
    target.tv_discount = null;
    target.tv_birthday = null;
    target.tl_customer = null;
    target.ll_recharge = null;
    target.s_ifprint = null;
    target.b_recharge = null;

    // Cleared last, so a repeated call fails at the check above.
    this.target = null;
  }
}
