package cn.calsato.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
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
import static org.junit.Assert.assertTrue;

/**
 * 订货 from 库存 in the function menu of a branch (西湖分店, cashier2): a request to the main shop
 * with goods added by barcode and in batch, kept and sent; then the main shop's delivery audited,
 * which the stand-in books into the branch's stock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderGoodsTest {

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
    public void ordersGoodsFromTheMainShopAndAuditsItsDelivery() throws Exception {
        MainActivity main = Ui.login("西湖分店", "cashier2");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        Ui.tap("订货");
        View page = stock.orderGoodsFragment.getView();
        RecyclerView orders = page.findViewById(R.id.rv_stockchanges);
        RecyclerView items = page.findViewById(R.id.rv_stockChangeItems);
        Ui.tap("新建订货单");
        Ui.until("new order", 10, () -> "未保存".equals(text(page, R.id.tv_status_detail)));
        assertEquals("总店", text(page, R.id.tv_storehouse));
        assertEquals("西湖分店", text(page, R.id.tv_warehouses));
        System.out.println("DBG outlet=" + cn.calsato.constants.SettingsConstants.outlet_id + " company=" + cn.calsato.constants.SettingsConstants.company_id);
        for (cn.calsato.entity.PRODUCTS p : cn.calsato.App.getInstance().getDaoSession().getPRODUCTSDao().loadAll()) System.out.println("DBG " + p.getOutlet_id() + " " + p.getProduct_name() + " " + p.getBarcode());
        ((TextView) page.findViewById(R.id.et_barcode_order)).setText("6901234560011");
        Ui.tap(page.findViewById(R.id.b_add_order));
        Ui.until("矿泉水 added", 10, () -> Ui.texts(items).contains("矿泉水"));
        Ui.tap(page.findViewById(R.id.b_batchadd_order));
        Ui.typeInto("条码/拼音码/货号/品名", "抽纸");
        Ui.tap("搜索");
        Ui.tap("抽纸  6901234560080");
        Ui.tap("确定");
        Ui.until("抽纸 added", 10, () -> Ui.texts(items).contains("抽纸"));
        Ui.tap(page.findViewById(R.id.b_temporarystorage_order));
        Ui.until("kept", 10, () -> "未发送".equals(text(page, R.id.tv_status_detail)));
        Ui.tap(page.findViewById(R.id.b_send_order));
        Ui.until("sent", 10, () -> "已发送".equals(text(page, R.id.tv_status_detail)));
        Run.shot(stock, "ordergoods_sent");
        JsonObject sent = null;
        for (JsonElement e : Run.backend().data().getAsJsonArray("stock_changes")) {
            if (e.getAsJsonObject().get("stock_change_no").getAsString().equals(text(page, R.id.tv_saleorderno_detail))) {
                sent = e.getAsJsonObject();
            }
        }
        assertEquals("8011", sent.get("stock_change_type").getAsString());
        assertEquals(100, sent.get("out_outlet_id").getAsInt());
        assertEquals(101, sent.get("in_outlet_id").getAsInt());
        assertEquals(2, sent.getAsJsonArray("items").size());
        // the main shop's delivery to this branch
        Spinner type = page.findViewById(R.id.s_type);
        type.setSelection(1);
        Ui.until("delivery listed", 10, () -> Ui.column(orders, R.id.tv_saleorderno).equals(Arrays.asList("PS202401030001")));
        assertEquals("未审核", text(page, R.id.tv_status_detail));
        assertTrue(page.findViewById(R.id.b_new_order).isShown() == false);
        Ui.tap(page.findViewById(R.id.b_examine));
        Ui.until("audited", 10, () -> "已审核".equals(text(page, R.id.tv_status_detail)));
        assertEquals("70", Ui.keptStock(101, 1001));
        assertEquals("40", Ui.keptStock(101, 1008));
        Run.backend().push(101, "SYNC");
        Ui.until("synced stock", 20, () -> "70".equals(Ui.localStock(1001)) && "40".equals(Ui.localStock(1008)));
        Run.shot(stock, "ordergoods_audited");
    }
}
