/*
 * Drives the retail add-product screen. It loads category, supplier and brand lists into spinners,
 * creates new categories, suppliers and brands from popups, asks the server whether item numbers
 * and barcodes are already taken, and posts the product as a multipart form. Every request carries
 * the login token, and all but getCustProp also carry SettingsConstants.outlet_id; each runs
 * through XApi's transformer and scheduler and is bound to the activity's DESTROY event. Spinner
 * selections are written straight into the activity's category_id_now, supplier_id_now and
 * brand_id_now fields, with 0 for the first row. The check methods end by calling the view's
 * saveProduct only when no duplicate is found; each network error, non-200 reply or duplicate
 * re-enables the button passed in.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.text.TextUtils;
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
import cn.calsato.bean.SpecsBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.net.model.GetCustPropModel;
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.Spinner_AddProducts_BrandAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_CategoryAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_SupplierAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.LogUtils;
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
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter attached to AddProduct_RetailActivity through XPresent. Requests and results go
 * through getV(), but the spinner listeners and the add callbacks also reach the screen through
 * the static AddProduct_RetailActivity.getInstance(). Both must therefore refer to the same live
 * activity.
 */
public class AddProduct_RetailPresenter extends XPresent<AddProduct_RetailActivity> {
    /**
     * Fetches the outlet's categories. On a 200 reply it installs a fresh adapter on the given
     * spinner, plus a listener that maps the selected row to category_id_now. The first row acts
     * as a placeholder: position 0 stores 0, and position n reads item n-1 of the adapter's list,
     * so position 3 yields the id of list element 2. A non-200 reply leaves the spinner and the
     * stored id untouched.
     */
    public void getCategoryList(final Spinner s_dishcategory) {
        // getData() is dereferenced here without the null check that getCustProp performs, so this
        // method requires a logged-in user.
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");

        // Binding to ActivityEvent.DESTROY ends the subscription when the activity is destroyed,
        // so neither callback is delivered to a finished screen. The other requests in this class
        // use the same three-step pipeline.
        Api.getProductsManagementService().getCategoryList(map)
                .compose(XApi.<GetCategoryListModel>getApiTransformer())
                .compose(XApi.<GetCategoryListModel>getScheduler())
                .compose(getV().<GetCategoryListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCategoryListModel>() {
                    // A network error only reaches the view's showError; the spinner keeps
                    // whatever adapter it had before.
                    @Override
                    protected void onFail(NetError error) {

                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetCategoryListModel getCategoryListModel) {
                        if (getCategoryListModel.getCode() == 200) {
                            final Spinner_AddProducts_CategoryAdapter spinner_addProducts_categoryAdapter = new Spinner_AddProducts_CategoryAdapter(AddProduct_RetailActivity.getInstance(), getCategoryListModel.getData());
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                                    if (position == 0) {
                                        AddProduct_RetailActivity.getInstance().category_id_now = 0L;
                                    } else {
                                        // If the adapter's list is null, category_id_now keeps its
                                        // previous value instead of being reset.
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            AddProduct_RetailActivity.getInstance().category_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Reset after every successful load so an id picked from an earlier
                            // list cannot survive a reload. The listener overwrites it on the next
                            // selection.
                            AddProduct_RetailActivity.getInstance().category_id_now = 0L;


                        }
                    }


                });
    }

    /**
     * Creates a category named category_name. view, the control that started the request, is
     * re-enabled on every outcome. Only a 200 reply hides the keyboard, dismisses the popup, asks
     * the view to reload through getDishCategory and shows a success toast.
     */
    public void addCyCategory(String category_name, final View view, final DialogPlus addDishesCategoryPopupWindow) {
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("category_name", category_name);


        Api.getProductsManagementService().addProductCategory(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);

                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() == 200) {
                            view.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            getV().getDishCategory();

                            ToastUtils.showToastShort(R.string.addproduct_adddishescategorysuccessfully);

                        } else {
                            // On a non-200 reply the popup stays open and no reload happens, so
                            // the user can try another name.
                            view.setEnabled(true);

                        }

                    }


                });

    }

    /**
     * Makes sure no item number about to be saved already exists, then calls the view's
     * saveProduct with b_save. In single mode (isMultiple false) only barcode is checked, and an
     * empty value skips the server entirely. In multiple mode the specs are walked from index
     * which, one request at a time. Empty product codes are skipped, and each passing check
     * recurses into which + 1 from inside onNext, so requests never overlap and the first
     * duplicate stops the walk.
     */
    public void checkItemno(final String barcode, final boolean isMultiple, final List<SpecsBean> specs_obj, final int which, final Button b_save) {
        if (!isMultiple) {
            if (TextUtils.isEmpty(barcode)) {
                //保存商品
                getV().saveProduct(b_save);

            } else {

                // In single mode the barcode argument goes to the server under the item_no key;
                // checkBarcode uses the separate barcode key.
                Map map = new HashMap();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                map.put("outlet_id", SettingsConstants.outlet_id + "");
                map.put("item_no", barcode);

                Api.getProductsManagementService().checkItemNo(map)
                        .compose(XApi.<CheckUserIdModel>getApiTransformer())
                        .compose(XApi.<CheckUserIdModel>getScheduler())
                        .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                            // A network error re-enables b_save so the save can be retried, and
                            // the view shows the error.
                            @Override
                            protected void onFail(NetError error) {
                                b_save.setEnabled(true);
                                getV().showError(error);
                            }

                            @Override
                            public void onNext(CheckUserIdModel model) {
                                // Code 200 with is_exist true means the item number is already
                                // used. The toast and re-enabled button end the flow there, and no
                                // save follows.
                                if (model.getCode() == 200) {
                                    if (model.getData().isIs_exist()) {
                                        ToastUtils.showToastShort(R.string.addproduct_productcodehasbeenexist);
                                        b_save.setEnabled(true);


                                    } else {
                                        //保存商品
                                        getV().saveProduct(b_save);

                                    }
                                } else {
                                    // A non-200 reply only re-enables the button; this method
                                    // shows no message for it.
                                    b_save.setEnabled(true);

                                }
                            }


                        });
            }
        } else {
            // In multiple mode a null or empty specs_obj calls nothing at all: no request, no
            // save, and b_save is left as it was. which must be a valid index, because get(which)
            // runs before any bounds check.
            if (specs_obj != null && specs_obj.size() > 0) {
                if (TextUtils.isEmpty(specs_obj.get(which).getProduct_code())) {
                    // Trace with product codes "", "A1", "B2" and which 0. Index 0 is empty, so
                    // this recurses to 1. A1 is checked and, if free, onNext recurses to 2. B2 is
                    // checked and, since 3 is not less than 3, the view's saveProduct is called.
                    if (which + 1 < specs_obj.size()) {
                        checkItemno(barcode, isMultiple, specs_obj, which + 1, b_save);

                    } else {
                        //保存商品
                        getV().saveProduct(b_save);

                    }
                } else {

                    Map map = new HashMap();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("outlet_id", SettingsConstants.outlet_id + "");
                    map.put("item_no", specs_obj.get(which).getProduct_code());

                    Api.getProductsManagementService().checkItemNo(map)
                            .compose(XApi.<CheckUserIdModel>getApiTransformer())
                            .compose(XApi.<CheckUserIdModel>getScheduler())
                            .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    b_save.setEnabled(true);
                                    getV().showError(error);
                                }

                                @Override
                                public void onNext(CheckUserIdModel model) {
                                    // A non-200 reply for any spec ends the walk at that spec;
                                    // later specs are never checked.
                                    if (model.getCode() == 200) {
                                        if (model.getData().isIs_exist()) {
                                            ToastUtils.showToastShort(R.string.addproduct_productcodehasbeenexist);
                                            b_save.setEnabled(true);


                                        } else {
                                            // Recursion happens only after the server confirms the
                                            // current code is free, which keeps the checks
                                            // strictly sequential.
                                            if (which + 1 < specs_obj.size()) {
                                                checkItemno(barcode, isMultiple, specs_obj, which + 1, b_save);

                                            } else {
                                                //保存商品
                                                getV().saveProduct(b_save);

                                            }

                                        }
                                    } else {
                                        b_save.setEnabled(true);

                                    }
                                }


                            });
                }
            }
        }

    }

    /**
     * Asks the server whether barcode is already used in this outlet. The value is sent as is,
     * even when empty. The outcome mirrors checkItemno's single mode: a duplicate shows its own
     * toast and re-enables b_save, a free barcode calls the view's saveProduct, and a non-200
     * reply or network error only re-enables b_save.
     */
    public void checkBarcode(String barcode, final Button b_save) {
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("barcode", barcode);

        Api.getProductsManagementService().checkBarcode(map)
                .compose(XApi.<CheckUserIdModel>getApiTransformer())
                .compose(XApi.<CheckUserIdModel>getScheduler())
                .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        b_save.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckUserIdModel model) {
                        if (model.getCode() == 200) {
                            if (model.getData().isIs_exist()) {
                                ToastUtils.showToastShort(R.string.addproduct_barcodehasbeenexist);
                                b_save.setEnabled(true);


                            } else {
                                //保存商品
                                getV().saveProduct(b_save);

                            }
                        } else {
                            b_save.setEnabled(true);

                        }
                    }


                });
    }

    //不检测商品名称，直接进入条码检测
    public void checkProductName(String productName, final Button b_save) {
        getV().checkBarcode(b_save);
    }

    /**
     * This builds a multipart save request for a new product; product_id and old_product_name are
     * sent empty. The string flags are compared with "1" or "0", so a null has, ptype,
     * is_inventory, pointEnabled, commission_type, pointExchangeEnabled, supplier_id or brand_id
     * throws before any request is made. b_save is re-enabled on every outcome.
     */
    public void saveCyProduct(String pname, Long caId, String pricing, String barcode, double price, double cost, double vip, String specsIdArr, String itemNoSpecsArr, String
            priceSpecsArr, String pricingSpecArr, String vipSpecArr, String costSpecsArr, String gnameArr, String descRemark, int kitchenPrint, String show, String has, int scalable, String
                                      product_cust_props, String tastes_json, String product_pic, String product_cust_objs, String
                                      open_stock, String share_pic_url, Button b_save, String discountEnabled, String item_no, String supplier_id, String brand_id, String
                                      bottom_stock, String pointEnabled, String giftEnabled, String pointExchangeEnabled, String stock_qty, String top_stock, String pointRate, String
                                      commission_type, String commission_rate, String commission_amount, String pointExchange, String origin, String oos, String ptype, String is_inventory) {
        // Raw HashMap filled only through putRequestBody, so every value is a form-typed
        // RequestBody keyed by the server's field name. A key that is never put is absent from the
        // request, which is different from being sent empty.
        HashMap params = new HashMap();
        putRequestBody(params, "token", App.getInstance().getLoginModel().getData().getToken());
        putRequestBody(params, "outlet_id", SettingsConstants.outlet_id + "");
        putRequestBody(params, "product_id", "");
        putRequestBody(params, "product_name", pname);
        // caId is concatenated, so a null Long is sent as the text "null" rather than as an empty
        // value.
        putRequestBody(params, "category_id", caId + "");
        // 有定制属性时送空 unit, price, supply_price, vip_price, item_no
        putRequestBody(params, "unit", has.equals("1") ? "" : pricing);
        putRequestBody(params, "barcode", barcode);
        // Doubles are sent in Java's default text form, so 12.5 becomes "12.5" and 12 becomes
        // "12.0".
        putRequestBody(params, "price", has.equals("1") ? "" : price + "");
        putRequestBody(params, "supply_price", has.equals("1") ? "" : cost + "");
        putRequestBody(params, "vip_price", has.equals("1") ? "" : vip + "");
        // The six *_arr fields mirror the single-value fields. With has "1" the arrays carry the
        // spec values and the singles are empty; otherwise the arrays are empty. For example, has
        // "0" with price 9.9 sends price "9.9" and price_arr "".
        putRequestBody(params, "id_arr", has.equals("1") ? specsIdArr : "");
        putRequestBody(params, "item_no_arr", has.equals("1") ? itemNoSpecsArr : "");
        putRequestBody(params, "price_arr", has.equals("1") ? priceSpecsArr : "");
        putRequestBody(params, "unit_arr", has.equals("1") ? pricingSpecArr : "");
        putRequestBody(params, "vip_price_arr", has.equals("1") ? vipSpecArr : "");
        putRequestBody(params, "supply_price_arr", has.equals("1") ? costSpecsArr : "");
        putRequestBody(params, "description", descRemark);

        // Only ptype "1" sends kitchen_print from kitchenPrint, together with add_taste_arr,
        // tastes_json and stock_cut. Any other ptype sends kitchen_print "0" and omits those three
        // keys, so gnameArr, tastes_json and open_stock are then ignored.
        if (ptype.equals("1")) {
            putRequestBody(params, "kitchen_print", kitchenPrint + "");
            putRequestBody(params, "add_taste_arr", gnameArr);
            putRequestBody(params, "tastes_json", tastes_json);
            putRequestBody(params, "stock_cut", open_stock);
        }else{
            putRequestBody(params, "kitchen_print", "0");

        }
        putRequestBody(params, "active", show);
        putRequestBody(params, "have_cust_prop", has);
        putRequestBody(params, "scale_flag", scalable + "");
        putRequestBody(params, "makings2", product_cust_props);
         putRequestBody(params, "old_product_name", "");
        // img_url carries product_pic as given; the picture file, when there is one, travels as a
        // separate part built below.
        putRequestBody(params, "img_url", product_pic);


        //图片上传

        RequestBody productPhoto = null;
        MultipartBody.Part imaegfile = null;

        File productPicFile = null;
        // A file part is built only for a non-null share_pic_url, with the file name URL-encoded
        // as UTF-8 for the part's filename. Every Java platform must support UTF-8, so the catch
        // is not expected to run. If it did, imaegfile would stay null and the product would be
        // posted without a picture.
        if (share_pic_url != null) {
            productPicFile = new File(share_pic_url);
            productPhoto = RequestBody.create(MediaType.parse("multipart/form-data"), productPicFile);
            try {
                imaegfile = MultipartBody.Part.createFormData("file", URLEncoder.encode(productPicFile.getName(), "UTF-8"), productPhoto);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        putRequestBody(params, "discount_enabled", discountEnabled);
        putRequestBody(params, "item_no", has.equals("1") ? "" :item_no);
        // An id of "0" is sent as empty, matching the 0 that the supplier and brand spinner
        // listeners store for their first row. Example: supplier_id "0" goes out as "", and
        // supplier_id "7" goes out as "7".
        putRequestBody(params, "supplier_id", supplier_id.equals("0") ? "" : supplier_id);
        putRequestBody(params, "brand_id", brand_id.equals("0") ? "" : brand_id);
        putRequestBody(params, "point_enabled", pointEnabled);
        putRequestBody(params, "gift_enabled", giftEnabled);
        putRequestBody(params, "point_exchange_enabled", pointExchangeEnabled);
        putRequestBody(params, "is_inventory", is_inventory);
        // Stock quantity and the top and bottom limits are sent only when is_inventory is "1".
        // Otherwise those keys are absent and the values passed in are ignored.
        if (is_inventory.equals("1")) {
            putRequestBody(params, "stock_qty", stock_qty);
            putRequestBody(params, "top_stock", top_stock);
            putRequestBody(params, "bottom_stock", bottom_stock);

        }
        // point_rate accompanies only an enabled point setting; with pointEnabled anything but
        // "1", pointRate is dropped.
        if (pointEnabled.equals("1")) {
            putRequestBody(params, "point_rate", pointRate);

        }
        // commission_type decides which figure goes out: "1" adds commission_amount, "2" adds
        // commission_rate, and any other value sends the type alone.
        putRequestBody(params, "commission_type", commission_type);
        if (commission_type.equals("1")) {

            putRequestBody(params, "commission_amount", commission_amount);

        }
        if (commission_type.equals("2")) {
            putRequestBody(params, "commission_rate", commission_rate);
        }
        if (pointExchangeEnabled.equals("1")) {
            putRequestBody(params, "exchange_point", pointExchange);

        }
        putRequestBody(params, "origin", origin);
        // oos is sent under stock_in_flag, and ptype under product_type.
        putRequestBody(params, "stock_in_flag", oos);
        putRequestBody(params, "product_type", ptype);

        // The parameter map and the optional file part go out in one multipart saveProduct call;
        // imaegfile is null when no picture path was given.
        Api.getProductsManagementService().saveProduct(params, imaegfile)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        b_save.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() == 200) {
                            // getV() is cast to Context, which holds because the view type is an
                            // activity; the success dialog is built on it.
                            DialogUtils.showAddProductSaveSuccessfullyDialog((Context) getV(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.addproduct_savesuccessfully));
                            b_save.setEnabled(true);

                        } else {
                            b_save.setEnabled(true);

                        }
                    }


                });
    }


    /**
     * Wraps value as a RequestBody with MultipartBody.FORM as its media type and stores it under
     * key, replacing any earlier value for that key. OkHttp encodes the string as UTF-8 at
     * creation, so a null value throws NullPointerException here. Callers must pass "" for fields
     * that should be present but blank.
     */
    private void putRequestBody(Map<String, RequestBody> requestBodyMap, String key, String value) {
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, value);
        requestBodyMap.put(key, requestBody);
    }

    /**
     * Same flow as getCategoryList, applied to suppliers. A 200 reply installs the supplier
     * adapter on the given spinner, which is still named s_dishcategory here. It also adds a
     * listener that writes supplier_id_now: row 0 means 0, and row n reads list item n-1.
     */
    public void getSupplierList(final Spinner s_dishcategory) {
        Map map = new HashMap();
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
                    public void onNext(GetSupplierListModel model) {
                        if (model.getCode() == 200) {
                            final Spinner_AddProducts_SupplierAdapter spinner_addProducts_categoryAdapter = new Spinner_AddProducts_SupplierAdapter(AddProduct_RetailActivity.getInstance(), model.getData());
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                                    if (position == 0) {
                                        AddProduct_RetailActivity.getInstance().supplier_id_now = 0L;
                                    } else {
                                        // A null list leaves supplier_id_now at its previous
                                        // value.
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            AddProduct_RetailActivity.getInstance().supplier_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Reset to 0 after each successful load, as getCategoryList does for
                            // categories.
                            AddProduct_RetailActivity.getInstance().supplier_id_now = 0L;


                        }
                    }


                });
    }

    /**
     * Creates a supplier named supplier_name. view is re-enabled on every outcome. Only a 200
     * reply hides the keyboard, closes the supplier popup, reloads through the view's getSuppliers
     * and shows a toast; a non-200 reply keeps the popup open.
     */
    public void addProductSupplier(String supplier_name, final View view, final AddSupplierPopupWindow addDishesCategoryPopupWindow) {
        Map map = new HashMap();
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
                        view.setEnabled(true);

                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() == 200) {
                            view.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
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
     * Same flow as getCategoryList, applied to brands. On a 200 reply the listener writes
     * brand_id_now, with row 0 meaning 0 and row n reading list item n-1; a non-200 reply changes
     * nothing.
     */
    public void getBrandList(final Spinner s_dishcategory) {
        Map map = new HashMap();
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
                    public void onNext(GetBrandListModel model) {
                        if (model.getCode() == 200) {
                            final Spinner_AddProducts_BrandAdapter spinner_addProducts_categoryAdapter = new Spinner_AddProducts_BrandAdapter(AddProduct_RetailActivity.getInstance(), model.getData());
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                                    if (position == 0) {
                                        AddProduct_RetailActivity.getInstance().brand_id_now = 0L;
                                    } else {
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            AddProduct_RetailActivity.getInstance().brand_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Reset to 0 after each successful load so a brand id from an earlier
                            // list is not reused.
                            AddProduct_RetailActivity.getInstance().brand_id_now = 0L;


                        }
                    }


                });
    }

    /**
     * Creates a brand named brand_name. view is re-enabled on every outcome. Only a 200 reply
     * hides the keyboard, closes the brand popup, reloads through the view's getBrands and shows a
     * toast.
     */
    public void addProductBrand(String brand_name, final View view, final AddBrandPopupWindow addDishesCategoryPopupWindow) {
        Map map = new HashMap();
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
                        view.setEnabled(true);

                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() == 200) {
                            view.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProduct_RetailActivity.getInstance());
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
     * Fetches the custom property definitions and hands getCustProp2 of a 200 reply to the view's
     * getCustProp. Unlike the other requests, it sends no outlet_id. It also tolerates missing
     * login data by sending an empty token. A non-200 reply is dropped without any message.
     */
    public void getCustProp() {
        Map<String, Object> map = new HashMap<>();

        if (App.getInstance().getLoginModel().getData() == null) {
            map.put("token", "");

        } else {
            map.put("token", App.getInstance().getLoginModel().getData().getToken());

        }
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
                    public void onNext(GetCustPropModel model) {
                        if (model.getCode() == 200) {
                            getV().getCustProp(model.getData().getCustProp2());


                        }
                    }


                });
    }

    /**
     * Builds the full multipart save request for a new product. product_id is empty, edit_type is
     * "1", and user_id comes from App's getUser_2. Almost every other argument is forwarded
     * unchanged under its server key, so each must be non-null (see putRequestBody). is_multiple
     * decides how item_no and stock go out: "0" sends item_no and stock1, "1" sends both empty,
     * and any other value omits both keys. A null is_multiple throws before anything is sent.
     * b_save is re-enabled however the request ends.
     */
    public void saveProduct(Button b_save, String share_pic_url, String cat_id, String product_name, String barcode, String
            unit, String item_no, String cpk1, String cpk2, String stock1, String price, String supply_price, String
                                      wholesale_price, String vip_price, String enabled, String discount_enabled, String discount_type, String
                                      commission_type, String commission_amount, String commission_rate, String cp_type, String
                                      stock_objs, String gift_enabled, String scale_flag, String supplier_id, String brand_id, String point_enabled, String point_rate, String
                                      point_exchange_enabled, String exchange_point, String standard, String makings2, String origin, String
                                      bottom_stock, String top_stock, String production_date, String save_days, String use_by, String memo, String
                                      cust1_key, String cust2_key, String cust3_key, String cust4_key, String cust5_key, String cust1_val, String
                                      cust2_val, String cust3_val, String cust4_val, String cust5_val, String cpv1_id, String cpv2_id, String
                                      stock_in_flag, String stock_change_type, String is_inventory, String is_multiple, String tags) {
        HashMap params = new HashMap();
        putRequestBody(params, "token", App.getInstance().getLoginModel().getData().getToken());
        putRequestBody(params, "outlet_id", SettingsConstants.outlet_id + "");
        putRequestBody(params, "user_id", App.getInstance().getUser_2().getUser_id() + "");
        putRequestBody(params, "product_id", "");
        putRequestBody(params, "edit_type", "1");
        putRequestBody(params, "cat_id", cat_id);
        putRequestBody(params, "product_name", product_name);
        putRequestBody(params, "barcode", barcode);

        putRequestBody(params, "unit", unit);
        if (is_multiple.equals("0")) {

            putRequestBody(params, "item_no", item_no);
        } else if (is_multiple.equals("1")) {

            putRequestBody(params, "item_no", "");
        }

        putRequestBody(params, "cpk1", cpk1);
        putRequestBody(params, "cpk2", cpk2);
        if (is_multiple.equals("0")) {

            putRequestBody(params, "stock", stock1);
        } else if (is_multiple.equals("1")) {

            putRequestBody(params, "stock", "");
        }

        // old_stock, img_source_id and update_all are sent empty on every call of this method.
        putRequestBody(params, "old_stock", "");
        putRequestBody(params, "price", price);
        putRequestBody(params, "supply_price", supply_price);
        putRequestBody(params, "wholesale_price", wholesale_price);
        putRequestBody(params, "vip_price", vip_price);
        putRequestBody(params, "enabled", enabled);
        putRequestBody(params, "discount_enabled", discount_enabled);
        putRequestBody(params, "discount_type", discount_type);
        putRequestBody(params, "commission_type", commission_type);
        putRequestBody(params, "commission_amount", commission_amount);
        putRequestBody(params, "commission_rate", commission_rate);
        putRequestBody(params, "img_source_id", "");
        // img_url is only a marker here: "HAVE" when a picture path is given, otherwise empty. The
        // picture itself travels as the file part built below.
        putRequestBody(params, "img_url", share_pic_url != null ? "HAVE" : "");
        putRequestBody(params, "cp_type", cp_type);
        putRequestBody(params, "stock_objs", stock_objs);
        putRequestBody(params, "gift_enabled", gift_enabled);
        putRequestBody(params, "scale_flag", scale_flag);
        putRequestBody(params, "supplier_id", supplier_id);
        putRequestBody(params, "brand_id", brand_id);
        putRequestBody(params, "point_enabled", point_enabled);
        putRequestBody(params, "point_rate", point_rate);
        putRequestBody(params, "point_exchange_enabled", point_exchange_enabled);
        putRequestBody(params, "exchange_point", exchange_point);
        putRequestBody(params, "standard", standard);
        putRequestBody(params, "makings2", makings2);
        putRequestBody(params, "origin", origin);
        putRequestBody(params, "bottom_stock", bottom_stock);
        putRequestBody(params, "top_stock", top_stock);
        putRequestBody(params, "production_date", production_date);
        putRequestBody(params, "save_days", save_days);
        putRequestBody(params, "use_by", use_by);
        putRequestBody(params, "memo", memo);
        putRequestBody(params, "cust1_key", cust1_key);
        putRequestBody(params, "cust2_key", cust2_key);
        putRequestBody(params, "cust3_key", cust3_key);
        putRequestBody(params, "cust4_key", cust4_key);
        putRequestBody(params, "cust5_key", cust5_key);
        putRequestBody(params, "cust1_val", cust1_val);
        putRequestBody(params, "cust2_val", cust2_val);
        putRequestBody(params, "cust3_val", cust3_val);
        putRequestBody(params, "cust4_val", cust4_val);
        putRequestBody(params, "cust5_val", cust5_val);
        putRequestBody(params, "cpv1_id", cpv1_id);
        putRequestBody(params, "cpv2_id", cpv2_id);
        putRequestBody(params, "update_all", "");
        putRequestBody(params, "stock_in_flag", stock_in_flag);
        putRequestBody(params, "stock_change_type", stock_change_type);
        putRequestBody(params, "is_inventory", is_inventory);


        //图片上传

        RequestBody productPhoto = null;
        MultipartBody.Part imaegfile = null;

        File productPicFile = null;
        // Same picture handling as saveCyProduct, except that an encoding failure is also written
        // to the product_save log file. The request then goes out without a picture.
        if (share_pic_url != null) {
            productPicFile = new File(share_pic_url);
            productPhoto = RequestBody.create(MediaType.parse("multipart/form-data"), productPicFile);
            try {
                imaegfile = MultipartBody.Part.createFormData("file", URLEncoder.encode(productPicFile.getName(), "UTF-8"), productPhoto);
            } catch (UnsupportedEncodingException e) {
                LogUtils.file("product_save", "UnsupportedEncodingException" + e.toString());
                e.printStackTrace();
            }
        }
        putRequestBody(params, "is_multiple", is_multiple);
        putRequestBody(params, "tags", tags);


        Api.getProductsManagementService().saveProduct(params, imaegfile)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        b_save.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // On 200 the success dialog is shown on the activity; any other code only
                        // re-enables b_save, with no message from this method.
                        if (model.getCode() == 200) {
                            DialogUtils.showAddProductSaveSuccessfullyDialog((Context) getV(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.addproduct_savesuccessfully));
                            b_save.setEnabled(true);

                        } else {
                            b_save.setEnabled(true);

                        }
                    }


                });
    }
}
