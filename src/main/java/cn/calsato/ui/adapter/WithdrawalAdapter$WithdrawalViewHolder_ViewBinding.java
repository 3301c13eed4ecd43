/*
 * Connects the ten views of one withdrawal row to a WithdrawalViewHolder: eight text fields plus
 * the withdrawal and delete buttons. unbind nulls them again, so the holder no longer points at
 * the row's views. The holder's fields are assigned directly, so they cannot be private.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class WithdrawalAdapter$WithdrawalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only between construction and unbind, and is null afterwards.
   */
  private WithdrawalAdapter.WithdrawalViewHolder target;

  /**
   * Runs on the UI thread. Each lookup throws if source lacks the id or the view has another type,
   * and the message names the field. Fields assigned before the failing lookup stay set.
   */
  @UiThread
  public WithdrawalAdapter$WithdrawalViewHolder_ViewBinding(WithdrawalAdapter.WithdrawalViewHolder target, View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_oddnumbers = Utils.findRequiredViewAsType(source, R.id.tv_oddnumbers, "field 'tv_oddnumbers'", TextView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.b_withdrawal = Utils.findRequiredViewAsType(source, R.id.b_withdrawal, "field 'b_withdrawal'", Button.class);
    target.b_delete = Utils.findRequiredViewAsType(source, R.id.b_delete, "field 'b_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalAdapter.WithdrawalViewHolder target = this.target;
    // Copying target to a local and clearing the field first makes a second unbind throw here
    // rather than touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.tv_time = null;
    target.tv_oddnumbers = null;
    target.tv_customer = null;
    target.tv_quantity = null;
    target.tv_amount = null;
    target.tv_employee = null;
    target.tv_remark = null;
    target.b_withdrawal = null;
    target.b_delete = null;
  }
}
