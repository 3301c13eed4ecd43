/*
 * Adds a second display and grants the overlay permission before login, so the app brings up its
 * customer display. The test then checks that this display mirrors the cart, follows edits made in
 * the second-window cart editor, and shows the due, paid and change amounts while settling. The
 * display window is laid out again before it is read, because its RecyclerView binds rows only on
 * layout.
 */
package cn.calsato.cashier2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondDisplayTest {
    @After
    public void end() throws Exception {
        Run.end();
    }

    /**
     * With a customer display attached, the cart and the settle amounts show on it; the
     * cart editor of the second window changes a line and both carts follow.
     */
    @Test
    public void customerDisplayShowsCartAndAmounts() throws Exception {
        // Both settings must be in place before Run.login, since the test waits for
        // ShoppingcartDisplay.ifshowing straight after logging in.
        ShadowDisplayManager.addDisplay("w800dp-h480dp");
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Run.login("admin");
        Run.until("customer display", 10, ShoppingcartDisplay::ifshowing);
        View root = main.getWindow().getDecorView();
        RecyclerView goods = Hand.goods(main);
        // Goods row 0 is the rice and row 1 is the toothpaste, so the cart and display lines
        // follow this tap order.
        Hand.tapRow(root, goods, 0);
        Hand.tapRow(root, goods, 1);
        Run.until("two lines", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2);
        View display = Hand.window(R.id.rv_shoppingcart);
        Run.layout(display);
        RecyclerView shown = display.findViewById(R.id.rv_shoppingcart);
        Run.until("display cart", 10, () -> shown.getAdapter().getItemCount() == 2);
        Run.shot(display, "c2_display_cart");

        // Display row 1 holds the second good tapped, which shows the display keeps the cart's
        // order.
        assertEquals("牙膏", ((TextView) shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_goodname)).getText().toString());

        // The second window's editor adds one more of the rice; the cart and the display follow.
        Hand.tapRow(root, (RecyclerView) main.findViewById(R.id.rv_shopcart_Menu), 0);
        RecyclerView editor = main.findViewById(R.id.rv_shoppingcarts);
        // Selects the first editor line, the rice, so that b_plus raises its quantity from 1 to 2.
        Hand.tapRow(root, editor, 0);
        Hand.tap(main.findViewById(R.id.b_plus));
        Run.until("two of the rice", 10, () -> Double.valueOf(main.getShopCartAdapter().getShoppingcarts().get(0).getQty()) == 2);
        // Two rice make the 12.00 subtotal checked below, at 6.00 each. The total of 27.00 then
        // leaves 27.00 − 12.00 = 15.00 for the toothpaste.
        assertEquals("27.00", ((TextView) main.findViewById(R.id.tv_totalamount)).getText().toString());
        Run.shot(main, "c2_secondwindow");
        // Layout runs inside the condition on every poll, because a stale binding would still show
        // the old subtotal of 6.00.
        Run.until("display follows", 10, () -> {
            Run.layout(display);
            return "12.00".equals(((TextView) shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_subtotal)).getText().toString());
        });

        // Settling shows what is due, what is paid and the change on the customer display.
        Hand.tap(main.findViewById(R.id.iv_close));
        // Closing the editor first returns to the cashier screen, where b_settle opens the settle
        // page.
        Hand.tap(main.findViewById(R.id.b_settle));
        Run.until("settle", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null
                && ((RecyclerView) main.getSettleFragment().getView().findViewById(R.id.rv_payment)).getAdapter() != null);
        ((TextView) main.getSettleFragment().getView().findViewById(R.id.et_cash)).setText("50");
        // Cash of 50 against 27.00 receivable leaves 50 − 27.00 = 23.00 change, and the test waits
        // on that figure.
        Run.until("amounts", 10, () -> "23.00".equals(((TextView) display.findViewById(R.id.tv_oddchange)).getText().toString()));
        Run.shot(display, "c2_display_amounts");
        assertEquals("27.00", ((TextView) display.findViewById(R.id.tv_receivable)).getText().toString());
        assertEquals("50.00", ((TextView) display.findViewById(R.id.tv_cash)).getText().toString());
        // The cash row is shown once a cash amount has been entered.
        assertEquals(View.VISIBLE, display.findViewById(R.id.ll_cash).getVisibility());
    }
}
