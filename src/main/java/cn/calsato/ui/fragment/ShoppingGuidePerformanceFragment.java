/*
 * Draws a bar chart of money per name for the current day. initData formats today's date and asks
 * the presenter for the totals. The listener callback then turns the returned list into ChartBean
 * entries and hands them to the BarChartView bound from the layout. The chart is filled only when
 * the presenter invokes that listener.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.CommodityRankingBean;
import cn.calsato.presenter.SalesSummaryPresenter;

import com.veken.chartview.bean.ChartBean;
import com.veken.chartview.drawtype.DrawConnectLineType;
import com.veken.chartview.view.BarChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShoppingGuidePerformanceFragment extends XFragment<SalesSummaryPresenter> {
    private List<ChartBean> barChartBeanList;

    @BindView(R.id.bar_chart_view)
    BarChartView barChartView;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the request is made, so the callback always has a list to append to.
        barChartBeanList = new ArrayList<>();
        // Formats today's date in the device's default time zone as a four-digit year, two-digit
        // month and two-digit day joined by hyphens.
        String beginTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        getP().getEmpAllMoney(beginTime, new SalesSummaryPresenter.EmpAllMoneyListener() {
            @Override
            public void onEmpAllMoneyResult(List<CommodityRankingBean> list) {

                // Caps the bars at 15: a list of 20 entries draws only its first 15, while a list
                // of 4 draws all 4.
                int size = 15;
                if (list.size() <= 15) {
                    size = list.size();
                }

                // A leading entry with date and value "0" is always added first, so a list of 4
                // results gives the chart 5 beans.
                ChartBean item = new ChartBean();
                item.setDate("0");
                item.setValue("0");
                barChartBeanList.add(item);
                for (int i = 0; i < size; i++) {
                    ChartBean temp = new ChartBean();
                    temp.setDate(list.get(i).getName());
                    // A zero amount is written as "0"; any other amount is the text String.valueOf
                    // produces for getMoney().
                    temp.setValue(list.get(i).getMoney().doubleValue() == 0.0 ? "0" : String.valueOf(list.get(i).getMoney()));
                    barChartBeanList.add(temp);
                }
                barChartView.setNeedBg(true);
                barChartView.setData(barChartBeanList);
                barChartView.setyLableText(" ");
                barChartView.setPadding(0, 0, 0, 10);
                barChartView.setNeedDrawConnectYDataLine(false);
                barChartView.setNeedDrawYScale(false);
                barChartView.setDrawConnectLineType(DrawConnectLineType.DrawDottedLine);
            }
        });

    }


    @Override
    public SalesSummaryPresenter newP() {
        return new SalesSummaryPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_guide_performance;
    }
}
