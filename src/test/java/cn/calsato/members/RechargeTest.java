/*
 * Follows three ways of topping up member V0002's balance: graded cash on the member screen, a
 * graded Alipay payment code on the recharge screen, and typed amounts with grades switched off.
 * Each step reads Desk.remote(202) before and after and counts print jobs first, so only the
 * receipts and records that step made are checked. The shop settings are edited in place and set
 * back on App between steps, and the screens opened afterwards follow the edited copy.
 */
package cn.calsato.members;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.widget.dialog.PayDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * 李四 recharges the 100 grade (gift 10) in cash on his member screen, then the 500
     * grade (gift 80, 50 points) by an Alipay code on the recharge screen. Each time the server's
     * balance, the stored member, the pay and gift records and the receipt agree. Without grades
     * the typed amounts are credited: a gift cleared after typing it counts as none.
     */
    @Test
    public void cashAndScannedCodeRechargesWithGradeGifts() throws Exception {
        MainActivity main = Desk.login("admin");
        // A receipt printer is registered so each recharge yields a print job that Desk.receipt
        // can read.
        Desk.receiptPrinter();
        Desk.pick(main, "V0002");
        String[] before = Desk.remote(202);
        CustomerNewActivity detail = Desk.details(main);

        Desk.tap(R.id.b_history);
        CustomerActivity screen = Desk.open(CustomerActivity.class);
        // The job count before recharging: the wait ends once a new job appears, and the receipt
        // is read from that index.
        int jobs = Desk.jobs();
        ((Spinner) screen.findViewById(R.id.s_rechargesets)).setSelection(1);
        // Spinner position 1 is the 100 grade: 100 paid plus 10 given shows 110.00.
        Desk.shows("110.00", 10, ((TextView) screen.findViewById(R.id.tv_additionalmoney))::getText);
        Desk.tap(R.id.b_recharge);
        Desk.until("cash receipt", 15, () -> Desk.jobs() > jobs);
        String receipt = Desk.receipt(jobs);
        // The receipt names the member, the 100.00 paid, the 10.00 given and the new balance of
        // 160.00.
        assertTrue(receipt, receipt.contains("V0002") && receipt.contains("100.00") && receipt.contains("10.00") && receipt.contains("160.00"));
        List<PAYRECORDS> cash = Desk.lastPayrecords();
        // One recharge writes two pay records: type 10 for the 100 paid in cash and type 11 for
        // the 10 given.
        assertEquals(2, cash.size());
        assertEquals("CASH", cash.get(0).getPayment());
        assertEquals(Integer.valueOf(10), cash.get(0).getRecord_type());
        assertEquals(100, Double.valueOf(cash.get(0).getAmount()), 0);
        assertEquals(Integer.valueOf(11), cash.get(1).getRecord_type());
        assertEquals(10, Double.valueOf(cash.get(1).getAmount()), 0);
        String[] afterCash = Desk.remote(202);
        // Index 0 rises by the amount paid and index 1 by the gift, so the server books them
        // apart, while the stored balance of 160 holds both.
        assertEquals(Double.valueOf(before[0]) + 100, Double.valueOf(afterCash[0]), 0.001);
        assertEquals(Double.valueOf(before[1]) + 10, Double.valueOf(afterCash[1]), 0.001);
        assertEquals(160, Double.valueOf(Desk.stored("V0002").getBalance()), 0.001);
        Desk.shows("160.00", 10, ((TextView) screen.findViewById(R.id.tv_balance))::getText);
        Run.shot(screen, "members_recharge_cash");
        Desk.tap(R.id.iv_back);
        Desk.back();

        // The shop takes Alipay by the customer's payment code.
        GetSettingModel setting = App.getInstance().getGetSettingModel();
        // ALIPAY_1 joins the enabled payments so the recharge screen offers it; the edited model
        // is set back on App before that screen opens.
        setting.getData().setPayment("CASH,CARD,COUPON,BALANCE,ALIPAY_1,WEIXIN_1");
        App.getInstance().setGetSettingModel(setting);
        Desk.tap(R.id.b_recharge);
        CustomerRechargeActivity recharge = Desk.open(CustomerRechargeActivity.class);
        assertEquals("160.00", ((TextView) recharge.findViewById(R.id.tv_current_balance)).getText().toString());
        ((Spinner) recharge.findViewById(R.id.s_rechargesets)).setSelection(2);
        ((Spinner) recharge.findViewById(R.id.s_payment)).setSelection(2);
        // Grade position 2 and payment position 2 are chosen; 580.00 is 500 paid plus 80 given.
        Desk.shows("580.00", 10, ((TextView) recharge.findViewById(R.id.tv_additionalmoney))::getText);
        int jobs2 = Desk.jobs();
        Desk.tap(R.id.b_recharge);
        Desk.until("Alipay code dialog", 10, () -> PayDialog.dialog_alipayrecharge != null);
        // The code dialog asks only for the 500.00 actually charged, not the 580.00 credited.
        assertEquals("500.00", ((TextView) Desk.view(R.id.tv_payamount)).getText().toString());
        Desk.scan(Desk.view(R.id.et_paycode), "284567890123456789");
        Desk.back();
        Desk.until("Alipay receipt", 15, () -> Desk.jobs() > jobs2);
        List<PAYRECORDS> alipay = Desk.lastPayrecords();
        assertEquals("ALIPAY_1", alipay.get(0).getPayment());
        assertEquals(500, Double.valueOf(alipay.get(0).getAmount()), 0);
        assertEquals(80, Double.valueOf(alipay.get(1).getAmount()), 0);
        String[] afterAlipay = Desk.remote(202);
        assertEquals(Double.valueOf(afterCash[0]) + 500, Double.valueOf(afterAlipay[0]), 0.001);
        assertEquals(Double.valueOf(afterCash[1]) + 80, Double.valueOf(afterAlipay[1]), 0.001);
        // This grade also gives 50 points on the server and locally, and the stored balance
        // becomes 160 + 500 + 80 = 740.
        assertEquals(Double.valueOf(afterCash[2]) + 50, Double.valueOf(afterAlipay[2]), 0.001);
        assertEquals(740, Double.valueOf(Desk.stored("V0002").getBalance()), 0.001);
        assertEquals(90, Double.valueOf(Desk.stored("V0002").getPoint()), 0.001);
        String receipt2 = Desk.receipt(jobs2);
        assertTrue(receipt2, receipt2.contains("500.00") && receipt2.contains("80.00") && receipt2.contains("740.00"));
        Desk.shows("740.00", 10, ((TextView) detail.findViewById(R.id.tv_balance))::getText);

        // Without grades the amounts are typed; a gift typed and then cleared is no gift.
        setting.getData().setRecharge_grade_enabled(0);
        // Setting the edited model back on App turns grades off for the screen opened next, so
        // amounts below come from typed fields.
        App.getInstance().setGetSettingModel(setting);
        Desk.tap(R.id.b_history);
        CustomerActivity typed = Desk.open(CustomerActivity.class);
        Desk.type(R.id.et_givemoney, "5");
        // A lone minus sign, the start of a negative refill, counts as nothing typed yet.
        Desk.type(R.id.et_rechargemoney, "-");
        assertEquals("5", ((TextView) typed.findViewById(R.id.tv_additionalmoney)).getText().toString());
        Desk.type(R.id.et_rechargemoney, "30");
        // 30 + 5 shows as 35.0, the sum printed as a double, while a single filled field shows as
        // typed.
        assertEquals("35.0", ((TextView) typed.findViewById(R.id.tv_additionalmoney)).getText().toString());
        Desk.type(R.id.et_givemoney, "");
        // Emptying the gift leaves only the typed 30.
        assertEquals("30", ((TextView) typed.findViewById(R.id.tv_additionalmoney)).getText().toString());
        String[] beforeTyped = Desk.remote(202);
        Desk.tap(R.id.b_recharge);
        // 740 + 30 = 770, with a single pay record, no gift record and the server's gift figure
        // unchanged.
        Desk.shows("770.00", 15, ((TextView) typed.findViewById(R.id.tv_balance))::getText);
        assertEquals(1, Desk.lastPayrecords().size());
        assertEquals(30, Double.valueOf(Desk.lastPayrecords().get(0).getAmount()), 0);
        assertEquals(Double.valueOf(beforeTyped[0]) + 30, Double.valueOf(Desk.remote(202)[0]), 0.001);
        assertEquals(Double.valueOf(beforeTyped[1]), Double.valueOf(Desk.remote(202)[1]), 0.001);

        // On the recharge screen a lone "-." counts as nothing typed too.
        Desk.tap(R.id.iv_back);
        Desk.back();
        Desk.tap(R.id.b_recharge);
        CustomerRechargeActivity typedRecharge = Desk.open(CustomerRechargeActivity.class);
        Desk.type(R.id.et_rechargemoney, "-.");
        Desk.type(R.id.et_givemoney, "5");
        // With the refill counted as nothing, only the gift counts, and this screen shows it with
        // two decimals, unlike the 35.0 on the member screen.
        assertEquals("5.00", ((TextView) typedRecharge.findViewById(R.id.tv_additionalmoney)).getText().toString());
    }
}
