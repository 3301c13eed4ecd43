package cn.calsato.products;

import android.support.v7.widget.RecyclerView;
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

import java.util.Arrays;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;

/**
 * 调拨出库 from 库存 in the function menu: a new transfer to the other outlet, goods added by
 * barcode and in batch, kept, then sent; the stand-in takes the goods off this outlet's stock
 * and keeps the transfer for the other outlet to audit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TransferOutTest {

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
    public void sendsATransferToTheOtherOutlet() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        Ui.tap("调拨出库");
        View page = stock.transferoutofstockFragment.getView();
        RecyclerView orders = page.findViewById(R.id.rv_stockchanges);
        RecyclerView items = page.findViewById(R.id.rv_stockChangeItems);
        Ui.tap("新建");
        Ui.tap("西湖分店");
        Ui.tap("确定");
        Ui.until("new transfer", 10, () -> "未保存".equals(text(page, R.id.tv_status_detail)));
        assertEquals("西湖分店", text(page, R.id.tv_warehouses));
        ((TextView) page.findViewById(R.id.et_barcode)).setText("6901234560042");
        Ui.tap(page.findViewById(R.id.b_add));
        Ui.until("绿茶 added", 10, () -> Ui.texts(items).contains("绿茶"));
        Ui.tap(page.findViewById(R.id.b_batchadd));
        Ui.typeInto("条码/拼音码/货号/品名", "饼干");
        Ui.tap("搜索");
        Ui.tap("饼干  6901234560066");
        Ui.tap("确定");
        Ui.until("饼干 added", 10, () -> Ui.texts(items).contains("饼干"));
        assertEquals("2", text(page, R.id.tv_totalquantity_detail));
        Ui.tap(page.findViewById(R.id.b_temporarystorage));
        Ui.until("kept", 10, () -> "未发送".equals(text(page, R.id.tv_status_detail)));
        Run.shot(stock, "transferout_kept");
        Ui.tap(page.findViewById(R.id.b_send));
        Ui.tap("确定");
        Ui.until("sent", 10, () -> "已发送".equals(text(page, R.id.tv_status_detail)));
        assertEquals(Arrays.asList("已发送"), Ui.column(orders, R.id.tv_status));
        JsonObject sent = null;
        for (JsonElement e : Run.backend().data().getAsJsonArray("stock_changes")) {
            if (e.getAsJsonObject().get("stock_change_no").getAsString().equals(text(page, R.id.tv_saleorderno_detail))) {
                sent = e.getAsJsonObject();
            }
        }
        System.out.println("DBG " + sent);
        assertEquals(100, sent.get("out_outlet_id").getAsInt());
        assertEquals(101, sent.get("in_outlet_id").getAsInt());
        assertEquals(0, sent.get("status").getAsInt());
        assertEquals("89", Ui.keptStock(100, 1004));
        assertEquals("34", Ui.keptStock(100, 1006));
        Run.shot(stock, "transferout_sent");
    }
}
