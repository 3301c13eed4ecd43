/*
 * Shows a customer's recharge form and keeps the entered pay, gift, point, total and payment
 * values as strings that the getters expose. The form holds the current balance, an optional
 * recharge grade picker, the amount fields, the payment method, the employee and a remark. Setup
 * runs in a fixed order: the payment list is filled and the customer shown first, then input
 * types, adapters, listeners and watchers, then an event-bus subscription. The
 * recharge_grade_enabled setting picks the mode: with 1 the grade spinner alone fills the amounts,
 * and with 0 the spinner is disabled and text watchers track typed amounts. Some key presses in
 * the amount fields press the host activity's recharge button or close the activity.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.RechargePresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.adapter.Spinner_PaymentAdapter;
import cn.calsato.ui.adapter.Spinner_RechargeSetsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;

import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter built by newP is reached through getP and fills the employee spinner.
 */
public class RechargeFragment extends XFragment<RechargePresenter> {

    @BindView(R.id.tv_current_balance)
    TextView tv_current_balance;
    @BindView(R.id.s_rechargesets)
    Spinner s_rechargesets;
    @BindView(R.id.tv_none)
    TextView tv_none;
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

    /**
     * initData fills this before initViews gives it to the payment adapter, and its order decides
     * which method sits at position 0, which refreshData selects.
     */
    private List<String> paymentlist = new ArrayList<>();

    /**
     * Stays null until the payment spinner reports a selection.
     */
    private String payment; //付款方式
    /**
     * Amounts hold text as typed or as taken from a grade, not numbers; they start as "0", but
     * grade position 0 sets them to the empty string.
     */
    private String pay = "0"; //充值金额
    private String gift = "0"; //赠送金额
    private String point = "0"; //赠送积分
    /**
     * Derived as pay plus gift through CalculationUtils.add, for example pay 100 and gift 20 give
     * 120 in whatever form add prints it.
     */
    private String total = "0"; //到账金额
    /**
     * In this class only setEmployee writes this; the employee spinner's selection is not read
     * into it here.
     */
    private EMPLOYEES employee; //充值员工

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public RechargePresenter newP() {
        return new RechargePresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: paymentlist must be filled before initViews builds the payment adapter
        // from it.
        initData();
        initViews();
        initListeners();
        initEvents();
    }

    /**
     * 事件
     */
    private void initEvents() {
        // Re-applies the input types when flag 29 arrives on the clientpermissions tag, using the
        // same rule as the start of initViews, so a later permission change reaches the fields.
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer flag) {
                if(flag == 29){
                    if (App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()){
                        // Signed numbers are accepted only while negative refilling is enabled;
                        // otherwise the fields take plain digits.
                        et_rechargemoney.setInputType( InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
                        et_givemoney.setInputType( InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
                        et_givepoint.setInputType( InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
                    }else{
                        et_rechargemoney.setInputType( InputType.TYPE_CLASS_NUMBER);
                        et_givemoney.setInputType( InputType.TYPE_CLASS_NUMBER);
                        et_givepoint.setInputType( InputType.TYPE_CLASS_NUMBER);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscription together with the views, because its callback writes to the bound
        // EditTexts.
        RxBus.getDefault().unregister(this);
    }

    /**
     * A grade mode other than 0 or 1 skips the grade spinner setup and leaves the amount fields
     * without watchers; the payment, employee and key setup below runs in every mode.
     */
    private void initViews() {
        if (App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()){
            et_rechargemoney.setInputType( InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_givemoney.setInputType( InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_givepoint.setInputType( InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED);
        }else{
            et_rechargemoney.setInputType( InputType.TYPE_CLASS_NUMBER);
            et_givemoney.setInputType( InputType.TYPE_CLASS_NUMBER);
            et_givepoint.setInputType( InputType.TYPE_CLASS_NUMBER);
        }

        // Mode 1: choosing a grade is the only path that sets pay, gift, point and total, since
        // this branch adds no text watchers and typed amounts are not read back.
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()==1){
            //显示充值组
            final Spinner_RechargeSetsAdapter spinner_rechargeSetsAdapter = new Spinner_RechargeSetsAdapter(context,App.getInstance().getGetSettingModel().getData().getRecharge_grade());
            s_rechargesets.setAdapter(spinner_rechargeSetsAdapter);
            s_rechargesets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 means no grade and clears every amount to an empty string;
                    // position i reads list index i-1, so position 2 reads the grade at index 1.
                    if (spinner_rechargeSetsAdapter.getmList()!=null)
                        if (i==0){
                            pay = "";
                            gift = "";
                            point = "";
                            total = "";
                            et_rechargemoney.setText(pay);
                            et_givemoney.setText(gift);
                            tv_additionalmoney.setText(total);
                            et_givepoint.setText(point);
                        }else{
                            GetSettingModel.DataBean.RechargeGradeBean rechargeGradeBean = (GetSettingModel.DataBean.RechargeGradeBean) spinner_rechargeSetsAdapter.getmList().get(i-1);
                            pay = rechargeGradeBean.getPay();
                            gift = rechargeGradeBean.getGift();
                            point = rechargeGradeBean.getPoint();
                            // Double.valueOf needs both grade strings to be numbers; a grade with
                            // pay 100 and gift 20 gives a total of 120.
                            total ="" + CalculationUtils.add(Double.valueOf(pay),Double.valueOf(gift));
                            et_rechargemoney.setText(NumberUtils.round2half_up(pay));
                            et_givemoney.setText(NumberUtils.round2half_up(gift));
                            tv_additionalmoney.setText(NumberUtils.round2half_up(total));
                            et_givepoint.setText(NumberUtils.round2half_up(point));
                        }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }else if(App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()==0){
            // Mode 0: the grade spinner is disabled but still gets an adapter and the same
            // listener, while the amount fields stay editable and the watchers below keep the
            // values current.
            s_rechargesets.setEnabled(false);
            final Spinner_RechargeSetsAdapter spinner_rechargeSetsAdapter = new Spinner_RechargeSetsAdapter(context,App.getInstance().getGetSettingModel().getData().getRecharge_grade());
            s_rechargesets.setAdapter(spinner_rechargeSetsAdapter);
            s_rechargesets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (spinner_rechargeSetsAdapter.getmList()!=null)
                        if (i==0){
                            pay = "";
                            gift = "";
                            point = "";
                            total = "";
                            et_rechargemoney.setText(pay);
                            et_givemoney.setText(gift);
                            tv_additionalmoney.setText(total);
                            et_givepoint.setText(point);
                        }else{
                            GetSettingModel.DataBean.RechargeGradeBean rechargeGradeBean = (GetSettingModel.DataBean.RechargeGradeBean) spinner_rechargeSetsAdapter.getmList().get(i-1);
                            pay = rechargeGradeBean.getPay();
                            gift = rechargeGradeBean.getGift();
                            point = rechargeGradeBean.getPoint();
                            total ="" + CalculationUtils.add(Double.valueOf(pay),Double.valueOf(gift));
                            et_rechargemoney.setText(NumberUtils.round2half_up(pay));
                            et_givemoney.setText(NumberUtils.round2half_up(gift));
                            tv_additionalmoney.setText(NumberUtils.round2half_up(total));
                            et_givepoint.setText(NumberUtils.round2half_up(point));
                        }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            et_rechargemoney.setEnabled(true);
            et_givemoney.setEnabled(true);
            et_givepoint.setEnabled(true);
            // Each money watcher rebuilds total from the latest pay and gift, so the total shown
            // follows every edit to either field.
            et_rechargemoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString())) {
                        // An emptied field counts as pay "0", so the total is the gift alone.
                        pay = "0";
                        total = gift;
                        tv_additionalmoney.setText(total);
                        return;
                    } else {
                        // Text that Double.valueOf cannot read, such as a lone minus sign while
                        // signed input is on, sets pay to "0" and makes total equal gift.
                        pay = editable.toString();
                        try {
                            total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
                        } catch (NumberFormatException e) {
                            pay = "0";
                            total = gift;
                        }
                        tv_additionalmoney.setText(total);
                    }
                }
            });
            et_givemoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Works like the pay watcher: an empty or unreadable gift counts as "0" and
                    // total falls back to pay, so pay 50 with the gift cleared shows 50.
                    if (TextUtils.isEmpty(editable.toString())) {
                        gift = "0";
                        total = pay;
                        tv_additionalmoney.setText(total);
                        return;
                    } else {
                        gift = editable.toString();
                        try {
                            total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
                        } catch (NumberFormatException e) {
                            gift = "0";
                            total = pay;
                        }
                        tv_additionalmoney.setText(total);
                    }
                }
            });
            et_givepoint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Points are stored but never added into total; empty text or a lone minus
                    // sign stores "0", and any other text is kept as typed without parsing.
                    if (TextUtils.isEmpty(editable.toString()) || "-".equals(editable.toString())) {
                        point = "0";
                        return;
                    } else {
                        point = editable.toString();
                    }
                }
            });
        }
        // paymentlist already holds its four entries here because initData ran first.
        final Spinner_PaymentAdapter spinner_paymentAdapter = new Spinner_PaymentAdapter(context,paymentlist);
        s_payment.setAdapter(spinner_paymentAdapter);
        s_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // payment takes the selected entry's text and stays null until the first selection
                // event.
                if (spinner_paymentAdapter.getmList()!=null)
                    payment = (String) spinner_paymentAdapter.getmList().get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The presenter gets the employee spinner itself so it can fill it.
        RechargePresenter p = getP();
        p.getEmployees(s_employee);

        // On key down, code 66 or 160 clicks the host's recharge button and 111 finishes the
        // activity, and both consume the event. Other keys return false so normal typing goes
        // through. The cast requires the host to be a CustomerActivity.
        et_givemoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if( i == 66 || i== 160){
                        ((CustomerActivity)context).getB_recharge().performClick();
                        return true;
                    }
                    if( i == 111){
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });

        // Same key handling as the gift field.
        et_givepoint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if( i == 66 || i== 160){
                        ((CustomerActivity)context).getB_recharge().performClick();
                        return true;
                    }
                    if( i == 111){
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });

        // Same key handling as the gift field.
        et_rechargemoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if( i == 66 || i== 160){
                        ((CustomerActivity)context).getB_recharge().performClick();
                        return true;
                    }
                    if( i == 111){
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });



    }

    /**
     * The customer is shown only if the static CustomerActivity.customer is already set; otherwise
     * the balance keeps its layout text until refreshData is called.
     */
    private void initData() {
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        paymentlist.add("ALIPAY");
        paymentlist.add("WEIXIN");
        if(CustomerActivity.customer != null){
            refreshData(CustomerActivity.customer);
        }
    }


    private void initListeners() {

    }

    /**
     * Resets the form for a new customer; customers must be non-null because its balance is read
     * first.
     */
    public void refreshData(CUSTOMERS customers) {
        tv_current_balance.setText(customers.getBalance());
        // In mode 1 the reset depends on selecting grade position 0, whose listener empties the
        // amounts.
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()==1){
            s_rechargesets.setSelection(0); //不选择任何一项
            et_remark.setText("");
        }else if(App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()==0){
            // Once the watchers are attached, these setText calls fire them and can leave pay,
            // gift and total built from old values, so the assignments after them set all four
            // back to "0".
            et_rechargemoney.setText("");
            et_givemoney.setText("");
            tv_additionalmoney.setText("");
            et_givepoint.setText("");
            et_remark.setText("");
            pay = "0";
            gift = "0";
            point = "0";
            total = "0";
        }
        // Both spinners return to their first entry, which for payment is the first string added
        // in initData.
        s_payment.setSelection(0);
        s_employee.setSelection(0);
    }

    public void setEmployee(EMPLOYEES employee) {
        this.employee = employee;
    }

    /**
     * These accessors let callers read or override the form's values; an amount may be "0", empty,
     * or signed text.
     */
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

    public EMPLOYEES getEmployee() {
        return employee;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the remark field itself, so callers read its current text directly.
     */
    public EditText getEt_remark() {
        return et_remark;
    }
}
