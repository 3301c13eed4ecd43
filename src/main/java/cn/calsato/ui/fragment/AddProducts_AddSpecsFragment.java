/*
 * Edits a retail product's specification rows and, once they pass validation, hands them to the
 * activity. The number of rows decides between multi-spec and single-spec mode. Rows come from the
 * static specsBeanList; unlike the add-on and taste editors, no blank row is added when that list
 * is empty. initData runs again each time the fragment is shown, and the adapter sits behind a
 * null check so it is created only once.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.SpecsBean;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProducts_AddSpecsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddSpecsFragment extends XFragment {
    /**
     * Static, so spec rows outlive a hidden or recreated fragment and are shared by every
     * instance.
     */
    public static List<SpecsBean> specsBeanList = new ArrayList<SpecsBean>();

    @BindView(R.id.rv_addspecs)
    RecyclerView rv_addspecs;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private AddProducts_AddSpecsAdapter addProducts_addSpecsAdapter;
    @BindView(R.id.b_add)
    Button b_add;

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }


    private void initViews() {
        tv_title.setText(R.string.addproduct_productspecs);

        // Repeated initData calls skip this block, so only one adapter and one divider decoration
        // are ever attached.
        if (addProducts_addSpecsAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_addspecs.setLayoutManager(manager);
            addProducts_addSpecsAdapter = new AddProducts_AddSpecsAdapter(getActivity());
            rv_addspecs.setAdapter(addProducts_addSpecsAdapter);
            rv_addspecs.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(30).build());


        }

        addProducts_addSpecsAdapter.updateData(specsBeanList);

    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //返回
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Each row needs a spec name and a sale price. The first failure shows a toast and
                // returns without touching the activity or leaving the screen. An empty list
                // passes straight through.
                if (addProducts_addSpecsAdapter.getList() != null && addProducts_addSpecsAdapter.getList().size() > 0) {
                    List<SpecsBean> specsBeen = addProducts_addSpecsAdapter.getList();
                    for (int i = 0; i < specsBeen.size(); i++) {
                        if (TextUtils.isEmpty(specsBeen.get(i).getSpec_name())) {
                            //如果规格名称为空，那么Toast
                            ToastUtils.showToastShort(R.string.addproduct_specnamecannotbenull);
                            return;
                        }
                        if (TextUtils.isEmpty(specsBeen.get(i).getSale_price())) {
                            //如果规格价格为空，那么Toast
                            ToastUtils.showToastShort(R.string.addproduct_salepricecannotbenull);
                            return;
                        }

                        // Each pair is checked once, since j starts after i. Names must be unique,
                        // but product codes only need to be unique when present: two rows with
                        // blank codes pass, while two rows both coded A1 fail.
                        for (int j = i + 1; j < specsBeen.size(); j++) {
                            if (!TextUtils.isEmpty(specsBeen.get(j).getSpec_name()) && specsBeen.get(i).getSpec_name().equals(specsBeen.get(j).getSpec_name())) {
                                //如果规格名称存在重复，那么Toast
                                ToastUtils.showToastShort(R.string.addproduct_specnamemustbeunique);
                                return;
                            }
                            // Both the emptiness test and the equals call use row j's code, so a
                            // blank code on row i never matches anything.
                            if (!TextUtils.isEmpty(specsBeen.get(j).getProduct_code()) && specsBeen.get(j).getProduct_code().equals(specsBeen.get(i).getProduct_code())) {
                                //如果货号存在重复，那么Toast
                                ToastUtils.showToastShort(R.string.addproduct_productcodemustbeunique);
                                return;
                            }
                        }
                    }
                }

                // With two or more rows, the list goes to the activity's spec adapter and the
                // multi-spec switch is turned on. With one row or none, that adapter is emptied,
                // the rows go to updateSpecs instead and the switch is turned off.
                if (addProducts_addSpecsAdapter.getList().size() > 1) {
                    AddProduct_RetailActivity.getInstance().addProducts_specsAdapter.updateData(addProducts_addSpecsAdapter.getList());
                    AddProduct_RetailActivity.getInstance().s_ifmultispec.setChecked(true);
                } else {
                    AddProduct_RetailActivity.getInstance().addProducts_specsAdapter.updateData(new ArrayList<SpecsBean>());
                    AddProduct_RetailActivity.getInstance().updateSpecs(addProducts_addSpecsAdapter.getList());
                    AddProduct_RetailActivity.getInstance().s_ifmultispec.setChecked(false);
                }


                //返回
                AddProduct_RetailActivity.getInstance().goback();
            }
        });

        // Appends a blank SpecsBean; a null list is replaced by a new one holding only that row.
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (addProducts_addSpecsAdapter.getList() != null) {
                    addProducts_addSpecsAdapter.getList().add(new SpecsBean());
                    addProducts_addSpecsAdapter.updateData(addProducts_addSpecsAdapter.getList());
                } else {
                    List<SpecsBean> specsBeen = new ArrayList<SpecsBean>();
                    specsBeen.add(new SpecsBean());
                    addProducts_addSpecsAdapter.updateData(specsBeen);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproducts_addspecs;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Showing the fragment again reloads specsBeanList into the adapter and re-sets the listeners,
     * each replacing the previous one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData(null);
        }
    }
}
