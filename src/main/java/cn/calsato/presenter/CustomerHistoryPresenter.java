/*
 * Loads a customer's sale orders for the history page, either from the local database through
 * SALEORDERSDBUtils or from the server page by page. The online path feeds a
 * TwinklingRefreshLayout. Its type argument decides whether a reply replaces the adapter's list
 * (pull-to-refresh) or appends to it (load-more). Every reply path ends in the private finish,
 * which stops the matching spinner and, for a failed load-more, tells the fragment through
 * loadmorefailed. The fragment always receives the adapter's whole list through
 * updateSaleordersOnline.
 */
package cn.calsato.presenter;

import android.text.TextUtils;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistory_OnlineAdapter;
import cn.calsato.ui.fragment.CustomerHistoryFragment;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a customer's sale orders: from the server page by page, or from the local store.
 */
public class CustomerHistoryPresenter extends XPresent<CustomerHistoryFragment> {

    /**
     * Local orders of the customer code. With an order number the local query also filters by the
     * date range, so both dates must be chosen first.
     */
    public void getSaleorders_salehistory(String date_start, String date_end, Saleorders_CustomerHistoryAdapter adapter, String key, String customer_code) {
        // An order number without both dates is rejected before any query. For example, key S001
        // with date_end empty shows the toast and returns. An empty key passes, even when both
        // dates are blank.
        if (!TextUtils.isEmpty(key) && (TextUtils.isEmpty(date_start) || TextUtils.isEmpty(date_end))) {
            ToastUtils.showToastShort(R.string.customerhistory_choosedatesfirst);
            return;
        }
        // The DB helper receives the view and adapter and delivers the results itself; nothing is
        // returned here.
        SALEORDERSDBUtils.getInstance().getSaleorders_salehistory(date_start, date_end, adapter, getV(), key, customer_code);
    }

    /**
     * Fetches page `page` of the customer's orders. type 1 replaces the list and ends the refresh,
     * type 2 appends and ends the load-more; an empty appended page marks the last page and gives
     * the page number back.
     */
    public void getSaleorders_salehistory_online(String date_start, String date_end, final Saleorders_CustomerHistory_OnlineAdapter adapter, String key, Long customer_id, int page, final TwinklingRefreshLayout refreshLayout, final int type) {
        // Blank or null dates and order number are still put into the map; the request sends
        // whatever the page currently holds.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        paramsMap.put("customer_id", customer_id + "");
        paramsMap.put("page", page + "");
        paramsMap.put("date_start", date_start);
        paramsMap.put("date_end", date_end);
        paramsMap.put("sale_order_no", key);
        // Bound to the fragment's DESTROY event, so no callback, and so no finish call, runs after
        // the fragment is gone.
        Api.getCustomerService().getSaleOrders(paramsMap)
                .compose(XApi.<GetSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetSaleOrdersModel>getScheduler())
                .compose(getV().<GetSaleOrdersModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        // A transport failure still stops the spinner; on load-more it also
                        // reports the failed page through finish(false).
                        finish(false);
                    }

                    @Override
                    public void onNext(GetSaleOrdersModel model) {
                        // A server refusal counts as a failure: toast, then finish(false), with
                        // the list left untouched.
                        if (model.getCode() != 200) {
                            ToastUtils.showToastShort(model.getMessage());
                            finish(false);
                            return;
                        }
                        // Assumes data, sale_order_list and its list are all present on a 200
                        // reply.
                        List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list = model.getData().getSale_order_list().getList();
                        // Refresh always clears the last-page flag and replaces the adapter's
                        // content, even with an empty page.
                        if (type == 1) {
                            getV().setislastpage(false);
                            adapter.updateView(list);
                        } else if (list.size() == 0) {
                            getV().setislastpage(true);
                            ToastUtils.showToastShort(R.string.isalreadylastpage);
                            finish(false);
                            return;
                        } else {
                            // Appends straight into the adapter's own list and then notifies it,
                            // so the adapter's list is the single source of the accumulated
                            // orders.
                            adapter.getList().addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Passes the adapter's whole list, not just the new page, so the fragment
                        // always sees every order loaded so far.
                        getV().updateSaleordersOnline(adapter.getList());
                        finish(true);
                    }

                    /**
                     * Ends the spinner of this request; a failed load-more gives its page back.
                     */
                    private void finish(boolean success) {
                        if (type == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            if (!success) {
                                getV().loadmorefailed();
                            }
                        }
                    }
                });
    }
}
