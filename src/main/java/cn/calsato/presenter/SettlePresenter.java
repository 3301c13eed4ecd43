/*
 * Presenter for the settle screen that refreshes a member record and drives two face-payment
 * flows, reporting results to SettleFragment through getV() and to caller-supplied listeners.
 * getCustomer fetches a customer, recomputes a signature over the returned fields and copies them
 * into the local record only when it matches the server's sign. The Zoloz flow chains
 * sendSmilePay, a server init call in getZimData, zolozVerify in callSmilePay and finally
 * smliePay, which posts the micropay order. The WxPayFace flow chains initWxPay, getRawData,
 * getWxpayfaceAuthinfo and test, gating each SDK step on isSuccessInfo. smliePay reads the amount
 * from the shared mTotalMoney field, so that field must be set (sendSmilePay does it) before any
 * payment is posted.
 */
package cn.calsato.presenter;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.GetWxFacePayAutoInfoModel;
import cn.calsato.net.model.GetZfbFacePayZimModel;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.wxpayface.IWxPayfaceCallback;
import cn.calsato.wxpayface.WxPayFace;

import com.alipay.zoloz.smile2pay.service.ZolozCallback;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Bound to a SettleFragment; every network callback reaches the screen through getV(), and
 * failures go to listener.onFailPay plus a short toast.
 */
public class SettlePresenter extends XPresent<SettleFragment> {
    /**
     * Cached by mockInfo whenever the settings hold Ali face-pay data; mockInfo is also the only
     * reader.
     */
    private GetSettingModel.DataBean.AliFacePayBean aliFacePayBean;
    /**
     * Key under which the server's zimInitClientData is handed to zolozVerify in callSmilePay.
     */
    public final static String KEY_INIT_RESP_NAME = "zim.init.resp";
    /**
     * Keys read from WxPayFace response maps by isSuccessInfo; a call counts as successful only
     * when the RETURN_CODE value equals RETURN_SUCCESS exactly.
     */
    public final static String RETURN_CODE = "return_code";
    public final static String RETURN_MSG = "return_msg";
    public final static String RETURN_SUCCESS = "SUCCESS";
    public final static String RETURN_FAILE = "SUCCESS";
    /**
     * Compared case-insensitively with the "code" entry of Zoloz responses; sendSmilePay checks
     * only CODE_SUCCESS, while callSmilePay branches on all four.
     */
    static final String CODE_SUCCESS = "1000"; // 成功码
    static final String CODE_EXIT = "1003"; // 用户退出
    static final String CODE_TIMEOUT = "1004"; // 超时
    static final String CODE_OTHER_PAY = "1005"; // 启动其他业务处理

    /**
     * Requests the customer by id. Code 104 toasts that the customer does not exist; code 200 is
     * accepted only if the signature check passes. Any other code, or a sign mismatch, ends
     * silently with no toast and no callback to the view.
     */
    public void getCustomer(CUSTOMERS customer) {
        Map map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Appending "" turns the numeric id into the string value the request map carries.
        map.put("id", customer.getCustomer_id() + "");
        Api.getCustomerService().getCustomer(map)
                .compose(XApi.<GetCustomerModel>getApiTransformer())
                .compose(XApi.<GetCustomerModel>getScheduler())
                .compose(getV().<GetCustomerModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustomerModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetCustomerModel bean) {
                        if (bean.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else if (bean.getCode() == 200) {
                            GetCustomerModel.DataBean.CustomerBean customerBean = bean.getData().getCustomer();
                            // The sign is recomputed over these 24 server fields under the
                            // server's own key names (for example "remark", not "memo"), so
                            // adding, dropping or renaming a key makes every comparison fail.
                            Map<String, Object> signMap = new HashMap<>();
                            signMap.put("birthday", customerBean.getBirthday());
                            signMap.put("company_id", customerBean.getCompany_id());
                            signMap.put("discount", customerBean.getDiscount());
                            signMap.put("remark", customerBean.getRemark());
                            signMap.put("outlet_name", customerBean.getOutlet_name());
                            signMap.put("expired_date", customerBean.getExpired_date());
                            signMap.put("point", customerBean.getPoint());
                            signMap.put("birthday_type", customerBean.getBirthday_type());
                            signMap.put("outlet_id", customerBean.getOutlet_id());
                            signMap.put("balance", customerBean.getBalance());
                            signMap.put("share", customerBean.getShare());
                            signMap.put("phone_number", customerBean.getPhone_number());
                            signMap.put("id", customerBean.getId());
                            signMap.put("customer_name", customerBean.getCustomer_name());
                            signMap.put("customer_code", customerBean.getCustomer_code());
                            signMap.put("customer_group_id", customerBean.getCustomer_group_id());
                            signMap.put("img_url", customerBean.getImg_url());
                            signMap.put("timecard_enabled", customerBean.getTimecard_enabled());
                            signMap.put("password_enabled", customerBean.getPassword_enabled());
                            signMap.put("timecard_num", customerBean.getTimecard_num());
                            signMap.put("collect_product_num", customerBean.getCollect_product_num());
                            signMap.put("recharge_balance", customerBean.getRecharge_balance());
                            signMap.put("gift_balance", customerBean.getGift_balance());
                            signMap.put("on_account_enabled", customerBean.getOn_account_enabled());
                            String signString = SignUtil.getSign(signMap);
                            // Only a matching sign lets the data into the local record; on
                            // mismatch the passed-in customer is left untouched.
                            if (signString.equals(customerBean.getSign())) {
                                customer.setBirthday(customerBean.getBirthday());
                                customer.setCompany_id(customerBean.getCompany_id());
                                // Discount and expiry keep null as null. A non-null expiry date
                                // gets the suffix T00:00:00 appended, giving the date-time form
                                // the local record stores.
                                customer.setDiscount_rate(customerBean.getDiscount() == null ? null : customerBean.getDiscount() + "");
                                customer.setMemo(customerBean.getRemark());
                                customer.setExpired_date(customerBean.getExpired_date() == null ? null : customerBean.getExpired_date() + "T00:00:00");
                                // Point and balance are concatenated without a null check, so a
                                // null value is stored as the text "null".
                                customer.setPoint(customerBean.getPoint() + "");
                                customer.setBirthday_type(customerBean.getBirthday_type());
                                customer.setOutlet_id(customerBean.getOutlet_id());
                                customer.setBalance(customerBean.getBalance() + "");
                                customer.setShared(customerBean.getShare());
                                customer.setPhone_number(customerBean.getPhone_number());
                                customer.setCustomer_id(customerBean.getId());
                                customer.setCustomer_name(customerBean.getCustomer_name());
                                customer.setCustomer_code(customerBean.getCustomer_code());
                                customer.setTime_enabled(customerBean.getTimecard_enabled());
                                customer.setOn_account_enabled(customerBean.getOn_account_enabled());
                                // The same CUSTOMERS object the caller passed in, now updated in
                                // place, is handed back to the fragment.
                                getV().getNewCustomer(customer);
                            }
                        }
                    }
                });
    }

    /**
     * The amount is saved before the async chain starts, because smliePay reads mTotalMoney rather
     * than taking it as a parameter.
     */
    public void sendSmilePay(final String mTotalMoney, final String authCode, final smilePayListener listener) {
        //掉用初始化接口
        this.mTotalMoney = mTotalMoney;
        App.getInstance().zoloz.zolozGetMetaInfo(mockInfo(), new ZolozCallback() {
            @Override
            public void response(Map response) {
                // A null meta-info response ends the flow as a generic failure, before any code is
                // read.
                if (response == null) {
                    showFailToast(R.string.no_pay_success_try_again, listener);
                    return;
                }
                String code = (String) response.get("code");
                String metaInfo = (String) response.get("metainfo");
                // Precedence matters here: valid meta info always wins. A non-empty authCode is
                // only a fallback that skips face capture and pays directly with payType "2". Code
                // Z1071 asks the cashier to enter a code, and anything else shows the generic
                // message followed by the raw code.
                if (CODE_SUCCESS.equalsIgnoreCase(code) && metaInfo != null) {
                    //有metaInfo数据进入smart2pay
                    getZimData(metaInfo, listener);
                } else if (!TextUtils.isEmpty(authCode)) {
                    //跳过刷脸进行收银
                    smliePay(authCode, "2", listener, null);
                } else if (code.equals("Z1071")) {
                    ToastUtils.showToastShort(R.string.please_edit_shibie_ma);
                    listener.onFailPay();
                } else {
                    ToastUtils.showToastShort(R.string.no_pay_success_try_again);
                    ToastUtils.showToastShort(code);
                    listener.onFailPay();
                }
            }
        });
    }

    /**
     * Sends the Zoloz meta info with the login token to the server's init endpoint. Only HTTP code
     * 200 together with return_code "10000" yields the zimId and client data that callSmilePay
     * needs; a different return_code toasts the server's return_msg.
     */
    public void getZimData(String metaInfo, final smilePayListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("metaInfo", metaInfo);
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getPayService().initAliSmilePay(map)
                .compose(XApi.<GetZfbFacePayZimModel>getApiTransformer())
                .compose(XApi.<GetZfbFacePayZimModel>getScheduler())
                .compose(getV().<GetZfbFacePayZimModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetZfbFacePayZimModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        // Both the view and the listener are told, so the caller can reset its
                        // payment state on network errors too.
                        listener.onFailPay();
                    }

                    @Override
                    public void onNext(GetZfbFacePayZimModel bean) {
                        if (bean.getCode() == 200) {
                            GetZfbFacePayZimModel.DataBean mDataBeans = bean.getData();
                            String return_code = mDataBeans.getReturn_code();
                            if (return_code.equals("10000")) {
                                GetZfbFacePayZimModel.DataBean.FacePayZimBean mDatabean = bean.getData().getResult();
                                String zimId = mDatabean.getZimId();
                                String zimInitClientData = mDatabean.getZimInitClientData();
                                callSmilePay(zimId, zimInitClientData, listener);
                            } else {
                                listener.onFailPay();
                                ToastUtils.showToastShort(mDataBeans.getReturn_msg());
                            }
                        } else {
                            showFailToast(R.string.no_pay_success_try_again, listener);
                        }
                    }
                });
    }

    /**
     * Runs Zoloz verification with the server's init data. On success the returned ftoken serves
     * as the auth code for smliePay with payType "2". User exit and timeout get their own
     * messages, while CODE_OTHER_PAY and unknown codes share the generic retry message.
     */
    private void callSmilePay(String zimId, String zimInitClientData, final smilePayListener listener) {
        //掉用智能支付接口
        Map initMap = new HashMap();
        initMap.put(KEY_INIT_RESP_NAME, zimInitClientData);
        Log.e("fpay","callSmilePay1"+zimId);
        App.getInstance().zoloz.zolozVerify(zimId, initMap, new ZolozCallback() {
            @Override
            public void response(Map response) {
                if (response == null) {
                    showFailToast(R.string.no_pay_success_try_again, listener);
                    return;
                }
                String code = (String) response.get("code");
                String ftoken = (String) response.get("ftoken");
                if (CODE_SUCCESS.equalsIgnoreCase(code) && ftoken != null) {
                    // Only exceptions thrown while smliePay builds and subscribes the request are
                    // caught here; network and server failures arrive later through its subscriber
                    // instead.
                    try {
                        smliePay(ftoken, "2", listener, null);
                    } catch (Exception e) {
                        Log.e("fpay", "Exception"+e.toString());
                        showFailToast(R.string.no_pay_success_try_again, listener);
                    }
                } else if (CODE_EXIT.equalsIgnoreCase(code)) {
                    showFailToast(R.string.is_exit_smlie_pay, listener);
                } else if (CODE_TIMEOUT.equalsIgnoreCase(code)) {
                    showFailToast(R.string.operation_timeout, listener);
                } else if (CODE_OTHER_PAY.equalsIgnoreCase(code)) {
                    showFailToast(R.string.no_pay_success_try_again, listener);
                } else {
                    showFailToast(R.string.no_pay_success_try_again, listener);
                }
            }
        });
    }

    /**
     * Callback for the Zoloz path; onSuccessPay receives the out_trade_no generated in smliePay.
     */
    public interface smilePayListener {
        void onSuccessPay(String pay);

        void onFailPay();
    }

    /**
     * Posts a micropay order. The order number is the current millis followed by five random
     * digits: millis 123456 and random part 00042 give 12345600042, used as both out_trade_no and
     * the body text. payType "1" selects scene face_code and any other value selects
     * security_code; both callers here pass "2". Results go to the first listener only.
     */
    public void smliePay(final String authCode, final String payType, final smilePayListener listener, final smileWxPayListener listener2) {
        Map map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("pay_type", payType);
        map.put("auth_code", authCode);
        final String saleOrderNo = System.currentTimeMillis() + getSaleOrderNumber();
        map.put("body", "订单号" + saleOrderNo);
        map.put("out_trade_no", saleOrderNo);
        // Taken from the shared field; if sendSmilePay never ran, the value is whatever
        // mTotalMoney last held, possibly null.
        map.put("total_amount", mTotalMoney);
        if (payType.equals("1")) {
            map.put("scene", "face_code");
        } else {
            map.put("scene", "security_code");
        }
        Api.getPayService().micropay(map)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        listener.onFailPay();
                    }

                    @Override
                    public void onNext(MicropayModel bean) {
                        // The data is read before the code is checked; a non-200 response without
                        // data is shown as the generic retry failure.
                        MicropayModel.DataBean mDataBeans = bean.getData();
                        if (bean.getCode() == 200) {
                            // An empty result_code is treated as the generic failure. Only the
                            // exact value PAY_SUCCESS counts as paid; any other result shows the
                            // server's result_msg.
                            if (!TextUtils.isEmpty(mDataBeans.getResult_code())) {
                                if (mDataBeans.getResult_code().equals("PAY_SUCCESS")) {
                                    listener.onSuccessPay(saleOrderNo);
                                } else {
                                    ToastUtils.showToastShort(mDataBeans.getResult_msg());
                                    listener.onFailPay();
                                }
                            } else {
                                showFailToast(R.string.no_pay_success_try_again, listener);
                            }
                        } else if (mDataBeans == null) {
                            showFailToast(R.string.no_pay_success_try_again, listener);
                        } else {
                            // A non-200 reply that carries data shows the server's result_msg
                            // instead of the generic text.
                            ToastUtils.showToastShort(mDataBeans.getResult_msg());
                            listener.onFailPay();
                        }
                    }
                });
    }

    /**
     * Builds the parameters for zolozGetMetaInfo. With Ali settings present, the ids come from
     * them and an empty device number falls back to TEST. Without them the ids are empty strings
     * and the device number is passed as stored, even if empty. Both store codes are always TEST.
     */
    public Map mockInfo() {
        Map param = new HashMap();
        if (App.getInstance().getGetSettingModel() != null && App.getInstance().getGetSettingModel().getData().getAli_web_pay() != null) {
            aliFacePayBean = App.getInstance().getGetSettingModel().getData().getAli_web_pay();
            param.put("partnerId", aliFacePayBean.getPid());
            param.put("merchantId", aliFacePayBean.getAli_mid());
            param.put("appId", aliFacePayBean.getApp_id());
            param.put("deviceNum", TextUtils.isEmpty(App.getInstance().getZfbSmlieDeviceNum()) ? "TEST" : App.getInstance().getZfbSmlieDeviceNum());
        } else {
            param.put("partnerId", "");
            param.put("merchantId", "");
            param.put("appId", "");
            param.put("deviceNum", App.getInstance().getZfbSmlieDeviceNum());
        }

        param.put("storeCode", "TEST");

        param.put("alipayStoreCode", "TEST");
        return param;
    }

    /**
     * Same shape as smilePayListener; keeping it a separate type is what lets the two
     * showFailToast overloads coexist.
     */
    public interface smileWxPayListener {
        void onSuccessPay(String pay);

        void onFailPay();
    }

    /**
     * Starts the WxPayFace chain with an empty init map; a successful init response leads on to
     * getRawData. Exceptions thrown out of initWxpayface become the generic failure.
     */
    public void initWxPay(final smileWxPayListener listener) {
        HashMap hm = new HashMap();
        try {
            WxPayFace.getInstance().initWxpayface(App.getContext(), hm, new IWxPayfaceCallback() {
                @Override
                public void response(Map response) throws RemoteException {
                    LogUtils.file("fpay", "初始化完成");
                    // A non-success response only logs inside isSuccessInfo; the listener is not
                    // told, so the flow stops here without a callback.
                    if (!isSuccessInfo(response)) return;
                    getRawData(listener);
                    LogUtils.file("fpay", "初始化完成");
                }
            });
        } catch (Exception e) {
            showFailToast(R.string.no_pay_success_try_again, listener);
        }
    }

    /**
     * Asks the SDK for rawdata and forwards it with the same listener to the server auth-info
     * request.
     */
    public void getRawData(final smileWxPayListener listener) {
        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {
            @Override
            public void response(Map response) throws RemoteException {
                if (!isSuccessInfo(response)) return;
                LogUtils.file("fpay", "response | getWxpayfaceRawdata");
                //从response获取rawdata
                String rawdata = response.get("rawdata").toString();
                getWxpayfaceAuthinfo(rawdata, listener);
            }
        });
    }

    /**
     * Posts token, WeChat device number and rawdata to the server. A 200 reply with return_code
     * SUCCESS passes authinfo on to test; any other reply toasts the server's return_msg and fails
     * the listener. The success path never calls the listener.
     */
    public void getWxpayfaceAuthinfo(final String rawdata, final smileWxPayListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("device_id", App.getInstance().getWxSmlieDeviceNum());
        map.put("rawdata", rawdata);
        Api.getPayService().getWxpayfaceAuthinfo(map)
                .compose(XApi.<GetWxFacePayAutoInfoModel>getApiTransformer())
                .compose(XApi.<GetWxFacePayAutoInfoModel>getScheduler())
                .subscribe(new ApiSubscriber<GetWxFacePayAutoInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        listener.onFailPay();
                    }

                    @Override
                    public void onNext(GetWxFacePayAutoInfoModel bean) {
                        // Read before the code check, so the non-200 branch assumes data is
                        // present to supply return_msg.
                        GetWxFacePayAutoInfoModel.DataBean mDataBeans = bean.getData();
                        if (bean.getCode() == 200) {
                            if (mDataBeans.getReturn_code().equals(RETURN_SUCCESS)) {
                                String authinfo = mDataBeans.getAuthinfo();
                                LogUtils.file("fpay", "authinfo received");
                                test(authinfo);
                            } else {
                                ToastUtils.showToastShort(mDataBeans.getReturn_msg());
                                listener.onFailPay();
                            }
                        } else {
                            ToastUtils.showToastShort(mDataBeans.getReturn_msg());
                            listener.onFailPay();
                        }
                    }
                });
    }

    /**
     * Builds the getWxpayfaceCode request from the PARAMS keys with authinfo from the server, then
     * only logs when the SDK reports success.
     */
    private void test(String authinfo) {
        HashMap hm = new HashMap();
        hm.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
        hm.put(PARAMS_APPID, "YOUR_WX_APPID");
        hm.put(PARAMS_MCH_ID, "YOUR_MCH_ID");
        hm.put(PARAMS_STORE_ID, "YOUR_SUB_MCH_ID");
        hm.put(PARAMS_SUB_MCH_ID, "YOUR_SUB_MCH_ID");// 子商户号
        // Integer division drops the last five digits, so millis 1234567890 gives 12345, and calls
        // within the same 100 seconds share one number.
        hm.put(PARAMS_OUT_TRADE_NO, "" + (System.currentTimeMillis() / 100000));
        hm.put(PARAMS_TOTAL_FEE, "10");// 单位分
        hm.put(PARAMS_AUTHINFO, authinfo);

        WxPayFace.getInstance().getWxpayfaceCode(hm, new IWxPayfaceCallback() {
            @Override
            public void response(Map response) throws RemoteException {
                if (!isSuccessInfo(response)) return;
                LogUtils.file("fpay", "启动刷脸");
            }
        });
    }

    /**
     * 判断方法调用后，返回值执行是否正常
     */
    private boolean isSuccessInfo(Map response) {
        if (response == null) {
            LogUtils.file("fpay", "调用返回为空");
            // The exception is built only to print a trace; it is never thrown, so the caller
            // still receives false and carries on.
            new RuntimeException("调用返回为空").printStackTrace();
            return false;
        }

        String return_code = (String) response.get(RETURN_CODE);
        String return_msg = (String) response.get(RETURN_MSG);

        LogUtils.file("fpay", "response | getWxpayfaceRawdata " + return_code + " | " + return_msg);

        if (return_code != null && return_code.equals(RETURN_SUCCESS)) {
            LogUtils.file("fpay", "调用返回成功");
            Log.e("fpay", "调用返回成功");
            return true;
        } else {
            LogUtils.file("fpay", "调用返回非成功信息" + return_msg);
            new RuntimeException("调用返回非成功信息: " + return_msg).printStackTrace();
        }
        return false;
    }

    /**
     * The listener is notified before the toast, so the caller's reset runs even if showing the
     * toast fails.
     */
    private void showFailToast(int resId, smilePayListener listener) {
        listener.onFailPay();
        ToastUtils.showToastShort(resId);
    }

    /**
     * Same behaviour for the WeChat listener type.
     */
    private void showFailToast(int resId, smileWxPayListener listener) {
        listener.onFailPay();
        ToastUtils.showToastShort(resId);
    }

    /**
     * nextInt(99999) yields 0 to 99998, left-padded to five digits: 42 becomes 00042, and a
     * four-digit 1234 becomes 01234.
     */
    private String getSaleOrderNumber() {
        Random r = new Random();
        String str = r.nextInt(99999) + "";
        int len = str.length();
        for (int i = 0; i < 5 - len; i++) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * Shared between sendSmilePay, which writes it, and smliePay, which sends it as total_amount.
     */
    public String mTotalMoney;

    /**
     * Keys for the getWxpayfaceCode request map built in test; the inline comments give each
     * field's meaning.
     */
    private static final String PARAMS_STORE_ID = "store_id"; // 收银机ID
    private static final String PARAMS_MCH_ID = "mch_id"; // 商户号
    private static final String PARAMS_MCH_NAME = "mch_name"; // 商户名字
    private static final String PARAMS_TELEPHONE = "telephone"; // 商户电话
    private static final String PARAMS_FACE_AUTHTYPE = "face_authtype"; // 认证类型
    private static final String PARAMS_BANNER_STATE = "banner_state"; // 轮播广告状态,SHOW-轮播，HIDE-不轮播
    private static final String PARAMS_OUT_TRADE_NO = "out_trade_no"; // 商户订单号
    private static final String PARAMS_SUB_APPID = "sub_appid"; // 子商户公众号ID
    private static final String PARAMS_SUB_MCH_ID = "sub_mch_id"; // 子商户号
    private static final String PARAMS_APPID = "appid"; // 公众号ID
    private static final String PARAMS_AUTHINFO = "authinfo"; // 刷脸凭证
    private static final String PARAMS_TOTAL_FEE = "total_fee"; // 支付金额

    /**
     * Keys for a payment-status report map; they share string values with the request keys above.
     */
    private static final String PARAMS_REPORT_MCH_ID = "mch_id"; // 商户号
    private static final String PARAMS_REPORT_SUT_MCH_ID = "sub_mch_id"; // 子商户号
    private static final String PARAMS_REPORT_OUT_TRADE_NO = "out_trade_no"; // 商户订单号
    private static final String PARAMS_REPORT_ITEM = "item"; // 支付状态变更，button-用户点按钮，showface-宿主页调起认证页，callback-刷脸异步回调
    private static final String PARAMS_REPORT_ITEMVALUE = "item_value"; // 根据变更项上报对应的值，同名字段所有取值意义参照key_item描述
}
