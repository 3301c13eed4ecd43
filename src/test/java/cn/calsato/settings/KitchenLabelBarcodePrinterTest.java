/*
 * Drives the settings screen through its kitchen, cup-label and goods-barcode printer pages in
 * turn. Each page is pointed at the stub network printer's host, saved, checked through the
 * outlet's stored JSON setting, and then test-printed. A single job count taken before login
 * anchors every later check, so the three test pages must arrive in this order, at offsets 0, 1
 * and 2 from that count.
 */
package cn.calsato.settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import stubs.printer.NetPrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 厨房打印设置, 杯贴打印设置 and 商品条码打印设置: each printer
 * set to the network printer, saved for the outlet, and its test page printed there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitchenLabelBarcodePrinterTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    @Test
    public void kitchenLabelAndBarcodePrintersAreSetSavedAndTestPrinted() throws Exception {
        NetPrinterServer printer = Ui.printer();
        // Jobs already queued at the printer are not counted, so the kitchen page is looked for at
        // index jobs, the label page at jobs + 1 and the barcode page at jobs + 2.
        int jobs = printer.getJobs().size();
        main = Run.login("admin");
        Ui.click(main, "设置");
        SettingsActivity settings = Run.next(SettingsActivity.class, 10);

        Ui.click(settings, "厨房打印设置");
        Ui.click(settings, "以太网");
        Ui.click(settings, "打印机IP地址");
        // Types the stub printer's host into the prompt that the IP-address item opens.
        Ui.answer(Ui.printerHost);
        Ui.click(settings, "80mm");
        Ui.click(settings, "结账后打印");
        Ui.click(settings, "保存");
        // Save counts as done only once the stored setting names the printer host; the null check
        // keeps contains from being called on a setting that is absent.
        Run.until("kitchen saved", 10, () -> Ui.setting("PRINTER_KITCHEN") != null && Ui.setting("PRINTER_KITCHEN").contains(Ui.printerHost));
        Run.shot(settings, "settings_kitchen");
        JSONObject kitchen = new JSONObject(Ui.setting("PRINTER_KITCHEN"));
        // Choosing 以太网 is stored as "wifi", 80mm as a width of 80, and 结账后打印 as print_mode 2.
        assertEquals("wifi", kitchen.getJSONObject("printer").getString("default_printer"));
        assertEquals(80, kitchen.getJSONObject("receipt_template").getInt("width"));
        assertEquals(2, kitchen.getInt("print_mode"));
        Ui.click(settings, "测试打印");
        // Requires exactly one new job, found at index jobs and carrying the success text.
        Run.until("kitchen test page", 10, () -> printer.getJobs().size() == jobs + 1 && Ui.text(printer.getJobs().get(jobs)).contains("测试打印成功"));

        Ui.click(settings, "杯贴打印设置");
        Ui.click(settings, "以太网");
        Ui.click(settings, "打印机IP地址");
        Ui.answer(Ui.printerHost);
        // The 50 by 25 size typed here must come back in the label test page as "SIZE 50 mm,25
        // mm".
        Run.type(settings, R.id.et_labelwidth, "50");
        Run.type(settings, R.id.et_labelheight, "25");
        Ui.click(settings, "下单后打印");
        Ui.click(settings, "保存");
        Run.until("label saved", 10, () -> Ui.setting("PRINTER_TAG") != null && Ui.setting("PRINTER_TAG").contains(Ui.printerHost));
        JSONObject label = new JSONObject(Ui.setting("PRINTER_TAG"));
        assertEquals("50", label.getString("label_width"));
        // 下单后打印 is stored as print_mode 1, against 2 for the kitchen's choice.
        assertEquals(1, label.getInt("print_mode"));
        Ui.click(settings, "测试打印");
        // The label page is taken as arrived once it contains a PRINT command; only then is its
        // size checked.
        Run.until("label test page", 10, () -> printer.getJobs().size() == jobs + 2 && Ui.text(printer.getJobs().get(jobs + 1)).contains("PRINT"));
        assertTrue(Ui.text(printer.getJobs().get(jobs + 1)).contains("SIZE 50 mm,25 mm"));

        Ui.click(settings, "商品条码打印设置");
        Ui.click(settings, "以太网");
        Ui.click(settings, "打印机IP地址");
        Ui.answer(Ui.printerHost);
        // Two right moves and one down move must be saved as h_offset 2 and v_offset 1 on the
        // first template.
        Ui.tap(settings.findViewById(R.id.b_settings_printgoodsbarcode_rightmove));
        Ui.tap(settings.findViewById(R.id.b_settings_printgoodsbarcode_rightmove));
        Ui.tap(settings.findViewById(R.id.b_settings_printgoodsbarcode_downmove));
        Ui.tap(settings.findViewById(R.id.s_reverse_printing));
        Ui.click(settings, "保存");
        Run.until("barcode saved", 10, () -> Ui.setting("PRINTER_BARCODE") != null && Ui.setting("PRINTER_BARCODE").contains(Ui.printerHost));
        Run.shot(settings, "settings_goodsbarcode");
        JSONObject barcode = new JSONObject(Ui.setting("PRINTER_BARCODE"));
        assertEquals(2, barcode.getJSONArray("templates").getJSONObject(0).getInt("h_offset"));
        assertEquals(1, barcode.getJSONArray("templates").getJSONObject(0).getInt("v_offset"));
        assertTrue(barcode.getJSONObject("printer").getBoolean("reverse_printing"));
        Ui.click(settings, "测试打印");
        Run.until("barcode test page", 10, () -> printer.getJobs().size() == jobs + 3 && Ui.text(printer.getJobs().get(jobs + 2)).contains("PRINT"));
        // With those offsets and reverse printing switched on, the barcode test page must place
        // its text at 10,9 and carry DIRECTION 1.
        assertTrue(Ui.text(printer.getJobs().get(jobs + 2)).contains("TEXT 10,9,"));
        assertTrue(Ui.text(printer.getJobs().get(jobs + 2)).contains("DIRECTION 1"));
    }
}
