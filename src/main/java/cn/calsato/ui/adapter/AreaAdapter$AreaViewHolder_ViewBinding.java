/*
 * Fills the holder's area name view from the row view and clears it again on unbind.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AreaAdapter$AreaViewHolder_ViewBinding implements Unbinder {
  private AreaAdapter.AreaViewHolder target;

  @UiThread
  public AreaAdapter$AreaViewHolder_ViewBinding(AreaAdapter.AreaViewHolder target, View source) {
    this.target = target;

    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaAdapter.AreaViewHolder target = this.target;
    // Bindings can be cleared once only; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_area = null;
  }
}
