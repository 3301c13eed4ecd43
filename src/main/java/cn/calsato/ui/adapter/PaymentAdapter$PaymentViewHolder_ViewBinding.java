/*
 * Binds the payment button and the check mark image of one PaymentAdapter row to the fields of its
 * PaymentViewHolder. unbind sets those fields back to null, so the holder no longer holds the
 * views.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class PaymentAdapter$PaymentViewHolder_ViewBinding implements Unbinder {
  private PaymentAdapter.PaymentViewHolder target;

  @UiThread
  public PaymentAdapter$PaymentViewHolder_ViewBinding(PaymentAdapter.PaymentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if this id is missing from the row layout, and names the field
    // in its message.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentAdapter.PaymentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.b_payment = null;
    target.iv_checked = null;
  }
}
