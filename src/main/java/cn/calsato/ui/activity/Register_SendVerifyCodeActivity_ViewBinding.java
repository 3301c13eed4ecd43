/*
 * Binds the two views of a Register_SendVerifyCodeActivity by id and clears them on unbind. Unlike
 * the bindings above it is not generic and keeps its target private.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Register_SendVerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * The single activity this binding serves. It is null once unbind has run.
   */
  private Register_SendVerifyCodeActivity target;

  @UiThread
  public Register_SendVerifyCodeActivity_ViewBinding(Register_SendVerifyCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing or the view has another class.
    target.b_gotobackground = Utils.findRequiredViewAsType(source, R.id.b_gotobackground, "field 'b_gotobackground'", Button.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Register_SendVerifyCodeActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled. The fields are still reached through
    // the local copy taken above.
    this.target = null;

    target.b_gotobackground = null;
    target.tv_back = null;
  }
}
