/*
 * Assigns the one RecyclerView of CheckProfitLoseSheetFragment from the given view, and nulls it
 * on unbind. Generic T and a protected target let subclasses reuse the binding.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the CheckProfitLoseSheetFragment layout onto its fields and clears them again on unbind.
 */
public class CheckProfitLoseSheetFragment_ViewBinding<T extends CheckProfitLoseSheetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CheckProfitLoseSheetFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rv_checkprofitlosesheet = Utils.findRequiredViewAsType(source, R.id.rv_checkprofitlosesheet, "field 'rv_checkprofitlosesheet'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, once target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_checkprofitlosesheet = null;

    this.target = null;
  }
}
