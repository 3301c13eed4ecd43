/*
 * Looks up each view named by the activity's @BindView fields in the inflated layout, writes it
 * into that field, and clears them all again on unbind. Every lookup goes through
 * findRequiredViewAsType, so construction fails as soon as an id is missing or a view has another
 * type, and the error message names the field. Any change to an id or a view type, in the layout
 * or in the activity, therefore has to be made here as well.
 */
package cn.calsato.ui.activity;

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
 * Binds the views of SaleHistoryActivity into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class SaleHistoryActivity_ViewBinding<T extends SaleHistoryActivity> implements Unbinder {
  /**
   * The activity being bound. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public SaleHistoryActivity_ViewBinding(T target, View source) {
    // Kept before the lookups so unbind can reach the same fields later.
    this.target = target;

    // The third argument only describes the field in the error raised when the view is absent or
    // of another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_saleorders = Utils.findRequiredViewAsType(source, R.id.rv_saleorders, "field 'rv_saleorders'", RecyclerView.class);
    target.tv_strokecount = Utils.findRequiredViewAsType(source, R.id.tv_strokecount, "field 'tv_strokecount'", TextView.class);
    target.tv_total_saleamount = Utils.findRequiredViewAsType(source, R.id.tv_total_saleamount, "field 'tv_total_saleamount'", TextView.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.tv_saleorderno = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno, "field 'tv_saleorderno'", TextView.class);
    target.tv_saledate = Utils.findRequiredViewAsType(source, R.id.tv_saledate, "field 'tv_saledate'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_payamount = Utils.findRequiredViewAsType(source, R.id.tv_payamount, "field 'tv_payamount'", TextView.class);
    target.tv_cashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tv_cashier'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.tv_totalqty = Utils.findRequiredViewAsType(source, R.id.tv_totalqty, "field 'tv_totalqty'", TextView.class);
    target.tv_totalamount = Utils.findRequiredViewAsType(source, R.id.tv_totalamount, "field 'tv_totalamount'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.rv_saleorderitems = Utils.findRequiredViewAsType(source, R.id.rv_saleorderitems, "field 'rv_saleorderitems'", RecyclerView.class);
    target.b_refund = Utils.findRequiredViewAsType(source, R.id.b_refund, "field 'b_refund'", Button.class);
    target.b_reprint = Utils.findRequiredViewAsType(source, R.id.b_reprint, "field 'b_reprint'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of writing into an activity this binding no longer
    // serves.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each view reference is dropped, so the activity holds no views of the old layout after
    // unbind.
    target.iv_back = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_search = null;
    target.rv_saleorders = null;
    target.tv_strokecount = null;
    target.tv_total_saleamount = null;
    target.ll_detail = null;
    target.tv_saleorderno = null;
    target.tv_saledate = null;
    target.tv_payment = null;
    target.tv_payamount = null;
    target.tv_cashier = null;
    target.tv_employee = null;
    target.tv_customer = null;
    target.tv_totalqty = null;
    target.tv_totalamount = null;
    target.tv_remark = null;
    target.rv_saleorderitems = null;
    target.b_refund = null;
    target.b_reprint = null;

    // Cleared last, after all the fields, so the check above trips on any later call.
    this.target = null;
  }
}
