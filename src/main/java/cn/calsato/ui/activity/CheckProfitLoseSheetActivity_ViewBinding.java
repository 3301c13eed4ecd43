/*
 * Binds the back icon, inventory list and title text by view id, failing if any view is absent.
 * unbind clears those fields and the target, and a second call throws IllegalStateException.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CheckProfitLoseSheetActivity_ViewBinding<T extends CheckProfitLoseSheetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckProfitLoseSheetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks that each view has the expected class.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_inventory = Utils.findRequiredViewAsType(source, R.id.rv_inventory, "field 'rv_inventory'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rv_inventory = null;
    target.tv_title = null;

    this.target = null;
  }
}
