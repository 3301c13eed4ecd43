/*
 * Looks up ten TextViews of one customer query row by id and assigns each to the holder field with
 * the same name. unbind nulls all ten and then its own target reference, after which the binding
 * cannot be used again. The holder's fields are valid only between construction and unbind.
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
 * Binds the views of a CustomerQuery_customersViewHolder row onto its fields and clears them again on unbind.
 */
public class CustomerQuery_customersAdapter$CustomerQuery_customersViewHolder_ViewBinding<T extends CustomerQuery_customersAdapter.CustomerQuery_customersViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind depends on this.
   */
  protected T target;

  @UiThread
  public CustomerQuery_customersAdapter$CustomerQuery_customersViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent or the view is not a TextView. Every one of these ten ids must exist in the row
    // layout. A failure partway leaves earlier fields set and later ones untouched, and the
    // constructor returns no binding.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_ifthisstorecustomer = Utils.findRequiredViewAsType(source, R.id.tv_ifthisstorecustomer, "field 'tv_ifthisstorecustomer'", TextView.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_customercode = Utils.findRequiredViewAsType(source, R.id.tv_customercode, "field 'tv_customercode'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_currencybalance = Utils.findRequiredViewAsType(source, R.id.tv_currencybalance, "field 'tv_currencybalance'", TextView.class);
    target.tv_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tv_points'", TextView.class);
    target.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
    target.tv_birthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'tv_birthdate'", TextView.class);
    target.tv_expiredate = Utils.findRequiredViewAsType(source, R.id.tv_expiredate, "field 'tv_expiredate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Treats a repeated unbind as an error instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the row's views from the holder so they are not kept reachable
    // through it.
    target.tv_number = null;
    target.tv_ifthisstorecustomer = null;
    target.tv_customername = null;
    target.tv_customercode = null;
    target.tv_discount = null;
    target.tv_currencybalance = null;
    target.tv_points = null;
    target.tv_phonenumber = null;
    target.tv_birthdate = null;
    target.tv_expiredate = null;

    // Cleared only after all fields, so a later call hits the exception above.
    this.target = null;
  }
}
