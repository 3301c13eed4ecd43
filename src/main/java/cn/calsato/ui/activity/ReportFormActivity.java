/*
 * Shows four report fragments under one tab bar, with each tab's position equal to its fragment's
 * index in the list. The list is handed to FragmentUtils.add once. After that, selecting a tab
 * passes its position to FragmentUtils.showHide. The tabs and the list must be added in the same
 * order.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.presenter.SalesSummaryPresenter;
import cn.calsato.ui.fragment.CollectionOverviewFragment;
import cn.calsato.ui.fragment.CommodityRankingFragment;
import cn.calsato.ui.fragment.SalesSummaryFragment;
import cn.calsato.ui.fragment.ShoppingGuidePerformanceFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports over the day's orders, one tab each: sales summary, collection overview, commodity
 * ranking and shopping guide performance. Each tab's position is the index of its fragment.
 */
public class ReportFormActivity extends XActivity<SalesSummaryPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tl_reportform)
    TabLayout tl_reportform;

    /**
     * Filled in initData in the same order as the tabs, so tab position i and fragments.get(i)
     * always refer to the same report.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_form;
    }

    @Override
    public SalesSummaryPresenter newP() {
        return new SalesSummaryPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each tab is added right before its fragment, which keeps the tab order and the list
        // order matched.
        tl_reportform.addTab(tl_reportform.newTab().setText(R.string.reportform_salessummary));
        fragments.add(new SalesSummaryFragment());
        tl_reportform.addTab(tl_reportform.newTab().setText(R.string.reportform_collectionoverview));
        fragments.add(new CollectionOverviewFragment());
        tl_reportform.addTab(tl_reportform.newTab().setText(R.string.reportform_commodityranking));
        fragments.add(new CommodityRankingFragment());
        tl_reportform.addTab(tl_reportform.newTab().setText(R.string.reportform_shoppingguideperformance));
        fragments.add(new ShoppingGuidePerformanceFragment());

        // Index 0 goes with the first tab, which TabLayout selects by itself when that tab is
        // added.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_reportform, 0);
        // The listener is added after the tabs, so the automatic selection of the first tab never
        // reaches it.
        tl_reportform.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching reports goes through FragmentUtils.showHide with the tab's position.
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The back arrow only finishes the screen.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
