/*
 * Shows a fixed list of commission methods, reusing the category-picker layout with its search
 * box, search button and add button hidden. The list holds a none entry followed by three methods,
 * and tapping a row stores both its position and its label on AddProduct_RetailActivity. Building
 * the views resets the activity's choice to none, and onResume() highlights the stored choice
 * again. initViews() must run before initListeners(), because the click listener is attached to
 * the adapter created there.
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

public class AddProduct_CommissionTypeFragment extends XFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_searchcategory)
    EditText et_searchcategory;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;

    private SettingsInterfaceAdapter addProduct_categoryAdapter;
    /**
     * Labels in display order. Index 0 is the none entry, which matches a commissiontype of 0.
     */
    private List<String> data = new ArrayList<>();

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
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Stores the index first and then the label. onResume() matches rows on the label,
                // not the index.
                AddProduct_RetailActivity.getInstance().setCommissiontype(position);
                // Elements of getList() are cast to String for the label setter.
                AddProduct_RetailActivity.getInstance().setCommissiontype((String) addProduct_categoryAdapter.getList().get(position));
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_commissionway);
        et_searchcategory.setVisibility(View.GONE);
        b_search.setVisibility(View.GONE);
        b_adddishescategory.setVisibility(View.GONE);
        et_searchcategory.setHint(R.string.addproduct_searchproductbrand);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(linearLayoutManager);
        addProduct_categoryAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        data.add(StringUtils.getString(R.string.none));
        data.add(StringUtils.getString(R.string.addproduct_commissionway1));
        data.add(StringUtils.getString(R.string.addproduct_commissionway2));
        data.add(StringUtils.getString(R.string.addproduct_commissionway3));
        addProduct_categoryAdapter.updateData(data);
        // Resets the activity to none each time the views are built, discarding any earlier
        // choice.
        AddProduct_RetailActivity.getInstance().commissiontype=0;
        AddProduct_RetailActivity.getInstance().setCommissiontype(StringUtils.getString(R.string.none));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (addProduct_categoryAdapter!=null&&addProduct_categoryAdapter.getList()!=null){
            // Index 0 selects the first row directly. Otherwise the row whose label equals the
            // stored label is selected; if labels repeat the last match wins, and nothing changes
            // when no label matches.
            if (AddProduct_RetailActivity.getInstance().commissiontype==0){
                addProduct_categoryAdapter.setSelection(0);
            }else{
                for (int i=0;i<addProduct_categoryAdapter.getList().size();i++){
                    if (addProduct_categoryAdapter.getList().get(i).equals(AddProduct_RetailActivity.getInstance().getCommissiontype())){
                        addProduct_categoryAdapter.setSelection(i);
                    }
                }
            }
        }
    }
}
