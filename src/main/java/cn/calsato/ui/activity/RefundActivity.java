/*
 * Builds the refund screen from state that the refund search stores in static fields before
 * starting it. It totals the entered item amounts into the refund amount and shows the order
 * number, the customer and the items. The payment grid's choice drives updatePayviews: one method,
 * or two when combined payment is switched on. updatePayviews runs at start, on every switch
 * change and on every method tap. confirm checks the amounts and hands everything, including both
 * amount fields and the print switch, to SALEORDERSDBUtils.saveSaleorder_refund.
 */
package cn.calsato.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.SaleorderitemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * Pays out a refund: the items and quantities chosen on the refund search (set in the static
 * fields before this screen starts), the refund method (one method, or two combined with an
 * amount each), a remark and whether to print the refund receipt. SALEORDERSDBUtils records the
 * refund order, its pay records and the stock, and closes this screen.
 */
public class RefundActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_saleorderno)
    TextView tv_saleorderno;
    @BindView(R.id.ll_customer)
    LinearLayout ll_customer;
    @BindView(R.id.tv_customernameandcode)
    TextView tv_customernameandcode;
    @BindView(R.id.tv_customerbalance)
    TextView tv_customerbalance;
    @BindView(R.id.tv_customerpoint)
    TextView tv_customerpoint;
    @BindView(R.id.rv_refunditems)
    RecyclerView rv_refunditems;
    @BindView(R.id.tv_refundamount)
    TextView tv_refundamount;
    @BindView(R.id.s_combinepay)
    Switch s_combinepay;
    @BindView(R.id.rv_payment)
    RecyclerView rv_payment;
    @BindView(R.id.ll_pay1)
    LinearLayout ll_pay1;
    @BindView(R.id.tv_pay1)
    TextView tv_pay1;
    @BindView(R.id.et_pay1)
    EditText et_pay1;
    @BindView(R.id.ll_pay2)
    LinearLayout ll_pay2;
    @BindView(R.id.tv_pay2)
    TextView tv_pay2;
    @BindView(R.id.et_pay2)
    EditText et_pay2;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.s_ifprint)
    Switch s_ifprint;
    @BindView(R.id.b_confirm)
    Button b_confirm;

    /**
     * The refund search screen (one of the RefundQueryFrom activities) this refund comes from.
     */
    public static XActivity xActivity;
    /**
     * The order the refund is made against. Its order number fills the header, and its customer
     * code decides whether the customer row is shown.
     */
    public static SALEORDERS saleorder_origin;
    /**
     * The items being refunded, and the quantity and amount entered for each, index by index.
     */
    public static List<SALEORDERITEMS> saleorderitems_origin;
    /**
     * Read at index i next to saleorderitems_origin, so both lists must share length and order.
     * Each entry's amount is a decimal string that Double.valueOf must be able to parse.
     */
    public static List<RefundbysaleordernoEditBean> list_edit;

    /**
     * Holds the payment method codes, the selected method and the checked records. It is created
     * in initViews, so initListeners and updatePayviews must run after initViews.
     */
    private RefundPaymentAdapter paymentAdapter;
    /**
     * The amount to pay back, positive, e.g. "30.00".
     */
    private String totalrefundamount_contrary;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sums with CalculationUtils.add and then rounds to two places half up. For example,
        // amounts "10.00" and "20.00" give "30.00". An empty list leaves the total at 0.
        double total = 0;
        for (int i = 0; i < list_edit.size(); i++) {
            total = CalculationUtils.add(total, Double.valueOf(list_edit.get(i).getAmount()));
        }
        totalrefundamount_contrary = NumberUtils.round2half_up(total);
        tv_saleorderno.setText(saleorder_origin.getSale_order_no());
        tv_refundamount.setText(totalrefundamount_contrary);
        // With no customer code the customer row is hidden. Otherwise the name, balance and points
        // are loaded asynchronously straight into the three text views.
        if (TextUtils.isEmpty(saleorder_origin.getCustomer_code())) {
            ll_customer.setVisibility(View.GONE);
        } else {
            CUSTOMERSDBUtils.getInstance().getCustomerAsync_refund(saleorder_origin.getCustomer_code(),
                    tv_customernameandcode, tv_customerbalance, tv_customerpoint);
        }
        // The order matters: initViews creates paymentAdapter, initListeners attaches to it, and
        // updatePayviews reads its checked records for the first display.
        initViews();
        initListeners();
        updatePayviews();
    }

    private void initViews() {
        rv_refunditems.setLayoutManager(new LinearLayoutManager(this));
        SaleorderitemsAdapter saleorderitemsAdapter = new SaleorderitemsAdapter(this, saleorderitems_origin);
        // The adapter gets the edited quantities and amounts as well as the items, so each row can
        // show what is being refunded.
        saleorderitemsAdapter.updateView(saleorderitems_origin, list_edit);
        rv_refunditems.setAdapter(saleorderitemsAdapter);
        rv_refunditems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // Payment methods are laid out three to a row.
        rv_payment.setLayoutManager(new GridLayoutManager(this, 3));
        paymentAdapter = new RefundPaymentAdapter(this);
        rv_payment.setAdapter(paymentAdapter);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        s_combinepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The adapter is told first, so its mode and checked records are current before
                // updatePayviews reads them.
                paymentAdapter.setIfcombinepay(b);
                updatePayviews();
            }
        });
        // Any tap in the payment grid can change the selected method or the checked records, so
        // the amount fields are redrawn.
        paymentAdapter.setOnItemClickListener(new RefundPaymentAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                updatePayviews();
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                confirm();
            }
        });
    }

    /**
     * One amount field per chosen method, in checkedrecords order. A single method pays back the
     * whole amount, so only a coupon's field can be edited; combined amounts are entered.
     */
    private void updatePayviews() {
        List<Integer> checkedrecords = paymentAdapter.getCheckedrecords();
        // Labels the first field with the display name of the first checked method, looked up by
        // its code in DictionaryConstants.payment. This needs at least one checked record.
        tv_pay1.setText(DictionaryConstants.payment.get(paymentAdapter.getList().get(checkedrecords.get(0))));
        if (!paymentAdapter.isIfcombinepay()) {
            // Without combined payment the single method always gets the whole refund amount,
            // which overwrites anything typed before.
            et_pay1.setText(totalrefundamount_contrary);
            et_pay1.setEnabled(paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("COUPON"));
            ll_pay2.setVisibility(View.GONE);
        } else {
            et_pay1.setEnabled(true);
            // In combined mode a second field appears only when exactly two methods are checked.
            // With one checked method, only the first field is used.
            if (checkedrecords.size() == 2) {
                ll_pay2.setVisibility(View.VISIBLE);
                tv_pay2.setText(DictionaryConstants.payment.get(paymentAdapter.getList().get(checkedrecords.get(1))));
            } else {
                ll_pay2.setVisibility(View.GONE);
            }
        }
    }

    private void confirm() {
        // The two fields are kept in the same order as the checked records, so datagather[i] is
        // the amount for checked record i. The same array is passed on to the save.
        EditText[] datagather = new EditText[]{et_pay1, et_pay2};
        String str_refunddetail;
        if (paymentAdapter.isIfcombinepay()) {
            // The amounts entered for the chosen methods must add up to the refund amount.
            double sum = 0;
            // Loops once per checked record, so at most two fields are read. An empty field stops
            // the confirm with a prompt.
            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                String text = datagather[i].getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToastShort(R.string.tip_pleaseinputamount);
                    return;
                }
                sum = CalculationUtils.add(sum, Double.valueOf(text));
            }
            // The sum is compared with the refund amount parsed back to a double. For example,
            // 10.00 and 20.00 against "30.00" match and the refund goes on, while 10.00 and 15.00
            // show the message with 30.00 in it.
            if (sum != Double.valueOf(totalrefundamount_contrary)) {
                ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.refund_tip_combinepaymustequal),
                        totalrefundamount_contrary));
                return;
            }
            // A combined refund is recorded with the detail code COMP instead of a single method
            // code.
            str_refunddetail = "COMP";
        } else {
            // Only the first field is checked here. It holds the whole refund amount unless the
            // method is COUPON, whose field stays editable.
            if (TextUtils.isEmpty(et_pay1.getText().toString().trim())) {
                ToastUtils.showToastShort(R.string.tip_pleaseinputamount);
                return;
            }
            // The selected method's code becomes the refund detail.
            str_refunddetail = paymentAdapter.getList().get(paymentAdapter.getSelected());
        }
        // The refund amount goes in twice: once as shown and once turned by
        // NumberUtils.getContraryNumber. The items, the edits and the original order come from the
        // static fields. The search screen, this activity and the print switch are passed too, so
        // the save can act on them.
        SALEORDERSDBUtils.getInstance().saveSaleorder_refund(getOriginContext(), xActivity, str_refunddetail,
                totalrefundamount_contrary, et_remark.getText().toString(),
                NumberUtils.getContraryNumber(totalrefundamount_contrary), datagather, paymentAdapter,
                saleorderitems_origin, saleorder_origin, this, list_edit, s_ifprint);
    }

    /**
     * The screen under the refund search: the cashier screen or the sale history, whose customer
     * and employee are refreshed after the refund; from elsewhere the refund search itself.
     */
    private Context getOriginContext() {
        // Relies on the static getInstance of MainActivity and SaleHistoryActivity returning the
        // running screen. A refund search opened from the customer screen falls through to
        // xActivity itself.
        if (xActivity instanceof RefundQueryFromMainActivity) {
            return MainActivity.getInstance();
        } else if (xActivity instanceof RefundQueryFromSaleHistoryActivity) {
            return SaleHistoryActivity.getInstance();
        }
        return xActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    public Object newP() {
        return null;
    }
}
