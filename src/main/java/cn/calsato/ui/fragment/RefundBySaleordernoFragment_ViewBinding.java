/*
 * Fills the fields that RefundBySaleordernoFragment marks with @BindView. The constructor resolves
 * each id under the root view and stores the view with the declared type, and unbind sets all of
 * them back to null. The fragment's initData reads these fields to install adapters, listeners and
 * default dates, so the binding has to exist before that runs. After unbind the fragment must no
 * longer touch them.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of RefundBySaleordernoFragment into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class RefundBySaleordernoFragment_ViewBinding<T extends RefundBySaleordernoFragment> implements Unbinder {
  /**
   * Null after unbind. The next unbind checks this to refuse a second clearing.
   */
  protected T target;

  /**
   * Main thread only. Each lookup fails construction if the id is absent from source or the view
   * is of another class, naming the field in the message. A layout edit that drops or retypes one
   * of these views therefore shows up at bind time.
   */
  @UiThread
  public RefundBySaleordernoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The three radio buttons decide which search query runs. Their checked state is set later by
    // initData, not here.
    target.rb_saleorderno = Utils.findRequiredViewAsType(source, R.id.rb_saleorderno, "field 'rb_saleorderno'", RadioButton.class);
    target.rb_barcode = Utils.findRequiredViewAsType(source, R.id.rb_barcode, "field 'rb_barcode'", RadioButton.class);
    target.rb_customer = Utils.findRequiredViewAsType(source, R.id.rb_customer, "field 'rb_customer'", RadioButton.class);
    target.et_query = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'et_query'", EditText.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    // Only the two lists are found here. Their layout managers, adapters and dividers come from
    // the fragment's initViews.
    target.rv_saleorders = Utils.findRequiredViewAsType(source, R.id.rv_saleorders, "field 'rv_saleorders'", RecyclerView.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.tv_saleorderno = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno, "field 'tv_saleorderno'", TextView.class);
    target.tv_saledate = Utils.findRequiredViewAsType(source, R.id.tv_saledate, "field 'tv_saledate'", TextView.class);
    target.tv_totalamount = Utils.findRequiredViewAsType(source, R.id.tv_totalamount, "field 'tv_totalamount'", TextView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.rv_saleorderitems = Utils.findRequiredViewAsType(source, R.id.rv_saleorderitems, "field 'rv_saleorderitems'", RecyclerView.class);
    target.tv_refundquantity = Utils.findRequiredViewAsType(source, R.id.tv_refundquantity, "field 'tv_refundquantity'", TextView.class);
    target.tv_refundamount = Utils.findRequiredViewAsType(source, R.id.tv_refundamount, "field 'tv_refundamount'", TextView.class);
    target.b_refundall = Utils.findRequiredViewAsType(source, R.id.b_refundall, "field 'b_refundall'", Button.class);
    target.b_refund = Utils.findRequiredViewAsType(source, R.id.b_refund, "field 'b_refund'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind finds target null and throws this instead of a NullPointerException on the
    // first field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set by the constructor is cleared, so the fragment does not keep the destroyed
    // view tree alive. Keep this list in step with the assignments above.
    target.rb_saleorderno = null;
    target.rb_barcode = null;
    target.rb_customer = null;
    target.et_query = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_search = null;
    target.rv_saleorders = null;
    target.ll_detail = null;
    target.tv_saleorderno = null;
    target.tv_saledate = null;
    target.tv_totalamount = null;
    target.tv_customer = null;
    target.rv_saleorderitems = null;
    target.tv_refundquantity = null;
    target.tv_refundamount = null;
    target.b_refundall = null;
    target.b_refund = null;

    // Releases the fragment and makes any further unbind throw.
    this.target = null;
  }
}
