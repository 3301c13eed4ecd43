/*
 * Lists the time-card products that can be recharged in a pull-to-refresh list and lets the user
 * pick one. initData builds the list once and asks the presenter to load the product settings.
 * updateData and showError are the public hooks for load results, and updateData also closes the
 * refresh spinner. Tapping a row rejects an expired card with a toast; otherwise it hands off to
 * the hosting CustomerTimecardActivity. all and inverse edit the adapter's isSelected map directly
 * and then redraw, and rechargesuccessfully unchecks the radio button and reloads the list.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RadioButton;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.presenter.Recharge_TimecardPresenter;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.adapter.Recharge_timecardAdapter;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

public class Recharge_TimecardFragment extends XFragment<Recharge_TimecardPresenter> {

    @BindView(R.id.rv_recharge)
    RecyclerView rv_recharge;
    @BindView(R.id.trl_recharge)
    TwinklingRefreshLayout trl_recharge;
    @BindView(R.id.cb_recharge)
    RadioButton cb_recharge;
    /**
     * Created once in initViews and kept for the fragment's life. initListeners and every public
     * method below dereference it, so they depend on initViews having run first.
     */
    private Recharge_timecardAdapter recharge_timecardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_timecard;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    /**
     * Can run more than once. The null check stops the layout manager, adapter and divider from
     * being added again, but the load request and the refresh flags run on every call, which is
     * how rechargesuccessfully reloads the list.
     */
    private void initViews() {
        if (recharge_timecardAdapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_recharge.setLayoutManager(mLayoutManager);
            recharge_timecardAdapter = new Recharge_timecardAdapter(getActivity());
            rv_recharge.setAdapter(recharge_timecardAdapter);
            // One-unit divider between rows, also drawn after the last row because of
            // showLastDivider.
            rv_recharge.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        }

        getP().getTimecardProuctSetting();
        // Only pull-down refresh is used; load-more and automatic load-more both stay off.
        trl_recharge.setEnableRefresh(true);
        trl_recharge.setEnableLoadmore(false);
        trl_recharge.setAutoLoadMore(false);
    }

    /**
     * Must be called after initViews, because it registers a listener on the adapter that
     * initViews creates.
     */
    public void initListeners() {
        recharge_timecardAdapter.setOnItemClickListener(new Recharge_timecardAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder v, int position) {
                // A null or empty expiry date skips the check entirely, so the recharge goes
                // ahead.
                if (!TextUtils.isEmpty(recharge_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())) {
                    // The card counts as expired only when its parsed expiry time is strictly
                    // earlier than now. An expiry equal to the current millisecond still passes.
                    if (TimeUtils.string2Millis_SALEHISTORY(recharge_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date()) < TimeUtils.date2Millis(new Date())) {
                        ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                        return;
                    }
                }
                ((CustomerTimecardActivity) getActivity()).rechargetimecard();
            }
        });
        trl_recharge.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-down re-issues the same settings request that initViews sends. The spinner
                // is closed by finishRefreshing in updateData.
                super.onRefresh(refreshLayout);
                getP().getTimecardProuctSetting();
            }

        });
    }

    @Override
    public Recharge_TimecardPresenter newP() {
        return new Recharge_TimecardPresenter();
    }

    /**
     * Marks positions 0 to size-1 as selected in the adapter's isSelected map, then redraws every
     * row so the new check states appear.
     */
    public void all() {
        for (int i = 0; i < recharge_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            recharge_timecardAdapter.isSelected.put(i, true);
        }
        recharge_timecardAdapter.notifyDataSetChanged();
    }

    /**
     * Flips each row's flag, e.g. rows {true, false} become {false, true}, and then redraws all
     * rows once.
     */
    public void inverse() {
        for (int i = 0; i < recharge_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            if (recharge_timecardAdapter.isSelected.get(i)) {
                recharge_timecardAdapter.isSelected.put(i, false);
            } else {
                recharge_timecardAdapter.isSelected.put(i, true);
            }
        }
        recharge_timecardAdapter.notifyDataSetChanged();
    }
    public void showError(NetError e) {
        ToastUtils.showToastShort(R.string.neterror);
    }


    /**
     * Replaces the adapter's rows with the loaded products and ends the pull-down refresh
     * animation.
     */
    public void updateData(List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> timeCardProductsBeans) {
        recharge_timecardAdapter.updateView(timeCardProductsBeans);
        trl_recharge.finishRefreshing();
    }

    public Recharge_timecardAdapter getRecharge_timecardAdapter() {
        return recharge_timecardAdapter;
    }

    /**
     * After a recharge, this clears the radio button and re-runs initViews. Because the adapter
     * already exists, that call only re-requests the product settings and resets the refresh
     * flags.
     */
    public void rechargesuccessfully() {
        cb_recharge.setChecked(false);
        initViews();
    }
}
