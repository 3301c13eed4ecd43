/*
 * Looks up the thirteen views of the recharge screen in the source view and stores each one into
 * the matching field of a CustomerRechargeActivity; unbind nulls those fields again. The two
 * methods share only the held target: the constructor must run before the activity reads any of
 * the fields, and unbind may run once, because clearing the target is what marks the binding as
 * spent.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerRechargeActivity onto its fields and clears them again on unbind.
 */
public class CustomerRechargeActivity_ViewBinding<T extends CustomerRechargeActivity> implements Unbinder {
  /**
   * The activity being bound. It is null once unbind has run, which is how a second call is
   * detected.
   */
  protected T target;

  @UiThread
  public CustomerRechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view has another class. A layout change therefore fails at bind time instead of leaving a
    // null field that breaks later.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_current_balance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tv_current_balance'", TextView.class);
    target.s_rechargesets = Utils.findRequiredViewAsType(source, R.id.s_rechargesets, "field 's_rechargesets'", Spinner.class);
    target.et_rechargemoney = Utils.findRequiredViewAsType(source, R.id.et_rechargemoney, "field 'et_rechargemoney'", EditText.class);
    target.et_givemoney = Utils.findRequiredViewAsType(source, R.id.et_givemoney, "field 'et_givemoney'", EditText.class);
    target.tv_additionalmoney = Utils.findRequiredViewAsType(source, R.id.tv_additionalmoney, "field 'tv_additionalmoney'", TextView.class);
    target.et_givepoint = Utils.findRequiredViewAsType(source, R.id.et_givepoint, "field 'et_givepoint'", EditText.class);
    target.s_payment = Utils.findRequiredViewAsType(source, R.id.s_payment, "field 's_payment'", Spinner.class);
    target.s_employee = Utils.findRequiredViewAsType(source, R.id.s_employee, "field 's_employee'", Spinner.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.s_ifprint = Utils.findRequiredViewAsType(source, R.id.s_ifprint, "field 's_ifprint'", Switch.class);
    target.b_recharge = Utils.findRequiredViewAsType(source, R.id.b_recharge, "field 'b_recharge'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is treated as a programming error. The check depends on the target
    // being cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_customername = null;
    target.tv_current_balance = null;
    target.s_rechargesets = null;
    target.et_rechargemoney = null;
    target.et_givemoney = null;
    target.tv_additionalmoney = null;
    target.et_givepoint = null;
    target.s_payment = null;
    target.s_employee = null;
    target.et_remark = null;
    target.s_ifprint = null;
    target.b_recharge = null;

    // Cleared last, after every field, so the guard above rejects every later call.
    this.target = null;
  }
}
