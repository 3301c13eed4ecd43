/*
 * Shows the size values for a product as a three-column grid, lets the user narrow them with a
 * search box, add a new size through a popup, and hand the chosen rows back to the parent
 * fragment. The server returns colors and sizes together, so the fetch keeps only the entry whose
 * type is 2 and caches its values in data for later searches. The selected state of each row is
 * rebuilt from the parent AddProduct_ColorandSizeFragment's size list, and the save button writes
 * the adapter's selection back into that same list. Category and cpk2 ids live on the shared
 * AddProduct_RetailActivity instance rather than in this fragment.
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
import cn.calsato.widget.popupwindow.AddSizePopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_SizeFragment extends XFragment {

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
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    /**
     * Created in initViews, so it is null until initData has run; every listener and network
     * callback below reads it.
     */
    private AddProduct_ColorAdapter addProduct_categoryAdapter;
    /**
     * Values of the type-2 entry from the latest successful fetch; stays null until the first
     * fetch succeeds and is what the search button hands to the adapter.
     */
    private List<GetColorAndSizesModel.DataBean.ValuesBean> data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_color;
    }

    @Override
    public Object newP() {
        // No presenter is created; every request is made directly from this fragment.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run first, because it creates the adapter that the listeners read when
        // they fire.
        initViews();
        initListeners();
    }

    private void initListeners() {
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup gets this fragment as well as the activity; addSize in turn receives
                // the popup so it can dismiss it after a successful add.
                new AddSizePopupWindow(getActivity(), AddProduct_SizeFragment.this).showPopupWindow();
            }
        });
        // The cast assumes this fragment is hosted inside AddProduct_ColorandSizeFragment; any
        // other parent throws ClassCastException on tap.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((AddProduct_ColorandSizeFragment)getParentFragment()).goback();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the cached list and the current search text to the adapter's two-argument
                // updateData, then recomputes which row is highlighted.
                addProduct_categoryAdapter.updateData(data,et_searchcategory.getText().toString());
                if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
                    //首先判断当前有没有分类，若没有分类则默认选中全部
                    if(AddProduct_RetailActivity.getInstance().category_id_now==0){
                        addProduct_categoryAdapter.setSelection(0);
                    }else {
                        //若当前有分类，则判断列表是否包含该分类
                        boolean isContainCurrentCategory=false;
                        // Row 0 of the adapter is the extra leading item, so list index i maps to
                        // adapter position i+1; with ids [4, 9] and category_id_now 9, the loop
                        // stops at i=1 and selects position 2.
                        for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                            if(addProduct_categoryAdapter.getList().get(i).getId()==AddProduct_RetailActivity.getInstance().category_id_now){
                                isContainCurrentCategory=true;
                                addProduct_categoryAdapter.setSelection(i+1);/*+1是因为第0个项是全部*/
                                break;
                            }
                        }
                        //列表不包含该分类
                        if(isContainCurrentCategory==false){
                            // -1 leaves no row highlighted when the current category is not among
                            // the listed ones.
                            addProduct_categoryAdapter.setSelection(-1);
                        }
                    }
                    // The rows already chosen in the parent override the selection above.
                    updateUI();
                }
            }
        });
        // The selection must be stored in the parent's size field before confirm() runs; that
        // field is also what updateUI reads on the next refresh.
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((AddProduct_ColorandSizeFragment)getParentFragment()).size=addProduct_categoryAdapter.getSelectedList();
                ((AddProduct_ColorandSizeFragment)getParentFragment()).confirm();
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_size);
        et_searchcategory.setHint(R.string.addproduct_searchsize);
        // Three columns per row in the grid.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
        rv_category.setLayoutManager(gridLayoutManager);
        addProduct_categoryAdapter = new AddProduct_ColorAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        // The first fetch starts as soon as the views are set up, using the search box text, which
        // is empty at this point.
        getCategoryList();
    }

    /**
     * 获取尺码
     */
    public void getCategoryList() {
        // Sends the token and the current search text as value; the request is tied to the
        // activity and is dropped when the activity is destroyed.
        Map<String,Object> map=new HashMap<>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        /*服务器返回颜色和尺码，type为2表示尺码，要自己区分*/
        map.put("value",et_searchcategory.getText().toString());
        Api.getProductsManagementService().getColorAndSizes(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetColorAndSizesModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // Errors are shown through the shared activity; data and the adapter keep
                        // their previous contents.
                        AddProduct_RetailActivity.getInstance().showError(e);
                    }
                    @Override
                    public void onNext(GetColorAndSizesModel getColorAndSizesModel) {
                        // A response with any code other than 200 is ignored with no message to
                        // the user.
                        if(getColorAndSizesModel.getCode()==200){
                            // If more than one entry has type 2, the last one wins for both
                            // cpk2_id and data.
                            for (int i = 0; i < getColorAndSizesModel.getData().size(); i++) {
                                if(getColorAndSizesModel.getData().get(i).getType()==2){
                                    AddProduct_RetailActivity.getInstance().cpk2_id=getColorAndSizesModel.getData().get(i).getCpk2_id();
                                    data=getColorAndSizesModel.getData().get(i).getValues();
                                }
                            }
                            // When no entry has type 2, data keeps whatever the previous fetch
                            // stored, possibly null.
                            addProduct_categoryAdapter.updateData(data);
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_ColorAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    if(position==0){ }else {
                                        List<GetColorAndSizesModel.DataBean.ValuesBean> categories= addProduct_categoryAdapter.getList();
                                    }
                                }
                            });
                            //默认选中全部
                                addProduct_categoryAdapter.setSelection(0);
                            // Runs after resetting the selection to row 0 so that rows already
                            // held in the parent's size list are marked again after every reload.
                            updateUI();
                        }
                    }
                });
    }

    /**
     * 添加尺码
     */
    public void addSize(String categoryName, View v, AddSizePopupWindow addDishesCategoryPopupWindow) {
        // Posts a new size with type "2", the entered name and an empty tag; v is the popup
        // control that started the request.
        Map<String,Object> map=new HashMap<>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        map.put("type","2");
        map.put("value",categoryName);
        map.put("tag","");
        Api.getProductsManagementService().addColorOrSize(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // v is re-enabled on every outcome (failure, success, or a non-200 code)
                        // so the user can submit again.
                        v.setEnabled(true);
                        AddProduct_RetailActivity.getInstance().showError(e);
                    }
                    @Override
                    public void onNext(BaseModel baseModel) {
                        if(baseModel.getCode()==200){
                            v.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            // Reloading resets the selection to row 0 and then reapplies the
                            // parent's chosen rows through updateUI.
                            getCategoryList();
                            ToastUtils.showToastShort(R.string.addproduct_addcolorsuccessfully);
                        }else {
                            v.setEnabled(true);
                        }
                    }
                });
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    //更新UI
    public void updateUI() {
        // Collects the list indexes whose id matches any id in the parent's size list, comparing
        // the long values; with list ids [5, 7, 9] and parent ids [7], the map ends up as {1:
        // true}.
        Map<Integer,Boolean> hashMap=new HashMap<>();
        if(addProduct_categoryAdapter!=null&&addProduct_categoryAdapter.getList()!=null){
            for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                if(((AddProduct_ColorandSizeFragment)getParentFragment()).size!=null){
                    for (int j = 0; j < ((AddProduct_ColorandSizeFragment)getParentFragment()).size.size(); j++) {
                        if (addProduct_categoryAdapter.getList().get(i).getId().longValue()==(((AddProduct_ColorandSizeFragment)getParentFragment()).size.get(j).getId().longValue())){
                            hashMap.put(i,true);
                        }
                    }
                }
            }
            // Every row is written, so rows that are no longer in the parent's list are cleared;
            // in the example, rows 0 and 2 get false and row 1 gets true.
            for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                if (hashMap.get(i)!=null&&hashMap.get(i)){
                    addProduct_categoryAdapter.putIsselected(i,true);
                }else {
                    addProduct_categoryAdapter.putIsselected(i,false);
                }
            }
            // A full refresh redraws every row with its new flag.
            addProduct_categoryAdapter.notifyDataSetChanged();
        }
    }




}
