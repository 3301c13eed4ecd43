/*
 * Connects the seven TextView fields of GetStockByBarcodeViewHolder to views in an inflated row by
 * their ids, and clears them again in unbind. The constructor does the lookup once per holder.
 * findRequiredViewAsType throws if an id is missing or the view has another type, and puts the
 * quoted field name in the error message.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class GetStockByBarcodeAdapter$GetStockByBarcodeViewHolder_ViewBinding<T extends GetStockByBarcodeAdapter.GetStockByBarcodeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GetStockByBarcodeAdapter$GetStockByBarcodeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_shop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tv_shop'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_shop = null;
    target.tv_productname = null;
    target.tv_barcode = null;
    target.tv_unit = null;
    target.tv_stock = null;
    target.tv_color = null;

    // Dropping the target reference is what marks these bindings as cleared for the check above.
    this.target = null;
  }
}
