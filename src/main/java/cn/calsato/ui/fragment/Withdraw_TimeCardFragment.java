/*
 * Lists a customer's time-card products and lets the user select cards and ask for a refund.
 * initData casts the host to CustomerTimecardActivity, builds the list, wires the row listener and
 * has the presenter load products for the activity's customer. updateData and showError are public
 * entry points that put a loaded list or a network error into the screen. Selection is kept in a
 * static map on the adapter class, keyed by row position, which all and inverse rewrite before
 * redrawing. initViews must run before initListeners, since the listener is set on the adapter
 * created there.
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
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.presenter.Withdraw_TimeCardPresenter;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.adapter.Withdraw_timecardAdapter;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

public class Withdraw_TimeCardFragment extends XFragment<Withdraw_TimeCardPresenter> {
    /**
     * Created once in initViews; the null check there keeps a repeat call from adding a second
     * adapter and divider.
     */
    private Withdraw_timecardAdapter withdraw_timecardAdapter;
    /**
     * The host, read for its customer field on every product load.
     */
    private CustomerTimecardActivity mActivity;

    @BindView(R.id.rv_withdraw)
    RecyclerView rv_withdraw;
    @BindView(R.id.cb_withdraw)
    RadioButton cb_withdraw;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_timecard;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast throws if the fragment is hosted by any other activity.
        mActivity = (CustomerTimecardActivity) getActivity();
        initViews();
        initListeners();
    }

    public void initViews() {
        // Only the first call builds the list; every call still reloads products below.
        if (withdraw_timecardAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_withdraw.setLayoutManager(layoutManager);
            withdraw_timecardAdapter = new Withdraw_timecardAdapter(getActivity());
            rv_withdraw.setAdapter(withdraw_timecardAdapter);
            // Draws a divider one unit thick under each row, including the last one.
            rv_withdraw.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).
                    drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        }
        // Runs each time initViews runs, even when the list was already built.
        getP().getTimecardProducts(mActivity.customer);
    }

    public void initListeners() {
        // Depends on initViews having created the adapter; otherwise the adapter here is null.
        withdraw_timecardAdapter.setOnItemClickListener(new Withdraw_timecardAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // An expired time card cannot be refunded
                if (!TextUtils.isEmpty(withdraw_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())) {
                    // Both sides are milliseconds: an expiry that parses to one second before now
                    // is smaller, so a toast is shown and the refund is not started. A row with an
                    // empty expiry date skips the check and can always be refunded.
                    if (TimeUtils.string2Millis_SALEHISTORY(withdraw_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date()) < TimeUtils.date2Millis(new Date())) {
                        ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                        return;
                    }
                }
                ((CustomerTimecardActivity) getActivity()).refundtimecard();
            }
        });
    }

    @Override
    public Withdraw_TimeCardPresenter newP() {
        return new Withdraw_TimeCardPresenter();
    }


    /**
     * Marks keys 0 to size-1 as selected; the map is static, so this state belongs to the adapter
     * class, not to one adapter object.
     */
    public void all() {
        for (int i = 0; i < withdraw_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            Withdraw_timecardAdapter.isSelected.put(i, true);
        }
        withdraw_timecardAdapter.notifyDataSetChanged();
    }

    public void inverse() {
        for (int i = 0; i < withdraw_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            // Each position is flipped, for example {0:true, 1:false} becomes {0:false, 1:true}.
            if (Withdraw_timecardAdapter.isSelected.get(i)) {
                Withdraw_timecardAdapter.isSelected.put(i, false);
            } else {
                Withdraw_timecardAdapter.isSelected.put(i, true);
            }

        }
        withdraw_timecardAdapter.notifyDataSetChanged();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }


    /**
     * Hands the loaded list to the adapter, which redraws the rows.
     */
    public void updateData(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> list) {
        withdraw_timecardAdapter.updateView(list);
    }

    /**
     * Reloads the host customer's products; mActivity is only set after initData has run.
     */
    public void getTimecardProducts() {
        getP().getTimecardProducts(mActivity.customer);
    }

    public Withdraw_timecardAdapter getWithdraw_timecardAdapter() {
        return withdraw_timecardAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unchecks cb_withdraw once the host reports that the refund went through.
     */
    public void withdrawtimecardsuccessfully() {
        cb_withdraw.setChecked(false);
    }
}
