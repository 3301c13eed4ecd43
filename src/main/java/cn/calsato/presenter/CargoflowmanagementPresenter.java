/*
 * Drives CargoflowmanagementActivity through the same stock-change flow as the fragment presenter:
 * loading the order list, auditing one order, sending one order, and forwarding scanned barcodes
 * to the product database helper. Requests carry the login token, pass through the library's error
 * and thread transformers, and are bound to the activity's DESTROY event. The progress dialog is a
 * static field of CargoflowmanagementActivity, so it is reached through the class rather than
 * through this presenter's view. After a successful send the remaining orders are written to Hawk
 * under the same key pattern the fragment presenter uses.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CargoflowmanagementPresenter extends XPresent<CargoflowmanagementActivity> {


    /**
     * Passes the activity and the barcode to PRODUCTSDBUtils; the work happens there and nothing
     * is returned.
     */
    public void addproduct(String barcode)
    {
        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(),barcode);
    }

    /**
     * Loads all stock changes without a type filter; this class has no filtered overload.
     */
    public void getStockChanges() {
        // The static dialog must already exist when this runs, since show() has no null check,
        // while both callbacks check for null before dismissing.
        CargoflowmanagementActivity.progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getStockchangesService().getStockChanges(map)
                .compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(getV().<GetStockChangesModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        if (CargoflowmanagementActivity.progressDialog != null && CargoflowmanagementActivity.progressDialog.isShowing()) {
                            CargoflowmanagementActivity.progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(GetStockChangesModel result) {
                        if (CargoflowmanagementActivity.progressDialog != null && CargoflowmanagementActivity.progressDialog.isShowing()) {
                            CargoflowmanagementActivity.progressDialog.dismiss();
                        }
                        // Non-200 codes change nothing beyond dismissing the dialog; a null list
                        // becomes an empty one so updateButtons always gets a list.
                        if (result.getCode() == 200) {
                            if (result.getData().getStock_changes() == null) {
                                getV().updateButtons(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>());
                            } else {
                                getV().updateButtons(result.getData().getStock_changes());
                            }
                        }
                    }
                });
    }

    /**
     * Audits one order with its id, type and inbound outlet plus the item totals; b_examine is
     * enabled again in onFail and on code 200, but this method never disables it.
     */
    public void checkStockChanges(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final Button b_examine) {
        Map map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_id", stockChangesBean.getStock_change_id() + "");
        map.put("stock_change_type", stockChangesBean.getStock_change_type());
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");

        // product_ids and qtys are parallel comma lists in item order; e.g. items with ids 11 and
        // 12 and quantities 2 and 3 give "11,12" and "2,3". No items leave both empty and
        // total_qty at 0.
        String product_ids = "";
        String qtys = "";
        double total_qty = 0;
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

            // The empty string marks the first item, which is written without a leading comma;
            // every later item is appended after a comma.
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = stockChangesBean.getStock_change_items().get(i).getProduct_id() + "";
                qtys = stockChangesBean.getStock_change_items().get(i).getQty() + "";
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();

            }
        }

        // total_qty goes out in Java's double text form, so a whole sum such as 5 becomes "5.0",
        // and an empty order becomes "0.0".
        map.put("total_qty", total_qty + "");
        map.put("product_ids", product_ids);
        map.put("qtys", qtys);


        Api.getStockchangesService().checkStockChanges(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        b_examine.setEnabled(true);

                    }

                    @Override
                    public void onNext(BaseModel result) {
                        if (result.getCode() == 200) {

                            ToastUtils.showToastShort(R.string.auditsuccess);
                            b_examine.setEnabled(true);
                            // Sets status 1 on the order object passed in, then redraws from the
                            // adapter's list; the change appears there only if the adapter holds
                            // this same object.
                            stockChangesBean.setStatus(1);
                            getV().updateButtonsselected(getV().getStockChangesAdapter().getstockChangesBeans());
                        }
                    }
                });
    }

    /**
     * Sends one order from the main shop, naming it by stock_change_no and adding out_outlet_id
     * from App's main-shop outlet plus an empty check_type; v is enabled again in both callbacks.
     */
    public void sendStockChange(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final View v) {
        Map map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_no", stockChangesBean.getStock_change_no());
        map.put("stock_change_type", stockChangesBean.getStock_change_type());
        map.put("out_outlet_id", App.getInstance().getOutletsBean_Mainshop().getOutlet_id());
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");

        String product_ids = "";
        String qtys = "";
        double total_qty = 0;
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

            if (TextUtils.isEmpty(product_ids)) {
                product_ids = stockChangesBean.getStock_change_items().get(i).getProduct_id() + "";
                qtys = stockChangesBean.getStock_change_items().get(i).getQty() + "";
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();

            }
        }


        map.put("total_qty", total_qty + "");
        map.put("product_ids", product_ids);
        map.put("qtys", qtys);
        map.put("check_type", "");


        Api.getStockchangesService().sendStockChange(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        v.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel result) {
                        if (result.getCode() == 200) {
                            // Removing first means the redraw and the Hawk copy both get the list
                            // without the sent order; remove matches by equals.
                            getV().getStockChangesAdapter().getstockChangesBeans().remove(stockChangesBean);
                            getV().updateButtons(getV().getStockChangesAdapter().getstockChangesBeans());
                            // Key example: company 3 and outlet 7 give "HAWK_KEY_CARGOORDER37";
                            // the value stored is the adapter's list after the removal.
                            Hawk.put("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id, getV().getStockChangesAdapter().getstockChangesBeans());
                            ToastUtils.showToastShort(R.string.sendsuccessfully);
                            v.setEnabled(true);
                        } else {
                            v.setEnabled(true);
                        }
                    }
                });
    }


}
