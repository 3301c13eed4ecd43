/*
 * Shows the current outlet's product categories in a three-column grid and lets the user pick one
 * for the product being added in AddProduct_RetailActivity. initData builds the grid and fetches
 * the list. Each successful fetch keeps the full list in data, selects adapter position 0 and
 * writes category_id_now and the category name back into the activity. The search button passes
 * the stored list and the typed text to the adapter and highlights the activity's current category
 * again. addCategoryUnder posts a new category from the add dialog and then fetches the list
 * again.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProduct_CategoryAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.AddProductDialog;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter position 0 is the "none" choice and list index i is shown at position i + 1, so every
 * lookup here adds or subtracts one.
 */
public class AddProduct_CategoryFragment extends XFragment {

    @BindView(R.id.rv_category)
    RecyclerView rv_category;

    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;

    @BindView(R.id.et_searchcategory)
    EditText et_searchcategory;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.b_search)
    Button b_search;

    /**
     * Created in initViews before any listener or fetch callback uses it.
     */
    private AddProduct_CategoryAdapter addProduct_categoryAdapter;

    /**
     * Full list from the last successful fetch; the search button gives it back to the adapter
     * each time, so earlier searches do not narrow later ones.
     */
    private List<GetCategoryListModel.DataBean> data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_category;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views and the adapter must exist before initListeners, because the search handler calls
        // the adapter.
        initViews();
        initListeners();
    }

    private void initListeners() {

        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the add-category dialog on top of the retail activity and hands it this
                // fragment.
                AddProductDialog.showAddCategoryDialog(AddProduct_RetailActivity.getInstance(), AddProduct_CategoryFragment.this);
            }
        });

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Navigation back is left to the retail activity, which owns this fragment's flow.
                AddProduct_RetailActivity.getInstance().goback();
            }
        });

        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Resets the adapter to the stored list with the typed text before the current
                // selection is looked up in the resulting list.
                addProduct_categoryAdapter.updateData(data, et_searchcategory.getText().toString());
                if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {

                    // A category_id_now of 0 means no category, which is shown at position 0.
                    if (AddProduct_RetailActivity.getInstance().category_id_now == 0) {
                        addProduct_categoryAdapter.setSelection(0);

                    } else {
                        // Scans the adapter's list for the current id; a match at index 2 selects
                        // position 3, and the return skips the fallback below.
                        for (int j = 0; j < addProduct_categoryAdapter.getList().size(); j++) {
                            if (addProduct_categoryAdapter.getList().get(j).getId() == AddProduct_RetailActivity.getInstance().category_id_now) {
                                addProduct_categoryAdapter.setSelection(j + 1);
                                return;
                            }
                        }
                        //如果是最后一个，而且没找到,就是未分类
                        addProduct_categoryAdapter.setSelection(-1);
                    }
                }

            }
        });


    }


    private void initViews() {
        tv_title.setText(R.string.addproduct_dishcategory);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_category.setLayoutManager(gridLayoutManager);
        addProduct_categoryAdapter = new AddProduct_CategoryAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        // Fetching after setAdapter lets onNext fill an adapter that is already attached.
        getCategoryList();

    }


    public void getCategoryList() {
        Map<String, Object> map = new HashMap<>();
        // The token comes from the stored login, and the outlet id is concatenated with "" so the
        // server receives it as a String.
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        // The subscription is tied to the retail activity and dropped when it is destroyed, so
        // late responses do not reach a destroyed screen.
        Api.getProductsManagementService().getCategoryList(map)
                .compose(XApi.<GetCategoryListModel>getApiTransformer())
                .compose(XApi.<GetCategoryListModel>getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().<GetCategoryListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCategoryListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        AddProduct_RetailActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetCategoryListModel getCategoryListModel) {
                        // Only code 200 changes anything; any other code leaves the list, the
                        // selection and the activity's category as they were, with no message.
                        if (getCategoryListModel.getCode() == 200) {
                            data = getCategoryListModel.getData();
                            addProduct_categoryAdapter.updateData(getCategoryListModel.getData());
                            // A new click listener is set on every successful fetch and replaces
                            // the previous one.
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_CategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    // Position 0 clears the category: id 0 and the "none" label.
                                    if (position == 0) {
                                        AddProduct_RetailActivity.getInstance().category_id_now = 0;
                                        AddProduct_RetailActivity.getInstance().setCategoryname(StringUtils.getString(R.string.none));
                                    } else {
                                        if (addProduct_categoryAdapter.getList() != null) {
                                            // Subtracts one to undo the offset of the "none"
                                            // entry, so position 3 reads list index 2.
                                            AddProduct_RetailActivity.getInstance().category_id_now = addProduct_categoryAdapter.getList().get(position - 1).getId();
                                            AddProduct_RetailActivity.getInstance().setCategoryname(addProduct_categoryAdapter.getList().get(position - 1).getCategory_name());
                                        }
                                    }
                                }
                            });

                            // After every load the selection returns to "none" and the activity is
                            // reset to match, so a category picked before a reload, including the
                            // one after adding a category, is cleared.
                            addProduct_categoryAdapter.setSelection(0);
                            AddProduct_RetailActivity.getInstance().category_id_now = 0;
                            AddProduct_RetailActivity.getInstance().setCategoryname(StringUtils.getString(R.string.none));

                        }
                    }
                });
    }


    /**
     * Sends the name and the given parent_id to the server with the login token and outlet id; on
     * success it closes the dialog and loads the list again.
     */
    public void addCategoryUnder(String category_name, View b_confirm, DialogPlus addDishesCategoryPopupWindow, String parent_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("category_name", category_name);
        map.put("parent_id", parent_id);
        Api.getProductsManagementService().addProductCategory(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The confirm button is enabled again on every outcome (failure, success
                        // or a non-200 code), so the user can try again.
                        b_confirm.setEnabled(true);
                        AddProduct_RetailActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel getAddProductStockModel) {
                        if (getAddProductStockModel.getCode() == 200) {
                            b_confirm.setEnabled(true);
                            // The keyboard is hidden and the dialog dismissed before the list is
                            // refetched and the success toast is shown.
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            getCategoryList();
                            ToastUtils.showToastShort(R.string.addproduct_adddishescategorysuccessfully);
                        } else {
                            // A non-200 reply only re-enables the button and shows no error.
                            b_confirm.setEnabled(true);
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Before the first fetch the list can still be null; in that case nothing is highlighted.
        if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {

            // Re-highlights the activity's current category when the fragment comes back into
            // view, using the same offset of one as the search handler.
            if (AddProduct_RetailActivity.getInstance().category_id_now == 0) {
                addProduct_categoryAdapter.setSelection(0);

            } else {
                // There is no early return here, so the last matching index wins; if nothing
                // matches, the earlier selection stays.
                for (int j = 0; j < addProduct_categoryAdapter.getList().size(); j++) {
                    if (addProduct_categoryAdapter.getList().get(j).getId() == AddProduct_RetailActivity.getInstance().category_id_now) {
                        addProduct_categoryAdapter.setSelection(j + 1);
                    }
                }
            }
        }
    }

    /**
     * No presenter is used; all network work is done directly in this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }
}
