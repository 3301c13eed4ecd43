/*
 * Runs the network work behind the add-product screen: it loads category, supplier and brand
 * choices into spinners, creates new categories, suppliers and brands from popups, loads custom
 * properties, and submits the finished product with an optional image. Each call builds a
 * parameter map that starts with the login token, and every call except the custom-property fetch
 * also adds the outlet id. Each call goes through the products-management service and is bound to
 * the activity so the stream stops at DESTROY. Spinner listeners write the picked ids into
 * category_id_now, supplier_id_now and brand_id_now on the static AddProductActivity instance.
 * After a successful add, the presenter asks the view to reload the matching list.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.net.model.GetCustPropModel;
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.Spinner_AddProducts_BrandAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_CategoryAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_SupplierAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddBrandPopupWindow;
import cn.calsato.widget.popupwindow.AddSupplierPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter tied to AddProductActivity through XPresent; getV() returns that activity, and several
 * callbacks also reach it through the static AddProductActivity.getInstance() instead.
 */
public class AddProductPresenter extends XPresent<AddProductActivity>{

    /**
     * 获取商品菜系分类列表Retrofit
     */
    public void getCategoryList(Spinner s_dishcategory) {
        // Fetches the outlet's categories. On code 200 it replaces the spinner's adapter and
        // listener. Any other code leaves the spinner untouched, and a failure only reaches
        // showError.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        Api.getProductsManagementService().getCategoryList(map)
                .compose(XApi.<GetCategoryListModel>getApiTransformer())
                .compose(XApi.<GetCategoryListModel>getScheduler())
                .compose(getV().<GetCategoryListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCategoryListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Only the error is reported; the spinner keeps whatever adapter it had
                        // before.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(final GetCategoryListModel getCategoryListModel) {
                        if (getCategoryListModel.getCode() == 200) {
                            // The listener below reads getmList() from this exact adapter, which
                            // is why it is a final local. A later refetch installs a fresh adapter
                            // and a fresh listener rather than updating this one.
                            final Spinner_AddProducts_CategoryAdapter spinner_addProducts_categoryAdapter =
                                    new Spinner_AddProducts_CategoryAdapter(
                                            AddProductActivity.getInstance(),
                                            getCategoryListModel.getData()
                                    );
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);

                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // position 0 has no list item behind it and maps to id 0.
                                    if (position == 0) {
                                        AddProductActivity.getInstance().category_id_now = 0;
                                    } else {
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            // List indexes run one behind spinner positions, so
                                            // picking position 3 reads getmList().get(2).getId().
                                            // If getmList() is null, category_id_now keeps its
                                            // previous value.
                                            AddProductActivity.getInstance().category_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Resets the id as soon as the new adapter is in place, so an id
                            // picked from the old list does not survive the reload, whether or not
                            // a selection event follows.
                            AddProductActivity.getInstance().category_id_now = 0;
                        }
                    }
                });
    }

    /**
     * 添加二级分类Retrofit
     */
    public void addCategoryUnder(String category_name, final View view, final DialogPlus addDishesCategoryPopupWindow, String parent_id) {
        // Creates a category under parent_id through the addProductCategory endpoint. The parent
        // id is passed on as the caller's string, unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("category_name", category_name);
        map.put("parent_id", parent_id);
        Api.getProductsManagementService().addProductCategory(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The trigger view is re-enabled on failure and in both onNext branches,
                        // so it can be pressed again whatever the outcome.
                        view.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            view.setEnabled(true);

                            //隐藏软键盘
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            // The popup is dismissed first, then the view reloads its categories.
                            // After that reload, getCategoryList resets category_id_now to 0.
                            getV().getCategories();
                            ToastUtils.showToastShort(R.string.addproduct_adddishescategorysuccessfully);
                        } else {
                            // On a non-200 code the popup stays open and no toast is shown; only
                            // the view is re-enabled.
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 获取供应商列表Retrofit
     */
    public void getSupplierList(Spinner s_dishcategory) {
        // Follows the same flow as the category fetch, but for suppliers: on code 200 it installs
        // a new supplier adapter and routes selections into supplier_id_now.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        Api.getProductsManagementService().getSupplierList(map)
                .compose(XApi.<GetSupplierListModel>getApiTransformer())
                .compose(XApi.<GetSupplierListModel>getScheduler())
                .compose(getV().<GetSupplierListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSupplierListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(final GetSupplierListModel getCategoryListModel) {
                        if (getCategoryListModel.getCode() == 200) {
                            final Spinner_AddProducts_SupplierAdapter spinner_addProducts_categoryAdapter =
                                    new Spinner_AddProducts_SupplierAdapter(
                                            AddProductActivity.getInstance(),
                                            getCategoryListModel.getData()
                                    );
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);

                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // position 0 has no list item behind it and maps to id 0.
                                    if (position == 0) {
                                        AddProductActivity.getInstance().supplier_id_now = 0;
                                    } else {
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            // Position 0 gives id 0, and any other position p
                                            // reads list item p - 1; for example, position 1 takes
                                            // the id of the first supplier. A null list leaves the
                                            // id unchanged.
                                            AddProductActivity.getInstance().supplier_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Cleared right after the adapter swap, so a supplier id from the
                            // previous list is not carried over.
                            AddProductActivity.getInstance().supplier_id_now = 0;
                        }
                    }
                });
    }
    /**
     * 添加供应商Retrofit
     */
    public void addProductSupplier(String supplier_name, final View view, final AddSupplierPopupWindow addDishesCategoryPopupWindow) {
        // Adds a supplier by name. The popup and the trigger view are handled the same way as when
        // adding a category.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("supplier_name", supplier_name);
        Api.getProductsManagementService().addProductSupplier(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Re-enabled here and in both onNext branches.
                        view.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            view.setEnabled(true);

                            //隐藏软键盘
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            // The popup closes only on code 200; the view then reloads suppliers
                            // and a success toast follows.
                            addDishesCategoryPopupWindow.dismiss();
                            getV().getSuppliers();
                            ToastUtils.showToastShort(R.string.addproduct_addsuppliersuccessfully);
                        } else {
                            view.setEnabled(true);
                        }
                    }
                });
    }
    /**
     * 获取品牌列表Retrofit
     */
    public void getBrandList(Spinner s_dishcategory) {
        // Loads brands into the spinner the same way, with selections written to brand_id_now.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        Api.getProductsManagementService().getBrandList(map)
                .compose(XApi.<GetBrandListModel>getApiTransformer())
                .compose(XApi.<GetBrandListModel>getScheduler())
                .compose(getV().<GetBrandListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetBrandListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(final GetBrandListModel getBrandListModel) {
                        if (getBrandListModel.getCode() == 200) {
                            final Spinner_AddProducts_BrandAdapter spinner_addProducts_categoryAdapter =
                                    new Spinner_AddProducts_BrandAdapter(
                                            AddProductActivity.getInstance(),
                                            getBrandListModel.getData()
                                    );
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);

                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // position 0 has no list item behind it and maps to id 0.
                                    if (position == 0) {
                                        AddProductActivity.getInstance().brand_id_now = 0;
                                    } else {
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            // Shifted by one like the other spinners: position 2
                                            // maps to getmList().get(1).getId(). If getmList() is
                                            // null, the earlier brand id is kept.
                                            AddProductActivity.getInstance().brand_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Cleared after the new adapter is set so a brand id from the earlier
                            // list does not linger.
                            AddProductActivity.getInstance().brand_id_now = 0;
                        }
                    }
                });
    }
    /**
     * 添加品牌Retrofit
     */
    public void addProductBrand(String brand_name, final View view, final AddBrandPopupWindow addDishesCategoryPopupWindow) {
        // Adds a brand by name. On code 200 it closes the popup, asks the view to reload brands,
        // and shows a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("brand_name", brand_name);
        Api.getProductsManagementService().addProductBrand(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Re-enabled on failure as well, so the add button is usable again after a
                        // network error.
                        view.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            view.setEnabled(true);
                            //隐藏软键盘
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            getV().getBrands();
                            ToastUtils.showToastShort(R.string.addproduct_addbrandsuccessfully);
                        } else {
                            view.setEnabled(true);
                        }
                    }
                });
    }







    /**
     * 保存Retrofit
     */
    public void saveProduct(
            Button b_save,
            String filepath,
            String cat_id,
            String product_name,
            String barcode,
            String unit,
            String item_no,
            String cpk1,
            String cpk2,
            String stock,
            String price,
            String supply_price,
            String wholesale_price,
            String vip_price,
            String enabled,
            String discount_enabled,
            String discount_type,
            String commission_type,
            String commission_amount,
            String commission_rate,
            String cp_type,
            String stock_objs,
            String gift_enabled,
            String scale_flag,
            String supplier_id,
            String brand_id,
            String point_enabled,
            String point_rate,
            String point_exchange_enabled,
            String exchange_point,
            String standard,
            String makings2,
            String origin,
            String bottom_stock,
            String top_stock,
            String production_date,
            String save_days,
            String use_by,
            String memo,
            String cust1_key,
            String cust2_key,
            String cust3_key,
            String cust4_key,
            String cust5_key,
            String cust1_val,
            String cust2_val,
            String cust3_val,
            String cust4_val,
            String cust5_val,
            String cpv1_id,
            String cpv2_id,
            String st_in_flag,
            String extra) {
        // Builds a multipart form in which every text field is its own part under its server key.
        // product_id, old_stock, img_source_id and img_url are sent as empty strings, and the user
        // id comes from App's second user record.
        Map<String, RequestBody> map = new HashMap<>();
        putRequestBody(map, "token", App.getInstance().getLoginModel().getData().getToken());
        putRequestBody(map, "outlet_id", SettingsConstants.outlet_id + "");
        putRequestBody(map, "user_id", App.getInstance().getUser_2().getUser_id() + "");
        putRequestBody(map, "product_id", "");
        // Together with the empty product_id above, this marks the request as a new product rather
        // than an edit.
        putRequestBody(map, "edit_type", "1"); // 1表示插入商品。
        putRequestBody(map, "cat_id", cat_id);
        putRequestBody(map, "product_name", product_name);
        putRequestBody(map, "barcode", barcode);
        putRequestBody(map, "unit", unit);
        putRequestBody(map, "item_no", item_no);
        putRequestBody(map, "cpk1", cpk1);
        putRequestBody(map, "cpk2", cpk2);
        putRequestBody(map, "stock", stock);
        putRequestBody(map, "old_stock", "");
        putRequestBody(map, "price", price);
        putRequestBody(map, "supply_price", supply_price);
        putRequestBody(map, "wholesale_price", wholesale_price);
        putRequestBody(map, "vip_price", vip_price);
        putRequestBody(map, "enabled", enabled);
        putRequestBody(map, "discount_enabled", discount_enabled);
        putRequestBody(map, "discount_type", discount_type);
        putRequestBody(map, "commission_type", commission_type);
        putRequestBody(map, "commission_amount", commission_amount);
        putRequestBody(map, "commission_rate", commission_rate);
        putRequestBody(map, "img_source_id", "");
        putRequestBody(map, "img_url", "");
        putRequestBody(map, "cp_type", cp_type);
        putRequestBody(map, "stock_objs", stock_objs);
        putRequestBody(map, "gift_enabled", gift_enabled);
        putRequestBody(map, "scale_flag", scale_flag);
        putRequestBody(map, "supplier_id", supplier_id);
        putRequestBody(map, "brand_id", brand_id);
        putRequestBody(map, "point_enabled", point_enabled);
        putRequestBody(map, "point_rate", point_rate);
        putRequestBody(map, "point_exchange_enabled", point_exchange_enabled);
        putRequestBody(map, "exchange_point", exchange_point);
        putRequestBody(map, "standard", standard);
        putRequestBody(map, "makings2", makings2);
        putRequestBody(map, "origin", origin);
        putRequestBody(map, "bottom_stock", bottom_stock);
        putRequestBody(map, "top_stock", top_stock);
        putRequestBody(map, "production_date", production_date);
        putRequestBody(map, "save_days", save_days);
        putRequestBody(map, "use_by", use_by);
        putRequestBody(map, "memo", memo);
        putRequestBody(map, "cust1_key", cust1_key);
        putRequestBody(map, "cust2_key", cust2_key);
        putRequestBody(map, "cust3_key", cust3_key);
        putRequestBody(map, "cust4_key", cust4_key);
        putRequestBody(map, "cust5_key", cust5_key);
        putRequestBody(map, "cust1_val", cust1_val);
        putRequestBody(map, "cust2_val", cust2_val);
        putRequestBody(map, "cust3_val", cust3_val);
        putRequestBody(map, "cust4_val", cust4_val);
        putRequestBody(map, "cust5_val", cust5_val);
        putRequestBody(map, "cpv1_id", cpv1_id);
        putRequestBody(map, "cpv2_id", cpv2_id);
        // The parameter st_in_flag is sent under the key stock_in_flag, not under its own name.
        putRequestBody(map, "stock_in_flag", st_in_flag);

        // When filepath is null, filePart stays null and the save request is sent without an image
        // part.
        MultipartBody.Part filePart = null;
        if (filepath != null) {
            File file = new File(filepath);
            // The part body is built from the file at filepath; this method does not check that
            // the file exists.
            RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            try {
                // The part is named file, and its filename is URL-encoded as UTF-8, so a name such
                // as a b.jpg is sent as a+b.jpg.
                filePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"),fileRQ);
            } catch (UnsupportedEncodingException e) {
                // Java requires every runtime to support UTF-8, so this branch would only leave
                // filePart null in theory.
                e.printStackTrace();
            }
        }

        // The text-field map and the optional file part go out together in a single saveProduct
        // request.
        Api.getProductsManagementService().saveProduct(map, filePart)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            // getV() is cast to Context because the view is an Activity; the
                            // success dialog shows the tip title and the saved message.
                            DialogUtils.showAddProductSaveSuccessfullyDialog((Context) getV(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.addproduct_savesuccessfully));
                            // In onNext, b_save is re-enabled on both the 200 and the non-200
                            // branch.
                            b_save.setEnabled(true);
                        } else {
                            b_save.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Every value is wrapped as a form-typed RequestBody, empty strings included. Because this is
     * a map put, a repeated key would replace the earlier part.
     */
    private void putRequestBody(Map<String, RequestBody> map, String key, String value) {
        // The value is turned into the part body as given, with no trimming or encoding.
        map.put(key, RequestBody.create(MultipartBody.FORM, value));
    }


    /**
     * 获取自定义属性列表Retrofit
     */
    public void getCustProp() {
        // Sends only the token, with no outlet id. On code 200 it hands getData().getCustProp2()
        // to the view's getCustProp; any other code is ignored without feedback.
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getProductsManagementService().getCustProp(map)
                .compose(XApi.<GetCustPropModel>getApiTransformer())
                .compose(XApi.<GetCustPropModel>getScheduler())
                .compose(getV().<GetCustPropModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustPropModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(final GetCustPropModel getCustPropModel) {
                        if (getCustPropModel.getCode() == 200) {
                            // Only the custProp2 part of the response reaches the view; nothing
                            // else in the data is used here.
                            getV().getCustProp(getCustPropModel.getData().getCustProp2());
                        }
                    }
                });
    }
}
