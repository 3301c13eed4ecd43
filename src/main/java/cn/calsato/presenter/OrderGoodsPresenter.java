/*
 * Presenter for the fragment that manages stock transfers between outlets. It adds products
 * through the product database helper, loads transfer records, approves them, and ships them. The
 * three server calls share one pattern: a parameter map with the login token, the XApi transformer
 * and scheduler, and binding to the fragment's DESTROY event. Approval and shipping both flatten a
 * record's items into a summed quantity plus two parallel comma-separated strings. After approval
 * the fragment is asked to reload. After shipping, the record is changed in place and the other
 * status-3 records are stored with Hawk.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;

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
import cn.calsato.ui.fragment.OrderGoodsFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsPresenter extends XPresent<OrderGoodsFragment> {

    /**
     * The scanned or typed content is passed unchanged to the product helper together with the
     * fragment.
     */
    public void addproduct(String content) {
        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(), content);
    }


    /**
     * ---------- 获取在自己的店铺相关的调货单 ------------
     **/
    public void getStockChanges() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getStockchangesService().getStockChanges(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetStockChangesModel getStockChangesModel) {
                        // Non-200 responses leave the fragment's buttons untouched.
                        if (getStockChangesModel.getCode() != 200) {
                            return;
                        } else {
                            // A null list is replaced by an empty one, so updateButtons always
                            // receives a non-null list.
                            if (getStockChangesModel.getData().getStock_changes() == null) {
                                getV().updateButtons(new ArrayList<>());
                            } else {
                                getV().updateButtons(getStockChangesModel.getData().getStock_changes());
                            }
                        }
                    }
                });
    }


    /**
     * ---------- 审核调货单 ------------
     **/
    public void checkStockChanges(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Ids are sent as strings. The receiving outlet comes from the record's inWarehouse.
        params.put("stock_change_id", "" + stockChangesBean.getStock_change_id());
        params.put("stock_change_type", stockChangesBean.getStock_change_type());
        params.put("in_outlet_id", "" + stockChangesBean.getInWarehouse().getOutletId());
        double total_qty = 0;
        String product_ids = "";
        String qtys = "";
        // Each item's qty is parsed with Double.valueOf and summed through CalculationUtils. For
        // items (product 5, qty 2) and (product 9, qty 3), this gives product_ids "5,9", qtys
        // "2,3" and total_qty "5.0". The isEmpty check on product_ids picks out the first item,
        // which gets no leading comma. An empty item list sends "0.0" with two empty strings.
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = "" + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = "" + stockChangesBean.getStock_change_items().get(i).getQty();
            } else {
                product_ids += "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys += "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }
        }
        params.put("total_qty", "" + total_qty);
        params.put("product_ids", "" + product_ids);
        params.put("qtys", "" + qtys);
        Api.getStockchangesService().checkStockChanges(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Only code 200 shows the toast and asks the fragment to reload its list.
                        // Other codes are dropped silently.
                        if (model.getCode() != 200) {
                            return;
                        } else {
                            ToastUtils.showToastShort(R.string.auditsuccess);
                            getV().getStockChanges();
                        }
                    }
                });
    }


    /**
     * ---------- 发货 ------------
     **/
    public void sendStockChange(GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("stock_change_no", stockChangesBean.getStock_change_no());
        // The shipping outlet is the main shop held in App, not a field of the record. check_type
        // is always sent as "0".
        params.put("out_outlet_id", App.getInstance().getOutletsBean_Mainshop().getOutlet_id());
        params.put("in_outlet_id", "" + stockChangesBean.getInWarehouse().getOutletId());
        double total_qty = 0.0;
        String product_ids = "";
        String qtys = "";
        // This loop builds the same totals and comma-joined lists as in checkStockChanges.
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = "" + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = "" + stockChangesBean.getStock_change_items().get(i).getQty();
            } else {
                product_ids += "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys += "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }
        }
        params.put("total_qty", "" + total_qty);
        params.put("product_ids", "" + product_ids);
        params.put("qtys", "" + qtys);
        params.put("check_type", "0");
        Api.getStockchangesService().sendStockChange(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        v.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() != 200) {
                            v.setEnabled(true);
                        } else {
                            // Collects every adapter record other than the selected position whose
                            // status is 3.
                            List<GetStockChangesModel.DataBean.StockChangesBean> remove_stockChangesBeans = new ArrayList<>();
                            for (int x = 0; x < getV().getStockChangesAdapter().getstockChangesBeans().size(); x++) {
                                if (x != getV().getStockChangesAdapter().getSelected()) {
                                    if (getV().getStockChangesAdapter().getstockChangesBeans().get(x).getStatus() == 3) {
                                        remove_stockChangesBeans.add(getV().getStockChangesAdapter().getstockChangesBeans().get(x));
                                    }
                                }
                            }
                            //将刚刚被发货的调货单状态改为已发货
                            stockChangesBean.setStatus(4);
                            // The buttons are redrawn from the adapter's own list, which now holds
                            // the changed status.
                            getV().updateButtons(getV().getStockChangesAdapter().getstockChangesBeans());
                            // The Hawk key joins the company and outlet ids from
                            // SettingsConstants, so each outlet keeps its own stored list. The
                            // stored list replaces any earlier value under that key.
                            Hawk.put("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id, remove_stockChangesBeans);//把其余状态为3的调货单存入Hawk
                            ToastUtils.showToastShort(R.string.sendsuccessfully);
                            v.setEnabled(true);
                        }
                    }
                });
    }
}
