/*
 * The three query kinds share one result list and one paging state. querytype picks the kind, key
 * holds the search text or the birthday, discountposition holds the chosen group, and the static
 * page holds the page number. Every path that starts a new query sets these, resets page to 0 and
 * calls load(0); load-more raises page and calls load(1), which appends. initData only loads the
 * discount groups, and the member list is first filled when choosediscount runs, directly or
 * through defaultload. The reads themselves are done by CUSTOMERSDBUtils, which is handed the
 * adapters, the count view and the refresh layout.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.adapter.CustomerQuery_customersAdapter;
import cn.calsato.ui.adapter.CustomerQuery_discountsAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Member query: the members of a discount group (or all of them), or those found by code, name or
 * phone number, or by birthday (solar or lunar), 100 a page with pull-to-refresh and load-more.
 * Choosing a member opens the member's details, where the member can be picked for the sale.
 */
public class CustomerQueryActivity extends XActivity {
    /**
     * The page last asked for; the customer queries step it back when a load-more page is empty.
     */
    public static int page = 0;

    /**
     * Values of querytype; load uses them to choose which CUSTOMERSDBUtils query runs.
     */
    private static final int QUERYTYPE_DISCOUNT = 0;
    private static final int QUERYTYPE_SEARCH = 1;
    private static final int QUERYTYPE_BIRTHDAY = 2;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.b_birthday)
    Button b_birthday;
    @BindView(R.id.rv_discounts)
    RecyclerView rv_discounts;
    @BindView(R.id.tv_customerquantity)
    TextView tv_customerquantity;
    @BindView(R.id.trl_customers)
    TwinklingRefreshLayout trl_customers;
    @BindView(R.id.rv_customers)
    RecyclerView rv_customers;

    private CustomerQuery_discountsAdapter customerQuery_discountsAdapter;
    private CustomerQuery_customersAdapter customerQuery_customersAdapter;
    /**
     * Starts as the discount query, matching the group list shown first.
     */
    private int querytype = QUERYTYPE_DISCOUNT;
    /**
     * Row in the group list; row 0 is "all members", so row n is index n - 1 of the adapter's
     * list.
     */
    private int discountposition;
    /**
     * Trimmed search text for the search query, or the birthday as month and day; the discount
     * query does not use it.
     */
    private String key;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_query;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        rv_discounts.setLayoutManager(new LinearLayoutManager(this));
        customerQuery_discountsAdapter = new CustomerQuery_discountsAdapter(this);
        rv_discounts.setAdapter(customerQuery_discountsAdapter);
        rv_customers.setLayoutManager(new LinearLayoutManager(this));
        customerQuery_customersAdapter = new CustomerQuery_customersAdapter(this, new ArrayList<CUSTOMERS>());
        rv_customers.setAdapter(customerQuery_customersAdapter);
        // A one-size divider is drawn under every row, the last one included.
        rv_customers.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // Both pull-to-refresh and load-more are on; their handlers are set in initListeners.
        trl_customers.setEnableRefresh(true);
        trl_customers.setEnableLoadmore(true);
        initListeners();
        // Only the groups are read here; no member query runs until a group, a search or a
        // birthday is chosen, or defaultload is called.
        CUSTOMERSDBUtils.getInstance().getCustomersDiscounts(customerQuery_discountsAdapter, this);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        customerQuery_discountsAdapter.setOnItemClickListener(new CustomerQuery_discountsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                choosediscount(position);
            }
        });
        customerQuery_customersAdapter.setOnItemClickListener(new CustomerQuery_customersAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The details screen gets the tapped member and the detail flag; its result comes
                // back in onActivityResult.
                Intent intent = new Intent(CustomerQueryActivity.this, CustomerNewActivity.class);
                intent.putExtra(IntentConstants.INTENTKEY_CUSTOMER, customerQuery_customersAdapter.getList().get(position));
                intent.putExtra(IntentConstants.INTENTKEY_IS_DETAIL, true);
                startActivityForResult(intent, IntentConstants.REQUESTCODE_CUSTOMERACTIVITY);
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The input is trimmed, so blank text only shows the tip and keeps the previous
                // query and list.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtils.showToastShort(R.string.customerquery_pleaseinputkey);
                    return;
                }
                // A search replaces the list from page 0; the group stays highlighted but load no
                // longer uses it.
                key = et_search.getText().toString().trim();
                querytype = QUERYTYPE_SEARCH;
                page = 0;
                load(0);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both Enter keys are consumed on down and up, so the field gets no newline, but
                // the search runs only on ACTION_DOWN, once per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_search.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        // Birthday search: the month and day picked (the year is ignored), as "MM-dd".
        b_birthday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(CustomerQueryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at 0, so one is added, and both parts are
                        // zero-padded: choosing 5 March gives month 2 and day 5, so key becomes
                        // "03-05".
                        key = (month + 1 < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
                        b_birthday.setText(key);
                        querytype = QUERYTYPE_BIRTHDAY;
                        page = 0;
                        load(0);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                DialogUtils.setkeyfordatepickerdialog(dialog);
                dialog.show();
            }
        });
        trl_customers.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh reloads page 0 of whichever query is current.
                page = 0;
                load(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is raised before the load, so load reads the next page number from the
                // field.
                page++;
                load(1);
            }
        });
    }

    /**
     * A member picked for the sale in the details is shown on the cashier screen, where the query
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must match; any other return leaves this screen
        // open.
        if (requestCode == IntentConstants.REQUESTCODE_CUSTOMERACTIVITY && resultCode == IntentConstants.RESULTCODE_CUSTOMERACTIVITY) {
            MainActivity.getInstance().getCustomer();
            finish();
        }
    }

    /**
     * Shows every member once the discount groups are loaded.
     */
    public void defaultload() {
        choosediscount(0);
    }

    /**
     * Lists the members of discount group position (0: all members) and shows their count.
     */
    private void choosediscount(int position) {
        // The group row is kept for the later pages that load reads, and the row is highlighted.
        discountposition = position;
        customerQuery_discountsAdapter.setSelection(position);
        querytype = QUERYTYPE_DISCOUNT;
        // Choosing a group leaves search or birthday mode and restarts paging.
        page = 0;
        // Row 0 counts the members of the whole group list; any other row counts only the group at
        // position - 1.
        if (position == 0) {
            CUSTOMERSDBUtils.getInstance().getCustomerQuantityAll(customerQuery_discountsAdapter.getList(), tv_customerquantity, customerQuery_discountsAdapter, position);
        } else {
            CUSTOMERSDBUtils.getInstance().getCustomerQuantity(customerQuery_discountsAdapter.getList().get(position - 1), tv_customerquantity, customerQuery_discountsAdapter, position);
        }
        // The first page of the group replaces whatever list was shown.
        load(0);
    }

    /**
     * Loads page `page` of the current query; index 0 replaces the list, 1 appends to it.
     */
    private void load(int index) {
        // The birthday query returns before the progress dialog, passes 0 and null for its extra
        // parameters, and pages with the same page and index.
        if (querytype == QUERYTYPE_BIRTHDAY) {
            CUSTOMERSDBUtils.getInstance().getCustomers_search_birthdate(key, customerQuery_customersAdapter, 0, null, page, index, trl_customers);
            return;
        }
        // The paged queries close the progress dialog once the first page is shown.
        if (index == 0) {
            ProgressDialogUtils.showProgressDialog();
        }
        if (querytype == QUERYTYPE_SEARCH) {
            CUSTOMERSDBUtils.getInstance().getCustomers_search_codenamephonenumber(key, customerQuery_customersAdapter, page, index, trl_customers);
        } else if (discountposition == 0) {
            CUSTOMERSDBUtils.getInstance().getCustomerQuery_customersAll(customerQuery_customersAdapter, page, index, trl_customers);
        } else {
            CUSTOMERSDBUtils.getInstance().getCustomerQuery_customers(customerQuery_discountsAdapter.getList().get(discountposition - 1).getDiscount_rate(),
                    customerQuery_customersAdapter, page, index, trl_customers);
        }
    }
}
