/*
 * Holds a cart, recalls it over a sale in progress and deletes a held order, checking the main
 * screen and the stored orders at each step. held reads the orders with status 0 afresh from the
 * database. Order lines and receipts are checked through SettleTest's helpers and the test
 * printer's job list. The steps depend on each other: the recalled order is the one held first,
 * and the order deleted is the one the recall put in its place.
 */
package cn.calsato.cashier;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoldTest {

    @After
    public void end() throws Exception {
        Till.end();
    }

    /**
     * The cart is held with a remark and its receipt printed; while another sale is in
     * the cart the held order is recalled (the sale in progress is held in its place); then that
     * held order is deleted.
     */
    @Test
    public void holdRecallWithCartInUseThenDelete() throws Exception {
        MainActivity main = Run.login("admin");
        Till.useNetworkPrinter(false);
        // The job count is taken before any sale, so the first job after it is the held order's
        // receipt.
        int jobs = Run.printer().getJobs().size();
        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        Till.scan(et_barcode, "6901234560011");
        Till.scan(et_barcode, "6901234560097");
        Run.until("two lines", 10, () -> Till.cart(main) != null && Till.cart(main).size() == 2);
        Till.scan(et_barcode, "6901234560011");
        // The second water is scanned only after both lines exist, and the wait reads quantity 2.0
        // on the first line.
        Run.until("two waters", 10, () -> "2.0".equals(Till.cart(main).get(0).getQty()));

        // b_register opens the hold form; its remark and print switch are found with Till.await
        // once they appear.
        Till.tap(main.findViewById(R.id.b_register));
        ((TextView) Till.await(R.id.et_remark)).setText("靠窗");
        ((CompoundButton) Till.await(R.id.s_printreceiptatcheckout)).setChecked(true);
        Run.shot(main, "hold");
        Till.tap(Till.await(R.id.b_confirm));
        // Holding empties the cart and adds one held order; held() must have been empty before, or
        // the size check fails.
        Run.until("cart held", 10, () -> Till.cart(main).size() == 0 && held().size() == 1);
        SALEORDERS order = held().get(0);
        assertEquals("靠窗", order.getRemark());
        // The held total is kept as 19.0, with one decimal, unlike the 19.00 of settled orders.
        assertEquals("19.0", order.getTotal_amount());
        assertEquals(2, SettleTest.items(order).size());
        Run.until("held count", 10, () -> "1".equals(((TextView) main.findViewById(R.id.tv_withdrawalcount)).getText().toString()));
        // the counts of held orders and of waiting stock changes draw above their buttons
        Run.until("stock changes count", 10, () -> main.findViewById(R.id.tv_stockchangescount).isShown());
        Run.shot(main, "held_count");
        // getZ is elevation plus translationZ, so each count must sit above its button to draw
        // over it.
        assertTrue(main.findViewById(R.id.tv_withdrawalcount).getZ() > main.findViewById(R.id.b_withdrawal).getZ());
        assertTrue(main.findViewById(R.id.tv_stockchangescount).getZ() > main.findViewById(R.id.b_stockchanges).getZ());
        Run.until("held receipt printed", 15, () -> Run.printer().getJobs().size() > jobs);
        // The receipt bytes are decoded as GBK and must contain the held order's number.
        assertTrue(new String(Files.readAllBytes(Run.printer().getJobs().get(jobs).toPath()), "GBK").contains(order.getSale_order_no()));

        // A chocolate starts a new sale before the recall, so the recall has a cart in use to deal
        // with.
        Till.scan(et_barcode, "6901234560073");
        Run.until("chocolate in cart", 10, () -> Till.cart(main).size() == 1);
        Till.tap(main.findViewById(R.id.b_withdrawal));
        RecyclerView rv_withdrawal = Till.await(R.id.rv_withdrawal);
        Till.tap(Till.row(rv_withdrawal, 0));
        Run.shot(main, "recall");
        // The first row is tapped to select it, then its own b_withdrawal button recalls it.
        Till.tap(Till.row(rv_withdrawal, 0).findViewById(R.id.b_withdrawal));
        // After the recall the cart has the two held lines, and the single held order is now the
        // chocolate sale, whose first item is 巧克力.
        Run.until("recalled", 10, () -> Till.cart(main).size() == 2 && held().size() == 1
                && "巧克力".equals(SettleTest.items(held().get(0)).get(0).getProduct_name()));
        assertEquals("￥19.00", ((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString());
        // The recalled quantity also reads 2.0 from Till.storedCart, not only on screen.
        assertEquals(2.0, Double.valueOf(Till.storedCart().get(0).getQty()), 0);

        Till.tap(main.findViewById(R.id.b_withdrawal));
        rv_withdrawal = Till.await(R.id.rv_withdrawal);
        // The held order is read before the delete tap so that its number can still be used to
        // query its items afterwards.
        SALEORDERS chocolate = held().get(0);
        Till.tap(Till.row(rv_withdrawal, 0).findViewById(R.id.b_delete));
        // Deleting the row removes both the held order and its item lines.
        Run.until("deleted", 10, () -> held().size() == 0 && SettleTest.items(chocolate).size() == 0);
        // With nothing held, the count label is emptied rather than showing 0.
        Run.until("no held count", 10, () -> ((TextView) main.findViewById(R.id.tv_withdrawalcount)).getText().length() == 0);
    }

    static List<SALEORDERS> held() {
        // clear() empties greenDAO's session cache, so the query returns the rows as stored now
        // rather than entities loaded earlier.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Status.eq(0)).list();
    }
}
