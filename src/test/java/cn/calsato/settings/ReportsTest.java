/*
 * Sells 牙膏 and two 抽纸 for cash, then 巧克力 by card with 导购小王 chosen, and checks each tab of 报表
 * against these orders: the day's total, the hourly chart, categories, payment methods, the
 * product ranking and guide performance. Values not shown as text are read by reflection from
 * chart views and fragments, so the checks depend on those field names. The rows helper flattens
 * the ranking list to strings so a whole list is compared at once.
 */
package cn.calsato.settings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veken.chartview.bean.ChartBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ReportFormActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * 报表 over the day's orders, made first at the cashier screen: a cash sale of 牙膏 and two 抽纸, and a
 * card sale of 巧克力 by the guide 导购小王.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    private static String text(ReportFormActivity reports, int id) {
        return ((TextView) reports.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, each as the texts of its views. */
    private static List<String> rows(RecyclerView list) {
        // Only attached child views are read, so rows scrolled off the list are missing; every
        // child of a row must be a TextView or the cast throws.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Texts are joined with single spaces, so a row reads like 1 牙膏 1 15.00.
                texts.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    @Test
    public void reportsSumTheDaysOrders() throws Exception {
        main = Run.login("admin");
        // The hour is taken before selling, so the sales fall in this hour or in the next one if
        // the clock passes the hour meanwhile.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Ui.click(main, "牙膏");
        Ui.click(main, "抽纸");
        Ui.click(main, "抽纸");
        // Two cart lines, the second with quantity 2, show the two 抽纸 taps merged into one line.
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2
                && Double.parseDouble(main.getShopCartAdapter().getShoppingcarts().get(1).getQty()) == 2);
        Ui.sell(main, "现金", R.id.et_cash);
        Ui.click(main, "未选择导购员");
        Run.until("guides listed", 10, () -> main.findViewById(R.id.lv_employees) != null
                && ((ListView) main.findViewById(R.id.lv_employees)).getCount() > 0);
        Ui.layout(main);
        ListView employees = main.findViewById(R.id.lv_employees);
        int xiaowang = -1;
        // Keeps the last position whose item equals 导购小王; xiaowang stays -1 when there is none.
        for (int i = 0; i < employees.getCount(); i++) {
            if ("导购小王".equals(employees.getItemAtPosition(i))) {
                xiaowang = i;
            }
        }
        // performItemClick is given the position as both position and id; the chosen guide goes
        // with the 巧克力 sale that follows.
        employees.performItemClick(employees.getChildAt(xiaowang), xiaowang, xiaowang);
        Ui.click(main, "巧克力");
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Ui.sell(main, "刷卡", R.id.et_card);

        Ui.tap(main.findViewById(R.id.b_allfunctions));
        Ui.click(main, "报表");
        ReportFormActivity reports = Run.next(ReportFormActivity.class, 10);
        // 36.0 is 15.00 for 牙膏, 9.00 for two 抽纸 and 12.00 for 巧克力.
        Run.until("sales summary", 10, () -> text(reports, R.id.tv_now_total_Money).equals("今日销售额：36.0"));
        Run.until("yesterday", 10, () -> text(reports, R.id.tv_top_total_Money).equals("昨日销售额：0.0"));
        // by hour: the hour of the sales (or the next, where they ran into it) holds the day's
        // sales (whole units), the other hours nothing
        Run.until("by hour", 10, () -> ((ArrayList<?>) getField(reports.findViewById(R.id.line_view), "dataList")).size() == 2);
        ArrayList<ArrayList<Integer>> hours = getField(reports.findViewById(R.id.line_view), "dataList");
        // Sums this hour and the next, unless the hour is 23, so sales that ran into the next hour
        // still add up to 36.
        assertEquals(36, hours.get(0).get(hour) + (hour < 23 ? hours.get(0).get(hour + 1) : 0));
        // The whole of list 0 summing to 36 means no other hour carries sales, and list 1 must
        // hold nothing at all.
        assertEquals(36, hours.get(0).stream().mapToInt(Integer::intValue).sum());
        assertEquals(0, hours.get(1).stream().mapToInt(Integer::intValue).sum());
        // by category, largest first
        Ui.click(reports, "分类占比");
        // 日用品 is 24.0 from 牙膏 and 抽纸; 零食 is 12.0 from 巧克力.
        Run.until("by category", 10, () -> (text(reports, R.id.tv_name1) + text(reports, R.id.tv_name_price1)).equals("日用品24.0"));
        assertEquals("零食12.0", text(reports, R.id.tv_name2) + text(reports, R.id.tv_name_price2));
        Run.shot(reports, "reports_salessummary");

        Ui.click(reports, "收款概况");
        // Card is 12.0 from 巧克力 and cash 24.0 from the first sale.
        Run.until("collection overview", 10, () -> text(reports, R.id.tv_card).equals("12.0"));
        assertEquals("24.0", text(reports, R.id.tv_cash));
        assertEquals("0.0", text(reports, R.id.tv_alipay));
        Run.shot(reports, "reports_collection");

        Ui.click(reports, "商品排行");
        Ui.shown(reports, "巧克力");
        // The default order is by amount: 15.00, 12.00, 9.00.
        assertEquals("[1 牙膏 1 15.00, 2 巧克力 1 12.00, 3 抽纸 2 9.00]", rows(reports.findViewById(R.id.rv_list)).toString());
        Run.shot(reports, "reports_ranking");
        Ui.click(reports, "按销量");
        // By quantity, 抽纸 with 2 sold moves to the top.
        Run.until("by quantity", 10, () -> rows(reports.findViewById(R.id.rv_list)).toString().startsWith("[1 抽纸 2 9.00"));

        Ui.click(reports, "导购业绩");
        // The guide chart's list is taken once from the fourth fragment by reflection; the wait
        // rereads this same instance, so it must be filled in place.
        List<ChartBean> guides = getField(reports.getSupportFragmentManager().getFragments().get(3), "barChartBeanList");
        Run.until("guides", 10, () -> guides.size() == 2);
        // The second bar carries 导购小王 as its label with the 12.0 card sale.
        assertEquals("导购小王", guides.get(1).getDate());
        assertEquals("12.0", guides.get(1).getValue());
        Run.shot(reports, "reports_guides");
    }
}
