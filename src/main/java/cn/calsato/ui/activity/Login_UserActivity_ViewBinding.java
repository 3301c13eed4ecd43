/*
 * Binds the outlet spinner, user name, password, login button and logout text of
 * Login_UserActivity into its fields. unbind drops the target first and then nulls the five
 * fields; a second unbind throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Login_UserActivity_ViewBinding implements Unbinder {
  private Login_UserActivity target;

  @UiThread
  public Login_UserActivity_ViewBinding(Login_UserActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the constructor throw with the field's name.
    // The activity never sees a null view after binding.
    target.sp_outlet = Utils.findRequiredViewAsType(source, R.id.sp_outlet, "field 'sp_outlet'", Spinner.class);
    target.actv_username = Utils.findRequiredViewAsType(source, R.id.actv_username, "field 'actv_username'", AutoCompleteTextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.b_login = Utils.findRequiredViewAsType(source, R.id.b_login, "field 'b_login'", Button.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login_UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object itself may live on.
    target.sp_outlet = null;
    target.actv_username = null;
    target.et_password = null;
    target.b_login = null;
    target.tv_logout = null;
  }
}
