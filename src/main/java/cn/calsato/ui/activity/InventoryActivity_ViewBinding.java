/*
 * Connects InventoryActivity's view fields to views found by id inside a given root view, and
 * later detaches them. The constructor fills all ten fields in one pass. unbind clears them and
 * drops the reference to the activity, so each binding can be unbound only once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class InventoryActivity_ViewBinding<T extends InventoryActivity> implements Unbinder {
  /**
   * Activity whose fields are filled here; it becomes null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public InventoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent under source or the view
    // found is not of the given class, so the layout must hold all ten ids.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_inventory = Utils.findRequiredViewAsType(source, R.id.rv_inventory, "field 'rv_inventory'", RecyclerView.class);
    target.b_searchgoods = Utils.findRequiredViewAsType(source, R.id.b_searchgoods, "field 'b_searchgoods'", Button.class);
    target.b_empty = Utils.findRequiredViewAsType(source, R.id.b_empty, "field 'b_empty'", Button.class);
    target.b_nextstep = Utils.findRequiredViewAsType(source, R.id.b_nextstep, "field 'b_nextstep'", Button.class);
    target.et_inventory_barcode = Utils.findRequiredViewAsType(source, R.id.et_inventory_barcode, "field 'et_inventory_barcode'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    target.iv_scanbarcode = Utils.findRequiredViewAsType(source, R.id.iv_scanbarcode, "field 'iv_scanbarcode'", ImageView.class);
    target.b_tempsave = Utils.findRequiredViewAsType(source, R.id.b_tempsave, "field 'b_tempsave'", Button.class);
    target.tv_colorsize = Utils.findRequiredViewAsType(source, R.id.tv_colorsize, "field 'tv_colorsize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity stop referencing its views once unbound.
    target.iv_back = null;
    target.rv_inventory = null;
    target.b_searchgoods = null;
    target.b_empty = null;
    target.b_nextstep = null;
    target.et_inventory_barcode = null;
    target.iv_clear = null;
    target.iv_scanbarcode = null;
    target.b_tempsave = null;
    target.tv_colorsize = null;

    this.target = null;
  }
}
