/*
 * Fetches the online shop orders and hands them to ShoporderActivity. The request carries only the
 * login token and is bound to the activity's lifecycle, so it ends at the matching lifecycle
 * event. A network failure shows an error; a reply with any other code is ignored without a
 * message.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.ui.activity.ShoporderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the online shop orders screen.
 */
public class ShoporderPresenter extends XPresent<ShoporderActivity> {

    /**
     * Fetches the online shop's orders; a code other than 200 leaves the list as it is.
     */
    public void getMicroSaleOrders() {
        // Typed Map<String, Object>, unlike the String maps of the other presenters, to match this
        // service's signature.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        // bindToLifecycle ends the request at the lifecycle event opposite to the one in which it
        // was subscribed.
        Api.getShoporderService().getMicroSaleOrders(hashMap).compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GetMicroSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError netError) {
                        getV().showError(netError);
                    }

                    @Override
                    public void onNext(GetMicroSaleOrdersModel getMicroSaleOrdersModel) {
                        // Returns silently, so the screen keeps its old list and the user sees no
                        // message.
                        if (getMicroSaleOrdersModel.getCode() != 200) {
                            return;
                        }
                        // A missing order list becomes an empty one, so updateShoporders always
                        // receives a non-null list.
                        if (getMicroSaleOrdersModel.getData().getMicro_sale_orders() == null) {
                            getV().updateShoporders(new ArrayList<Object>());
                        } else {
                            getV().updateShoporders(getMicroSaleOrdersModel.getData().getMicro_sale_orders());
                        }
                    }
                });
    }
}
