/*
 * Binds the twenty-six views of a CustomerNewActivity: the search box and result list, the member
 * form, the detail figures and the action buttons. The constructor looks each one up by id in the
 * given root, casts it to its class and stores it in the activity field of the same name. unbind
 * sets every one of those fields back to null and then drops its own reference to the activity. It
 * can run only once per binding.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerNewActivity onto its fields and clears them again on unbind.
 */
public class CustomerNewActivity_ViewBinding<T extends CustomerNewActivity> implements Unbinder {
  /**
   * Held from construction until unbind. It is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public CustomerNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing from the layout or holds
    // a view of another class, so the whole bind fails at once.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_customers = Utils.findRequiredViewAsType(source, R.id.rv_customers, "field 'rv_customers'", RecyclerView.class);
    target.et_customercode = Utils.findRequiredViewAsType(source, R.id.et_customercode, "field 'et_customercode'", EditText.class);
    target.et_customername = Utils.findRequiredViewAsType(source, R.id.et_customername, "field 'et_customername'", EditText.class);
    target.et_phonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'et_phonenumber'", EditText.class);
    target.b_birthday = Utils.findRequiredViewAsType(source, R.id.b_birthday, "field 'b_birthday'", Button.class);
    // The two birthday radio buttons are bound separately, and showCustomer keeps exactly one of
    // them checked.
    target.rb_solar = Utils.findRequiredViewAsType(source, R.id.rb_solar, "field 'rb_solar'", RadioButton.class);
    target.rb_lunar = Utils.findRequiredViewAsType(source, R.id.rb_lunar, "field 'rb_lunar'", RadioButton.class);
    target.et_discount = Utils.findRequiredViewAsType(source, R.id.et_discount, "field 'et_discount'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    // The detail section is bound as one LinearLayout, so the activity can hide the member figures
    // and actions together.
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_tcbalance = Utils.findRequiredViewAsType(source, R.id.tv_tcbalance, "field 'tv_tcbalance'", TextView.class);
    target.b_new = Utils.findRequiredViewAsType(source, R.id.b_new, "field 'b_new'", Button.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.b_choosecustomer = Utils.findRequiredViewAsType(source, R.id.b_choosecustomer, "field 'b_choosecustomer'", Button.class);
    target.b_recharge = Utils.findRequiredViewAsType(source, R.id.b_recharge, "field 'b_recharge'", Button.class);
    target.b_timecard = Utils.findRequiredViewAsType(source, R.id.b_timecard, "field 'b_timecard'", Button.class);
    target.b_exchange = Utils.findRequiredViewAsType(source, R.id.b_exchange, "field 'b_exchange'", Button.class);
    target.b_deposit = Utils.findRequiredViewAsType(source, R.id.b_deposit, "field 'b_deposit'", Button.class);
    target.b_password = Utils.findRequiredViewAsType(source, R.id.b_password, "field 'b_password'", Button.class);
    target.b_history = Utils.findRequiredViewAsType(source, R.id.b_history, "field 'b_history'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read into a local first, so it can be checked and then cleared at the end.
    T target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here. Adding a binding means adding its
    // matching null here.
    target.iv_back = null;
    target.tv_title = null;
    target.et_search = null;
    target.b_search = null;
    target.rv_customers = null;
    target.et_customercode = null;
    target.et_customername = null;
    target.et_phonenumber = null;
    target.b_birthday = null;
    target.rb_solar = null;
    target.rb_lunar = null;
    target.et_discount = null;
    target.et_remark = null;
    target.ll_detail = null;
    target.tv_balance = null;
    target.tv_point = null;
    target.tv_tcbalance = null;
    target.b_new = null;
    target.b_save = null;
    target.b_choosecustomer = null;
    target.b_recharge = null;
    target.b_timecard = null;
    target.b_exchange = null;
    target.b_deposit = null;
    target.b_password = null;
    target.b_history = null;

    // Cleared last, so the activity is no longer reachable from this binding.
    this.target = null;
  }
}
