/*
 * Robolectric tests of paying an order from a member's stored balance on the settle page. The
 * first test pays once for a member without a password and once for one whose password is checked.
 * For each payment, checkPaid compares the pay record, the stored member and the server's figures
 * with values read before the payment. The second test turns the password on from the till, waits
 * for the server to hold that setting, and then checks that a wrong password saves no order while
 * the right one pays. payByCard returns Desk.lastOrder right after checkout, which may still be
 * the previous order, so callers wait before relying on it.
 */
package cn.calsato.members;

import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.start.Door;
import cn.calsato.ui.activity.CustomerPasswordActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberCardPayTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * 李四 (no member password) pays a water with his member card at once; 张三 pays a
     * toothpaste with his only after his member password is checked (a wrong one is refused). Each
     * order is paid from the card and earns its points: the pay record, the stored member and, once
     * uploaded, the server's balance go down by the order's total and the points go up.
     */
    @Test
    public void payWithMemberCardWithAndWithoutPassword() throws Exception {
        MainActivity main = Desk.login("admin");
        Desk.pick(main, "V0002");
        // Balance, points and the server's figures are captured before paying, because checkPaid
        // asserts differences from them.
        double before = Double.valueOf(Desk.stored("V0002").getBalance());
        double points = Double.valueOf(Desk.stored("V0002").getPoint());
        String[] remote = Desk.remote(202);
        SALEORDERS water = payByCard(main, "6901234560011");
        // The returned order may not yet be the new one, so the test waits for a BALANCE order and
        // re-reads it on the next line.
        Desk.until("paid at once", 15, () -> Desk.lastOrder() != null && "BALANCE".equals(Desk.lastOrder().getPayment()));
        water = Desk.lastOrder();
        assertEquals("V0002", water.getCustomer_code());
        checkPaid(water, "V0002", 202, before, points, remote);

        Desk.pick(main, "V0001");
        double before2 = Double.valueOf(Desk.stored("V0001").getBalance());
        double points2 = Double.valueOf(Desk.stored("V0001").getPoint());
        String[] remote2 = Desk.remote(201);
        payByCard(main, "6901234560097");
        Desk.type(R.id.et_customercardpassword, "000000");
        Desk.tap(R.id.b_confirm);
        Desk.until("wrong password refused", 10, () -> ShadowToast.showedToast("密码错误"));
        // After a refused password the last order is still the water, so nothing was saved.
        assertEquals(water.getSale_order_no(), Desk.lastOrder().getSale_order_no());
        Desk.shot("members_cardpassword");
        Desk.type(R.id.et_customercardpassword, "888888");
        Desk.tap(R.id.b_confirm);
        // water is reassigned above and so is not effectively final; the lambda needs this final
        // copy.
        final String first = water.getSale_order_no();
        // A new order number shows that the toothpaste order was saved.
        Desk.until("paid after the password", 15, () -> !first.equals(Desk.lastOrder().getSale_order_no()));
        SALEORDERS toothpaste = Desk.lastOrder();
        assertEquals("BALANCE", toothpaste.getPayment());
        checkPaid(toothpaste, "V0001", 201, before2, points2, remote2);
    }

    /**
     * 会员密码 switched on for 李四 holds on the till through the return to the cashier screen and
     * his re-read from the server, and goes up at once: his next member card payment asks for the
     * password, which the server now checks (000000 refused, the one the back office gave him pays).
     */
    @Test
    public void passwordSwitchedOnHoldsAndTheServerChecksIt() throws Exception {
        // The member record is changed while holding the lock on Run.backend(), so code that
        // synchronizes on that object sees the password only once it is set.
        synchronized (Run.backend()) {
            // The SHA-1 of 735291, as the back office keeps a member's password.
            Desk.serverMember(202).addProperty("password", "bffbb9d83317b26b5a0bdbaa942ad77ef8c06717");
        }
        MainActivity main = Desk.login("cashier1");
        Desk.pick(main, "V0002");
        Desk.details(main);
        Desk.tap(R.id.b_password);
        Desk.open(CustomerPasswordActivity.class);
        Desk.tap(R.id.s_passwordenabled);
        // The tap must leave the switch on; a second tap would turn it off again.
        assertTrue(Desk.<Switch>view(R.id.s_passwordenabled).isChecked());
        Desk.type(R.id.et_customercardpassword, "735291");
        Desk.tap(R.id.b_save);
        Desk.back();
        Desk.tap(R.id.iv_back);
        Desk.back();
        // The password is checked by the server only after the switch has reached it, so the
        // payment waits for password_enabled to be 1.
        Desk.until("switch on the server", 15, () -> Desk.serverMember(202).get("password_enabled").getAsInt() == 1);

        payByCard(main, "6901234560011");
        Desk.type(R.id.et_customercardpassword, "000000");
        Desk.tap(R.id.b_confirm);
        Desk.until("wrong password refused", 10, () -> ShadowToast.showedToast("密码错误"));
        // No order exists yet in this test, so null shows that the refused password saved none.
        assertNull(Desk.lastOrder());
        Desk.type(R.id.et_customercardpassword, "735291");
        Desk.tap(R.id.b_confirm);
        Desk.until("paid after the password", 15, () -> Desk.lastOrder() != null && "BALANCE".equals(Desk.lastOrder().getPayment()));
        // The stored member keeps the switch on after the server re-read.
        assertEquals(Integer.valueOf(1), Desk.stored("V0002").getPassword_enabled());
    }

    /** Puts the goods in the cart and pays with the member card (储值卡) on the settle page. */
    private static SALEORDERS payByCard(MainActivity main, String barcode) throws Exception {
        Desk.scan((TextView) main.findViewById(R.id.et_barcode), barcode);
        Desk.until("goods in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts() != null
                && main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Desk.tap(main.findViewById(R.id.b_settle));
        Desk.until("settle page", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null);
        SettleFragment settle = main.getSettleFragment();
        RecyclerView payments = (RecyclerView) settle.getView().findViewById(R.id.rv_payment);
        // The member card is assumed to be adapter position 3 of the payment list; a different
        // order of payment methods would tap another one.
        Desk.until("member card payment", 10, () -> payments.findViewHolderForAdapterPosition(3) != null);
        Desk.tap(payments.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.b_payment));
        TextView card = (TextView) settle.getView().findViewById(R.id.et_customercard);
        // The card field must show the full receivable before checkout, so the whole order is paid
        // by card.
        Desk.until("card takes the receivable", 10, () -> card.isShown()
                && card.getText().toString().equals(((TextView) settle.getView().findViewById(R.id.et_receivable)).getText().toString()));
        Desk.tap(settle.getView().findViewById(R.id.b_checkout));
        return Desk.lastOrder();
    }

    /**
     * Checks one BALANCE pay record for the order total, the stored balance lowered and points
     * raised by the order's figures, and then the same on the server. There, remote[0] + remote[1]
     * is treated as the balance and remote[2] as the points. For example, 50 + 10 before and a
     * total of 2 must become 58.
     */
    private static void checkPaid(SALEORDERS order, String code, long customerId, double before, double points, String[] remote) throws Exception {
        double total = Double.valueOf(order.getTotal_amount());
        List<PAYRECORDS> pays = Desk.payrecords(order.getSale_order_no());
        assertEquals(1, pays.size());
        assertEquals("BALANCE", pays.get(0).getPayment());
        assertEquals(total, Double.valueOf(pays.get(0).getAmount()), 0.001);
        assertEquals(before - total, Double.valueOf(Desk.stored(code).getBalance()), 0.001);
        assertEquals(points + Double.valueOf(order.getTotal_points()), Double.valueOf(Desk.stored(code).getPoint()), 0.001);
        // Asserting positive points ensures the points comparison really shows a gain.
        assertTrue(Double.valueOf(order.getTotal_points()) > 0);
        double remoteBefore = Double.valueOf(remote[0]) + Double.valueOf(remote[1]);
        // The server figures change only after the upload, so they are polled until within 0.001
        // of the expected sum.
        Desk.until("server balance paid down", 15, () ->
                Math.abs(Double.valueOf(Desk.remote(customerId)[0]) + Double.valueOf(Desk.remote(customerId)[1]) - (remoteBefore - total)) < 0.001);
        // Points are read once the balance has matched, with no further wait.
        assertEquals(Double.valueOf(remote[2]) + Double.valueOf(order.getTotal_points()), Double.valueOf(Desk.remote(customerId)[2]), 0.001);
    }
}
