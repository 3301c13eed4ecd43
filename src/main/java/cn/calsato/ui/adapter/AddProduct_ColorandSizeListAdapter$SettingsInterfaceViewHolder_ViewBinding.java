/*
 * Connects the three view fields of the color-and-size row holder to the matching views in its
 * inflated row layout, and clears them again on unbind. The constructor must run before the
 * holder's fields are read, and unbind may be called only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProduct_ColorandSizeListAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends AddProduct_ColorandSizeListAdapter.SettingsInterfaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddProduct_ColorandSizeListAdapter$SettingsInterfaceViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or has another type,
    // so a row layout without one of these ids fails when the holder is created.
    target.tv_colorsizename = Utils.findRequiredViewAsType(source, R.id.tv_colorsizename, "field 'tv_colorsizename'", TextView.class);
    target.et_stockqty = Utils.findRequiredViewAsType(source, R.id.et_stockqty, "field 'et_stockqty'", EditText.class);
    target.et_itemno = Utils.findRequiredViewAsType(source, R.id.et_itemno, "field 'et_itemno'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_colorsizename = null;
    target.et_stockqty = null;
    target.et_itemno = null;

    this.target = null;
  }
}
