/*
 * Exercises the points-exchange screen for member V0001, reached from the cashier through the
 * member detail screen. Snapshots of the stored member and of Desk.remote(201), taken before each
 * exchange, are the baselines the later checks subtract from. The steps must therefore run in this
 * order: the refusal, points for balance, then points for a gift.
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointExchangeTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * 张三 turns 30 points into 3.00 of balance, then exchanges 50 points for a box of
     * biscuits; only the gifts his points reach are offered, and more points than he has are
     * refused. The server and the stored member follow each exchange.
     */
    @Test
    public void pointsForBalanceAndForGifts() throws Exception {
        MainActivity main = Desk.login("admin");
        Desk.pick(main, "V0001");
        CUSTOMERS before = Desk.stored("V0001");
        // In these checks index 2 of the remote values moves with points and index 1 with balance.
        String[] remote = Desk.remote(201);
        CustomerNewActivity detail = Desk.details(main);
        Desk.tap(R.id.b_exchange);
        CustomerExchangeActivity exchange = Desk.open(CustomerExchangeActivity.class);

        // 500 points exceeds what the member holds, so nothing changes and the baselines stay
        // valid.
        Desk.type(R.id.et_exchangepoint, "500");
        Desk.type(R.id.et_exchangemoney, "50");
        Desk.tap(R.id.b_exchange);
        assertEquals("会员积分不足", ShadowToast.getTextOfLatestToast());
        Desk.type(R.id.et_exchangepoint, "30");
        Desk.type(R.id.et_exchangemoney, "3");
        Desk.tap(R.id.b_exchange);
        Desk.until("exchanged for balance", 10, () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        CUSTOMERS afterBalance = Desk.stored("V0001");
        // 30 points taken off and 3.00 added, both locally and on the server.
        assertEquals(Double.valueOf(before.getPoint()) - 30, Double.valueOf(afterBalance.getPoint()), 0.001);
        assertEquals(Double.valueOf(before.getBalance()) + 3, Double.valueOf(afterBalance.getBalance()), 0.001);
        String[] remote2 = Desk.remote(201);
        assertEquals(Double.valueOf(remote[2]) - 30, Double.valueOf(remote2[2]), 0.001);
        assertEquals(Double.valueOf(remote[1]) + 3, Double.valueOf(remote2[1]), 0.001);

        Desk.tap("积分兑换礼品");
        RecyclerView gifts = Desk.await(R.id.rv_exchangeforproducts);
        // Exactly one gift is listed: the only one the remaining points reach.
        Desk.until("gifts within reach", 10, () -> Desk.rows(gifts).size() == 1);
        assertTrue(Desk.rows(gifts).get(0), Desk.rows(gifts).get(0).contains("饼干"));
        Desk.row(gifts, 0);
        Desk.type(R.id.et_quantity, "1");
        Desk.tap(R.id.b_confirm);
        // One box at 50 points makes the shown total 50.00 points.
        Desk.shows("积分：50.00", 10, ((TextView) exchange.findViewById(R.id.tv_totalsubtotal))::getText);
        // Clearing the toasts keeps the earlier 兑换成功 from satisfying the next wait.
        ShadowToast.reset();
        Desk.tap(R.id.b_exchange);
        Desk.until("exchanged for gifts", 10, () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Double.valueOf(afterBalance.getPoint()) - 50, Double.valueOf(Desk.stored("V0001").getPoint()), 0.001);
        assertEquals(Double.valueOf(remote2[2]) - 50, Double.valueOf(Desk.remote(201)[2]), 0.001);
        JsonObject deposit = lastDeposit();
        // The gift exchange reaches the server as a deposit for product 1006 paid with POINT.
        assertEquals("1006", deposit.get("product_ids").getAsString());
        assertEquals("POINT", deposit.get("payment").getAsString());
        Run.shot(exchange, "members_exchange");
        Desk.tap(R.id.iv_back);
        Desk.back();
        // The detail screen must show the balance after the points-for-balance exchange with two
        // decimals; a null balance is expected as empty text.
        Desk.shows(afterBalance.getBalance() == null ? "" : String.format("%.2f", Double.valueOf(afterBalance.getBalance())), 10,
                ((TextView) detail.findViewById(R.id.tv_balance))::getText);
    }

    /** The last deposit the server kept. */
    static JsonObject lastDeposit() throws Exception {
        // Copies the backend's deposits array into a list to take its last element; an empty array
        // makes get throw IndexOutOfBoundsException.
        List<JsonElement> deposits = new java.util.ArrayList<>();
        for (JsonElement element : Run.backend().data().getAsJsonArray("deposits")) {
            deposits.add(element);
        }
        return deposits.get(deposits.size() - 1).getAsJsonObject();
    }
}
