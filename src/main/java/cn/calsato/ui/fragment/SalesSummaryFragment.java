/*
 * Shows a daily sales summary with two tabs. One tab holds a line chart comparing today's and
 * yesterday's sales series, along with both days' totals. The other holds a category breakdown
 * drawn as a pie chart, plus up to six name/amount rows. initData wires the tab switches and calls
 * initLineView, which fires presenter requests whose callbacks fill the views. Requests are
 * chained where one result depends on another: the category query waits for today's total, which
 * becomes the pie denominator, and yesterday's series is requested only after today's arrives. The
 * fields date, mTotalMoney and allLinkList carry values between these callbacks.
 */
package cn.calsato.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.CommodityRankingBean;
import cn.calsato.presenter.SalesSummaryPresenter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.view.CharView.LineView;
import cn.calsato.widget.view.CharView.PieHelper;
import cn.calsato.widget.view.CharView.PieView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SalesSummaryFragment extends XFragment<SalesSummaryPresenter> {
    @BindView(R.id.tv_sales_time)
    TextView tv_sales_time;
    @BindView(R.id.tv_classified)
    TextView tv_classified;
    @BindView(R.id.layout_sales_time)
    RelativeLayout layout_sales_time;
    @BindView(R.id.layout_classified)
    RelativeLayout layout_classified;
    @BindView(R.id.tv_top_total_Money)
    TextView tv_top_total_Money;
    @BindView(R.id.tv_now_total_Money)
    TextView tv_now_total_Money;
    @BindView(R.id.line_view)
    LineView line_view;
    @BindView(R.id.pie_view)
    PieView pie_view;
    @BindView(R.id.iv_checked_sale)
    ImageView iv_checked_sale;
    @BindView(R.id.iv_checked_classify)
    ImageView iv_checked_classify;
    @BindView(R.id.tv_name1)
    TextView tv_name1;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_name3)
    TextView tv_name3;
    @BindView(R.id.tv_name4)
    TextView tv_name4;
    @BindView(R.id.tv_name5)
    TextView tv_name5;
    @BindView(R.id.tv_name6)
    TextView tv_name6;
    @BindView(R.id.tv_name_price1)
    TextView tv_name_price1;
    @BindView(R.id.tv_name_price2)
    TextView tv_name_price2;
    @BindView(R.id.tv_name_price3)
    TextView tv_name_price3;
    @BindView(R.id.tv_name_price4)
    TextView tv_name_price4;
    @BindView(R.id.tv_name_price5)
    TextView tv_name_price5;
    @BindView(R.id.tv_name_price6)
    TextView tv_name_price6;
    @BindView(R.id.layout_name1)
    LinearLayout layout_name1;
    @BindView(R.id.layout_name2)
    LinearLayout layout_name2;
    @BindView(R.id.layout_name3)
    LinearLayout layout_name3;
    @BindView(R.id.layout_name4)
    LinearLayout layout_name4;
    @BindView(R.id.layout_name5)
    LinearLayout layout_name5;
    @BindView(R.id.layout_name6)
    LinearLayout layout_name6;
/**
 * Number of x-axis labels that initLineView builds, "1" through "24" with the current value.
 */
int randomint=24;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sales_summary;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Random random = new Random();
        initLineView();
        initPieView();
        // The two tabs are exclusive. This one shows the sales-time panel and its check mark and
        // hides the classified panel and its mark; the listener below does the reverse.
        tv_sales_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                layout_sales_time.setVisibility(View.VISIBLE);
                layout_classified.setVisibility(View.GONE);
                iv_checked_sale.setVisibility(View.VISIBLE);
                iv_checked_classify.setVisibility(View.GONE);
            }
        });
        tv_classified.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                layout_sales_time.setVisibility(View.GONE);
                layout_classified.setVisibility(View.VISIBLE);
                iv_checked_sale.setVisibility(View.GONE);
                iv_checked_classify.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initLineView() {
        // Six slice colours picked by category position, so category i is drawn with colors[i].
        int[] colors = new int[]{getResources().getColor(R.color.def_red), getResources().getColor(R.color.def_gery),getResources().getColor(R.color.def_color1),getResources().getColor(R.color.def_color2),getResources().getColor(R.color.def_color3),getResources().getColor(R.color.def_color4)};

        ArrayList<String> bottomTextList = new ArrayList<>();

        // Labels are 1-based strings, e.g. randomint 24 gives "1", "2", … "24".
        for (int i = 0; i <randomint; i++) {
            bottomTextList.add(String.valueOf(i+1));
        }

        line_view.setBottomTextList(bottomTextList);
        line_view.setColorArray(new int[]{Color.parseColor("#C41E3A"), Color.parseColor("#cccccc"), Color.parseColor("#C41E3A"), Color.parseColor("#cccccc")});
        line_view.setDrawDotLine(true);//开启点之间的虚线
        line_view.setShowPopup(3);

        // One pattern formats both today's and yesterday's date, so every request receives day
        // strings in the same form.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 获取当前时间
        date = sdf.format(new Date());
        // Today's total comes first, because the category shares below are computed against it.
        getP().getSaleorderAllMoney(date, new SalesSummaryPresenter.SaleOrderAllMoneyListener() {
            @Override
            public void onSaleOrderAllMoneyResult(String result) {
                // The pie ratios divide by mTotalMoney, so the category query is started from
                // this callback, once mTotalMoney is set.
                mTotalMoney = result;
                tv_now_total_Money.setText(getString(R.string.today_sale_money) + result);
                getP().getClassifySaleorderMoneyForTime(date, new SalesSummaryPresenter.ClassifySaleOrderTimeMoneyListener() {
                    @Override
                    public void onClassifySaleOrderTimeMoneyResult(List<CommodityRankingBean> classifySalelist) {
                        // For each category, the share of today's total is computed, a slice is
                        // added only when that share is nonzero, and the category's name and
                        // amount row is filled in any case.
                        ArrayList<PieHelper> list = new ArrayList<>();
                        for (int i = 0; i < classifySalelist.size(); i++) {
                            // Worked example: a category with money 30 and a total of "120" gives
                            // 30 / 120 × 100 = 25. Double.valueOf throws NumberFormatException if
                            // the total text is not a number.
                            double ratio=CalculationUtils.mul(CalculationUtils.div(classifySalelist.get(i).getMoney(),Double.valueOf(mTotalMoney)),100);
                            // Skipping a zero share does not shift colours: the index i still
                            // advances, so later slices keep the colour of their list position.
                            if (ratio!=0)
                            list.add(new PieHelper(Float.parseFloat(String.valueOf(ratio)),classifySalelist.get(i).getName(),colors[i]));
                            // setNameText has cases only for indices 0 to 5, so a seventh or later
                            // category gets no row.
                            setNameText(i,classifySalelist.get(i).getName(),String.valueOf(classifySalelist.get(i).getMoney()));
                        }
                        // The pie receives the complete slice list once, after the loop.
                        pie_view.setDate(list);
                    }
                });
            }
        });

        // Current moment minus one calendar day; Calendar rolls months and years over, so the 1st
        // of a month yields the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);//向前推移一天
        Date d = calendar.getTime(); //得到前一天的时间
        final String yesterdayDate = sdf.format(d);
        // Yesterday's total only sets the upper label and is not chained to today's requests, so
        // the two callbacks may finish in either order.
        getP().getSaleorderAllMoney(yesterdayDate, new SalesSummaryPresenter.SaleOrderAllMoneyListener() {
            @Override
            public void onSaleOrderAllMoneyResult(String result) {
                tv_top_total_Money.setText(getString(R.string.yesterday_sale_money) + result);
            }
        });

        // The series requests are nested so that allLinkList receives today's data before
        // yesterday's.
        getP().getSaleorderMoneyForTime(date, new SalesSummaryPresenter.SaleOrderTimeMoneyListener() {
            @Override
            public void onSaleOrderTimeMoneyResult(ArrayList<Integer> da) {
                allLinkList.add(da);
                getP().getSaleorderMoneyForTime(yesterdayDate, new SalesSummaryPresenter.SaleOrderTimeMoneyListener() {
                    @Override
                    public void onSaleOrderTimeMoneyResult(ArrayList<Integer> da1) {
                        // After this add, index 0 holds today and index 1 holds yesterday. The
                        // chart is given data only once both lists are present.
                        allLinkList.add(da1);
                        line_view.setDataList(allLinkList);
                    }
                });
            }
        });
    }
    /**
     * Maps category position 0 to 5 onto rows 1 to 6, making that row visible and filling in its
     * name and amount.
     */
    private void setNameText(int i,String name,String money){
        switch (i){
            case 0:
                layout_name1.setVisibility(View.VISIBLE);
                tv_name1.setText(name);
                tv_name_price1.setText(money);
                break;
            case 1:
                layout_name2.setVisibility(View.VISIBLE);
                tv_name2.setText(name);
                tv_name_price2.setText(money);
                break;
            case 2:
                layout_name3.setVisibility(View.VISIBLE);
                tv_name3.setText(name);
                tv_name_price3.setText(money);
                break;
            case 3:
                layout_name4.setVisibility(View.VISIBLE);
                tv_name4.setText(name);
                tv_name_price4.setText(money);
                break;
            case 4:
                layout_name5.setVisibility(View.VISIBLE);
                tv_name5.setText(name);
                tv_name_price5.setText(money);
                break;
            case 5:
                layout_name6.setVisibility(View.VISIBLE);
                tv_name6.setText(name);
                tv_name_price6.setText(money);
                break;
        }
    }
    @Override
    public SalesSummaryPresenter newP() {
        return new SalesSummaryPresenter();
    }

    private void initPieView() {

    }

    /**
     * Today's day string, set in initLineView and read later inside the nested callbacks.
     */
    String date;
    /**
     * Raw text of today's total, written by the today-total callback and parsed when the category
     * shares are computed.
     */
    private String mTotalMoney;

    /**
     * Sales series in the order they were added. This class appends to it and never clears it, so
     * it holds [today, yesterday] after one initLineView.
     */
    ArrayList<ArrayList<Integer>> allLinkList = new ArrayList<>();

}
