/*
 * Only the save button talks to the server; everything after a correct password runs in the
 * subscriber's onNext. That step follows a fixed order: the switch is written onto the member, the
 * member is stored locally, and the copy App keeps for the current sale is brought in line. An
 * upload starts only when online, and then the screen closes. The save button stays disabled from
 * the request until a reply or failure comes back, so a second check cannot be sent while one is
 * pending.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.UploadDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the member password of one member (from the starting intent) on or off for member card
 * payments. The member's password is checked on the server first; the member is then saved (the
 * sale's member too, when it is the same one), the member screens told and, while online, the
 * switch uploaded at once, and this screen closes.
 */
public class CustomerPasswordActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_customername)
    TextView tv_customername;
    @BindView(R.id.s_passwordenabled)
    Switch s_passwordenabled;
    @BindView(R.id.et_customercardpassword)
    EditText et_customercardpassword;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * The member from the starting intent; its password_enabled is changed in place and then
     * saved.
     */
    private CUSTOMERS customer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_password;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The intent must carry a CUSTOMERS under INTENTKEY_CUSTOMER, since the next line reads it
        // at once.
        customer = (CUSTOMERS) getIntent().getSerializableExtra(IntentConstants.INTENTKEY_CUSTOMER);
        tv_customername.setText(customer.getCustomer_name() + "/" + customer.getCustomer_code());
        // A null password_enabled counts as off; only the value 1 turns the switch on.
        s_passwordenabled.setChecked(customer.getPassword_enabled() != null && customer.getPassword_enabled() == 1);
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // An empty field stops here before any request; the text is sent untrimmed, so a
                // password of spaces is still checked.
                if (TextUtils.isEmpty(et_customercardpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                }
                // Turned back on by both the failure and the reply handler, which keeps a second
                // check from being sent meanwhile.
                v.setEnabled(false);
                Map<String, String> paramsMap = new HashMap<>();
                // The token comes from the stored login; the member id is sent as its decimal
                // string.
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                paramsMap.put("customer_id", customer.getCustomer_id() + "");
                paramsMap.put("password", et_customercardpassword.getText().toString());
                // The request is bound to the activity's DESTROY event, so a reply that arrives
                // after the screen is gone does not reach these callbacks.
                Api.getCustomerService().checkMemberPassword(paramsMap)
                        .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                        .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                        .compose(CustomerPasswordActivity.this.<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                v.setEnabled(true);
                            }

                            @Override
                            public void onNext(CheckMemberPasswordModel checkMemberPasswordModel) {
                                v.setEnabled(true);
                                // Three outcomes: a non-200 code shows the server's message, a 200
                                // with is_right false shows the wrong-password tip, and only a
                                // correct password saves the switch.
                                if (checkMemberPasswordModel.getCode() != 200) {
                                    ToastUtils.showToastShort(checkMemberPasswordModel.getMessage());
                                } else if (!checkMemberPasswordModel.getData().isIs_right()) {
                                    ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                } else {
                                    // The switch is stored as 1 (on) or 0 (off), the same values
                                    // initData reads back.
                                    customer.setPassword_enabled(s_passwordenabled.isChecked() ? 1 : 0);
                                    CUSTOMERSDBUtils.getInstance().saveCustomer(null, CustomerPasswordActivity.this, customer);
                                    // The sale's member is matched by id, not by reference, so it
                                    // is updated even when it is a different object; only its
                                    // password_enabled is copied.
                                    CUSTOMERS sale = App.getInstance().getCustomer();
                                    if (sale != null && customer.getId().equals(sale.getId())) {
                                        sale.setPassword_enabled(customer.getPassword_enabled());
                                    }
                                    // Offline, the change is kept only in the local database by
                                    // this screen.
                                    if (App.getInstance().getIsOnline()) {
                                        UploadDBUtils.uploadData(CustomerPasswordActivity.this);
                                    }
                                    // The screen closes whether or not an upload was started.
                                    ToastUtils.showToastShort(R.string.tip_save_success);
                                    finish();
                                }
                            }
                        });
            }
        });
    }
}
