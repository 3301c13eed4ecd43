/*
 * Wires the four text views of a cart row holder to the matching views of its row layout, and
 * releases them again. The constructor fills the holder's fields from the source view; unbind
 * clears both those fields and the kept target, and a second unbind fails.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ShopCart_secondscreenAdapter$ShopCartViewHolder_ViewBinding implements Unbinder {
  private ShopCart_secondscreenAdapter.ShopCartViewHolder target;

  @UiThread
  public ShopCart_secondscreenAdapter$ShopCartViewHolder_ViewBinding(ShopCart_secondscreenAdapter.ShopCartViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name goes into that error message.
    target.tv_goodname = Utils.findRequiredViewAsType(source, R.id.tv_goodname, "field 'tv_goodname'", TextView.class);
    target.tv_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_saleprice, "field 'tv_saleprice'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCart_secondscreenAdapter.ShopCartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_goodname = null;
    target.tv_saleprice = null;
    target.tv_quantity = null;
    target.tv_subtotal = null;
  }
}
