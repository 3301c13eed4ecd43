package cn.calsato.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;

/**
 * 库存 from the function menu: the purchase and transfer receipts sent to this outlet, and the
 * audit of one, which the stand-in books into the outlet's stock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StockInTest {

    @Before
    public void freshProcess() throws Exception {
        Ui.freshProcess();
    }

    @After
    public void noLoggedErrors() throws Exception {
        Ui.freshProcess();
        Ui.noLoggedErrors();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheReceiptsOfThisOutletAndAuditsOne() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        View purchases = stock.cargoflowmanageFragment0.getView();
        RecyclerView purchaseList = purchases.findViewById(R.id.rv_stockchanges);
        Ui.until("purchase receipts", 10, () -> Ui.column(purchaseList, R.id.tv_saleorderno).equals(Arrays.asList("CG202401010001")));
        assertEquals("已审核", text(purchases, R.id.tv_status_detail));
        assertEquals("饮品批发部", text(purchases, R.id.tv_supplier));
        Ui.tap("调拨入库");
        View transfers = stock.cargoflowmanageFragment.getView();
        RecyclerView transferList = transfers.findViewById(R.id.rv_stockchanges);
        RecyclerView items = transfers.findViewById(R.id.rv_stockChangeItems);
        Ui.until("transfer receipts", 10, () -> Ui.column(transferList, R.id.tv_saleorderno).equals(Arrays.asList("DB202401010001")));
        assertEquals("未审核", text(transfers, R.id.tv_status_detail));
        assertEquals("西湖分店", text(transfers, R.id.tv_storehouse));
        assertEquals("15", text(transfers, R.id.tv_totalquantity_detail));
        Ui.until("items", 10, () -> Ui.texts(items).containsAll(Arrays.asList("可乐", "薯片")));
        Run.shot(stock, "stockin_transfer");
        Ui.tap(transfers.findViewById(R.id.b_examine));
        Ui.until("audited", 10, () -> "已审核".equals(text(transfers, R.id.tv_status_detail)));
        JsonElement kept = Run.backend().data().getAsJsonArray("stock_changes").get(0);
        assertEquals(1, kept.getAsJsonObject().get("status").getAsInt());
        assertEquals("90", Ui.keptStock(100, 1002));
        assertEquals("45", Ui.keptStock(100, 1005));
        Run.backend().push(100, "SYNC");
        Ui.until("synced stock", 20, () -> "90".equals(Ui.localStock(1002)) && "45".equals(Ui.localStock(1005)));
        Run.shot(stock, "stockin_audited");
    }
}
