/*
 * Walks member V0001 through the time-card screen's three tabs: buying a card, using one, then
 * returning one. The server's time card balance, index 3 of Desk.remote(201), is read once at the
 * start. Each later check adds the 15 paid and subtracts the 3 used and the 9 refunded, so the
 * tabs must be used in that order. The cards helper reads the backend's time_cards directly. The
 * last assertion requires that the member screen opened first and then closed logged no exception.
 */
package cn.calsato.members;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimecardTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * 张三 buys a 10-times water card in cash, uses his older card twice (an order of two
     * waters at the card's unit price is written; more times than are left is refused) and returns that card with his member password
     * (a wrong one is refused), getting the price less the used times back. The server's cards and
     * time card balance, the stored member, the records and the receipts follow.
     */
    @Test
    public void buyConsumeAndWithdrawTimecards() throws Exception {
        MainActivity main = Desk.login("admin");
        Desk.receiptPrinter();
        Desk.pick(main, "V0001");
        // Baseline for the server's time card balance; every later value is this plus or minus the
        // amounts of the steps.
        double tcBefore = Double.valueOf(Desk.remote(201)[3]);
        Desk.details(main);
        // The member screen is opened, closed and opened again: the closed one's history tab
        // must not answer the time card events any more.
        Desk.tap(R.id.b_history);
        Desk.open(CustomerActivity.class);
        Desk.tap(R.id.iv_back);
        Desk.back();
        Desk.tap(R.id.b_history);
        Desk.open(CustomerActivity.class);
        Desk.tap(R.id.b_timecard);
        CustomerTimecardActivity cards = Desk.open(CustomerTimecardActivity.class);

        Desk.tap("充值");
        RecyclerView onSale = Desk.await(R.id.rv_recharge);
        Desk.until("cards on sale", 10, () -> Desk.rows(onSale).size() == 1);
        assertTrue(Desk.rows(onSale).get(0), Desk.rows(onSale).get(0).contains("矿泉水10次卡"));
        Desk.row(onSale, 0);
        // The only card on sale costs 15.00 for ten uses.
        assertEquals("15.00", ((TextView) Desk.await(R.id.tv_rechargeamount)).getText().toString());
        int jobs = Desk.jobs();
        Desk.tap(R.id.b_confirm);
        Desk.until("card receipt", 15, () -> Desk.jobs() > jobs);
        assertTrue(Desk.receipt(jobs), Desk.receipt(jobs).contains("矿泉水10次卡"));
        PAYRECORDS bought = Desk.lastPayrecords().get(0);
        // Record type 100 is the card purchase, paid in cash for the full 15.
        assertEquals(Integer.valueOf(100), bought.getRecord_type());
        assertEquals("CASH", bought.getPayment());
        assertEquals(15, Double.valueOf(bought.getAmount()), 0);
        // The member now holds two cards: the older one and the one just bought.
        assertEquals(2, cards(201).size());
        assertEquals(tcBefore + 15, Double.valueOf(Desk.remote(201)[3]), 0.001);

        Desk.tap("消费");
        RecyclerView held = Desk.await(R.id.rv_consumption);
        Desk.until("cards held", 10, () -> Desk.rows(held).size() == 2);
        Desk.row(held, 0);
        // Nine is more than the older card has left, so the field is reset to 1 with a warning,
        // and one press of the plus button makes it 2.
        Desk.type(R.id.et_quantity, "9");
        assertEquals("扣除次数不能大于剩余次数", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) Desk.view(R.id.et_quantity)).getText().toString());
        Desk.tap(R.id.b_addquantity);
        // Two uses at 1.50 each, the 15.00 price over ten uses, deduct 3.00.
        Desk.shows("3.00", 10, ((TextView) Desk.view(R.id.tv_deductionamount))::getText);
        int jobs2 = Desk.jobs();
        Desk.tap(R.id.b_confirm);
        Desk.until("consumption receipt", 15, () -> Desk.jobs() > jobs2);
        // Clearing the greenDAO session drops cached entities, so the query reads the rows as the
        // consumption wrote them.
        App.getInstance().getDaoSession().clear();
        SALEORDERS order = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .orderDesc(SALEORDERSDao.Properties.Id).limit(1).unique();
        // The newest order by Id is the consumption order: its number starts with C and it bills
        // two waters at 1.50.
        assertTrue(order.getSale_order_no(), order.getSale_order_no().startsWith("C"));
        assertEquals("V0001", order.getCustomer_code());
        assertEquals(3, Double.valueOf(order.getTotal_amount()), 0);
        List<SALEORDERITEMS> items = App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder()
                .where(SALEORDERITEMSDao.Properties.Sale_order_no.eq(order.getSale_order_no())).list();
        assertEquals("矿泉水", items.get(0).getProduct_name());
        assertEquals(2, Double.valueOf(items.get(0).getQty()), 0);
        assertEquals(1.5, Double.valueOf(items.get(0).getSale_price()), 0);
        JsonObject used = cards(201).get(0);
        // On the server the older card now has 4 uses made and 6 left.
        assertEquals(4, used.get("used_times").getAsInt());
        assertEquals(6, used.get("times").getAsInt());

        Desk.tap("退卡");
        RecyclerView returnable = Desk.await(R.id.rv_withdraw);
        Desk.until("cards to return", 10, () -> Desk.rows(returnable).size() == 2);
        Desk.row(returnable, 0);
        // The refund is the price less the uses made: 15 - 4 × 1.50 = 9.00.
        assertEquals("9.00", ((TextView) Desk.await(R.id.tv_withdrawamount)).getText().toString());
        Desk.tap("现金");
        // A wrong password must be refused before any card is returned; 888888 is the one
        // accepted.
        Desk.type(R.id.et_customercardpassword, "123456");
        Desk.tap(R.id.b_confirm);
        Desk.until("wrong password refused", 10, () -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Desk.type(R.id.et_customercardpassword, "888888");
        int jobs3 = Desk.jobs();
        Desk.tap(R.id.b_confirm);
        Desk.until("withdraw receipt", 15, () -> Desk.jobs() > jobs3);
        assertEquals(1, cards(201).size());
        // Server and stored balances agree: the start value + 15 bought - 3 used - 9 refunded.
        assertEquals(tcBefore + 15 - 3 - 9, Double.valueOf(Desk.remote(201)[3]), 0.001);
        assertEquals(tcBefore + 15 - 3 - 9, Double.valueOf(Desk.stored("V0001").getTc_balance()), 0.001);
        assertTrue(Desk.receipt(jobs3), Desk.receipt(jobs3).contains("9.00"));
        // The return tab refreshes to the one card still held.
        Desk.until("one card left", 10, () -> Desk.rows(returnable).size() == 1);
        Run.shot(cards, "members_timecards");
        // An empty exception log shows that the closed member screen raised nothing when the
        // time-card events came.
        assertEquals("[]", ShadowLog.getLogsForTag("exception").toString());
    }

    /** The member's time cards the server keeps and has not refunded, oldest first. */
    static List<JsonObject> cards(long customerId) throws Exception {
        // Keeps, in the backend array's order, only cards whose customer_id matches and whose
        // del_flag is 0.
        List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement element : Run.backend().data().getAsJsonArray("time_cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("customer_id").getAsLong() == customerId && card.get("del_flag").getAsInt() == 0) {
                list.add(card);
            }
        }
        return list;
    }
}
