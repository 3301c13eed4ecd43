/*
 * Drives the bottom-bar page and the shop-window editor of the settings screen. Every editing step
 * is checked against the outlet's stored QUICKKEYS setting, which categories() and goods() parse
 * afresh on each call, so the polls see the latest save. The window is first restored from the
 * back office, then a category is added, filled, sorted, renamed and deleted; the window is
 * cleared, generated from the products, and saved. Next, a sale is made from the window on the
 * cashier screen. Finally, the window is saved again after its local row is deleted directly
 * through the DAO.
 */
package cn.calsato.settings;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 底部状态栏 and 橱窗设置: the cashier screen's bottom bar, and its shop window built by hand (add,
 * sort, rename, delete categories and goods), generated from the products, saved to the back office
 * and restored from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ShopWindowTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    /** The category names of the outlet's stored shop window, in window order. */
    private static List<String> categories() {
        // Each entry is written as the category name followed by its key count, so a category with
        // four keys reads "饮料4". Only the first map entry of each quickkeys item is read, so each
        // item is taken to hold one category. An empty window gives an empty list.
        ShopWindowSettingBean bean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(Ui.setting("QUICKKEYS")), ShopWindowSettingBean.class);
        List<String> names = new ArrayList<>();
        for (ShopWindowSettingBean.QuickkeysBean quickkeys : bean.getQuickkeys()) {
            names.add(quickkeys.getCategoryBeanMap().keySet().iterator().next() + quickkeys.getCategoryBeanMap().values().iterator().next().size());
        }
        return names;
    }

    /** The product ids of the category's keys, in window order. */
    private static String goods(String category) {
        // Gathers the product ids of every quickkeys item that holds the category and returns the
        // list's toString, such as "[1001, 1002]", so that polls compare plain strings; an unknown
        // category gives "[]".
        ShopWindowSettingBean bean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(Ui.setting("QUICKKEYS")), ShopWindowSettingBean.class);
        List<String> ids = new ArrayList<>();
        for (ShopWindowSettingBean.QuickkeysBean quickkeys : bean.getQuickkeys()) {
            if (quickkeys.getCategoryBeanMap().containsKey(category)) {
                for (ShopWindowSettingBean.QuickkeysBean.CategoryBean key : quickkeys.getCategoryBeanMap().get(category)) {
                    ids.add(key.getProduct_id());
                }
            }
        }
        return ids.toString();
    }

    /** The shop window the back office keeps for outlet 100. */
    private static String backendWindow() throws Exception {
        // Scans the stub back office's outlet_settings for the QUICKKEYS row of outlet 100. It
        // returns null when there is none, which is why the save polls test for null before
        // calling contains.
        for (JsonElement setting : Run.backend().data().getAsJsonArray("outlet_settings")) {
            if (setting.getAsJsonObject().get("outlet_id").getAsLong() == 100 && setting.getAsJsonObject().get("name").getAsString().equals("QUICKKEYS")) {
                return setting.getAsJsonObject().get("setting").getAsString();
            }
        }
        return null;
    }

    @Test
    public void bottomBarAndShopWindowAreEditedSavedAndRestored() throws Exception {
        main = Run.login("admin");
        Ui.click(main, "设置");
        SettingsActivity settings = Run.next(SettingsActivity.class, 10);

        Ui.click(settings, "底部状态栏");
        Ui.tap(settings.findViewById(R.id.s_show_status_bar));
        Ui.click(settings, "彩色");
        // The switch and the colour choice are checked through the App's state rather than through
        // anything shown on screen.
        assertTrue(App.getInstance().isShowButtomStatusBar() && App.getInstance().buttomColorBar());

        Ui.click(settings, "橱窗设置");
        Ui.click(settings, "从后台恢复");
        // Restoring replaces the window with the back office's three categories, holding 4, 3 and
        // 3 keys.
        Run.until("restored", 10, () -> categories().toString().equals("[饮料4, 零食3, 日用品3]"));

        Ui.click(settings, "新增分类");
        Ui.layout(settings);
        Run.type(settings, R.id.et_categoryname, "饮品区");
        Ui.click(settings, "确定");
        // The new category is appended last and holds no keys.
        Run.until("category added", 10, () -> categories().toString().equals("[饮料4, 零食3, 日用品3, 饮品区0]"));
        Ui.click(settings, "饮品区");
        RecyclerView goods = settings.findViewById(R.id.rv_goods);
        // Tapping row 0 of the empty category opens the goods picker; search is pressed only after
        // the brand spinner has an adapter, which is taken as the sign that the filters have
        // loaded.
        Ui.tapRow(settings, goods, 0);
        Run.until("goods filters", 10, () -> ((Spinner) settings.findViewById(R.id.sp_brand)).getAdapter() != null);
        Ui.click(settings, "搜索");
        Ui.click(settings, "6901234560011");
        Ui.click(settings, "6901234560028");
        Ui.tap(settings.findViewById(R.id.bt_addgoods_confirm));
        // Goods picked by barcode are added in the order picked, as ids 1001 and 1002.
        Run.until("goods added", 10, () -> goods("饮品区").equals("[1001, 1002]"));

        // Dragging row 1 to row 0 swaps the two keys; row 1 then holds 1001, which the tap and
        // confirmation below delete.
        Ui.drag(settings, goods, 1, 0);
        Run.until("goods sorted", 10, () -> goods("饮品区").equals("[1002, 1001]"));
        Ui.tapRow(settings, goods, 1);
        Ui.confirm();
        Run.until("good deleted", 10, () -> goods("饮品区").equals("[1002]"));

        // Moves the selected category up one place, ahead of 日用品; its count is now 1 because one
        // key remains.
        Ui.tap(settings.findViewById(R.id.iv_up));
        Run.until("category sorted", 10, () -> categories().toString().equals("[饮料4, 零食3, 饮品区1, 日用品3]"));
        Ui.click(settings, "饮品区");
        Ui.layout(settings);
        Run.type(settings, R.id.et_categoryname, "热饮");
        Ui.click(settings, "确定");
        // Renaming keeps the category's place and its single key.
        Run.until("category renamed", 10, () -> categories().toString().equals("[饮料4, 零食3, 热饮1, 日用品3]"));
        Run.shot(settings, "settings_shopwindow");
        // The key's whole price shows inside its tile, as on the cashier screen.
        TextView price = goods.getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("￥3.50", price.getText().toString());
        // Passes only if the laid-out line, shifted by the scroll, starts at or after the left
        // edge and ends within the view's width, so no part of "￥3.50" is clipped.
        assertTrue(price.getLayout().getLineLeft(0) >= price.getScrollX() && price.getLayout().getLineRight(0) - price.getScrollX() <= price.getWidth());
        Ui.click(settings, "热饮");
        Ui.click(settings, "删除分类");
        Run.until("category deleted", 10, () -> categories().toString().equals("[饮料4, 零食3, 日用品3]"));

        Ui.click(settings, "清空分类");
        Ui.click(settings, "确定");
        Run.until("cleared", 10, () -> categories().isEmpty());
        Ui.click(settings, "一键生成");
        // Generating from the products rebuilds the same three categories and counts that the
        // restore gave.
        Run.until("generated", 10, () -> categories().toString().equals("[饮料4, 零食3, 日用品3]"));
        Ui.click(settings, "高对比度显示");
        Ui.click(settings, "保存设置");
        // Save counts as done once the back office copy carries highContrast 1; the local and back
        // office copies must then match exactly.
        Run.until("saved to the back office", 10, () -> backendWindow() != null && backendWindow().contains("\"highContrast\":1"));
        assertEquals(Ui.setting("QUICKKEYS"), backendWindow());

        Ui.back(settings, main);
        Ui.click(main, "零食");
        Ui.click(main, "薯片");
        // Picking 薯片 under the 零食 key of the window must put exactly one line in the cart.
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Ui.click(main, "收银");
        Ui.shown(main, "结账");
        Run.shot(main, "main_shopwindow");

        // Saved with no local shop window row, the chosen options are kept, here and at the back office.
        Ui.click(main, "设置");
        SettingsActivity again = Run.next(SettingsActivity.class, 10);
        Ui.click(again, "橱窗设置");
        // Deletes the local QUICKKEYS row directly, then clears the DAO session so that no cached
        // entity stands in for the deleted row.
        App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        App.getInstance().getDaoSession().clear();
        Ui.click(again, "保存设置");
        // The setting must come back and the back office copy must lose the generated categories,
        // while highContrast 1 is kept in both.
        Run.until("saved without a row", 10, () -> Ui.setting("QUICKKEYS") != null && !backendWindow().contains("饮料"));
        assertTrue(Ui.setting("QUICKKEYS").contains("\"highContrast\":1"));
        assertTrue(backendWindow().contains("\"highContrast\":1"));
    }
}
