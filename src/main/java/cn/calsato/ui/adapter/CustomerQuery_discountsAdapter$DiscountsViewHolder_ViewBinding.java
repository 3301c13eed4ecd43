/*
 * Assigns the discount label and the customer count TextViews of one discount group row to the
 * holder, and clears both on unbind. Clearing the target at the end makes a second unbind throw.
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
 * Binds the views of a DiscountsViewHolder row onto its fields and clears them again on unbind.
 */
public class CustomerQuery_discountsAdapter$DiscountsViewHolder_ViewBinding<T extends CustomerQuery_discountsAdapter.DiscountsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerQuery_discountsAdapter$DiscountsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw, naming the quoted field, if the row layout lacks the id or the view is
    // not a TextView.
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_customerquantity = Utils.findRequiredViewAsType(source, R.id.tv_customerquantity, "field 'tv_customerquantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_discount = null;
    target.tv_customerquantity = null;

    // Null target marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
