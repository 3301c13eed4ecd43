/*
 * Assigns the consumption list and its CheckBox in Consumption_TimecardFragment from the given
 * view, and nulls both on unbind. Generic T and a protected target let the fragment's subclasses
 * use the same binding.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of Consumption_TimecardFragment onto its fields and clears them again on unbind.
 */
public class Consumption_TimecardFragment_ViewBinding<T extends Consumption_TimecardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Consumption_TimecardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_consumption = Utils.findRequiredViewAsType(source, R.id.rv_consumption, "field 'rv_consumption'", RecyclerView.class);
    // Throws if source has no such id or the view is not a CheckBox, naming cb_consumption.
    target.cb_consumption = Utils.findRequiredViewAsType(source, R.id.cb_consumption, "field 'cb_consumption'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the two fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_consumption = null;
    target.cb_consumption = null;

    this.target = null;
  }
}
