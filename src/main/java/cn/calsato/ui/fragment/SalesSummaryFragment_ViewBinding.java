/*
 * Connects SalesSummaryFragment's view fields to the views of an inflated layout and later
 * detaches them. The constructor looks up each id under source, checks the view against the
 * field's declared type and assigns it to the matching field on the target. unbind sets each of
 * those fields, and the binding's own target reference, back to null. The two calls must happen in
 * that order, and unbind succeeds only once per instance; a second call throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.CharView.LineView;
import cn.calsato.widget.view.CharView.PieView;

/**
 * The type parameter lets the same binding fill the fields of SalesSummaryFragment or any subclass
 * of it.
 */
public class SalesSummaryFragment_ViewBinding<T extends SalesSummaryFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is kept until unbind, and null afterwards marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Annotated for the UI thread, since it reads views from the layout hierarchy.
   */
  @UiThread
  public SalesSummaryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // type, using the quoted field description in its message. A layout mismatch therefore fails
    // here rather than later at first use.
    target.tv_sales_time = Utils.findRequiredViewAsType(source, R.id.tv_sales_time, "field 'tv_sales_time'", TextView.class);
    target.tv_classified = Utils.findRequiredViewAsType(source, R.id.tv_classified, "field 'tv_classified'", TextView.class);
    target.layout_sales_time = Utils.findRequiredViewAsType(source, R.id.layout_sales_time, "field 'layout_sales_time'", RelativeLayout.class);
    target.layout_classified = Utils.findRequiredViewAsType(source, R.id.layout_classified, "field 'layout_classified'", RelativeLayout.class);
    target.tv_top_total_Money = Utils.findRequiredViewAsType(source, R.id.tv_top_total_Money, "field 'tv_top_total_Money'", TextView.class);
    target.tv_now_total_Money = Utils.findRequiredViewAsType(source, R.id.tv_now_total_Money, "field 'tv_now_total_Money'", TextView.class);
    // The custom chart views are looked up and type-checked the same way as the stock widgets.
    target.line_view = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'line_view'", LineView.class);
    target.pie_view = Utils.findRequiredViewAsType(source, R.id.pie_view, "field 'pie_view'", PieView.class);
    target.iv_checked_sale = Utils.findRequiredViewAsType(source, R.id.iv_checked_sale, "field 'iv_checked_sale'", ImageView.class);
    target.iv_checked_classify = Utils.findRequiredViewAsType(source, R.id.iv_checked_classify, "field 'iv_checked_classify'", ImageView.class);
    // Six numbered name rows; SalesSummaryFragment.setNameText addresses them by category index 0
    // to 5.
    target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_name1'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.tv_name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tv_name3'", TextView.class);
    target.tv_name4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tv_name4'", TextView.class);
    target.tv_name5 = Utils.findRequiredViewAsType(source, R.id.tv_name5, "field 'tv_name5'", TextView.class);
    target.tv_name6 = Utils.findRequiredViewAsType(source, R.id.tv_name6, "field 'tv_name6'", TextView.class);
    target.tv_name_price1 = Utils.findRequiredViewAsType(source, R.id.tv_name_price1, "field 'tv_name_price1'", TextView.class);
    target.tv_name_price2 = Utils.findRequiredViewAsType(source, R.id.tv_name_price2, "field 'tv_name_price2'", TextView.class);
    target.tv_name_price3 = Utils.findRequiredViewAsType(source, R.id.tv_name_price3, "field 'tv_name_price3'", TextView.class);
    target.tv_name_price4 = Utils.findRequiredViewAsType(source, R.id.tv_name_price4, "field 'tv_name_price4'", TextView.class);
    target.tv_name_price5 = Utils.findRequiredViewAsType(source, R.id.tv_name_price5, "field 'tv_name_price5'", TextView.class);
    target.tv_name_price6 = Utils.findRequiredViewAsType(source, R.id.tv_name_price6, "field 'tv_name_price6'", TextView.class);
    target.layout_name1 = Utils.findRequiredViewAsType(source, R.id.layout_name1, "field 'layout_name1'", LinearLayout.class);
    target.layout_name2 = Utils.findRequiredViewAsType(source, R.id.layout_name2, "field 'layout_name2'", LinearLayout.class);
    target.layout_name3 = Utils.findRequiredViewAsType(source, R.id.layout_name3, "field 'layout_name3'", LinearLayout.class);
    target.layout_name4 = Utils.findRequiredViewAsType(source, R.id.layout_name4, "field 'layout_name4'", LinearLayout.class);
    target.layout_name5 = Utils.findRequiredViewAsType(source, R.id.layout_name5, "field 'layout_name5'", LinearLayout.class);
    target.layout_name6 = Utils.findRequiredViewAsType(source, R.id.layout_name6, "field 'layout_name6'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call, or one made after this binding was cleared, fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old views. Any access to them
    // after this point throws NullPointerException until a new binding is made.
    target.tv_sales_time = null;
    target.tv_classified = null;
    target.layout_sales_time = null;
    target.layout_classified = null;
    target.tv_top_total_Money = null;
    target.tv_now_total_Money = null;
    target.line_view = null;
    target.pie_view = null;
    target.iv_checked_sale = null;
    target.iv_checked_classify = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.tv_name3 = null;
    target.tv_name4 = null;
    target.tv_name5 = null;
    target.tv_name6 = null;
    target.tv_name_price1 = null;
    target.tv_name_price2 = null;
    target.tv_name_price3 = null;
    target.tv_name_price4 = null;
    target.tv_name_price5 = null;
    target.tv_name_price6 = null;
    target.layout_name1 = null;
    target.layout_name2 = null;
    target.layout_name3 = null;
    target.layout_name4 = null;
    target.layout_name5 = null;
    target.layout_name6 = null;

    // Clearing the reference is what makes the next unbind call reach the exception above.
    this.target = null;
  }
}
