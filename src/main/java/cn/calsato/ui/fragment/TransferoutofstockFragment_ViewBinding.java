/*
 * Binds fifteen views from an inflated layout into the fields of a TransferoutofstockFragment, and
 * later clears them. The constructor finds each view by resource id inside the given source view
 * and casts it to the field's type. unbind nulls the same fields in the same order, then drops the
 * target reference. Each binding can be unbound only once, because a second call throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type parameter lets a subclass of the fragment be bound through this same class.
 */
public class TransferoutofstockFragment_ViewBinding<T extends TransferoutofstockFragment> implements Unbinder {
  /**
   * Held from construction until unbind; the null left afterwards is what marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public TransferoutofstockFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type,
    // and the quoted field name appears in that error.
    target.rv_stockchanges = Utils.findRequiredViewAsType(source, R.id.rv_stockchanges, "field 'rv_stockchanges'", RecyclerView.class);
    target.b_delete = Utils.findRequiredViewAsType(source, R.id.b_delete, "field 'b_delete'", Button.class);
    target.b_new = Utils.findRequiredViewAsType(source, R.id.b_new, "field 'b_new'", Button.class);
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    target.b_batchadd = Utils.findRequiredViewAsType(source, R.id.b_batchadd, "field 'b_batchadd'", Button.class);
    target.b_temporarystorage = Utils.findRequiredViewAsType(source, R.id.b_temporarystorage, "field 'b_temporarystorage'", Button.class);
    target.b_send = Utils.findRequiredViewAsType(source, R.id.b_send, "field 'b_send'", Button.class);
    target.rv_stockChangeItems = Utils.findRequiredViewAsType(source, R.id.rv_stockChangeItems, "field 'rv_stockChangeItems'", RecyclerView.class);
    target.tv_saleorderno_detail = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno_detail, "field 'tv_saleorderno_detail'", TextView.class);
    target.tv_storehouse = Utils.findRequiredViewAsType(source, R.id.tv_storehouse, "field 'tv_storehouse'", TextView.class);
    target.tv_totalquantity_detail = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity_detail, "field 'tv_totalquantity_detail'", TextView.class);
    target.tv_status_detail = Utils.findRequiredViewAsType(source, R.id.tv_status_detail, "field 'tv_status_detail'", TextView.class);
    target.tv_warehouses = Utils.findRequiredViewAsType(source, R.id.tv_warehouses, "field 'tv_warehouses'", TextView.class);
    target.tv_updatedate = Utils.findRequiredViewAsType(source, R.id.tv_updatedate, "field 'tv_updatedate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the check and all the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views of a layout it no longer shows.
    target.rv_stockchanges = null;
    target.b_delete = null;
    target.b_new = null;
    target.et_barcode = null;
    target.b_add = null;
    target.b_batchadd = null;
    target.b_temporarystorage = null;
    target.b_send = null;
    target.rv_stockChangeItems = null;
    target.tv_saleorderno_detail = null;
    target.tv_storehouse = null;
    target.tv_totalquantity_detail = null;
    target.tv_status_detail = null;
    target.tv_warehouses = null;
    target.tv_updatedate = null;

    // After this, any further unbind call reaches the exception above.
    this.target = null;
  }
}
