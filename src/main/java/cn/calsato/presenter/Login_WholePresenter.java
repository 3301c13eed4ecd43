/*
 * Asks the user service for a passport with a user id and password and hands the reply to the
 * login activity. The caller's loading dialog is dismissed here only on a failure or a non-200
 * code.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.ui.activity.Login_WholeActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class Login_WholePresenter extends XPresent<Login_WholeActivity> {

    /**
     * The credentials are sent exactly as given, under the keys userid and password. The request
     * is dropped once the activity is destroyed.
     */
    public void getPassport(final String Userid, final String Password, final DialogLoadingView mDialogLoadingView) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", Userid);
        params.put("password", Password);
        Api.getUserService().getPassport(params)
                .compose(XApi.<GetPassportModel>getApiTransformer())
                .compose(XApi.<GetPassportModel>getScheduler())
                .compose(getV().<GetPassportModel>bindUntilEvent(ActivityEvent.DESTROY))//防止内存泄露
                .subscribe(new ApiSubscriber<GetPassportModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The dialog is dismissed before the error is shown, so it does not stay
                        // over the message.
                        mDialogLoadingView.dismiss();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetPassportModel m) {
                        if (m.getCode() == 200) {
                            // On success this method leaves the dialog open and passes the whole
                            // model to the activity.
                            getV().loginwholesuccessfully(m);
                        } else {
                            mDialogLoadingView.dismiss();
                        }
                    }
                });
    }
}
