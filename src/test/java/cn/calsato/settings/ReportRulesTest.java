/*
 * Builds three carts: one held with 挂单 and one sold by admin, then one sold by cashier1 after a
 * relogin, and then logs admin in again and opens 报表. Only admin's paid 牙膏 sale is counted, so the
 * summary shows 15.0, a single category row is visible and the ranking has one item. Each cashier
 * screen is destroyed before the next login so its subscriptions do not react to the next session.
 */
package cn.calsato.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ReportFormActivity;

import static org.junit.Assert.assertEquals;

/**
 * The sums of 报表 count the paid orders of the cashier who asks: not an order put on hold, not
 * the sales of another cashier of the outlet; the parts (categories, ranking) add up to the whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    /**
     * Reads a view of the report screen by id as text; a view that is not a TextView makes the
     * cast throw.
     */
    private static String text(ReportFormActivity reports, int id) {
        return ((TextView) reports.findViewById(id)).getText().toString();
    }

    @Test
    public void reportsCountTheCashiersPaidOrdersOnly() throws Exception {
        main = Run.login("admin");
        Ui.click(main, "饼干");
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Ui.click(main, "挂单");
        Ui.click(main, "确定");
        // An empty cart after the confirm shows the order went on hold, not to payment.
        Run.until("held", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 0);
        Ui.click(main, "牙膏");
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Ui.sell(main, "现金", R.id.et_cash);
        // Destroyed before the relogin, so only the new session's cashier screen stays live.
        Ui.destroy(main);

        main = Ui.relogin("总店", "cashier1");
        Ui.click(main, "巧克力");
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Ui.sell(main, "现金", R.id.et_cash);
        Ui.destroy(main);

        main = Ui.relogin("总店", "admin");
        Ui.tap(main.findViewById(R.id.b_allfunctions));
        Ui.click(main, "报表");
        ReportFormActivity reports = Run.next(ReportFormActivity.class, 10);
        // 15.0 is the 牙膏 sale alone; neither the held 饼干 nor cashier1's 巧克力 is added.
        Run.until("sales summary", 10, () -> text(reports, R.id.tv_now_total_Money).equals("今日销售额：15.0"));
        Ui.click(reports, "分类占比");
        Run.until("by category", 10, () -> (text(reports, R.id.tv_name1) + text(reports, R.id.tv_name_price1)).equals("日用品15.0"));
        // A second category row could only come from another order, so it must stay hidden.
        assertEquals(View.GONE, reports.findViewById(R.id.layout_name2).getVisibility());

        Ui.click(reports, "商品排行");
        Ui.shown(reports, "牙膏");
        RecyclerView ranking = reports.findViewById(R.id.rv_list);
        // One ranked product, matching the single counted sale.
        assertEquals(1, ranking.getAdapter().getItemCount());
    }
}
