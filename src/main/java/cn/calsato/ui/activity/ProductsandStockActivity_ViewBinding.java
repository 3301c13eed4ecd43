/*
 * Looks up nine views of a ProductsandStockActivity layout in the source view by id and stores
 * each in the activity's matching field, then sets those fields back to null in unbind. The
 * constructor must run before the activity reads the fields. Each binding can be unbound only
 * once, because unbind clears its own target reference and a second call fails.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the ProductsandStockActivity layout onto its fields and clears them again on unbind.
 */
public class ProductsandStockActivity_ViewBinding<T extends ProductsandStockActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null once unbind has run, and that is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ProductsandStockActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not of the given class, so a layout change that breaks a field shows up at bind
    // time.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_addproduct = Utils.findRequiredViewAsType(source, R.id.b_addproduct, "field 'b_addproduct'", Button.class);
    target.rv_categories = Utils.findRequiredViewAsType(source, R.id.rv_categories, "field 'rv_categories'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.cb_selectall = Utils.findRequiredViewAsType(source, R.id.cb_selectall, "field 'cb_selectall'", CheckBox.class);
    // tr_products is a TwinklingRefreshLayout, so the layout must declare that class, or a
    // subclass, under this id.
    target.tr_products = Utils.findRequiredViewAsType(source, R.id.tr_products, "field 'tr_products'", TwinklingRefreshLayout.class);
    target.rv_products = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rv_products'", RecyclerView.class);
    target.b_printlabel = Utils.findRequiredViewAsType(source, R.id.b_printlabel, "field 'b_printlabel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind stops here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.b_addproduct = null;
    target.rv_categories = null;
    target.et_search = null;
    target.b_search = null;
    target.cb_selectall = null;
    target.tr_products = null;
    target.rv_products = null;
    target.b_printlabel = null;

    // This is cleared last, after every field is nulled, so the check above holds for any later
    // call.
    this.target = null;
  }
}
