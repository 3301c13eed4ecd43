/*
 * Lists a customer's time-card products inside CustomerTimecardActivity and lets the user consume
 * them. initData caches the host activity, builds the list and its click handling, then asks the
 * presenter for the products of the activity's customer. updateData and showError are public entry
 * points that feed results to the adapter or show a network-error toast. A tapped card is consumed
 * only if it has not expired. all and inverse change selection flags that the adapter keeps in a
 * static map keyed by row position.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.CheckBox;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.presenter.Consumption_TimecardPresenter;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.adapter.Consumption_timecardAdapter;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

/**
 * 消耗次卡
 */

public class Consumption_TimecardFragment extends XFragment<Consumption_TimecardPresenter> {
    /**
     * Assigned by casting getActivity in initData, so hosting this fragment in any other activity
     * fails with a ClassCastException.
     */
    private CustomerTimecardActivity mActivity;
    private Consumption_timecardAdapter consumption_timecardAdapter;

    @BindView(R.id.rv_consumption)
    RecyclerView rv_consumption;
    @BindView(R.id.cb_consumption)
    CheckBox cb_consumption;

    @Override
    public void initData(Bundle savedInstanceState) {
        mActivity = (CustomerTimecardActivity) getActivity();
        initViews();
        initListeners();
    }


    public void initListeners() {
        consumption_timecardAdapter
                .setOnItemClickListener(new Consumption_timecardAdapter.OnItemClickListener() {
                    @Override
                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                        // A card with no expiry date is always allowed. Otherwise its expiry time
                        // in milliseconds is compared with now: an expiry equal to or later than
                        // now calls the activity's consumption, while an earlier one only shows
                        // the expired toast.
                        if (TextUtils
                                .isEmpty(consumption_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())
                                || TimeUtils.string2Millis_SALEHISTORY(consumption_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())
                                >= TimeUtils.date2Millis(new Date())) {
                            ((CustomerTimecardActivity) getActivity()).consumption();
                        } else {
                            ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                        }
                    }
                });
    }

    public void initViews() {
        // The null check means a repeated initViews call skips rebuilding the layout manager,
        // adapter and divider and only reloads data. Adding the decoration again would stack a
        // second divider under each row.
        if (consumption_timecardAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            rv_consumption.setLayoutManager(linearLayoutManager);

            consumption_timecardAdapter = new Consumption_timecardAdapter(mActivity);
            rv_consumption.setAdapter(consumption_timecardAdapter);

            rv_consumption.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .drawable(R.drawable.drawable_colordivider_sub)
                    .size(1)
                    .showLastDivider()
                    .build());
        }

        // The customer is read from the host activity at call time.
        getP().getTimecardProducts(mActivity.customer);
    }

    @Override
    public Consumption_TimecardPresenter newP() {
        return new Consumption_TimecardPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consumption_timecard;
    }

    //全选
    public void all() {
        // Marks positions 0 through size minus 1 as selected. The map is static, so the flags are
        // shared by every adapter instance rather than held per fragment.
        for (int i = 0; i < consumption_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            Consumption_timecardAdapter.isSelected.put(i, true);
        }
        consumption_timecardAdapter.notifyDataSetChanged();
    }

    //反选
    public void inverse() {
        for (int i = 0; i < consumption_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            // Flips each position's flag, so selected rows become unselected and the rest become
            // selected. The list is then redrawn once.
            if (Consumption_timecardAdapter.isSelected.get(i)) {
                Consumption_timecardAdapter.isSelected.put(i, false);
            } else {
                Consumption_timecardAdapter.isSelected.put(i, true);
            }
        }
        consumption_timecardAdapter.notifyDataSetChanged();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void updateData(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> list) {
        consumption_timecardAdapter.updateView(list);
    }

    /**
     * Reloads products for the current customer without rebuilding the list.
     */
    public void getTimecardProducts() {
        getP().getTimecardProducts(mActivity.customer);
    }

    /**
     * Exposes the adapter so the host activity can read the product list and the selection.
     */
    public Consumption_timecardAdapter getConsumption_timecardAdapter() {
        return consumption_timecardAdapter;
    }
}
