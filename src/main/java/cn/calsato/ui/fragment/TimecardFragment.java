/*
 * Shows time card operations as tabs, one child fragment per operation. initViews creates three
 * child fragments and orders them so the ones enabled by the client's permissions come first. It
 * then adds one tab per enabled operation in the same order and hands the full list to
 * FragmentUtils. Selecting a tab reports its position to the host activity and switches the
 * visible fragment, which works because tab positions and list positions line up. The getters
 * expose the child fragments and the TabLayout to other classes.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.presenter.TimecardPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class TimecardFragment extends XFragment<TimecardPresenter> {
    @BindView(R.id.tl_timecard)
    TabLayout tl_timecard;

    /**
     * After initViews this holds all three child fragments, enabled ones first; tab positions
     * index into it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Consumption_TimecardFragment consumption_timecardFragment;
    private Recharge_TimecardFragment recharge_timecardFragment;
    private Withdraw_TimeCardFragment withdraw_timeCardFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
    }

    private void initData() {

    }

    private void initListeners() {

    }

    private void initViews() {
        // 创建Fragment
        consumption_timecardFragment = new Consumption_TimecardFragment();

        recharge_timecardFragment = new Recharge_TimecardFragment();
        withdraw_timeCardFragment = new Withdraw_TimeCardFragment();

        // Enabled operations are added in a fixed order: consumption, recharge, refund.
        if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled()) {
            fragments.add(consumption_timecardFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled()) {
            fragments.add(recharge_timecardFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()) {
            fragments.add(withdraw_timeCardFragment);
        }

        // arra records the markers 1, 2 and 3 for fragment classes already in the list, so each
        // remaining fragment is appended once, after the enabled ones. For example, with only
        // recharge enabled the list becomes recharge, consumption, withdraw, and a single recharge
        // tab sits at position 0.
        List arra = new ArrayList();
       for(int i=0;i<fragments.size();i++){
           if (fragments.get(i) instanceof Consumption_TimecardFragment) {
               arra.add(1);
           }
           if (fragments.get(i) instanceof Recharge_TimecardFragment) {
               arra.add(2);
           }
           if (fragments.get(i) instanceof Withdraw_TimeCardFragment) {
               arra.add(3);
           }

       }
        if(!arra.contains(1)){
            fragments.add(consumption_timecardFragment);
        }
        if(!arra.contains(2)){
            fragments.add(recharge_timecardFragment);
        }
        if(!arra.contains(3)){
            fragments.add(withdraw_timeCardFragment);
        }



        // 设置TabLayout
        tl_timecard.setTabMode(TabLayout.MODE_FIXED);
        tl_timecard.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tl_timecard.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ViewCompat.setElevation(tl_timecard, 10.0f);

        // These checks must match the ones above in both condition and order; otherwise tab
        // position n would no longer point at fragments.get(n).
        if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.consumption));
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.recharge));
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.withdrawtimecard));
        }


        // 初始化显示第一个Fragment
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_timecard, 0);

        // The selected tab's position goes unchanged to the activity and to FragmentUtils.showHide
        // with the full list, which includes fragments that have no tab.
        tl_timecard.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The cast in this method requires the host activity to be a CustomerActivity; any
            // other host makes tab selection throw ClassCastException.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CustomerActivity)getActivity()).timecardtabselected(tab.getPosition());
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public TimecardPresenter newP() {
        return new TimecardPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timecard;
    }

    /**
     * This getter and the two below return null until initData has run, because the fragments are
     * created in initViews.
     */
    public Consumption_TimecardFragment getConsumption_timecardFragment() {
        return consumption_timecardFragment;
    }

    public Recharge_TimecardFragment getRecharge_timecardFragment() {
        return recharge_timecardFragment;
    }

    public Withdraw_TimeCardFragment getWithdraw_timeCardFragment() {
        return withdraw_timeCardFragment;
    }

    /**
     * Returns the bound TabLayout tl_timecard itself.
     */
    public TabLayout getTimecardopratetypeAdapter() {
        return tl_timecard;
    }
}
