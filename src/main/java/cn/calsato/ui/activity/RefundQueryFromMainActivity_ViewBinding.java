/*
 * Sets the iv_back field of a RefundQueryFromMainActivity from the source view when constructed.
 * On unbind it nulls that field and then its own target, and a second unbind throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of RefundQueryFromMainActivity into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class RefundQueryFromMainActivity_ViewBinding<T extends RefundQueryFromMainActivity> implements Unbinder {
  /**
   * The bound activity. It is null after unbind.
   */
  protected T target;

  @UiThread
  public RefundQueryFromMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming iv_back, if the layout lacks that id or the view there is not an ImageView.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;

    this.target = null;
  }
}
