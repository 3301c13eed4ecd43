/*
 * Places a new PointExchangeFragment in fl_pointexchange during initData, and keeps a reference so
 * callers can reach it.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;

/**
 * Points exchange of a customer: hosts the PointExchangeFragment where points are turned into
 * balance; the exchange receipt reads the entered points and amount through it.
 */
public class ExchangeFragment extends XFragment {

    private PointExchangeFragment pointExchangeFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each initData builds a fresh child. replace swaps out whatever the container held
        // before.
        pointExchangeFragment = new PointExchangeFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_pointexchange, pointExchangeFragment).commit();
    }

    /**
     * Returns null until initData has run.
     */
    public PointExchangeFragment getPointExchangeFragment() {
        return pointExchangeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public Object newP() {
        // No presenter is used.
        return null;
    }
}
