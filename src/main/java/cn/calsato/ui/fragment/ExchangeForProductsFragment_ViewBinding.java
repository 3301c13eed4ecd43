/*
 * Fills five fields of ExchangeForProductsFragment from the given view: the product list, two
 * total text views, the search button and the search EditText. unbind nulls them. Generic T and a
 * protected target let a subclass of the fragment share this binding. The fields are written
 * directly and cannot be private.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of ExchangeForProductsFragment onto its fields and clears them again on unbind.
 */
public class ExchangeForProductsFragment_ViewBinding<T extends ExchangeForProductsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeForProductsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws on a missing id or a view of another type, naming the field.
    target.rv_exchangeforproducts = Utils.findRequiredViewAsType(source, R.id.rv_exchangeforproducts, "field 'rv_exchangeforproducts'", RecyclerView.class);
    target.tv_totalquantity = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity, "field 'tv_totalquantity'", TextView.class);
    target.tv_totalsubtotal = Utils.findRequiredViewAsType(source, R.id.tv_totalsubtotal, "field 'tv_totalsubtotal'", TextView.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.et_barcode_pinyin_itemno_productname = Utils.findRequiredViewAsType(source, R.id.et_barcode_pinyin_itemno_productname, "field 'et_barcode_pinyin_itemno_productname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null only after the five fields are cleared, so unbinding again throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_exchangeforproducts = null;
    target.tv_totalquantity = null;
    target.tv_totalsubtotal = null;
    target.b_search = null;
    target.et_barcode_pinyin_itemno_productname = null;

    this.target = null;
  }
}
