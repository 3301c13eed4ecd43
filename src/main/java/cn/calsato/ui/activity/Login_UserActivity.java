/*
 * Runs the cashier login for one outlet. The outlet list comes from the account's passport data,
 * the login button picks online or offline login by XApi.ifusenetwork, and the result returns
 * through login(). A chain of callbacks then moves the login on, each raising the progress text by
 * a ninth: login (step 1), getOutletSetting (step 2, called from App), syncsuccessfully (step 3,
 * after a first download when one is needed), then the presenter's saving of the outlet settings.
 * The dialog and the instance are static so that other classes can reach them, and onDestroy
 * releases both.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.NetworkStatusEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.USERLOGSDBUtils;
import cn.calsato.entity.USERS;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.Login_UserPresenter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Cashier login in one of the outlets of the logged-in account. Online it logs in on the server,
 * loads the settings (App.getSettings_http), downloads the data on the outlet's first login
 * (App.sync), saves the outlet settings (Login_UserPresenter.getOutletSetting) and opens the
 * main screen; offline it checks the cashier stored on this device and reuses the settings of the
 * last online login.
 */
public class Login_UserActivity extends XActivity<Login_UserPresenter> {

    @BindView(R.id.sp_outlet)
    Spinner sp_outlet;
    @BindView(R.id.actv_username)
    AutoCompleteTextView actv_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.b_login)
    Button b_login;
    @BindView(R.id.tv_logout)
    TextView tv_logout;

    /**
     * True while this screen is open; App reconnects its network probe only while a start or main
     * screen is open.
     */
    public static boolean ifenter = false;
    /**
     * The login progress dialog; App, the presenter and SyncDBUtils close it when a step fails.
     */
    public static DialogPlus progressDialog;
    /**
     * Set in initData and cleared in onDestroy only while it still points at this screen. A newer
     * login screen is therefore never cleared by an older one's destroy.
     */
    private static Login_UserActivity instance;

    /**
     * Filled once from the passport data. The spinner's positions are this list's indexes, which
     * the login button relies on.
     */
    private List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<>();
    /**
     * Set once the login's data download has started, so a login downloads at most once.
     */
    private boolean ifsyncstarted;

    public static Login_UserActivity getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginuser;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ifenter = true;
        instance = this;
        // After a shift handover the closed message socket has marked the app offline; closing
        // the probe makes it reconnect while this screen is open and find the network's state.
        if (!XApi.ifusenetwork) {
            App.getInstance().close_judgenetworkstatus();
        }
        // The message socket is closed when the till is left, which may happen after this screen
        // opened (the server sent the cashier back here); the probe then finds the state again.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<NetworkStatusEvent>() {
            @Override
            public void onEvent(NetworkStatusEvent event) {
                if (!XApi.ifusenetwork) {
                    App.getInstance().close_judgenetworkstatus();
                }
            }
        });
        initOutlets();
        initListeners();
    }

    /**
     * Lists the outlets of the account and selects the one of the last login (HAWK_KEY_OUTLETID),
     * else the one the account logged in with.
     */
    private void initOutlets() {
        // Precondition: App already holds the passport model with its logged-in outlet.
        GetPassportModel.DataBean.LoginedOutletBean loginedOutlet = App.getInstance().getGetPassportModel().getData().getLogined_outlet();
        outlets.addAll(loginedOutlet.getOutlets());
        Long lastoutlet_id = Hawk.get("HAWK_KEY_OUTLETID");
        // Ids are compared as text because the outlet beans hold them as strings. For example, a
        // stored 12L becomes "12" and selects the outlet whose id is "12". With no match, the
        // first outlet stays selected.
        String selectedoutlet_id = "" + (lastoutlet_id != null ? lastoutlet_id : loginedOutlet.getOutlet_id());
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < outlets.size(); i++) {
            names.add(outlets.get(i).getOutlet_name());
            if (selectedoutlet_id.equals(outlets.get(i).getOutlet_id())) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_outlet.setAdapter(adapter);
        sp_outlet.setSelection(selected);
    }

    private void initListeners() {
        b_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An account without outlets cannot log in, so the tap is ignored without a
                // message.
                if (outlets.size() == 0) {
                    return;
                }
                long company_id = App.getInstance().getGetPassportModel().getData().getLogined_outlet().getCompany_id();
                // The spinner position indexes outlets directly, because the names were added in
                // the same order.
                long outlet_id = Long.valueOf(outlets.get(sp_outlet.getSelectedItemPosition()).getOutlet_id());
                showProgressDialog();
                // Reset on every attempt so that each new login may download once.
                // getOutletSetting sets it when the download starts.
                ifsyncstarted = false;
                if (XApi.ifusenetwork) {
                    getP().loginOnline(actv_username.getText().toString(), et_password.getText().toString(), company_id, outlet_id);
                } else {
                    // The stored cashiers and settings are kept per company and outlet.
                    SettingsConstants.company_id = company_id;
                    SettingsConstants.outlet_id = outlet_id;
                    getP().login(actv_username.getText().toString(), et_password.getText().toString(), company_id, outlet_id);
                }
            }
        });
        tv_logout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().logout();
            }
        });
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or key code 160 in either field submits like a tap on the button. Only the
                // key-down counts, so one press logs in once.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160)) {
                    b_login.performClick();
                    return true;
                }
                return false;
            }
        };
        actv_username.setOnKeyListener(onKeyListener);
        et_password.setOnKeyListener(onKeyListener);
    }

    private void showProgressDialog() {
        // Not cancelable, so the login cannot be dismissed halfway. Each attempt builds a new
        // dialog and replaces the static reference.
        progressDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setGravity(Gravity.CENTER).setCancelable(false)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorResId(R.color.transparent).create();
        progressDialog.show();
        updateprogress(0, 0);
    }

    /**
     * Shows how far the login has got: progress is the share done (0 to 1), step the step reached
     * of the login's nine.
     */
    public void updateprogress(double progress, int step) {
        // Other classes call this after the dialog may already be gone (onDestroy nulls it), so a
        // null dialog is ignored.
        if (progressDialog == null) {
            return;
        }
        TextView tv_tip = (TextView) progressDialog.findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        // For example, progress 2/9 ≈ 0.222 shows 22 percent at step 2. The share is rounded to a
        // whole percent before formatting.
        tv_tip.setText(String.format(getString(R.string.loginprogress), (int) Math.round(progress * 100), step));
    }

    /**
     * The result of the online login (presenter) or of the offline one (USERSDBUtils).
     */
    public void login(boolean ifsuccess, String tip, USERS user) {
        // On failure the dialog closes, the text is reset for the next attempt, and the tip from
        // the caller explains the failure.
        if (!ifsuccess) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            updateprogress(0, 0);
            ToastUtils.showToastShort(tip);
            return;
        }
        // Step 1 of 9: the cashier is accepted, online or offline.
        updateprogress(CalculationUtils.div(1, 9), 1);
        if (XApi.ifusenetwork) {
            // Online, the chain continues in App, which calls getOutletSetting back with the
            // loaded settings.
            App.getInstance().getSettings_http(this, true, tip, user);
        } else {
            // Offline the settings and the login data of the last online login are reused; the
            // outlet must have been logged in online once.
            if (Hawk.get("HAWK_KEY_GETSETTING" + user.getCompany_id() + user.getOutlet_id()) == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                return;
            }
            // Offline, the session starts here. The login is recorded locally before the main
            // screen opens.
            App.getInstance().setUser(user);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            USERLOGSDBUtils.getInstance().login();
            startMainActivity();
        }
    }

    /**
     * Called by App once the settings (and the desk numbers) are loaded: downloads the outlet's
     * data when it was never downloaded on this device, then goes on with syncsuccessfully.
     */
    public void getOutletSetting(GetSettingModel getSettingModel, boolean ifsuccess, String tip, USERS user) {
        updateprogress(CalculationUtils.div(2, 9), 2);
        // The default of 0 means this company and outlet were never downloaded on this device.
        long last_sync_date = Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0L);
        // ifsyncstarted stops a second callback in the same login from starting another download.
        // A repeated call goes straight on to syncsuccessfully.
        if (last_sync_date == 0 && !ifsyncstarted) {
            ifsyncstarted = true;
            App.getInstance().sync(this, ifsuccess, tip, getSettingModel, user);
        } else {
            syncsuccessfully(ifsuccess, tip, getSettingModel, user);
        }
    }

    /**
     * Called by SyncDBUtils once the login's data download is saved: saves the outlet settings one
     * by one, and the presenter opens the main screen after the last.
     */
    public void syncsuccessfully(boolean ifsuccess, String tip, GetSettingModel getSettingModel, USERS user) {
        updateprogress(CalculationUtils.div(3, 9), 3);
        // Step 3 starts the saving with the QUICKKEYS setting.
        getP().getOutletSetting("QUICKKEYS", ifsuccess, tip, getSettingModel, user);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // false tells MainActivity not to restore the user from getUser_2, because the login has
        // just set it.
        intent.putExtra("INTENTKEY_IS_EXCTPTION", false);
        startActivity(intent);
        // Finishing removes the login screen, so the main screen cannot return to it.
        finish();
    }

    /**
     * The account logged out (presenter): back to the account login.
     */
    public void logoutsuccessfully() {
        // Finishing leaves the account login as the only login screen.
        startActivity(new Intent(this, Login_WholeActivity.class));
        finish();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    public Login_UserPresenter newP() {
        return new Login_UserPresenter();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On an integrated register the keys of its keyboard (device id not -1) log in.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == 160)) {
            b_login.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ifenter = false;
        // Pairs with the subscribe in initData.
        RxBus.getDefault().unregister(this);
        // Closing and nulling the shared dialog turns later updateprogress calls from App or the
        // presenter into no-ops.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (instance == this) {
            instance = null;
        }
    }
}
