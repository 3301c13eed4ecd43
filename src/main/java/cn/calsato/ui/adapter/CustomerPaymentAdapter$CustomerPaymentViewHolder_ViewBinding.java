/*
 * Finds the payment Button and the check-mark ImageView of one payment row and assigns them to the
 * holder's fields. unbind nulls both fields and the target, so it may run only once per binding.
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

/**
 * Binds the views of a CustomerPaymentViewHolder row onto its fields and clears them again on unbind.
 */
public class CustomerPaymentAdapter$CustomerPaymentViewHolder_ViewBinding<T extends CustomerPaymentAdapter.CustomerPaymentViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind. A null value means the bindings are
   * gone.
   */
  protected T target;

  @UiThread
  public CustomerPaymentAdapter$CustomerPaymentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws naming the quoted field if the row lacks this id or it is not a Button.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeated unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
