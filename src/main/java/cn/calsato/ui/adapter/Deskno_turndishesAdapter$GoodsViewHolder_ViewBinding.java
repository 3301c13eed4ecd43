/*
 * Looks up the desk-name text and the cover layout of a desk row and stores them on the
 * GoodsViewHolder, then clears them on unbind; the holder's ButterKnife.bind call is what creates
 * this object.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Deskno_turndishesAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  private Deskno_turndishesAdapter.GoodsViewHolder target;

  @UiThread
  public Deskno_turndishesAdapter$GoodsViewHolder_ViewBinding(Deskno_turndishesAdapter.GoodsViewHolder target, View source) {
    this.target = target;

    target.tv_goodname = Utils.findRequiredViewAsType(source, R.id.tv_goodname, "field 'tv_goodname'", TextView.class);
    target.ll_cover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'll_cover'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Deskno_turndishesAdapter.GoodsViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling fields of a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_goodname = null;
    target.ll_cover = null;
  }
}
