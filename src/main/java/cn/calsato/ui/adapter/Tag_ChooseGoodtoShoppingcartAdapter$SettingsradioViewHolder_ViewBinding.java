/*
 * Wires the two views of one property-value row, the value button and its check mark, into a
 * SettingsradioViewHolder, and lets them go again when the row is released.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Tag_ChooseGoodtoShoppingcartAdapter$SettingsradioViewHolder_ViewBinding implements Unbinder {
  private Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder target;

  @UiThread
  public Tag_ChooseGoodtoShoppingcartAdapter$SettingsradioViewHolder_ViewBinding(Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds another view type, and the error
    // names the field given in the string.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.b_payment = null;
    target.iv_checked = null;
  }
}
