package cn.calsato.products;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 盘点 from 库存 in the function menu: a new count sheet, products added by barcode and by search,
 * counted, kept as a draft, opened again and submitted; the stand-in sets the stock to the count
 * and the next sync brings it into the local database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StocktakingTest {

    @Before
    public void freshProcess() throws Exception {
        Ui.freshProcess();
    }

    @After
    public void noLoggedErrors() throws Exception {
        Ui.freshProcess();
        Ui.noLoggedErrors();
    }

    @Test
    public void countsStockDraftsAndSubmitsTheSheet() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        Ui.tap("盘点");
        Ui.tap("新建单据");
        InventoryActivity sheet = Run.next(InventoryActivity.class, 10);
        RecyclerView rows = sheet.findViewById(R.id.rv_inventory);
        // by barcode, as the scanner types it
        EditText barcode = sheet.findViewById(R.id.et_inventory_barcode);
        barcode.setText("6901234560028");
        barcode.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until("可乐 listed", 10, () -> Ui.column(rows, R.id.tv_productname).equals(Arrays.asList("可乐")));
        // by search
        Ui.tap("查找商品");
        InventoryActivity first = sheet;
        Ui.until("goods dialog loaded", 10, () -> ((Spinner) first.findViewById(R.id.sp_category)).getAdapter() != null
                && ((Spinner) first.findViewById(R.id.sp_supplier)).getAdapter() != null
                && ((Spinner) first.findViewById(R.id.sp_brand)).getAdapter() != null);
        Ui.typeInto("品名/条码", "薯片");
        Ui.tap("搜索");
        Ui.tap("薯片");
        Ui.tap("确定");
        Ui.until("薯片 listed", 10, () -> Ui.column(rows, R.id.tv_productname).equals(Arrays.asList("可乐", "薯片")));
        // a new row starts at the book stock; the count is stepped down for 可乐 and up for 薯片
        assertEquals(Arrays.asList("80", "40"), Ui.column(rows, R.id.et_change));
        Ui.tap(Ui.row(rows, "可乐").findViewById(R.id.b_subchange));
        Ui.tap(Ui.row(rows, "薯片").findViewById(R.id.b_addchange));
        assertEquals(Arrays.asList("79", "41"), Ui.column(rows, R.id.et_change));
        Run.shot(sheet, "stocktaking_sheet");
        Ui.tap("暂存");
        RecyclerView sheets = stock.inventoryListFragment.getView().findViewById(R.id.rv_stockchanges);
        Ui.until("draft listed", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("未审核")));
        assertEquals(Arrays.asList("120"), Ui.column(sheets, R.id.tv_totalquantity));
        Run.shot(stock, "stocktaking_draft");
        Ui.tap("编辑");
        sheet = Run.next(InventoryActivity.class, 10);
        RecyclerView again = sheet.findViewById(R.id.rv_inventory);
        Ui.until("draft rows", 10, () -> Ui.column(again, R.id.et_change).equals(Arrays.asList("79", "41")));
        Ui.tap("下一步");
        Ui.until("audited", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("已审核")));
        JsonObject reset = Run.backend().data().getAsJsonArray("stock_resets").get(0).getAsJsonObject();
        assertEquals(Ui.column(sheets, R.id.tv_saleorderno), Arrays.asList(reset.get("stock_change_no").getAsString()));
        assertEquals("79", Ui.keptStock(100, 1002));
        assertEquals("41", Ui.keptStock(100, 1005));
        Run.backend().push(100, "SYNC");
        Ui.until("synced stock", 20, () -> "79".equals(Ui.localStock(1002)) && "41".equals(Ui.localStock(1005)));
        Run.shot(stock, "stocktaking_audited");
        // a second sheet, kept as a draft and audited from the list
        Thread.sleep(1100);
        Ui.tap("新建单据");
        sheet = Run.next(InventoryActivity.class, 10);
        EditText second = sheet.findViewById(R.id.et_inventory_barcode);
        second.setText("6901234560080");
        second.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView secondRows = sheet.findViewById(R.id.rv_inventory);
        Ui.until("抽纸 listed", 10, () -> Ui.column(secondRows, R.id.et_change).equals(Arrays.asList("70")));
        Ui.tap(Ui.row(secondRows, "抽纸").findViewById(R.id.b_addchange));
        Ui.tap("暂存");
        Ui.until("second draft", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("未审核", "已审核")));
        Ui.tap(stock.inventoryListFragment.getView().findViewById(R.id.b_examine));
        Ui.until("second audited", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("已审核", "已审核")));
        assertEquals("71", Ui.keptStock(100, 1008));
        // an audited sheet can no longer be edited, deleted or audited
        assertFalse(stock.inventoryListFragment.getView().findViewById(R.id.b_examine).isShown());
        assertFalse(stock.inventoryListFragment.getView().findViewById(R.id.b_edit).isShown());
    }
}
