/*
 * Binds the eight views the collection overview fragment uses: the constructor looks each one up
 * by id in the inflated layout and stores it in the fragment's matching field, and unbind clears
 * those fields again. Both steps run on the UI thread, and unbind can run only once per binding.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.CharView.PieView;

public class CollectionOverviewFragment_ViewBinding<T extends CollectionOverviewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionOverviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error, so a layout change fails here rather than
    // later.
    target.pie_view = Utils.findRequiredViewAsType(source, R.id.pie_view, "field 'pie_view'", PieView.class);
    target.tv_now_total_Money = Utils.findRequiredViewAsType(source, R.id.tv_now_total_Money, "field 'tv_now_total_Money'", TextView.class);
    target.tv_cash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tv_cash'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_customercard = Utils.findRequiredViewAsType(source, R.id.tv_customercard, "field 'tv_customercard'", TextView.class);
    target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
    target.tv_wechatpay = Utils.findRequiredViewAsType(source, R.id.tv_wechatpay, "field 'tv_wechatpay'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null below, a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pie_view = null;
    target.tv_now_total_Money = null;
    target.tv_cash = null;
    target.tv_card = null;
    target.tv_coupon = null;
    target.tv_customercard = null;
    target.tv_alipay = null;
    target.tv_wechatpay = null;

    this.target = null;
  }
}
