/*
 * Binds the tv_nameandquantity and tv_subtotal text views of a
 * ChoosenChargingsAdapter.ChargingsViewHolder from its row view, and releases both on unbind.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ChoosenChargingsAdapter$ChargingsViewHolder_ViewBinding implements Unbinder {
  private ChoosenChargingsAdapter.ChargingsViewHolder target;

  @UiThread
  public ChoosenChargingsAdapter$ChargingsViewHolder_ViewBinding(ChoosenChargingsAdapter.ChargingsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, when an id is
    // absent or is not a TextView.
    target.tv_nameandquantity = Utils.findRequiredViewAsType(source, R.id.tv_nameandquantity, "field 'tv_nameandquantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosenChargingsAdapter.ChargingsViewHolder target = this.target;
    // The first unbind nulls target, so any later call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nameandquantity = null;
    target.tv_subtotal = null;
  }
}
