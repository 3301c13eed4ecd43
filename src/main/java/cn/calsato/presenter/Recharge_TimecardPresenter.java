/*
 * Loads the company's purchasable time card products into Recharge_TimecardFragment. Only the
 * login token is sent. The reply runs on the XApi scheduler and is dropped once the fragment is
 * destroyed. Network failures go to showError, and server refusals become a toast.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.fragment.Recharge_TimecardFragment;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the time cards that can be bought or recharged.
 */
public class Recharge_TimecardPresenter extends XPresent<Recharge_TimecardFragment> {

    /**
     * Fetches the time card settings of the company; the list goes to the fragment only on code
     * 200, other codes show the server's message.
     */
    public void getTimecardProuctSetting() {
        // The only parameter is the token, so the reply is the same for every customer.
        Map<String, String> paramsMap = new HashMap<>();
        // Assumes a completed login; the stored login model and its data are dereferenced without
        // checks.
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The order is reply handling, then threading, then the binding that stops callbacks after
        // the fragment's DESTROY event.
        Api.getCustomerService().getTimecardProductSetting(paramsMap)
                .compose(XApi.<GetTimecardProductSettingModel>getApiTransformer())
                .compose(XApi.<GetTimecardProductSettingModel>getScheduler())
                .compose(getV().<GetTimecardProductSettingModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetTimecardProductSettingModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the fragment's current list stays as it was.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetTimecardProductSettingModel model) {
                        if (model.getCode() == 200) {
                            // The list, possibly empty, goes to the fragment unchanged.
                            getV().updateData(model.getData().getTime_card_products());
                        } else {
                            ToastUtils.showToastShort(model.getMessage());
                        }
                    }
                });
    }
}
