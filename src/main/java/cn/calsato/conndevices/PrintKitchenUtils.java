/*
 * Builds an order's kitchen ticket as ESC commands and sends it to the printer of the
 * PRINTER_KITCHEN setting, as many copies as its print_copy. The ticket is built while holding the
 * EscCommandsUtils singleton's lock, then sent through the connection service's binder. Attempts
 * and delay come from setRetrytimes and stay for every later ticket until set again.
 */
package cn.calsato.conndevices;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.service.ConnDevicesService;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import java.util.List;
import java.util.Vector;

/**
 * Prints the kitchen ticket of an order on the kitchen printer (PRINTER_KITCHEN setting), when
 * it is not the receipt printer; on a shared printer the receipt print carries it (see
 * PrintVars.ifcontinuousprinting).
 */
public class PrintKitchenUtils {

    private static PrintKitchenUtils instance;

    private volatile int retrytimes = 1;
    private volatile boolean ifdelay;

    public static PrintKitchenUtils getInstance() {
        if (instance == null) {
            synchronized (PrintKitchenUtils.class) {
                if (instance == null) {
                    instance = new PrintKitchenUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Attempts for the next ticket, and whether they wait a second between them.
     */
    public void setRetrytimes(int retrytimes, boolean ifdelay) {
        this.retrytimes = retrytimes;
        this.ifdelay = ifdelay;
    }

    public void printKitchenTicket(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems) {
        Vector<Byte> data;
        // EscCommandsUtils keeps the ticket being built in its fields, so builds must not overlap.
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_kitchenprintticket(saleorders, saleorderitems).getCommand();
        }
        ConnDevicesService.ConnDevicesBinder binder = App.getInstance().getConnDevicesBinder();
        // Without the connection service only a toast is shown; the built ticket is dropped.
        if (binder == null) {
            ToastUtils.showToastShort(R.string.printservicenotready);
            return;
        }
        PRINTER_KITCHENBean.PrinterBean printer = App.getInstance().getPrinter_kitchenBean().getPrinter();
        // A USB printer is looked up by name from the setting; network and other kinds pass null
        // as the device.
        binder.send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(App.getContext(), printer) : null,
                data, printer.getPrint_copy(), retrytimes, ifdelay, null);
    }
}
