/*
 * Login screen that obtains a passport. On a login tap it first probes the server with an empty
 * checkNetwork request, and only when that returns code 200 does it check that both fields are
 * filled and ask the presenter for a passport. The forget-password and register links run the same
 * probe before opening their screens. loginwholesuccessfully stores the passport on the App
 * instance and moves on to the user login screen. On an integrated machine, Enter and Escape from
 * physical keys are handled at activity level before the views see them.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.presentation.DefaultDisplay;
import cn.calsato.presenter.Login_WholePresenter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.caption.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class Login_WholeActivity extends XActivity<Login_WholePresenter> {

    private NetChangeObserver mNetChangeObserver;
    @BindView(R.id.actv_username)
    AutoCompleteTextView actv_username;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.tv_forgetpassword)
    TextView tv_forgetpassword;

    @BindView(R.id.b_loginwhole)
    Button b_loginwhole;

    @BindView(R.id.tv_register)
    TextView tv_register;
    /**
     * True while this screen exists: set in initData and cleared in onDestroy; being public and
     * static, it can be read without a reference to the activity.
     */
    public static boolean ifenter = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginwhole;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /**登录界面有效开启*/
        ifenter = true;
        /**有悬浮窗权限时才显示副屏*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                DefaultDisplay.showDisplay();
            }
        } else {
            DefaultDisplay.showDisplay();
        }
        initListeners();
        // Both callbacks are empty; the observer is registered here and removed in onDestroy, so
        // the two calls must stay paired.
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetDisConnect() {
            }

            @Override
            public void onNetConnected(NetUtils.NetType type) {
            }
        };
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }

    private void initListeners() {
        b_loginwhole.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Every early exit below dismisses this dialog; on the path that calls the
                // presenter it stays up, and loginwholesuccessfully dismisses it.
                showLoadDialog();
                /**链接测试*/
                HashMap<String, Object> reqmap = new HashMap<String, Object>();
                // Connectivity probe with an empty request, of which only the response code is
                // used; bindUntilEvent(DESTROY) ends the subscription when the activity is
                // destroyed, so these callbacks do not run against a destroyed screen.
                Api.getUserService().checkNetwork(reqmap)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_WholeActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                dismissLoadDialog();
                                ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                            }

                            @Override
                            public void onNext(BaseModel model1) {
                                // The fields are checked only after the probe succeeds, so with no
                                // network the user sees the network toast even when a field is
                                // empty; any code other than 200 just closes the dialog with no
                                // message.
                                if (model1.getCode() == 200) {
                                    if (TextUtils.isEmpty(actv_username.getText().toString())) {
                                        ToastUtils.showToastShort(R.string.usernamecannotbenull);
                                        dismissLoadDialog();
                                        return;
                                    }
                                    if (TextUtils.isEmpty(et_password.getText().toString())) {
                                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                                        dismissLoadDialog();
                                        return;
                                    }
                                    // mDialogLoadingView, the loading view shown above, is passed
                                    // along with the entered credentials.
                                    getP().getPassport(actv_username.getText().toString(), et_password.getText().toString(), mDialogLoadingView);
                                } else {
                                    dismissLoadDialog();
                                }
                            }
                        });
            }
        });
        tv_forgetpassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /**链接测试*/
                HashMap<String, Object> reqmap = new HashMap<String, Object>();
                // Same probe as the login button but without a loading dialog; the forget-password
                // screen opens only on code 200, and other codes do nothing.
                Api.getUserService().checkNetwork(reqmap)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_WholeActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                            }

                            @Override
                            public void onNext(BaseModel model1) {
                                if (model1.getCode() == 200) {
                                    Intent intent = new Intent(Login_WholeActivity.this, ForgetpasswordActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        });
        tv_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /**链接测试*/
                HashMap<String, Object> reqmap = new HashMap<String, Object>();
                // Same probe again; the registration screen opens only on code 200.
                Api.getUserService().checkNetwork(reqmap)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_WholeActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                            }

                            @Override
                            public void onNext(BaseModel model1) {
                                if (model1.getCode() == 200) {
                                    Intent intent = new Intent(Login_WholeActivity.this, Register_SendVerifyCodeActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        });

        // Enter and key code 160 act like tapping login, and Escape closes the screen; returning
        // true consumes the key so the text field does not also handle it.
        actv_username.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case 160:
                            b_loginwhole.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            finish();
                            return true;
                    }
                }
                return false;
            }
        });
        // Same key handling as the username field, so the form can be submitted from either field.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case 160:
                            b_loginwhole.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            finish();
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows a generic network error toast; the details in error are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }


    /**
     * 从云端获取passport成功
     */
    public void loginwholesuccessfully(GetPassportModel getPassportModel) {
        // Closes the loading dialog that the login button left open when it called the presenter.
        dismissLoadDialog();
        Intent intent = new Intent(this, Login_UserActivity.class);
        // The passport is stored on the App instance before the next screen starts, so it is in
        // place when that screen opens; finish() then takes this screen off the back stack.
        App.getInstance().setGetPassportModel(getPassportModel);
        startActivity(intent);
        finish();
    }

    @Override
    public Login_WholePresenter newP() {
        return new Login_WholePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerObserver call in initData.
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        /**登录界面有效关闭*/
        ifenter = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        /**一体机上只处理来自实体设备（DeviceId不为-1）的按键*/
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            // Returning true here without calling super keeps the event from reaching the views,
            // so on an integrated machine the fields' key listeners never see these keys: Enter
            // and 160 submit, Escape closes.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        b_loginwhole.performClick();
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        finish();
                        return true;
                    case 160:
                        b_loginwhole.performClick();
                        return true;

                }
            }
        }

        // Events from device id -1, other keys, key-up events and all events on other machines
        // take the normal dispatch path to the focused view and its key listeners.
        return super.dispatchKeyEvent(event);
    }
}
