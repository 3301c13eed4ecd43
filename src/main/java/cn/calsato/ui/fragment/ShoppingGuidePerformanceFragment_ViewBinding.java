/*
 * Finds the bar chart view under the given root view and stores it in the fragment's barChartView
 * field. unbind clears that field and the held fragment, and only one unbind is allowed: a second
 * call throws IllegalStateException.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.veken.chartview.view.BarChartView;

public class ShoppingGuidePerformanceFragment_ViewBinding<T extends ShoppingGuidePerformanceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShoppingGuidePerformanceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.barChartView = Utils.findRequiredViewAsType(source, R.id.bar_chart_view, "field 'barChartView'", BarChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barChartView = null;

    this.target = null;
  }
}
