/*
 * Assigns the recycler list, its TwinklingRefreshLayout and a radio button of
 * Recharge_TimecardFragment by id. The binding holds its target until unbind nulls the three
 * fields and itself, and a second unbind throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds the views of Recharge_TimecardFragment onto its fields and clears them again on unbind.
 */
public class Recharge_TimecardFragment_ViewBinding<T extends Recharge_TimecardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Recharge_TimecardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Construction fails if an id is missing from source or its view is not of the stated class,
    // naming the field in the message.
    target.rv_recharge = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rv_recharge'", RecyclerView.class);
    target.trl_recharge = Utils.findRequiredViewAsType(source, R.id.trl_recharge, "field 'trl_recharge'", TwinklingRefreshLayout.class);
    target.cb_recharge = Utils.findRequiredViewAsType(source, R.id.cb_recharge, "field 'cb_recharge'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a repeat call throws here instead of failing on a
    // null field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_recharge = null;
    target.trl_recharge = null;
    target.cb_recharge = null;

    this.target = null;
  }
}
