/*
 * Binds a category row holder to its layout. The constructor finds the category name text, the
 * stock quantity text and the choice checkbox in the row view and stores them on the holder's
 * fields. unbind clears those fields and drops the holder.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class InventoryProducts_ChooseCategoriesAdapter$ProductsandStock_CategoriesViewHolder_ViewBinding<T extends InventoryProducts_ChooseCategoriesAdapter.ProductsandStock_CategoriesViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InventoryProducts_ChooseCategoriesAdapter$ProductsandStock_CategoriesViewHolder_ViewBinding(
      T target, View source) {
    this.target = target;

    target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
    target.tv_stockquantity = Utils.findRequiredViewAsType(source, R.id.tv_stockquantity, "field 'tv_stockquantity'", TextView.class);
    target.cb_ifchosen = Utils.findRequiredViewAsType(source, R.id.cb_ifchosen, "field 'cb_ifchosen'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_categoryname = null;
    target.tv_stockquantity = null;
    target.cb_ifchosen = null;

    this.target = null;
  }
}
