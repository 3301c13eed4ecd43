/*
 * Tests adding a product through the 新增商品 form reached from the products screen, in a simple and a
 * full version. Each test fills fields and picks entries on pages laid over the form, saves, and
 * then reads the saved product from two places. It first reads the backend's products data, which
 * shows ids and formatted prices. It then waits for the row to appear in the local PRODUCTS table
 * and checks the names and derived values there. The private helpers open the form, drive the
 * picker pages and find the saved product by name.
 */
package cn.calsato.products;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.fragment.AddProduct_BrandFragment;
import cn.calsato.ui.fragment.AddProduct_CategoryFragment;
import cn.calsato.ui.fragment.AddProduct_SupplierFragment;
import cn.calsato.ui.fragment.AddProducts_LabelFragment;

import static org.junit.Assert.assertEquals;

/**
 * 新增商品 from 商品与库存: the stand-in keeps the product and the next sync brings it into the
 * local database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AddProductTest {

    /**
     * Both hooks call Ui.freshProcess, so every test starts from a reset, and the logged-error
     * check runs only after the same reset has followed the test.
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

    private AddProduct_RetailActivity openForm() throws Exception {
        // Logs in as admin, opens 商品 from the menu and taps 新增商品 on the products screen; the form
        // returned is the AddProduct_RetailActivity that Run.next yields after that tap.
        MainActivity main = Run.login("admin");
        Ui.menu(main, "商品");
        ProductsandStockActivity screen = Run.next(ProductsandStockActivity.class, 10);
        Ui.tap("新增商品");
        return Run.next(AddProduct_RetailActivity.class, 10);
    }

    /** The page (category, brand, ...) shown over the form. */
    private static View page(AddProduct_RetailActivity form, Class<? extends Fragment> cls) {
        // Scans the fragments currently added to the form and returns the view of the first one of
        // the requested class; when none is attached it fails with an AssertionError naming that
        // class, rather than returning null.
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static void choose(AddProduct_RetailActivity form, int row, Class<? extends Fragment> page, String name) throws Exception {
        // Opens a picker page by tapping its row on the form, taps the entry with the given name,
        // then taps that page's own back arrow; the page is looked up after the choice, so it must
        // still be attached at that point.
        Ui.tap(form.findViewById(row));
        Ui.tap(name);
        Ui.tap(page(form, page).findViewById(R.id.iv_back));
    }

    private static JsonObject kept(String name) throws Exception {
        // Searches the backend's products array for the first entry whose product_name equals the
        // name; it returns null when none matches, so a missing product surfaces as a
        // NullPointerException on the caller's first get.
        for (JsonElement p : Run.backend().data().getAsJsonArray("products")) {
            if (name.equals(p.getAsJsonObject().get("product_name").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static PRODUCTS local(String name) {
        // Queries the local PRODUCTS table by exact product name through the DAO session and
        // returns the first row or null; the sync waits below poll on that null.
        List<PRODUCTS> list = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Product_name.eq(name)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(AddProduct_RetailActivity form, int id) {
        // Works for labels and edit fields alike, since EditText extends TextView, which is how
        // the generated barcode is read back.
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAProductWithTheSimpleForm() throws Exception {
        AddProduct_RetailActivity form = openForm();
        Run.type(form, R.id.et_dishname, "酸奶");
        Run.type(form, R.id.et_productcode, "6901234560103");
        Run.type(form, R.id.et_dishunit, "杯");
        Run.type(form, R.id.et_dishprice, "6.5");
        choose(form, R.id.ll_category, AddProduct_CategoryFragment.class, "饮料");
        assertEquals("饮料", text(form, R.id.tv_categoryname));
        Run.shot(form, "addproduct_simple");
        Ui.tap(form.findViewById(R.id.b_save));
        Ui.tap("返回");
        JsonObject p = kept("酸奶");
        assertEquals("6901234560103", p.get("barcode").getAsString());
        // The category chosen by name, 饮料, is kept by its id 1, and the typed price 6.5 is kept
        // with two decimals as 6.50.
        assertEquals(1, p.get("category_id").getAsInt());
        assertEquals("6.50", p.get("price").getAsString());
        Ui.until("synced product", 20, () -> local("酸奶") != null);
        PRODUCTS product = local("酸奶");
        assertEquals("饮料", product.getCategory_name());
        assertEquals("杯", product.getUnit());
        assertEquals("6901234560103", product.getBarcode());
        // The pinyin code holds the initials of 酸奶, S and N, although it was never typed into the
        // form.
        assertEquals("SN", product.getPinyin_code());
    }

    @Test
    public void addsAProductWithTheFullForm() throws Exception {
        AddProduct_RetailActivity form = openForm();
        Run.type(form, R.id.et_dishname, "运动水壶");
        // 随机生成 fills the barcode field itself, so the value is read back from the form to compare
        // with what the backend keeps.
        Ui.tap("随机生成");
        String barcode = text(form, R.id.et_productcode);
        Run.type(form, R.id.et_dishunit, "个");
        Run.type(form, R.id.et_dishprice, "39");
        Run.type(form, R.id.et_vipprice, "35");
        Run.type(form, R.id.et_costprice, "20");
        Run.type(form, R.id.et_itemno, "RY004");
        choose(form, R.id.ll_category, AddProduct_CategoryFragment.class, "日用品");
        // The stock switch is tapped before the quantity is typed; that quantity later comes back
        // as the first stock row, with qty 12.
        Ui.tap(form.findViewById(R.id.s_ifrecordstock));
        Run.type(form, R.id.et_stockqty, "12");
        // 展开更多 is tapped before the brand, supplier, wholesale price, VIP price mode and point
        // fields are used.
        Ui.tap("展开更多");
        choose(form, R.id.ll_brand, AddProduct_BrandFragment.class, "清泉");
        choose(form, R.id.ll_supplier, AddProduct_SupplierFragment.class, "百货供应站");
        Run.type(form, R.id.et_wholesaleprice, "30");
        Ui.tap(form.findViewById(R.id.rb_vipprice));
        Ui.tap(form.findViewById(R.id.s_enablepoint));
        Run.type(form, R.id.et_howmanypointsforoneyuan, "2");
        Run.type(form, R.id.et_custprops1, "杭州");
        // a label group and a label in it, chosen for this product
        Ui.tap(form.findViewById(R.id.ll_labelsettings));
        // The label page's add button leads to creating group 季节 and then label 夏季 inside it; the
        // wait ends once the 新增标签 text is no longer found, and only then is 夏季 chosen.
        Ui.tap(page(form, AddProducts_LabelFragment.class).findViewById(R.id.b_adddishescategory));
        Ui.tap("新增");
        Ui.typeInto("请输入标签组名称", "季节");
        Ui.tap("确定");
        Ui.typeInto("请输入标签名称", "夏季");
        Ui.tap("确定");
        Ui.until("label saved", 10, () -> Ui.find("新增标签") == null);
        Ui.tap("夏季");
        Ui.tap("保存并返回");
        assertEquals("夏季", text(form, R.id.tv_label));
        Run.shot(form, "addproduct_full");
        Ui.tap(form.findViewById(R.id.b_save));
        Ui.tap("返回");
        JsonObject p = kept("运动水壶");
        assertEquals(barcode, p.get("barcode").getAsString());
        // Picked names are kept by id: 日用品 as category 3, 清泉 as brand 1 and 百货供应站 as supplier 2,
        // while the chosen label is kept by its name in tags.
        assertEquals(3, p.get("category_id").getAsInt());
        assertEquals(1, p.get("brand_id").getAsInt());
        assertEquals(2, p.get("supplier_id").getAsInt());
        assertEquals("夏季", p.get("tags").getAsString());
        Ui.until("synced product", 20, () -> local("运动水壶") != null);
        PRODUCTS product = local("运动水壶");
        assertEquals("清泉", product.getBrand_name());
        assertEquals("百货供应站", product.getSupplier_name());
        // Typed whole amounts come back with two decimals, so 30 becomes 30.00, 35 becomes 35.00
        // and 20 becomes 20.00, while point_rate stays 2 as typed.
        assertEquals("30.00", product.getWholesale_price());
        assertEquals("35.00", product.getVip_price());
        assertEquals("20.00", product.getSupply_price());
        assertEquals("RY004", product.getItem_no());
        // Tapping the rb_vipprice radio button is what the synced product reports as
        // vip_discount_type 2.
        assertEquals(Integer.valueOf(2), product.getVip_discount_type());
        assertEquals("2", product.getPoint_rate());
        assertEquals("12", product.getStocks().get(0).getQty());
    }
}
