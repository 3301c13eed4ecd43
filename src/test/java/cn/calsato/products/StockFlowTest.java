/*
 * Tests the stock screens under 库存 end to end: receipts coming in, a transfer out, an order to the
 * main shop and stocktaking. Each test drives one tab's fragment of CargoFlowManageNewActivity, or
 * the InventoryActivity sheet opened from it. It then reads what the backend kept through
 * Run.backend() and Ui.keptStock. Where stock changes, a SYNC push follows and the test waits for
 * Ui.localStock to show the same values. Outlet 100 is the one admin logs into and 101 is 西湖分店,
 * the receiving side of the transfers.
 */
package cn.calsato.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import cn.calsato.start.Door;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * 库存 from the function menu: stock coming in, transfers out, goods ordered from the main shop
 * and stocktaking, each followed into the backend stand-in and back into the local database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StockFlowTest {

    /**
     * Both hooks call Ui.freshProcess, so each test starts from a reset and the logged-error check
     * follows the same reset after the test.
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

    private static String text(View page, int id) {
        // Looks the id up inside a fragment's view, since each tab's fields are reached through
        // that tab's own fragment.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * 库存 from the function menu: the purchase and transfer receipts sent to this outlet, and the
     * audit of one, which the stand-in books into the outlet's stock.
     */
    @Test
    public void listsTheReceiptsOfThisOutletAndAuditsOne() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        // The purchase tab is shown first; its only receipt is already audited and names its
        // supplier.
        View purchases = stock.cargoflowmanageFragment0.getView();
        RecyclerView purchaseList = purchases.findViewById(R.id.rv_stockchanges);
        Ui.until("purchase receipts", 10, () -> Ui.column(purchaseList, R.id.tv_saleorderno).equals(Arrays.asList("CG202401010001")));
        assertEquals("已审核", text(purchases, R.id.tv_status_detail));
        assertEquals("饮品批发部", text(purchases, R.id.tv_supplier));
        // Switching to 调拨入库 shows a transfer from 西湖分店 that is not yet audited, with 15 units in
        // all over 可乐 and 薯片.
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
        // Auditing sets status 1 on the backend's first stock change and adds the received units
        // to outlet 100: product 1002 goes from 80 to 90 and 1005 from 40 to 45, which is 10 + 5 =
        // 15.
        Ui.tap(transfers.findViewById(R.id.b_examine));
        Ui.until("audited", 10, () -> "已审核".equals(text(transfers, R.id.tv_status_detail)));
        JsonElement kept = Run.backend().data().getAsJsonArray("stock_changes").get(0);
        assertEquals(1, kept.getAsJsonObject().get("status").getAsInt());
        assertEquals("90", Ui.keptStock(100, 1002));
        assertEquals("45", Ui.keptStock(100, 1005));
        // The local database only shows the new stock after the SYNC push to outlet 100, so the
        // wait checks both products locally.
        Run.backend().push(100, "SYNC");
        Ui.until("synced stock", 20, () -> "90".equals(Ui.localStock(1002)) && "45".equals(Ui.localStock(1005)));
        Run.shot(stock, "stockin_audited");
    }

    /**
     * 调拨出库 from 库存 in the function menu: a new transfer to the other outlet, goods added by
     * barcode and in batch, kept, then sent; the stand-in takes the goods off this outlet's stock
     * and keeps the transfer for the other outlet to audit; that outlet's 货流 on the cashier
     * screen opens it, this outlet's does not list it.
     */
    @Test
    public void sendsATransferToTheOtherOutlet() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        Ui.tap("调拨出库");
        View page = stock.transferoutofstockFragment.getView();
        RecyclerView orders = page.findViewById(R.id.rv_stockchanges);
        RecyclerView items = page.findViewById(R.id.rv_stockChangeItems);
        // 新建 asks for the receiving outlet, and the new transfer stays 未保存 until it is kept.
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
        // Keeping moves the status to 未发送; sending, with its 确定, moves it to 已发送, the only row of
        // this tab's list.
        Ui.tap(page.findViewById(R.id.b_temporarystorage));
        Ui.until("kept", 10, () -> "未发送".equals(text(page, R.id.tv_status_detail)));
        Run.shot(stock, "transferout_kept");
        Ui.tap(page.findViewById(R.id.b_send));
        Ui.tap("确定");
        Ui.until("sent", 10, () -> "已发送".equals(text(page, R.id.tv_status_detail)));
        assertEquals(Arrays.asList("已发送"), Ui.column(orders, R.id.tv_status));
        // The sent transfer is found by the number shown in the detail header; the loop keeps the
        // last match and leaves null when none matches.
        JsonObject sent = null;
        for (JsonElement e : Run.backend().data().getAsJsonArray("stock_changes")) {
            if (e.getAsJsonObject().get("stock_change_no").getAsString().equals(text(page, R.id.tv_saleorderno_detail))) {
                sent = e.getAsJsonObject();
            }
        }
        // Outlet 100 sends to 101 with status 0, not yet audited, but the sender's stock is
        // already lowered by one each: 90 to 89 and 35 to 34.
        assertEquals(100, sent.get("out_outlet_id").getAsInt());
        assertEquals(101, sent.get("in_outlet_id").getAsInt());
        assertEquals(0, sent.get("status").getAsInt());
        assertEquals("89", Ui.keptStock(100, 1004));
        assertEquals("34", Ui.keptStock(100, 1006));
        Run.shot(stock, "transferout_sent");
        // 总店's 货流 lists the forms coming in, not the transfer it sent nor its delivery to the branch
        String number = text(page, R.id.tv_saleorderno_detail);
        // The stock screen is closed so the cashier screen's 货流 button can be used; its list shows
        // the incoming DB202401010001 but neither the new number nor the PS202401030001 delivery.
        stock.finish();
        Ui.tap(main.findViewById(R.id.b_stockchanges));
        Ui.until("货流 listed", 10, () -> Ui.find(main.getWindow().getDecorView(), "DB202401010001") != null);
        assertNull(Ui.find(main.getWindow().getDecorView(), number));
        assertNull(Ui.find(main.getWindow().getDecorView(), "PS202401030001"));
        Ui.tap(main.findViewById(R.id.iv_close));
        // the receiving outlet opens it from its 货流, on its 调拨入库 tab with its own header
        MainActivity branch = Ui.login(Door.logout(main), "西湖分店", "cashier2");
        View window = branch.getWindow().getDecorView();
        Ui.tap(branch.findViewById(R.id.b_stockchanges));
        Ui.until("货流 listed", 10, () -> Ui.find(window, number) != null);
        // Tapping the number opens the stock screen with its transfer-in list holding only that
        // transfer, and the header shows the same number.
        Ui.tap(Ui.find(window, number));
        CargoFlowManageNewActivity opened = Run.next(CargoFlowManageNewActivity.class, 10);
        View transfers = opened.cargoflowmanageFragment.getView();
        RecyclerView transferList = transfers.findViewById(R.id.rv_stockchanges);
        Ui.until("tapped transfer", 10, () -> Ui.column(transferList, R.id.tv_saleorderno).equals(Arrays.asList(number))
                && number.equals(text(transfers, R.id.tv_saleorderno_detail)));
        // Seen from the branch, the source is 总店 and the total is still the 2 units sent.
        assertEquals("总店", text(transfers, R.id.tv_storehouse));
        assertEquals("2", text(transfers, R.id.tv_totalquantity_detail));
        // the current stock of each row is the receiving outlet's, as the stand-in kept it
        assertEquals(Arrays.asList("20", "15"), Ui.column((RecyclerView) transfers.findViewById(R.id.rv_stockChangeItems), R.id.tv_currentstock));
        Run.shot(opened, "transferout_opened");
    }

    /**
     * 订货 from 库存 in the function menu of a branch (西湖分店, cashier2): a request to the main shop
     * with goods added by barcode and in batch, kept and sent; then the main shop's delivery audited,
     * which the stand-in books into the branch's stock.
     */
    @Test
    public void ordersGoodsFromTheMainShopAndAuditsItsDelivery() throws Exception {
        // Logged in at the branch, the new order names 总店 as source and 西湖分店 as destination
        // without either being picked.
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
        // The kept order carries type 8011, runs from outlet 100 to 101 and holds the two items
        // added.
        assertEquals("8011", sent.get("stock_change_type").getAsString());
        assertEquals(100, sent.get("out_outlet_id").getAsInt());
        assertEquals(101, sent.get("in_outlet_id").getAsInt());
        assertEquals(2, sent.getAsJsonArray("items").size());
        // the main shop's delivery to this branch
        Spinner type = page.findViewById(R.id.s_type);
        // Selecting the spinner's second entry switches the list to the main shop's deliveries,
        // where the new-order button is not shown.
        type.setSelection(1);
        Ui.until("delivery listed", 10, () -> Ui.column(orders, R.id.tv_saleorderno).equals(Arrays.asList("PS202401030001")));
        assertEquals("未审核", text(page, R.id.tv_status_detail));
        assertFalse(page.findViewById(R.id.b_new_order).isShown());
        // Auditing the delivery books it into outlet 101, whose stock for 1001 and 1008 becomes 70
        // and 40; only the SYNC push to 101 brings those values into the local database.
        Ui.tap(page.findViewById(R.id.b_examine));
        Ui.until("audited", 10, () -> "已审核".equals(text(page, R.id.tv_status_detail)));
        assertEquals("70", Ui.keptStock(101, 1001));
        assertEquals("40", Ui.keptStock(101, 1008));
        Run.backend().push(101, "SYNC");
        Ui.until("synced stock", 20, () -> "70".equals(Ui.localStock(1001)) && "40".equals(Ui.localStock(1008)));
        Run.shot(stock, "ordergoods_audited");
    }

    /**
     * 盘点 from 库存 in the function menu: a new count sheet, products added by barcode and by search,
     * counted, kept as a draft, opened again and submitted; the stand-in sets the stock to the count
     * and the next sync brings it into the local database.
     */
    @Test
    public void countsStockDraftsAndSubmitsTheSheet() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.menu(main, "库存");
        CargoFlowManageNewActivity stock = Run.next(CargoFlowManageNewActivity.class, 10);
        Ui.tap("盘点");
        // an empty draft is kept first; the next sheet's draft is listed above it
        Ui.tap("新建单据");
        // The first sheet is kept with 暂存 straight away, without any rows.
        Run.next(InventoryActivity.class, 10);
        Ui.tap("暂存");
        Ui.tap("新建单据");
        InventoryActivity sheet = Run.next(InventoryActivity.class, 10);
        RecyclerView rows = sheet.findViewById(R.id.rv_inventory);
        // by barcode, as the scanner types it
        EditText barcode = sheet.findViewById(R.id.et_inventory_barcode);
        barcode.setText("6901234560028");
        // Sends the search editor action to the barcode field, which is what adds the row for the
        // typed barcode.
        barcode.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until("可乐 listed", 10, () -> Ui.column(rows, R.id.tv_productname).equals(Arrays.asList("可乐")));
        // by search
        Ui.tap("查找商品");
        // sheet is reassigned further down, so the lambda uses this final copy; the goods dialog's
        // three spinners must have adapters before the search text is typed.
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
        // One step down and one step up turn the book stock of 80 and 40 into counts of 79 and 41.
        Ui.tap(Ui.row(rows, "可乐").findViewById(R.id.b_subchange));
        Ui.tap(Ui.row(rows, "薯片").findViewById(R.id.b_addchange));
        assertEquals(Arrays.asList("79", "41"), Ui.column(rows, R.id.et_change));
        Run.shot(sheet, "stocktaking_sheet");
        Ui.tap("暂存");
        // Keeping returns to the list fragment, where both drafts show 未审核, the newer one on top.
        RecyclerView sheets = stock.inventoryListFragment.getView().findViewById(R.id.rv_stockchanges);
        Ui.until("drafts listed", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("未审核", "未审核")));
        // the empty draft, the last row, deleted: the draft left is selected and opens for editing
        Ui.tap(sheets.getChildAt(1));
        Ui.tap("删除单据");
        Ui.until("draft listed", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("未审核")));
        // The draft left totals 79 + 41 = 120.
        assertEquals(Arrays.asList("120"), Ui.column(sheets, R.id.tv_totalquantity));
        Run.shot(stock, "stocktaking_draft");
        Ui.tap("编辑");
        sheet = Run.next(InventoryActivity.class, 10);
        RecyclerView again = sheet.findViewById(R.id.rv_inventory);
        Ui.until("draft rows", 10, () -> Ui.column(again, R.id.et_change).equals(Arrays.asList("79", "41")));
        // 下一步 submits the reopened draft, which the list then shows as audited.
        Ui.tap("下一步");
        Ui.until("audited", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("已审核")));
        // The submitted sheet is kept under stock_resets with the list's number, and each item
        // carries the book stock from when its row was added, 80 for product 1002 and 40 for the
        // other, not the count.
        JsonObject reset = Run.backend().data().getAsJsonArray("stock_resets").get(0).getAsJsonObject();
        assertEquals(Ui.column(sheets, R.id.tv_saleorderno), Arrays.asList(reset.get("stock_change_no").getAsString()));
        for (JsonElement item : reset.getAsJsonArray("items")) {
            // the book quantities the sheet sent
            assertEquals(item.getAsJsonObject().get("product_id").getAsLong() == 1002 ? "80" : "40", item.getAsJsonObject().get("book_qty").getAsString());
        }
        // The backend stock equals the counts, 79 and 41, rather than the book stock plus a
        // difference; the SYNC push then brings them into the local database.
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
        // 抽纸's row starts at its book stock of 70, and one step up makes the count 71.
        Ui.until("抽纸 listed", 10, () -> Ui.column(secondRows, R.id.et_change).equals(Arrays.asList("70")));
        Ui.tap(Ui.row(secondRows, "抽纸").findViewById(R.id.b_addchange));
        Ui.tap("暂存");
        // The new draft is listed above the audited sheet; b_examine on the list then audits it
        // without reopening it, setting product 1008 to 71 at outlet 100.
        Ui.until("second draft", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("未审核", "已审核")));
        Ui.tap(stock.inventoryListFragment.getView().findViewById(R.id.b_examine));
        Ui.until("second audited", 10, () -> Ui.column(sheets, R.id.tv_status).equals(Arrays.asList("已审核", "已审核")));
        assertEquals("71", Ui.keptStock(100, 1008));
        // an audited sheet can no longer be edited, deleted or audited
        assertFalse(stock.inventoryListFragment.getView().findViewById(R.id.b_examine).isShown());
        assertFalse(stock.inventoryListFragment.getView().findViewById(R.id.b_edit).isShown());
    }
}
