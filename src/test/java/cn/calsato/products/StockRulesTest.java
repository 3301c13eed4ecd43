/*
 * Drives the stock screens under Robolectric on a landscape 1280x800 screen and checks the numbers
 * they produce. The first test scans and counts four products on a new stocktaking sheet and
 * confirms it. It then follows the result to the back office's kept stock, to the local stock
 * after a sync, and to the category totals and label print counts on the products screen. The
 * second test opens the stocktaking steps screen directly at its sheet step with parallel lists of
 * products, counts and stocks, and checks how each product is sorted.
 */
package cn.calsato.products;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.CheckProfitLoseSheetActivity;
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.ui.activity.InventoryStepsActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;

import static org.junit.Assert.assertEquals;

/**
 * The rules the stock jobs rest on: the arithmetic of counts and stock totals (a repeated scan,
 * decimal counts, the minus step stopping at 0), the label print counts that follow from the
 * stock, and the sorting of a count into the profit and loss sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StockRulesTest {

    /**
     * Runs before each test so that nothing from an earlier test in the same JVM is still
     * connected or listening.
     */
    @Before
    public void freshProcess() throws Exception {
        Ui.freshProcess();
    }

    @After
    public void noLoggedErrors() throws Exception {
        // The program is ended before the log check, so errors raised while it shuts down are
        // caught too; then any message logged under the tag "exception" fails the test.
        Ui.freshProcess();
        Ui.noLoggedErrors();
    }

    private static void scan(InventoryActivity sheet, String barcode) {
        // Puts the barcode into the sheet's barcode box and fires the search action, which is how
        // the sheet takes a scan; callers wait for the row to show.
        EditText box = sheet.findViewById(R.id.et_inventory_barcode);
        box.setText(barcode);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Taps the row's count, types the keys on the popup's keypad and confirms ("清除" first
     * clears the count, which a weighed product's keys would otherwise append to).
     */
    private static void count(RecyclerView rows, String product, String... keys) throws Exception {
        // Ui.row takes the first laid-out row showing the product name, so the product must be on
        // screen.
        Ui.tap(Ui.row(rows, product).findViewById(R.id.et_change));
        for (String key : keys) {
            Ui.tap(key);
        }
        Ui.tap("确定");
    }

    @Test
    public void countsDecideTheStockItsTotalsAndTheLabelCounts() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        Ui.tap("盘点");
        Ui.tap("新建单据");
        InventoryActivity sheet = Run.next(InventoryActivity.class, 10);
        RecyclerView rows = sheet.findViewById(R.id.rv_inventory);
        for (String barcode : new String[]{"6901234560028", "6901234560059", "6901234560066", "2000000000107"}) {
            scan(sheet, barcode);
        }
        Ui.until("four rows", 10, () -> Ui.column(rows, R.id.tv_productname).size() == 4);
        // scanning a listed product again counts one more
        scan(sheet, "6901234560028");
        // Rows keep the scan order, and only the first row changes, from 80 to 81.
        Ui.until("可乐 counted again", 10, () -> Ui.column(rows, R.id.et_change).equals(Arrays.asList("81", "40", "35", "500")));
        // the minus step stops at 0
        count(rows, "薯片", "1");
        // 薯片 was set to 1, so the first minus tap brings it to 0; the second, a real second later,
        // must leave it at 0 rather than go to -1.
        Ui.tap(Ui.row(rows, "薯片").findViewById(R.id.b_subchange));
        Thread.sleep(1100);
        Ui.tap(Ui.row(rows, "薯片").findViewById(R.id.b_subchange));
        count(rows, "饼干", "3", "5", ".", "5");
        // a lone point is refused and the popup stays open for the count
        count(rows, "散装大米", "清除", ".", "确定", "清除", "4", "9", "9", ".", "5");
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        // Row by row: 可乐 81, 薯片 0, 饼干 35.5 from the keys 3 5 . 5, and 散装大米 499.5.
        assertEquals(Arrays.asList("81", "0", "35.5", "499.5"), Ui.column(rows, R.id.et_change));
        Run.shot(sheet, "rules_counts");
        // 下一步 confirms the sheet; it is then read from the list fragment of the stock screen
        // reached before the sheet was opened.
        Ui.tap("下一步");
        RecyclerView sheets = stock.inventoryListFragment.getView().findViewById(R.id.rv_stockchanges);
        Ui.until("audited", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("已审核")));
        // The sheet total is the sum of the counts: 81 + 0 + 35.5 + 499.5 = 616.
        assertEquals(Arrays.asList("616"), Ui.column(sheets, R.id.tv_totalquantity));
        // Outlet 100's back office stock now equals each count; the ids 1002, 1005, 1006 and 1010
        // follow the row order.
        assertEquals("81", Ui.keptStock(100, 1002));
        assertEquals("0", Ui.keptStock(100, 1005));
        assertEquals("35.5", Ui.keptStock(100, 1006));
        assertEquals("499.5", Ui.keptStock(100, 1010));
        // A SYNC push for outlet 100 brings the new stock down, so product 1010's newest local
        // stock row must read 499.5.
        Run.backend().push(100, "SYNC");
        Ui.until("synced stock", 20, () -> "499.5".equals(Ui.localStock(1010)));

        // the products screen: a weighed stock with three decimals, another cut to a whole number;
        // the label count is the stock, but 0 for no stock, a decimal stock or a weighed product
        Thread.sleep(1100);
        Ui.menu(main, "商品");
        ProductsandStockActivity screen = Run.next(ProductsandStockActivity.class, 10);
        RecyclerView categories = screen.findViewById(R.id.rv_categories);
        RecyclerView products = screen.findViewById(R.id.rv_products);
        // The category totals add up: 599.500 + 60.500 + 351.000 = 1011.000, all shown with three
        // decimals.
        Ui.until("stock totals", 10, () -> Ui.texts(categories).equals(Arrays.asList(
                "全部分类", "总库存：1011.000", "日用品", "599.500", "零食", "60.500", "饮料", "351.000")));
        // Each entry is name, shown stock and label count: weighed 散装大米 keeps three decimals and
        // prints 0; 饼干's 35.5 shows as 35 and prints 0 as a decimal stock; 薯片 has no stock; only
        // 可乐 prints one label per unit, 81.
        List<String> expected = Arrays.asList("散装大米 499.500 0", "饼干 35 0", "薯片 0 0", "可乐 81 81");
        for (String line : expected) {
            String[] cells = line.split(" ");
            // The line itself is the assertion message, so a failure names the product and all
            // three expected cells.
            assertEquals(line, cells[1], ((TextView) Ui.row(products, cells[0]).findViewById(R.id.tv_stock)).getText().toString());
            assertEquals(line, cells[2], ((TextView) Ui.row(products, cells[0]).findViewById(R.id.b_printquantity)).getText().toString());
        }
        // chosen products that all have a count of 0 print nothing
        Ui.tap(Ui.row(products, "薯片").findViewById(R.id.cb_products));
        Ui.tap(Ui.row(products, "饼干").findViewById(R.id.cb_products));
        // The label printer is pointed at the local print server first, so a job, if one were
        // sent, would be counted there.
        Ui.labelPrinter();
        // The job count before the tap is the baseline; after half a second of looper time it must
        // be unchanged.
        int jobs = Run.printer().getJobs().size();
        Run.click(screen, R.id.b_printlabel);
        assertEquals("请勾选要打印的商品", ShadowToast.getTextOfLatestToast());
        Ui.pass(500);
        assertEquals(jobs, Run.printer().getJobs().size());
        Run.shot(screen, "rules_products");
    }

    /**
     * Reads a product from the local database by barcode; the query expects at most one product
     * per barcode.
     */
    private static PRODUCTS product(String barcode) {
        return App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Barcode.eq(barcode)).unique();
    }

    @Test
    public void sortsACountIntoTheProfitAndLossSheet() throws Exception {
        Run.login("admin");
        // the counted products of a stocktaking, as its count step hands them to the sheet step
        List<PRODUCTS> counted = new ArrayList<>();
        for (String barcode : new String[]{"6901234560028", "6901234560059", "6901234560011", "6901234560080", "2000000000107"}) {
            counted.add(product(barcode));
        }
        // The three lists in the extras are parallel by index: product, counted quantity and stock
        // before the count.
        Intent intent = new Intent(App.getContext(), InventoryStepsActivity.class);
        intent.putExtra("step", 2);
        intent.putExtra("products", (Serializable) counted);
        // Counts against stocks: 82 over 80 gives 盘盈, 38 under 40 and 499.5 under 500 give 盘亏, 120
        // equal to 120 gives 无差异, and the empty count for a stock of 70 gives 漏盘.
        intent.putExtra("inventories", new ArrayList<>(Arrays.asList("82", "38", "120", "", "499.5")));
        intent.putExtra("stocklist", new ArrayList<>(Arrays.asList("80", "40", "120", "70", "500")));
        InventoryStepsActivity steps = Robolectric.buildActivity(InventoryStepsActivity.class, intent).setup().get();
        RecyclerView sheet = steps.findViewById(R.id.rv_checkprofitlosesheet);
        Ui.until("sheet", 10, () -> sheet.getChildCount() == 5);
        assertEquals(Arrays.asList("无差异", "盘盈", "盘亏", "漏盘", "新增商品"), Ui.column(sheet, R.id.tv_category));
        // So the category numbers read 1, 1, 2 and 1, and 0 for 新增商品, which none of the five falls
        // into.
        assertEquals(Arrays.asList("1", "1", "2", "1", "0"), Ui.column(sheet, R.id.tv_productsnum));
        Run.shot(steps, "rules_profitloss");
        // A category with no products only shows a toast; a real second then passes before the
        // next tap.
        Ui.tap("新增商品");
        assertEquals("没有对应的商品", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        Ui.tap("盘亏");
        // 盘亏 opens a list of its two products in the given order, each with its count and its
        // stock before the count.
        CheckProfitLoseSheetActivity loss = Run.next(CheckProfitLoseSheetActivity.class, 10);
        RecyclerView rows = loss.findViewById(R.id.rv_inventory);
        Ui.until("loss rows", 10, () -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("薯片", "散装大米"), Ui.column(rows, R.id.tv_productname));
        assertEquals(Arrays.asList("38", "499.5"), Ui.column(rows, R.id.et_change));
        assertEquals(Arrays.asList("40", "500"), Ui.column(rows, R.id.tv_originalstock));
        Run.shot(loss, "rules_loss");
    }
}
