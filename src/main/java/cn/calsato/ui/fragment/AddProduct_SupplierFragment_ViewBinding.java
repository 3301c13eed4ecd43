/*
 * Fills six fields of AddProduct_SupplierFragment from the given view: the list, search box,
 * search and add buttons, back icon and title. These are the same six ids and types as the brand
 * binding. Generic T and a protected target let a subclass of the fragment reuse this binding. The
 * fields are written directly, so the fragment must not make them private.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the AddProduct_SupplierFragment layout onto its fields and clears them again on unbind.
 */
public class AddProduct_SupplierFragment_ViewBinding<T extends AddProduct_SupplierFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProduct_SupplierFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not a RecyclerView. The quoted name
    // appears in the message.
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.b_adddishescategory = Utils.findRequiredViewAsType(source, R.id.b_adddishescategory, "field 'b_adddishescategory'", ImageButton.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_searchcategory = Utils.findRequiredViewAsType(source, R.id.et_searchcategory, "field 'et_searchcategory'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here, because target is set to null only after the six fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_category = null;
    target.b_adddishescategory = null;
    target.iv_back = null;
    target.et_searchcategory = null;
    target.b_search = null;
    target.tv_title = null;

    this.target = null;
  }
}
