/*
 * The four amounts live as strings in pay, gift, point and total. They are filled either by the
 * grade spinner's listener or by text watchers on the three fields, never both, and total is
 * always pay plus gift. The payment spinner sets payment, and the public getters and setEmployee
 * are how other classes reach this state. The recharge button checks the online state and a
 * nonzero total. It then either recharges at once with a generated order number or opens an Alipay
 * or WeChat code dialog. A code scanned for those dialogs is started by checkCameraPermissions_Pay
 * and handed back through onActivityResult.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.RechargePresenter;
import cn.calsato.ui.adapter.Spinner_PaymentAdapter;
import cn.calsato.ui.adapter.Spinner_RechargeSetsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.PayDialog;

import com.king.zxing.CaptureActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Stored value recharge of one member (from the starting intent): amount paid, gift and points,
 * typed or taken from a recharge grade, with the payment method and the employee. A finished
 * recharge tells the member screens and closes this one.
 */
public class CustomerRechargeActivity extends XActivity<RechargePresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_customername)
    TextView tv_customername;
    @BindView(R.id.tv_current_balance)
    TextView tv_current_balance;
    @BindView(R.id.s_rechargesets)
    Spinner s_rechargesets;
    @BindView(R.id.et_rechargemoney)
    EditText et_rechargemoney;
    @BindView(R.id.et_givemoney)
    EditText et_givemoney;
    @BindView(R.id.tv_additionalmoney)
    TextView tv_additionalmoney;
    @BindView(R.id.et_givepoint)
    EditText et_givepoint;
    @BindView(R.id.s_payment)
    Spinner s_payment;
    @BindView(R.id.s_employee)
    Spinner s_employee;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.s_ifprint)
    Switch s_ifprint;
    @BindView(R.id.b_recharge)
    Button b_recharge;

    /**
     * The member from the starting intent; passed to the code dialogs and to the presenter.
     */
    private CUSTOMERS customer;
    private String payment; //付款方式
    /**
     * The amounts are kept as text and parsed with Double.valueOf when totalled; each starts at
     * "0", so the zero check rejects a recharge made before anything is entered.
     */
    private String pay = "0"; //充值金额
    private String gift = "0"; //赠送金额
    private String point = "0"; //赠送积分
    /**
     * Always pay plus gift; the recharge button refuses it when it is exactly 0.
     */
    private String total = "0"; //到账金额
    /**
     * Null until setEmployee is called.
     */
    private EMPLOYEES employee; //充值员工

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_recharge;
    }

    @Override
    public RechargePresenter newP() {
        return new RechargePresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The intent must carry a CUSTOMERS under INTENTKEY_CUSTOMER, since the next line reads it
        // at once.
        customer = (CUSTOMERS) getIntent().getSerializableExtra(IntentConstants.INTENTKEY_CUSTOMER);
        tv_customername.setText(customer.getCustomer_name() + "/" + customer.getCustomer_code());
        tv_current_balance.setText(NumberUtils.round2half_up(customer.getBalance()));
        initViews();
        initListeners();
    }

    private void initViews() {
        // With the negative refill permission a minus sign can be typed.
        int inputType = App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        // The same input type goes to all three fields, points included, so points can also be
        // negative or decimal.
        et_rechargemoney.setInputType(inputType);
        et_givemoney.setInputType(inputType);
        et_givepoint.setInputType(inputType);

        final Spinner_RechargeSetsAdapter spinner_rechargeSetsAdapter = new Spinner_RechargeSetsAdapter(this, App.getInstance().getGetSettingModel().getData().getRecharge_grade());
        s_rechargesets.setAdapter(spinner_rechargeSetsAdapter);
        // With grades enabled the amounts come only from the chosen grade; otherwise they are typed.
        boolean gradeenabled = App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 1;
        s_rechargesets.setEnabled(gradeenabled);
        et_rechargemoney.setEnabled(!gradeenabled);
        et_givemoney.setEnabled(!gradeenabled);
        et_givepoint.setEnabled(!gradeenabled);
        // Only one listener set is attached, so in grade mode the text watchers never run and the
        // strings come only from the grade.
        if (gradeenabled) {
            s_rechargesets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    GetSettingModel.DataBean.RechargeGradeBean rechargeGradeBean = spinner_rechargeSetsAdapter.getItem(i);
                    // A null item resets all four amounts to "0", which the recharge button then
                    // rejects.
                    if (rechargeGradeBean == null) {
                        pay = "0";
                        gift = "0";
                        point = "0";
                        total = "0";
                    } else {
                        pay = rechargeGradeBean.getPay();
                        gift = rechargeGradeBean.getGift();
                        point = rechargeGradeBean.getPoint();
                        // Example: a grade with pay 100 and gift 20 gives a total of 120.
                        total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
                    }
                    // These fields are disabled in this mode and have no watchers, so setting them
                    // only displays the grade.
                    et_rechargemoney.setText(NumberUtils.round2half_up(pay));
                    et_givemoney.setText(NumberUtils.round2half_up(gift));
                    tv_additionalmoney.setText(NumberUtils.round2half_up(total));
                    et_givepoint.setText(NumberUtils.round2half_up(point));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            et_rechargemoney.addTextChangedListener(new AmountWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Each change re-reads the whole field; an emptied field counts as "0" through
                    // number.
                    pay = number(editable);
                    total();
                }
            });
            et_givemoney.addTextChangedListener(new AmountWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    gift = number(editable);
                    total();
                }
            });
            et_givepoint.addTextChangedListener(new AmountWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Points are not part of total.
                    point = number(editable);
                }
            });
        }

        // The recharge button tests payment with contains on "ALIPAY" and "WEIXIN", so these
        // strings must keep those words.
        List<String> paymentlist = new ArrayList<>();
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        paymentlist.add("ALIPAY");
        paymentlist.add("WEIXIN");
        final Spinner_PaymentAdapter spinner_paymentAdapter = new Spinner_PaymentAdapter(this, paymentlist);
        s_payment.setAdapter(spinner_paymentAdapter);
        s_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected string is kept as is and tested when the recharge button is tapped.
                payment = spinner_paymentAdapter.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The presenter gets the employee spinner itself and fills it.
        getP().getEmployees(s_employee);
        // The print switch starts from its saved value, true the first time; each change is
        // written back under the same key.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_CUSTOMERRECHARGE", true));
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_CUSTOMERRECHARGE", isChecked);
            }
        });
        b_recharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Recharging needs the online state; offline the tap only shows a tip.
                if (!App.getInstance().getIsOnline()) {
                    ToastUtils.showToastShort(R.string.recharge_needonline);
                    return;
                }
                // Only an exactly zero total is rejected; with negative refilling a negative total
                // passes.
                if (Double.compare(Double.valueOf(total), 0) == 0) {
                    ToastUtils.showToastShort(R.string.recharge_pleaseinputamount);
                    return;
                }
                // The button is handed on as v to the dialogs and to recharge; this method does
                // not enable it again.
                v.setEnabled(false);
                // Alipay and WeChat are paid by code first; their dialogs call recharge once paid.
                if (payment.contains("ALIPAY")) {
                    PayDialog.showAlipayRechargeDialog(CustomerRechargeActivity.this, customer, s_ifprint, v);
                } else if (payment.contains("WEIXIN")) {
                    PayDialog.showWeixinPayRechargeDialog(CustomerRechargeActivity.this, customer, s_ifprint, v);
                } else {
                    // nextInt(99999) gives 0 to 99998, padded to five digits, so 42 becomes
                    // "00042"; the order number is the current milliseconds followed by these
                    // digits.
                    String rand = new Random().nextInt(99999) + "";
                    while (rand.length() < 5) {
                        rand = "0" + rand;
                    }
                    recharge(System.currentTimeMillis() + rand, s_ifprint, v);
                }
            }
        });
    }

    /**
     * An emptied field, or a lone "-", "." or "-.", counts as "0".
     */
    private String number(Editable editable) {
        // Partial entries such as "5." or "-5" pass through unchanged, and Double.valueOf in total
        // accepts both.
        String text = editable.toString();
        return TextUtils.isEmpty(text) || text.equals("-") || text.equals(".") || text.equals("-.") ? "0" : text;
    }

    private void total() {
        // Recomputed from both current strings whenever either field changes, so the order of
        // typing does not matter.
        total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
        tv_additionalmoney.setText(NumberUtils.round2half_up(total));
    }

    /**
     * Sends the recharge; the presenter writes the pay records when the server accepts it.
     */
    public void recharge(String sale_order_no, Switch sb_ifprint, View v) {
        // sale_order_no is used as given; for cash and card it is the generated number from the
        // button handler.
        getP().recharge(this, customer, sale_order_no, sb_ifprint, v);
    }

    public void showError(NetError error) {
        // The error's details are not shown; every failure gives the same network-error toast.
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void setEmployee(EMPLOYEES employee) {
        this.employee = employee;
    }

    public EMPLOYEES getEmployee() {
        return employee;
    }

    public String getPayment() {
        return payment;
    }

    public String getPay() {
        return pay;
    }

    public String getGift() {
        return gift;
    }

    public String getPoint() {
        return point;
    }

    public String getTotal() {
        return total;
    }

    public EditText getEt_remark() {
        return et_remark;
    }

    /**
     * 检查摄像头权限
     */
    @AfterPermissionGranted(20000)
    public void checkCameraPermissions_Pay() {
        // Request code 20000 matches the annotation, so once the camera is granted EasyPermissions
        // calls this method again and the scanner opens.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(CustomerRechargeActivity.this, CaptureActivity.class), IntentConstants.REQUESTCODE_SCANCODE_PAY);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), 20000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A scanned pay code goes to the recharge code dialog that is open, the Alipay one first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, missing data and an empty code are ignored.
        if (requestCode == IntentConstants.REQUESTCODE_SCANCODE_PAY && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("SCAN_RESULT");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // When neither dialog is showing, the scanned code is dropped.
            if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                PayDialog.doAlipayrechargeNew(code, this);
            } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                PayDialog.dowechatpayrechargeNew(code, this);
            }
        }
    }

    /**
     * Gives empty bodies to the two unused TextWatcher callbacks, so each watcher above only
     * defines afterTextChanged.
     */
    private abstract static class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
