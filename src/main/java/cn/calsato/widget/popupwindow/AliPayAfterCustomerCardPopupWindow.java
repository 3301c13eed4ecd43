/*
 * Shows an Alipay payment popup at checkout and works out how much of the order goes to Alipay. It
 * takes an 18-character payment code from the soft keyboard, from a hardware scanner through
 * ScanGunKeyEventHelper, from the confirm button or from the static entry point, and sends it to
 * the micropay service. A PAY_SUCCESS result dismisses the popup and settles the cart through
 * SHOPPINGCARTSDBUtils; any other outcome re-enables the controls. The constructor copies its
 * arguments and views into static fields so the static entry point can reuse the latest popup's
 * state, and the static ifpaying flag blocks overlapping submissions on the paths that check it.
 * When the ALIPAY_1 payment setting is absent, the constructor settles at once and shows nothing.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements the scan listener so the key helper created in the constructor can hand completed
 * codes back to onScanSuccess.
 */
public class AliPayAfterCustomerCardPopupWindow extends BasePopupWindow implements ScanGunKeyEventHelper.OnScanSuccessListener {
    /**
     * The views and constructor arguments are static so alipayrechargetimecard_fromoutside, which
     * has no instance, can read them. Each construction on the ALIPAY_1 path overwrites them, so
     * they describe the most recently built popup.
     */
    private static EditText et_paycode;
    private static TextView tv_payamount;
    private static Button b_confirm;
    private static Button b_change;
    private static MainActivity mainActivity_c;
    private static String payment_c;
    private static String oddchange_c;
    private static String cash_c;
    private static String remark_c;
    private static String total_amount_c;
    private static EditText[] editTexts_c;
    private static PaymentAdapter paymentAdapter_c;
    private static Switch s_printreceipte_c;
    private static String discount_c;
    /**
     * Created near the end of the constructor's ALIPAY_1 branch; it stays null on the
     * direct-settle branch, where the popup is never shown.
     */
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;
    private static ImageView iv_close;
    private static LinearLayout layout_qrcode;
    /**
     * Static, but the constructor resets it so each new popup starts in scan mode, matching its
     * initial screen.
     */
    static boolean isSmliePay = false;

    /**
     * Callback for smile-pay mode. The confirm button hands it the displayed amount, the confirm
     * and close controls, this popup and the current field text, and does nothing more itself, so
     * the implementer must charge and then re-enable or dismiss.
     */
    public interface smilePayListener {
        void onSmliePay(String total_amount, Button b_confirm, ImageView iv_close, AliPayAfterCustomerCardPopupWindow popupWindow, String auth_code);
    }

    /**
     * Set in the constructor and cleared on dismiss. alipayrechargetimecard_fromoutside dismisses
     * through it when a popup is still showing.
     */
    public static AliPayAfterCustomerCardPopupWindow dialog_alipay;

    @Override
    public View onCreateContentView() {
        // Inflates the layout that every findViewById in the constructor depends on.
        return createPopupById(R.layout.dialog_alipay);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // A device id of -1 marks a virtual key source, so hardware keys and any ENTER are
        // candidates for the scanner. They are diverted only while the pay code field lacks focus;
        // otherwise they reach the field and its editor action. Only ACTION_DOWN is fed to the
        // helper and consumed, and key-up events fall through to the default handling.
        if (event.getDeviceId() != -1 || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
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
        // Codes from the scanner helper go through the same checks and request as
        // alipayrechargetimecard.
        alipayrechargetimecard(barcode);
    }

    /**
     * Order matters here: the statics and views are filled before showPopupWindow, and focus is
     * requested after showing. Single payments charge total_amount as given, while combined
     * payments read amounts from editTexts, which must line up index by index with
     * paymentAdapter's checked records.
     */
    public AliPayAfterCustomerCardPopupWindow(MainActivity mainActivity, String payment, String oddchange, String cash, String remark, String total_amount, EditText[] editTexts, PaymentAdapter paymentAdapter, Switch s_printreceipte, String discount, smilePayListener listener) {

        super(mainActivity);
        // Only a payment setting that contains ALIPAY_1 shows the popup; otherwise the else branch
        // settles straight away with a fresh order number and sends no Alipay request.
        if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
            dialog_alipay = this;
            // Both flags are reset so a popup built after an earlier one that stopped mid-payment
            // starts idle and in scan mode.
            ifpaying = false;
            isSmliePay = false;
            mainActivity_c = mainActivity;
            payment_c = payment;
            oddchange_c = oddchange;
            cash_c = cash;
            remark_c = remark;
            total_amount_c = total_amount;
            editTexts_c = editTexts;
            paymentAdapter_c = paymentAdapter;
            s_printreceipte_c = s_printreceipte;
            discount_c = discount;
            // Clearing dialog_alipay on dismiss lets alipayrechargetimecard_fromoutside tell
            // whether a popup is still up before dismissing it.
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialog_alipay = null;
                    KeyboardUtils.hideSoftInput(mainActivity);
                }
            });
            this.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            b_confirm = this.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);

            b_change = this.findViewById(R.id.b_change);
            // The mode-switch button is hidden when getAli_is_imac() returns 0, which keeps the
            // popup in scan mode for its whole life.
            if (App.getInstance().getAli_is_imac() == 0) {
                b_change.setVisibility(View.GONE);
            } else {
                b_change.setVisibility(View.VISIBLE);
            }


            layout_qrcode = findViewById(R.id.layout_qrcode);
            layout_qrcode.setVisibility(View.VISIBLE);

            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(R.string.alipaypay_saoma);

            iv_close = this.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dismiss();
                }
            });
            tv_payamount = this.findViewById(R.id.tv_payamount);
            // Stays "0" when no Alipay entry applies, so the popup then shows and charges a zero
            // amount. In single-payment mode the selected entry's name must contain ALIPAY for the
            // whole total_amount to be charged.
            String AliPayAmount = "0";
            if (!paymentAdapter.isIfcombinepay()) {
                if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")) {
                    AliPayAmount = total_amount;
                }
            } else {
                // Combined payment: editTexts[i] holds the amount for the i-th checked record, and
                // Double.valueOf throws NumberFormatException on an empty or non-numeric box.
                // doubleToLongBits is above zero for a positive amount and zero or negative for 0,
                // -0 and negative amounts, so those are skipped. If several positive checked
                // entries contain ALIPAY, the last one wins; e.g. cash and ALIPAY entries holding
                // 30 and 20 give the value from the 20 box.
                for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                    if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > 0) {
                        if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")) {
                            AliPayAmount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                        }
                    }
                }
            }
            // The value shown here is read back from this text view as total_amount in every
            // micropay request, so the displayed figure is the one charged.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(AliPayAmount)));

            et_paycode = this.findViewById(R.id.et_paycode);
            // Keyboard path: IME next, send or done, or an ENTER key-down, submits the code; any
            // other action returns false so the field handles it normally.
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT
                            || actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                        // ifpaying is tested and set before the length check so a repeated ENTER
                        // while a request is pending is swallowed. The length failure below must
                        // clear it again, or later submissions would be ignored.
                        if (!ifpaying) {
                            ifpaying = true;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                    // Auth codes must be exactly 18 characters; only the count is checked, not
                    // which characters they are.
                    if (et_paycode.length() != 18) {
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying = false;
                        return true;
                    }
                    // The controls stay disabled for the whole request and are re-enabled in every
                    // non-success outcome; on PAY_SUCCESS they stay disabled because the popup is
                    // dismissed.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    parameters.put("pay_type", "2");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    // order number: timestamp plus a random suffix padded to five digits
                    String random_five_place = "" + new Random().nextInt(99999);
                    // nextInt(99999) yields 0 to 99998, so the suffix has one to five digits
                    // before padding; e.g. 42 becomes 00042 and follows the millisecond timestamp.
                    int len = random_five_place.length();
                    for (int j = 0; j < (5 - len); j++) {
                        random_five_place = "0" + random_five_place;
                    }
                    // The same sale_order_no goes to the service as out_trade_no and to settle,
                    // which ties the local sale record to the Alipay trade.
                    String sale_order_no = System.currentTimeMillis() + random_five_place;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
                    //接收并处理扫码返回数据
                    Api.getPayService().micropay(parameters).compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                // Network or API failure: the controls are re-enabled and ifpaying
                                // is cleared so the cashier can retry, and any retry builds a new
                                // order number.
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying = false;
                                }

                                @Override
                                public void onNext(MicropayModel model_micropay) {
                                    // Only code 200 with result_code PAY_SUCCESS counts as paid. A
                                    // 200 with any other result still toasts the service's message
                                    // and then unlocks the popup.
                                    if (model_micropay.getCode() == 200) {
                                        ToastUtils.showToastShort(model_micropay.getData().getResult_msg());
                                        if (model_micropay.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            // Dismiss runs first, which clears dialog_alipay and
                                            // hides the keyboard, and then settle records the
                                            // sale, with the literal "0" as its fourth argument.
                                            dismiss();
                                            //打印小票，显示交易成功
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts, paymentAdapter, sale_order_no, s_printreceipte.isChecked(), discount);
                                        } else {
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    } else {
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }
                            });
                    return true;
                }
            });
            // dialog_alipay is this popup at this point, since it was set at the top of the
            // branch.
            ImageButton b_scanbarcode = dialog_alipay.findViewById(R.id.b_scanbarcode);
            b_change.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Toggling swaps the title, the button label and the scan-button visibility.
                    // INVISIBLE keeps the scan button's space so the layout does not shift. The
                    // mode lives in the static isSmliePay flag, which the confirm button reads.
                    if (isSmliePay) {
                        isSmliePay = false;
                        b_scanbarcode.setVisibility(View.VISIBLE);
                        tv_title.setText(R.string.alipaypay_saoma);
                        b_change.setText(mainActivity.getString(R.string.change_smile_pay));
                    } else {
                        isSmliePay = true;
                        b_scanbarcode.setVisibility(View.INVISIBLE);
                        tv_title.setText(R.string.alipaypay_smlie);
                        b_change.setText(mainActivity.getString(R.string.change_qrcode_pay));
                    }
                }
            });
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // In smile mode the field text is passed on even if empty, and no 18-character
                    // check applies.
                    if (isSmliePay) {
                        listener.onSmliePay(tv_payamount.getText().toString(), b_confirm, iv_close, dialog_alipay, et_paycode.getText().toString());
                    } else {

                        // Scan mode: this path neither reads nor sets ifpaying before sending and
                        // relies on disabling the confirm button, close icon and field while the
                        // request runs; its failure branches still clear the flag.
                        if (et_paycode.length() != 18) {
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            return;
                        }

                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        parameters.put("pay_type", "2");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        // order number: timestamp plus a random suffix padded to five digits
                        String random_five_place = "" + new Random().nextInt(99999);
                        int len = random_five_place.length();
                        for (int j = 0; j < (5 - len); j++) {
                            random_five_place = "0" + random_five_place;
                        }
                        String sale_order_no = System.currentTimeMillis() + random_five_place;
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
                        // Bound to the activity's DESTROY event so the subscription ends if the
                        // activity is destroyed while the request is pending.
                        Api.getPayService().micropay(parameters).compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel model_micropay) {
                                        if (model_micropay.getCode() == 200) {
                                            ToastUtils.showToastShort(model_micropay.getData().getResult_msg());
                                            if (model_micropay.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // As on the keyboard path, settle uses the
                                                // constructor's own arguments captured by the
                                                // listener, not the static copies.
                                                dismiss();
                                                //打印小票，显示交易成功
                                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts, paymentAdapter, sale_order_no, s_printreceipte.isChecked(), discount);
                                            } else {
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying = false;
                                            }
                                        } else {
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    }
                                });
                    }
                }
            });
            // The helper is created after all listeners and before showPopupWindow, so
            // onDispatchKeyEvent has it ready by the time the popup can receive keys.
            mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
            //启动扫码
            b_scanbarcode.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The camera scan is started through MainActivity's singleton rather than
                    // through this popup.
                    MainActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // On an integrated machine the soft keyboard is kept hidden and disabled for the pay
            // code field, leaving hardware keys as the input. On other machines the scan button is
            // made visible.
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                KeyboardUtils.disableShowInput(et_paycode);
            }
            if (!App.getInstance().isIfIntegratedmachine()) {
                findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            }
            // Focus is requested after showing. With the field focused, onDispatchKeyEvent passes
            // keys to the field instead of the scanner helper, so scanned digits land there and
            // the trailing ENTER fires the editor action.
            showPopupWindow();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();
        } else {
            // Alipay popup not enabled: settle the order directly
            String random_five_place = "" + new Random().nextInt(99999);
            int len = random_five_place.length();
            for (int j = 0; j < (5 - len); j++) {
                random_five_place = "0" + random_five_place;
            }
            String sale_order_no = System.currentTimeMillis() + random_five_place;
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts, paymentAdapter, sale_order_no, s_printreceipte.isChecked(), discount);
        }
    }

    /**
     * Scanner entry point for a popup that already exists. The length check comes before ifpaying
     * is touched, so a bad code never sets the flag, and a code that arrives while a payment is
     * pending is dropped without a message.
     */
    public void alipayrechargetimecard(String barcode) {
        if (barcode == null || barcode.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        if (ifpaying) {
            return;
        }
        ifpaying = true;
        // The code is written into the field so the request reads auth_code from the same place as
        // the other paths.
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        // order number: timestamp plus a random suffix padded to five digits
        String random_five_place = "" + new Random().nextInt(99999);
        int len = random_five_place.length();
        for (int j = 0; j < (5 - len); j++) {
            random_five_place = "0" + random_five_place;
        }
        String sale_order_no = System.currentTimeMillis() + random_five_place;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
        // Uses the static copies from construction because this method runs outside the
        // constructor's scope, and mainActivity_c supplies the lifecycle binding.
        Api.getPayService().micropay(parameters).compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(mainActivity_c.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying = false;
                    }

                    @Override
                    public void onNext(MicropayModel model_micropay) {
                        if (model_micropay.getCode() == 200) {
                            ToastUtils.showToastShort(model_micropay.getData().getResult_msg());
                            if (model_micropay.getData().getResult_code().equals("PAY_SUCCESS")) {
                                dismiss();
                                //打印小票，显示交易成功
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, payment_c, oddchange_c, "0", remark_c, total_amount_c, editTexts_c, paymentAdapter_c, sale_order_no, s_printreceipte_c.isChecked(), discount_c);
                            } else {
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        } else {
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }

    //刷二维码的时候
    public static void alipayrechargetimecard_fromoutside(String barcode) {
        // Static entry for a code obtained elsewhere, using whatever views and arguments the last
        // ALIPAY_1 construction stored, so one must have been built first. barcode must be
        // non-null because length() is called on it directly. This path does not read or set
        // ifpaying before sending.
        if (barcode.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        // order number: timestamp plus a random suffix padded to five digits
        String random_five_place = "" + new Random().nextInt(99999);
        int len = random_five_place.length();
        for (int j = 0; j < (5 - len); j++) {
            random_five_place = "0" + random_five_place;
        }
        String sale_order_no = System.currentTimeMillis() + random_five_place;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
        // The request binds to MainActivity.getInstance() rather than to mainActivity_c.
        Api.getPayService().micropay(parameters).compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(MainActivity.getInstance().<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying = false;
                    }

                    @Override
                    public void onNext(MicropayModel model_micropay) {
                        if (model_micropay.getCode() == 200) {
                            ToastUtils.showToastShort(model_micropay.getData().getResult_msg());
                            if (model_micropay.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // dialog_alipay is null once the popup has been dismissed, so
                                // dismiss is skipped for a closed popup while settle still runs.
                                if (dialog_alipay != null) {
                                    dialog_alipay.dismiss();
                                }
                                //打印小票，显示交易成功
                                SHOPPINGCARTSDBUtils.getInstance().settle(MainActivity.getInstance(), payment_c, oddchange_c, "0", remark_c, total_amount_c, editTexts_c, paymentAdapter_c, sale_order_no, s_printreceipte_c.isChecked(), discount_c);
                            } else {
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        } else {
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }

    /**
     * Shared by every popup instance and by the static entry point. It is true while a keyboard or
     * scanner submission awaits a reply, and it is reset by the constructor and by every failed or
     * rejected outcome.
     */
    private static boolean ifpaying;

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null gives the popup no dismiss animation, so it closes at once, including
        // just before settle runs.
        return null;
    }

}
