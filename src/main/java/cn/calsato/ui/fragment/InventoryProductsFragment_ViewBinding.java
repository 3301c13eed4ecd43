/*
 * Binds the task-name field and the category list by id, then nulls both in unbind. Unbinding
 * twice throws, because target is cleared after the first call.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class InventoryProductsFragment_ViewBinding<T extends InventoryProductsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InventoryProductsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.et_taskname = Utils.findRequiredViewAsType(source, R.id.et_taskname, "field 'et_taskname'", EditText.class);
    target.rv_choosecategories = Utils.findRequiredViewAsType(source, R.id.rv_choosecategories, "field 'rv_choosecategories'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_taskname = null;
    target.rv_choosecategories = null;

    this.target = null;
  }
}
