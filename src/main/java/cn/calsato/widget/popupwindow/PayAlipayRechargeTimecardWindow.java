/*
 * The constructor reads the amount and remark texts once, then either recharges the cards at once
 * or shows a pay-code popup. In the popup, the code is typed, or scanned with the camera and
 * routed back by the activity through the static field. alipayrechargetimecard then calls micropay
 * with a fresh order number. Only a PAY_SUCCESS result passes that same number to deposit. deposit
 * calls depositTimecardProducts and hands a successful result to PAYRECORDSDBUtils. While a call
 * is pending the popup's controls are disabled. The passed-in view v is re-enabled on dismissal
 * and whenever a deposit answer arrives.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositTimecardProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

/**
 * Alipay code payment of a time card recharge. Once the 18-character pay code is paid, the cards
 * are recharged on the server and the pay record is written. context must be the
 * CustomerTimecardActivity. Without "ALIPAY_1" in the settings no popup is shown and the cards are
 * recharged at once.
 */
public class PayAlipayRechargeTimecardWindow extends BasePopupWindow {
    /**
     * The popup being shown, null once it is dismissed; CustomerTimecardActivity hands camera scans
     * to it.
     */
    public static PayAlipayRechargeTimecardWindow payAlipayRechargeTimecardWindow;

    /**
     * context is cast to CustomerTimecardActivity for hiding the keyboard, starting the camera
     * scan and binding requests to the activity's lifecycle.
     */
    private Context context;
    private CUSTOMERS customer;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> rechargetimecardList;
    /**
     * The amount text is taken once, in the constructor, so later edits to tv_rechargeamount
     * change nothing here. micropay sends it rounded by NumberUtils.round2half_up; deposit sends
     * it unrounded.
     */
    private String amount;
    private String remark;
    private String payment;
    private EMPLOYEES employee;
    private Switch s_ifprint;
    /**
     * This class only ever enables v; nothing in this code disables it.
     */
    private View v;
    private EditText et_paycode;
    private Button b_confirm;
    private ImageView iv_close;

    /**
     * The constructor shows the popup itself, or never shows it. dialogTimecardRecharge is shown
     * again only from the close icon.
     */
    public PayAlipayRechargeTimecardWindow(Context context, CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> rechargetimecardList,
                                           TextView tv_rechargeamount, EditText et_remark, String payment, final DialogPlus dialogTimecardRecharge,
                                           EMPLOYEES employee, Switch s_ifprint, final View v) {
        super(context);
        this.context = context;
        this.customer = customer;
        this.rechargetimecardList = rechargetimecardList;
        this.amount = tv_rechargeamount.getText().toString();
        this.remark = et_remark.getText().toString();
        this.payment = payment;
        this.employee = employee;
        this.s_ifprint = s_ifprint;
        this.v = v;
        // If the settings lack the entry, deposit runs with a new order number before any view is
        // looked up. The static field, et_paycode, b_confirm and iv_close then stay unset, and
        // only deposit's callbacks re-enable v.
        if (!App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
            deposit(getSaleorderno());
            return;
        }
        // The static field is set only on the shown path, so it always refers to a popup that has
        // been shown.
        payAlipayRechargeTimecardWindow = this;
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The static field is cleared on every dismissal, whether from the close icon, a
                // failed deposit or the pay record. It never refers to a closed popup.
                payAlipayRechargeTimecardWindow = null;
                KeyboardUtils.hideSoftInput((CustomerTimecardActivity) PayAlipayRechargeTimecardWindow.this.context);
                v.setEnabled(true);
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.alipaypay_saoma);
        // The layout's change button has no use in this popup.
        findViewById(R.id.b_change).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_payamount)).setText(NumberUtils.round2half_up(amount));
        et_paycode = findViewById(R.id.et_paycode);
        b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        iv_close = findViewById(R.id.iv_close);
        // Closing without paying goes back to the recharge dialog.
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
                // Backing out reopens the recharge dialog. The close icon is disabled while a pay
                // call runs, so this cannot happen mid-payment.
                dialogTimecardRecharge.show();
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                alipayrechargetimecard(et_paycode.getText().toString());
            }
        });
        et_paycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter presses confirm only on ACTION_DOWN, so a code ending in Enter is
                // submitted once. Both events are still consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The scanned code comes back through alipayrechargetimecard.
                ((CustomerTimecardActivity) PayAlipayRechargeTimecardWindow.this.context).checkCameraPermissions_Pay();
            }
        });
        // The camera scan button is made visible only when the device is not an integrated
        // machine.
        if (!App.getInstance().isIfIntegratedmachine()) {
            findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }
        // Focus is requested after showing, so keyed input goes straight into et_paycode.
        showPopupWindow();
        et_paycode.requestFocus();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_alipay);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Pays the recharge amount with the customer's Alipay pay code (pay_type "2"); on PAY_SUCCESS
     * the cards are recharged under the same order number.
     */
    public void alipayrechargetimecard(String code) {
        // A null code, or one that is not exactly 18 characters, only shows a toast. For example,
        // a 17-character code sends nothing and leaves the controls enabled.
        if (code == null || code.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        // Writing the code back shows a camera-scanned code in the field as well.
        et_paycode.setText(code);
        // Confirm, close, the field and the scan button stay disabled until an answer arrives. A
        // second payment cannot start while one is pending.
        setControlsEnabled(false);
        // Each attempt gets its own order number. The same number is sent as out_trade_no and
        // handed to deposit, which ties the payment to the recharge.
        final String sale_order_no = getSaleorderno();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        paramsMap.put("pay_type", "2");
        paramsMap.put("auth_code", code);
        paramsMap.put("body", "订单号" + sale_order_no);
        paramsMap.put("out_trade_no", sale_order_no);
        paramsMap.put("total_amount", NumberUtils.round2half_up(amount));
        // Binding to ActivityEvent.DESTROY drops the request when the activity is destroyed, so
        // neither callback runs after that.
        Api.getPayService().micropay(paramsMap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(((CustomerTimecardActivity) context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        setControlsEnabled(true);
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        // Only code 200 together with PAY_SUCCESS goes on to deposit. Any other
                        // answer re-enables the controls for a new attempt, and that attempt uses
                        // a new order number.
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // The controls stay disabled from here on; the deposit callbacks
                                // decide when the popup closes.
                                deposit(sale_order_no);
                                return;
                            }
                        }
                        setControlsEnabled(true);
                    }
                });
    }

    /**
     * This touches views looked up only on the shown path, so it is used only after the popup is
     * built.
     */
    private void setControlsEnabled(boolean enabled) {
        b_confirm.setEnabled(enabled);
        iv_close.setEnabled(enabled);
        et_paycode.setEnabled(enabled);
        findViewById(R.id.b_scanbarcode).setEnabled(enabled);
    }

    /**
     * A new order number: the millisecond clock and a 5-digit random suffix.
     */
    private String getSaleorderno() {
        // The random number is left-padded to five digits. For example, 42 becomes "00042", which
        // is then appended to the millisecond clock.
        String rand = new Random().nextInt(99999) + "";
        while (rand.length() < 5) {
            rand = "0" + rand;
        }
        return System.currentTimeMillis() + rand;
    }

    /**
     * Recharges the cards on the server (deposit_type "200", signed like the cash recharge of
     * TimeCardDialog) and, on code 200, writes the pay record, which closes this popup. A failed
     * recharge closes it too, so that a paid code is not paid again.
     */
    private void deposit(final String sale_order_no) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        paramsMap.put("customer_id", customer.getCustomer_id() + "");
        // ids is a list with one map per selected product, in list order, each holding only
        // time_card_id. The list is turned into JSON and then URL-encoded as UTF-8.
        List<Map<String, String>> tclist = new ArrayList<>();
        for (int i = 0; i < rechargetimecardList.size(); i++) {
            Map<String, String> tcmap = new LinkedHashMap<>();
            tcmap.put("time_card_id", rechargetimecardList.get(i).getId() + "");
            tclist.add(tcmap);
        }
        try {
            paramsMap.put("ids", URLEncoder.encode(GsonUtils.toJsonString(tclist), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramsMap.put("deposit_type", "200");
        // deposit and pay both carry the unrounded amount text read in the constructor.
        paramsMap.put("deposit", amount);
        paramsMap.put("pay", amount);
        paramsMap.put("remark", remark);
        paramsMap.put("payment", payment);
        // When no employee is chosen, employee_id is sent as an empty string.
        paramsMap.put("employee_id", employee == null ? "" : employee.getEmployee_id() + "");
        // The sign is computed over the map as built so far, so it covers only the parameters put
        // above this line.
        paramsMap.put("sign", SignUtil.getSign(paramsMap));
        Api.getCustomerService().depositTimecardProducts(paramsMap)
                .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                .compose(((CustomerTimecardActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        // On the path with no popup, this is the only place v is enabled again
                        // after a failure. Otherwise the dismiss listener does it as well.
                        v.setEnabled(true);
                        dismiss();
                    }

                    @Override
                    public void onNext(DepositTimecardProductsModel depositTimecardProductsModel) {
                        if (depositTimecardProductsModel.getCode() == 200) {
                            // On success this method does not dismiss the popup. The popup is
                            // passed on with the order number, the customer, the cards and the
                            // print switch.
                            PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, amount, payment, PayAlipayRechargeTimecardWindow.this, sale_order_no, customer, rechargetimecardList, s_ifprint);
                        } else {
                            ToastUtils.showToastShort(depositTimecardProductsModel.getMessage());
                            dismiss();
                        }
                        // v is re-enabled on both branches, which also covers the path with no
                        // popup and no dismiss listener.
                        v.setEnabled(true);
                    }
                });
    }
}
