/*
 * Only the back button and title are bound here; the hosted fragment's views are not part of this
 * binding. A missing id stops binding with IllegalStateException. unbind is allowed once and nulls
 * both fields before dropping the target.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the TransferoutofstockActivity layout onto its fields and clears them again on unbind.
 */
public class TransferoutofstockActivity_ViewBinding<T extends TransferoutofstockActivity> implements Unbinder {
  /**
   * Non-null while the bindings are live.
   */
  protected T target;

  @UiThread
  public TransferoutofstockActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;

    this.target = null;
  }
}
