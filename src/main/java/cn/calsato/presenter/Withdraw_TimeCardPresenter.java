/*
 * Asks the server which time cards one customer holds and hands the list to the refund fragment.
 * The request carries the logged-in token and the customer's id. It runs through XApi's response
 * and thread transformers, and is tied to the fragment's lifecycle. Network failures reach the
 * fragment's error view; answers with a non-200 code only show the server's message.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.ui.fragment.Withdraw_TimeCardFragment;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the time cards a customer holds, for the 退卡 page.
 */
public class Withdraw_TimeCardPresenter extends XPresent<Withdraw_TimeCardFragment> {

    /**
     * The customer's cards go to the fragment only on code 200; other codes show the server's
     * message.
     */
    public void getTimecardProducts(CUSTOMERS customer) {
        Map<String, String> paramsMap = new HashMap<>();
        // The token comes from App's stored login, so this must be called after login data exists,
        // or the chain of getters fails before any request is sent.
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The id is turned into decimal text because every request parameter is a string; customer
        // must not be null.
        paramsMap.put("customer_id", customer.getCustomer_id() + "");
        Api.getCustomerService().getTimecardProducts(paramsMap)
                .compose(XApi.<GetTimecardProductsModel>getApiTransformer())
                .compose(XApi.<GetTimecardProductsModel>getScheduler())
                .compose(getV().<GetTimecardProductsModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetTimecardProductsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Transport and parsing failures land here and go to the fragment
                        // unchanged, without the toast used for server-side codes.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetTimecardProductsModel model) {
                        // Only 200 means the body holds data; any other code keeps the current
                        // list on screen.
                        if (model.getCode() == 200) {
                            getV().updateData(model.getData().getTime_card_products());
                        } else {
                            ToastUtils.showToastShort(model.getMessage());
                        }
                    }
                });
    }
}
