/*
 * Finds the back icon, name label, tab layout and exchange button in the given root and casts each
 * into the matching field of a CustomerExchangeActivity. unbind returns those fields to null and
 * forgets the activity.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerExchangeActivity onto its fields and clears them again on unbind.
 */
public class CustomerExchangeActivity_ViewBinding<T extends CustomerExchangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerExchangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or of another view class,
    // so a layout mismatch shows at bind time.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tl_exchange = Utils.findRequiredViewAsType(source, R.id.tl_exchange, "field 'tl_exchange'", TabLayout.class);
    target.b_exchange = Utils.findRequiredViewAsType(source, R.id.b_exchange, "field 'b_exchange'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_customername = null;
    target.tl_exchange = null;
    target.b_exchange = null;

    this.target = null;
  }
}
