/*
 * Fills the four row views of an AddGoodsViewHolder from its item view and nulls them on unbind.
 * ButterKnife.bind in the holder's constructor creates this binding. Each lookup throws
 * IllegalStateException if item_addgoods lacks the id or holds a different view class.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddGoodsAdapter$AddGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private AddGoodsAdapter.AddGoodsViewHolder target;

  @UiThread
  public AddGoodsAdapter$AddGoodsViewHolder_ViewBinding(AddGoodsAdapter.AddGoodsViewHolder target, View source) {
    this.target = target;

    target.cb_checked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cb_checked'", CheckBox.class);
    target.tv_goodname = Utils.findRequiredViewAsType(source, R.id.tv_goodname, "field 'tv_goodname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGoodsAdapter.AddGoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Here the target field is cleared before the row fields; the order makes no difference,
    // because the resets go through the local copy.
    this.target = null;

    target.cb_checked = null;
    target.tv_goodname = null;
    target.tv_barcode = null;
    target.tv_price = null;
  }
}
