/*
 * Wires the five TextViews of an inventory list row into a ShopCartViewHolder and clears them
 * again. The constructor looks up each view by id under source and assigns it to the holder's
 * field. unbind nulls those fields and drops the target, so it can run only once per binding.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class InventoryListAdapter$ShopCartViewHolder_ViewBinding<T extends InventoryListAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InventoryListAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the row layout lacks the id
    // or the view there is not a TextView.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_stockchangetype = Utils.findRequiredViewAsType(source, R.id.tv_stockchangetype, "field 'tv_stockchangetype'", TextView.class);
    target.tv_saleorderno = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno, "field 'tv_saleorderno'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_totalquantity = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity, "field 'tv_totalquantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_stockchangetype = null;
    target.tv_saleorderno = null;
    target.tv_status = null;
    target.tv_totalquantity = null;

    this.target = null;
  }
}
