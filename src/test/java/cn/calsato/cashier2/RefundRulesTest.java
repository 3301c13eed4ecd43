/*
 * Sells three tissues as one cart line, discounts the whole order to 10.00 and pays cash. It then
 * refunds them through the refund query screen and checks the share paid back for each piece, the
 * two refused requests and the shift totals afterwards. The private helpers run in a fixed order.
 * search shows the order's detail, editQuantity sets the first line's quantity through its dialog,
 * and confirm opens RefundActivity and reads the newest refund order. Sales are read through
 * Hand.orders(0) and refunds through Hand.orders(1).
 */
package cn.calsato.cashier2;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefundRulesTest {
    @After
    public void end() throws Exception {
        Run.end();
    }

    /**
     * Three tissues sold for 10.00 as a whole: a piece refunded pays back its share (3.33), the
     * last piece what is left (3.34), never more than was paid; a refund of more than is left or
     * of nothing is refused. The shift totals then count the three refunds against the sale.
     */
    @Test
    public void refundsShareWhatWasPaidAndShiftCountsThem() throws Exception {
        MainActivity main = Run.login("admin");
        View root = main.getWindow().getDecorView();
        RecyclerView goods = Hand.goods(main);
        // Each pass taps the tissue row (position 2) and waits until the single cart line's
        // quantity equals i. This way a tap is never counted before the previous one has landed.
        for (int i = 1; i <= 3; i++) {
            final int pieces = i;
            Hand.tapRow(root, goods, 2);
            Run.until("tissues " + i, 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1
                    && Double.valueOf(main.getShopCartAdapter().getShoppingcarts().get(0).getQty()) == pieces);
        }
        // The whole-order discount sets the line to 10.00. Split over three pieces, 10.00 / 3 =
        // 3.333…, so a single piece refunds 3.33 and the last piece gets 10.00 − 3.33 − 3.33 =
        // 3.34.
        Hand.tap(main.findViewById(R.id.b_alldiscount));
        View discount = Hand.window(R.id.tv_full_discount);
        ((TextView) discount.findViewById(R.id.et_num)).setText("10");
        Hand.tap(discount.findViewById(R.id.b_confirm));
        Run.until("cart at 10.00", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1 && Double.valueOf(main.getShopCartAdapter().getShoppingcarts().get(0).getSubtotal()) == 10.0);
        Hand.tap(main.findViewById(R.id.b_settle));
        Run.until("settle", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null
                && ((RecyclerView) main.getSettleFragment().getView().findViewById(R.id.rv_payment)).getAdapter() != null);
        View settle = main.getSettleFragment().getView();
        assertEquals("10.00", ((TextView) settle.findViewById(R.id.et_receivable)).getText().toString());
        ((TextView) settle.findViewById(R.id.et_cash)).setText("10.00");
        Hand.tap(settle.findViewById(R.id.b_checkout));
        Run.until("sold", 20, () -> Hand.orders(0).size() == 1);
        // The saved sale is read back so that its order number can be typed into the refund
        // search.
        SALEORDERS sale = Hand.orders(0).get(0);

        Hand.tap(main.findViewById(R.id.b_refund));
        RefundQueryFromMainActivity query = Run.next(RefundQueryFromMainActivity.class, 10);
        Run.type(query, R.id.et_query, sale.getSale_order_no());
        assertEquals("3.33", refund(query, "1"));
        // After the first refund, the sale's first item records a refunded quantity of 1.
        assertEquals(1.0, Double.valueOf(HistoryRefundTest.items(sale).get(0).getRefund_qty()), 0);
        assertEquals("3.33", refund(query, "1"));
        // Only one piece is left, so asking for 2 is refused with a toast naming the refundable
        // quantity 1. The test then closes the edit dialog itself.
        search(query);
        editQuantity(query, "2");
        assertEquals("退货数量不能大于可退数量1", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        // Tapping refund with no quantity accepted is refused with a toast saying the quantity
        // cannot be 0.
        Hand.tap(query.findViewById(R.id.b_refund));
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        // Refund-all takes the one remaining piece, which pays back what is left: 3.34.
        Hand.tap(query.findViewById(R.id.b_refundall));
        assertEquals("3.34", confirm(query));
        query.finish();

        Hand.tap(main.findViewById(R.id.b_allfunctions));
        Hand.tapText("换班");
        ShiftRecordsPopupWindow shift = Run.next(ShiftRecordsPopupWindow.class, 10);
        // The totals are read only after the popup's static count reaches 17.
        Run.until("totals", 20, () -> ShiftRecordsPopupWindow.count >= 17);
        // The three refunds add up to 3.33 + 3.33 + 3.34 = 10.00, which cancels the 10.00 sale.
        // The register total, the sales and the cash therefore all read 0.00.
        assertEquals("收银合计：0.00（退货3笔，退货金额10.00）", ShiftTest.text(shift, R.id.tv_shiftrecords_cashregistertotal));
        assertEquals("销售额：0.00", ShiftTest.text(shift, R.id.tv_shiftrecords_saleamount));
        assertEquals("现金：0.00", ShiftTest.text(shift, R.id.tv_shiftrecords_cash));
    }

    /**
     * Searches for the order number typed earlier and waits until the detail panel is visible.
     */
    private static void search(RefundQueryFromMainActivity query) throws Exception {
        Hand.tap(query.findViewById(R.id.b_search));
        Run.until("order found", 10, () -> query.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
    }

    /**
     * Taps the first sale line and enters the quantity in the dialog that opens, then confirms
     * with the positive button.
     */
    private static void editQuantity(RefundQueryFromMainActivity query, String quantity) throws Exception {
        Hand.tapRow(query.getWindow().getDecorView(), (RecyclerView) query.findViewById(R.id.rv_saleorderitems), 0);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        Hand.first(edit.getWindow().getDecorView(), EditText.class).setText(quantity);
        Hand.tap(edit.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Refunds the quantity of the tissues; returns the amount paid back. */
    private static String refund(RefundQueryFromMainActivity query, String quantity) throws Exception {
        search(query);
        editQuantity(query, quantity);
        return confirm(query);
    }

    private static String confirm(RefundQueryFromMainActivity query) throws Exception {
        // Counts the refund orders before tapping, so the wait below ends only when a new one
        // appears. An earlier refund would otherwise satisfy it at once.
        int refunds = Hand.orders(1).size();
        Hand.tap(query.findViewById(R.id.b_refund));
        RefundActivity refund = Run.next(RefundActivity.class, 10);
        Hand.tap(refund.findViewById(R.id.b_confirm));
        Run.until("refunded", 15, () -> Hand.orders(1).size() > refunds);
        // Waiting for the refund screen to finish means the next search starts from the query
        // screen again.
        Run.until("refund screen closed", 10, refund::isFinishing);
        // Index 0 is taken as the newest refund. The first character of its stored total is
        // dropped, so the result compares as a plain amount such as 3.33.
        return Hand.orders(1).get(0).getTotal_amount().substring(1);
    }
}
