/*
 * Builds and runs three modal time-card dialogs for the customer time-card screen: recharging
 * cards, consuming uses of a card, and withdrawing (refunding) cards. Each show method inflates a
 * new DialogPlus and fills its header from entry 0 of the list it is given. It then wires the
 * switch, key and button listeners and shows the dialog. Confirm handlers disable their button and
 * send a signed parameter map to the customer API. On a 200 code they write local records, refresh
 * fragments of the hosting CustomerTimecardActivity and dismiss. The recharge and withdraw dialogs
 * share the static payment, payment-list and employee fields, and each resets them on entry, so
 * opening one discards what the other had chosen.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.DepositTimecardProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.RemoveTimecardProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.CustomerPaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.PayAlipayRechargeTimecardWindow;
import cn.calsato.widget.popupwindow.PayWeixinPayRechargeTimecardWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Every member is static, so the dialogs, the chosen values and the consumption result live in
 * class fields that reflect the most recently shown dialog. Each show method casts its context to
 * Activity and to CustomerTimecardActivity, so it must be called with that activity.
 */
public class TimeCardDialog {
    /**
     * Payment code chosen in the recharge or withdraw dialog, taken from paymentlist by tile
     * position; emptied on each show and read by the confirm handlers when they build the request.
     */
    private static String payment;//支付方式

    /**
     * Reassigned on every call to showTimecardRechargeDialog; the listeners read this field rather
     * than a local, so they act on the most recently created recharge dialog.
     */
    public static DialogPlus dialogTimecardRecharge;
    /**
     * Backing list for the payment tiles, cleared and refilled by each show method (four codes for
     * recharge, two for withdraw) and indexed by the adapter's click position, so its order must
     * match the tiles.
     */
    private static List<String> paymentlist = new ArrayList<>();
    /**
     * Employee picked through the search dialog for a recharge; null until one is picked, in which
     * case an empty employee_id is sent.
     */
    private static EMPLOYEES employee;

    /**
     * The list must be non-empty: the header shows the card and product name of entry 0, while the
     * total adds up the prices of every entry. The three resets at the top clear choices left by
     * an earlier recharge or withdraw dialog.
     */
    public static void showTimecardRechargeDialog(final Context context, final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> rechargetimecardList) {

        paymentlist.clear();
        employee = null;
        payment="";//支付方式设置为空
        // Built as not cancelable, so touching outside or pressing back does not close it; it
        // closes through the explicit dismiss calls of the close icon, Escape, the employee picker
        // and the confirm paths.
        dialogTimecardRecharge = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_timecardrecharge))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        //退出页面后，收起键盘
                        KeyboardUtils.hideSoftInput((Activity) context);
                        // Runs on every dismissal, including the temporary one while an employee
                        // is being picked, and clears the highlighted row of the recharge list by
                        // setting selection to -1; the null check covers a fragment whose adapter
                        // does not exist yet.
                        if(((CustomerTimecardActivity)context).getRecharge_timecardFragment().getRecharge_timecardAdapter()!=null){
                            ((CustomerTimecardActivity)context).getRecharge_timecardFragment().getRecharge_timecardAdapter().setSelection(-1);
                        }
                    }
                })
                .setExpanded(true,ViewGroup.LayoutParams.WRAP_CONTENT)// 设置弹框的大小
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        ((TextView) dialogTimecardRecharge.findViewById(R.id.tv_timecardproductname)).setText(rechargetimecardList.get(0).getTime_card_name());
        ((TextView) dialogTimecardRecharge.findViewById(R.id.tv_product)).setText(rechargetimecardList.get(0).getProduct_name());
        final Switch s_ifprint = (Switch) dialogTimecardRecharge.findViewById(R.id.s_ifprint);
        // The print-receipt choice persists in Hawk under a key of its own for this dialog,
        // defaulting to on; each toggle writes it back at once, so the next recharge starts with
        // the same setting.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_showTimecardRechargeDialog",true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//当开关状态发送变化时
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showTimecardRechargeDialog",isChecked);
            }
        });
        final Button b_confirm = (Button) dialogTimecardRecharge.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        ((TextView) dialogTimecardRecharge.findViewById(R.id.tv_title)).setText(R.string.timecardrecharge);
        final TextView tv_rechargeamount = (TextView) dialogTimecardRecharge.findViewById(R.id.tv_rechargeamount);
        // Amount to charge is the sum of every selected card's price: prices 50 and 29.9 give
        // 79.9, shown rounded half-up to two places. This label text is later sent as both deposit
        // and pay, so the displayed figure is the charged one.
        double rechargeamount3 = 0;
        for (int i = 0; i < rechargetimecardList.size(); i++) {
            double rechargeamount2 = rechargetimecardList.get(i).getPrice();
            rechargeamount3 = CalculationUtils.add(rechargeamount3, rechargeamount2);
        }
        tv_rechargeamount.setText(NumberUtils.round2half_up(rechargeamount3) + "");
        Spinner s_paymothod = (Spinner) dialogTimecardRecharge.findViewById(R.id.s_paymothod);
        Spinner s_employee = (Spinner) dialogTimecardRecharge.findViewById(R.id.s_employee);
        final EditText et_remark = (EditText) dialogTimecardRecharge.findViewById(R.id.et_remark);
        // CASH is entry 0 and is also the value kept if no tile is tapped; a tapped tile replaces
        // payment with the code at its position.
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        paymentlist.add("ALIPAY");
        paymentlist.add("WEIXIN");
        payment = "CASH";//支付方式默认选择第一个，CASH
        final RecyclerView rv_payment = (RecyclerView) dialogTimecardRecharge.findViewById(R.id.rv_payment);
        final TextView tv_employee = (TextView) dialogTimecardRecharge.findViewById(R.id.tv_employee);
        // Four columns, so the four payment tiles sit in one row.
        rv_payment.setLayoutManager(new GridLayoutManager(context, 4));
        CustomerPaymentAdapter customerpaymentAdapter = new CustomerPaymentAdapter(context, paymentlist);
        rv_payment.setAdapter(customerpaymentAdapter);
        customerpaymentAdapter.setOnItemClickListener(new CustomerPaymentAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                payment = paymentlist.get(position);
            }
        });
        //选择员工
        tv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge dialog is dismissed before the employee search dialog opens and
                // shown again when an employee is picked; that dismissal also runs the dismiss
                // listener above, which clears the list selection.
                dialogTimecardRecharge.dismiss();
                // Employees come back through a listener and are passed straight to the search
                // dialog.
                EMPLOYEESDBUtils.getInstance().getEmployeesforrechargetimecard(context, new EMPLOYEESDBUtils.GetEmployeesListener() {
                    @Override
                    public void onEmployees(List<EMPLOYEES> employeesList) {
                        CustomerNewDialog.showSearchEmployessDialog(context, employeesList, new CustomerNewDialog.CustomerGroupClickListener() {
                            @Override
                            public void onEmpClick(List<EMPLOYEES> mEmployees, int pos) {
                                //选择了员工后
                                dialogTimecardRecharge.show();
                                // Stores the pick in the shared employee field through setEmployee
                                // and shows its name; only onEmpClick acts, while the plain
                                // onClick callback does nothing.
                                EMPLOYEES employees = mEmployees.get(pos);
                                setEmployee(employees);
                                tv_employee.setText(employees.getEmployee_name());
                            }

                            @Override
                            public void onClick(int pos) {
                            }
                        });
                    }
                });
            }
        });
        //点击关闭dialog
        dialogTimecardRecharge.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogTimecardRecharge.dismiss();
            }
        });
        //确认
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // Disabling first keeps a second press from sending another request. The cash/card
                // path enables it again on failure and on every response; the Alipay and WeChat
                // windows are given the button as their last argument.
                v.setEnabled(false);//禁用按钮
                // Substring checks on the chosen code send ALIPAY and WEIXIN to their own payment
                // windows, which receive the customer, cards, amount label, remark, dialog,
                // employee and print switch; any other code (CASH or CARD) is charged directly
                // below.
                if (payment.contains("ALIPAY")) {//支付宝
                    dialogTimecardRecharge.dismiss();
                    PayAlipayRechargeTimecardWindow alipayrechargetimecardwindow = new PayAlipayRechargeTimecardWindow(context, customer, rechargetimecardList, tv_rechargeamount, et_remark, payment, dialogTimecardRecharge, employee, s_ifprint, v);
                } else if (payment.contains("WEIXIN")) {//微信
                    dialogTimecardRecharge.dismiss();
                    PayWeixinPayRechargeTimecardWindow weixinpayrechargetimecardwindow = new PayWeixinPayRechargeTimecardWindow(context, customer, rechargetimecardList, tv_rechargeamount, et_remark, payment, dialogTimecardRecharge, employee, s_ifprint, v);
                } else {//现金或者银行卡
                        //生成订单号的随机后缀
                        Random random = new Random();
                        //保证随机数生成5位
                        String rand = random.nextInt(99999) + "";
                        // Order number is the millisecond clock followed by a five-digit suffix.
                        // nextInt(99999) yields 0 to 99998, and shorter values are left-padded
                        // with zeros: 42 becomes "00042". The result is final so the response
                        // callback can pass it to the local pay record.
                        int randLength = rand.length();
                        if (randLength < 5) {
                            for (int i = 1; i <= 5 - randLength; i++)
                                rand = "0" + rand;
                        }
                        final String sale_order_no = System.currentTimeMillis() + "" + rand;
                        final Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                        paramsMap.put("customer_id", customer.getCustomer_id() + "");
                        // The ids parameter is a URL-encoded JSON list of one-key objects, e.g.
                        // [{"time_card_id":"7"},{"time_card_id":"9"}] for two cards. If encoding
                        // throws, only the stack trace is printed and ids is left out of the map.
                        List<Map<String, String>> tclist = new ArrayList<>();
                        for (int i = 0; i < rechargetimecardList.size(); i++) {
                            final Map<String, String> tcmap = new LinkedHashMap<>();
                            tcmap.put("time_card_id", rechargetimecardList.get(i).getId() + "");
                            tclist.add(tcmap);
                        }
                        try {
                            paramsMap.put("ids", URLEncoder.encode(GsonUtils.toJsonString(tclist), "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // deposit and pay both carry the rounded total shown in the label;
                        // employee_id is empty when no employee was picked.
                        paramsMap.put("deposit_type", "200");
                        paramsMap.put("deposit", tv_rechargeamount.getText().toString());
                        paramsMap.put("pay", tv_rechargeamount.getText().toString());
                        paramsMap.put("remark", et_remark.getText().toString());
                        paramsMap.put("payment", payment);
                        paramsMap.put("employee_id", employee == null ? "" : employee.getEmployee_id() + "");
                        // The sign is computed from the map as filled so far, so any parameter
                        // meant to be covered by it has to be put before this line.
                        paramsMap.put("sign", SignUtil.getSign(paramsMap));
                        // Bound to the activity's DESTROY event through RxLifecycle, so a response
                        // arriving after the activity is destroyed does not reach these callbacks.
                        Api.getCustomerService().depositTimecardProducts(paramsMap)
                                .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                                .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                                .compose(((CustomerTimecardActivity)context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        ToastUtils.showToastShort(R.string.neterror);
                                        v.setEnabled(true);//启用按钮
                                    }

                                    @Override
                                    public void onNext(DepositTimecardProductsModel depositTimecardProductsModel) {
                                        // Only code 200 writes the recharge pay record locally,
                                        // with the generated order number, the amount text, the
                                        // dialog and the print switch; any other code just enables
                                        // the button and leaves the dialog open.
                                        if(depositTimecardProductsModel.getCode()==200){
                                            //顾客充值流水写入本地数据库
                                            PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, dialogTimecardRecharge, sale_order_no, customer, rechargetimecardList, s_ifprint);
                                            v.setEnabled(true);//启用按钮
                                        }else{
                                            v.setEnabled(true);//启用按钮
                                        }
                                    }
                                });
                }
            }
        });
        // Enter on key-down triggers confirm only while the button is enabled; returning true for
        // both down and up keeps the Enter out of the remark text. Escape on key-down dismisses;
        // other keys reach the field as usual.
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && b_confirm.isEnabled()) {
                            //点击回车
                            b_confirm.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        //点击返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialogTimecardRecharge.dismiss();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        dialogTimecardRecharge.show();
    }

    /**
     * Sets the shared employee read by the next cash/card recharge request and passed to the
     * Alipay and WeChat windows.
     */
    public static void setEmployee(EMPLOYEES employees) {
        employee = employees;
    }

    /**
     * Quantity text just before each edit, captured in beforeTextChanged so an entry above the
     * remaining uses can be undone; static, so it is shared by every consumption dialog.
     */
    private static String before;
    public static DialogPlus dialogTimecardConsumption;
    /**
     * Cleared to null whenever the consumption dialog opens and set on a successful consumption to
     * the returned entry whose id matches the consumed card; it stays null if no returned id
     * matches.
     */
    public static SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    /**
     * The list must be non-empty; entry 0 supplies the name, product, remaining times, unit price,
     * card id and product id, and its deduction times and amount are rewritten live as the
     * quantity changes and later passed to the local sale-order record.
     */
    public static void showTimecardConsumptionDialog(final Context context, final CUSTOMERS customer, final List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timecardConsumptionObjList) {
        timeCardProductsBean = null;
        dialogTimecardConsumption = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_timecardconsumption))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        //退出页面后，收起键盘
                        KeyboardUtils.hideSoftInput((Activity) context);
                        // Same selection reset as the recharge dialog, applied to the consumption
                        // list.
                        if(((CustomerTimecardActivity)context).getConsumption_timecardFragment().getConsumption_timecardAdapter()!=null){
                            ((CustomerTimecardActivity)context).getConsumption_timecardFragment().getConsumption_timecardAdapter().setSelection(-1);
                        }
                    }
                })
                .setExpanded(true,ViewGroup.LayoutParams.WRAP_CONTENT)// 设置弹框的大小
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button b_confirm = (Button) dialogTimecardConsumption.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        ((TextView) dialogTimecardConsumption.findViewById(R.id.tv_title)).setText(R.string.timecardconsumption);
        final EditText et_quantity = (EditText) dialogTimecardConsumption.findViewById(R.id.et_quantity);
        TextView tv_timecardproductname = (TextView) dialogTimecardConsumption.findViewById(R.id.tv_timecardproductname);
        TextView tv_product = (TextView) dialogTimecardConsumption.findViewById(R.id.tv_product);
        // Remaining uses of the card, also the upper limit that the quantity watcher enforces.
        TextView tv_availabletimes = (TextView) dialogTimecardConsumption.findViewById(R.id.tv_availabletimes);
        tv_timecardproductname.setText(timecardConsumptionObjList.get(0).getName());
        tv_product.setText(timecardConsumptionObjList.get(0).getProduct_name());
        tv_availabletimes.setText(timecardConsumptionObjList.get(0).getTimes()+"");//剩余次数
        final TextView tv_deductionamount = (TextView) dialogTimecardConsumption.findViewById(R.id.tv_deductionamount);
        double deductionamount = 0;
        for (int i = 0; i < timecardConsumptionObjList.size(); i++) {
            double deductionamount2 = timecardConsumptionObjList.get(i).getDeduction_amount();
            deductionamount = CalculationUtils.add(deductionamount, deductionamount2);
        }
        tv_deductionamount.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(timecardConsumptionObjList.get(0).getUnit_price()), Double.valueOf(et_quantity.getText().toString()))));
        //点击关闭dialog
        dialogTimecardConsumption.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogTimecardConsumption.dismiss();
            }
        });
        //设置是否打印小票的switch默认值
        final Switch sb_ifprint = (Switch) dialogTimecardConsumption.findViewById(R.id.sb_ifprint);
        // Same persisted print switch as in recharge, stored under the consumption dialog's own
        // key.
        sb_ifprint.setChecked(Hawk.get("HAWK_KEY_showTimecardConsumptionDialog",true));
        sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//当开关状态发送变化时
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showTimecardConsumptionDialog",isChecked);
            }
        });
        // Keeps the amount label and entry 0's deduction fields in step with the quantity. Empty
        // text zeroes both. A value above the remaining times restores the text captured in before
        // and shows a toast; that restore fires this watcher again with the old value. Example: 5
        // uses left, unit price 12.5, typing 3 shows 37.5 rounded to two places and records 3
        // times and that amount.
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    tv_deductionamount.setText(NumberUtils.round2half_up(0.0));
                    timecardConsumptionObjList.get(0).setDeduction_times(Integer.valueOf("0"));
                    timecardConsumptionObjList.get(0).setDeduction_amount(Double.valueOf("0"));
                } else {
                    if(Integer.valueOf(s.toString())>timecardConsumptionObjList.get(0).getTimes()){
                        et_quantity.setText(before);
                        ToastUtils.showToastShort(R.string.deducttimescannotbemorethantimesleft);
                    }else{
                        tv_deductionamount.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(timecardConsumptionObjList.get(0).getUnit_price()), Double.valueOf(s.toString()))));
                        timecardConsumptionObjList.get(0).setDeduction_times(Integer.valueOf(et_quantity.getText().toString()));
                        // The amount is read back from the label, so the stored figure is the
                        // rounded one the user sees.
                        timecardConsumptionObjList.get(0).setDeduction_amount(Double.valueOf(tv_deductionamount.getText().toString()));
                    }
                }
            }
        });
        // Setting 1 after the watcher is attached runs it once, so the label and entry 0's
        // deduction fields start at one use.
        et_quantity.setText("1");
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // The button stays disabled from here through the local product check and the
                // request; each early return below enables it again.
                v.setEnabled(false);
                //先检测数据库是否存在该商品且状态为未删除
                App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(timecardConsumptionObjList.get(0).getProduct_id())),
                                PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON")
                        ).rx()
                        .unique()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PRODUCTS>() {
                            @Override
                            public void call(PRODUCTS products) {
                                // products is the unique local row matching this company and
                                // outlet, the card's product id, Del_flag 0 and Active "ON",
                                // delivered on the main thread through greenDAO's rx query; null
                                // means no such active product, so the request is not sent.
                                if (products == null) {
                                    ToastUtils.showToastShort(R.string.businesserror_7101);
                                    v.setEnabled(true);
                                    return;
                                }
                                // Empty or zero quantity is refused; the text is parsed as a
                                // double, so "0" and "0.0" both count as zero.
                                if (TextUtils.isEmpty(et_quantity.getText().toString()) || Double.valueOf(et_quantity.getText().toString()).equals(0.0)) {
                                    ToastUtils.showToastShort(R.string.refund_tip_quantitycannotbezero);
                                    v.setEnabled(true);
                                    return;
                                }
                                // The button is disabled from the click on and stays so while the
                                // request runs. The earlier checks enable it again on every early return.
                                v.setEnabled(false);
                                final Map<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                                // Only the card id and the number of uses are sent, the sign being
                                // computed last over these.
                                paramsMap.put("time_card_id", timecardConsumptionObjList.get(0).getId());
                                paramsMap.put("times", "" + et_quantity.getText().toString());
                                paramsMap.put("sign", SignUtil.getSign(paramsMap));
                                Api.getCustomerService().saveTimecardProducts(paramsMap)
                                        .compose(XApi.<SaveTimecardProductsModel>getApiTransformer())
                                        .compose(XApi.<SaveTimecardProductsModel>getScheduler())
                                        .compose(((CustomerTimecardActivity)context).<SaveTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<SaveTimecardProductsModel>() {
                                            @Override
                                            protected void onFail(NetError error) {
                                                ToastUtils.showToastShort(R.string.neterror);
                                                v.setEnabled(true);
                                            }

                                            @Override
                                            public void onNext(SaveTimecardProductsModel saveTimecardProductsModel) {
                                                // On 200 the returned list is scanned for the entry
                                                // whose id equals the consumed card's and kept in
                                                // timeCardProductsBean, with a later match replacing
                                                // an earlier one. The sale order is then recorded
                                                // locally with entry 0 and the whole returned list.
                                                // The consumption list, tab 0, the consumption
                                                // fragment and the withdraw fragment (only if
                                                // attached) are refreshed, the event is posted and
                                                // the dialog closes. A non-200 code also closes the
                                                // dialog.
                                                if (saveTimecardProductsModel.getCode() == 200) {
                                                    for(int i = 0; i < saveTimecardProductsModel.getData().getTime_card_products().size(); i++){
                                                        if(timecardConsumptionObjList.get(0).getId().equals(saveTimecardProductsModel.getData().getTime_card_products().get(i).getId())){
                                                            timeCardProductsBean = saveTimecardProductsModel.getData().getTime_card_products().get(i);
                                                        }
                                                    }
                                                    SALEORDERSDBUtils.getInstance().consumption(timecardConsumptionObjList.get(0), customer, sb_ifprint, timecardConsumptionObjList.get(0).getId(),saveTimecardProductsModel.getData().getTime_card_products());
                                                    ToastUtils.showToastShort(R.string.consumetimecardsuccessfully);
                                                    ((CustomerTimecardActivity)context).getConsumption_timecardFragment().getConsumption_timecardAdapter().init();
                                                    ((CustomerTimecardActivity)context).getConsumption_timecardFragment().getConsumption_timecardAdapter().notifyDataSetChanged();
                                                    ((CustomerTimecardActivity)context).getTimecardopratetypeAdapter().getTabAt(0).select();

                                                    ((CustomerTimecardActivity)context).getConsumption_timecardFragment().initViews();
                                                    ((CustomerTimecardActivity)context).getConsumption_timecardFragment().initListeners();
                                                    //退卡页已加载时，刷新其数据
                                                    if(((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().isAdded()){
                                                        ((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().getTimecardProducts();
                                                    }
                                                    // Notifies every subscriber to
                                                    // RefundSuccessfromCustomerHistoryEvent on the
                                                    // shared bus after the consumption is recorded.
                                                    BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
                                                    //退出当前页面
                                                    dialogTimecardConsumption.dismiss();
                                                    v.setEnabled(true);//启用按钮
                                                } else {
                                                    v.setEnabled(true);//启用按钮
                                                    dialogTimecardConsumption.dismiss();
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
        // Minus subtracts only while the value is above 1, so it never takes the quantity below 1;
        // an empty field is first set to "0", which then stays 0.
        Button b_subquantity = (Button) dialogTimecardConsumption.findViewById(R.id.b_subquantity);
        Button b_addquantity = (Button) dialogTimecardConsumption.findViewById(R.id.b_addquantity);
        //点击减按钮时，文本框减1
        b_subquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                //如果数量大于1，点击减后才减，否则数量为负
                if (Double.compare(Double.valueOf(et_quantity.getText().toString()), 1.0) > 0) {
                    // Each step goes through Double and formatTotalqty before returning to the
                    // field, and each setText runs the watcher, which refreshes the amount.
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1.0)));
                }
            }
        });
        //点击加按钮时，文本框加1
        b_addquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                    // Plus always adds 1, starting from 0 when empty; stepping past the remaining
                    // times is caught by the watcher, which restores the previous value and shows
                    // the toast.
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1.0)));
            }
        });
        // Same Enter and Escape handling as the recharge dialog's remark field, here on the
        // quantity field.
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && b_confirm.isEnabled()) {
                            //点击回车
                            b_confirm.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        //点击返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialogTimecardConsumption.dismiss();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        dialogTimecardConsumption.show();
    }

    public static DialogPlus dialogTimecardWithdraw;

    /**
     * The list must be non-empty; entry 0 fills the header, while the refund amount and the id
     * list cover every entry. Unlike recharge, payment is not preselected here, so it holds a code
     * only after a tile is tapped.
     */
    public static void showTimecardWithdrawDialog(final Context context, final CUSTOMERS customer, final List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timecardwithdrawObjList) {
        paymentlist.clear();
        employee = null;
        payment="";//支付方式设置为空
        dialogTimecardWithdraw = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_timecardwithdraw))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        //退出页面后，收起键盘
                        KeyboardUtils.hideSoftInput((Activity) context);
                        if(((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().getWithdraw_timecardAdapter()!=null){
                            ((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().setSelection(-1);
                        }
                    }
                })
                .setExpanded(true,ViewGroup.LayoutParams.WRAP_CONTENT)// 设置弹框的大小
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button b_confirm = (Button) dialogTimecardWithdraw.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        ((TextView) dialogTimecardWithdraw.findViewById(R.id.tv_title)).setText(R.string.timecardwithdraw);
        TextView tv_timecardproductname = (TextView) dialogTimecardWithdraw.findViewById(R.id.tv_timecardproductname);
        TextView tv_product = (TextView) dialogTimecardWithdraw.findViewById(R.id.tv_product);
        TextView tv_availabletimes = (TextView) dialogTimecardWithdraw.findViewById(R.id.tv_availabletimes);
        tv_timecardproductname.setText(timecardwithdrawObjList.get(0).getName());
        tv_product.setText(timecardwithdrawObjList.get(0).getProduct_name());
        tv_availabletimes.setText(timecardwithdrawObjList.get(0).getTimes()+"");//剩余次数
        final TextView tv_withdrawamount = (TextView) dialogTimecardWithdraw.findViewById(R.id.tv_withdrawamount);
        double withdrawamount3 = 0;
        for (int i = 0; i < timecardwithdrawObjList.size(); i++) {
            // Refund per card is its price less the value of uses already taken: price 100, unit
            // price 10 and 3 used times give 100 - 30 = 70. All cards are summed and shown
            // rounded; that label text is later sent as the amount and subtracted from the
            // customer's balance.
            double withdrawamount2 = CalculationUtils.sub(Double.valueOf(timecardwithdrawObjList.get(i).getPrice()),CalculationUtils.mul(timecardwithdrawObjList.get(i).getUnit_price(),timecardwithdrawObjList.get(i).getUsed_times()));;
            withdrawamount3 = CalculationUtils.add(withdrawamount3, withdrawamount2);
        }
        tv_withdrawamount.setText(NumberUtils.round2half_up(withdrawamount3));//退卡剩余金额四舍五入保留两位小数
        Spinner s_paymothod = (Spinner) dialogTimecardWithdraw.findViewById(R.id.s_paymothod);
        // Only CASH and CARD are offered for a refund, laid out in a two-column grid.
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        final RecyclerView rv_payment = (RecyclerView) dialogTimecardWithdraw.findViewById(R.id.rv_payment);
        rv_payment.setLayoutManager(new GridLayoutManager(context, 2));
        CustomerPaymentAdapter customerpaymentAdapter = new CustomerPaymentAdapter(context, paymentlist);
        rv_payment.setAdapter(customerpaymentAdapter);
        customerpaymentAdapter.setOnItemClickListener(new CustomerPaymentAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                payment = paymentlist.get(position);
            }
        });
        //点击关闭dialog
        dialogTimecardWithdraw.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogTimecardWithdraw.dismiss();
            }
        });
        final EditText et_customercardpassword = (EditText) dialogTimecardWithdraw.findViewById(R.id.et_customercardpassword);
        final LinearLayout ll_customerpassword = (LinearLayout) dialogTimecardWithdraw.findViewById(R.id.ll_customerpassword);
        // The password row is shown when password_enabled is 1 and hidden when 0; any other value
        // leaves the layout's own visibility.
        if (customer.getPassword_enabled() == 1) {
            ll_customerpassword.setVisibility(View.VISIBLE);
        } else if (customer.getPassword_enabled() == 0) {
            ll_customerpassword.setVisibility(View.GONE);
        }
        final Switch s_ifprint = (Switch) dialogTimecardWithdraw.findViewById(R.id.s_ifprint);
        //设置默认值
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_showTimecardWithdrawDialog",true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//当开关状态发送变化时
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showTimecardWithdrawDialog",isChecked);
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                v.setEnabled(false);//禁用按钮
                // Empty password is refused only while the row is visible; when it is hidden, the
                // field's text is still sent to the password check.
                if (ll_customerpassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_customercardpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    v.setEnabled(true);
                    return;
                }
                final Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                paramsMap.put("customer_id", customer.getCustomer_id() + "");
                paramsMap.put("password", et_customercardpassword.getText().toString());
                // Two requests run in sequence: the member password is checked first, and only a
                // 200 response reporting it correct leads to the removal request. A wrong password
                // shows a toast; any other code just enables the button.
                Api.getCustomerService().checkMemberPassword(paramsMap)
                        .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                        .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                        .compose(((CustomerTimecardActivity)context).<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                v.setEnabled(true);
                            }

                            @Override
                            public void onNext(CheckMemberPasswordModel checkMemberPasswordModel) {
                                if (checkMemberPasswordModel.getCode() == 200) {
                                    if (checkMemberPasswordModel.getData().isIs_right()) {
                                        //如果密码正确 ，提交数据到 服务器删除时间卡
                                        final Map<String, String> paramsMap = new HashMap<String, String>();
                                        paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                                        paramsMap.put("customer_id", customer.getCustomer_id() + "");
                                        // Ids are joined with commas, the first without a leading
                                        // comma: ids a, b and c give "a,b,c".
                                        String time_card_ids = "";
                                        for (int i = 0; i < timecardwithdrawObjList.size(); i++) {
                                            if (TextUtils.isEmpty(time_card_ids))
                                                time_card_ids = timecardwithdrawObjList.get(i).getId();
                                            else
                                                time_card_ids = time_card_ids + "," + timecardwithdrawObjList.get(i).getId();
                                        }
                                        paramsMap.put("time_card_ids", time_card_ids);
                                        paramsMap.put("amount", tv_withdrawamount.getText().toString());
                                        paramsMap.put("payment", payment);
                                        paramsMap.put("password_enabled", "1");
                                        paramsMap.put("password", et_customercardpassword.getText().toString());
                                        // Again computed last, over every parameter put above, the
                                        // password included.
                                        paramsMap.put("sign", SignUtil.getSign(paramsMap));
                                        Api.getCustomerService().removeTimecardProducts(paramsMap)
                                                .compose(XApi.<RemoveTimecardProductsModel>getApiTransformer())
                                                .compose(XApi.<RemoveTimecardProductsModel>getScheduler())
                                                .compose(((CustomerTimecardActivity)context).<RemoveTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new ApiSubscriber<RemoveTimecardProductsModel>() {
                                                    @Override
                                                    protected void onFail(NetError error) {
                                                        ToastUtils.showToastShort(R.string.neterror);
                                                        v.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onNext(RemoveTimecardProductsModel removeTimecardProductsModel) {
                                                        // On success the customer's time-card balance is
                                                        // reduced by the refunded amount and saved locally:
                                                        // a balance of 200 and a refund of 70 leave 130.
                                                        // Then a refund receipt is printed, or, without
                                                        // printing, the cash box opens when the cashbox
                                                        // option is 1 and payment is CASH. The button is not
                                                        // enabled again on this path; the dialog is
                                                        // dismissed, and the next call builds a new one.
                                                        if (removeTimecardProductsModel.getCode() == 200) {
                                                            //保存顾客当前余额
                                                            customer.setTc_balance(CalculationUtils.sub(Double.valueOf(customer.getTc_balance()), Double.valueOf(tv_withdrawamount.getText().toString()))+"");
                                                            CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                                                            if (s_ifprint.isChecked()) {
                                                                MainActivity.getInstance().setRetrytimes(5,false);//打印小票时，重试机会设置为5次
                                                                MainActivity.getInstance().printticketCustomerRefundTimecard(customer, tv_withdrawamount.getText().toString(), payment);
                                                            } else {
                                                                //不打印小票时，如果设置了自动打开钱箱且支付方式是CASH，则打开钱箱
                                                                if (App.getInstance().getCashbox_optionBean().getCashbox() == 1 && payment.equals("CASH"))
                                                                    MainActivity.getInstance().printTicketpopcashbox();
                                                            }
                                                            ToastUtils.showToastShort(R.string.withdrawtimecardsuccessfully);
                                                            ((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().getTimecardProducts();
                                                            ((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().initViews();
                                                            ((CustomerTimecardActivity)context).getWithdraw_timeCardFragment().initListeners();
                                                            //刷新页面
                                                            ((CustomerTimecardActivity)context).getTimecardopratetypeAdapter().getTabAt(((CustomerTimecardActivity)context).getTimecardopratetypeAdapter().getTabCount() - 1).select();//退卡页是最后一个页签，查询退卡页的数据
                                                            ((CustomerTimecardActivity)context).getConsumption_timecardFragment().initViews();
                                                            ((CustomerTimecardActivity)context).getConsumption_timecardFragment().initListeners();
                                                            // Notifies subscribers to
                                                            // RefundSuccessfromCustomerHistoryEvent, as after a
                                                            // consumption.
                                                            BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
                                                            //退出当前页面
                                                            dialogTimecardWithdraw.dismiss();
                                                        } else {
                                                            v.setEnabled(true);//启用按钮
                                                            dialogTimecardWithdraw.dismiss();
                                                        }
                                                    }
                                                });

                                    } else {
                                        ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                        v.setEnabled(true);
                                    }
                                } else {
                                    v.setEnabled(true);//启用按钮
                                }
                            }
                        });
            }

        });
        // Same Enter and Escape handling as the other dialogs, here on the password field, so
        // Enter submits the withdrawal.
        et_customercardpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && b_confirm.isEnabled()) {
                            //点击回车
                            b_confirm.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        //点击返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialogTimecardWithdraw.dismiss();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        // Shown only after every listener is attached, so no input reaches the dialog before its
        // handlers exist.
        dialogTimecardWithdraw.show();
    }
}
