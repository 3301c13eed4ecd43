/*
 * Tests the 商品与库存 screen reached through 商品 in the menu. It checks the category and product lists
 * with their stock figures, and the search by barcode, pinyin initials and code. It also prints
 * barcode labels for the ticked products and opens the per-outlet stock of one product. Every test
 * starts from open(), which waits for the full list of ten products. Label output is read from the
 * printer's job files, and the static page field of the activity is checked after a pull for more.
 */
package cn.calsato.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 商品与库存 from the function menu: products by category and search with their stock, and goods
 * barcode labels for the chosen products.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductsAndStockTest {

    /**
     * Both hooks call Ui.freshProcess, so each test begins from a reset and the logged-error check
     * only runs after the same reset has followed the test.
     */
    @Before
    public void freshProcess() throws Exception {
        Ui.freshProcess();
    }

    @After
    public void noLoggedErrors() throws Exception {
        Ui.freshProcess();
        Ui.noLoggedErrors();
    }

    private ProductsandStockActivity open() throws Exception {
        // Returns only after the product list holds all ten products, so every test starts from
        // the full, unfiltered list.
        MainActivity main = Run.login("admin");
        Ui.menu(main, "商品");
        ProductsandStockActivity screen = Run.next(ProductsandStockActivity.class, 10);
        RecyclerView products = screen.findViewById(R.id.rv_products);
        Ui.until("all products", 10, () -> products.getAdapter().getItemCount() == 10);
        return screen;
    }

    private void search(ProductsandStockActivity screen, String text, String... names) throws Exception {
        // Types the text, pauses just over a second, then presses search and waits until the
        // product-name column equals the expected names in order; with no names given it waits for
        // an empty list.
        Run.type(screen, R.id.et_search, text);
        Thread.sleep(1100);
        Run.click(screen, R.id.b_search);
        RecyclerView products = screen.findViewById(R.id.rv_products);
        List<String> expected = Arrays.asList(names);
        Ui.until("search " + text + " finds " + expected, 10, () -> Ui.column(products, R.id.tv_productname).equals(expected));
    }

    @Test
    public void listsProductsByCategoryAndSearchWithStockTotals() throws Exception {
        ProductsandStockActivity screen = open();
        RecyclerView categories = screen.findViewById(R.id.rv_categories);
        RecyclerView products = screen.findViewById(R.id.rv_products);
        // Each category total is the sum of its products' stock: 日用品 500 + 30 + 70 = 600, 零食 25 +
        // 35 + 40 = 100, 饮料 90 + 60 + 80 + 120 = 350, and all of them together 1050.
        Ui.until("stock totals", 10, () -> Ui.texts(categories).equals(Arrays.asList(
                "全部分类", "总库存：1050.000", "日用品", "600.000", "零食", "100.000", "饮料", "350.000")));
        // The expected values are written bottom row first and reversed in place, so the top row
        // is 散装大米 at 500.000, the only stock shown with three decimals.
        assertEquals(Arrays.asList("120", "80", "60", "90", "40", "35", "25", "70", "30", "500.000"),
                reversed(Ui.column(products, R.id.tv_stock)));
        Ui.tap("饮料");
        Ui.until("drinks", 10, () -> Ui.column(products, R.id.tv_productname).equals(Arrays.asList("绿茶", "橙汁", "可乐", "矿泉水")));
        Run.shot(screen, "products_drinks");
        // A full barcode, pinyin initials (kqs for 矿泉水) and the prefix LS00, which only the three
        // 零食 products match, each narrow the list.
        search(screen, "6901234560080", "抽纸");
        search(screen, "kqs", "矿泉水");
        search(screen, "LS00", "巧克力", "饼干", "薯片");
        // a name is looked up as itself and as its pinyin initials (可乐 KL, 巧克力 QKL)
        search(screen, "可乐", "巧克力", "可乐");
        // An empty search brings back all ten products in the list's usual order.
        search(screen, "", "散装大米", "牙膏", "抽纸", "巧克力", "饼干", "薯片", "绿茶", "橙汁", "可乐", "矿泉水");
        // ten products fill less than a page: pulling for the next one keeps the list as it is
        Ui.pullUp(screen.findViewById(R.id.tr_products), products);
        // ProductsandStockActivity.page is static: it reads 1 straight after the pull and goes
        // back to 0 once the load is done, with the count still 10.
        assertEquals(1, ProductsandStockActivity.page);
        Ui.until("next page", 10, () -> ProductsandStockActivity.page == 0);
        assertEquals(10, products.getAdapter().getItemCount());
        Run.shot(screen, "products_all");
    }

    @Test
    public void printsBarcodeLabelsOfTheChosenProductsWithTheirCounts() throws Exception {
        ProductsandStockActivity screen = open();
        Ui.labelPrinter();
        RecyclerView products = screen.findViewById(R.id.rv_products);
        // the count starts at the stock, and at 0 for a weighed product
        assertEquals("80", ((TextView) Ui.row(products, "可乐").findViewById(R.id.b_printquantity)).getText().toString());
        assertEquals("0", ((TextView) Ui.row(products, "散装大米").findViewById(R.id.b_printquantity)).getText().toString());
        Ui.tap(Ui.row(products, "可乐").findViewById(R.id.cb_products));
        Ui.tap(Ui.row(products, "可乐").findViewById(R.id.b_printquantity));
        Ui.tap("3");
        Ui.tap("确定");
        // The count dialog replaces 80 with 3; the wait covers the row being redrawn after 确定.
        Ui.until("count 3", 10, () -> "3".equals(((TextView) Ui.row(products, "可乐").findViewById(R.id.b_printquantity)).getText().toString()));
        Ui.tap(Ui.row(products, "矿泉水").findViewById(R.id.cb_products));
        Ui.tap(Ui.row(products, "散装大米").findViewById(R.id.cb_products));
        Run.shot(screen, "products_labels");
        // The job count is taken before printing, so the new job is the one at that index; the
        // wait also needs the print button to be enabled again.
        int jobs = Run.printer().getJobs().size();
        Run.click(screen, R.id.b_printlabel);
        Ui.until("label job", 20, () -> Run.printer().getJobs().size() == jobs + 1 && screen.findViewById(R.id.b_printlabel).isEnabled());
        // The job file is decoded as GB18030 so the Chinese label text can be matched; 可乐's
        // barcode 6901234560028 is printed once as a barcode and once as text.
        String job = new String(Files.readAllBytes(Run.printer().getJobs().get(jobs).toPath()), Charset.forName("GB18030"));
        assertTrue(job, job.contains("BARCODE 8,8,\"128\",30,0,0,2,2,\"6901234560028\"\r\n"));
        assertTrue(job, job.contains("TEXT 8,46,\"TSS24.BF2\",0,1,1,\"6901234560028\"\r\nTEXT 8,70,\"TSS24.BF2\",0,1,1,\"品名：可乐\"\r\n"
                + "TEXT 8,94,\"TSS24.BF2\",0,1,1,\"零售价：3.50\"\r\nPRINT 1,3\r\n"));
        // Each label block ends in PRINT 1,n, with n the count chosen for the row: 3 for 可乐 and
        // the untouched stock of 120 for 矿泉水.
        assertTrue(job, job.contains("\"品名：矿泉水\"\r\nTEXT 8,94,\"TSS24.BF2\",0,1,1,\"零售价：2.00\"\r\nPRINT 1,120\r\n"));
        // a chosen product with a count of 0 gets no label
        assertFalse(job, job.contains("散装大米"));
        // Splitting on "PRINT " and subtracting one counts the print commands, two here for 可乐 and
        // 矿泉水.
        assertEquals(2, job.split("PRINT ").length - 1);
    }

    @Test
    public void showsTheStockOfABarcodeInEveryOutlet() throws Exception {
        ProductsandStockActivity screen = open();
        RecyclerView products = screen.findViewById(R.id.rv_products);
        Ui.tap(Ui.row(products, "可乐").findViewById(R.id.ll_stockdetail));
        Ui.until("stock of the outlets", 10, () -> Ui.find("各门店库存") != null);
        // The outlet list is found through the grandparent of the 各门店库存 title view, since that
        // title is found by its text and not by an id on the activity.
        RecyclerView outlets = (RecyclerView) ((View) Ui.find("各门店库存").getParent().getParent()).findViewById(R.id.rv_stocks);
        Ui.until("outlet rows", 10, () -> outlets.getChildCount() == 2);
        // 可乐 has 80 in 总店, the same as the main list shows, and 40 in 西湖分店.
        assertEquals(Arrays.asList("总店", "西湖分店"), Ui.column(outlets, R.id.tv_shop));
        assertEquals(Arrays.asList("80", "40"), Ui.column(outlets, R.id.tv_stock));
        assertEquals(Arrays.asList("可乐", "可乐"), Ui.column(outlets, R.id.tv_productname));
        Run.shot(screen, "products_stockofoutlets");
    }

    private static List<String> reversed(List<String> list) {
        // Collections.reverse works in place, so the list passed in is itself changed and then
        // returned.
        java.util.Collections.reverse(list);
        return list;
    }
}
