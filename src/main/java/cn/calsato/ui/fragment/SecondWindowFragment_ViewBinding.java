/*
 * Looks up seven views of a SecondWindowFragment in a given view tree and stores them straight
 * into the fragment's fields. The constructor does every lookup at once. unbind nulls those fields
 * and drops the target, so it can run only once per binding.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of SecondWindowFragment into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class SecondWindowFragment_ViewBinding<T extends SecondWindowFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null after unbind, and that is how a second unbind
   * is caught.
   */
  protected T target;

  @UiThread
  public SecondWindowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not of the stated
    // type, and the quoted field name goes into the error, so a layout change surfaces here rather
    // than later as a null field.
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.rv_shoppingcarts = Utils.findRequiredViewAsType(source, R.id.rv_shoppingcarts, "field 'rv_shoppingcarts'", RecyclerView.class);
    target.tv_totalquantity = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity, "field 'tv_totalquantity'", TextView.class);
    target.tv_totalamount = Utils.findRequiredViewAsType(source, R.id.tv_totalamount, "field 'tv_totalamount'", TextView.class);
    target.b_minus = Utils.findRequiredViewAsType(source, R.id.b_minus, "field 'b_minus'", Button.class);
    target.b_plus = Utils.findRequiredViewAsType(source, R.id.b_plus, "field 'b_plus'", Button.class);
    target.b_delete = Utils.findRequiredViewAsType(source, R.id.b_delete, "field 'b_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_close = null;
    target.rv_shoppingcarts = null;
    target.tv_totalquantity = null;
    target.tv_totalamount = null;
    target.b_minus = null;
    target.b_plus = null;
    target.b_delete = null;

    this.target = null;
  }
}
