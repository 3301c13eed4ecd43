/*
 * A Robolectric test that sells rice and two toothpastes and prints the receipts to Run.printer().
 * It refunds one toothpaste found by order number, then refunds the rest through the rice's
 * barcode. Each refund is checked in the database, in its link to the sale and in its printed
 * receipt. Finally, the sale history is checked and the sale is reprinted. Run.end closes the run
 * after the test.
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryRefundTest {
    @After
    public void end() throws Exception {
        Run.end();
    }

    /** The items of an order as stored, in their order. */
    static List<SALEORDERITEMS> items(SALEORDERS order) {
        // Clears the session cache and reads the lines by the sale's order number, sorted by Seq,
        // so index 0 is the rice and index 1 the toothpaste.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder()
                .where(SALEORDERITEMSDao.Properties.Sale_order_no.eq(order.getSale_order_no()))
                .orderAsc(SALEORDERITEMSDao.Properties.Seq).list();
    }

    /**
     * A sale of rice and two toothpastes is refunded one toothpaste by its order number and
     * the rest by the rice's barcode; each refund is saved against the sale and its receipt
     * printed with the refunded quantities, and the sale history lists all three and prints the
     * sale again.
     */
    @Test
    public void historyRefundsAndReprint() throws Exception {
        MainActivity main = Run.login("admin");
        // The receipt printer is set up before the sale, so that every receipt in the test reaches
        // Run.printer().
        Hand.netPrinter();
        View till = main.getWindow().getDecorView();
        Hand.tapRow(till, Hand.goods(main), 0);
        Run.until("rice", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Hand.tapRow(till, Hand.goods(main), 1);
        Run.until("toothpaste", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2);
        // Tapping quick key 1 again raises the toothpaste line's quantity to 2 instead of adding a
        // line.
        Hand.tapRow(till, Hand.goods(main), 1);
        Run.until("two toothpastes", 10, () -> Double.valueOf(main.getShopCartAdapter().getShoppingcarts().get(1).getQty()) == 2);
        // No positions are passed, so sell settles the cart filled above.
        SALEORDERS sale = Hand.sell(main);

        // Refund by order number from the cashier screen: one of the two toothpastes.
        Hand.tap(main.findViewById(R.id.b_refund));
        RefundQueryFromMainActivity query = Run.next(RefundQueryFromMainActivity.class, 10);
        Run.type(query, R.id.et_query, sale.getSale_order_no());
        Hand.tap(query.findViewById(R.id.b_search));
        Run.shot(query, "c2_refundquery");
        View root = query.getWindow().getDecorView();
        Run.until("order found", 10, () -> query.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        // Row 1 is the toothpaste line. Tapping it opens a dialog for the quantity to refund.
        Hand.tapRow(root, (RecyclerView) query.findViewById(R.id.rv_saleorderitems), 1);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first EditText takes the quantity: 1 of the 2 toothpastes.
        Hand.first(edit.getWindow().getDecorView(), EditText.class).setText("1");
        Hand.tap(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        // One toothpaste at 15.00 gives a refund of 15.00.
        assertEquals("15.00", ((TextView) query.findViewById(R.id.tv_refundamount)).getText().toString());
        // Counts the jobs before the refund, so that only its own receipt is read.
        int jobs = Run.printer().getJobs().size();
        Hand.tap(query.findViewById(R.id.b_refund));
        RefundActivity refund = Run.next(RefundActivity.class, 10);
        Run.shot(refund, "c2_refund");
        Hand.tap(refund.findViewById(R.id.b_confirm));
        Run.until("refunded", 15, () -> Hand.orders(1).size() == 1);
        SALEORDERS refunded = Hand.orders(1).get(0);
        assertEquals("-15.00", refunded.getTotal_amount());
        // The refund records the sale's order number as its related number.
        assertEquals(sale.getSale_order_no(), refunded.getRelated_no());
        Run.until("refund receipt", 15, () -> Hand.jobsAfter(jobs).contains(refunded.getSale_order_no()));
        // (?s) lets the dot match line breaks. The receipt must show the line as price 15.00,
        // quantity -1 and amount -15.00, and further on the original-price total of ¥-15.00.
        assertTrue(Hand.jobsAfter(jobs).matches("(?s).*15\\.00 +-1 +-15\\.00\\s.*原价: +￥-15\\.00.*"));
        Run.until("refund screen closed", 10, refund::isFinishing);

        // Refund by barcode: the order holding the rice, all that is left of it, each line
        // on its receipt.
        Hand.tap(query.findViewById(R.id.rb_barcode));
        Run.type(query, R.id.et_query, "2000000000107");
        Hand.tap(query.findViewById(R.id.b_search));
        Hand.tapRow(root, (RecyclerView) query.findViewById(R.id.rv_saleorders), 0);
        // Refund all takes what is left: the rice at 6.00 and the second toothpaste at 15.00,
        // which gives the 21.00 below.
        Hand.tap(query.findViewById(R.id.b_refundall));
        assertEquals("21.00", ((TextView) query.findViewById(R.id.tv_refundamount)).getText().toString());
        int jobs2 = Run.printer().getJobs().size();
        Hand.tap(query.findViewById(R.id.b_refund));
        RefundActivity refund2 = Run.next(RefundActivity.class, 10);
        Hand.tap(refund2.findViewById(R.id.b_confirm));
        Run.until("refunded by barcode", 15, () -> Hand.orders(1).size() == 2);
        // Refunds come newest first, so index 0 is this second refund.
        assertEquals("-21.00", Hand.orders(1).get(0).getTotal_amount());
        Run.until("whole refund receipt", 15, () -> Hand.jobsAfter(jobs2).matches("(?s).*6\\.00 +-1 +-6\\.00\\s.*15\\.00 +-1 +-15\\.00\\s.*"));
        List<SALEORDERITEMS> items = items(sale);
        // The rice was refunded once. The toothpaste has now been refunded twice, once per refund.
        assertEquals(1.0, Double.valueOf(items.get(0).getRefund_qty()), 0);
        assertEquals(2.0, Double.valueOf(items.get(1).getRefund_qty()), 0);
        // Closes the query screen, so the next tap goes to the cashier screen.
        query.finish();

        // The sale history lists the sale and both refunds; the sale is printed again.
        Hand.tap(main.findViewById(R.id.b_history));
        SaleHistoryActivity history = Run.next(SaleHistoryActivity.class, 10);
        RecyclerView orders = history.findViewById(R.id.rv_saleorders);
        Run.until("three orders", 10, () -> orders.getAdapter().getItemCount() == 3);
        // The sale of 36.00 (6.00 + 2 × 15.00) and the refunds of -15.00 and -21.00 add up to
        // 0.00.
        Run.until("day's total", 10, () -> "0.00".equals(((TextView) history.findViewById(R.id.tv_total_saleamount)).getText().toString()));
        // The sale was the first of the three orders made, and it is at position 2 of the list.
        Hand.tapRow(history.getWindow().getDecorView(), orders, 2);
        Run.until("sale shown", 10, () -> sale.getSale_order_no().equals(((TextView) history.findViewById(R.id.tv_saleorderno)).getText().toString()));
        Run.shot(history, "c2_history");
        int reprints = Run.printer().getJobs().size();
        Hand.tap(history.findViewById(R.id.b_reprint));
        // The reprint is told apart from the first receipt by the reprint heading on the new job.
        Run.until("reprint", 15, () -> Hand.jobsAfter(reprints).contains("重打小票"));
        assertTrue(Hand.jobsAfter(reprints).contains(sale.getSale_order_no()));
    }
}
