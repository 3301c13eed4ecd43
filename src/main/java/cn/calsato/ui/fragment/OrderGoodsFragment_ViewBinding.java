/*
 * Connects the OrderGoodsFragment layout's views to the fragment's package-visible fields, and
 * disconnects them later. The constructor looks up each id under the given root view and assigns
 * the typed view straight to the fragment. The fragment can therefore use its views only between
 * construction and unbind. unbind nulls every field and drops its own reference, so each binding
 * is used once and a second unbind throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the OrderGoodsFragment layout onto its fields and clears them again on unbind.
 */
public class OrderGoodsFragment_ViewBinding<T extends OrderGoodsFragment> implements Unbinder {
  /**
   * Kept only so unbind can reach the same fragment. It becomes null once unbind has run, which is
   * what the second-call check tests.
   */
  protected T target;

  /**
   * Must run on the main thread. Every id must exist under source with the stated class.
   * findRequiredViewAsType fails construction when a view is missing or has another type, and puts
   * the quoted field description in its message. A layout change that drops or retypes a view
   * therefore breaks here, at bind time, rather than later at first use.
   */
  @UiThread
  public OrderGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is independent, so the order of these assignments does not matter. A view added
    // to the fragment needs a line here and a matching null in unbind.
    target.tv_warehouses = Utils.findRequiredViewAsType(source, R.id.tv_warehouses, "field 'tv_warehouses'", TextView.class);
    target.tv_storehouse = Utils.findRequiredViewAsType(source, R.id.tv_storehouse, "field 'tv_storehouse'", TextView.class);
    target.tv_updatedate = Utils.findRequiredViewAsType(source, R.id.tv_updatedate, "field 'tv_updatedate'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_status_detail = Utils.findRequiredViewAsType(source, R.id.tv_status_detail, "field 'tv_status_detail'", TextView.class);
    target.tv_totalquantity_detail = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity_detail, "field 'tv_totalquantity_detail'", TextView.class);
    target.tv_saleorderno_detail = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno_detail, "field 'tv_saleorderno_detail'", TextView.class);
    // Both lists are only found and assigned here. Their layout managers and adapters are not set
    // by the binding.
    target.rv_stockchanges = Utils.findRequiredViewAsType(source, R.id.rv_stockchanges, "field 'rv_stockchanges'", RecyclerView.class);
    target.rv_stockChangeItems = Utils.findRequiredViewAsType(source, R.id.rv_stockChangeItems, "field 'rv_stockChangeItems'", RecyclerView.class);
    target.b_examine = Utils.findRequiredViewAsType(source, R.id.b_examine, "field 'b_examine'", Button.class);
    target.b_batchadd = Utils.findRequiredViewAsType(source, R.id.b_batchadd, "field 'b_batchadd'", Button.class);
    target.b_new_order = Utils.findRequiredViewAsType(source, R.id.b_new_order, "field 'b_new_order'", Button.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.b_add_order = Utils.findRequiredViewAsType(source, R.id.b_add_order, "field 'b_add_order'", Button.class);
    target.b_temporarystorage_order = Utils.findRequiredViewAsType(source, R.id.b_temporarystorage_order, "field 'b_temporarystorage_order'", Button.class);
    target.b_batchadd_order = Utils.findRequiredViewAsType(source, R.id.b_batchadd_order, "field 'b_batchadd_order'", Button.class);
    target.b_send_order = Utils.findRequiredViewAsType(source, R.id.b_send_order, "field 'b_send_order'", Button.class);
    target.b_delete_order = Utils.findRequiredViewAsType(source, R.id.b_delete_order, "field 'b_delete_order'", Button.class);
    target.et_barcode_order = Utils.findRequiredViewAsType(source, R.id.et_barcode_order, "field 'et_barcode_order'", EditText.class);
    target.s_type = Utils.findRequiredViewAsType(source, R.id.s_type, "field 's_type'", Spinner.class);
    target.ll_cargo = Utils.findRequiredViewAsType(source, R.id.ll_cargo, "field 'll_cargo'", LinearLayout.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call would otherwise fail with a NullPointerException on the first field. This
    // turns it into a clear IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the destroyed view hierarchy be collected while the fragment
    // instance lives on. This list must stay in step with the constructor's assignments.
    target.tv_warehouses = null;
    target.tv_storehouse = null;
    target.tv_updatedate = null;
    target.tv_supplier = null;
    target.tv_type = null;
    target.tv_status_detail = null;
    target.tv_totalquantity_detail = null;
    target.tv_saleorderno_detail = null;
    target.rv_stockchanges = null;
    target.rv_stockChangeItems = null;
    target.b_examine = null;
    target.b_batchadd = null;
    target.b_new_order = null;
    target.b_add = null;
    target.et_barcode = null;
    target.b_add_order = null;
    target.b_temporarystorage_order = null;
    target.b_batchadd_order = null;
    target.b_send_order = null;
    target.b_delete_order = null;
    target.et_barcode_order = null;
    target.s_type = null;
    target.ll_cargo = null;
    target.ll_order = null;

    // Dropping the target releases the fragment and also sets up the already-cleared check above.
    this.target = null;
  }
}
