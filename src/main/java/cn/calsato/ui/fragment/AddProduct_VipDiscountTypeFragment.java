/*
 * Shows a two-row list of VIP discount methods and writes the tapped choice back to the shared
 * AddProduct_RetailActivity instance in two forms: a label through setVipDiscountType and the
 * 1-based code vipdiscount_type. initViews builds the list and defaults the activity to the first
 * method, and initListeners wires back navigation and row taps. onResume turns the stored code
 * back into a 0-based row selection.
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
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProduct_VipDiscountTypeFragment extends XFragment {
    /**
     * Row labels in display order; the row index plus one is the discount code stored on the
     * activity.
     */
    private List<String> data = new ArrayList<String>();

    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    private SettingsInterfaceAdapter addProduct_categoryAdapter;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    @BindView(R.id.et_searchcategory)
    EditText et_searchcategory;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //返回
                AddProduct_RetailActivity.getInstance().goback();
            }
        });

        addProduct_categoryAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Row 0 maps to code 1 and row 1 to code 2; the label is read from the adapter's
                // list, so it matches the row shown.
                AddProduct_RetailActivity.getInstance().setVipDiscountType(addProduct_categoryAdapter.getList().get(position));

                //折扣方式从1开始计数
                AddProduct_RetailActivity.getInstance().vipdiscount_type = position + 1;
            }
        });
    }

    /**
     * The shared category-list layout is reused, so its search box, search button and add button
     * are hidden here.
     */
    private void initViews() {
        tv_title.setText(R.string.addproduct_vipdiscount);
        et_searchcategory.setVisibility(View.GONE);
        b_search.setVisibility(View.GONE);
        b_adddishescategory.setVisibility(View.GONE);
        et_searchcategory.setHint(R.string.addproduct_searchproductbrand);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(manager);
        addProduct_categoryAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);

        // Order matters: row 0 must be the sale-price-times-rate method and row 1 the VIP price,
        // to match codes 1 and 2.
        data.add(StringUtils.getString(R.string.addproduct_salepricemulbyvipdiscountrate));
        data.add(StringUtils.getString(R.string.addproduct_vipprice));

        addProduct_categoryAdapter.updateData(data);

        // Each time the views are built, the activity's choice becomes code 1 with the first row's
        // label, replacing any earlier selection.
        AddProduct_RetailActivity.getInstance().vipdiscount_type = 1;

        AddProduct_RetailActivity.getInstance().setVipDiscountType(StringUtils.getString(R.string.addproduct_salepricemulbyvipdiscountrate));

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_category;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until initViews has created the adapter and given it data.
        if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
            // A code of 0 is treated as no choice and shows row 0; otherwise the code is shifted
            // down, so code 2 selects row 1.
            if (AddProduct_RetailActivity.getInstance().vipdiscount_type==0){
                addProduct_categoryAdapter.setSelection(0);
            } else {
                //恢复上次选择的折扣方式
                addProduct_categoryAdapter.setSelection(AddProduct_RetailActivity.getInstance().vipdiscount_type - 1);
            }
        }
    }
}
