/*
 * The constructor looks up the eight views by id, including both lists and the
 * TwinklingRefreshLayout, and assigns them to the activity's fields. A missing view or one of
 * another type throws during construction. unbind sets every field back to null and then drops the
 * target, so it may run only once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds the views of CustomerQueryActivity onto its fields and clears them again on unbind.
 */
public class CustomerQueryActivity_ViewBinding<T extends CustomerQueryActivity> implements Unbinder {
  protected T target;

  /**
   * The layout must hold these ids with matching classes: rv_discounts and rv_customers must be
   * RecyclerViews and trl_customers a TwinklingRefreshLayout, or the typed lookup throws.
   */
  @UiThread
  public CustomerQueryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.b_birthday = Utils.findRequiredViewAsType(source, R.id.b_birthday, "field 'b_birthday'", Button.class);
    target.rv_discounts = Utils.findRequiredViewAsType(source, R.id.rv_discounts, "field 'rv_discounts'", RecyclerView.class);
    target.tv_customerquantity = Utils.findRequiredViewAsType(source, R.id.tv_customerquantity, "field 'tv_customerquantity'", TextView.class);
    target.trl_customers = Utils.findRequiredViewAsType(source, R.id.trl_customers, "field 'trl_customers'", TwinklingRefreshLayout.class);
    target.rv_customers = Utils.findRequiredViewAsType(source, R.id.rv_customers, "field 'rv_customers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The same eight fields the constructor set are cleared; a new bound view needs a line in both
    // places.
    target.iv_back = null;
    target.et_search = null;
    target.b_search = null;
    target.b_birthday = null;
    target.rv_discounts = null;
    target.tv_customerquantity = null;
    target.trl_customers = null;
    target.rv_customers = null;

    this.target = null;
  }
}
