/*
 * Drives the transfer-out page, which moves stock from this outlet to another one. addproduct
 * hands a scanned barcode to the local product helper. sendStockChange flattens a document's items
 * into comma-separated fields and posts them. On code 200 it marks the document as sent with
 * status 4 and drops it from the drafts kept in Hawk under a key made from the company and outlet
 * ids. It then refreshes the page's buttons and closes the dialog. The button passed as view is
 * enabled again on every reply, whether it succeeds or fails.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.fragment.TransferoutofstockFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the transfer-out fragment; requests are bound to the fragment's DESTROY event.
 */
public class TransferoutofstockPresenter extends XPresent<TransferoutofstockFragment> {

    /**
     * The lookup and the addition to the page happen inside PRODUCTSDBUtils, which receives the
     * fragment in order to call it back.
     */
    public void addproduct(String barcode) {
        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(), barcode);
    }

    /**
     * ---------- 发货：从本店调出到调入门店，调入门店审核后入库 ------------
     * On success the document is marked sent (4), leaves the stored drafts and the dialog closes;
     * view is enabled again on every reply.
     */
    public void sendStockChange(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final int inwarehouseid, final DialogPlus dialog, final View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("stock_change_no", stockChangesBean.getStock_change_no());
        // Both outlet ids are sent as strings built by concatenation; the source is always this
        // outlet, taken from SettingsConstants.
        params.put("out_outlet_id", "" + SettingsConstants.outlet_id);
        params.put("in_outlet_id", "" + inwarehouseid);
        // total_qty, product_ids and qtys are built in a single pass over the items, so the n-th
        // id and the n-th qty refer to the same item.
        double total_qty = 0;
        String product_ids = "";
        String qtys = "";
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            // Each qty is converted with Double.valueOf and accumulated with CalculationUtils.add.
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            // The first item starts each string, and later items are prefixed with a comma. For
            // example, items (11, qty 2) and (12, qty 3) give product_ids 11,12 and qtys 2,3. An
            // empty item list leaves both strings empty and total_qty at 0.
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = "" + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = "" + stockChangesBean.getStock_change_items().get(i).getQty();
            } else {
                product_ids += "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys += "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }
        }
        // Concatenating a double always includes a decimal part, so a total of 5 is sent as 5.0.
        params.put("total_qty", "" + total_qty);
        params.put("product_ids", product_ids);
        params.put("qtys", qtys);
        params.put("check_type", "0");
        Api.getStockchangesService().sendStockChange(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        // Re-enabled here because the button is not touched again after a failure;
                        // the dialog stays open.
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Re-enabled before the code check, so a refused send also unlocks the
                        // button. On a refusal the dialog stays open and no message is shown.
                        view.setEnabled(true);
                        if (model.getCode() == 200) {
                            // Changes the bean in memory, which is the same object the page's
                            // adapter shows, before the buttons are recomputed.
                            stockChangesBean.setStatus(4);
                            // The sent document is no longer a stored draft
                            List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                            // When no drafts are stored under this company and outlet key, nothing
                            // is written back.
                            if (stockChangesBeans != null) {
                                for (int i = 0; i < stockChangesBeans.size(); i++) {
                                    // Drafts are matched by stock_change_no. Only the first match
                                    // is removed, and the loop stops there.
                                    if (stockChangesBeans.get(i).getStock_change_no().equals(stockChangesBean.getStock_change_no())) {
                                        stockChangesBeans.remove(i);
                                        break;
                                    }
                                }
                                // The shortened list is written back under the same key, so the
                                // sent document stays out of the drafts.
                                Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesBeans);
                            }
                            // Buttons are recomputed from the adapter's list, which now includes
                            // the status change.
                            getV().updateButtonswithoutselected(getV().getStockChangesAdapter().getstockChangesBeans());
                            dialog.dismiss();
                            ToastUtils.showToastShort(R.string.sendsuccessfully);
                        }
                    }
                });
    }
}
