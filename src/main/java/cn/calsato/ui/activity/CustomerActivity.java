/*
 * Shows one member and runs recharges for them. initData adds two tabs, and initViews fills the
 * header from the member in the intent and creates RechargeFragment and CustomerHistoryFragment.
 * Later calls to initViews only refresh the recharge form, unless ifrefreshsettings was set again,
 * for example by a RefreshCustomerActivityEvent on RxBus. The recharge button first checks online
 * state and the amounts. It then either opens an Alipay or WeChat code dialog from PayDialog,
 * which receives scanned codes through onActivityResult, or calls recharge directly with a newly
 * generated order number. The static instance and customer point at the screen in use, and
 * onResume restores them.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.event.RefreshCustomerActivityEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.ui.fragment.CustomerHistoryFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.PayDialog;

import com.blankj.rxbus.RxBus;
import com.king.zxing.CaptureActivity;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * One member's screen: the member's details, a recharge tab (RechargeFragment) and a purchase
 * history tab (CustomerHistoryFragment), and the way to the time cards. The member comes from the
 * starting intent and is kept in the static customer, which the tabs read.
 */
public class CustomerActivity extends XActivity {
    /**
     * The member shown, read by the tabs when they start.
     */
    public static CUSTOMERS customer;
    /**
     * Set when the member settings changed (or a member was added), so that the next initViews
     * builds the tabs anew.
     */
    public static boolean ifrefreshsettings;
    /**
     * Set in initData and onResume. onDestroy clears it only while it still points at this screen,
     * so closing an older member screen leaves a newer one's reference in place.
     */
    private static CustomerActivity instance;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_choosecustomer)
    Button b_choosecustomer;
    @BindView(R.id.b_timecard)
    Button b_timecard;
    @BindView(R.id.b_refund)
    Button b_refund;
    @BindView(R.id.tv_customername)
    TextView tv_customername;
    @BindView(R.id.tv_customercode)
    TextView tv_customercode;
    @BindView(R.id.tv_phonenumber)
    TextView tv_phonenumber;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_point)
    TextView tv_point;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tl_customer)
    TabLayout tl_customer;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.s_ifprint)
    Switch s_ifprint;
    @BindView(R.id.b_recharge)
    Button b_recharge;

    /**
     * Index 0 is the recharge tab and index 1 the history tab. initViews rebuilds both together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until the first initViews. The recharge button and recharge read the pay, total,
     * payment, employee and remark from it.
     */
    private RechargeFragment rechargeFragment;
    /**
     * This screen's own member, unlike the static customer, which another CustomerActivity can
     * overwrite. onResume copies this one back into customer.
     */
    private CUSTOMERS shownCustomer;

    /**
     * Returns the screen most recently created or resumed, or null once that screen is destroyed.
     */
    public static CustomerActivity getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        instance = this;
        // The tabs exist before initViews, which passes tl_customer.getSelectedTabPosition() as
        // the fragment to show first.
        tl_customer.addTab(tl_customer.newTab().setText(R.string.recharge));
        tl_customer.addTab(tl_customer.newTab().setText(R.string.customerhistory));
        tl_customer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The recharge bar belongs to the recharge tab only.
                ll_recharge.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                // Fragment index equals tab position, so the chosen tab's fragment is shown and
                // the other is hidden.
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Forces the first initViews to create the fragments.
        ifrefreshsettings = true;
        initViews((CUSTOMERS) getIntent().getSerializableExtra(IntentConstants.INTENTKEY_CUSTOMER));
        initListeners();
        initEvents();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Makes this member the customer of the sale and returns to the caller.
        b_choosecustomer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The chosen member becomes App's customer, and the result code tells the caller
                // that one was picked.
                App.getInstance().setCustomer(shownCustomer);
                setResult(IntentConstants.RESULTCODE_CUSTOMERACTIVITY);
                finish();
            }
        });
        b_timecard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, CustomerTimecardActivity.class);
                intent.putExtra(IntentConstants.INTENTKEY_CUSTOMER, shownCustomer);
                startActivity(intent);
            }
        });
        b_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(CustomerActivity.this, RefundQueryFromCustomerActivity.class));
            }
        });
        // The print choice is kept in Hawk, so it persists between launches, and it is on by
        // default.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_CUSTOMERRECHARGE", true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_CUSTOMERRECHARGE", isChecked);
            }
        });
        b_recharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A recharge needs the server, so it is refused while offline.
                if (!App.getInstance().getIsOnline()) {
                    ToastUtils.showToastShort(R.string.recharge_needonline);
                    return;
                }
                // Refuses a missing pay or total and a total equal to zero, so a total of "0.00"
                // is rejected here.
                if (TextUtils.isEmpty(rechargeFragment.getPay()) || TextUtils.isEmpty(rechargeFragment.getTotal())
                        || Double.compare(Double.valueOf(rechargeFragment.getTotal()), 0) == 0) {
                    ToastUtils.showToastShort(R.string.recharge_pleaseinputamount);
                    return;
                }
                // Disabled here so a second tap cannot send a second recharge. v is passed along
                // to whatever handles the outcome.
                v.setEnabled(false);
                // Alipay and WeChat are paid by code first; their dialogs call recharge once paid.
                if (rechargeFragment.getPayment().contains("ALIPAY")) {
                    PayDialog.showAlipayRechargeDialog(rechargeFragment, shownCustomer, s_ifprint, v);
                } else if (rechargeFragment.getPayment().contains("WEIXIN")) {
                    PayDialog.showWeixinPayRechargeDialog(rechargeFragment, shownCustomer, s_ifprint, v);
                } else {
                    // Order number: the current milliseconds followed by five random digits,
                    // padded with zeros. For example, nextInt returning 42 gives "00042".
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
     * A change of the member settings rebuilds the tabs. The callback is kept under this screen, so
     * that closing it leaves another member screen's.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, new RxBus.Callback<RefreshCustomerActivityEvent>() {
            @Override
            public void onEvent(RefreshCustomerActivityEvent refreshCustomerActivityEvent) {
                // runOnUiThread makes the view updates run on the main thread, whichever thread
                // posts the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ifrefreshsettings = true;
                        initViews(shownCustomer);
                    }
                });
            }
        });
    }

    /**
     * Shows customer. The tabs are built anew when ifrefreshsettings is set; otherwise the recharge
     * form is reset for the customer.
     */
    public void initViews(CUSTOMERS customer) {
        // The static customer is set before the fragments below are created, because they read it
        // when they start.
        CustomerActivity.customer = customer;
        shownCustomer = customer;
        tv_customername.setText(customer.getCustomer_name());
        tv_customercode.setText(customer.getCustomer_code());
        tv_phonenumber.setText(customer.getPhone_number());
        tv_balance.setText(NumberUtils.round2half_up(customer.getBalance()));
        // The point value is parsed to a double before rounding for display.
        tv_point.setText(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customer.getPoint())));
        tv_discount.setText(customer.getDiscount_rate());
        // An empty birthday or the text "null" shows as blank. Otherwise a trailing "T00:00:00" is
        // removed, and "(农)" is added when birthday_type is 1.
        if (TextUtils.isEmpty(customer.getBirthday()) || customer.getBirthday().equals("null")) {
            tv_birthday.setText("");
        } else {
            tv_birthday.setText(customer.getBirthday().replace("T00:00:00", "") + (customer.getBirthday_type() != null && customer.getBirthday_type() == 1 ? "(农)" : ""));
        }
        // Time cards are offered only when the company uses them.
        b_timecard.setVisibility(App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1 ? View.VISIBLE : View.GONE);
        // Cleared at once so that later calls only refresh the recharge form.
        if (ifrefreshsettings) {
            ifrefreshsettings = false;
            // Removes the old fragments in one transaction before adding new ones, so no earlier
            // member's tabs stay in the container.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            fragments.clear();
            rechargeFragment = new RechargeFragment();
            fragments.add(rechargeFragment);
            fragments.add(new CustomerHistoryFragment());
            // The new fragments open on the tab already selected, not always on the first one.
            FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_customer, tl_customer.getSelectedTabPosition());
        } else if (rechargeFragment.getView() != null) {
            rechargeFragment.refreshData(customer);
        }
    }

    public Button getB_recharge() {
        return b_recharge;
    }

    /**
     * Sends the recharge of the recharge tab (deposit_type "100", signed without remark) and, on
     * code 200, writes the pay records, which refreshes this screen. v is enabled again on every
     * other outcome.
     */
    public void recharge(final String sale_order_no, final Switch sb_ifprint, final View v) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("customer_id", "" + shownCustomer.getCustomer_id());
        requestMap.put("deposit_type", "100");
        requestMap.put("ex_balance", rechargeFragment.getTotal());
        requestMap.put("ex_point", rechargeFragment.getPoint());
        requestMap.put("pay", rechargeFragment.getPay());
        requestMap.put("gift", rechargeFragment.getGift());
        requestMap.put("payment", rechargeFragment.getPayment());
        // An empty string is sent when no employee is chosen.
        requestMap.put("employee_id", rechargeFragment.getEmployee() == null ? "" : "" + rechargeFragment.getEmployee().getEmployee_id());
        // Order matters: the signature covers only the fields put before this line, and any field
        // added after it is left out.
        requestMap.put("sign", SignUtil.getSign(requestMap));
        requestMap.put("remark", rechargeFragment.getEt_remark().getText().toString());
        Api.getCustomerService().depositAtSell(requestMap)
                .compose(XApi.<DepositAtSellModel>getApiTransformer())
                .compose(XApi.<DepositAtSellModel>getScheduler())
                .compose(this.<DepositAtSellModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DepositAtSellModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        v.setEnabled(true);
                    }

                    @Override
                    public void onNext(DepositAtSellModel depositAtSellModel) {
                        if (depositAtSellModel.getCode() == 200) {
                            PAYRECORDSDBUtils.getInstance().saveRechargePayrecords(rechargeFragment, shownCustomer, CustomerActivity.this, depositAtSellModel, sale_order_no, sb_ifprint, v);
                        } else {
                            // Code 104 shows the member-not-found text, and any other code shows
                            // the server's message.
                            ToastUtils.showToastShort(depositAtSellModel.getCode() == 104 ? getString(R.string.customernotexist) : depositAtSellModel.getMessage());
                            v.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Called by TimecardFragment when one of its time card tabs is chosen: those pages act through
     * their own lists, so the recharge bar is hidden.
     */
    public void timecardtabselected(int position) {
        // position is not used. Any time card tab hides the bar.
        ll_recharge.setVisibility(View.GONE);
    }

    /**
     * 检查摄像头权限
     */
    @AfterPermissionGranted(20000)
    public void checkCameraPermissions_Pay() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(CustomerActivity.this, CaptureActivity.class), IntentConstants.REQUESTCODE_SCANCODE_PAY);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), 20000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results on to EasyPermissions is what triggers the @AfterPermissionGranted
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A scanned pay code goes to the recharge code dialog that is open, the Alipay one first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled scan and a missing intent.
        if (requestCode == IntentConstants.REQUESTCODE_SCANCODE_PAY && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("SCAN_RESULT");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // Only a dialog that is open receives the code. If neither is showing, the code is
            // dropped.
            if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                PayDialog.doAlipayrecharge(code);
            } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                PayDialog.dowechatpayrecharge(code);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another member screen points the statics at this screen and its member
        // again.
        instance = this;
        if (shownCustomer != null) {
            customer = shownCustomer;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's RxBus subscription, so events no longer reach a destroyed screen.
        RxBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
