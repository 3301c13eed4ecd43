/*
 * Attaches twelve views of a cart row to a ShopCartViewHolder: the nested RecyclerView
 * rv_chargings, the text views from tv_shopcart_goodname through tv_servedishes_time, the button
 * b_servedishes and the LinearLayout ll_servedishesinfo. Each lookup casts to the field's type and
 * fails at once if the id is missing or holds a view of another class. unbind clears the stored
 * holder and then all twelve fields, after which a second call throws IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ShopCartMenuAdapter$ShopCartViewHolder_ViewBinding implements Unbinder {
  /**
   * Set while the views are bound; null marks the bindings as cleared.
   */
  private ShopCartMenuAdapter.ShopCartViewHolder target;

  @UiThread
  public ShopCartMenuAdapter$ShopCartViewHolder_ViewBinding(ShopCartMenuAdapter.ShopCartViewHolder target, View source) {
    this.target = target;

    // rv_chargings is bound as a RecyclerView, so each cart row holds a list of its own; no
    // adapter is set on it here.
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.tv_shopcart_goodname = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_goodname, "field 'tv_shopcart_goodname'", TextView.class);
    target.tv_shopcart_properties = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_properties, "field 'tv_shopcart_properties'", TextView.class);
    target.tv_shopcart_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_saleprice, "field 'tv_shopcart_saleprice'", TextView.class);
    target.tv_shopcart_price = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_price, "field 'tv_shopcart_price'", TextView.class);
    target.tv_shopcart_quantity = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_quantity, "field 'tv_shopcart_quantity'", TextView.class);
    target.tv_shopcart_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_subtotal, "field 'tv_shopcart_subtotal'", TextView.class);
    target.tv_flavorsandremark = Utils.findRequiredViewAsType(source, R.id.tv_flavorsandremark, "field 'tv_flavorsandremark'", TextView.class);
    // b_servedishes is bound as a Button and ll_servedishesinfo as a LinearLayout, matching the
    // holder's field types.
    target.b_servedishes = Utils.findRequiredViewAsType(source, R.id.b_servedishes, "field 'b_servedishes'", Button.class);
    target.ll_servedishesinfo = Utils.findRequiredViewAsType(source, R.id.ll_servedishesinfo, "field 'll_servedishesinfo'", LinearLayout.class);
    target.tv_servedishes_status = Utils.findRequiredViewAsType(source, R.id.tv_servedishes_status, "field 'tv_servedishes_status'", TextView.class);
    target.tv_servedishes_time = Utils.findRequiredViewAsType(source, R.id.tv_servedishes_time, "field 'tv_servedishes_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartMenuAdapter.ShopCartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are nulled; the local copy keeps the
    // holder at hand for the clearing below.
    this.target = null;

    target.rv_chargings = null;
    target.tv_shopcart_goodname = null;
    target.tv_shopcart_properties = null;
    target.tv_shopcart_saleprice = null;
    target.tv_shopcart_price = null;
    target.tv_shopcart_quantity = null;
    target.tv_shopcart_subtotal = null;
    target.tv_flavorsandremark = null;
    target.b_servedishes = null;
    target.ll_servedishesinfo = null;
    target.tv_servedishes_status = null;
    target.tv_servedishes_time = null;
  }
}
