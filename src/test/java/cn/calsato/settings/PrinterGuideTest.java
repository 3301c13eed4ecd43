/*
 * Drives the printer guide end to end against a local network print server and shadowed Bluetooth
 * and USB devices, checking the PRINTER_RCP and PRINTER_BARCODE setting rows after each 完成. The
 * devices are registered before Run.login because the guide opens right after login, so they must
 * already exist when it lists them. The three passes share one MainActivity kept in main, so the
 * @After step can destroy it before Run.end.
 */
package cn.calsato.settings;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.InitSettingDeviceActivity;
import cn.calsato.ui.activity.MainActivity;
import stubs.printer.NetPrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 打印机向导 (InitSettingDeviceActivity): opened by itself the first time at an outlet, it sets the
 * receipt printer to a network printer after a test page; then the label printer to a paired
 * Bluetooth printer and, from 全部功能, the receipt printer to a USB printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterGuideTest {
    private MainActivity main;

    /**
     * Destroys the cashier screen first so its subscriptions end, then calls Run.end; main is
     * still null if login never returned, and Ui.destroy skips null.
     */
    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    @Test
    public void guideSetsNetworkBluetoothAndUsbPrinters() throws Exception {
        // Ui.printer starts the server on first use and sets Ui.printerHost; jobs counts what is
        // already queued, so later waits index only this test's pages.
        NetPrinterServer printer = Ui.printer();
        int jobs = printer.getJobs().size();
        // the printers this device has: a paired Bluetooth label printer and a USB receipt printer
        BluetoothDevice labelPrinter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(labelPrinter).setName("XP-420B");
        // The BluetoothClass is built by reflection from a raw class value, which is passed
        // through unchanged.
        shadowOf(labelPrinter).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, 1664)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is enabled and this device is bonded, so it is the only paired device the
        // guide can offer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(labelPrinter));
        UsbDevice usbPrinter = Shadow.newInstanceOf(UsbDevice.class);
        // The UsbDevice fields are set by reflection on a shadow instance; mName is the device
        // path the guide later shows and stores.
        ReflectionHelpers.setField(usbPrinter, "mName", "/dev/bus/usb/001/004");
        ReflectionHelpers.setField(usbPrinter, "mVendorId", 1155);
        ReflectionHelpers.setField(usbPrinter, "mProductId", 22304);
        // The second argument grants permission for the device, so choosing it raises no
        // permission dialog.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usbPrinter, true);

        main = Run.login("admin");
        // The guide opens by itself after the first login at the outlet, so the test only waits
        // for it.
        InitSettingDeviceActivity guide = Run.next(InitSettingDeviceActivity.class, 10);
        Ui.click(guide, "小票打印机");
        Ui.click(guide, "网络");
        Run.type(guide, R.id.et_ip, Ui.printerHost);
        Ui.click(guide, "连接测试");
        // The test page must be exactly one new job, at index jobs, the first after those counted
        // at the start.
        Run.until("test page", 10, () -> printer.getJobs().size() == jobs + 1 && Ui.text(printer.getJobs().get(jobs)).contains("测试打印成功"));
        Run.shot(guide, "printerguide_network");
        Ui.click(guide, "完成");
        // Waits until the row holds the host, then reads default_printer from its printer object.
        Run.until("receipt printer saved", 10, () -> Ui.setting("PRINTER_RCP").contains(Ui.printerHost));
        assertEquals("wifi", new JSONObject(Ui.setting("PRINTER_RCP")).getJSONObject("printer").getString("default_printer"));

        // the first time it offers to go on with the label printer
        Dialog next = ShadowDialog.getLatestDialog();
        // Confirming the follow-up dialog opens a fresh guide, so guide is reassigned from
        // Run.next.
        Ui.tap(next.findViewById(R.id.b_confirm));
        guide = Run.next(InitSettingDeviceActivity.class, 10);
        Ui.click(guide, "标签打印机");
        Ui.click(guide, "蓝牙");
        // A Bluetooth row shows the name and the address on two lines, so the matched text carries
        // the newline.
        Ui.click(guide, "XP-420B\n00:11:22:33:44:55");
        Ui.click(guide, "完成");
        // Null-checked because PRINTER_BARCODE may not exist until this save.
        Run.until("label printer saved", 10, () -> Ui.setting("PRINTER_BARCODE") != null && Ui.setting("PRINTER_BARCODE").contains("00:11:22:33:44:55"));
        JSONObject label = new JSONObject(Ui.setting("PRINTER_BARCODE")).getJSONObject("printer");
        assertEquals("bt", label.getString("default_printer"));
        assertEquals("XP-420B", label.getString("name"));
        // The Bluetooth first-time flag, keyed with the two 100 values appended, must be cleared
        // by now; the default of true makes a missing key fail the check.
        assertFalse(Hawk.get("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + 100 + 100, true));

        // From 全部功能 the guide opens again on demand, not only on the first login.
        Ui.tap(main.findViewById(R.id.b_allfunctions));
        Ui.click(main, "打印机向导");
        guide = Run.next(InitSettingDeviceActivity.class, 10);
        Ui.click(guide, "小票打印机");
        Ui.click(guide, "USB");
        Ui.click(guide, "/dev/bus/usb/001/004");
        Ui.click(guide, "完成");
        // The USB choice replaces the network receipt printer in the same row and is stored under
        // the device path.
        Run.until("usb receipt printer saved", 10, () -> Ui.setting("PRINTER_RCP").contains("/dev/bus/usb/001/004"));
        assertEquals("usb", new JSONObject(Ui.setting("PRINTER_RCP")).getJSONObject("printer").getString("default_printer"));
    }
}
