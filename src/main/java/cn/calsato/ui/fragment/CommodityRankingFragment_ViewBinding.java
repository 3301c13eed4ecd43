/*
 * Binds the commodity ranking fragment's list and its two tab text views with their check-mark
 * icons, assigning each view found in the layout to the fragment's same-named field. unbind nulls
 * them and drops the fragment reference.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CommodityRankingFragment_ViewBinding<T extends CommodityRankingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityRankingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class, and the quoted
    // field name is used in the message.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_sales_money = Utils.findRequiredViewAsType(source, R.id.tv_sales_money, "field 'tv_sales_money'", TextView.class);
    target.iv_checked_sales_money = Utils.findRequiredViewAsType(source, R.id.iv_checked_sales_money, "field 'iv_checked_sales_money'", ImageView.class);
    target.tv_sales_num = Utils.findRequiredViewAsType(source, R.id.tv_sales_num, "field 'tv_sales_num'", TextView.class);
    target.iv_checked_sales_num = Utils.findRequiredViewAsType(source, R.id.iv_checked_sales_num, "field 'iv_checked_sales_num'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_list = null;
    target.tv_sales_money = null;
    target.iv_checked_sales_money = null;
    target.tv_sales_num = null;
    target.iv_checked_sales_num = null;

    this.target = null;
  }
}
