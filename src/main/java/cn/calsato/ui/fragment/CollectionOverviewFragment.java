/*
 * Shows today's collection summary. It asks SalesSummaryPresenter for today's total running amount
 * and displays it, then passes that total to a second request for per-payment-type percentages.
 * The second result fills a pie chart and six amount labels. The second request is made only from
 * the first callback, so the breakdown is always computed against the total just displayed.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.PayPercentBean;
import cn.calsato.presenter.SalesSummaryPresenter;
import cn.calsato.widget.view.CharView.PieHelper;
import cn.calsato.widget.view.CharView.PieView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionOverviewFragment extends XFragment<SalesSummaryPresenter> {

    @BindView(R.id.tv_cash)
    TextView tv_cash;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_customercard)
    TextView tv_customercard;
    @BindView(R.id.tv_alipay)
    TextView tv_alipay;
    @BindView(R.id.tv_wechatpay)
    TextView tv_wechatpay;
    @BindView(R.id.pie_view)
    PieView pie_view;
    @BindView(R.id.tv_now_total_Money)
    TextView tv_now_total_Money;

    private String nowDate;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection_overview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Slice colors by list position; the array has six entries, matching the six labels in
        // setMoneyText.
        final int[] colors = {
                getResources().getColor(R.color.def_red),
                getResources().getColor(R.color.def_gery),
                getResources().getColor(R.color.def_color1),
                getResources().getColor(R.color.def_color2),
                getResources().getColor(R.color.def_color3),
                getResources().getColor(R.color.def_color4),
        };
        // Formats the date with the default locale and time zone as year-month-day, the form both
        // presenter calls receive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = sdf.format(new Date());
        getP().getTotalRunningAmountForTime(nowDate, new SalesSummaryPresenter.TotalRunningAmountListener() {
            @Override
            public void onTotalRunningAmountResult(final String result) {
                tv_now_total_Money.setText(CollectionOverviewFragment.this.getString(R.string.Total_running_amount) + "  " + result);
                getP().getAllPayTypePercentForTime(context, nowDate, result,
                        new SalesSummaryPresenter.AllPayTypePercentListener() {
                    @Override
                    public void onAllPayTypePercentResult(final List<PayPercentBean> list) {
                        ArrayList<PieHelper> dates = new ArrayList<PieHelper>();
                        // Position i of the presenter's list drives both colors[i] and the i-th
                        // label in setMoneyText, so the list order must match that label order.
                        for (int i = 0; i < list.size(); i++) {
                            // A zero percent gets no slice, but its amount is still shown.
                            // getPercent must parse as a number: for example "12.5" gives a slice
                            // of 12.5, while "0" or "0.00" is skipped.
                            if (Double.valueOf(list.get(i).getPercent()) != 0) {
                                dates.add(new PieHelper(Float.parseFloat(list.get(i).getPercent()), list.get(i).getName(), colors[i]));
                            }
                            // An empty price is shown as 0.0 rather than left blank.
                            setMoneyText(i, TextUtils.isEmpty(list.get(i).getPrice()) ? "0.0" : list.get(i).getPrice());
                        }
                        pie_view.setDate(dates);
                    }
                });
            }
        });
    }

    /**
     * Maps positions 0 to 5 onto tv_cash, tv_card, tv_coupon, tv_customercard, tv_alipay and
     * tv_wechatpay in that order; any other position is ignored.
     */
    private void setMoneyText(int position, String money) {
        switch (position) {
            case 0:
                tv_cash.setText(money);
                break;
            case 1:
                tv_card.setText(money);
                break;
            case 2:
                tv_coupon.setText(money);
                break;
            case 3:
                tv_customercard.setText(money);
                break;
            case 4:
                tv_alipay.setText(money);
                break;
            case 5:
                tv_wechatpay.setText(money);
                break;
            default:
                break;
        }
    }

    @Override
    public SalesSummaryPresenter newP() {
        return new SalesSummaryPresenter();
    }
}
