/*
 * Looks up four views in the given root by id and stores each, cast to its class, in the matching
 * field of a CustomerDepositActivity. unbind later sets those fields to null and drops the
 * activity reference.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerDepositActivity onto its fields and clears them again on unbind.
 */
public class CustomerDepositActivity_ViewBinding<T extends CustomerDepositActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerDepositActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or holds
    // another view class, so a layout mismatch fails at bind time rather than later.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.b_mail = Utils.findRequiredViewAsType(source, R.id.b_mail, "field 'b_mail'", Button.class);
    target.lv_mailing = Utils.findRequiredViewAsType(source, R.id.lv_mailing, "field 'lv_mailing'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_customername = null;
    target.b_mail = null;
    target.lv_mailing = null;

    this.target = null;
  }
}
