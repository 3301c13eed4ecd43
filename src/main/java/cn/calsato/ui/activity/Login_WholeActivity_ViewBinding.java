/*
 * Binds the user name, password, forgot-password text, login button and register text of
 * Login_WholeActivity, and clears them on unbind. The target is held only between the constructor
 * and the one unbind allowed.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Login_WholeActivity_ViewBinding implements Unbinder {
  private Login_WholeActivity target;

  @UiThread
  public Login_WholeActivity_ViewBinding(Login_WholeActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks the id or holds another view
    // class. All five fields are set once the constructor returns.
    target.actv_username = Utils.findRequiredViewAsType(source, R.id.actv_username, "field 'actv_username'", AutoCompleteTextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_forgetpassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetpassword, "field 'tv_forgetpassword'", TextView.class);
    target.b_loginwhole = Utils.findRequiredViewAsType(source, R.id.b_loginwhole, "field 'b_loginwhole'", Button.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login_WholeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind throws.
    this.target = null;

    target.actv_username = null;
    target.et_password = null;
    target.tv_forgetpassword = null;
    target.b_loginwhole = null;
    target.tv_register = null;
  }
}
