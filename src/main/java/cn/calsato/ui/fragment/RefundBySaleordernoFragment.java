/*
 * The fragment's state is one selected order, its items, and list_edit, a parallel list of entries
 * that must always match the items index for index. A search hands the adapter and the fragment to
 * SALEORDERSDBUtils, which calls back to show results and to select an order. Choosing an order
 * rebuilds the entries at zero. Editing a line or pressing refund-all rewrites entries and
 * recomputes the totals. RefundActivity receives its input through static fields rather than the
 * Intent, and coming back from it reruns the same search.
 */
package cn.calsato.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.adapter.SaleorderitemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Finds the order to refund in the local database: by order number, or within a date range by an
 * item barcode or by a customer's code or phone number. The user enters the quantity to refund of
 * each item of the selected order and goes on to RefundActivity with the items being refunded.
 */
public class RefundBySaleordernoFragment extends XFragment {

    /**
     * Query types for newInstance. Any other value falls through to the order-number default in
     * initData.
     */
    public static final int QUERYTYPE_SALEORDERNO = 0;
    public static final int QUERYTYPE_BARCODE = 1;
    public static final int QUERYTYPE_CUSTOMER = 2;

    private static final String ARG_QUERYTYPE = "ARG_QUERYTYPE";
    private static final String ARG_KEY = "ARG_KEY";
    /**
     * Matched in onActivityResult to rerun the search once the refund screen returns.
     */
    private static final int REQUEST_CODE_REFUND = 1;

    @BindView(R.id.rb_saleorderno)
    RadioButton rb_saleorderno;
    @BindView(R.id.rb_barcode)
    RadioButton rb_barcode;
    @BindView(R.id.rb_customer)
    RadioButton rb_customer;
    @BindView(R.id.et_query)
    EditText et_query;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_saleorders)
    RecyclerView rv_saleorders;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.tv_saleorderno)
    TextView tv_saleorderno;
    @BindView(R.id.tv_saledate)
    TextView tv_saledate;
    @BindView(R.id.tv_totalamount)
    TextView tv_totalamount;
    @BindView(R.id.tv_customer)
    TextView tv_customer;
    @BindView(R.id.rv_saleorderitems)
    RecyclerView rv_saleorderitems;
    @BindView(R.id.tv_refundquantity)
    TextView tv_refundquantity;
    @BindView(R.id.tv_refundamount)
    TextView tv_refundamount;
    @BindView(R.id.b_refundall)
    Button b_refundall;
    @BindView(R.id.b_refund)
    Button b_refund;

    /**
     * True when the shown orders came from the server rather than the local database; the refund
     * then leaves the local copy of the order alone. The queries here are all local.
     */
    private boolean ifonlinedata;

    private RefundbybarcodeAdapter refundbybarcodeAdapter;
    private SaleorderitemsAdapter saleorderitemsAdapter;
    private SALEORDERS saleorder;
    /**
     * Holds one element per line of saleorder. list_edit holds the matching entry at the same
     * index, so the two are always replaced together, as updateSaleorder does.
     */
    private List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
    /**
     * Quantity and amount to refund of each item of the order, index by index.
     */
    private List<RefundbysaleordernoEditBean> list_edit = new ArrayList<>();

    /**
     * A non-empty key is searched as soon as the screen opens, with the given query type.
     */
    public static RefundBySaleordernoFragment newInstance(int querytype, String key) {
        // Arguments survive the fragment being recreated, unlike constructor parameters. initData
        // reads both values back from here.
        RefundBySaleordernoFragment fragment = new RefundBySaleordernoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_QUERYTYPE, querytype);
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both dates start as today's date in the text form that pickDate parses back and the date
        // searches receive.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        b_startdate.setText(today);
        b_enddate.setText(today);
        // This only checks a radio button. query later chooses the search from whichever button is
        // checked, so the user can switch type before searching.
        switch (getArguments().getInt(ARG_QUERYTYPE)) {
            case QUERYTYPE_BARCODE:
                rb_barcode.setChecked(true);
                break;
            case QUERYTYPE_CUSTOMER:
                rb_customer.setChecked(true);
                break;
            default:
                rb_saleorderno.setChecked(true);
                break;
        }
        // The adapters must exist before initListeners registers item listeners on them.
        initViews();
        initListeners();
        // The detail stays hidden until a search reports results.
        refreshui(false);
        String key = getArguments().getString(ARG_KEY);
        // TextUtils.isEmpty covers both null and empty, so opening without a key leaves the form
        // waiting for the search button.
        if (!TextUtils.isEmpty(key)) {
            et_query.setText(key);
            query();
        }
    }

    private void initViews() {
        rv_saleorders.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The orders found. The item click listener indexes this adapter's list by position.
        refundbybarcodeAdapter = new RefundbybarcodeAdapter(getActivity(), new ArrayList<SALEORDERS>());
        rv_saleorders.setAdapter(refundbybarcodeAdapter);
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        rv_saleorderitems.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty. updateView later gives it the selected order's items together with their
        // entries.
        saleorderitemsAdapter = new SaleorderitemsAdapter(getActivity(), new ArrayList<SALEORDERITEMS>());
        rv_saleorderitems.setAdapter(saleorderitemsAdapter);
        rv_saleorderitems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
    }

    private void initListeners() {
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
                query();
            }
        });
        refundbybarcodeAdapter.setOnItemClickListener(new RefundbybarcodeAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Picking an order, even the same one again, discards every quantity entered so
                // far.
                updateSaleorder(refundbybarcodeAdapter.getList().get(position));
            }
        });
        saleorderitemsAdapter.setOnItemClickListener(new SaleorderitemsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                editQuantity(position);
            }
        });
        b_refundall.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sets every line to its full remaining quantity, so setQuantity takes the exact
                // remaining subtotal. Lines already fully refunded get 0 and are later skipped by
                // refund.
                for (int i = 0; i < saleorderitems.size(); i++) {
                    setQuantity(i, getRefundable(saleorderitems.get(i)));
                }
                // One refresh of the whole list rather than one per line, then a single total
                // update.
                saleorderitemsAdapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        b_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                refund();
            }
        });
    }

    /**
     * Runs the search of the checked type; SALEORDERSDBUtils fills the list and calls back
     * setifonlinedata, refreshui and updateSaleorder.
     */
    private void query() {
        // Only the key is trimmed. The dates are passed as the button text.
        String key = et_query.getText().toString().trim();
        String date_start = b_startdate.getText().toString();
        String date_end = b_enddate.getText().toString();
        if (rb_barcode.isChecked()) {
            SALEORDERSDBUtils.getInstance().getSaleOrdersbybarcodeanddate(key, date_start, date_end, refundbybarcodeAdapter, this);
        } else if (rb_customer.isChecked()) {
            SALEORDERSDBUtils.getInstance().getSaleOrdersbycustomeranddate(key, date_start, date_end, refundbybarcodeAdapter, this);
        } else {
            // The order-number search receives no dates, so the range has no effect for it.
            SALEORDERSDBUtils.getInstance().querysaleorder(key, this, refundbybarcodeAdapter);
        }
    }

    private void pickDate(final Button button) {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens at the date currently shown on the button.
        calendar.setTime(TimeUtils.string2SALEHISTORYDate(button.getText().toString()));
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePickerDialog's month is zero-based, hence the +1. Zero padding keeps
                // two-digit month and day, so month 0 becomes 01.
                button.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DialogUtils.setkeyfordatepickerdialog(dialog);
        dialog.show();
    }

    /**
     * Called back by SALEORDERSDBUtils during a search to record where the results came from.
     */
    public void setifonlinedata(boolean ifonlinedata) {
        this.ifonlinedata = ifonlinedata;
    }

    public boolean isIfonlinedata() {
        return ifonlinedata;
    }

    /**
     * Shows the order detail when the search found orders, hides it otherwise.
     */
    public void refreshui(boolean hasdata) {
        ll_detail.setVisibility(hasdata ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the order with nothing entered to refund yet. A refund order cannot be refunded.
     */
    public void updateSaleorder(SALEORDERS saleorder) {
        this.saleorder = saleorder;
        saleorderitems = saleorder.getSaleorderitems();
        // A new list rather than a cleared one, because the adapter is handed this list in
        // updateView below.
        list_edit = new ArrayList<>();
        for (int i = 0; i < saleorderitems.size(); i++) {
            RefundbysaleordernoEditBean bean = new RefundbysaleordernoEditBean();
            // Entries hold numeric text, because updateTotal and refund parse them with
            // Double.valueOf.
            bean.setQuantity("0");
            bean.setAmount("0.00");
            list_edit.add(bean);
        }
        tv_saleorderno.setText(saleorder.getSale_order_no());
        tv_saledate.setText(saleorder.getSale_date());
        tv_totalamount.setText(NumberUtils.round2half_up(saleorder.getTotal_amount()));
        tv_customer.setText(saleorder.getCustomer_code());
        saleorderitemsAdapter.updateView(saleorderitems, list_edit);
        // getOrder_type is a boxed value. The null check comes first, so null counts as an
        // ordinary sale rather than failing on unboxing.
        boolean ifrefundorder = saleorder.getOrder_type() != null && saleorder.getOrder_type() == 1;
        b_refundall.setVisibility(ifrefundorder ? View.GONE : View.VISIBLE);
        b_refund.setVisibility(ifrefundorder ? View.GONE : View.VISIBLE);
        // The totals show zero for the newly selected order.
        updateTotal();
    }

    /**
     * Quantity of the item not refunded yet.
     */
    private double getRefundable(SALEORDERITEMS item) {
        // Example: qty 5 with refund_qty 2 gives 3.
        return CalculationUtils.sub(Double.valueOf(item.getQty()), Double.valueOf(item.getRefund_qty()));
    }

    /**
     * The refund amount of a line is its share of the subtotal; the last units refunded take what
     * is left of the subtotal, so rounding never refunds more than was paid.
     */
    private void setQuantity(int position, double quantity) {
        SALEORDERITEMS item = saleorderitems.get(position);
        String amount;
        // Exact double comparison. It matches when the quantity equals getRefundable's result, as
        // from refund-all or typing exactly the remainder. Example: qty 3, subtotal 1.00.
        // Refunding one unit at a time gives 0.33, then 0.33. The last unit then takes 1.00 − 0.66
        // = 0.34, so the three refunds add up to the subtotal.
        if (quantity == getRefundable(item)) {
            amount = NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(item.getSubtotal_price()),
                    Double.valueOf(item.getSubtotal_refund_amount())));
        } else {
            // A partial quantity takes its proportional share of the whole subtotal. Example: qty
            // 4, subtotal 10.00, quantity 1 gives 10.00 × 0.25 = 2.50.
            amount = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(item.getSubtotal_price()),
                    CalculationUtils.div(quantity, Double.valueOf(item.getQty()))));
        }
        list_edit.get(position).setQuantity(NumberUtils.formatTotalqty(quantity));
        list_edit.get(position).setAmount(amount);
    }

    private void editQuantity(final int position) {
        final EditText editText = new EditText(getActivity());
        // Numeric keyboard with decimals. The signed flag is not set, so the keyboard offers no
        // minus sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Prefilled with the line's current entry and fully selected, so typing replaces it.
        editText.setText(list_edit.get(position).getQuantity());
        editText.selectAll();
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.refund_editquantity)
                .setView(editText)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.button_confirm, null)
                .create();
        // getButton returns the button only after show. Replacing the positive button's own
        // handler keeps the dialog open when the input is rejected, because dismiss runs only on
        // success.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String text = editText.getText().toString().trim();
                // Text that NumberUtils.isNumber does not accept is refused before Double.valueOf
                // parses it.
                if (!NumberUtils.isNumber(text)) {
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputquantity);
                    return;
                }
                double quantity = Double.valueOf(text);
                double refundable = getRefundable(saleorderitems.get(position));
                // More than the remainder is refused, and the limit is shown in the message. Zero
                // is accepted and clears the line's refund.
                if (quantity > refundable) {
                    ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.refund_tip_quantitycannotbegreaterthan),
                            NumberUtils.formatTotalqty(refundable)));
                    return;
                }
                // Only the edited row is redrawn, but the totals are recomputed over all entries.
                setQuantity(position, quantity);
                saleorderitemsAdapter.notifyItemChanged(position);
                updateTotal();
                dialog.dismiss();
            }
        });
    }

    private void updateTotal() {
        double quantity = 0;
        double amount = 0;
        for (int i = 0; i < list_edit.size(); i++) {
            // Sums through CalculationUtils rather than plain double addition, parsing each
            // entry's text.
            quantity = CalculationUtils.add(quantity, Double.valueOf(list_edit.get(i).getQuantity()));
            amount = CalculationUtils.add(amount, Double.valueOf(list_edit.get(i).getAmount()));
        }
        tv_refundquantity.setText(NumberUtils.formatTotalqty(quantity));
        tv_refundamount.setText(NumberUtils.round2half_up(amount));
    }

    /**
     * Hands the items with a quantity to refund, and their entries, to RefundActivity.
     */
    private void refund() {
        List<SALEORDERITEMS> saleorderitems_refund = new ArrayList<>();
        List<RefundbysaleordernoEditBean> list_edit_refund = new ArrayList<>();
        // Builds two parallel lists of only the lines with a positive quantity, keeping each item
        // and its entry at the same index.
        for (int i = 0; i < list_edit.size(); i++) {
            if (Double.valueOf(list_edit.get(i).getQuantity()) > 0) {
                saleorderitems_refund.add(saleorderitems.get(i));
                list_edit_refund.add(list_edit.get(i));
            }
        }
        // Nothing to refund when every line is zero, and the refund screen is not opened.
        if (saleorderitems_refund.size() == 0) {
            ToastUtils.showToastShort(R.string.refund_tip_quantitycannotbezero);
            return;
        }
        // These static fields are assigned before the start call, so they are in place when
        // RefundActivity runs. A later refund overwrites them.
        RefundActivity.xActivity = (XActivity) getActivity();
        RefundActivity.saleorder_origin = saleorder;
        RefundActivity.saleorderitems_origin = saleorderitems_refund;
        RefundActivity.list_edit = list_edit_refund;
        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // with the same request code.
        startActivityForResult(new Intent(getActivity(), RefundActivity.class), REQUEST_CODE_REFUND);
    }

    /**
     * Back from the refund screen the search runs again, so the list shows what is left to
     * refund.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search reruns on any result code, including a cancel.
        if (requestCode == REQUEST_CODE_REFUND) {
            query();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refundbysaleorderno;
    }

    @Override
    public Object newP() {
        // No presenter. The fragment calls SALEORDERSDBUtils directly.
        return null;
    }
}
