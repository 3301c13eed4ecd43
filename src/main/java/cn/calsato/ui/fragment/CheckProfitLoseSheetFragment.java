/*
 * Shows the inventory-check groups held in the static checkProfitLoseSheetBeans as a divided list.
 * Tapping a group opens CheckProfitLoseSheetActivity and passes its category, products, inventorys
 * and stocklist as intent extras. The static list must be filled before initData runs, because it
 * is read only once, when the adapter is created.
 */
package cn.calsato.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.CheckProfitLoseSheetBean;
import cn.calsato.ui.activity.CheckProfitLoseSheetActivity;
import cn.calsato.ui.adapter.CheckProfitLoseSheetAdapter;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class CheckProfitLoseSheetFragment extends XFragment {

    @BindView(R.id.rv_checkprofitlosesheet)
    RecyclerView rv_checkprofitlosesheet;
    /**
     * Shared static input; assigning it after the view is built does not update the list.
     */
    public static List<CheckProfitLoseSheetBean> checkProfitLoseSheetBeans;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_checkprofitlosesheet;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public Object newP() {
        return null;
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_checkprofitlosesheet.setLayoutManager(linearLayoutManager);
        // Final so the anonymous click listener can read the adapter's list at click time.
        final CheckProfitLoseSheetAdapter checkProfitLoseSheetAdapter = new CheckProfitLoseSheetAdapter(getActivity());
        rv_checkprofitlosesheet.setAdapter(checkProfitLoseSheetAdapter);
        // A divider of size one that is also drawn after the last row.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build();
        rv_checkprofitlosesheet.addItemDecoration(decoration);
        checkProfitLoseSheetAdapter.setOnItemClickListener(new CheckProfitLoseSheetAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Groups with no products stop here with a toast instead of opening the detail
                // screen.
                if (checkProfitLoseSheetAdapter.getInventoryBeans().get(position).getProducts().size() == 0) {
                    ToastUtils.showToastShort(R.string.inventory_nocorrespondingproducts);
                } else {
                    Intent goCheckProfitLoseSheetActivity = new Intent(getActivity(), CheckProfitLoseSheetActivity.class);
                    goCheckProfitLoseSheetActivity.putExtra("category",
                            checkProfitLoseSheetAdapter.getInventoryBeans().get(position).getCategory());
                    // The Serializable casts select putExtra(String, Serializable). Each list and
                    // its elements must really be serializable at runtime, or the cast or the
                    // intent's serialization fails.
                    goCheckProfitLoseSheetActivity.putExtra("products",
                            (Serializable)checkProfitLoseSheetAdapter.getInventoryBeans().get(position).getProducts());
                    goCheckProfitLoseSheetActivity.putExtra("changelist",
                            (Serializable)checkProfitLoseSheetAdapter.getInventoryBeans().get(position).getInventorys());
                    goCheckProfitLoseSheetActivity.putExtra("stocklist",
                            (Serializable)checkProfitLoseSheetAdapter.getInventoryBeans().get(position).getStocklist());
                    startActivity(goCheckProfitLoseSheetActivity);
                }
            }
        });

        checkProfitLoseSheetAdapter.updateView(checkProfitLoseSheetBeans);
    }
}
