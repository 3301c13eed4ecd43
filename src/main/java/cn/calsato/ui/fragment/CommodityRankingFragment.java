/*
 * Shows a ranking of commodities for the current day, switchable between sales amount and sales
 * quantity. initData builds the list with an initially empty adapter, loads the amount ranking,
 * and wires the two text views as tabs. Each tab asks the presenter for its ranking and swaps
 * which check-mark icon is visible. Both loader methods pass the presenter a callback that hands
 * the returned list to the adapter, so the adapter must exist before any loader runs.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.CommodityRankingBean;
import cn.calsato.presenter.SalesSummaryPresenter;
import cn.calsato.ui.adapter.CommodityRankingAdapter;
import cn.calsato.widget.view.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommodityRankingFragment extends XFragment<SalesSummaryPresenter> {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_sales_money)
    TextView tv_sales_money;
    @BindView(R.id.iv_checked_sales_money)
    ImageView iv_checked_sales_money;
    @BindView(R.id.tv_sales_num)
    TextView tv_sales_num;
    @BindView(R.id.iv_checked_sales_num)
    ImageView iv_checked_sales_num;

    /**
     * Created in initData. Both presenter callbacks write into it, so a loader called before
     * initData would find it null.
     */
    private CommodityRankingAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        rv_list.addItemDecoration(new DividerItemDecoration(context, OrientationHelper.VERTICAL));

        mAdapter = new CommodityRankingAdapter(new ArrayList<>());
        rv_list.setAdapter(mAdapter);

        // The date has a four-digit year, two-digit month and two-digit day joined by hyphens. It
        // is computed once and kept final so the click listeners can capture it. Even if the
        // fragment stays open past midnight, every tab click still queries the day on which
        // initData ran.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String nowDate = sDateFormat.format(new Date());
        // This first load leaves the check-mark icons alone, so their starting visibility comes
        // from the layout file.
        getTotalTopFiveShopForTime(nowDate);//默认按照销售额进行推荐

        tv_sales_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTotalTopFiveShopForTime(nowDate);
                // One icon is shown and the other hidden, so only the tab whose data is listed
                // looks selected.
                iv_checked_sales_money.setVisibility(View.VISIBLE);
                iv_checked_sales_num.setVisibility(View.GONE);
            }
        });
        tv_sales_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTotalTopFiveShopNumForTime(nowDate);
                iv_checked_sales_money.setVisibility(View.GONE);
                iv_checked_sales_num.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Asks the presenter for the ranking by quantity sold for the given date string. The presenter
     * calls back with the result list, which goes straight to the adapter's updateView.
     */
    public void getTotalTopFiveShopNumForTime(String date) {
        getP().getTotalTopFiveShopNumForTime(date, new SalesSummaryPresenter.TotalQtyTopFiveShopListener() {
            @Override
            public void onTotalQtyTopFiveShopResult(List<CommodityRankingBean> result) {
                mAdapter.updateView(result);
            }
        });
    }

    /**
     * Same flow as the quantity loader, but uses the presenter's sales-amount ranking and its
     * matching listener type.
     */
    public void getTotalTopFiveShopForTime(String date) {
        getP().getTotalTopFiveShopForTime(date, new SalesSummaryPresenter.TotalTopFiveShopListener() {
            @Override
            public void onTotalTopFiveShopResult(List<CommodityRankingBean> result) {
                mAdapter.updateView(result);
            }
        });
    }

    @Override
    public SalesSummaryPresenter newP() {
        return new SalesSummaryPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_commodity_ranking;
    }

}
