/*
 * Binds the single rl_good layout of GoodsAdapter's add tile to its holder and clears it on
 * unbind; a missing or wrongly typed rl_good view makes the lookup throw.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class GoodsAdapter$AddGoodsViewHolder_ViewBinding implements Unbinder {
  private GoodsAdapter.AddGoodsViewHolder target;

  @UiThread
  public GoodsAdapter$AddGoodsViewHolder_ViewBinding(GoodsAdapter.AddGoodsViewHolder target, View source) {
    this.target = target;

    target.rl_good = Utils.findRequiredViewAsType(source, R.id.rl_good, "field 'rl_good'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAdapter.AddGoodsViewHolder target = this.target;
    // A repeat unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_good = null;
  }
}
