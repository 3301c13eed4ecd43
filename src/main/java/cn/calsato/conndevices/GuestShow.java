/*
 * Each public method picks a lamp code and passes it to show, which reads the display settings
 * from App on every call and returns without sending anything when the display is off, has no port
 * or the device binder is absent. Otherwise it builds the whole command in a buffer and hands it
 * to sendToSerial in one write.
 */
package cn.calsato.conndevices;

import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The customer pole display on a serial port (CUSTOMER_DISPLAY setting). Each call lights one
 * of the display's lamps with ESC s n and shows the amount with ESC Q A ... CR, the command set
 * of the common LED customer displays. Nothing is sent while the display is switched off or has
 * no port, or before the device service is bound.
 */
public class GuestShow {

    /**
     * Lamp codes are ASCII digits, sent as single bytes after ESC s.
     */
    private static final char LAMP_OFF = '0';
    private static final char LAMP_TOTAL = '2';
    private static final char LAMP_CHANGE = '4';

    /**
     * Shows the amount to pay, with the "total" lamp.
     */
    public void total(String amount) {
        show(LAMP_TOTAL, amount, false);
    }

    /**
     * Shows the change to give back, with the "change" lamp.
     */
    public void change(String amount) {
        show(LAMP_CHANGE, amount, false);
    }

    /**
     * Clears the display and shows the amount with every lamp off, used once a sale is done.
     */
    public void clear(String amount) {
        show(LAMP_OFF, amount, true);
    }

    private void show(char lamp, String amount, boolean ifclear) {
        CUSTOMER_DISPLAYBean displayBean = App.getInstance().getCustomer_displayBean();
        // The settings are read on each call, so a change to them takes effect on the next amount
        // without creating a new GuestShow.
        if (displayBean == null || !displayBean.isCdEnabled() || TextUtils.isEmpty(displayBean.getPortName())
                || App.getInstance().getConnDevicesBinder() == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (ifclear) {
            // Form feed 0x0C goes out only for clear, and always before the lamp command.
            out.write(0x0C);
        }
        out.write(0x1B);
        out.write('s');
        out.write(lamp);
        out.write(0x1B);
        out.write('Q');
        out.write('A');
        // Null becomes an empty amount; US-ASCII turns any non-ASCII character into '?'. For
        // total("8.5") the frame is ESC s '2' ESC Q A '8' '.' '5' CR, ten bytes.
        byte[] digits = (amount == null ? "" : amount).getBytes(Charset.forName("US-ASCII"));
        out.write(digits, 0, digits.length);
        // CR 0x0D closes the ESC Q A amount.
        out.write(0x0D);
        App.getInstance().getConnDevicesBinder().sendToSerial(displayBean.getPortName(), out.toByteArray());
    }
}
