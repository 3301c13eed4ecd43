/*
 * Checks cash and card settlement from the settle screen down to the database, the printer and the
 * server, and holds the helpers the other cashier tests share. openSettle taps settle and waits
 * until the payment list is ready; type and text write and read its fields. settled waits for and
 * returns the newest settled order, and items, pays and stock read what was stored for it.
 * uploaded and indexOf check what reached Run.backend and the printer jobs. Because settled keeps
 * returning the same order until a newer one is saved, callers that settle again wait for a
 * changed order number.
 */
package cn.calsato.cashier;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettleTest {

    @After
    public void end() throws Exception {
        Till.end();
    }

    /**
     * Cash: two waters and a toothpaste paid with 50 in cash (after combined pay was turned
     * on, card tapped and combined pay turned off again) give 31.00 change; the order, its items
     * and its cash record are saved, the stock goes down and the receipt with the cash box pulse
     * reaches the network printer.
     */
    @Test
    public void cashWithChangeSavesOrderLowersStockAndPrintsWithCashBox() throws Exception {
        MainActivity main = Run.login("admin");
        Till.useNetworkPrinter(true);
        int jobs = Run.printer().getJobs().size();
        // The job count and the stock of product 1001 are taken before the sale so both can be
        // compared afterwards.
        double water = stock(1001);
        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        Till.scan(et_barcode, "6901234560011");
        Till.scan(et_barcode, "6901234560097");
        Run.until("two lines", 10, () -> Till.cart(main) != null && Till.cart(main).size() == 2);
        Till.scan(et_barcode, "6901234560011");
        Run.until("two waters", 10, () -> "2.0".equals(Till.cart(main).get(0).getQty()));

        SettleFragment settle = openSettle(main);
        assertEquals("19.00", text(settle, R.id.et_receivable));
        // Combined pay on, card tapped, combined pay off again: cash alone is left to pay with.
        Till.tap(settle.getView().findViewById(R.id.sb_combinepay));
        MicropayTest.tapPayment(main, settle, 1);
        Till.tap(settle.getView().findViewById(R.id.sb_combinepay));
        ((TextView) settle.getView().findViewById(R.id.et_cash)).setText("10");
        // 10 in cash against 19.00 is refused with a toast that the payment is less than the
        // receivable.
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        assertEquals("付款金额小于应收金额", ShadowToast.getTextOfLatestToast());
        ((TextView) settle.getView().findViewById(R.id.et_cash)).setText("50");
        // 50 - 19.00 = 31.00 change.
        assertEquals("31.00", text(settle, R.id.et_oddchange));
        Run.shot(main, "settle_cash");
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        SALEORDERS order = settled();
        assertEquals("CASH", order.getPayment());
        assertEquals("19.00", order.getTotal_amount());
        // pay keeps the cash handed over, 50, and changex the change, while the cash record keeps
        // only the 19.00 applied to the sale.
        assertEquals("50", order.getPay());
        assertEquals("31.00", order.getChangex());
        List<SALEORDERITEMS> items = items(order);
        assertEquals(2, items.size());
        // Items are sorted by Seq, so the first line is product 1001, holding both waters at
        // quantity 2.0.
        assertEquals(1001L, (long) items.get(0).getProduct_id());
        assertEquals(2.0, Double.valueOf(items.get(0).getQty()), 0);
        List<PAYRECORDS> pays = pays(order);
        assertEquals(1, pays.size());
        assertEquals("CASH", pays.get(0).getPayment());
        assertEquals("19.00", pays.get(0).getAmount());
        // Selling two waters takes the stock of 1001 down by 2.
        assertEquals(water - 2, stock(1001), 0);
        Run.until("receipt printed", 15, () -> Run.printer().getJobs().size() > jobs);
        byte[] receipt = Files.readAllBytes(Run.printer().getJobs().get(jobs).toPath());
        // The first job after the count is this sale's receipt; it must hold the cash box pulse
        // bytes and, decoded as GBK, the order number.
        assertTrue("cash box pulse in the receipt", indexOf(receipt, new byte[]{0x1B, 0x70}) >= 0);
        assertTrue("order number on the receipt", new String(receipt, "GBK").contains(order.getSale_order_no()));
        Run.until("cart emptied", 10, () -> Till.cart(main).size() == 0);
        Run.shot(main, "settled_cash");
        // The upload is checked through both the order number and the two item lines on the
        // server's copy; uploaded is called twice in each check.
        Run.until("order uploaded", 15, () -> uploaded(order.getSale_order_no()) != null
                && uploaded(order.getSale_order_no()).getAsJsonArray("items").size() == 2);
    }

    /**
     * Card alone takes the receivable with no change; cash and card together give change on the
     * cash (card 20 + cash 20 for 31.00: change 9.00, the cash record keeps 11); with the receipt
     * switched off only the cash box opens.
     */
    @Test
    public void cardThenCashAndCardWithChangeAndNoReceipt() throws Exception {
        MainActivity main = Run.login("admin");
        Till.useNetworkPrinter(true);
        DiscountTest.fill(main);
        SettleFragment settle = openSettle(main);
        MicropayTest.tapPayment(main, settle, 1);
        // Card alone at position 1 fills et_card with the whole 31.00.
        assertEquals("31.00", text(settle, R.id.et_card));
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        SALEORDERS card = settled();
        assertEquals("CARD", card.getPayment());
        // Card gives no change, so changex is 0.00.
        assertEquals("0.00", card.getChangex());
        assertEquals("CARD", pays(card).get(0).getPayment());
        assertEquals("31.00", pays(card).get(0).getAmount());

        // Counted before the combined sale, whose receipt is switched off with s_printreceipte.
        int jobs = Run.printer().getJobs().size();
        DiscountTest.fill(main);
        settle = openSettle(main);
        Till.tap(settle.getView().findViewById(R.id.s_printreceipte));
        Till.tap(settle.getView().findViewById(R.id.sb_combinepay));
        MicropayTest.tapPayment(main, settle, 1);
        type(main, settle, R.id.et_card, "20");
        type(main, settle, R.id.et_cash, "20");
        // Card 20 + cash 20 = 40 against 31.00 gives 9.00 change.
        assertEquals("9.00", text(settle, R.id.et_oddchange));
        Run.shot(main, "settle_combined");
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("combined order", 15, () -> !settled().getSale_order_no().equals(card.getSale_order_no()));
        SALEORDERS combined = settled();
        assertEquals("COMP", combined.getPayment());
        assertEquals("31.00", combined.getTotal_amount());
        // pay is the cash handed over, 20. The cash record is 20 - 9.00 = 11 and is listed first
        // because pay records come in Id order; the card record keeps 20.
        assertEquals("20", combined.getPay());
        assertEquals("9.00", combined.getChangex());
        List<PAYRECORDS> pays = pays(combined);
        assertEquals(2, pays.size());
        assertEquals("CASH", pays.get(0).getPayment());
        assertEquals(11.0, Double.valueOf(pays.get(0).getAmount()), 0);
        assertEquals("CARD", pays.get(1).getPayment());
        assertEquals("20", pays.get(1).getAmount());
        // The card sale's receipt may still arrive after jobs was counted: look through every later job.
        Run.until("cash box opened", 15, () -> {
            for (int i = jobs; i < Run.printer().getJobs().size(); i++) {
                if (indexOf(Files.readAllBytes(Run.printer().getJobs().get(i).toPath()), new byte[]{0x1B, 0x70}) >= 0) {
                    return true;
                }
            }
            return false;
        });
        // Every job after the count is checked, and none may carry the combined order's number, so
        // no receipt was printed for that order.
        for (int i = jobs; i < Run.printer().getJobs().size(); i++) {
            byte[] job = Files.readAllBytes(Run.printer().getJobs().get(i).toPath());
            assertTrue("no receipt", !new String(job, "GBK").contains(combined.getSale_order_no()));
        }
    }

    /** Types into a payment field of the settle screen as the cashier does after tapping it. */
    static void type(MainActivity main, SettleFragment settle, int id, String text) {
        TextView field = (TextView) settle.getView().findViewById(id);
        // A layout pass comes before the focus, and the text is set while the field holds focus,
        // in the order a tap and then typing would give.
        Till.layout(main);
        field.requestFocus();
        field.setText(text);
    }

    static SettleFragment openSettle(MainActivity main) throws Exception {
        Till.tap(main.findViewById(R.id.b_settle));
        // Waits until the fragment's view exists and rv_payment has an adapter, so payment buttons
        // can be looked up as soon as this returns.
        Run.until("settle screen", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null
                && ((RecyclerView) main.getSettleFragment().getView().findViewById(R.id.rv_payment)).getAdapter() != null);
        return main.getSettleFragment();
    }

    static String text(SettleFragment settle, int id) {
        return ((TextView) settle.getView().findViewById(id)).getText().toString();
    }

    static SALEORDERS settled() throws Exception {
        // Each poll clears greenDAO's cache so the table is read anew; settled orders are the ones
        // with status 1, while held orders use 0.
        Run.until("order settled", 15, () -> {
            App.getInstance().getDaoSession().clear();
            return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                    .where(SALEORDERSDao.Properties.Status.eq(1)).count() > 0;
        });
        // This wait also needs at least one pay record, but it counts every record in the table,
        // not only this order's.
        Run.until("pay records", 15, () -> App.getInstance().getDaoSession().getPAYRECORDSDao().count() > 0);
        // Sorted newest first by Id, so element 0 is the latest settled order; this may still be
        // an older order if no new one was saved.
        List<SALEORDERS> orders = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Status.eq(1)).orderDesc(SALEORDERSDao.Properties.Id).list();
        return orders.get(0);
    }

    static List<SALEORDERITEMS> items(SALEORDERS order) {
        // Returns the order's item lines in Seq order, matched by order number; an order without
        // lines gives an empty list.
        return App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder()
                .where(SALEORDERITEMSDao.Properties.Sale_order_no.eq(order.getSale_order_no()))
                .orderAsc(SALEORDERITEMSDao.Properties.Seq).list();
    }

    static List<PAYRECORDS> pays(SALEORDERS order) {
        // Returns the order's pay records in Id order, which the tests rely on when they expect
        // cash before card.
        return App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder()
                .where(PAYRECORDSDao.Properties.Sale_order_no.eq(order.getSale_order_no()))
                .orderAsc(PAYRECORDSDao.Properties.Id).list();
    }

    static double stock(long product_id) {
        // Reads fresh rows for the product at outlet 100 and takes the one with the highest
        // Stock_id; with no row, get(0) throws.
        App.getInstance().getDaoSession().clear();
        List<STOCKS> stocks = App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                .where(STOCKSDao.Properties.Product_id.eq(product_id), STOCKSDao.Properties.Outlet_id.eq(100L))
                .orderDesc(STOCKSDao.Properties.Stock_id).list();
        return Double.valueOf(stocks.get(0).getQty());
    }

    /** The order as the server keeps it after the upload, or null. */
    static JsonObject uploaded(String sale_order_no) throws Exception {
        // Returns the first entry in the backend's sale_orders array whose sale_order_no matches.
        for (JsonElement order : Run.backend().data().getAsJsonArray("sale_orders")) {
            if (order.getAsJsonObject().get("sale_order_no").getAsString().equals(sale_order_no)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] part) {
        // Searches data for the first index where part starts. For example, {5, 0x1B, 0x70}
        // searched for {0x1B, 0x70} gives 1. It returns -1 when part is absent or longer than
        // data, and an empty part matches at 0.
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean found = true;
            for (int j = 0; j < part.length; j++) {
                // found keeps the AND of every byte comparison; the inner loop never stops early.
                found &= data[i + j] == part[j];
            }
            if (found) {
                return i;
            }
        }
        return -1;
    }
}
