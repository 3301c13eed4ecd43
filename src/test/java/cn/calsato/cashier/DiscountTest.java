/*
 * Robolectric tests of the cashier's discounts. Each one logs in, fills a 31.00 cart by scanning
 * barcodes, and discounts it through the whole-order discount dialog or the settle screen. It then
 * checks the receivable shown, the stored order's total, and that the order's item subtotals add
 * up to that total. fill, sum and settleAtPercent are package-visible, while SettleTest provides
 * the settle screen helpers. Till.end runs after each test.
 */
package cn.calsato.cashier;

import android.widget.TextView;

import com.blankj.rxbus.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.widget.dialog.AllDiscountDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscountTest {

    @After
    public void end() throws Exception {
        // Runs after every test, including one that failed partway.
        Till.end();
    }

    /**
     * The whole-order discount brings a 31.00 cart to 25.00, and the order is settled at
     * that amount with its items summing to it; then the settle screen's 90% discount on another
     * 31.00 cart gives 27.90, again with the items summing to the order total.
     */
    @Test
    public void wholeOrderDiscountAndSettleScreenDiscount() throws Exception {
        // The admin login is not held to the 50% minimum discount that the second test meets as
        // cashier1.
        MainActivity main = Run.login("admin");
        fill(main);
        // Taken before the dialog opens, so it can be compared once the dialog has closed.
        int listeners = settingListeners();
        Till.tap(main.findViewById(R.id.b_alldiscount));
        Run.until("discount dialog", 10, () -> AllDiscountDialog.dialogalldiscount != null && AllDiscountDialog.dialogalldiscount.isShowing());
        TextView et_num = (TextView) AllDiscountDialog.dialogalldiscount.findViewById(R.id.et_num);
        // Switches the dialog to an amount entry, which starts at the cart total of 31.00.
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.tv_all_money).performClick();
        assertEquals("31.00", et_num.getText().toString());
        et_num.setText("25");
        Run.shot(main, "alldiscount");
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.b_confirm).performClick();
        Run.until("discounted cart", 10, () -> !AllDiscountDialog.dialogalldiscount.isShowing());
        // The entered 25 becomes the subtotal, so 31.00 - 25.00 = 6.00 is shown as saved.
        Run.until("cart at 25.00", 10, () -> "￥25.00".equals(((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString()));
        assertEquals("￥6.00", ((TextView) main.findViewById(R.id.tv_savemoney)).getText().toString());
        // the closed dialog no longer listens for the settings
        assertEquals(listeners, settingListeners());

        SettleFragment settle = SettleTest.openSettle(main);
        // The settle screen starts from the discounted cart, so the receivable is 25.00.
        assertEquals("25.00", SettleTest.text(settle, R.id.et_receivable));
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        SALEORDERS order = SettleTest.settled();
        assertEquals("25.00", order.getTotal_amount());
        // Subtotals are summed as doubles, hence the 0.001 tolerance.
        assertEquals(25.0, sum(SettleTest.items(order)), 0.001);

        fill(main);
        settle = SettleTest.openSettle(main);
        // Switches the settle screen's entry to a percentage.
        settle.getView().findViewById(R.id.tv_full_discount).performClick();
        Run.until("percent", 5, () -> true);
        ((TextView) settle.getView().findViewById(R.id.et_num)).setText("90");
        // 90% of 31.00 gives 27.90.
        assertEquals("27.90", SettleTest.text(settle, R.id.et_receivable));
        Run.shot(main, "settle_discount");
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        // settled() returns the newest settled order, so a new order number shows the second
        // checkout has been stored.
        Run.until("second order", 15, () -> !SettleTest.settled().getSale_order_no().equals(order.getSale_order_no()));
        SALEORDERS second = SettleTest.settled();
        assertEquals("27.90", second.getTotal_amount());
        assertEquals(27.9, sum(SettleTest.items(second)), 0.001);
    }

    /** How many callbacks the app's bus holds for the settings event. */
    private static int settingListeners() throws Exception {
        // Reads RxBus's private subscriptions list through reflection.
        Field subscriptions = RxBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        int count = 0;
        for (Object subscription : (List<?>) subscriptions.get(RxBus.getDefault())) {
            Field type = subscription.getClass().getDeclaredField("type");
            type.setAccessible(true);
            // Counts only the entries whose type field is GetSettingEvent; an empty list gives 0.
            count += type.get(subscription) == GetSettingEvent.class ? 1 : 0;
        }
        return count;
    }

    /**
     * A cashier may take at most 50% off (the outlet's minimum discount): the whole-order
     * discount refuses 15.00 for a 31.00 cart and 40%, and takes 80%; the settle screen takes a
     * lone "." in its amount and refuses to check out with the amount emptied; its 90% is
     * 90% of the price; with the outlet rounding to 角 a 90% of 14.50 is collected as 13.10. Each
     * order's items sum to its total.
     */
    @Test
    public void minimumDiscountPercentDiscountsAndRounding() throws Exception {
        // cashier1 is limited to a 50% minimum discount, so at least half of 31.00, that is 15.50,
        // must be collected.
        MainActivity main = Run.login("cashier1");
        fill(main);
        Till.tap(main.findViewById(R.id.b_alldiscount));
        Run.until("discount dialog", 10, () -> AllDiscountDialog.dialogalldiscount != null && AllDiscountDialog.dialogalldiscount.isShowing());
        TextView et_num = (TextView) AllDiscountDialog.dialogalldiscount.findViewById(R.id.et_num);
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.tv_all_money).performClick();
        // An amount of 15 is below the 15.50 minimum, so confirm is refused with the dialog
        // message checked next.
        et_num.setText("15");
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.b_confirm).performClick();
        assertEquals("最低收款15.5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Switches the dialog to a percentage, where 40% falls below the 50% minimum.
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.tv_full_discount).performClick();
        et_num.setText("40");
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.b_confirm).performClick();
        assertEquals("当前最低折扣为50%", ShadowToast.getTextOfLatestToast());
        // A refused discount leaves the dialog open for another entry.
        assertTrue(AllDiscountDialog.dialogalldiscount.isShowing());
        // 80% of 31.00 gives 24.80, which is allowed.
        et_num.setText("80");
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.b_confirm).performClick();
        Run.until("cart at 24.80", 10, () -> "￥24.80".equals(((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString()));
        SettleFragment settle = SettleTest.openSettle(main);
        assertEquals("24.80", SettleTest.text(settle, R.id.et_receivable));
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        SALEORDERS first = SettleTest.settled();
        assertEquals("24.80", first.getTotal_amount());
        assertEquals(24.8, sum(SettleTest.items(first)), 0.001);

        // Adds the same four items again for a second 31.00 cart.
        fill(main);
        // A lone "." in the settle screen's amount waits for a digit; emptied, it is below the minimum.
        settle = SettleTest.openSettle(main);
        TextView amount = (TextView) settle.getView().findViewById(R.id.et_num);
        amount.setText(".");
        amount.setText("");
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        // With the amount emptied, checkout is refused with the minimum shown to two decimals.
        assertEquals("最低收款15.50", ShadowToast.getTextOfLatestToast());
        // 90% of 31.00 gives 27.90; first is passed in so the new order can be told apart from it.
        SALEORDERS second = settleAtPercent(main, first, "90", "27.90");
        assertEquals(27.9, sum(SettleTest.items(second)), 0.001);

        // Changes the live setting so the next order's amount is rounded to 角.
        App.getInstance().getGetSettingModel().getData().setRound("JIAO");
        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        Till.scan(et_barcode, "6901234560028");
        Till.scan(et_barcode, "6901234560059");
        Till.scan(et_barcode, "6901234560080");
        // These three scans make a 14.50 cart.
        Run.until("cart at 14.50", 10, () -> "￥14.50".equals(((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString()));
        // 90% of 14.50 is 13.05, which rounds to 13.10 at 角 precision.
        SALEORDERS third = settleAtPercent(main, second, "90", "13.10");
        assertEquals(13.1, sum(SettleTest.items(third)), 0.001);
    }

    /** Settles the cart in cash at the settle screen's percent discount; returns the new order. */
    static SALEORDERS settleAtPercent(MainActivity main, SALEORDERS before, String percent, String receivable) throws Exception {
        SettleFragment settle = SettleTest.openSettle(main);
        settle.getView().findViewById(R.id.tv_full_discount).performClick();
        ((TextView) settle.getView().findViewById(R.id.et_num)).setText(percent);
        assertEquals(receivable, SettleTest.text(settle, R.id.et_receivable));
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("new order", 15, () -> !SettleTest.settled().getSale_order_no().equals(before.getSale_order_no()));
        SALEORDERS order = SettleTest.settled();
        assertEquals(receivable, order.getTotal_amount());
        return order;
    }

    /** Two waters, a toothpaste and a chocolate: 31.00. */
    static void fill(MainActivity main) throws Exception {
        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        Till.scan(et_barcode, "6901234560011");
        Till.scan(et_barcode, "6901234560097");
        Till.scan(et_barcode, "6901234560073");
        // Waits for three lines before scanning the first barcode again, so the repeat scan comes
        // after the first water is already in the cart.
        Run.until("three lines", 10, () -> Till.cart(main) != null && Till.cart(main).size() == 3);
        Till.scan(et_barcode, "6901234560011");
        Run.until("cart at 31.00", 10, () -> "￥31.00".equals(((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString()));
    }

    static double sum(List<SALEORDERITEMS> items) {
        double sum = 0;
        for (SALEORDERITEMS item : items) {
            // Subtotals are strings; an empty list sums to 0.
            sum += Double.valueOf(item.getSubtotal_price());
        }
        return sum;
    }
}
