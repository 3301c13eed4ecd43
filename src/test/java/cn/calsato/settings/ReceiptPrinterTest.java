/*
 * Sets the receipt printer and ticket options through the settings screen, checks the JSON saved
 * under PRINTER_RCP field by field, then prints a test page and a real cash sale of 牙膏 to a local
 * network print server. Both jobs are found by index after the count taken at the start, so the
 * sale receipt is the job at jobs + 1. The final assertion finds the footer twice, which follows
 * from the 2份 choice.
 */
package cn.calsato.settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import stubs.printer.NetPrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 小票打印设置, from the cashier screen's 设置 button: the receipt printer and the ticket, saved for
 * the outlet, and a test page at the network printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptPrinterTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    @Test
    public void receiptPrinterIsSetSavedAndTestPrinted() throws Exception {
        // jobs marks where this test's print jobs begin in the server's list.
        NetPrinterServer printer = Ui.printer();
        int jobs = printer.getJobs().size();
        main = Run.login("admin");
        Ui.click(main, "设置");
        SettingsActivity settings = Run.next(SettingsActivity.class, 10);

        Ui.click(settings, "以太网");
        Ui.click(settings, "打印机IP地址");
        // Ui.answer fills and confirms the text dialog that the click opened.
        Ui.answer(Ui.printerHost);
        Ui.click(settings, "2份");
        Ui.click(settings, "80mm");
        Ui.click(settings, "小票模板");
        Ui.click(settings, "80mm模板二");
        Ui.click(settings, "自定义");
        // Lays the window out so the freshly opened custom-label page is measured before its field
        // is typed into.
        Ui.layout(settings);
        Run.type(settings, R.id.et_cashier, "收款员");
        Run.shot(settings, "settings_ticketlabels");
        // b_confirm keeps the custom labels; the iv_back inside fl_printticket_subpage then leaves
        // that subpage, not the settings screen.
        Ui.tap(settings.findViewById(R.id.b_confirm));
        Ui.tap(settings.findViewById(R.id.fl_printticket_subpage).findViewById(R.id.iv_back));
        Ui.click(settings, "货币符号");
        Ui.click(settings, "美元");
        Run.shot(settings, "settings_currency");
        Ui.tap(settings.findViewById(R.id.fl_printticket_subpage).findViewById(R.id.iv_back));
        Ui.click(settings, "店铺名称");
        Ui.answer("湖滨小铺");
        Ui.click(settings, "页眉");
        Ui.answer("欢迎再来");
        Ui.click(settings, "页脚");
        Ui.answer("多谢光临");
        Ui.click(settings, "保存");
        // Waits on the shop name, the last value entered, before the saved row is checked for all
        // earlier choices.
        Run.until("saved", 10, () -> Ui.setting("PRINTER_RCP") != null && Ui.setting("PRINTER_RCP").contains("湖滨小铺"));
        Run.shot(settings, "settings_printticket");

        JSONObject saved = new JSONObject(Ui.setting("PRINTER_RCP"));
        assertEquals("wifi", saved.getJSONObject("printer").getString("default_printer"));
        assertEquals(Ui.printerHost, saved.getJSONObject("printer").getString("ip"));
        assertEquals(2, saved.getJSONObject("printer").getInt("print_copy"));
        assertEquals(80, saved.getJSONObject("receipt_template").getInt("width"));
        // The 80mm模板二 choice is checked as the stored template code, not as its label.
        assertEquals("80-4", saved.getJSONObject("receipt_template").getString("template"));
        assertEquals("$", saved.getString("currency_symbol"));
        assertEquals("欢迎再来", saved.getString("header_text"));
        assertEquals("多谢光临", saved.getString("footer_text"));
        // The custom cashier label is read from the app's in-memory template data, at index 4 of
        // its list.
        assertEquals("收款员", App.getInstance().getPrintTicket80ModeTwoData().getDataList().get(4));

        Ui.click(settings, "测试打印");
        // Exactly one new job is expected here: the test page.
        Run.until("test page", 10, () -> printer.getJobs().size() == jobs + 1 && Ui.text(printer.getJobs().get(jobs)).contains("测试打印成功"));

        // Run.click on the back arrow returns to the cashier screen for the sale.
        Run.click(settings, R.id.iv_back);
        Ui.click(main, "牙膏");
        Ui.shown(main, "6901234560097");
        Ui.click(main, "收银");
        Ui.click(main, "现金");
        Ui.enter(main.findViewById(R.id.et_cash));
        // The receipt is job jobs + 1; the wait also requires the footer text to have arrived in
        // it.
        Run.until("receipt", 15, () -> printer.getJobs().size() == jobs + 2 && Ui.text(printer.getJobs().get(jobs + 1)).contains("多谢光临"));
        String receipt = Ui.text(printer.getJobs().get(jobs + 1));
        // The cashier label typed earlier prints followed by the logged-in user name.
        assertTrue(receipt, receipt.contains("湖滨小铺") && receipt.contains("欢迎再来") && receipt.contains("收款员:admin"));
        assertTrue(receipt, receipt.contains("单号:") && receipt.contains("6901234560097") && receipt.contains("牙膏"));
        // split with limit -1 keeps trailing empty parts, so the part count minus one counts every
        // footer: 2, one per copy set by 2份.
        assertEquals(receipt, 2, receipt.split("多谢光临", -1).length - 1);
    }
}
