/*
 * Goes through the device pages of the settings screen one after another on a single logged-in
 * session and checks what each one saves. The receipt printer is first pointed at the
 * NetPrinterServer from Ui.printer(), so opening the cash box shows up as a print job there. The
 * saved settings are read back as JSON strings. The face pay device is checked in the back
 * office's data for outlet 100.
 */
package cn.calsato.settings;

import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * 钱箱设置, 客显设置, 电子秤设置, 副屏广告设置, 备用金设置 and 刷脸支付设置: each changed on its page
 * and kept for the outlet (the face pay devices at the back office); the cash box opens through the
 * receipt printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesSettingsTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    /** The face pay device the back office keeps for this outlet and type (1 WeChat, 2 Alipay). */
    private static JsonObject facePay(int type) throws Exception {
        // Returns the first face_pay_settings entry for outlet 100 with the given device type, or
        // null while none is saved.
        for (JsonElement device : Run.backend().data().getAsJsonArray("face_pay_settings")) {
            if (device.getAsJsonObject().get("outlet_id").getAsLong() == 100 && device.getAsJsonObject().get("device_type").getAsInt() == type) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void deviceSettingsAreSaved() throws Exception {
        NetPrinterServer printer = Ui.printer();
        // The job count before the test is the baseline; the cash box command must be the job at
        // that index.
        int jobs = printer.getJobs().size();
        // the device's own id, which a real device always has
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        main = Run.login("admin");
        Ui.click(main, "设置");
        SettingsActivity settings = Run.next(SettingsActivity.class, 10);
        Ui.click(settings, "以太网");
        // The receipt printer is set to 以太网 at Ui.printerHost and saved, so the cash box opens
        // through that printer.
        Ui.click(settings, "打印机IP地址");
        Ui.answer(Ui.printerHost);
        Ui.click(settings, "保存");

        Ui.click(settings, "钱箱设置");
        Ui.switchOn(settings.findViewById(R.id.s_cashbox));
        // The switch alone stores the option, with no save tap in between, as {"cashbox":1}.
        Run.until("cash box saved", 10, () -> "{\"cashbox\":1}".equals(Ui.setting("CASHBOX_OPTION")));
        Ui.click(settings, "弹出钱箱");
        // Waits for exactly one new, non-empty job.
        Run.until("cash box opened", 10, () -> printer.getJobs().size() == jobs + 1 && Ui.bytes(printer.getJobs().get(jobs)).length > 0);
        // ISO-8859-1 maps each byte to one char, so a byte sequence can be searched for as text.
        assertTrue(new String(Ui.bytes(printer.getJobs().get(jobs)), "ISO-8859-1").contains("\u001bp"));

        Ui.click(settings, "客显设置");
        Ui.switchOn(settings.findViewById(R.id.s_cdenabled));
        Ui.click(settings, "/dev/ttyS2");
        Ui.click(settings, "9600");
        Ui.click(settings, "保存");
        // The chosen port appearing marks the save; the JSON then holds the switch as a boolean
        // and the baud rate as the string "9600".
        Run.until("guest display saved", 10, () -> Ui.setting("CUSTOMER_DISPLAY").contains("ttyS2"));
        JSONObject display = new JSONObject(Ui.setting("CUSTOMER_DISPLAY"));
        assertTrue(display.getBoolean("cdEnabled"));
        assertEquals("9600", display.getString("baudRate"));

        Ui.click(settings, "电子秤设置");
        Ui.switchOn(settings.findViewById(R.id.s_isopen));
        Ui.switchOn(settings.findViewById(R.id.s_autoscale));
        Ui.click(settings, "/dev/ttyS4");
        Ui.click(settings, "4800");
        Ui.click(settings, "保存");
        Run.until("scale saved", 10, () -> Ui.setting("ELECTRONIC_SCALE").contains("ttyS4"));
        JSONObject scale = new JSONObject(Ui.setting("ELECTRONIC_SCALE"));
        assertTrue(scale.getBoolean("isOpen") && scale.getBoolean("autoScale"));
        // Unlike the guest display, the scale keeps its baud rate as a number inside option: 4800.
        assertEquals(4800, scale.getJSONObject("option").getInt("baudrate"));

        Ui.click(settings, "副屏广告设置");
        Ui.switchOn(settings.findViewById(R.id.s_adenabled));
        Run.type(settings, R.id.et_welcomeword, "欢迎光临本店");
        Run.type(settings, R.id.et_adtime, "8");
        Run.type(settings, R.id.et_freetime, "90");
        Ui.click(settings, "保存");
        // The null check comes first because the setting is absent until its first save.
        Run.until("ad saved", 10, () -> Ui.setting("SECOND_SCREEN") != null && Ui.setting("SECOND_SCREEN").contains("欢迎光临本店"));
        JSONObject ad = new JSONObject(Ui.setting("SECOND_SCREEN"));
        assertEquals("8", ad.getString("adTime"));

        Ui.click(settings, "备用金设置");
        // The switch flips whatever state it starts in, so the check compares against the value
        // read before the tap, not a fixed one.
        boolean pettyCash = App.getInstance().isShowPettyCashDialog();
        Ui.tap(settings.findViewById(R.id.s_show_dialog));
        assertEquals(!pettyCash, App.getInstance().isShowPettyCashDialog());

        Ui.click(settings, "刷脸支付设置");
        Ui.tap(settings.findViewById(R.id.ll_zfb_implements_number));
        Run.type(settings, R.id.et_data, "ZFB-0001");
        Ui.click(settings, "保存");
        // The Alipay number is saved once the back office holds it for device type 2; it must also
        // be shown on the page and held by the app.
        Run.until("alipay device saved", 10, () -> facePay(2) != null && "ZFB-0001".equals(facePay(2).get("device_num").getAsString()));
        Ui.shown(settings, "ZFB-0001");
        assertEquals("ZFB-0001", App.getInstance().getZfbSmlieDeviceNum());
        // All-in-one mode sets ali_is_imac to 1 in the app and is_imac to 1 in the back office
        // entry.
        Ui.tap(settings.findViewById(R.id.s_all_in_one_mode));
        Run.until("all-in-one saved", 10, () -> App.getInstance().getAli_is_imac() == 1);
        assertEquals(1, facePay(2).get("is_imac").getAsInt());
        Run.shot(settings, "settings_smilepay");
    }
}
