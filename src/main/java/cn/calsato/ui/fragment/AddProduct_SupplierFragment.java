/*
 * Lists the suppliers of the current outlet in a vertical list, filters them with a search box,
 * and adds new suppliers through a popup. A tap on a row writes the chosen supplier id and name
 * directly onto the shared AddProduct_RetailActivity instance, with row 0 standing for "none" and
 * every other row offset by one from the supplier list. Each successful load resets that choice to
 * none, and onResume and the search button re-highlight whichever row matches supplier_id_now. The
 * last fetched list is cached in data so that searches can work without a new request.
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
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProduct_SupplierAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddSupplierPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_SupplierFragment extends XFragment {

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
    /**
     * Created in initViews before the listeners are attached, and used by every callback.
     */
    private AddProduct_SupplierAdapter addProduct_categoryAdapter;
    /**
     * Suppliers from the latest successful load; the search button passes this list to the
     * adapter, and it is null before the first load.
     */
    private List<GetSupplierListModel.DataBean> data;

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
                // The popup is built on the shared activity instance, and addProductSupplier
                // receives the popup back so it can dismiss it.
                new AddSupplierPopupWindow(AddProduct_RetailActivity.getInstance(), AddProduct_SupplierFragment.this).showPopupWindow();
            }
        });
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Back is handled by the activity itself, not by a parent fragment.
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hands the cached list and the typed text to the adapter, then picks the row that
                // matches supplier_id_now.
                addProduct_categoryAdapter.updateData(data,et_searchcategory.getText().toString());
                if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
                    //首先判断当前有没有供应商，若没有则默认选中全部
                    if(AddProduct_RetailActivity.getInstance().supplier_id_now==0){
                        addProduct_categoryAdapter.setSelection(0);
                    }else {
                        //若当前有供应商，则判断列表是否包含该供应商
                        boolean isContainCurrentCategory=false;
                        // With supplier ids [12, 30] and supplier_id_now 30, the match is at i=1
                        // and adapter position 2 is selected.
                        for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                            if(addProduct_categoryAdapter.getList().get(i).getId()==AddProduct_RetailActivity.getInstance().supplier_id_now){
                                isContainCurrentCategory=true;
                                addProduct_categoryAdapter.setSelection(i+1);/*+1是因为第0个项是全部*/
                                break;
                            }
                        }
                        //列表不包含该供应商
                        if(isContainCurrentCategory==false){
                            // No row is highlighted, but supplier_id_now keeps its value, so the
                            // earlier choice still stands.
                            addProduct_categoryAdapter.setSelection(-1);
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_supplier);
        et_searchcategory.setHint(R.string.addproduct_searchproductsupplier);
        // A single-column vertical list.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(linearLayoutManager);
        addProduct_categoryAdapter = new AddProduct_SupplierAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        // The first load starts during view setup.
        getSupplierList();
    }

    /**
     * 获取供应商列表
     */
    public void getSupplierList() {
        // Requests the suppliers for SettingsConstants.outlet_id; the call is bound to the
        // activity's lifecycle and ends when the activity is destroyed.
        Map<String,Object> map=new HashMap<>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        // The outlet id is sent as a string.
        map.put("outlet_id",""+SettingsConstants.outlet_id);
        Api.getProductsManagementService().getSupplierList(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSupplierListModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        AddProduct_RetailActivity.getInstance().showError(e);
                    }

                    @Override
                    public void onNext(GetSupplierListModel getSupplierListModel) {
                        if(getSupplierListModel.getCode()==200){
                            // Cached for later searches; a non-200 response leaves the previous
                            // list and adapter untouched.
                            data=getSupplierListModel.getData();
                            addProduct_categoryAdapter.updateData(getSupplierListModel.getData());
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_SupplierAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    // Row 0 means no supplier, so the id goes to 0 and the name
                                    // shown is the string resource "none".
                                    if(position==0){
                                        AddProduct_RetailActivity.getInstance().supplier_id_now=0;
                                        AddProduct_RetailActivity.getInstance().setSuppliername(StringUtils.getString(R.string.none));
                                    }else {
                                        if(addProduct_categoryAdapter.getList()!=null){
                                            // Positions are shifted by one: tapping position 2
                                            // with suppliers [A id 12, B id 30] stores 30 and B's
                                            // name.
                                            AddProduct_RetailActivity.getInstance().supplier_id_now=addProduct_categoryAdapter.getList().get(position-1).getId();
                                            AddProduct_RetailActivity.getInstance().setSuppliername(addProduct_categoryAdapter.getList().get(position-1).getSupplier_name());
                                        }
                                    }
                                }
                            });
                            //默认选中全部
                            addProduct_categoryAdapter.setSelection(0);
                            // Every successful load, including the reload after adding a supplier,
                            // clears any earlier choice back to none.
                            AddProduct_RetailActivity.getInstance().supplier_id_now=0;
                            AddProduct_RetailActivity.getInstance().setSuppliername(StringUtils.getString(R.string.none));
                        }
                    }
                });
    }

    /**
     * 添加供应商
     */
    public void addProductSupplier(String categoryName, View v, AddSupplierPopupWindow addDishesCategoryPopupWindow) {
        // Posts the entered name as supplier_name for the current outlet; v is the popup control
        // that started the request.
        Map<String,Object> map=new HashMap<>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id",""+SettingsConstants.outlet_id);
        map.put("supplier_name",categoryName);
        Api.getProductsManagementService().addProductSupplier(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(AddProduct_RetailActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // v is re-enabled on failure, on success and on a non-200 code alike.
                        v.setEnabled(true);
                        AddProduct_RetailActivity.getInstance().showError(e);
                    }
                    @Override
                    public void onNext(BaseModel baseModel) {
                        if(baseModel.getCode()==200){
                            v.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            // Reloading resets supplier_id_now to 0, so the new supplier is not
                            // selected automatically.
                            getSupplierList();
                            ToastUtils.showToastShort(R.string.addproduct_addsuppliersuccessfully);
                        }else {
                            v.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Skips the work until a load has filled the adapter, then re-highlights the row for
        // supplier_id_now.
        if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
            //首先判断当前有没有供应商，若没有则默认选中全部
            if(AddProduct_RetailActivity.getInstance().supplier_id_now==0){
                addProduct_categoryAdapter.setSelection(0);
            }else {
                //若当前有供应商，则选中列表中对应的项
                for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                    // There is no break and no fallback to -1 here; if no id matches, the adapter
                    // keeps whatever selection it already had.
                    if(addProduct_categoryAdapter.getList().get(i).getId()==AddProduct_RetailActivity.getInstance().supplier_id_now){
                        addProduct_categoryAdapter.setSelection(i + 1);/*+1是因为第0个项是全部*/
                    }
                }
            }
        }
    }
}
