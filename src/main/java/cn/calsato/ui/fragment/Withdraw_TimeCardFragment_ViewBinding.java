/*
 * Connects a Withdraw_TimeCardFragment to its layout. The constructor finds the list rv_withdraw
 * and the radio button cb_withdraw in the root view and stores both on the fragment. unbind nulls
 * both fields and the target.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of Withdraw_TimeCardFragment onto its fields and clears them again on unbind.
 */
public class Withdraw_TimeCardFragment_ViewBinding<T extends Withdraw_TimeCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Withdraw_TimeCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_withdraw = Utils.findRequiredViewAsType(source, R.id.rv_withdraw, "field 'rv_withdraw'", RecyclerView.class);
    // The view with id cb_withdraw must be a RadioButton; a missing view or any other type makes
    // the lookup throw.
    target.cb_withdraw = Utils.findRequiredViewAsType(source, R.id.cb_withdraw, "field 'cb_withdraw'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_withdraw = null;
    target.cb_withdraw = null;

    this.target = null;
  }
}
