/*
 * Shows the payment-code dialogs used to take Alipay or WeChat payments for a sale or for a
 * customer recharge. The cashier enters or scans an 18-character code, which is sent to the pay
 * service's micropay call. On a PAY_SUCCESS result control passes to SHOPPINGCARTSDBUtils.settle
 * for a sale, or to the host activity's recharge method for a recharge. Each show method first
 * checks the merchant payment settings and, when the code-scan option is absent, settles or
 * recharges at once without any dialog. Otherwise it stores its arguments and the dialog's widgets
 * in static fields, wires the keyboard, button and scan handlers, and shows the dialog. The do
 * methods reuse those static widgets and captured arguments for a code supplied from outside the
 * dialog, so the matching show method must have run first.
 */
package cn.calsato.widget.dialog;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Has only static members and is never instantiated in this class. Callers use the static show and
 * do methods directly, and the widget fields always point at whichever dialog was shown most
 * recently.
 */
public class PayDialog {
    /**
     * The open sale Alipay dialog. It is null before the first show, and the dismiss listener sets
     * it back to null, so a null value means that dialog is not showing.
     */
    public static DialogPlus dialog_alipay;
    /**
     * The open sale WeChat dialog, with the same null-on-dismiss rule as dialog_alipay.
     */
    public static DialogPlus dialog_wechat;
    /**
     * Made visible only by showAlipayDialog. The other dialogs built from the same layout leave it
     * as the layout defines it.
     */
    private static LinearLayout layout_qrcode;
    /**
     * Code entry field of the latest dialog. Every show method reassigns it, and the do methods
     * write an outside code into it and then read the code back from it for the request.
     */
    private static EditText et_paycode;
    /**
     * Amount display of the latest dialog. Its text, not the caller's total, is what every request
     * sends as total_amount, so whatever is shown here is what gets charged.
     */
    private static TextView tv_payamount;
    /**
     * Confirm button of the latest dialog. It is disabled while a micropay request is pending and
     * enabled again on a failure or any result other than PAY_SUCCESS.
     */
    private static Button b_confirm;
    private static Button b_change;
    /**
     * Close icon of the latest dialog. It is disabled together with the confirm button during a
     * request, so the cashier cannot close the dialog while a payment reply is still outstanding.
     */
    private static ImageView iv_close;
    /**
     * This field and the following _c fields hold the arguments of the last showAlipayDialog or
     * showWeixinPayDialog call. doalipay and dowechatpay take only a code and use these to settle
     * the same sale.
     */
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
     * Re-entry guard for the editor-action path. It is set before the code is validated, cleared
     * when validation fails and on every failed or unsuccessful reply, and reset by each show
     * method. The confirm-button and do paths never set it and instead lock the controls.
     */
    private static boolean ifpaying=false;
    /**
     * Whether the Alipay dialog is in face-pay mode; it is reset to code-scan mode each time the
     * dialog is shown.
     */
    static boolean isSmlieAliPay=false;
    /**
     * Face-pay flag for the sale WeChat dialog. Only that dialog's mode handler writes it, and
     * showWeixinPayDialog does not reset it, so it keeps its last value from one dialog to the
     * next.
     */
    static boolean isSmliePay=false;

    /**
     * The open recharge WeChat dialog, shared by both showWeixinPayRechargeDialog overloads and
     * set to null when it is dismissed.
     */
    public static DialogPlus dialog_weixinrecharge;
    /**
     * Print switch and triggering view of the last recharge dialog. The recharge do methods pass
     * them back to recharge, because those methods receive only a code.
     */
    private static Switch sb_ifprint_c;
    private static View view_c;

    /**
     * The open recharge Alipay dialog, shared by both showAlipayRechargeDialog overloads. Its
     * dismiss listener sets it to null.
     */
    public static DialogPlus dialog_alipayrecharge;
    /**
     * Set only by the RechargeFragment overloads. doAlipayrecharge and dowechatpayrecharge read it
     * to reach the hosting CustomerActivity, both for lifecycle binding and for the recharge call.
     */
    private static RechargeFragment rechargeFragment_c;

    /**
     * Starts an Alipay code-scan payment for the current sale. The arguments are kept unchanged
     * and later passed to SHOPPINGCARTSDBUtils.settle, so they must describe the sale being paid.
     * When combined payment is on, editTexts must line up index by index with paymentAdapter's
     * checked records. In face-pay mode the confirm button calls smilePayListener instead of the
     * pay service.
     */
    public static void showAlipayDialog(
            MainActivity mainActivity
            ,String payment

            ,String oddchange
            ,String cash
            ,String remark
            ,String total_amount
            ,EditText[] editTexts
            ,PaymentAdapter paymentAdapter
            ,Switch s_printreceipte
            ,String discount_string
            ,smilePayListener smilePayListener){


    //若在商户网站配置中不开启扫码支付，应拒接调用
        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")==false){
            // Builds the order number. nextInt(99999) gives 0 to 99998, which is padded on the
            // left with zeros to five digits and appended to the millisecond clock. For example 42
            // becomes "00042", so a 13-digit clock value gives an 18-digit order number.
            String randomNumberStr=new Random().nextInt(99999)+"";
            int len = randomNumberStr.length();
            for(int i=0;i<5-len;i++){
                randomNumberStr="0"+randomNumberStr;
            }
            String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
            // Without ALIPAY_1 in the settings, no dialog is built and no micropay request is
            // made. The sale settles directly under the freshly generated order number, and the
            // print choice is read from the switch at this moment.
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment
                    , oddchange, cash, remark, total_amount, editTexts, paymentAdapter
                    ,sale_order_no,s_printreceipte.isChecked(),discount_string);
            return;
        }

        // Clears the guard, so a request left pending in an earlier dialog cannot block the
        // editor-action path of this one.
        ifpaying=false;
        isSmlieAliPay=false;
        // Captured for doalipay, which receives only a code and needs these values to settle the
        // same sale after a successful reply.
        mainActivity_c=mainActivity;
        payment_c=payment;
        oddchange_c=oddchange;
        cash_c=cash;
        remark_c=remark;
        total_amount_c=total_amount;
        editTexts_c=editTexts;
        paymentAdapter_c=paymentAdapter;
        s_printreceipte_c=s_printreceipte;
        discount_c=discount_string;

        // setCancelable(false) stops a touch outside the dialog from closing it. In this class it
        // closes only through the close icon, the Escape key or a successful payment.
        dialog_alipay = DialogPlus.newDialog(mainActivity)
                .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Clearing the static reference marks the sale Alipay dialog as closed.
                        // The soft keyboard is hidden because the code field had been given focus
                        // when the dialog opened.
                        dialog_alipay=null;
                        KeyboardUtils.hideSoftInput(mainActivity);

                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // From here on the static widget fields point into this dialog, replacing those of any
        // earlier dialog. doalipay acts on whatever these fields hold.
        b_confirm=(Button)dialog_alipay.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_change = (Button) dialog_alipay.findViewById(R.id.b_change);
        // The mode-switch button appears only when the app reports a non-zero ali_is_imac value;
        // with 0 the dialog stays in code-scan mode.
        if(App.getInstance().getAli_is_imac()==0){
            b_change.setVisibility(View.GONE);
        }
        else{
            b_change.setVisibility(View.VISIBLE);
        }
        // The QR code area is shown only in the sale Alipay dialog.
        layout_qrcode = (LinearLayout) dialog_alipay.findViewById(R.id.layout_qrcode);
        layout_qrcode.setVisibility(View.VISIBLE);

        TextView tv_title=(TextView) dialog_alipay.findViewById(R.id.tv_title);
        tv_title.setText(R.string.alipaypay_saoma);
        iv_close=(ImageView) dialog_alipay.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog_alipay.dismiss();
            }
        });
        tv_payamount = (TextView) dialog_alipay.findViewById(R.id.tv_payamount);
        // Amount to charge through Alipay. With a single payment method it is the whole total only
        // when the selected method's label contains ALIPAY; otherwise it stays "0".
        String pay_amount_string="0";
        if(!paymentAdapter.isIfcombinepay()){

            if(paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")){
                pay_amount_string=total_amount;
            }
        }else{
            pay_amount_string="0";

            // Combined payment pairs checked record i with editTexts[i]. doubleToLongBits is
            // positive for positive numbers, while negatives carry the sign bit and 0.0 maps to 0,
            // so only entries above zero count. The last ALIPAY entry wins: labels cash and ALIPAY
            // with entries 30 and 20.5 give 20.5. Every entry must be numeric text, or
            // Double.valueOf throws.
            for (int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0 ){
                    if(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")){
                        pay_amount_string= NumberUtils.round2half_up(editTexts[i].getText().toString())  ;
                    }
                }
            }
        }
        // The amount is rounded again on display, and this displayed text is the value every later
        // request reads as the charge.
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(  pay_amount_string)));

        et_paycode = (EditText) dialog_alipay.findViewById(R.id.et_paycode);
        // Handles the soft keyboard's done, next and send actions and an Enter key-down event
        // delivered as an editor action. It returns true even when the action is ignored or
        // rejected, so the editor does not also apply its default behaviour.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // Drops repeated actions while a request from this path is pending. The flag
                    // has to be set before the length check and cleared on each path that ends
                    // without a reply.
                    if(ifpaying){
                        return true;
                    }
                    ifpaying=true;
                    // Only the length is checked. The characters are sent to the service exactly
                    // as typed or scanned.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying=false;
                        return true;
                    }
                    // Locks the confirm button, close icon and field, so the code cannot be edited
                    // or resent and the dialog cannot be closed before the reply arrives.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","2");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // Uses the same five-digit padding as the settings check. Each attempt builds
                    // a fresh number, so a retry after a failed reply goes out under a different
                    // out_trade_no, and a success settles under that new number.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // The transformers come from XApi. bindUntilEvent(DESTROY) ends the
                    // subscription when the activity is destroyed, and after that neither callback
                    // runs.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    // On a network or service failure the controls and the guard
                                    // are restored so the cashier can enter a new code.
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    // A 200 code shows the service's result message. Only
                                    // result_code PAY_SUCCESS closes the dialog and settles; any
                                    // other result, or any other code, leaves the dialog open with
                                    // the controls restored.
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dialog_alipay.dismiss();
                                            // Settles with the same order number that was sent as
                                            // out_trade_no, so the sale record and the payment
                                            // share one number.
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment
                                                    , oddchange, cash, remark, total_amount, editTexts, paymentAdapter
                                                    ,sale_order_no,s_printreceipte.isChecked(),discount_string);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                    return true;
                }
                // Other editor actions fall through to the default handling.
                return false;
            }
        });
        // Looked up before the mode handler, because face-pay mode hides the scan button and
        // code-scan mode shows it again.
        ImageButton b_scanbarcode = (ImageButton) dialog_alipay.findViewById(R.id.b_scanbarcode);
        b_change.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Switches between code-scan and face-pay mode by flipping isSmlieAliPay. The
                // title and the button label change with it, and INVISIBLE keeps the scan button's
                // space in the layout.
                if(isSmlieAliPay){
                    isSmlieAliPay=false;
                    b_scanbarcode.setVisibility(View.VISIBLE);
                    tv_title.setText(R.string.alipaypay_saoma);
                    b_change.setText(mainActivity.getString(R.string.change_smile_pay));
                }else{
                    isSmlieAliPay=true;
                    b_scanbarcode.setVisibility(View.INVISIBLE);
                    tv_title.setText(R.string.alipaypay_smlie);
                    b_change.setText(mainActivity.getString(R.string.change_qrcode_pay));
                }
            }
        });
        // In face-pay mode the confirm button passes the amount text, the two lockable controls,
        // the dialog and any typed code to smilePayListener and sends nothing itself. In code-scan
        // mode it sends the same micropay request as the editor-action path.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(isSmlieAliPay){
                    smilePayListener.onSmliePay(tv_payamount.getText().toString(),b_confirm,iv_close
                            ,dialog_alipay,et_paycode.getText().toString());
                }else{
                    // This path never sets ifpaying; disabling the three controls is what stops a
                    // second request while one is pending.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token",App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","2");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Same request and reply handling as the editor-action path. The failure
                    // branches clear ifpaying here as well, even though this path never set it.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        // A successful reply closes the dialog first and then
                                        // settles with the arguments of this showAlipayDialog
                                        // call.
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dialog_alipay.dismiss();
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment
                                                    , oddchange, cash, remark, total_amount, editTexts, paymentAdapter
                                                    ,sale_order_no,s_printreceipte.isChecked(),discount_string);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            }
        });
        // Hands camera permission handling to MainActivity's single instance; the dialog itself
        // does not read the camera.
        b_scanbarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.getInstance().checkCameraPermissions_Pay();
            }
        });
        //硬件键盘
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter or numpad Enter on key-down clicks confirm. Both key-down and
                // key-up are consumed, which keeps the field's own Enter handling, and so the
                // editor-action path, from running too. Escape on key-down closes the dialog.
                if(keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    dialog_alipay.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Off the integrated machine the scan button is forced visible; otherwise it keeps the
        // visibility set in the layout.
        if(!App.getInstance().isIfIntegratedmachine()){
            dialog_alipay.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }
        // Focus is requested after show, so typed input lands in the code field without the
        // cashier tapping it first.
        dialog_alipay.show();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();

    }
    /**
     * Pays the current sale with a code supplied from outside the dialog. showAlipayDialog must
     * have run and its dialog must still be open, because this method writes into the static code
     * field, reads the static amount and settles with the captured _c arguments. It does not check
     * or set ifpaying.
     */
    public static void doalipay(String authcode){
        // A code of the wrong length is rejected before anything changes, so the field and
        // controls stay as they were.
        if(authcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // The code is put into the field so the cashier can see it, and the request below reads it
        // back from the field.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

        /**
         * 付款类型：1.微信付款，2.支付宝付款
         */
        paramsMap.put("pay_type","2");
        /**
         * 支付授权码
         */
        paramsMap.put("auth_code",et_paycode.getText().toString());


        /**
         * 订单标题
         */
        String randomNumberStr=new Random().nextInt(99999)+"";
        // The order number is padded and prefixed in the same way as in the dialog handlers.
        int len = randomNumberStr.length();
        for(int i=0;i<5-len;i++){
            randomNumberStr="0"+randomNumberStr;
        }
        String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
        paramsMap.put("body", "订单号"+sale_order_no);
        /**
         * 商户订单号（即sale_order_no）
         */
        paramsMap.put("out_trade_no",sale_order_no);

        /**
         * 订单总金额
         */
        paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(
                paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(mainActivity_c.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                // The success path dismisses dialog_alipay directly, so that
                                // dialog must still be open when the reply arrives.
                                dialog_alipay.dismiss();
                                // Settles with the captured payment_c and cash_c.
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, payment_c
                                        , oddchange_c, cash_c, remark_c, total_amount_c, editTexts_c, paymentAdapter_c
                                        ,sale_order_no,s_printreceipte_c.isChecked(),discount_c);
                            }else{
                                // Other results restore the controls for another attempt from the
                                // dialog.
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }
    /**
     * Same flow as showAlipayDialog, but for WeChat. It checks WEIXIN_1, matches payment labels
     * containing WEIXIN, sends pay_type 1 and keeps the dialog in dialog_wechat. It uses the same
     * dialog_alipay layout with a WeChat title.
     */
    public static void showWeixinPayDialog(
            MainActivity mainActivity
            ,String payment

            ,String oddchange
            ,String cash
            ,String remark
            ,String total_amount
            ,EditText[] editTexts
            ,PaymentAdapter paymentAdapter
            ,Switch s_printreceipte
            ,String discount_string
            ,smilePayListener smilePayListener){


    //若在商户网站配置中不开启扫码支付，应拒接调用
        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")==false){
            // Without WEIXIN_1 in the settings, the sale settles at once under a new order number,
            // as in the Alipay case, and no dialog is shown.
            String randomNumberStr=new Random().nextInt(99999)+"";
            int len = randomNumberStr.length();
            for(int i=0;i<5-len;i++){
                randomNumberStr="0"+randomNumberStr;
            }
            String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment
                    , oddchange, cash, remark, total_amount, editTexts, paymentAdapter
                    ,sale_order_no,s_printreceipte.isChecked(),discount_string);
            return;
        }


        // Resets only ifpaying. isSmliePay keeps whatever value it had before.
        ifpaying=false;
        // Captured for dowechatpay, which receives only a code and settles with these values.
        mainActivity_c=mainActivity;
        payment_c=payment;
        oddchange_c=oddchange;
        cash_c=cash;
        remark_c=remark;
        total_amount_c=total_amount;
        editTexts_c=editTexts;
        paymentAdapter_c=paymentAdapter;
        s_printreceipte_c=s_printreceipte;
        discount_c=discount_string;

        // Reuses the Alipay layout. The dismiss listener clears dialog_wechat and hides the
        // keyboard.
        dialog_wechat = DialogPlus.newDialog(mainActivity)
                .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        dialog_wechat=null;
                        KeyboardUtils.hideSoftInput(mainActivity);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // From here on the static widget fields point into the WeChat dialog, replacing any
        // earlier dialog's widgets.
        b_confirm=(Button)dialog_wechat.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_change=(Button)dialog_wechat.findViewById(R.id.b_change);
        // The mode-switch button is always hidden in this dialog, whereas the Alipay dialog
        // decides by ali_is_imac.
        b_change.setVisibility(View.GONE);
        TextView tv_title=(TextView) dialog_wechat.findViewById(R.id.tv_title);
        tv_title.setText(R.string.wxpay_saoma);
        iv_close=(ImageView) dialog_wechat.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog_wechat.dismiss();
            }
        });
        tv_payamount=(TextView) dialog_wechat.findViewById(R.id.tv_payamount);

        // WeChat share: with a single method it is the whole total when the selected label
        // contains WEIXIN, otherwise "0".
        String pay_amount_string="0";
        if(!paymentAdapter.isIfcombinepay()){

            if(paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")){
                pay_amount_string=total_amount;
            }
        }else{
            pay_amount_string="0";

            for (int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                // Same sign-bit test as the Alipay dialog, so entries of 0 or below are skipped,
                // and the last positive WEIXIN entry decides the amount.
                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0 ){
                    if(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")){
                        pay_amount_string= NumberUtils.round2half_up(editTexts[i].getText().toString())  ;
                    }
                }
            }
        }
        // The displayed, rounded amount is what every WeChat request sends as total_amount.
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(  pay_amount_string)));

        et_paycode = (EditText) dialog_wechat.findViewById(R.id.et_paycode);
        // Editor-action path guarded by ifpaying, with the same rules as the Alipay dialog.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if(ifpaying){
                        return true;
                    }
                    ifpaying=true;
                    // Rejects any code that is not exactly 18 characters and clears the guard so
                    // the next action is accepted.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying=false;
                        return true;
                    }
                    // Locks the controls until the reply arrives.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","1");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // Pads the random part to five digits before it is appended to the clock,
                    // giving a new order number per attempt.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Tied to the activity's lifecycle, so the subscription ends when the activity
                    // is destroyed.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    // Only a 200 code with PAY_SUCCESS closes the dialog and
                                    // settles; anything else re-enables the controls and clears
                                    // ifpaying.
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dialog_wechat.dismiss();
                                            // Settles with this method's own arguments;
                                            // dowechatpay uses the captured copies instead.
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment
                                                    , oddchange, cash, remark, total_amount, editTexts, paymentAdapter
                                                    ,sale_order_no,s_printreceipte.isChecked(),discount_string);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                    return true;
                }
                return false;
            }
        });
        ImageButton b_scanbarcode = (ImageButton) dialog_wechat.findViewById(R.id.b_scanbarcode);
        b_change.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(isSmliePay){
                    isSmliePay=false;
                    b_scanbarcode.setVisibility(View.VISIBLE);
                    tv_title.setText(R.string.wxpay_saoma);
                    b_change.setText(mainActivity.getString(R.string.change_smile_pay));
                }else{
                    isSmliePay=true;
                    b_scanbarcode.setVisibility(View.INVISIBLE);
                    tv_title.setText(R.string.wxpay_smlie);
                    b_change.setText(mainActivity.getString(R.string.change_qrcode_pay));
                }
            }
        });
        // With isSmliePay set, the listener receives dialog_wechat and nothing is sent; otherwise
        // the code-scan request runs as in the Alipay dialog.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(isSmliePay){
                    smilePayListener.onSmliePay(tv_payamount.getText().toString(),b_confirm,iv_close,dialog_wechat,et_paycode.getText().toString());
                }else{

                    // The button path checks the length without touching ifpaying.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token",App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","1");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // A fresh order number for this attempt, built like the others.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Same lifecycle binding and reply rules as the editor-action request.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            // Dismisses first and then settles under the number
                                            // sent as out_trade_no.
                                            dialog_wechat.dismiss();
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment
                                                    , oddchange, cash, remark, total_amount, editTexts, paymentAdapter
                                                    ,sale_order_no,s_printreceipte.isChecked(),discount_string);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            }
        });
        // Camera permission goes through MainActivity's instance, as in the Alipay dialog.
        b_scanbarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.getInstance().checkCameraPermissions_Pay();
            }
        });
        //硬件键盘
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter clicks confirm on key-down and consumes both events; Escape on
                // key-down closes the WeChat dialog.
                if(keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    dialog_wechat.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Forces the scan button visible off the integrated machine.
        if(!App.getInstance().isIfIntegratedmachine()){
            dialog_wechat.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }

        // Shows the dialog and then moves focus into the code field.
        dialog_wechat.show();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();
    }
    /**
     * WeChat counterpart of doalipay. It needs showWeixinPayDialog to have run with its dialog
     * still open, reads the static amount and settles with the captured sale arguments on success.
     */
    public static void dowechatpay(String authcode){
        // A code of the wrong length is rejected before the field or controls change.
        if(authcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // The code is displayed in the field and then read back from it for auth_code.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

        /**
         * 付款类型：1.微信付款，2.支付宝付款
         */
        paramsMap.put("pay_type","1");
        /**
         * 支付授权码
         */
        paramsMap.put("auth_code",et_paycode.getText().toString());


        /**
         * 订单标题
         */
        String randomNumberStr=new Random().nextInt(99999)+"";
        int len = randomNumberStr.length();
        for(int i=0;i<5-len;i++){
            randomNumberStr="0"+randomNumberStr;
        }
        // Same clock and five-digit padding as every other order number here.
        String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
        paramsMap.put("body", "订单号"+sale_order_no);
        /**
         * 商户订单号（即sale_order_no）
         */
        paramsMap.put("out_trade_no",sale_order_no);

        /**
         * 订单总金额
         */
        paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(
                paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(mainActivity_c.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                // Success dismisses dialog_wechat directly, so the WeChat sale
                                // dialog must still be open.
                                dialog_wechat.dismiss();
                                // As in doalipay, settles with the captured payment and cash.
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, payment_c
                                        , oddchange_c, cash_c, remark_c, total_amount_c, editTexts_c, paymentAdapter_c
                                        ,sale_order_no,s_printreceipte_c.isChecked(),discount_c);
                            }else{
                                // Other results leave the dialog open with the controls restored.
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }





    /**
     * Takes an Alipay payment for a customer recharge started from RechargeFragment. The hosting
     * activity must be a CustomerActivity, because both the success path and the path with the
     * setting disabled cast getActivity() to it and call recharge with the order number, print
     * switch and v. The amount comes from rechargeFragment.getPay() and must be numeric text.
     */
    public static void showAlipayRechargeDialog(
            RechargeFragment rechargeFragment
            ,CUSTOMERS customers
            ,Switch sb_ifprint
            ,View v){
        //若在商户网站配置中不开启扫码支付，应拒接调用

        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")==false){
            // Without ALIPAY_1 in the settings, the recharge is recorded at once under a new order
            // number and no payment request is made.
            String randomNumberStr=new Random().nextInt(99999)+"";
            int len = randomNumberStr.length();
            for(int i=0;i<5-len;i++){
                randomNumberStr="0"+randomNumberStr;
            }
            String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
            ((CustomerActivity)rechargeFragment.getActivity()).recharge(sale_order_no,sb_ifprint,v);
            return;
        }
        // Captures the fragment, switch and view for doAlipayrecharge. Without the fragment that
        // method cannot reach the activity.
        ifpaying=false;
        rechargeFragment_c=rechargeFragment;
        sb_ifprint_c=sb_ifprint;
        view_c=v;
        // Built against the fragment's activity and not cancelable by an outside touch, like the
        // sale dialogs.
        dialog_alipayrecharge = DialogPlus.newDialog(rechargeFragment.getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        dialog_alipayrecharge=null;
                        KeyboardUtils.hideSoftInput(rechargeFragment.getActivity());
                        // v is enabled again on every dismissal, whether the payment succeeded or
                        // the dialog was simply closed.
                        v.setEnabled(true);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // The recharge dialogs have no mode switch, so confirm always sends a code-scan request.
        b_confirm=(Button)dialog_alipayrecharge.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialog_alipayrecharge.findViewById(R.id.tv_title);
        tv_title.setText(R.string.alipaypay);
        iv_close=(ImageView) dialog_alipayrecharge.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog_alipayrecharge.dismiss();
            }
        });
        tv_payamount=(TextView) dialog_alipayrecharge.findViewById(R.id.tv_payamount);
        // getPay's text passes through Double.valueOf and round2half_up; non-numeric text throws
        // before the dialog is shown.
        String pay_amount_string=rechargeFragment.getPay();
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(  pay_amount_string)));

        et_paycode = (EditText) dialog_alipayrecharge.findViewById(R.id.et_paycode);
        // Editor-action path for the recharge; the guard and lock rules are the same as in the
        // sale dialogs.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v1, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if(ifpaying){
                        return true;
                    }
                    ifpaying=true;
                    // Rejects a code that is not 18 characters and clears the guard so the next
                    // action is accepted.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying=false;
                        return true;
                    }
                    // Locks the confirm button, close icon and field until the reply arrives.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","2");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // Pads the random part to five digits and prefixes the clock, giving a new
                    // number for each attempt.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // The fragment's activity is cast to XActivity for lifecycle binding, so it
                    // must extend XActivity as well as CustomerActivity.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        // PAY_SUCCESS closes the dialog and then calls recharge
                                        // with the number sent as out_trade_no, together with the
                                        // method's own switch and view.
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dialog_alipayrecharge.dismiss();
                                            ((CustomerActivity)rechargeFragment.getActivity()).recharge(sale_order_no,sb_ifprint,v);
                                        }else{
                                            // Any other result or code restores the controls and
                                            // the guard.
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                    return true;
                }
                return false;
            }
        });
        // Confirm sends the same request without the ifpaying guard; locking the controls blocks a
        // second press.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v1) {
                // Length is the only check on the code.
                if(et_paycode.length()!=18){
                    ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                    return;
                }
                b_confirm.setEnabled(false);
                iv_close.setEnabled(false);
                et_paycode.setEnabled(false);
                Map<String,String> paramsMap=new HashMap<>();
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                /**
                 * 付款类型：1.微信付款，2.支付宝付款
                 */
                paramsMap.put("pay_type","2");
                /**
                 * 支付授权码
                 */
                paramsMap.put("auth_code",et_paycode.getText().toString());


                /**
                 * 订单标题
                 */
                String randomNumberStr=new Random().nextInt(99999)+"";
                // A new order number for this attempt.
                int len = randomNumberStr.length();
                for(int i=0;i<5-len;i++){
                    randomNumberStr="0"+randomNumberStr;
                }
                String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                paramsMap.put("body", "订单号"+sale_order_no);
                /**
                 * 商户订单号（即sale_order_no）
                 */
                paramsMap.put("out_trade_no",sale_order_no);

                /**
                 * 订单总金额
                 */
                paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                // Bound to the fragment's activity, cast to XActivity.
                Api.getPayService().micropay(
                        paramsMap)
                        .compose(XApi.<MicropayModel>getApiTransformer())
                        .compose(XApi.<MicropayModel>getScheduler())
                        .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<MicropayModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }

                            @Override
                            public void onNext(MicropayModel micropayModel) {
                                if(micropayModel.getCode()==200){
                                    ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                    // After success the dialog is dismissed, which also re-enables
                                    // v through the dismiss listener, and then recharge runs.
                                    if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                        dialog_alipayrecharge.dismiss();
                                        ((CustomerActivity)rechargeFragment.getActivity()).recharge(sale_order_no,sb_ifprint,v);
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }else{
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }
                            }
                        });
            }
        });
        // Camera permission goes through CustomerActivity's instance here rather than
        // MainActivity's.
        dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CustomerActivity.getInstance().checkCameraPermissions_Pay();
            }
        });
        //硬件键盘
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter clicks confirm on key-down and consumes both events; Escape on
                // key-down closes the recharge dialog.
                if(keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    dialog_alipayrecharge.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Forces the scan button visible off the integrated machine.
        if(!App.getInstance().isIfIntegratedmachine()){
            dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }
        // Focus moves into the code field after the dialog is shown.
        dialog_alipayrecharge.show();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();

    }
    /**
     * Same recharge flow for a CustomerRechargeActivity host, which supplies getPay and recharge
     * and owns the request lifecycle. rechargeFragment_c is not updated here, so an outside code
     * for this dialog has to go through doAlipayrechargeNew, which takes the activity, rather than
     * doAlipayrecharge.
     */
    public static void showAlipayRechargeDialog(
            CustomerRechargeActivity customerRechargeActivity
            ,CUSTOMERS customers
            ,Switch sb_ifprint
            ,View v){
        //若在商户网站配置中不开启扫码支付，应拒接调用

        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")==false){
            // Builds the order number with the same padding as everywhere else in this class.
            String randomNumberStr=new Random().nextInt(99999)+"";
            int len = randomNumberStr.length();
            for(int i=0;i<5-len;i++){
                randomNumberStr="0"+randomNumberStr;
            }
            String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
            // Without ALIPAY_1, recharges at once through the activity and shows no dialog.
            customerRechargeActivity.recharge(sale_order_no,sb_ifprint,v);
            return;
        }
        // Only the switch and view are captured; the activity is handed to doAlipayrechargeNew by
        // its caller.
        ifpaying=false;
        sb_ifprint_c=sb_ifprint;
        view_c=v;
        dialog_alipayrecharge = DialogPlus.newDialog(customerRechargeActivity)
                .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        dialog_alipayrecharge=null;
                        KeyboardUtils.hideSoftInput(customerRechargeActivity);
                        // Re-enables v on every dismissal of this dialog.
                        v.setEnabled(true);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        b_confirm=(Button)dialog_alipayrecharge.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialog_alipayrecharge.findViewById(R.id.tv_title);
        tv_title.setText(R.string.alipaypay);
        iv_close=(ImageView) dialog_alipayrecharge.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog_alipayrecharge.dismiss();
            }
        });
        tv_payamount=(TextView) dialog_alipayrecharge.findViewById(R.id.tv_payamount);
        // Amount from the activity, which must be numeric text for Double.valueOf.
        String pay_amount_string=customerRechargeActivity.getPay();
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(  pay_amount_string)));

        et_paycode = (EditText) dialog_alipayrecharge.findViewById(R.id.et_paycode);
        // Editor-action path guarded by ifpaying, as in the fragment overload.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v1, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if(ifpaying){
                        return true;
                    }
                    ifpaying=true;
                    // An 18-character length is required; otherwise the guard is cleared and the
                    // action consumed.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying=false;
                        return true;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","2");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // Fresh order number per attempt.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Bound to this activity, so callbacks stop when it is destroyed.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dialog_alipayrecharge.dismiss();
                                            // Calls recharge on the same activity, using the
                                            // number sent as out_trade_no.
                                            customerRechargeActivity.recharge(sale_order_no,sb_ifprint,v);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                    return true;
                }
                return false;
            }
        });
        // Button path with the same request and no ifpaying guard.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v1) {
                if(et_paycode.length()!=18){
                    ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                    return;
                }
                b_confirm.setEnabled(false);
                iv_close.setEnabled(false);
                et_paycode.setEnabled(false);
                Map<String,String> paramsMap=new HashMap<>();
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                /**
                 * 付款类型：1.微信付款，2.支付宝付款
                 */
                paramsMap.put("pay_type","2");
                /**
                 * 支付授权码
                 */
                paramsMap.put("auth_code",et_paycode.getText().toString());


                /**
                 * 订单标题
                 */
                String randomNumberStr=new Random().nextInt(99999)+"";
                // Same five-digit padding.
                int len = randomNumberStr.length();
                for(int i=0;i<5-len;i++){
                    randomNumberStr="0"+randomNumberStr;
                }
                String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                paramsMap.put("body", "订单号"+sale_order_no);
                /**
                 * 商户订单号（即sale_order_no）
                 */
                paramsMap.put("out_trade_no",sale_order_no);

                /**
                 * 订单总金额
                 */
                paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                // Tied to this activity's lifecycle.
                Api.getPayService().micropay(
                        paramsMap)
                        .compose(XApi.<MicropayModel>getApiTransformer())
                        .compose(XApi.<MicropayModel>getScheduler())
                        .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<MicropayModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }

                            @Override
                            public void onNext(MicropayModel micropayModel) {
                                if(micropayModel.getCode()==200){
                                    ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                    if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                        dialog_alipayrecharge.dismiss();
                                        // Dismisses, which re-enables v, and then records the
                                        // recharge.
                                        customerRechargeActivity.recharge(sale_order_no,sb_ifprint,v);
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }else{
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }
                            }
                        });
            }
        });
        // This overload asks its own activity for camera permission.
        dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                customerRechargeActivity.checkCameraPermissions_Pay();
            }
        });
        //硬件键盘
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter and Escape are handled as in the other dialogs.
                if(keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    dialog_alipayrecharge.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Scan button visibility follows the integrated-machine setting.
        if(!App.getInstance().isIfIntegratedmachine()){
            dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }
        // Shows the dialog and then focuses the code field.
        dialog_alipayrecharge.show();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();

    }
    /**
     * Alipay recharge with an outside code for the RechargeFragment dialog. It reaches the
     * activity through rechargeFragment_c, so showAlipayRechargeDialog with a RechargeFragment
     * must have run first, and on success it recharges with the captured switch and view.
     */
    public static void doAlipayrecharge(String authcode){
        // A code of the wrong length is rejected before anything changes.
        if(authcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // The code is written into the field and then read back from it for auth_code.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

        /**
         * 付款类型：1.微信付款，2.支付宝付款
         */
        paramsMap.put("pay_type","2");
        /**
         * 支付授权码
         */
        paramsMap.put("auth_code",et_paycode.getText().toString());


        /**
         * 订单标题
         */
        String randomNumberStr=new Random().nextInt(99999)+"";
        int len = randomNumberStr.length();
        for(int i=0;i<5-len;i++){
            randomNumberStr="0"+randomNumberStr;
        }
        // Same order-number format as the dialog handlers.
        String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
        paramsMap.put("body", "订单号"+sale_order_no);
        /**
         * 商户订单号（即sale_order_no）
         */
        paramsMap.put("out_trade_no",sale_order_no);

        /**
         * 订单总金额
         */
        paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(
                paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(((XActivity)rechargeFragment_c.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                // Success closes dialog_alipayrecharge, which must still be open,
                                // and recharges through the captured fragment's CustomerActivity.
                                dialog_alipayrecharge.dismiss();
                                ((CustomerActivity)rechargeFragment_c.getActivity()).recharge(sale_order_no,sb_ifprint_c,view_c);
                            }else{
                                // Any other result restores the controls so another code can be
                                // tried.
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }
    /**
     * Same as doAlipayrecharge, but the caller supplies the CustomerRechargeActivity. That
     * activity owns the lifecycle and receives the recharge, while the static widgets, switch and
     * view still come from the last recharge dialog.
     */
    public static void doAlipayrechargeNew(String authcode, final CustomerRechargeActivity activity){
        // A code of the wrong length is rejected without changing the dialog.
        if(authcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // The field is filled first and then read back for auth_code.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

        /**
         * 付款类型：1.微信付款，2.支付宝付款
         */
        paramsMap.put("pay_type","2");
        /**
         * 支付授权码
         */
        paramsMap.put("auth_code",et_paycode.getText().toString());


        /**
         * 订单标题
         */
        String randomNumberStr=new Random().nextInt(99999)+"";
        int len = randomNumberStr.length();
        for(int i=0;i<5-len;i++){
            randomNumberStr="0"+randomNumberStr;
        }
        // Order number built like the others.
        String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
        paramsMap.put("body", "订单号"+sale_order_no);
        /**
         * 商户订单号（即sale_order_no）
         */
        paramsMap.put("out_trade_no",sale_order_no);

        /**
         * 订单总金额
         */
        paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(
                paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(activity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                dialog_alipayrecharge.dismiss();
                                // Recharges through the supplied activity with the captured switch
                                // and view.
                                activity.recharge(sale_order_no,sb_ifprint_c,view_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * WeChat version of the fragment recharge dialog. It checks WEIXIN_1, sends pay_type 1 and
     * keeps the dialog in dialog_weixinrecharge, with the same CustomerActivity and numeric getPay
     * requirements as the Alipay recharge.
     */
    public static void showWeixinPayRechargeDialog(//微信支付
                                                   RechargeFragment rechargeFragment
            ,CUSTOMERS customers
            ,Switch sb_ifprint
            ,View v){

        //若在商户网站配置中不开启扫码支付，应拒接调用

        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")==false){
            // Builds the order number for the path with the setting disabled.
            String randomNumberStr=new Random().nextInt(99999)+"";
            int len = randomNumberStr.length();
            for(int i=0;i<5-len;i++){
                randomNumberStr="0"+randomNumberStr;
            }
            String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
            ((CustomerActivity)rechargeFragment.getActivity()).recharge(sale_order_no,sb_ifprint,v);
            return;
        }

        // Captures the fragment, switch and view for dowechatpayrecharge.
        ifpaying=false;
        rechargeFragment_c=rechargeFragment;
        sb_ifprint_c=sb_ifprint;
        view_c=v;
        dialog_weixinrecharge = DialogPlus.newDialog(rechargeFragment.getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Clears the reference and hides the keyboard; unlike the Alipay recharge
                        // dialogs, this listener leaves v as it is.
                        dialog_weixinrecharge=null;
                        KeyboardUtils.hideSoftInput(rechargeFragment.getActivity());
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        b_confirm=(Button)dialog_weixinrecharge.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialog_weixinrecharge.findViewById(R.id.tv_title);
        // The title names WeChat; the layout is the shared dialog_alipay one.
        tv_title.setText(R.string.weixinpay);
        iv_close=(ImageView) dialog_weixinrecharge.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog_weixinrecharge.dismiss();
            }
        });
        tv_payamount=(TextView) dialog_weixinrecharge.findViewById(R.id.tv_payamount);
        // The amount must be numeric text from the fragment.
        String pay_amount_string=rechargeFragment.getPay();
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(  pay_amount_string)));

        et_paycode = (EditText) dialog_weixinrecharge.findViewById(R.id.et_paycode);
        // Editor-action path guarded by ifpaying.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v1, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if(ifpaying){
                        return true;
                    }
                    ifpaying=true;
                    // Rejects codes of any length but 18 and clears the guard.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying=false;
                        return true;
                    }
                    // Locks the controls for the duration of the request.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","1");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // Fresh padded order number.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Lifecycle bound to the fragment's activity cast to XActivity.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            // Success closes the dialog and recharges through the
                                            // fragment's CustomerActivity with the number sent.
                                            dialog_weixinrecharge.dismiss();
                                            ((CustomerActivity)rechargeFragment.getActivity()).recharge(sale_order_no,sb_ifprint,v);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                    return true;
                }
                return false;
            }
        });
        // Button path with the same request and no guard flag.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v1) {
                if(et_paycode.length()!=18){
                    ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                    return;
                }
                b_confirm.setEnabled(false);
                iv_close.setEnabled(false);
                et_paycode.setEnabled(false);
                Map<String,String> paramsMap=new HashMap<>();
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                /**
                 * 付款类型：1.微信付款，2.支付宝付款
                 */
                paramsMap.put("pay_type","1");
                /**
                 * 支付授权码
                 */
                paramsMap.put("auth_code",et_paycode.getText().toString());


                /**
                 * 订单标题
                 */
                String randomNumberStr=new Random().nextInt(99999)+"";
                // New order number per press.
                int len = randomNumberStr.length();
                for(int i=0;i<5-len;i++){
                    randomNumberStr="0"+randomNumberStr;
                }
                String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                paramsMap.put("body", "订单号"+sale_order_no);
                /**
                 * 商户订单号（即sale_order_no）
                 */
                paramsMap.put("out_trade_no",sale_order_no);

                /**
                 * 订单总金额
                 */
                paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                // Same binding as the editor-action path.
                Api.getPayService().micropay(
                        paramsMap)
                        .compose(XApi.<MicropayModel>getApiTransformer())
                        .compose(XApi.<MicropayModel>getScheduler())
                        .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<MicropayModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }

                            @Override
                            public void onNext(MicropayModel micropayModel) {
                                if(micropayModel.getCode()==200){
                                    ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                    if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                        // Dismisses and then records the recharge.
                                        dialog_weixinrecharge.dismiss();
                                        ((CustomerActivity)rechargeFragment.getActivity()).recharge(sale_order_no,sb_ifprint,v);
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }else{
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }
                            }
                        });
            }
        });
        // Camera permission through CustomerActivity's instance.
        dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CustomerActivity.getInstance().checkCameraPermissions_Pay();
            }
        });
        //硬件键盘
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter clicks confirm; Escape closes the WeChat recharge dialog.
                if(keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    dialog_weixinrecharge.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Scan button visibility follows the integrated-machine setting.
        if(!App.getInstance().isIfIntegratedmachine()){
            dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }
        // Shows the dialog and focuses the code field.
        dialog_weixinrecharge.show();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();
    }
    /**
     * WeChat recharge for a CustomerRechargeActivity host. It mirrors the activity overload of the
     * Alipay recharge and leaves rechargeFragment_c unchanged, so outside codes for it go through
     * dowechatpayrechargeNew.
     */
    public static void showWeixinPayRechargeDialog(//微信支付
                                                   CustomerRechargeActivity customerRechargeActivity
            ,CUSTOMERS customers
            ,Switch sb_ifprint
            ,View v){

        //若在商户网站配置中不开启扫码支付，应拒接调用

        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")==false){
            // Order number for the path with the setting disabled.
            String randomNumberStr=new Random().nextInt(99999)+"";
            int len = randomNumberStr.length();
            for(int i=0;i<5-len;i++){
                randomNumberStr="0"+randomNumberStr;
            }
            String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
            // Without WEIXIN_1, recharges at once through the activity.
            customerRechargeActivity.recharge(sale_order_no,sb_ifprint,v);
            return;
        }

        // Captures only the switch and view.
        ifpaying=false;
        sb_ifprint_c=sb_ifprint;
        view_c=v;
        dialog_weixinrecharge = DialogPlus.newDialog(customerRechargeActivity)
                .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        dialog_weixinrecharge=null;
                        // Hides the keyboard for this activity when the dialog closes.
                        KeyboardUtils.hideSoftInput(customerRechargeActivity);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        b_confirm=(Button)dialog_weixinrecharge.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialog_weixinrecharge.findViewById(R.id.tv_title);
        tv_title.setText(R.string.weixinpay);
        iv_close=(ImageView) dialog_weixinrecharge.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog_weixinrecharge.dismiss();
            }
        });
        tv_payamount=(TextView) dialog_weixinrecharge.findViewById(R.id.tv_payamount);
        // Amount from the activity, which must parse as a number.
        String pay_amount_string=customerRechargeActivity.getPay();
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(  pay_amount_string)));


        et_paycode = (EditText) dialog_weixinrecharge.findViewById(R.id.et_paycode);
        // Editor-action path guarded by ifpaying.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v1, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if(ifpaying){
                        return true;
                    }
                    ifpaying=true;
                    // Length must be exactly 18.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying=false;
                        return true;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String,String> paramsMap=new HashMap<>();
                    paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                    /**
                     * 付款类型：1.微信付款，2.支付宝付款
                     */
                    paramsMap.put("pay_type","1");
                    /**
                     * 支付授权码
                     */
                    paramsMap.put("auth_code",et_paycode.getText().toString());


                    /**
                     * 订单标题
                     */
                    String randomNumberStr=new Random().nextInt(99999)+"";
                    // Fresh padded order number per attempt.
                    int len = randomNumberStr.length();
                    for(int i=0;i<5-len;i++){
                        randomNumberStr="0"+randomNumberStr;
                    }
                    String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                    paramsMap.put("body", "订单号"+sale_order_no);
                    /**
                     * 商户订单号（即sale_order_no）
                     */
                    paramsMap.put("out_trade_no",sale_order_no);

                    /**
                     * 订单总金额
                     */
                    paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Bound to this activity's lifecycle.
                    Api.getPayService().micropay(
                            paramsMap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dialog_weixinrecharge.dismiss();
                                            // Recharges on this activity with the number sent as
                                            // out_trade_no.
                                            customerRechargeActivity.recharge(sale_order_no,sb_ifprint,v);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                    return true;
                }
                return false;
            }
        });
        // Button path without the guard flag.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v1) {
                if(et_paycode.length()!=18){
                    ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                    return;
                }
                b_confirm.setEnabled(false);
                iv_close.setEnabled(false);
                et_paycode.setEnabled(false);
                Map<String,String> paramsMap=new HashMap<>();
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

                /**
                 * 付款类型：1.微信付款，2.支付宝付款
                 */
                paramsMap.put("pay_type","1");
                /**
                 * 支付授权码
                 */
                paramsMap.put("auth_code",et_paycode.getText().toString());


                /**
                 * 订单标题
                 */
                String randomNumberStr=new Random().nextInt(99999)+"";
                // New order number for this press.
                int len = randomNumberStr.length();
                for(int i=0;i<5-len;i++){
                    randomNumberStr="0"+randomNumberStr;
                }
                String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
                paramsMap.put("body", "订单号"+sale_order_no);
                /**
                 * 商户订单号（即sale_order_no）
                 */
                paramsMap.put("out_trade_no",sale_order_no);

                /**
                 * 订单总金额
                 */
                paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                // Same lifecycle binding.
                Api.getPayService().micropay(
                        paramsMap)
                        .compose(XApi.<MicropayModel>getApiTransformer())
                        .compose(XApi.<MicropayModel>getScheduler())
                        .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<MicropayModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }

                            @Override
                            public void onNext(MicropayModel micropayModel) {
                                if(micropayModel.getCode()==200){
                                    ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                    if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                        dialog_weixinrecharge.dismiss();
                                        // Dismisses and then records the recharge.
                                        customerRechargeActivity.recharge(sale_order_no,sb_ifprint,v);
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }else{
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }
                            }
                        });
            }
        });
        // Asks this activity for camera permission.
        dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                customerRechargeActivity.checkCameraPermissions_Pay();
            }
        });

        //硬件键盘
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter and Escape are handled as in every other dialog here.
                if(keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    dialog_weixinrecharge.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Scan button visibility follows the integrated-machine setting.
        if(!App.getInstance().isIfIntegratedmachine()){
            dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }

        // Shows the dialog and then focuses the code field.
        dialog_weixinrecharge.show();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();
    }
    /**
     * WeChat recharge with an outside code for the RechargeFragment dialog. It requires
     * showWeixinPayRechargeDialog with a RechargeFragment to have run, because it reaches the
     * activity through rechargeFragment_c.
     */
    public static void dowechatpayrecharge(String authcode){
        // A code of the wrong length is rejected before the field changes.
        if(authcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // The field is filled and then read back for auth_code.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

        /**
         * 付款类型：1.微信付款，2.支付宝付款
         */
        paramsMap.put("pay_type","1");
        /**
         * 支付授权码
         */
        paramsMap.put("auth_code",et_paycode.getText().toString());


        /**
         * 订单标题
         */
        String randomNumberStr=new Random().nextInt(99999)+"";
        int len = randomNumberStr.length();
        for(int i=0;i<5-len;i++){
            randomNumberStr="0"+randomNumberStr;
        }
        // Same order-number format.
        String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
        paramsMap.put("body", "订单号"+sale_order_no);
        /**
         * 商户订单号（即sale_order_no）
         */
        paramsMap.put("out_trade_no",sale_order_no);

        /**
         * 订单总金额
         */
        paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(
                paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(((XActivity)rechargeFragment_c.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                // Success closes dialog_weixinrecharge, which must still be open,
                                // and recharges with the captured switch and view.
                                dialog_weixinrecharge.dismiss();
                                ((CustomerActivity)rechargeFragment_c.getActivity()).recharge(sale_order_no,sb_ifprint_c,view_c);
                            }else{
                                // Other results restore the controls.
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * Same as dowechatpayrecharge, but the caller supplies the CustomerRechargeActivity, which
     * owns the lifecycle and receives the recharge. The widgets, switch and view still come from
     * the last recharge dialog.
     */
    public static void dowechatpayrechargeNew(String authcode, final CustomerRechargeActivity activity){
        if(authcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // Fills the field, then locks the controls and sends.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());

        /**
         * 付款类型：1.微信付款，2.支付宝付款
         */
        paramsMap.put("pay_type","1");
        /**
         * 支付授权码
         */
        paramsMap.put("auth_code",et_paycode.getText().toString());


        /**
         * 订单标题
         */
        String randomNumberStr=new Random().nextInt(99999)+"";
        int len = randomNumberStr.length();
        for(int i=0;i<5-len;i++){
            randomNumberStr="0"+randomNumberStr;
        }
        // Order number built like the others.
        String sale_order_no=System.currentTimeMillis()+""+randomNumberStr+"";
        paramsMap.put("body", "订单号"+sale_order_no);
        /**
         * 商户订单号（即sale_order_no）
         */
        paramsMap.put("out_trade_no",sale_order_no);

        /**
         * 订单总金额
         */
        paramsMap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(
                paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(activity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                dialog_weixinrecharge.dismiss();
                                // Recharges through the supplied activity with the captured switch
                                // and view.
                                activity.recharge(sale_order_no,sb_ifprint_c,view_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }


    /**
     * Callback for face-pay mode in the sale dialogs. PayDialog sends no request in that mode, so
     * completing the payment and closing the dialog is left to the implementation.
     */
    public  interface smilePayListener  {
        /**
         * paystr is the displayed, already rounded amount. code is the field's current text and
         * may be any length, because face-pay mode skips the 18-character check.
         */
        public void onSmliePay(String paystr, Button b_confirm,ImageView iv_close
                ,DialogPlus dialog,String code);
    }

}
