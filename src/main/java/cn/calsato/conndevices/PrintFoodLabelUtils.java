/*
 * Turns an order's dish rows into TSC label commands and sends them to the label printer in one
 * job. printFoodLabel skips charging rows and builds one label block per dish with getLabel, which
 * asks getField for each key of the setting's lines and getChargings for the dish's chargings. The
 * blocks are joined, encoded by toData and handed to the connection service's binder. The attempt
 * count and delay set through setRetrytimes stay in the singleton and apply to every later print
 * until set again. getTestLabel reuses toData for a fixed 40 x 30 mm label.
 */
package cn.calsato.conndevices;

import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.service.ConnDevicesService;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Vector;

/**
 * Prints the food labels of an order (one per unit of each dish, e.g. one per cup) on the label
 * printer of the PRINTER_TAG setting, in TSC label commands. The setting gives the label size in
 * mm, the offsets and the lines, each a list of field keys printed side by side.
 */
public class PrintFoodLabelUtils {

    /**
     * Dots per mm of a 203 dpi label printer.
     */
    private static final int DOTS_PER_MM = 8;
    /**
     * The printer's built-in 24 x 24 dot Chinese font; an ASCII char takes half its width.
     */
    private static final String FONT = "TSS24.BF2";
    /**
     * Dots between the tops of two TEXT lines: the 24-dot font plus 6 dots of space.
     */
    private static final int LINE_HEIGHT = 30;
    /**
     * Left and top margin in dots, 1 mm at 8 dots per mm, used for every TEXT position.
     */
    private static final int MARGIN = 8;

    private static PrintFoodLabelUtils instance;

    /**
     * Volatile so values set by setRetrytimes on one thread are seen by a print running on
     * another.
     */
    private volatile int retrytimes = 1;
    private volatile boolean ifdelay;

    public static PrintFoodLabelUtils getInstance() {
        if (instance == null) {
            synchronized (PrintFoodLabelUtils.class) {
                if (instance == null) {
                    instance = new PrintFoodLabelUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Attempts for the next labels, and whether they wait a second between them.
     */
    public void setRetrytimes(int retrytimes, boolean ifdelay) {
        this.retrytimes = retrytimes;
        this.ifdelay = ifdelay;
    }

    public void printFoodLabel(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems) {
        // The PRINTER_TAG setting is read from App at each call, so a changed setting applies to
        // the next print.
        PRINTER_TAGBean tagBean = App.getInstance().getPrinter_tagBean();
        StringBuilder commands = new StringBuilder();
        for (int i = 0; i < saleorderitems.size(); i++) {
            SALEORDERITEMS item = saleorderitems.get(i);
            // Chargings (rows with a parent) go on their dish's label, not on a label of their own.
            if (item.getParent_seq() != null) {
                continue;
            }
            // getChargings scans the whole list again for each dish, so chargings are found
            // wherever they sit in the list.
            commands.append(getLabel(tagBean, saleorders, item, getChargings(item, saleorderitems)));
        }
        // An order of chargings only, or an empty list, sends nothing and shows no message.
        if (commands.length() == 0) {
            return;
        }
        Vector<Byte> data = toData(commands.toString());
        ConnDevicesService.ConnDevicesBinder binder = App.getInstance().getConnDevicesBinder();
        if (binder == null) {
            ToastUtils.showToastShort(R.string.printservicenotready);
            return;
        }
        PRINTER_TAGBean.PrinterBean printer = tagBean.getPrinter();
        // The copy count is 1 because each dish's PRINT command already repeats its label once per
        // unit. A USB printer is looked up by name; other kinds pass null as the device.
        binder.send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(App.getContext(), printer) : null,
                data, 1, retrytimes, ifdelay, null);
    }

    /**
     * A label reading "测试打印成功", the test page of the printer guide for label printers.
     */
    public Vector<Byte> getTestLabel() {
        // The test label has no REFERENCE line and uses the same margin and font as the food
        // labels.
        return toData("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nCLS\r\nTEXT " + MARGIN + "," + MARGIN + ",\"" + FONT
                + "\",0,1,1,\"测试打印成功\"\r\nPRINT 1,1\r\n");
    }

    private static Vector<Byte> toData(String commands) {
        Vector<Byte> data = new Vector<>();
        // GB18030 keeps the ASCII command text as single bytes and encodes the Chinese label text
        // as multi-byte characters.
        for (byte b : commands.getBytes(Charset.forName("GB18030"))) {
            data.add(b);
        }
        return data;
    }

    /**
     * The TSC commands of the labels of one dish: SIZE, GAP, REFERENCE (the offsets), CLS, one
     * TEXT per line, and PRINT 1,n for n units. A line too wide for the label is cut.
     */
    private String getLabel(PRINTER_TAGBean tagBean, SALEORDERS saleorders, SALEORDERITEMS item, String chargings) {
        // Sizes in mm from the setting, 30 x 20 when blank or not a number.
        int width = parse(tagBean.getLabel_width(), 30);
        int height = parse(tagBean.getLabel_height(), 20);
        // Columns of text that fit: a column is 12 dots, half the 24-dot font. The default 30 mm
        // gives (240 - 16) / 12 = 18 columns.
        int columns = (width * DOTS_PER_MM - 2 * MARGIN) / 12;
        StringBuilder sb = new StringBuilder();
        sb.append("SIZE ").append(width).append(" mm,").append(height).append(" mm\r\n");
        sb.append("GAP 2 mm,0 mm\r\n");
        // Offsets are whole mm turned into dots, e.g. 2 mm gives REFERENCE 16.
        sb.append("REFERENCE ").append(parse(tagBean.getH_offset(), 0) * DOTS_PER_MM).append(",")
                .append(parse(tagBean.getV_offset(), 0) * DOTS_PER_MM).append("\r\n");
        sb.append("CLS\r\n");
        int y = MARGIN;
        List<List<String>> lines = tagBean.getLines();
        // With no lines in the setting the label still prints, blank, once per unit.
        for (int i = 0; lines != null && i < lines.size(); i++) {
            StringBuilder line = new StringBuilder();
            for (String key : lines.get(i)) {
                String value = getField(key, saleorders, item, chargings);
                if (!TextUtils.isEmpty(value)) {
                    // Fields of one line are joined by single spaces; an empty field adds neither
                    // text nor space.
                    line.append(line.length() == 0 ? "" : " ").append(value);
                }
            }
            // A line whose fields are all empty is dropped without advancing y, so the next line
            // takes its place.
            if (line.length() == 0) {
                continue;
            }
            // Cut to columns - 2 so the result with its ".." is at most columns wide; with 18
            // columns a 20-column line becomes 16 columns plus "..".
            String text = PrintStringUtils.getStringlength(line.toString()) > columns
                    ? PrintStringUtils.subTextString(line.toString(), columns - 2) : line.toString();
            sb.append("TEXT ").append(MARGIN).append(",").append(y).append(",\"").append(FONT).append("\",0,1,1,\"")
                    .append(text.replace("\"", "'")).append("\"\r\n");
            y += LINE_HEIGHT;
        }
        // Units are the quantity rounded to a whole number and at least 1: qty 2.5 gives 3, qty
        // 0.4 or a blank qty gives 1.
        int units = Math.max(1, (int) Math.round(Double.valueOf(TextUtils.isEmpty(item.getQty()) ? "1" : item.getQty())));
        sb.append("PRINT 1,").append(units).append("\r\n");
        return sb.toString();
    }

    /**
     * The text of a field key of the setting's lines; an unknown key prints nothing.
     */
    private String getField(String key, SALEORDERS saleorders, SALEORDERITEMS item, String chargings) {
        switch (key) {
            case "desk_no":
                return saleorders.getDesk_no();
            case "sequence":
                return saleorders.getSequence();
            case "product_name":
                return item.getProduct_name();
            case "tastes":
                // Tastes and chargings share one field. Chargings start with a space that trim
                // removes when there are no tastes, so tastes "hot" with charging "egg" read "hot
                // egg" and the charging alone reads "egg".
                return ((TextUtils.isEmpty(item.getTastes()) ? "" : item.getTastes()) + chargings).trim();
            case "sale_price":
                return TextUtils.isEmpty(item.getSale_price()) ? "" : NumberUtils.round2half_up(item.getSale_price());
            case "qty":
                return item.getQty();
            case "remark":
                return item.getRemark();
            case "sale_date":
                return saleorders.getSale_date();
            default:
                return "";
        }
    }

    /**
     * The names of the dish's chargings (rows whose parent_seq is the dish's seq), each after a
     * space.
     */
    private String getChargings(SALEORDERITEMS item, List<SALEORDERITEMS> saleorderitems) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < saleorderitems.size(); i++) {
            // Matched on seq; a dish without seq gets no chargings.
            if (item.getSeq() != null && item.getSeq().equals(saleorderitems.get(i).getParent_seq())) {
                sb.append(" ").append(saleorderitems.get(i).getProduct_name());
            }
        }
        return sb.toString();
    }

    private static int parse(String number, int defaultvalue) {
        try {
            // Fractions are cut off: "12.7" gives 12.
            return TextUtils.isEmpty(number) ? defaultvalue : (int) Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return defaultvalue;
        }
    }
}
