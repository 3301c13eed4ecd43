/*
 * Binds the single RelativeLayout rl_good of an add cell to its holder and nulls it again on
 * unbind. Clearing the target at the start of unbind makes any second call throw.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Deskno_LightCatering3Adapter$AddGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind.
   */
  private Deskno_LightCatering3Adapter.AddGoodsViewHolder target;

  @UiThread
  public Deskno_LightCatering3Adapter$AddGoodsViewHolder_ViewBinding(Deskno_LightCatering3Adapter.AddGoodsViewHolder target, View source) {
    this.target = target;

    // Throws naming rl_good if the cell layout lacks this id or the view is not a RelativeLayout.
    target.rl_good = Utils.findRequiredViewAsType(source, R.id.rl_good, "field 'rl_good'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Deskno_LightCatering3Adapter.AddGoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so the null check above catches a repeated call.
    this.target = null;

    target.rl_good = null;
  }
}
