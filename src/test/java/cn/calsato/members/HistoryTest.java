/*
 * Robolectric test of a member's purchase history, driven through the till's UI with the Desk
 * helpers. While online, a sale to V0002 is uploaded, and the history list is then expected to
 * show that order and its items. After Desk.offline, a second sale stays on the till, and the list
 * must show both orders, newest first. Searching by the first order's number with both dates set
 * to today must narrow it to that one order. One MainActivity from login is reused throughout, so
 * each phase backs out to the cashier screen before the next sale.
 */
package cn.calsato.members;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.start.Door;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * A sale to 李四 reaches the server, and his purchase history there lists it with its
     * items. Offline, the history comes from the till's own orders (also one sold offline), and
     * the order number with the dates finds one of them.
     */
    @Test
    public void historyOnlineFromServerAndOfflineFromTheTill() throws Exception {
        MainActivity main = Desk.login("admin");
        Desk.pick(main, "V0002");
        SALEORDERS online = Desk.sell(main, "100", "6901234560011");
        assertEquals("V0002", online.getCustomer_code());
        // Waits for the upload before the history is opened, because the online list is expected
        // to hold this order and fails its wait otherwise.
        Desk.until("order uploaded", 15, () -> Desk.serverOrder(online.getSale_order_no()) != null);
        Desk.pick(main, "V0002");
        Desk.details(main);
        Desk.tap(R.id.b_history);
        CustomerActivity screen = Desk.open(CustomerActivity.class);
        historyTab(screen);
        RecyclerView orders = Desk.await(R.id.rv_saleorders);
        // Both the count and the order number are checked, so a list holding only some other
        // single order does not pass.
        Desk.until("server history", 10, () -> Desk.rows(orders).size() == 1 && Desk.rows(orders).get(0).contains(online.getSale_order_no()));
        Desk.shows("1", 10, ((TextView) screen.findViewById(R.id.tv_strokecount))::getText);
        Desk.row(orders, 0);
        // The item line is the name, a full-width space, ×1, another full-width space, and the
        // amount with two decimals: a total of "2" becomes "2.00". With one water at quantity 1,
        // the line amount equals the order total.
        Desk.until("items of the order", 10, () -> Desk.text("矿泉水　×1　" + String.format("%.2f", Double.valueOf(online.getTotal_amount()))) != null);
        Run.shot(screen, "members_history_online");
        // Closes the item view, then leaves the history and member details screens, so the next
        // pick and sale start on the cashier screen.
        Desk.tap(R.id.iv_close);
        Desk.tap(R.id.iv_back);
        Desk.back();
        Desk.tap(R.id.iv_back);
        Desk.back();

        // From here sales are not uploaded, so the history is expected to come from orders kept on
        // the till.
        Desk.offline();
        Desk.pick(main, "V0002");
        SALEORDERS offline = Desk.sell(main, "100", "6901234560097");
        Desk.pick(main, "V0002");
        Desk.details(main);
        Desk.tap(R.id.b_history);
        historyTab(Desk.open(CustomerActivity.class));
        RecyclerView local = Desk.await(R.id.rv_saleorders);
        // Two rows: the earlier online sale and the offline one.
        Desk.until("till history", 10, () -> Desk.rows(local).size() == 2);
        // The newest sale is expected first; the row text is passed as the failure message.
        assertTrue(Desk.rows(local).get(0), Desk.rows(local).get(0).contains(offline.getSale_order_no()));
        Desk.type(R.id.et_saleorderno, online.getSale_order_no());
        // Setting both dates to today limits the range to today's orders, so the order number is
        // what narrows the result to one row.
        pickDate(R.id.b_startdate);
        pickDate(R.id.b_enddate);
        Desk.tap(R.id.b_search);
        Desk.until("found by number", 10, () -> Desk.rows(local).size() == 1 && Desk.rows(local).get(0).contains(online.getSale_order_no()));
    }

    /** Taps the history tab of the member screen (the member details under it show the same words). */
    private static void historyTab(CustomerActivity screen) throws Exception {
        // The tab label can appear after the screen opens, so it is awaited before the same lookup
        // finds the view to tap.
        Desk.until("history tab", 10, () -> Desk.text(screen.getWindow().getDecorView(), "消费记录") != null);
        Desk.tap(Desk.text(screen.getWindow().getDecorView(), "消费记录"));
    }

    /** Picks today in the date picker the button opens. */
    private static void pickDate(int button) throws Exception {
        Desk.tap(button);
        // getLatestDialog returns the dialog shown most recently; the cast relies on the button
        // having just opened a date picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the value is
        // passed unchanged.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the chosen date to the dialog's date-set listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Desk.pass(50);
    }
}
