/*
 * Builds a stock-reset request from a counted inventory list and posts it through the products
 * management service. The two saveStockReset overloads build the request the same way and differ
 * only in which view gets the results. Each one joins the bean's parallel product,
 * counted-quantity and book-quantity lists into comma-separated strings and sends them. On a 200
 * reply it marks the bean with status 1, writes the adapter's list to Hawk, refreshes the adapter
 * and calls the view's own saveStockReset. Failures go to the view's showError.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.InventoryListActivity;
import cn.calsato.ui.fragment.InventoryListFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the inventory list (InventoryListActivity, or the fragment in
 * CargoFlowManageNewActivity); sends a completed stock count to the server as a stock reset and,
 * on success, marks the count as audited locally.
 */
public class InventoryListPresenter extends XPresent<InventoryListFragment> {
    /**
     * Used when the list lives in InventoryListActivity; the request is bound to that activity's
     * static instance and reports back to it.
     */
    public void saveStockReset(final InventoryListBean stockChangesBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("stock_change_no", stockChangesBean.getInventory_no());
        // The count belongs to one outlet, so the same outlet id is sent as both source and target
        // of the change.
        params.put("out_outlet_id", SettingsConstants.outlet_id);
        params.put("in_outlet_id", SettingsConstants.outlet_id);
        params.put("trans_date", TimeUtils.date2SALEORDERSString(new Date()));
        params.put("checkup", "1");
        //sku List合成一个字符串，用逗号隔开:
        String product_ids = "";
        // Each string collects one field per product in list order, so position i in every string
        // refers to the same product.
        String qtys = "";
        String barcodes = "";
        String supply_prices = "";
        String diff_qtys = "";
        String book_qtys = "";
        // products, changelist (counted quantities) and stocklist (book quantities) are read with
        // the same index, so changelist and stocklist must be at least as long as products or
        // get(i) throws. Example: ids 5 and 7 with counts "10","3" and book values "8","3" give
        // product_ids "5,7", qtys "10,3" and book_qtys "8,3".
        for (int i = 0; i < stockChangesBean.getProducts().size(); i++) {
            // The first value goes in without a separator and later ones get a leading comma; the
            // choice depends on whether product_ids is still empty.
            if (TextUtils.isEmpty(product_ids)) {
                product_ids += ((PRODUCTS) stockChangesBean.getProducts().get(i)).getProduct_id();
                qtys += (String) stockChangesBean.getChangelist().get(i);
                barcodes += ((PRODUCTS) stockChangesBean.getProducts().get(i)).getBarcode();
                supply_prices += ((PRODUCTS) stockChangesBean.getProducts().get(i)).getSupply_price();

                // Double.valueOf throws NumberFormatException on an empty or non-numeric quantity
                // string, which stops the whole send. The difference comes from
                // CalculationUtils.sub of the counted and book values, so a count of 10 against a
                // book value of 8 gives 2.
                diff_qtys += CalculationUtils.sub(Double.valueOf((String) stockChangesBean.getChangelist().get(i)), Double.valueOf((String) stockChangesBean.getStocklist().get(i)));
                book_qtys += (String) stockChangesBean.getStocklist().get(i);

            } else {
                product_ids += "," + ((PRODUCTS) stockChangesBean.getProducts().get(i)).getProduct_id();
                qtys += "," + (String) stockChangesBean.getChangelist().get(i);
                barcodes += "," + ((PRODUCTS) stockChangesBean.getProducts().get(i)).getBarcode();
                supply_prices += "," + ((PRODUCTS) stockChangesBean.getProducts().get(i)).getSupply_price();

                diff_qtys += "," + CalculationUtils.sub(Double.valueOf((String) stockChangesBean.getChangelist().get(i)), Double.valueOf((String) stockChangesBean.getStocklist().get(i)));
                book_qtys += "," + (String) stockChangesBean.getStocklist().get(i);
            }
        }
        // With an empty product list every joined string is empty, but the request is still sent.
        params.put("product_ids", product_ids);
        params.put("check_type", "1");
        params.put("book_qtys", book_qtys);
        params.put("diff_qtys", diff_qtys);
        params.put("barcodes", barcodes);
        params.put("supply_prices", supply_prices);
        params.put("qtys", qtys);

        // The request is bound to the activity's DESTROY event, so no callback runs on a destroyed
        // view.
        Api.getProductsManagementService().saveStockReset(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(InventoryListActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))//防止内存泄露
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Errors go to the activity's static instance rather than to getV().
                        InventoryListActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Only code 200 is acted on; any other code ends here with no message and
                        // no change of state.
                        if (baseModel.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.auditsuccess);
                            //刷新当前ui显示
                            stockChangesBean.setStatus(1);
                            // The status is set before this write, so if this bean is one of the
                            // adapter's entries, the stored list (keyed by company and outlet id)
                            // holds it as audited. notifyDataSetChanged then redraws it.
                            Hawk.put("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id, InventoryListActivity.getInstance().getStockChangesAdapter().getstockChangesBeans());
                            InventoryListActivity.getInstance().getStockChangesAdapter().notifyDataSetChanged();
                            // Lets the activity react to the finished reset once the local state
                            // has been saved.
                            InventoryListActivity.getInstance().saveStockReset();
                        }
                    }
                });
    }

    /**
     * Fragment-hosted variant. context must be a CargoFlowManageNewActivity, because onNext casts
     * it to reach inventoryListFragment's adapter. The request is bound to the DESTROY event of
     * the fragment returned by getV().
     */
    public void saveStockReset(final Context context,final InventoryListBean stockChangesBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("stock_change_no", stockChangesBean.getInventory_no());
        params.put("out_outlet_id", SettingsConstants.outlet_id);
        params.put("in_outlet_id", SettingsConstants.outlet_id);
        params.put("trans_date", TimeUtils.date2SALEORDERSString(new Date()));
        params.put("checkup", "1");
        //sku List合成一个字符串，用逗号隔开:
        String product_ids = "";
        String qtys = "";
        String barcodes = "";
        String supply_prices = "";
        String diff_qtys = "";
        String book_qtys = "";
        // Same flattening as the activity overload, with the same index and number-parsing rules.
        for (int i = 0; i < stockChangesBean.getProducts().size(); i++) {
            if (TextUtils.isEmpty(product_ids)) {
                product_ids += ((PRODUCTS) stockChangesBean.getProducts().get(i)).getProduct_id();
                qtys += (String) stockChangesBean.getChangelist().get(i);
                barcodes += ((PRODUCTS) stockChangesBean.getProducts().get(i)).getBarcode();
                supply_prices += ((PRODUCTS) stockChangesBean.getProducts().get(i)).getSupply_price();

                diff_qtys += CalculationUtils.sub(Double.valueOf((String) stockChangesBean.getChangelist().get(i)), Double.valueOf((String) stockChangesBean.getStocklist().get(i)));
                book_qtys += (String) stockChangesBean.getStocklist().get(i);

            } else {
                product_ids += "," + ((PRODUCTS) stockChangesBean.getProducts().get(i)).getProduct_id();
                qtys += "," + (String) stockChangesBean.getChangelist().get(i);
                barcodes += "," + ((PRODUCTS) stockChangesBean.getProducts().get(i)).getBarcode();
                supply_prices += "," + ((PRODUCTS) stockChangesBean.getProducts().get(i)).getSupply_price();

                diff_qtys += "," + CalculationUtils.sub(Double.valueOf((String) stockChangesBean.getChangelist().get(i)), Double.valueOf((String) stockChangesBean.getStocklist().get(i)));
                book_qtys += "," + (String) stockChangesBean.getStocklist().get(i);
            }
        }
        params.put("product_ids", product_ids);
        params.put("check_type", "1");
        params.put("book_qtys", book_qtys);
        params.put("diff_qtys", diff_qtys);
        params.put("barcodes", barcodes);
        params.put("supply_prices", supply_prices);
        params.put("qtys", qtys);

        Api.getProductsManagementService().saveStockReset(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))//防止内存泄露
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Here errors go to the fragment attached to this presenter.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.auditsuccess);
                            //刷新当前ui显示
                            stockChangesBean.setStatus(1);
                            // The adapter is reached through the activity's inventoryListFragment
                            // field, while the final callback goes to getV().
                            Hawk.put("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id, ((CargoFlowManageNewActivity)context).inventoryListFragment.getStockChangesAdapter().getstockChangesBeans());
                            ((CargoFlowManageNewActivity)context).inventoryListFragment.getStockChangesAdapter().notifyDataSetChanged();
                            getV().saveStockReset();
                        }
                    }
                });
    }
}
