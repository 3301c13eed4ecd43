/*
 * Fills nineteen view fields of a RefundActivity from the source view by id in the constructor. In
 * unbind it sets each field back to null and then clears its own target reference. The activity
 * may use the fields only between these two calls.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of RefundActivity into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  /**
   * Protected, so a subclass binding can reach the same activity. A null value marks a binding
   * that has already been cleared.
   */
  protected T target;

  @UiThread
  public RefundActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order. The first id missing from the layout, or a view of another
    // class, throws with that field's name, and every later field is left unset.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_saleorderno = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno, "field 'tv_saleorderno'", TextView.class);
    target.ll_customer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
    target.tv_customernameandcode = Utils.findRequiredViewAsType(source, R.id.tv_customernameandcode, "field 'tv_customernameandcode'", TextView.class);
    target.tv_customerbalance = Utils.findRequiredViewAsType(source, R.id.tv_customerbalance, "field 'tv_customerbalance'", TextView.class);
    target.tv_customerpoint = Utils.findRequiredViewAsType(source, R.id.tv_customerpoint, "field 'tv_customerpoint'", TextView.class);
    target.rv_refunditems = Utils.findRequiredViewAsType(source, R.id.rv_refunditems, "field 'rv_refunditems'", RecyclerView.class);
    target.tv_refundamount = Utils.findRequiredViewAsType(source, R.id.tv_refundamount, "field 'tv_refundamount'", TextView.class);
    // Both switches are looked up as Switch, so the layout must use that class or a subclass for
    // s_combinepay and s_ifprint.
    target.s_combinepay = Utils.findRequiredViewAsType(source, R.id.s_combinepay, "field 's_combinepay'", Switch.class);
    target.rv_payment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rv_payment'", RecyclerView.class);
    target.ll_pay1 = Utils.findRequiredViewAsType(source, R.id.ll_pay1, "field 'll_pay1'", LinearLayout.class);
    target.tv_pay1 = Utils.findRequiredViewAsType(source, R.id.tv_pay1, "field 'tv_pay1'", TextView.class);
    // et_pay1 and et_pay2 become the two amount fields that RefundActivity puts into one array for
    // the save, so both ids must exist even when only one payment method is used.
    target.et_pay1 = Utils.findRequiredViewAsType(source, R.id.et_pay1, "field 'et_pay1'", EditText.class);
    target.ll_pay2 = Utils.findRequiredViewAsType(source, R.id.ll_pay2, "field 'll_pay2'", LinearLayout.class);
    target.tv_pay2 = Utils.findRequiredViewAsType(source, R.id.tv_pay2, "field 'tv_pay2'", TextView.class);
    target.et_pay2 = Utils.findRequiredViewAsType(source, R.id.et_pay2, "field 'et_pay2'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.s_ifprint = Utils.findRequiredViewAsType(source, R.id.s_ifprint, "field 's_ifprint'", Switch.class);
    target.b_confirm = Utils.findRequiredViewAsType(source, R.id.b_confirm, "field 'b_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on a second unbind, because the target reference is cleared only after all fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field is nulled, so the activity no longer holds its views after unbind.
    target.iv_back = null;
    target.tv_saleorderno = null;
    target.ll_customer = null;
    target.tv_customernameandcode = null;
    target.tv_customerbalance = null;
    target.tv_customerpoint = null;
    target.rv_refunditems = null;
    target.tv_refundamount = null;
    target.s_combinepay = null;
    target.rv_payment = null;
    target.ll_pay1 = null;
    target.tv_pay1 = null;
    target.et_pay1 = null;
    target.ll_pay2 = null;
    target.tv_pay2 = null;
    target.et_pay2 = null;
    target.et_remark = null;
    target.s_ifprint = null;
    target.b_confirm = null;

    // Cleared last. From here on the binding refuses any further unbind call.
    this.target = null;
  }
}
