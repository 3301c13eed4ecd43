/*
 * Shows a searchable list of product brands for the retail add-product screen and writes the
 * chosen brand into AddProduct_RetailActivity's brand_id_now and brand name. getBrandList fetches
 * brands with the login token and outlet id, fills AddProduct_BrandAdapter, installs the row click
 * handler and resets the choice to row 0. Row 0 means "none"; row i + 1 holds list item i, so
 * every index crosses between rows and list with a shift of one. addProductBrand sends a new name
 * from AddBrandPopupWindow and reloads the list on success. Both requests are bound to the
 * activity's DESTROY event.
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
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProduct_BrandAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddBrandPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_BrandFragment extends XFragment {
    private AddProduct_BrandAdapter addProduct_categoryAdapter;
    /**
     * Unfiltered brand list from the last successful fetch. Search always passes this full list,
     * with the query, to the adapter.
     */
    private List<GetBrandListModel.DataBean> data;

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
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup is given this fragment as well as the activity instance.
                new AddBrandPopupWindow(AddProduct_RetailActivity.getInstance(), AddProduct_BrandFragment.this).showPopupWindow();
            }
        });

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // After filtering, the highlight is restored from brand_id_now. 0 selects row 0. A
                // match at list index i selects row i + 1; for example, a brand at index 2 selects
                // row 3. No match selects -1, so no row is highlighted.
                addProduct_categoryAdapter.updateData(data, et_searchcategory.getText().toString());
                if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
                    if (AddProduct_RetailActivity.getInstance().brand_id_now == 0) {
                        addProduct_categoryAdapter.setSelection(0);
                    } else {
                        for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                            if (addProduct_categoryAdapter.getList().get(i).getId() == AddProduct_RetailActivity.getInstance().brand_id_now) {
                                addProduct_categoryAdapter.setSelection(i + 1);
                                // Returning here keeps the fallback to -1 below from overriding
                                // the match.
                                return;
                            }
                        }
                        addProduct_categoryAdapter.setSelection(-1);
                    }
                }
            }
        });
    }

    private void initViews() {
        // Reuses the category layout, retitled and re-hinted for brands.
        tv_title.setText(R.string.addproduct_brand);
        et_searchcategory.setHint(R.string.addproduct_searchproductbrand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(layoutManager);
        addProduct_categoryAdapter = new AddProduct_BrandAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        getBrandList();
    }

    public void getBrandList() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // outlet_id is sent as a string.
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        // Requests go through the API transformer and the scheduler. bindUntilEvent ends the
        // stream when AddProduct_RetailActivity is destroyed, so later results are not delivered.
        Api.getProductsManagementService().getBrandList(map)
                .compose(XApi.<GetBrandListModel>getApiTransformer())
                .compose(XApi.<GetBrandListModel>getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().<GetBrandListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetBrandListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        AddProduct_RetailActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetBrandListModel getBrandListModel) {
                        // Only code 200 is handled; any other code leaves the list, the listener
                        // and the current brand as they were.
                        if (getBrandListModel.getCode() == 200) {
                            data = getBrandListModel.getData();
                            addProduct_categoryAdapter.updateData(getBrandListModel.getData());
                            // A new click handler replaces the old one on every successful fetch.
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_BrandAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int postion) {
                                    if (postion == 0) {
                                        AddProduct_RetailActivity.getInstance().brand_id_now = 0;
                                        AddProduct_RetailActivity.getInstance().setBrandname(StringUtils.getString(R.string.none));
                                    } else {
                                        //选中项不为0时对应列表中的品牌，下标需减1
                                        if (addProduct_categoryAdapter.getList() != null) {
                                            // The index is resolved against the adapter's current
                                            // list, which may be the filtered one, not against
                                            // data.
                                            AddProduct_RetailActivity.getInstance().brand_id_now = addProduct_categoryAdapter.getList().get(postion - 1).getId();
                                            AddProduct_RetailActivity.getInstance().setBrandname(addProduct_categoryAdapter.getList().get(postion - 1).getBrand_name());
                                        }
                                    }
                                }
                            });
                            // Every successful load, including the reload after adding a brand,
                            // resets both the highlight and the activity's brand to "none".
                            addProduct_categoryAdapter.setSelection(0);
                            AddProduct_RetailActivity.getInstance().brand_id_now =0;
                            AddProduct_RetailActivity.getInstance().setBrandname(StringUtils.getString(R.string.none));
                        }
                    }
                });
    }

    /**
     * b_add is enabled again whatever the outcome: success, non-200 code or network failure. On
     * failure the popup stays open.
     */
    public void addProductBrand(String brand_name, final View b_add, final AddBrandPopupWindow addBrandPopupWindow) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("brand_name", brand_name);
        Api.getProductsManagementService().addProductBrand(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        b_add.setEnabled(true);
                        AddProduct_RetailActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            b_add.setEnabled(true);
                            // The keyboard is hidden before the popup is dismissed. The list is
                            // then reloaded, which also resets the selection to "none".
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
                            addBrandPopupWindow.dismiss();
                            getBrandList();
                            ToastUtils.showToastShort(R.string.addproduct_addbrandsuccessfully);
                        } else {
                            b_add.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the highlight with brand_id_now when the page returns. Unlike search, a brand
        // id that is not found leaves the current selection unchanged.
        if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
            if (AddProduct_RetailActivity.getInstance().brand_id_now == 0) {
                addProduct_categoryAdapter.setSelection(0);
            } else {
                for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                    if (addProduct_categoryAdapter.getList().get(i).getId() == AddProduct_RetailActivity.getInstance().brand_id_now) {
                        addProduct_categoryAdapter.setSelection(i + 1);
                    }
                }
            }
        }
    }
}
