/*
 * Adds, shows and edits members; the field customer is the state every part shares. showCustomer
 * sets it, and save, the choose button and startCustomerActivity all read it. A search fills the
 * adapter, and tapping a row shows that member. The shown member is refreshed in two ways:
 * onResume reloads it from the local store, and RxBus events push changes to it. onDestroy removes
 * the RxBus registration that initEvents makes.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.UploadDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.ui.adapter.CustomerNewAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;

import com.blankj.rxbus.RxBus;

/**
 * Adds a member, or shows and edits one (INTENTKEY_IS_DETAIL with INTENTKEY_CUSTOMER). Other
 * members can be found and opened from the list on the left. A shown member can be made the
 * customer of the sale, recharged, and reach the time cards, the points exchange, the deposit, the
 * member password and the purchase history.
 */
public class CustomerNewActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_customers)
    RecyclerView rv_customers;
    @BindView(R.id.et_customercode)
    EditText et_customercode;
    @BindView(R.id.et_customername)
    EditText et_customername;
    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;
    @BindView(R.id.b_birthday)
    Button b_birthday;
    @BindView(R.id.rb_solar)
    RadioButton rb_solar;
    @BindView(R.id.rb_lunar)
    RadioButton rb_lunar;
    @BindView(R.id.et_discount)
    EditText et_discount;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_point)
    TextView tv_point;
    @BindView(R.id.tv_tcbalance)
    TextView tv_tcbalance;
    @BindView(R.id.b_new)
    Button b_new;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.b_choosecustomer)
    Button b_choosecustomer;
    @BindView(R.id.b_recharge)
    Button b_recharge;
    @BindView(R.id.b_timecard)
    Button b_timecard;
    @BindView(R.id.b_exchange)
    Button b_exchange;
    @BindView(R.id.b_deposit)
    Button b_deposit;
    @BindView(R.id.b_password)
    Button b_password;
    @BindView(R.id.b_history)
    Button b_history;

    /**
     * Filled by getCustomerList on each search. Its list is read back by position when a row is
     * tapped.
     */
    private CustomerNewAdapter customerNewAdapter;
    /**
     * The member shown, null while a new member is being entered.
     */
    private CUSTOMERS customer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_new;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        rv_customers.setLayoutManager(new LinearLayoutManager(this));
        customerNewAdapter = new CustomerNewAdapter(this);
        rv_customers.setAdapter(customerNewAdapter);
        // Detail mode needs both extras; otherwise the form opens empty for a new member.
        if (getIntent().getBooleanExtra(IntentConstants.INTENTKEY_IS_DETAIL, false)) {
            showCustomer((CUSTOMERS) getIntent().getSerializableExtra(IntentConstants.INTENTKEY_CUSTOMER));
        } else {
            showCustomer(null);
        }
        initListeners();
        // Registers under this screen; onDestroy undoes the registration.
        initEvents();
    }

    /**
     * Fills the form with customer, or empties it for a new member when customer is null; the
     * member's figures and actions show only for a stored member.
     */
    private void showCustomer(CUSTOMERS customer) {
        // Every change of the shown member goes through here, so save, choose and the action
        // buttons always use the member on screen.
        this.customer = customer;
        tv_title.setText(customer == null ? R.string.addcustomer : R.string.customerdetail);
        ll_detail.setVisibility(customer == null ? View.GONE : View.VISIBLE);
        // The code can only be edited for a new member, and save never changes the code of a
        // stored one.
        et_customercode.setEnabled(customer == null);
        et_customercode.setText(customer == null ? "" : customer.getCustomer_code());
        et_customername.setText(customer == null ? "" : customer.getCustomer_name());
        et_phonenumber.setText(customer == null ? "" : customer.getPhone_number());
        et_discount.setText(customer == null ? "" : customer.getDiscount_rate());
        et_remark.setText(customer == null ? "" : customer.getMemo());
        // Birthdays are stored with a "T00:00:00" time part; for example, "1990-05-01T00:00:00"
        // displays as "1990-05-01", and save appends the suffix again. An empty value or the text
        // "null" displays as blank.
        b_birthday.setText(customer == null || TextUtils.isEmpty(customer.getBirthday()) || customer.getBirthday().equals("null")
                ? "" : customer.getBirthday().replace("T00:00:00", ""));
        // Birthday_type 1 checks lunar. A null or 0 value, or no member at all, checks solar on
        // the next line, so exactly one button is set.
        rb_lunar.setChecked(customer != null && customer.getBirthday_type() != null && customer.getBirthday_type() == 1);
        rb_solar.setChecked(!rb_lunar.isChecked());
        // The figures are written only for a stored member. For a new member they keep their old
        // text, but ll_detail hides them.
        if (customer != null) {
            tv_balance.setText(NumberUtils.round2half_up(customer.getBalance()));
            tv_point.setText(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customer.getPoint())));
            // An empty time card balance is shown as 0 instead of being passed on empty.
            tv_tcbalance.setText(NumberUtils.round2half_up(TextUtils.isEmpty(customer.getTc_balance()) ? "0" : customer.getTc_balance()));
            // The time card button follows the store setting each time a stored member is shown.
            b_timecard.setVisibility(App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A blank key is refused. The text searched is the untrimmed field content.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtils.showToastShort(R.string.customerquery_pleaseinputkey);
                    return;
                }
                CUSTOMERSDBUtils.getInstance().getCustomerList(et_search.getText().toString(), customerNewAdapter);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches only on key down, but both down and up are consumed, so the edit
                // field does not also act on Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_search.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        customerNewAdapter.setOnItemClickListener(new CustomerNewAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's current list, which each search replaces.
                showCustomer(customerNewAdapter.getList().get(position));
            }
        });
        b_birthday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CustomerDialog.showBirthdayPicker(CustomerNewActivity.this, b_birthday);
            }
        });
        b_new.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears the form and the shown member, which switches save to the add path.
                showCustomer(null);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
        // Makes the member the customer of the sale and returns to the caller.
        b_choosecustomer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App.getInstance().setCustomer(customer);
                setResult(IntentConstants.RESULTCODE_CUSTOMERACTIVITY);
                finish();
            }
        });
        b_recharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomerActivity(CustomerRechargeActivity.class);
            }
        });
        b_timecard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomerActivity(CustomerTimecardActivity.class);
            }
        });
        b_exchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomerActivity(CustomerExchangeActivity.class);
            }
        });
        b_deposit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomerActivity(CustomerDepositActivity.class);
            }
        });
        b_password.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomerActivity(CustomerPasswordActivity.class);
            }
        });
        b_history.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startCustomerActivity(CustomerActivity.class);
            }
        });
    }

    /**
     * A changed member (recharge, exchange, password, or a member just added) is shown at once.
     * The callback is kept under this screen, so that closing it leaves another member screen's.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, new RxBus.Callback<RefurbishCustomerActEvent>() {
            @Override
            public void onEvent(final RefurbishCustomerActEvent refurbishCustomerActEvent) {
                // The event may arrive off the main thread, so the form is changed on the main
                // thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCustomer(refurbishCustomerActEvent.getCustomer());
                    }
                });
            }
        });
    }

    /**
     * Back from the time cards or another member screen, the shown member is read again from the
     * local store.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A member without a local id cannot be loaded. If the id is not found in the store, the
        // current display stays as it is.
        if (customer != null && customer.getId() != null) {
            CUSTOMERS stored = App.getInstance().getDaoSession().getCUSTOMERSDao().load(customer.getId());
            if (stored != null) {
                showCustomer(stored);
            }
        }
    }

    private void startCustomerActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Every member action gets the shown member under INTENTKEY_CUSTOMER, the key
        // CustomerExchangeActivity reads it from.
        intent.putExtra(IntentConstants.INTENTKEY_CUSTOMER, customer);
        startActivity(intent);
    }

    /**
     * A new member is added to the local store and then shown; a shown member gets the edited
     * name, phone number, birthday, discount and remark, which go to the server at once while
     * online, as the sale's member is read again from the server when this screen closes.
     */
    private void save() {
        // With no member shown this is the add path. When newCustomer returns null, nothing is
        // stored.
        if (customer == null) {
            CUSTOMERS newcustomer = CustomerDialog.newCustomer(et_customercode.getText().toString().trim(), et_customername.getText().toString().trim(),
                    et_phonenumber.getText().toString().trim(), b_birthday.getText().toString(), rb_lunar.isChecked(),
                    et_discount.getText().toString().trim(), et_remark.getText().toString());
            if (newcustomer != null) {
                // The loading view is shown first and is passed to insertCustomer along with 0.
                showLoadDialog();
                CUSTOMERSDBUtils.getInstance().insertCustomer(this, newcustomer, mDialogLoadingView, 0);
            }
            return;
        }
        // The name is required when editing. The code is not checked here because it cannot
        // change.
        if (TextUtils.isEmpty(et_customername.getText().toString().trim())) {
            ToastUtils.showToastShort(R.string.addcustomer_codeandnamerequired);
            return;
        }
        customer.setCustomer_name(et_customername.getText().toString().trim());
        customer.setPhone_number(et_phonenumber.getText().toString().trim());
        // For example, "1990-05-01" is saved as "1990-05-01T00:00:00", and a blank birthday is
        // saved as null.
        customer.setBirthday(TextUtils.isEmpty(b_birthday.getText().toString()) ? null : b_birthday.getText().toString() + "T00:00:00");
        customer.setBirthday_type(rb_lunar.isChecked() ? 1 : 0);
        // A blank discount is saved as "100".
        customer.setDiscount_rate(TextUtils.isEmpty(et_discount.getText().toString().trim()) ? "100" : et_discount.getText().toString().trim());
        customer.setMemo(et_remark.getText().toString());
        // The member is saved locally first. While offline the change stays only in the local
        // store.
        CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
        if (App.getInstance().getIsOnline()) {
            UploadDBUtils.uploadData(this);
        }
        ToastUtils.showToastShort(R.string.tip_save_success);
        // Shows the member again so the form displays the stored values, for example a blank
        // discount now reading "100".
        showCustomer(customer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen's callbacks so that events after it closes do not reach its views.
        RxBus.getDefault().unregister(this);
    }
}
