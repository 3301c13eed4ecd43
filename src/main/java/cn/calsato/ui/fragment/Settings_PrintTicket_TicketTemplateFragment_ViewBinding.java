/*
 * Connects a ticket-template settings fragment to the views of its inflated layout. The
 * constructor looks up each view by resource id inside a given root view and stores it in a
 * matching field of the fragment, and unbind later sets every one of those fields back to null.
 * Between the two calls, the binding object keeps the fragment in its own target field, which lets
 * unbind find the fields to clear and detect a second call. The constructor must run before the
 * fragment reads any of these fields, and unbind may succeed only once per instance.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type parameter is bounded by the fragment, so the same assignments work for the fragment or
 * any subclass of it. Implementing Unbinder lets the owner release every binding through one
 * unbind call without knowing the field list.
 */
public class Settings_PrintTicket_TicketTemplateFragment_ViewBinding<T extends Settings_PrintTicket_TicketTemplateFragment> implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding. Null means the bindings were already
   * cleared, and unbind relies on that to refuse a second call. It is protected so a subclass
   * binding can reach the same target.
   */
  protected T target;

  /**
   * As the annotation declares, this must run on the UI thread, after the layout holding every
   * listed id has been inflated into source. Each lookup is required: if an id is absent under
   * source, or the view found is not of the requested class, Utils.findRequiredViewAsType throws.
   * So one missing view stops the whole binding rather than leaving a null field.
   */
  @UiThread
  public Settings_PrintTicket_TicketTemplateFragment_ViewBinding(T target, View source) {
    // Stored before any lookup so unbind can reach the fragment later. If a lookup throws, the
    // constructor never returns an object, so no unbind can follow.
    this.target = target;

    // The quoted text names the field only for the exception message; for example, a missing
    // rv_tickettemplate id reports field 'rv_tickettemplate'. The lookup itself uses the R.id
    // value alone.
    target.rv_tickettemplate = Utils.findRequiredViewAsType(source, R.id.rv_tickettemplate, "field 'rv_tickettemplate'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // These fields are typed as LinearLayout, so the views under these ids must be LinearLayout or
    // a subclass of it. Any other container type under the same id fails the type check here.
    target.layout_five_eight_mode_one = Utils.findRequiredViewAsType(source, R.id.layout_five_eight_mode_one, "field 'layout_five_eight_mode_one'", LinearLayout.class);
    target.layout_five_eight_mode_two = Utils.findRequiredViewAsType(source, R.id.layout_five_eight_mode_two, "field 'layout_five_eight_mode_two'", LinearLayout.class);
    target.layout_eight_zero_mode_one = Utils.findRequiredViewAsType(source, R.id.layout_eight_zero_mode_one, "field 'layout_eight_zero_mode_one'", LinearLayout.class);
    target.layout_eight_zero_mode_two = Utils.findRequiredViewAsType(source, R.id.layout_eight_zero_mode_two, "field 'layout_eight_zero_mode_two'", LinearLayout.class);
    target.layout_eight_zero_mode_three = Utils.findRequiredViewAsType(source, R.id.layout_eight_zero_mode_three, "field 'layout_eight_zero_mode_three'", LinearLayout.class);
    // These four containers follow the same rule. Their ids are distinct from the mode_ ones
    // above, so the layout must contain both sets under source.
    target.layout_five_eight_model2 = Utils.findRequiredViewAsType(source, R.id.layout_five_eight_model2, "field 'layout_five_eight_model2'", LinearLayout.class);
    target.layout_five_eight_model12 = Utils.findRequiredViewAsType(source, R.id.layout_five_eight_model12, "field 'layout_five_eight_model12'", LinearLayout.class);
    target.layout_eight_zero_model2 = Utils.findRequiredViewAsType(source, R.id.layout_eight_zero_model2, "field 'layout_eight_zero_model2'", LinearLayout.class);
    target.layout_eight_zero_model13 = Utils.findRequiredViewAsType(source, R.id.layout_eight_zero_model13, "field 'layout_eight_zero_model13'", LinearLayout.class);
    // b_zdy is requested as a Button and only stored. This class attaches no click listener to it.
    target.b_zdy = Utils.findRequiredViewAsType(source, R.id.b_zdy, "field 'b_zdy'", Button.class);
    // From here on each field is requested as a TextView. A Button or EditText under one of these
    // ids would also pass, since both extend TextView.
    target.tv_saleorder_number = Utils.findRequiredViewAsType(source, R.id.tv_saleorder_number, "field 'tv_saleorder_number'", TextView.class);
    target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
    target.tv_cashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tv_cashier'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_retailprice = Utils.findRequiredViewAsType(source, R.id.tv_retailprice, "field 'tv_retailprice'", TextView.class);
    target.tv_qty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tv_qty'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_retailprice_model13 = Utils.findRequiredViewAsType(source, R.id.tv_retailprice_model13, "field 'tv_retailprice_model13'", TextView.class);
    target.tv_discount_model13 = Utils.findRequiredViewAsType(source, R.id.tv_discount_model13, "field 'tv_discount_model13'", TextView.class);
    target.tv_qty_model13 = Utils.findRequiredViewAsType(source, R.id.tv_qty_model13, "field 'tv_qty_model13'", TextView.class);
    target.tv_money_model13 = Utils.findRequiredViewAsType(source, R.id.tv_money_model13, "field 'tv_money_model13'", TextView.class);
    target.tv_price_model2 = Utils.findRequiredViewAsType(source, R.id.tv_price_model2, "field 'tv_price_model2'", TextView.class);
    target.tv_retailprice_model2 = Utils.findRequiredViewAsType(source, R.id.tv_retailprice_model2, "field 'tv_retailprice_model2'", TextView.class);
    target.tv_discount_model2 = Utils.findRequiredViewAsType(source, R.id.tv_discount_model2, "field 'tv_discount_model2'", TextView.class);
    target.tv_qty_model2 = Utils.findRequiredViewAsType(source, R.id.tv_qty_model2, "field 'tv_qty_model2'", TextView.class);
    target.tv_money_model2 = Utils.findRequiredViewAsType(source, R.id.tv_money_model2, "field 'tv_money_model2'", TextView.class);
    target.tv_total_five_eight1 = Utils.findRequiredViewAsType(source, R.id.tv_total_five_eight1, "field 'tv_total_five_eight1'", TextView.class);
    target.tv_total_five_eight2 = Utils.findRequiredViewAsType(source, R.id.tv_total_five_eight2, "field 'tv_total_five_eight2'", TextView.class);
    target.tv_total_eight_zero1 = Utils.findRequiredViewAsType(source, R.id.tv_total_eight_zero1, "field 'tv_total_eight_zero1'", TextView.class);
    target.tv_total_eight_zero2 = Utils.findRequiredViewAsType(source, R.id.tv_total_eight_zero2, "field 'tv_total_eight_zero2'", TextView.class);
    target.tv_total_eight_zero3 = Utils.findRequiredViewAsType(source, R.id.tv_total_eight_zero3, "field 'tv_total_eight_zero3'", TextView.class);
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
    target.tv_preferential_amount = Utils.findRequiredViewAsType(source, R.id.tv_preferential_amount, "field 'tv_preferential_amount'", TextView.class);
    target.tv_cash_withdrawal = Utils.findRequiredViewAsType(source, R.id.tv_cash_withdrawal, "field 'tv_cash_withdrawal'", TextView.class);
    target.tv_oddchange = Utils.findRequiredViewAsType(source, R.id.tv_oddchange, "field 'tv_oddchange'", TextView.class);
    target.tv_customercode = Utils.findRequiredViewAsType(source, R.id.tv_customercode, "field 'tv_customercode'", TextView.class);
    target.tv_customer_balance = Utils.findRequiredViewAsType(source, R.id.tv_customer_balance, "field 'tv_customer_balance'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_this_deduction = Utils.findRequiredViewAsType(source, R.id.tv_this_deduction, "field 'tv_this_deduction'", TextView.class);
    target.tv_this_integral = Utils.findRequiredViewAsType(source, R.id.tv_this_integral, "field 'tv_this_integral'", TextView.class);
    target.tv_this_timecard_withdraw_timesleft = Utils.findRequiredViewAsType(source, R.id.tv_this_timecard_withdraw_timesleft, "field 'tv_this_timecard_withdraw_timesleft'", TextView.class);
    target.tv_times_used = Utils.findRequiredViewAsType(source, R.id.tv_times_used, "field 'tv_times_used'", TextView.class);
    target.tv_cash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tv_cash'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_customercard = Utils.findRequiredViewAsType(source, R.id.tv_customercard, "field 'tv_customercard'", TextView.class);
    target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
    // All fifty-four views are assigned in this single pass, and the fragment can rely on them
    // only after the constructor returns.
    target.tv_wechatpay = Utils.findRequiredViewAsType(source, R.id.tv_wechatpay, "field 'tv_wechatpay'", TextView.class);
  }

  /**
   * Releases the references so the fragment no longer points at the old view hierarchy once its
   * view is torn down. A subclass that overrides this method must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so that the null check and all of the clearing below act on the same
    // reference.
    T target = this.target;
    // A repeated call finds target already null and throws. A call before binding cannot happen,
    // because the only constructor always sets target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field that the constructor assigned is set to null here, in the same order. A field
    // added to the constructor without a matching line here would keep its view referenced after
    // unbinding.
    target.rv_tickettemplate = null;
    target.iv_back = null;
    target.layout_five_eight_mode_one = null;
    target.layout_five_eight_mode_two = null;
    target.layout_eight_zero_mode_one = null;
    target.layout_eight_zero_mode_two = null;
    target.layout_eight_zero_mode_three = null;
    target.layout_five_eight_model2 = null;
    target.layout_five_eight_model12 = null;
    target.layout_eight_zero_model2 = null;
    target.layout_eight_zero_model13 = null;
    target.b_zdy = null;
    target.tv_saleorder_number = null;
    target.tv_pay_time = null;
    target.tv_total_money = null;
    target.tv_pay_type = null;
    target.tv_cashier = null;
    target.tv_employee = null;
    target.tv_sign = null;
    target.tv_discount = null;
    target.tv_retailprice = null;
    target.tv_qty = null;
    target.tv_money = null;
    target.tv_retailprice_model13 = null;
    target.tv_discount_model13 = null;
    target.tv_qty_model13 = null;
    target.tv_money_model13 = null;
    target.tv_price_model2 = null;
    target.tv_retailprice_model2 = null;
    target.tv_discount_model2 = null;
    target.tv_qty_model2 = null;
    target.tv_money_model2 = null;
    target.tv_total_five_eight1 = null;
    target.tv_total_five_eight2 = null;
    target.tv_total_eight_zero1 = null;
    target.tv_total_eight_zero2 = null;
    target.tv_total_eight_zero3 = null;
    target.tv_original_price = null;
    target.tv_preferential_amount = null;
    target.tv_cash_withdrawal = null;
    target.tv_oddchange = null;
    target.tv_customercode = null;
    target.tv_customer_balance = null;
    target.tv_point = null;
    target.tv_this_deduction = null;
    target.tv_this_integral = null;
    target.tv_this_timecard_withdraw_timesleft = null;
    target.tv_times_used = null;
    target.tv_cash = null;
    target.tv_card = null;
    target.tv_coupon = null;
    target.tv_customercard = null;
    target.tv_alipay = null;
    target.tv_wechatpay = null;

    // Cleared last, which marks this binding as spent, so the next unbind throws at the check
    // above. It also drops this object's own reference to the fragment.
    this.target = null;
  }
}
