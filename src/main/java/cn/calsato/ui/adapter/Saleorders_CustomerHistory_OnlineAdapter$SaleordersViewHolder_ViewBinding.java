/*
 * Wires the five text views of an online order row onto the holder's fields and releases them
 * again. The constructor looks each id up in the row view and casts it to TextView; unbind nulls
 * the fields and then the stored target, so a second unbind throws IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a SaleordersViewHolder row onto its fields and clears them again on unbind.
 */
public class Saleorders_CustomerHistory_OnlineAdapter$SaleordersViewHolder_ViewBinding<T extends Saleorders_CustomerHistory_OnlineAdapter.SaleordersViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Saleorders_CustomerHistory_OnlineAdapter$SaleordersViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row layout or has the wrong
    // type, naming the field in its message, so a broken layout fails here at bind time rather
    // than on first use.
    target.tv_saleorderno = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno, "field 'tv_saleorderno'", TextView.class);
    target.tv_saledate = Utils.findRequiredViewAsType(source, R.id.tv_saledate, "field 'tv_saledate'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_totalqty = Utils.findRequiredViewAsType(source, R.id.tv_totalqty, "field 'tv_totalqty'", TextView.class);
    target.tv_totalamount = Utils.findRequiredViewAsType(source, R.id.tv_totalamount, "field 'tv_totalamount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_saleorderno = null;
    target.tv_saledate = null;
    target.tv_payment = null;
    target.tv_totalqty = null;
    target.tv_totalamount = null;

    this.target = null;
  }
}
