package cn.calsato.cashier;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.widget.dialog.AllDiscountDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscountTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * Job 2: the whole-order discount brings a 31.00 cart to 25.00, and the order is settled at
     * that amount with its items summing to it; then the settle screen's 90% discount on another
     * 31.00 cart gives 27.90, again with the items summing to the order total.
     */
    @Test
    public void wholeOrderDiscountAndSettleScreenDiscount() throws Exception {
        MainActivity main = Run.login("admin");
        fill(main);
        Till.tap(main.findViewById(R.id.b_alldiscount));
        Run.until("discount dialog", 10, () -> AllDiscountDialog.dialogalldiscount != null && AllDiscountDialog.dialogalldiscount.isShowing());
        TextView et_num = (TextView) AllDiscountDialog.dialogalldiscount.findViewById(R.id.et_num);
        assertEquals("31.00", et_num.getText().toString());
        et_num.setText("25");
        Run.shot(main, "alldiscount");
        AllDiscountDialog.dialogalldiscount.findViewById(R.id.b_confirm).performClick();
        Run.until("discounted cart", 10, () -> !AllDiscountDialog.dialogalldiscount.isShowing());
        Run.until("cart at 25.00", 10, () -> "￥25.00".equals(((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString()));
        assertEquals("￥6.00", ((TextView) main.findViewById(R.id.tv_savemoney)).getText().toString());

        SettleFragment settle = SettleTest.openSettle(main);
        assertEquals("25.00", SettleTest.text(settle, R.id.et_receivable));
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        SALEORDERS order = SettleTest.settled();
        assertEquals("25.00", order.getTotal_amount());
        assertEquals(25.0, sum(SettleTest.items(order)), 0.001);

        fill(main);
        settle = SettleTest.openSettle(main);
        settle.getView().findViewById(R.id.tv_full_discount).performClick();
        Run.until("percent", 5, () -> true);
        ((TextView) settle.getView().findViewById(R.id.et_num)).setText("90");
        assertEquals("27.90", SettleTest.text(settle, R.id.et_receivable));
        Run.shot(main, "settle_discount");
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("second order", 15, () -> !SettleTest.settled().getSale_order_no().equals(order.getSale_order_no()));
        SALEORDERS second = SettleTest.settled();
        assertEquals("27.90", second.getTotal_amount());
        assertEquals(27.9, sum(SettleTest.items(second)), 0.001);
    }

    /** Two waters, a toothpaste and a chocolate: 31.00. */
    static void fill(MainActivity main) throws Exception {
        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        Till.scan(et_barcode, "6901234560011");
        Till.scan(et_barcode, "6901234560097");
        Till.scan(et_barcode, "6901234560073");
        Run.until("three lines", 10, () -> Till.cart(main) != null && Till.cart(main).size() == 3);
        Till.scan(et_barcode, "6901234560011");
        Run.until("cart at 31.00", 10, () -> "￥31.00".equals(((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString()));
    }

    static double sum(List<SALEORDERITEMS> items) {
        double sum = 0;
        for (SALEORDERITEMS item : items) {
            sum += Double.valueOf(item.getSubtotal_price());
        }
        return sum;
    }
}
