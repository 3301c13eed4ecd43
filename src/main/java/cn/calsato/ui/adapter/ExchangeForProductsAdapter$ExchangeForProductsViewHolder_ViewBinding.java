/*
 * Each of the six row texts is looked up by id in the inflated row and must be a TextView,
 * otherwise findRequiredViewAsType throws. The holder's ButterKnife.bind call is what builds this
 * object.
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
 * Binds the views of a ExchangeForProductsViewHolder row onto its fields and clears them again on unbind.
 */
public class ExchangeForProductsAdapter$ExchangeForProductsViewHolder_ViewBinding<T extends ExchangeForProductsAdapter.ExchangeForProductsViewHolder> implements Unbinder {
  /**
   * Protected and typed by T, so the same bindings serve any holder type that extends
   * ExchangeForProductsViewHolder.
   */
  protected T target;

  @UiThread
  public ExchangeForProductsAdapter$ExchangeForProductsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_exchangepoint = Utils.findRequiredViewAsType(source, R.id.tv_exchangepoint, "field 'tv_exchangepoint'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_subtotalpoint = Utils.findRequiredViewAsType(source, R.id.tv_subtotalpoint, "field 'tv_subtotalpoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target into a local before the check lets a second unbind fail instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_productname = null;
    target.tv_barcode = null;
    target.tv_exchangepoint = null;
    target.tv_quantity = null;
    target.tv_subtotalpoint = null;

    // Here the target reference is dropped only after the fields are nulled; the outcome is the
    // same because the local copy is used throughout.
    this.target = null;
  }
}
