/*
 * Loads, filters, audits and sends stock-change orders for CargoflowmanageFragment, and passes
 * barcode scans to the product database helper. Each network method builds a form map that starts
 * with the login token. It runs the request through the library's error and thread transformers,
 * binds it to the fragment's lifecycle, and hands results back through view methods such as
 * updateButtons and updateButtonsselected. The view's progressDialog is shared state: both loaders
 * show it before requesting and dismiss it in either callback. The audit and send methods receive
 * the pressed button so they can enable it again, and a successful send also removes the order
 * from the adapter's list and saves that list with Hawk.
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
import cn.calsato.ui.fragment.CargoflowmanageFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CargoflowmanagementNewPresenter extends XPresent<CargoflowmanageFragment> {


    /**
     * Hands the scanned barcode and the fragment to PRODUCTSDBUtils, where all the work happens;
     * nothing is returned here.
     */
    public void addproduct(String barcode)
    {
        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(),barcode);
    }

    /**
     * Fetches every stock change for the logged-in token and shows the whole list; the overload
     * below makes the same request but keeps one type only.
     */
    public void getStockChanges() {
        // progressDialog must already exist here, since show() is called without the null check
        // the callbacks use before dismissing.
        getV().progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The transformers run in order: the API transformer turns error responses into NetError
        // for onFail, and getScheduler delivers callbacks on the main thread so they may touch
        // views. bindUntilEvent ends the stream at fragment DESTROY, so no callback reaches a
        // destroyed fragment.
        Api.getStockchangesService().getStockChanges(map)
                .compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(getV().<GetStockChangesModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The progress dialog is dismissed on failure as well as in onNext.
                        if (getV().progressDialog != null && getV().progressDialog.isShowing()) {
                            getV().progressDialog.dismiss();
                        }
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetStockChangesModel result) {
                        if (getV().progressDialog != null && getV().progressDialog.isShowing()) {
                            getV().progressDialog.dismiss();
                        }
                        // Only code 200 updates the list; any other code leaves the previous
                        // buttons as they were, with the dialog already dismissed.
                        if (result.getCode() == 200) {
                            // A null list is replaced with an empty one so updateButtons always
                            // receives a list, even when the server sent none.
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
     * Same request as the no-argument version, but the result is narrowed to orders whose
     * stock_change_type equals the given string; the parameter is final because the anonymous
     * subscriber reads it.
     */
    public void getStockChanges(final String stock_change_type ) {
        getV().progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getStockchangesService().getStockChanges(map)
                .compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(getV().<GetStockChangesModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (getV().progressDialog != null && getV().progressDialog.isShowing()) {
                            getV().progressDialog.dismiss();
                        }
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetStockChangesModel result) {
                        if (getV().progressDialog != null && getV().progressDialog.isShowing()) {
                            getV().progressDialog.dismiss();
                        }
                        if (result.getCode() == 200) {
                            if (result.getData().getStock_changes() == null) {
                                getV().updateButtons(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>());
                            } else {
                                // Example: with server types "1", "2", "1" and stock_change_type
                                // "1", the first and third orders are kept in server order and the
                                // second is dropped; no match gives an empty list.
                                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList = new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>();
                                for (int i = 0; i < result.getData().getStock_changes().size(); i++) {

                                    // equals is called on each order's own type, so the match is
                                    // exact and case-sensitive; a null argument fails no call here
                                    // and simply matches nothing.
                                    if (result.getData().getStock_changes().get(i).getStock_change_type().equals(stock_change_type)) {
                                        stockChangesBeanList.add(result.getData().getStock_changes().get(i));
                                    }
                                }
                                getV().updateButtons(stockChangesBeanList);
                            }
                        }
                    }
                });
    }

    /**
     * Submits an audit of one order with its id, type and inbound outlet plus totals built from
     * its items. b_examine is enabled again in onFail and on code 200; this method never disables
     * it.
     */
    public void checkStockChanges(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final Button b_examine) {
        Map map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_id", stockChangesBean.getStock_change_id() + "");
        map.put("stock_change_type", stockChangesBean.getStock_change_type());
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");

        // product_ids and qtys become parallel comma-separated lists in item order, while
        // total_qty is the running result of CalculationUtils.add over every item's quantity.
        String product_ids = "";
        String qtys = "";
        double total_qty = 0;
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

            // The empty check detects the first item, which seeds both strings without a leading
            // comma; later items append ",value". Example: product ids 11 and 12 with quantities 2
            // and 3 give product_ids "11,12" and qtys "2,3".
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = stockChangesBean.getStock_change_items().get(i).getProduct_id() + "";
                qtys = stockChangesBean.getStock_change_items().get(i).getQty() + "";
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();

            }
        }

        // The total is sent in Java's double text form, so a whole sum such as 5 goes out as
        // "5.0". With no items the loop is skipped and the map carries "0.0" and two empty
        // strings.
        map.put("total_qty", total_qty + "");
        map.put("product_ids", product_ids);
        map.put("qtys", qtys);


        // No progress dialog is shown for the audit; the button state is the only feedback until
        // the toast or error appears.
        Api.getStockchangesService().checkStockChanges(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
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
                            // The status is set on the passed order object, then the adapter's
                            // list is redrawn; no reload is requested from the server, so the
                            // change appears only if the adapter holds this same object.
                            stockChangesBean.setStatus(1);
                           getV().updateButtonsselected(getV().getStockChangesAdapter().getstockChangesBeans());
                        }
                    }
                });
    }

    /**
     * Sends one order out from the main shop. Unlike the audit, it names the order by
     * stock_change_no, adds out_outlet_id from App's main-shop outlet and sends check_type as an
     * empty string; v is enabled again in both callbacks.
     */
    public void sendStockChange(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final View v) {
        Map map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_no", stockChangesBean.getStock_change_no());
        map.put("stock_change_type", stockChangesBean.getStock_change_type());
        map.put("out_outlet_id", App.getInstance().getOutletsBean_Mainshop().getOutlet_id());
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");

        // The same comma-joined product_ids and qtys and the same total that checkStockChanges
        // builds, with the same first-item rule and empty-list result.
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
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        v.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel result) {
                        if (result.getCode() == 200) {
                            // Removal comes first so the redraw and the saved copy both see the
                            // list without the sent order; remove matches by equals, so an order
                            // missing from the list leaves it unchanged.
                            getV().getStockChangesAdapter().getstockChangesBeans().remove(stockChangesBean);
                            getV().updateButtons(getV().getStockChangesAdapter().getstockChangesBeans());
                            // The key is the prefix followed directly by the company and outlet
                            // ids, e.g. company 3 and outlet 7 give "HAWK_KEY_CARGOORDER37"; the
                            // stored value is the adapter's list after removal.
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
