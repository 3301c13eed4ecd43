/*
 * Binds the one RelativeLayout rl_good of an add cell to its holder and nulls it on unbind. The
 * target is dropped first, so unbind works only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Deskno_changedeskAdapter$AddGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind.
   */
  private Deskno_changedeskAdapter.AddGoodsViewHolder target;

  @UiThread
  public Deskno_changedeskAdapter$AddGoodsViewHolder_ViewBinding(Deskno_changedeskAdapter.AddGoodsViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming rl_good if the layout lacks the id or it is not a
    // RelativeLayout.
    target.rl_good = Utils.findRequiredViewAsType(source, R.id.rl_good, "field 'rl_good'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Deskno_changedeskAdapter.AddGoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before the field makes a repeat unbind hit the exception above.
    this.target = null;

    target.rl_good = null;
  }
}
