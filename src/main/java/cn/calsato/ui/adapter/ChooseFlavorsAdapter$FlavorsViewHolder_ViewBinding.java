/*
 * Binds the tv_tag label and the ll_flavors container of a ChooseFlavorsAdapter row by id, and
 * nulls both on unbind.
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

public class ChooseFlavorsAdapter$FlavorsViewHolder_ViewBinding implements Unbinder {
  private ChooseFlavorsAdapter.FlavorsViewHolder target;

  @UiThread
  public ChooseFlavorsAdapter$FlavorsViewHolder_ViewBinding(ChooseFlavorsAdapter.FlavorsViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field name in its
    // message.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.ll_flavors = Utils.findRequiredViewAsType(source, R.id.ll_flavors, "field 'll_flavors'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFlavorsAdapter.FlavorsViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tag = null;
    target.ll_flavors = null;
  }
}
