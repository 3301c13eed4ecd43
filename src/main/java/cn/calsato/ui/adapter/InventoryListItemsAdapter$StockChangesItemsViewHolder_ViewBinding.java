/*
 * Wires the eight TextViews of an inventory line row into a StockChangesItemsViewHolder and clears
 * them again. The constructor assigns each view found by id under source to the matching holder
 * field. unbind nulls the fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class InventoryListItemsAdapter$StockChangesItemsViewHolder_ViewBinding<T extends InventoryListItemsAdapter.StockChangesItemsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InventoryListItemsAdapter$StockChangesItemsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there is not a TextView, and
    // the message names the field.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_currentstock = Utils.findRequiredViewAsType(source, R.id.tv_currentstock, "field 'tv_currentstock'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_category = null;
    target.tv_name = null;
    target.tv_barcode = null;
    target.tv_unit = null;
    target.tv_currentstock = null;
    target.tv_quantity = null;
    target.tv_delete = null;

    // Clearing target lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
