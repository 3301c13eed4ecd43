/*
 * Lists a cashier's orders over the days shown on the two date buttons and shows one selected
 * order in a detail pane. The button text is the only query state: initData writes today into
 * both, and every search, including the reload after a refund, reads whatever they show at that
 * moment. SALEORDERSDBUtils fills saleordersAdapter and calls updateSaleorders, updateData and
 * hidedetail back, which is why those three are public. The saleorder field ties the pane to its
 * buttons: updateData sets it, hidedetail clears it, and refund and reprint both read it.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.adapter.SaleorderitemsAdapter;
import cn.calsato.ui.adapter.SaleordersAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Sale history: the current cashier's completed orders of a date range from the local database
 * (today by default), with the detail of the selected order. The detail can be reprinted or
 * refunded; a finished refund reloads the list.
 */
public class SaleHistoryActivity extends XActivity {

    /**
     * Injected from the layout by id by SaleHistoryActivity_ViewBinding; every bound field is null
     * again after unbind.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_saleorders)
    RecyclerView rv_saleorders;
    @BindView(R.id.tv_strokecount)
    TextView tv_strokecount;
    @BindView(R.id.tv_total_saleamount)
    TextView tv_total_saleamount;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.tv_saleorderno)
    TextView tv_saleorderno;
    @BindView(R.id.tv_saledate)
    TextView tv_saledate;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.tv_payamount)
    TextView tv_payamount;
    @BindView(R.id.tv_cashier)
    TextView tv_cashier;
    @BindView(R.id.tv_employee)
    TextView tv_employee;
    @BindView(R.id.tv_customer)
    TextView tv_customer;
    @BindView(R.id.tv_totalqty)
    TextView tv_totalqty;
    @BindView(R.id.tv_totalamount)
    TextView tv_totalamount;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.rv_saleorderitems)
    RecyclerView rv_saleorderitems;
    @BindView(R.id.b_refund)
    Button b_refund;
    @BindView(R.id.b_reprint)
    Button b_reprint;

    /**
     * The open screen, for the refund screen, which reports back to it.
     */
    private static SaleHistoryActivity instance;

    /**
     * Created in initViews over an empty list. saleordersAdapter must exist before initListeners
     * attaches its item listener and before getSaleorders hands it to the database helper.
     */
    private SaleordersAdapter saleordersAdapter;
    private SaleorderitemsAdapter saleorderitemsAdapter;
    /**
     * The order shown in the detail; null while the detail is hidden.
     */
    private SALEORDERS saleorder;

    /**
     * Only initData assigns this, so it is null before the first screen opens and afterwards keeps
     * the last screen created.
     */
    public static SaleHistoryActivity getInstance() {
        return instance;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before anything loads, so the refund screen can reach this screen as soon as it
        // starts.
        instance = this;
        // This is the same yyyy-MM-dd shape that pickDate writes, so both buttons always hold one
        // text format, which is what string2SALEHISTORYDate is given back.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        b_startdate.setText(today);
        b_enddate.setText(today);
        // The order matters. initViews creates the adapters that initListeners registers on, and
        // getSaleorders needs both the adapter and the dates.
        initViews();
        initListeners();
        getSaleorders();
    }

    private void initViews() {
        rv_saleorders.setLayoutManager(new LinearLayoutManager(this));
        saleordersAdapter = new SaleordersAdapter(this, new ArrayList<SALEORDERS>());
        rv_saleorders.setAdapter(saleordersAdapter);
        // Draws a 1-pixel divider under every row, including the last one; the item list below
        // gets the same divider.
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        rv_saleorderitems.setLayoutManager(new LinearLayoutManager(this));
        saleorderitemsAdapter = new SaleorderitemsAdapter(this, new ArrayList<SALEORDERITEMS>());
        rv_saleorderitems.setAdapter(saleorderitemsAdapter);
        rv_saleorderitems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // The pane stays hidden until updateData shows an order.
        ll_detail.setVisibility(View.GONE);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_startdate);
            }
        });
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_enddate);
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getSaleorders();
            }
        });
        saleordersAdapter.setOnItemClickListener(new SaleordersAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's current list, which a reload replaces.
                updateData(saleordersAdapter.getList().get(position));
            }
        });
        b_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SaleHistoryActivity.this, RefundQueryFromSaleHistoryActivity.class);
                // Only the order number is handed over.
                intent.putExtra(IntentConstants.SALEHISTORY_SALEORDERNO, saleorder.getSale_order_no());
                // onActivityResult matches this request code to decide whether to reload.
                startActivityForResult(intent, IntentConstants.REQUEST_CODE_STARTTOREFUNDACTIVITYFROMSALEHISTORY);
            }
        });
        b_reprint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                reprint();
            }
        });
    }

    /**
     * Loads the orders of the chosen days; SALEORDERSDBUtils calls back updateSaleorders and
     * updateData, or hidedetail when there are none.
     */
    private void getSaleorders() {
        // Both dates are passed as the button text without any check, so a start day after the end
        // day is passed on as it is.
        SALEORDERSDBUtils.getInstance().getSaleorders_salehistory(b_startdate.getText().toString(),
                b_enddate.getText().toString(), saleordersAdapter, this);
    }

    /**
     * Opens a date picker on the day shown by the button and writes the picked day back as
     * "yyyy-MM-dd".
     */
    private void pickDate(final Button button) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the day the button shows, not on today.
        calendar.setTime(TimeUtils.string2SALEHISTORYDate(button.getText().toString()));
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run 0 to 11, hence month + 1. %02d pads the values, so month
                // index 0 and day 5 become 01 and 05.
                button.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DialogUtils.setkeyfordatepickerdialog(dialog);
        dialog.show();
    }

    /**
     * Shows the number of orders and their summed amount.
     */
    public void updateSaleorders(List<SALEORDERS> saleorders) {
        // total_amount is text, and each value is parsed with Double.valueOf, so a non-numeric
        // value throws NumberFormatException. With no orders the count is 0 and the amount is
        // round2half_up of 0. Example: totals "12.50" and "7.25" give a count of 2 and 19.75.
        double amount = 0;
        for (int i = 0; i < saleorders.size(); i++) {
            amount = CalculationUtils.add(amount, Double.valueOf(saleorders.get(i).getTotal_amount()));
        }
        // Concatenated into a String because TextView.setText(int) would treat the count as a
        // resource id.
        tv_strokecount.setText("" + saleorders.size());
        tv_total_saleamount.setText(NumberUtils.round2half_up(amount));
    }

    /**
     * Shows one order: header, payments (from its pay records) and items. A refund order cannot be
     * refunded again.
     */
    public void updateData(SALEORDERS saleorder) {
        // Stored first so refund and reprint act on the order now on screen.
        this.saleorder = saleorder;
        ll_detail.setVisibility(View.VISIBLE);
        tv_saleorderno.setText(saleorder.getSale_order_no());
        tv_saledate.setText(saleorder.getSale_date());
        // Both payment views are emptied before their lookups, so the previous order's payments
        // never show beside this order.
        tv_payment.setText("");
        tv_payamount.setText("");
        // Each lookup is given the TextView to fill, and nothing here reads a result back.
        PAYRECORDSDBUtils.getInstance().getPayrecordsNameAsync(saleorder.getSale_order_no(), tv_payment);
        PAYRECORDSDBUtils.getInstance().getPayrecordsAsync(saleorder.getSale_order_no(), tv_payamount);
        tv_cashier.setText(saleorder.getUsername());
        tv_employee.setText(saleorder.getEmployee_name());
        tv_customer.setText(saleorder.getCustomer_code());
        tv_totalqty.setText(NumberUtils.formatTotalqty(saleorder.getTotal_qty()));
        tv_totalamount.setText(NumberUtils.round2half_up(saleorder.getTotal_amount()));
        tv_remark.setText(saleorder.getRemark());
        // Items come from the order object itself, not from a new query.
        saleorderitemsAdapter.updateView(saleorder.getSaleorderitems(), null);
        // Hidden for order_type 1 and shown otherwise, so the button state never carries over from
        // the previous order.
        b_refund.setVisibility(isRefundorder(saleorder) ? View.GONE : View.VISIBLE);
    }

    public void hidedetail() {
        // Cleared so refund and reprint never refer to an order that the new list may not hold.
        saleorder = null;
        ll_detail.setVisibility(View.GONE);
    }

    private boolean isRefundorder(SALEORDERS saleorder) {
        // order_type is a boxed value that may be null. Checking it first keeps the == 1
        // comparison from unboxing null into a NullPointerException. A null type counts as a sale.
        return saleorder.getOrder_type() != null && saleorder.getOrder_type() == 1;
    }

    /**
     * Prints the shown order again on the receipt printer with the reprint banner. A sale prints
     * its discount (list price times quantity less the items' subtotals); a refund prints as a
     * refund receipt.
     */
    private void reprint() {
        List<SALEORDERITEMS> saleorderitems = saleorder.getSaleorderitems();
        MainActivity.getInstance().setRetrytimes(5, false);
        if (isRefundorder(saleorder)) {
            // A refund reprints with "0.00" in the argument where a sale passes its discount.
            MainActivity.getInstance().printTicketrefund(saleorder, saleorderitems,
                    CUSTOMERSDBUtils.getInstance().getCustomerIdSync(saleorder.getCustomer_id()), null, null, "0.00", true);
        } else {
            // Price, qty and subtotal are text parsed with Double.valueOf. Example: one item at
            // price 10.00 with qty 3 and subtotal 27.00 gives an original total of 30.00, a
            // subtotal total of 27.00 and printdiff "3.00".
            double original_price_total = 0;
            double subtotal_price_total = 0;
            for (int i = 0; i < saleorderitems.size(); i++) {
                subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
                original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
            }
            // Only the subtotal sum is rounded with round2half_up before the subtraction; the
            // list-price sum is used as it is, and %.2f then formats the difference.
            String printdiff = String.format("%.2f", CalculationUtils.sub(original_price_total, Double.valueOf(NumberUtils.round2half_up(subtotal_price_total))));
            MainActivity.getInstance().printTicket(saleorder, saleorderitems,
                    CUSTOMERSDBUtils.getInstance().getCustomerIdSync(saleorder.getCustomer_id()), null, null, printdiff, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentConstants.REQUEST_CODE_STARTTOREFUNDACTIVITYFROMSALEHISTORY
                && resultCode == IntentConstants.RESULT_CODE_REFUNDSUCCESSFROMREFUND) {
            getSaleorders();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_salehistory;
    }

    @Override
    public Object newP() {
        // No presenter; the screen calls the database helpers itself.
        return null;
    }
}
