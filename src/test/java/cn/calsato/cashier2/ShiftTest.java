/*
 * Runs a whole shift on the cashier screen: a cash sale, non-operating cash and a member's card
 * recharge, followed by the handover. It checks the totals shown, the saved SHIFTRECORDS row, the
 * record uploaded to the backend and the printed shift receipt. After logging in again, it checks
 * the shift records query and its reprint. Printer jobs are counted before each printing step, so
 * that only the jobs printed later are searched. The static text helper reads a TextView by id and
 * is also used by RefundRulesTest.
 */
package cn.calsato.cashier2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ShiftrecordsqueryActivity;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShiftTest {
    @After
    public void end() throws Exception {
        Run.end();
    }

    /**
     * After a cash sale, non-operating cash and a member's card recharge, the handover
     * shows the shift's totals, prints the shift receipt, saves and uploads the shift record and
     * returns to the cashier login; logged in again, the shift records query shows the shift and
     * prints it again.
     */
    @Test
    public void handoverTotalsSavesPrintsAndLogsOut() throws Exception {
        MainActivity main = Run.login("admin");
        // The printer is set up before anything prints, so the receipts of the recharge and the
        // shift can be counted below.
        Hand.netPrinter();
        // The sale comes to 21.00 in cash, the figure the sales and cash totals check.
        Hand.sell(main, 0, 1);
        // Non-operating cash of +50 and −12.50 nets 37.50. The screen is finished so the cashier
        // screen is on top again.
        Hand.nonoperating(main, "50", "零钱兑换", "12.5", "买水").finish();
        // A member recharges 100 (gift 10) by card: the shift has no Alipay or WeChat recharge.
        Run.click(main, R.id.b_customer);
        Run.until("member search", 10, () -> Hand.window(R.id.rv_customers) != null);
        View search = Hand.window(R.id.rv_customers);
        RecyclerView members = search.findViewById(R.id.rv_customers);
        ((TextView) search.findViewById(R.id.et_search)).setText("V0002");
        Hand.tap(search.findViewById(R.id.b_search));
        Run.until("member found", 10, () -> members.getAdapter().getItemCount() == 1);
        Hand.tapRow(search, members, 0);
        Hand.tap(main.findViewById(R.id.tv_customername));
        Hand.tap(Run.next(CustomerNewActivity.class, 10).findViewById(R.id.b_recharge));
        CustomerRechargeActivity recharge = Run.next(CustomerRechargeActivity.class, 10);
        ((Spinner) recharge.findViewById(R.id.s_rechargesets)).setSelection(1);
        ((Spinner) recharge.findViewById(R.id.s_payment)).setSelection(1);
        Run.until("grade", 10, () -> {
            Run.layout(recharge.getWindow().getDecorView());
            return "110.00".equals(text(recharge, R.id.tv_additionalmoney));
        });
        // The receipt count taken here lets the wait end when the recharge receipt has printed.
        int receipts = Run.printer().getJobs().size();
        Hand.tap(recharge.findViewById(R.id.b_recharge));
        Run.until("card recharge", 15, () -> Run.printer().getJobs().size() > receipts);
        // Counted after the recharge receipt, so the search for the shift receipt never matches
        // the recharge receipt.
        int jobs = Run.printer().getJobs().size();
        Hand.tap(main.findViewById(R.id.b_allfunctions));
        Hand.tapText("换班");
        ShiftRecordsPopupWindow shift = Run.next(ShiftRecordsPopupWindow.class, 10);
        Run.until("totals", 20, () -> ShiftRecordsPopupWindow.count >= 17);
        Run.shot(shift, "c2_shift");
        assertEquals("销售额：21.00", text(shift, R.id.tv_shiftrecords_saleamount));
        assertEquals("销售笔数：1", text(shift, R.id.tv_shiftrecords_vendition));
        assertEquals("现金：21.00", text(shift, R.id.tv_shiftrecords_cash));
        assertEquals("非营业收支：37.50", text(shift, R.id.tv_shiftrecords_nonoperatingrevenueandexpenditure));
        // Total cash is 21.00 from the sale + 37.50 non-operating = 58.50. The card recharge adds
        // no cash.
        assertEquals("总现金：58.50", text(shift, R.id.tv_shiftrecords_totalcash));
        Hand.tap(shift.findViewById(R.id.b_shift));
        // Tapping b_shift ends the shift and returns to the cashier login. The wait allows up to
        // 30 s for saving, uploading and printing.
        Login_UserActivity login = Run.next(Login_UserActivity.class, 30);

        List<SHIFTRECORDS> rows = App.getInstance().getDaoSession().getSHIFTRECORDSDao().loadAll();
        assertEquals(1, rows.size());
        SHIFTRECORDS record = rows.get(0);
        assertEquals("admin", record.getUsername());
        assertEquals(21.0, Double.valueOf(record.getSale_amount()), 0);
        assertEquals(58.5, Double.valueOf(record.getTotal_cash()), 0);
        assertEquals(37.5, Double.valueOf(record.getPretty_cash()), 0);
        // The sale pay records are stored as JSON text, and cash must appear as 21.0.
        assertTrue(record.getSell_pay_record().contains("\"CASH\":21.0"));
        boolean uploaded = false;
        // Scans every shift record the backend holds; any record with this shift's number sets
        // uploaded.
        for (JsonElement kept : Run.backend().data().getAsJsonArray("shift_records")) {
            uploaded |= record.getShift_no().equals(kept.getAsJsonObject().get("shift_no").getAsString());
        }
        assertTrue(uploaded);
        Run.until("shift receipt", 15, () -> Hand.jobsAfter(jobs).contains("58.50"));
        assertTrue(Hand.jobsAfter(jobs).contains("交班结算单"));

        // The next login of the cashier finds the shift in the shift records query. The app has
        // left the outlet's message socket; a cashier takes longer to log in again than the 1.5 s
        // after which the app reconnects a closed socket while the cashier screen is open.
        Run.until("message socket closed", 10, () -> Run.backend().openSockets(100) == 0);
        Thread.sleep(1600);
        Run.type(login, R.id.actv_username, "admin");
        Run.type(login, R.id.et_password, "123456");
        Hand.tap(login.findViewById(R.id.b_login));
        // A fresh login can take a while, hence the 60 s wait for the cashier screen.
        MainActivity again = Run.next(MainActivity.class, 60);
        Hand.tap(again.findViewById(R.id.b_allfunctions));
        Hand.tapText("换班记录查询");
        ShiftrecordsqueryActivity query = Run.next(ShiftrecordsqueryActivity.class, 10);
        RecyclerView records = query.findViewById(R.id.rv_shiftrecords);
        Run.until("shift listed", 10, () -> records.getAdapter().getItemCount() == 1);
        Hand.tapRow(query.getWindow().getDecorView(), records, 0);
        // Each field is awaited on its own, instead of asserting them all after a single wait.
        Run.until("shift shown", 10, () -> "总现金：58.50".equals(text(query, R.id.tv_shiftrecords_totalcash)));
        Run.shot(query, "c2_shiftquery");
        Run.until("sale amount", 10, () -> "销售额：21.00".equals(text(query, R.id.tv_shiftrecords_saleamount)));
        Run.until("WeChat recharge", 10, () -> "微信充值：0.00".equals(text(query, R.id.tv_shiftrecords_wechatpayrecharge)));
        // Counts jobs before the reprint so that only the reprint's own text is searched.
        int reprints = Run.printer().getJobs().size();
        Hand.tap(query.findViewById(R.id.b_reprint));
        Run.until("shift reprint", 15, () -> Hand.jobsAfter(reprints).contains("58.50"));
        // The reprint counts the sales of the shift's own period, not of the login since, and
        // takes the card recharge for no Alipay or WeChat one.
        String reprint = Hand.jobsAfter(reprints);
        // (?s) lets .* span line breaks. The pattern needs the sales-count label followed by
        // spaces, 1 and a line end, which means exactly one sale.
        assertTrue(reprint, reprint.matches("(?s).*销售笔数 +1\n.*"));
        // Both the Alipay and WeChat recharge lines must read 0.00, in that order, because the
        // recharge was paid by card.
        assertTrue(reprint, reprint.matches("(?s).*支付宝\\(充值\\) +0\\.00\n.*微信支付\\(充值\\) +0\\.00\n.*"));
    }

    /**
     * Reads the text shown by the TextView with the id in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
