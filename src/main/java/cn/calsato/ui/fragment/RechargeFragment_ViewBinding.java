/*
 * Binds the views of a RechargeFragment layout to that fragment's fields and later clears them.
 * The constructor finds each of ten views by id in the source view, checks its type and stores it
 * in the matching target field. unbind sets every one of those fields to null and drops the
 * target. It must run after the constructor and can succeed only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * T allows subclasses of RechargeFragment to reuse this binding; target stays set from
 * construction until unbind.
 */
public class RechargeFragment_ViewBinding<T extends RechargeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has a
    // different type, so the layout must hold all ten views with these types.
    target.tv_current_balance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tv_current_balance'", TextView.class);
    target.s_rechargesets = Utils.findRequiredViewAsType(source, R.id.s_rechargesets, "field 's_rechargesets'", Spinner.class);
    target.et_rechargemoney = Utils.findRequiredViewAsType(source, R.id.et_rechargemoney, "field 'et_rechargemoney'", EditText.class);
    target.et_givemoney = Utils.findRequiredViewAsType(source, R.id.et_givemoney, "field 'et_givemoney'", EditText.class);
    target.tv_additionalmoney = Utils.findRequiredViewAsType(source, R.id.tv_additionalmoney, "field 'tv_additionalmoney'", TextView.class);
    target.et_givepoint = Utils.findRequiredViewAsType(source, R.id.et_givepoint, "field 'et_givepoint'", EditText.class);
    target.s_payment = Utils.findRequiredViewAsType(source, R.id.s_payment, "field 's_payment'", Spinner.class);
    target.s_employee = Utils.findRequiredViewAsType(source, R.id.s_employee, "field 's_employee'", Spinner.class);
    target.tv_none = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tv_none'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful unbind finds target null and throws instead of
    // silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_current_balance = null;
    target.s_rechargesets = null;
    target.et_rechargemoney = null;
    target.et_givemoney = null;
    target.tv_additionalmoney = null;
    target.et_givepoint = null;
    target.s_payment = null;
    target.s_employee = null;
    target.tv_none = null;
    target.et_remark = null;

    // Clearing target last is what makes a second unbind fail the check above.
    this.target = null;
  }
}
