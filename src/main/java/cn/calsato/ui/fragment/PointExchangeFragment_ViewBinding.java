/*
 * Binds the views of a PointExchangeFragment layout to that fragment's fields and later clears
 * them. The constructor looks up each view by id in the source view, checks its type and stores it
 * in the matching target field. unbind sets each of those fields to null and drops the target, so
 * it must follow the constructor and can succeed only once per binding.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * T allows any subclass of the fragment to use this binding; target stays set from construction
 * until unbind.
 */
public class PointExchangeFragment_ViewBinding<T extends PointExchangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PointExchangeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type, so all eight views must be present.
    target.et_exchangepoint = Utils.findRequiredViewAsType(source, R.id.et_exchangepoint, "field 'et_exchangepoint'", EditText.class);
    target.tv_currentpoint = Utils.findRequiredViewAsType(source, R.id.tv_currentpoint, "field 'tv_currentpoint'", TextView.class);
    target.et_exchangemoney = Utils.findRequiredViewAsType(source, R.id.et_exchangemoney, "field 'et_exchangemoney'", EditText.class);
    target.tv_currentbalance = Utils.findRequiredViewAsType(source, R.id.tv_currentbalance, "field 'tv_currentbalance'", TextView.class);
    target.ll_pointexchange = Utils.findRequiredViewAsType(source, R.id.ll_pointexchange, "field 'll_pointexchange'", LinearLayout.class);
    target.ll_pointexchangeall = Utils.findRequiredViewAsType(source, R.id.ll_pointexchangeall, "field 'll_pointexchangeall'", LinearLayout.class);
    target.tv_pointexchange = Utils.findRequiredViewAsType(source, R.id.tv_pointexchange, "field 'tv_pointexchange'", TextView.class);
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_exchangepoint = null;
    target.tv_currentpoint = null;
    target.et_exchangemoney = null;
    target.tv_currentbalance = null;
    target.ll_pointexchange = null;
    target.ll_pointexchangeall = null;
    target.tv_pointexchange = null;
    target.edit_layout = null;

    this.target = null;
  }
}
