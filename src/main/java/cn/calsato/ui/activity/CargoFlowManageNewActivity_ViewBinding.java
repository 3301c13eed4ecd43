/*
 * Binds the tab layout, frame and back icon of the activity by view id, failing if any view is
 * absent. unbind clears those fields and the target, and a second call throws
 * IllegalStateException.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CargoFlowManageNewActivity_ViewBinding<T extends CargoFlowManageNewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CargoFlowManageNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks the view's type as well as its presence.
    target.tl_freightflow = Utils.findRequiredViewAsType(source, R.id.tl_freightflow, "field 'tl_freightflow'", TabLayout.class);
    target.fl_freightflow = Utils.findRequiredViewAsType(source, R.id.fl_freightflow, "field 'fl_freightflow'", FrameLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, the bindings are gone, so repeat calls are rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_freightflow = null;
    target.fl_freightflow = null;
    target.iv_back = null;

    this.target = null;
  }
}
