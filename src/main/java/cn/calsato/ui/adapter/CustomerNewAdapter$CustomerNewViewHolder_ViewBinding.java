/*
 * Looks up the five text views of a customer row in source and stores each in the holder field of
 * the same name. unbind nulls those fields and then the stored target. The constructor must run
 * before the holder's fields are read, and unbind may be called only once.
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
 * Binds the views of a CustomerNewViewHolder row onto its fields and clears them again on unbind.
 */
public class CustomerNewAdapter$CustomerNewViewHolder_ViewBinding<T extends CustomerNewAdapter.CustomerNewViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind. Its being null is what marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public CustomerNewAdapter$CustomerNewViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view is not a TextView, so a layout mismatch fails when the row is created rather than later
    // as a null field.
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_customercode = Utils.findRequiredViewAsType(source, R.id.tv_customercode, "field 'tv_customercode'", TextView.class);
    target.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
    target.tv_currencybalance = Utils.findRequiredViewAsType(source, R.id.tv_currencybalance, "field 'tv_currencybalance'", TextView.class);
    target.tv_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tv_points'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_customername = null;
    target.tv_customercode = null;
    target.tv_phonenumber = null;
    target.tv_currencybalance = null;
    target.tv_points = null;

    // Cleared last, after the fields; this is what makes any later unbind call throw above.
    this.target = null;
  }
}
