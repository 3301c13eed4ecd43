/*
 * Lets the user pick how the retail product being added is priced, from a fixed list of string
 * resources. The choice is written to AddProduct_RetailActivity's calpriceway code, its displayed
 * name and its unit field. It reuses the category list layout with the search and add controls
 * hidden. initViews starts with three options and defaults to index 0. updateUI stores the options
 * model and rebuilds the list with three or two options depending on scale_enabled. The click
 * handler reads that stored model, so updateUI must run before any row is tapped.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.net.model.GetProductOptionsModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProduct_CalPriceWayFragment extends XFragment {
    private SettingsInterfaceAdapter addProduct_categoryAdapter;
    /**
     * Created at field init so initViews can fill it at once. The same list instance is cleared
     * and refilled by updateUI.
     */
    private List<String> data = new ArrayList<>();

    private GetProductOptionsModel getProductOptionsModel;

    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_searchcategory)
    EditText et_searchcategory;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_category;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        addProduct_categoryAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int calpriceway) {
                // The tapped option's text is sent to the activity before the numeric code is
                // worked out.
                AddProduct_RetailActivity.getInstance().setCalPriceWay(addProduct_categoryAdapter.getList().get(calpriceway));
                // With scale_enabled 1 the code equals the row index: 0, 1 or 2. With 0 there are
                // only two rows; row 0 gives 0 and row 1 gives 2. For example, tapping row 1 when
                // scale_enabled is 0 stores 2. Any other scale_enabled value leaves calpriceway
                // unchanged.
                if (getProductOptionsModel.getData().getScale_enabled() == 1) {
                    AddProduct_RetailActivity.getInstance().calpriceway = calpriceway;
                } else if (getProductOptionsModel.getData().getScale_enabled() == 0) {
                    if (calpriceway == 0) {
                        //表示选择按数量销售
                        AddProduct_RetailActivity.getInstance().calpriceway = calpriceway;
                    } else if (calpriceway == 1) {
                        //表示选择按称销售，修改默认计价方式为按重量,2表示按重量计价
                        AddProduct_RetailActivity.getInstance().calpriceway = 2;
                    }
                }
                // Code 0 gets the number unit; every other code gets the addproduct_unitnumber_jin
                // unit.
                if (AddProduct_RetailActivity.getInstance().calpriceway == 0) {
                    AddProduct_RetailActivity.getInstance().et_dishunit.setText(R.string.addproduct_unitnumber);
                } else {
                    AddProduct_RetailActivity.getInstance().et_dishunit.setText(R.string.addproduct_unitnumber_jin);
                }
                // Called last, so it sees the updated calpriceway and unit text.
                AddProduct_RetailActivity.getInstance().calpricetype();
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_calpriceway);
        //隐藏搜索和新增按钮
        et_searchcategory.setVisibility(View.GONE);
        b_search.setVisibility(View.GONE);
        b_adddishescategory.setVisibility(View.GONE);
        // The hint is set even though the field is hidden above.
        et_searchcategory.setHint(R.string.addproduct_searchproductbrand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(layoutManager);
        addProduct_categoryAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        // Default three options, shown before updateUI supplies the scale setting.
        data.add(StringUtils.getString(R.string.addproduct_pricenumber));
        data.add(StringUtils.getString(R.string.addproduct_priceweight));
        data.add(StringUtils.getString(R.string.addproduct_weight));
        addProduct_categoryAdapter.updateData(data);
        addProduct_categoryAdapter.setSelection(0);
        // Each initViews resets the activity to code 0 and the first option's name, matching the
        // highlighted row.
        AddProduct_RetailActivity.getInstance().calpriceway = 0;
        AddProduct_RetailActivity.getInstance().setCalPriceWay(StringUtils.getString(R.string.addproduct_pricenumber));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 根据是否支持称重刷新计价方式列表
     *
     * @param getProductOptionsModel
     */
    public void updateUI(GetProductOptionsModel getProductOptionsModel) {
        this.getProductOptionsModel = getProductOptionsModel;
        // scale_enabled 1 keeps all three options. 0 drops the addproduct_priceweight entry, which
        // shifts the last option to row 1. Any other value leaves the list as it was. The
        // selection is not reset in any case.
        if (getProductOptionsModel.getData().getScale_enabled() == 1) {
            //支持称重
            data.clear();
            data.add(StringUtils.getString(R.string.addproduct_pricenumber));
            data.add(StringUtils.getString(R.string.addproduct_priceweight));
            data.add(StringUtils.getString(R.string.addproduct_weight));
            addProduct_categoryAdapter.updateData(data);
        } else if (getProductOptionsModel.getData().getScale_enabled() == 0) {
            data.clear();
            data.add(StringUtils.getString(R.string.addproduct_pricenumber));
            data.add(StringUtils.getString(R.string.addproduct_weight));
            addProduct_categoryAdapter.updateData(data);
        }
    }
}
