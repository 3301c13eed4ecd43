/*
 * Runs the WeChat payment step as a popup on the shared Alipay layout. The constructor either
 * settles at once, when WEIXIN_1 is not enabled in the settings, or stores its arguments and views
 * in static fields, works out the WeChat amount, and shows the popup. Pay codes arrive by IME
 * action, the confirm button, a scan gun through onDispatchKeyEvent, or a camera scan through the
 * static entry point. All of them end in micropay, which disables the controls, sends the request,
 * and on PAY_SUCCESS dismisses the popup and settles the cart under the same order number.
 */
package cn.calsato.widget.popupwindow;

import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.helper.ScanGunKeyEventHelper;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

/**
 * Payment popup for the WeChat step of checkout, after the member card part: it collects an
 * 18-character pay code from the keyboard, a scan gun or the camera, calls micropay with pay type
 * "1", and settles the cart on PAY_SUCCESS. As in the Alipay popup, the state is static, so the
 * static entry point acts on the latest popup.
 */
public class WechatPayAfterCustomerCardPopupWindow extends BasePopupWindow implements ScanGunKeyEventHelper.OnScanSuccessListener {
    /**
     * These views are static, so every new popup overwrites them, and the static methods always
     * act on the latest popup.
     */
    private static EditText et_paycode;
    private static TextView tv_payamount;
    private static Button b_confirm;
    private static ImageView iv_close;
    /**
     * The checkout arguments are kept so that the asynchronous micropay success can settle the
     * cart without a reference to the popup.
     */
    private static MainActivity mainActivity_c;
    private static String payment_c;
    private static String oddchange_c;
    private static String remark_c;
    private static String total_amount_c;
    private static EditText[] editTexts_c;
    private static PaymentAdapter paymentAdapter_c;
    private static Switch s_printreceipte_c;
    private static String discount_c;
    /**
     * The scan helper is created only in the WEIXIN_1 branch of the constructor.
     */
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;

    /**
     * Set in the constructor and cleared on dismiss; wechatpayrechargetimecard_fromoutside
     * dismisses through it.
     */
    public static WechatPayAfterCustomerCardPopupWindow dialog_wechat;

    /**
     * Blocks a second Enter while a request is in flight; shared by all instances.
     */
    private static boolean ifpaying;

    @Override
    public View onCreateContentView() {
        // The Alipay dialog layout is reused, and the constructor adjusts which of its parts are
        // visible.
        return createPopupById(R.layout.dialog_alipay);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Hardware keys (a scan gun typing) and Enter go to the scan helper unless the pay code
        // field has focus.
        if (event.getDeviceId() != -1 || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, so this condition catches hardware key
            // presses and any Enter. When the pay code field has focus, they fall through to the
            // normal dispatch so that typing reaches the field.
            if (event.getAction() == KeyEvent.ACTION_DOWN && !et_paycode.isFocused()) {
                mScanGunKeyEventHelper.analysisKeyEvent(event);
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public void onScanSuccess(String barcode) {
        Log.e("onScanSuccess", "onScanSuccess:" + barcode);
        // Scan gun codes go through the instance method, which applies the length and ifpaying
        // checks.
        wechatpayrechargetimecard(barcode);
    }

    /**
     * Without WEIXIN_1 in the settings no popup is shown and the order is settled at once.
     */
    public WechatPayAfterCustomerCardPopupWindow(final MainActivity mainActivity, String payment, String oddchange, String cash, String remark, String total_amount, EditText[] editTexts, PaymentAdapter paymentAdapter, Switch s_printreceipte, String discount) {
        super(mainActivity);
        // The settings payment string must contain WEIXIN_1; otherwise none of the static fields
        // are set and the else branch settles straight away.
        if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
            dialog_wechat = this;
            // ifpaying is static and can be left true by an earlier popup whose payment succeeded,
            // so it is cleared for this one.
            ifpaying = false;
            mainActivity_c = mainActivity;
            payment_c = payment;
            oddchange_c = oddchange;
            remark_c = remark;
            total_amount_c = total_amount;
            editTexts_c = editTexts;
            paymentAdapter_c = paymentAdapter;
            s_printreceipte_c = s_printreceipte;
            discount_c = discount;
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing dialog_wechat on dismiss lets a late micropay success skip the
                    // dismiss, because its null check finds nothing.
                    dialog_wechat = null;
                    KeyboardUtils.hideSoftInput(mainActivity);
                }
            });
            this.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            b_confirm = this.findViewById(R.id.b_confirm);
            // The confirm button is made visible explicitly, since it belongs to the shared
            // layout.
            b_confirm.setVisibility(View.VISIBLE);
            // There is no face pay for WeChat here, so the scan/face toggle stays hidden.
            this.findViewById(R.id.b_change).setVisibility(View.GONE);
            this.findViewById(R.id.layout_qrcode).setVisibility(View.VISIBLE);
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(R.string.wxpay_saoma);

            iv_close = this.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dismiss();
                }
            });
            tv_payamount = this.findViewById(R.id.tv_payamount);
            // Single payment: the whole total when WeChat is the selected method. Combined
            // payment: the positive amount of the row whose checked method contains WEIXIN.
            String WechatPayAmount = "0";
            // WechatPayAmount stays "0" if no payment method contains WEIXIN, and the popup then
            // shows a zero amount.
            if (!paymentAdapter.isIfcombinepay()) {
                if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
                    WechatPayAmount = total_amount;
                }
            } else {
                // editTexts is indexed by the position in the checked records, so it needs at
                // least that many entries, each holding text that Double.valueOf can parse.
                for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                    // For a double, the raw bits are greater than zero exactly when the sign bit
                    // is clear and the value is not +0.0. For example, 12.5 gives
                    // 0x4029000000000000 and passes, while 0 gives 0 and -3 gives a negative long,
                    // so neither passes.
                    if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > 0) {
                        if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")) {
                            // If several positive rows contain WEIXIN, the last one wins.
                            WechatPayAmount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                        }
                    }
                }
            }
            // micropay later reads the amount back from this view, so the shown text is also the
            // amount that gets charged.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(WechatPayAmount)));

            et_paycode = this.findViewById(R.id.et_paycode);
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT
                            || actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                        // ifpaying is set before the length check, so a second IME action during a
                        // request returns at once. The length check below resets it when the code
                        // is wrong.
                        if (!ifpaying) {
                            ifpaying = true;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                    // length() counts characters, not digits, so any 18 characters pass this
                    // check.
                    if (et_paycode.length() != 18) {
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying = false;
                        return true;
                    }
                    // After this call ifpaying stays true until enable() runs on a failure or a
                    // decline.
                    micropay(mainActivity);
                    return true;
                }
            });
            // The button does not check ifpaying. It relies on micropay disabling it and on
            // NoDoubleClickListener.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (et_paycode.length() != 18) {
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    micropay(mainActivity);
                }
            });
            mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
            // The camera scan result comes back through wechatpayrechargetimecard_fromoutside.
            this.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The camera flow lives in MainActivity, and its result arrives in
                    // wechatpayrechargetimecard_fromoutside.
                    MainActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // On an integrated machine the soft keyboard is kept hidden and the field does not
            // show input, so codes come from the scan gun.
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                KeyboardUtils.disableShowInput(et_paycode);
            }
            // The camera scan button is shown only when the machine is not integrated.
            if (!App.getInstance().isIfIntegratedmachine()) {
                findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            }
            // The popup is shown before focus is requested, so the field can take focus and
            // receive typing, which onDispatchKeyEvent lets through to it.
            showPopupWindow();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();
        } else {
            // Without WEIXIN_1 the sale is settled with a fresh order number and no popup is ever
            // shown.
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts, paymentAdapter, newSaleorderno(), s_printreceipte.isChecked(), discount);
        }
    }

    /**
     * Order number: the current millis and a five digit random number.
     */
    private static String newSaleorderno() {
        // nextInt(99999) yields 0 to 99998, and the loop pads the result to five digits on the
        // left. For example, 42 becomes "00042", and with millis 123 the order number is
        // "12300042".
        String random_five_place = "" + new Random().nextInt(99999);
        int len = random_five_place.length();
        for (int j = 0; j < (5 - len); j++) {
            random_five_place = "0" + random_five_place;
        }
        return System.currentTimeMillis() + random_five_place;
    }

    /**
     * Sends the pay code in the field with the amount shown, under a new order number that the
     * settled sale then takes; the controls stay disabled until the request fails or is declined.
     */
    private static void micropay(MainActivity mainActivity) {
        // The controls are disabled before the request is sent, so the code cannot be changed or
        // submitted again while it is in flight.
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        parameters.put("pay_type", "1");
        parameters.put("auth_code", et_paycode.getText().toString());
        // The order number is created once and used for out_trade_no, for body, and for the settle
        // call on success, so all three agree.
        final String sale_order_no = newSaleorderno();
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        // The amount is read back from tv_payamount and rounded again before it is sent.
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
        // The subscription is bound to the activity's DESTROY event. If the activity is destroyed
        // first, neither callback runs and the controls stay disabled.
        Api.getPayService().micropay(parameters).compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        enable();
                    }

                    @Override
                    public void onNext(MicropayModel model_micropay) {
                        // The message is shown for any code of 200. Only a result_code of
                        // PAY_SUCCESS settles the sale; every other outcome re-enables the
                        // controls for another try.
                        if (model_micropay.getCode() == 200) {
                            ToastUtils.showToastShort(model_micropay.getData().getResult_msg());
                            if (model_micropay.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // The null check covers a popup that has already been dismissed,
                                // because the dismiss listener clears dialog_wechat.
                                if (dialog_wechat != null) {
                                    dialog_wechat.dismiss();
                                }
                                //打印小票，显示交易成功
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, payment_c, oddchange_c, "0", remark_c, total_amount_c, editTexts_c, paymentAdapter_c, sale_order_no, s_printreceipte_c.isChecked(), discount_c);
                            } else {
                                enable();
                            }
                        } else {
                            enable();
                        }
                    }
                });
    }

    /**
     * enable() undoes the disabling done in micropay and clears ifpaying, which allows a new pay
     * code.
     */
    private static void enable() {
        b_confirm.setEnabled(true);
        iv_close.setEnabled(true);
        et_paycode.setEnabled(true);
        ifpaying = false;
    }

    /**
     * Handles scan gun input: the code is written into the field and sent at once.
     */
    public void wechatpayrechargetimecard(String barcode) {
        // A null or wrongly sized code only shows a toast and leaves ifpaying unchanged.
        if (barcode == null || barcode.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        if (ifpaying) {
            return;
        }
        // ifpaying is set before the field is filled, so a repeated scan during the request is
        // ignored by the check above.
        ifpaying = true;
        et_paycode.setText(barcode);
        micropay(mainActivity_c);
    }

    //刷二维码的时候
    public static void wechatpayrechargetimecard_fromoutside(String barcode) {
        // Camera scans reach the popup shown last through the static fields.
        if (barcode.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // Unlike the scan gun path, this one neither checks nor sets ifpaying. It passes
        // MainActivity.getInstance() to micropay rather than the stored mainActivity_c.
        et_paycode.setText(barcode);
        micropay(MainActivity.getInstance());
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // With a null dismiss animation the popup closes at once.
        return null;
    }
}
