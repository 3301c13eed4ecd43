/*
 * Fills nine fields of CustomerHistoryFragment from the given view. They include the start and end
 * date buttons, search button, order number field, order list and its TwinklingRefreshLayout, plus
 * three summary text views. unbind empties them all. Generic T and a protected target let
 * subclasses of the fragment share the binding. The fields are assigned directly, so they cannot
 * be private.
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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds the views of CustomerHistoryFragment onto its fields and clears them again on unbind.
 */
public class CustomerHistoryFragment_ViewBinding<T extends CustomerHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.et_saleorderno = Utils.findRequiredViewAsType(source, R.id.et_saleorderno, "field 'et_saleorderno'", EditText.class);
    target.rv_saleorders = Utils.findRequiredViewAsType(source, R.id.rv_saleorders, "field 'rv_saleorders'", RecyclerView.class);
    // The refresh layout comes from the tkrefreshlayout library. Its lookup still checks the type,
    // so the layout's view at this id must be that class.
    target.trl_saleorders = Utils.findRequiredViewAsType(source, R.id.trl_saleorders, "field 'trl_saleorders'", TwinklingRefreshLayout.class);
    target.tv_salequantity = Utils.findRequiredViewAsType(source, R.id.tv_salequantity, "field 'tv_salequantity'", TextView.class);
    target.tv_strokecount = Utils.findRequiredViewAsType(source, R.id.tv_strokecount, "field 'tv_strokecount'", TextView.class);
    target.tv_total_saleamount = Utils.findRequiredViewAsType(source, R.id.tv_total_saleamount, "field 'tv_total_saleamount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // All nine fields are cleared before target. Once target is null, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_enddate = null;
    target.b_search = null;
    target.b_startdate = null;
    target.et_saleorderno = null;
    target.rv_saleorders = null;
    target.trl_saleorders = null;
    target.tv_salequantity = null;
    target.tv_strokecount = null;
    target.tv_total_saleamount = null;

    this.target = null;
  }
}
