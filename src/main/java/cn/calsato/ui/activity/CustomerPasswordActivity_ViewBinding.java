/*
 * The constructor looks up each view in source by id and assigns it to the matching
 * package-private field of the activity, failing at once when a view is missing or of another
 * type. unbind nulls the same fields and drops the target, so it can run only once per binding.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of CustomerPasswordActivity onto its fields and clears them again on unbind.
 */
public class CustomerPasswordActivity_ViewBinding<T extends CustomerPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a view absent from the layout, or of another class, throws here
   * instead of leaving a null field.
   */
  @UiThread
  public CustomerPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.s_passwordenabled = Utils.findRequiredViewAsType(source, R.id.s_passwordenabled, "field 's_passwordenabled'", Switch.class);
    target.et_customercardpassword = Utils.findRequiredViewAsType(source, R.id.et_customercardpassword, "field 'et_customercardpassword'", EditText.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared in the same set the constructor filled; a new view field needs a line
    // in both places.
    target.iv_back = null;
    target.tv_customername = null;
    target.s_passwordenabled = null;
    target.et_customercardpassword = null;
    target.b_save = null;

    this.target = null;
  }
}
