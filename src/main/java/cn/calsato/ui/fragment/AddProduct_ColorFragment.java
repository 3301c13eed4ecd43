/*
 * Shows the available color values in a three-column grid for multiple selection, inside a parent
 * AddProduct_ColorandSizeFragment that holds the chosen colors in its color field. A fetch returns
 * color and size groups; the fragment keeps the values and cpk1_id of the type 1 group and then
 * calls updateUI to tick the rows whose ids are already in the parent's color list. The save
 * button copies the adapter's selected list into the parent and calls the parent's confirm.
 * addColor posts a new value of type 1 and fetches again. Every cast assumes the parent fragment
 * is AddProduct_ColorandSizeFragment.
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
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetColorAndSizesModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProduct_ColorAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddColorPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_ColorFragment extends XFragment {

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

    @BindView(R.id.b_savethenback)
    Button b_savethenback;

    /**
     * Holds the color adapter; the search, save and updateUI code all read its list and its
     * selection state.
     */
    private AddProduct_ColorAdapter addProduct_categoryAdapter;

    /**
     * Values of the type 1 group from the last successful fetch; it stays null if no fetch has
     * found such a group.
     */
    private List<GetColorAndSizesModel.DataBean.ValuesBean> data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_color;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initListeners() {

        // Opens the add-color popup with this fragment, so the popup has this fragment at hand
        // when a color is added.
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AddColorPopupWindow(getActivity(), AddProduct_ColorFragment.this).showPopupWindow();
            }
        });

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((AddProduct_ColorandSizeFragment) getParentFragment()).goback();
            }
        });

        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the stored values and the typed text to the adapter before the checks are
                // restored below.
                addProduct_categoryAdapter.updateData(data, et_searchcategory.getText().toString());
                // The rows already chosen in the parent are checked again in the filtered list.
                updateUI();
                if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {

                    if (AddProduct_RetailActivity.getInstance().category_id_now == 0) {
                        addProduct_categoryAdapter.setSelection(0);

                    } else {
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

        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            // The parent's color field is set before confirm is called, so confirm runs with the
            // new selection already stored.
            @Override
            public void onNoDoubleClick(View v) {
                ((AddProduct_ColorandSizeFragment) getParentFragment()).color = addProduct_categoryAdapter.getSelectedList();
                ((AddProduct_ColorandSizeFragment) getParentFragment()).confirm();
            }
        });


    }


    private void initViews() {
        // The layout is also used for categories, so the title and the search hint are set here
        // for colors.
        tv_title.setText(R.string.addproduct_color);
        et_searchcategory.setHint(R.string.addproduct_searchcolor);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_category.setLayoutManager(gridLayoutManager);
        addProduct_categoryAdapter = new AddProduct_ColorAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        // Loaded once when the views are built; addColor loads again later.
        getCategoryList();

    }


    public void getCategoryList() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The current search text is sent as value, so a fetch after addColor also carries
        // whatever is typed at that moment.
        map.put("value", et_searchcategory.getText().toString());
        Api.getProductsManagementService().getColorAndSizes(map)
                .compose(XApi.<GetColorAndSizesModel>getApiTransformer())
                .compose(XApi.<GetColorAndSizesModel>getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().<GetColorAndSizesModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetColorAndSizesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        AddProduct_RetailActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetColorAndSizesModel getCategoryListModel) {
                        if (getCategoryListModel.getCode() == 200) {
                            // Scans every group; if more than one has type 1, the last one sets
                            // both cpk1_id and data, and if none does, both keep their earlier
                            // values.
                            for (int i = 0; i < getCategoryListModel.getData().size(); i++) {
                                if (getCategoryListModel.getData().get(i).getType() == 1) {
                                    AddProduct_RetailActivity.getInstance().cpk1_id = getCategoryListModel.getData().get(i).getCpk1_id();
                                    data = getCategoryListModel.getData().get(i).getValues();
                                }
                            }
                            // The adapter gets only the type 1 values; groups of other types are
                            // not shown here.
                            addProduct_categoryAdapter.updateData(data);
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_ColorAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    if (position != 0) {
                                        addProduct_categoryAdapter.getList();
                                    }
                                }
                            });

                            // Resetting the selection to 0 comes before updateUI, which then sets
                            // the ticks from the parent's chosen colors.
                            addProduct_categoryAdapter.setSelection(0);
                            updateUI();

                        }
                    }
                });
    }


    /**
     * Adds a color value with type "1", the same type the fetch reads back, and sends an empty
     * tag; on success it closes the popup and fetches again.
     */
    public void addColor(String value, View b_confirm, AddColorPopupWindow addDishesCategoryPopupWindow) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("type", "1");
        map.put("value", value);
        map.put("tag", "");
        Api.getProductsManagementService().addColorOrSize(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The confirm button is enabled again on every outcome, so the user can
                        // try again after a failure.
                        b_confirm.setEnabled(true);
                        AddProduct_RetailActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel getAddProductStockModel) {
                        if (getAddProductStockModel.getCode() == 200) {
                            b_confirm.setEnabled(true);
                            // The keyboard is hidden and the popup dismissed before the list is
                            // fetched again and the success toast is shown.
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            getCategoryList();
                            ToastUtils.showToastShort(R.string.addproduct_addcolorsuccessfully);
                        } else {
                            // A non-200 reply only re-enables the button and shows no error.
                            b_confirm.setEnabled(true);
                        }
                    }
                });
    }


    /**
     * Only calls super; checks are restored by the fetch and search paths instead.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Marks each row as selected exactly when its id is in the parent's color list. First it
     * collects the matching row indexes, then it sets every row true or false and redraws. With
     * row ids [5, 7, 9] and parent ids [9, 5], rows 0 and 2 are ticked and row 1 is cleared.
     */
    public void updateUI() {
        // Row index to true for each row that matched; rows that matched nothing have no entry.
        Map<Integer, Boolean> map = new HashMap<>();
        if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {

            for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                // A null parent list means nothing is chosen yet, so every row ends up unticked.
                if (((AddProduct_ColorandSizeFragment) getParentFragment()).color != null) {
                    for (int j = 0; j < ((AddProduct_ColorandSizeFragment) getParentFragment()).color.size(); j++) {
                        // longValue unboxes both ids, so they are compared as numbers and not as
                        // object references.
                        if (addProduct_categoryAdapter.getList().get(i).getId().longValue() == ((AddProduct_ColorandSizeFragment) getParentFragment()).color.get(j).getId().longValue()) {
                            map.put(i, true);

                        }
                    }
                }
            }

            for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                // Checks for null before unboxing, since rows without a match have no entry in the
                // map.
                if (map.get(i) != null && map.get(i)) {
                    addProduct_categoryAdapter.putIsselected(i, true);

                } else {
                    addProduct_categoryAdapter.putIsselected(i, false);
                }
            }
            // One full redraw after all flags are set, because any row's tick may have changed.
            addProduct_categoryAdapter.notifyDataSetChanged();

        }
    }


    /**
     * No presenter is used; the network calls are made directly in this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }
}
