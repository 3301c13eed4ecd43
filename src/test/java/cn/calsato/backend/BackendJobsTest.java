/*
 * Checks how data moves between the app and the local backend server. It covers the login sync
 * copying server rows into the local database, a server change reaching the till through a pushed
 * SYNC message, and a cash sale travelling from the till to the server. Each test logs in through
 * Shop as admin and reads the server's state as JSON from Run.backend().data(). Fresh.begin and
 * Fresh.end bracket every test.
 */
package cn.calsato.backend;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.entity.USERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackendJobsTest {

    @Before
    public void begin() throws Exception {
        Fresh.begin();
    }

    @After
    public void end() throws Exception {
        Fresh.end();
    }

    private static DaoSession db() {
        // Clearing the session drops its cached entities, so each query returns the rows as they
        // are stored now. The polled conditions below rely on this to see later changes.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession();
    }

    /**
     * The account login, the cashier login and the full sync of the login fill the local
     * database with the server's users, products and stock of the outlet.
     */
    @Test
    public void loginFillsTheLocalDatabaseFromTheServer() throws Exception {
        Shop.login("admin");
        JsonObject server = Run.backend().data();

        // Server product names keyed by product_id, to compare against the local rows of company
        // 100 and outlet 100.
        Map<Long, String> names = new HashMap<>();
        for (JsonElement p : server.getAsJsonArray("products")) {
            names.put(p.getAsJsonObject().get("product_id").getAsLong(), p.getAsJsonObject().get("product_name").getAsString());
        }
        List<PRODUCTS> products = db().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(100L), PRODUCTSDao.Properties.Outlet_id.eq(100L)).list();
        // A local product the server does not have gets null from names.get and fails the name
        // comparison below.
        assertEquals(names.size(), products.size());
        for (PRODUCTS p : products) {
            assertEquals(names.get(p.getProduct_id()), p.getProduct_name());
        }
        for (JsonElement s : server.getAsJsonArray("stocks")) {
            JsonObject stock = s.getAsJsonObject();
            // Only stock rows of outlet 100 are compared. A missing local row makes unique return
            // null, and the test then fails on local.getQty.
            if (stock.get("outlet_id").getAsLong() == 100) {
                STOCKS local = db().getSTOCKSDao().queryBuilder().where(STOCKSDao.Properties.Outlet_id.eq(100L),
                        STOCKSDao.Properties.Product_id.eq(stock.get("product_id").getAsLong())).unique();
                // A delta of 0 means the quantities must match exactly as doubles.
                assertEquals(stock.get("qty").getAsDouble(), Double.valueOf(local.getQty()), 0);
            }
        }
        StringBuilder users = new StringBuilder();
        for (USERS u : db().getUSERSDao().loadAll()) {
            users.append(u.getUsername()).append(' ');
        }
        // Exact text in loadAll order, including the trailing space each append adds, so only
        // admin and cashier1 in that order pass.
        assertEquals("admin cashier1 ", users.toString());
        // The key is built by string concatenation, not addition: "HAWK_LAST_SYNC_DATE" + 100L +
        // 100L gives HAWK_LAST_SYNC_DATE100100. The default of 0 makes a missing key fail.
        assertTrue(Hawk.get("HAWK_LAST_SYNC_DATE" + 100L + 100L, 0L) > 0);
    }

    /**
     * A product changed on the server reaches the app by the SYNC message: the local
     * database and its quick key on the cashier screen show the new name and price.
     */
    @Test
    public void syncMessageBringsAServerChangeToTheTill() throws Exception {
        MainActivity main = Shop.login("admin");
        // the till shows the product's key before the server changes it
        Shop.until("quick key shows the product", 20, () -> "牙膏".equals(((TextView) Shop.quickKey(main, "1009").findViewById(R.id.tv_goodname)).getText().toString()));
        // The saveProduct form, sent with Shop's token; the name and price set here are the values
        // checked afterwards.
        Map<String, String> form = new HashMap<>();
        form.put("token", Shop.token());
        form.put("product_id", "1009");
        form.put("product_name", "牙膏(大)");
        form.put("category_id", "3");
        form.put("barcode", "6901234560097");
        form.put("price", "16.50");
        // The server must answer with code 200 before the SYNC push is sent.
        assertEquals(200, Shop.post("client/saveProduct", form).get("code").getAsInt());

        // push must return a positive number; zero fails the test at once, before any waiting.
        assertTrue(Run.backend().push(100, "SYNC") > 0);
        // The price is compared as the text "16.50", exactly as the form sent it.
        Shop.until("synced product", 20, () -> "16.50".equals(db().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Product_id.eq(1009L)).unique().getPrice()));
        assertEquals("牙膏(大)", db().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(1009L)).unique().getProduct_name());
        Shop.until("quick key shows it", 20, () -> {
            TextView name = (TextView) Shop.quickKey(main, "1009").findViewById(R.id.tv_goodname);
            return "牙膏(大)".equals(name.getText().toString());
        });
        Run.shot(main, "backend_sync_message");
        TextView price = (TextView) Shop.quickKey(main, "1009").findViewById(R.id.tv_price);
        // endsWith lets the key show something before the price, such as a currency sign; the text
        // itself is the failure message.
        assertTrue(price.getText().toString(), price.getText().toString().endsWith("16.50"));
    }

    /**
     * An order paid in cash at the till is uploaded, and the server keeps it with its
     * item and payment.
     */
    @Test
    public void cashOrderIsUploadedAndKeptByTheServer() throws Exception {
        MainActivity main = Shop.login("admin");
        // Product 1008 becomes the only cart item, and the cash field below expects it at 4.50.
        Shop.tap(Shop.quickKey(main, "1008"));
        Shop.until("tissues in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts() != null
                && main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Shop.tap(main.findViewById(R.id.b_settle));
        // The settle screen counts as ready when the fragment's view exists and its cash field
        // shows 4.50.
        Shop.until("settle", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null
                && "4.50".equals(((TextView) main.getSettleFragment().getView().findViewById(R.id.et_cash)).getText().toString()));
        SettleFragment settle = main.getSettleFragment();
        Shop.tap(settle.getView().findViewById(R.id.b_pay10));
        // Laid out again after the tap, so the shot shows the views as that tap left them.
        Shop.layout(main);
        Run.shot(main, "backend_settle");
        Shop.tap(settle.getView().findViewById(R.id.b_checkout));
        // Exactly one local order must exist; the server is then searched for its sale_order_no.
        Run.until("order saved", 10, () -> db().getSALEORDERSDao().loadAll().size() == 1);
        SALEORDERS order = db().getSALEORDERSDao().loadAll().get(0);

        // An array, so the lambda can hand out the order it finds.
        JsonObject[] kept = new JsonObject[1];
        // Polled because the server gets the order some time after the local save; the whole
        // sale_orders list is scanned again on every turn.
        Run.until("order uploaded", 20, () -> {
            for (JsonElement o : Run.backend().data().getAsJsonArray("sale_orders")) {
                if (o.getAsJsonObject().get("sale_order_no").getAsString().equals(order.getSale_order_no())) {
                    kept[0] = o.getAsJsonObject();
                }
            }
            return kept[0] != null;
        });
        assertEquals(1, kept[0].getAsJsonArray("items").size());
        assertEquals(1008L, kept[0].getAsJsonArray("items").get(0).getAsJsonObject().get("product_id").getAsLong());
        assertEquals(4.5, kept[0].get("total_amount").getAsDouble(), 0);
        int payments = 0;
        // Every pay record of this order is counted, so a second payment of any kind fails the
        // final check.
        for (JsonElement p : Run.backend().data().getAsJsonArray("pay_records")) {
            if (p.getAsJsonObject().get("sale_order_no").getAsString().equals(order.getSale_order_no())) {
                payments++;
                assertEquals("CASH", p.getAsJsonObject().get("payment").getAsString());
            }
        }
        assertEquals(1, payments);
    }
}
