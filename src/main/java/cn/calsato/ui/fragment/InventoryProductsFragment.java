/*
 * Builds a vertical list of PRODUCTS rows with an empty adapter, then passes that adapter and the
 * fragment to PRODUCTSDBUtils to load category, product and stock data. getChosenCategories reads
 * back the rows the adapter reports as selected. No presenter is created.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.ui.adapter.InventoryProducts_ChooseCategoriesAdapter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class InventoryProductsFragment extends XFragment {

    @BindView(R.id.rv_choosecategories)
    RecyclerView rv_choosecategories;
    @BindView(R.id.et_taskname)
    EditText et_taskname;
    private InventoryProducts_ChooseCategoriesAdapter inventoryProducts_chooseCategoriesAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run first, because doP hands over the adapter it creates.
        initViews();
        doP();
    }

    private void doP() {
        PRODUCTSDBUtils.getInstance().getCategories_Products_Stock(inventoryProducts_chooseCategoriesAdapter,this);
    }

    private void initViews() {
        //分类商品列表
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_choosecategories.setLayoutManager(manager);
        // Starts empty; rows arrive through the database helper.
        inventoryProducts_chooseCategoriesAdapter = new InventoryProducts_ChooseCategoriesAdapter(getActivity(), new ArrayList<PRODUCTS>());
        rv_choosecategories.setAdapter(inventoryProducts_chooseCategoriesAdapter);
        rv_choosecategories.addItemDecoration( new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());
    }

    public List<PRODUCTS> getChosenCategories(){
        return inventoryProducts_chooseCategoriesAdapter.getSelectedList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inventoryproducts;
    }

    @Override
    public Object newP() {
        return null;
    }
}
