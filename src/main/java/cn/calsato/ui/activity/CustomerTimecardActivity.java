/*
 * Shows timecard consumption, recharge and refund pages in a tab bar for the customer passed in
 * the launching intent. Setup reads the intent first, then builds views, then sets listeners. The
 * three fragments are created in initViews and returned by the getters. The consumption, recharge
 * and refund actions use those getters to read each page's selected items before opening the
 * matching TimeCardDialog. A camera scan started by checkCameraPermissions_Pay returns through
 * onActivityResult and goes to whichever recharge payment popup is showing.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.TimecardPresenter;
import cn.calsato.ui.fragment.Consumption_TimecardFragment;
import cn.calsato.ui.fragment.Recharge_TimecardFragment;
import cn.calsato.ui.fragment.Withdraw_TimeCardFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.dialog.TimeCardDialog;
import cn.calsato.widget.popupwindow.PayAlipayRechargeTimecardWindow;
import cn.calsato.widget.popupwindow.PayWeixinPayRechargeTimecardWindow;

import com.king.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomerTimecardActivity extends XActivity<TimecardPresenter> {
    /**
     * Read from the intent in initData and passed to each of the three TimeCardDialog calls; it
     * stays null if the extra is absent.
     */
    public CUSTOMERS customer;
    /**
     * Holds all three fragments in tab order; index i must match tab position i because the tab
     * listener shows fragments by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Consumption_TimecardFragment consumption_timecardFragment;
    private Recharge_TimecardFragment recharge_timecardFragment;
    private Withdraw_TimeCardFragment withdraw_timeCardFragment;
    @BindView(R.id.tl_timecard)
    TabLayout tl_timecard;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_ok)
    Button b_ok;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_timecard;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The customer is read before views are built, and the fragment getters return null until
        // initViews has run.
        initData();
        initViews();
        initListeners();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        consumption_timecardFragment = new Consumption_TimecardFragment();
        recharge_timecardFragment = new Recharge_TimecardFragment();
        withdraw_timeCardFragment = new Withdraw_TimeCardFragment();
        // Permitted pages are added first, in the fixed order consumption, recharge, refund, so
        // they line up with the tabs added below under the same three checks.
        if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled()){
            fragments.add(consumption_timecardFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled()){
            fragments.add(recharge_timecardFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()){
            fragments.add(withdraw_timeCardFragment);
        }
        // Records which fragment types are already listed, using 1 for consumption, 2 for recharge
        // and 3 for refund, so each missing one is appended exactly once below.
        List<Integer> fragmentflags = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof Consumption_TimecardFragment) {
                fragmentflags.add(1);
            }
            if (fragments.get(i) instanceof Recharge_TimecardFragment) {
                fragmentflags.add(2);
            }
            if (fragments.get(i) instanceof Withdraw_TimeCardFragment) {
                fragmentflags.add(3);
            }
        }
        // fragments without permission are still added, after the permitted ones
        if (!fragmentflags.contains(1)) {
            fragments.add(consumption_timecardFragment);
        }
        if (!fragmentflags.contains(2)) {
            fragments.add(recharge_timecardFragment);
        }
        if (!fragmentflags.contains(3)) {
            fragments.add(withdraw_timeCardFragment);
        }
        tl_timecard.setTabMode(TabLayout.MODE_FIXED);
        // Selected and unselected tab text share one colour, so only the indicator shows which tab
        // is selected.
        tl_timecard.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
        tl_timecard.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        ViewCompat.setElevation(tl_timecard, 10);
        // Tabs are created only for permitted pages. Example: with only recharge permitted,
        // fragments become recharge, consumption, refund, and a single recharge tab is added, so
        // tab 0 maps to fragments index 0.
        if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.consumption));
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.recharge));
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.withdrawtimecard));
        }
        // Every fragment in the list, permitted or not, is attached to the fl_timecard container
        // here.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_timecard, 0);
        tl_timecard.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as an index into fragments; this works because
                // the permitted fragments lead the list in the same order as the tabs.
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        // Cast from a Serializable extra; a missing extra leaves customer null for every later
        // dialog call.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
    }

    @Override
    public TimecardPresenter newP() {
        return new TimecardPresenter();
    }

    public Consumption_TimecardFragment getConsumption_timecardFragment() {
        return consumption_timecardFragment;
    }

    public Recharge_TimecardFragment getRecharge_timecardFragment() {
        return recharge_timecardFragment;
    }

    public Withdraw_TimeCardFragment getWithdraw_timeCardFragment() {
        return withdraw_timeCardFragment;
    }

    public TabLayout getTimecardopratetypeAdapter() {
        return tl_timecard;
    }

//    消费次卡
    public void consumption() {
        // Reads the selection from the consumption fragment's adapter, so initViews must have
        // created the fragment and the fragment must have set up its adapter before this is
        // called.
        TimeCardDialog.showTimecardConsumptionDialog(CustomerTimecardActivity.this, customer, getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList());
    }
//    次卡充值
    public void rechargetimecard() {
        // Like consumption, but takes the selection from the recharge fragment's adapter.
        TimeCardDialog.showTimecardRechargeDialog(CustomerTimecardActivity.this, customer, getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList());
    }
//    退次卡
    public void refundtimecard() {
        // Like consumption, but takes the selection from the refund fragment's adapter.
        TimeCardDialog.showTimecardWithdrawDialog(CustomerTimecardActivity.this, customer, getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList());
    }

    /**
     * 检查摄像头权限
     */
    @AfterPermissionGranted(20000)
    public void checkCameraPermissions_Pay() {
        // With the camera already granted, the scanner opens under request code 1009, which
        // onActivityResult checks. Otherwise EasyPermissions asks under code 20000, and the
        // matching @AfterPermissionGranted(20000) lets it run this method again once that request
        // is granted.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(CustomerTimecardActivity.this, CaptureActivity.class), 1009);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera),
                    20000, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1009 that carries data is handled. The beep plays
        // before the empty check, so an empty code still beeps but goes no further.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK && data != null) {
            MainActivity.getInstance().getBeepManager().playBeepSoundAndVibrate();
            String code = data.getStringExtra("SCAN_RESULT");
            Log.e("code", code);
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // The code is routed through static popup instances. The Alipay window is checked
            // first, and the Weixin window only when the Alipay one is absent or hidden. If
            // neither is showing, the code is dropped.
            if (PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow != null &&
                    PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow.isShowing()) {
                PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow.alipayrechargetimecard(code);
            }else if (PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow != null &&
                    PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow.isShowing()) {
                PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow.weixinpayrechargetimcard(code);
            }

        }
    }
}
