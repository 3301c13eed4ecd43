/*
 * Builds print templates for receipts at two row widths, 32 and 48 columns, and checks whether the
 * receipt printer and the kitchen printer share one connection. Each printTicketSet method takes a
 * list of label strings. It pads a few of them into a fixed-width table header and joins the rest
 * with double-brace placeholders, one double-bracket token, dash separator lines and a block
 * wrapped in #item# markers, making one template string. That string and the label list go into a
 * PrintTicketModelBean, which is handed to the App singleton through a setter for that layout, and
 * the string is also returned. The class keeps no state of its own; App holds both the printer
 * settings that are read and the templates that are written.
 */
package cn.calsato.utils;

import android.util.Log;

import cn.calsato.App;
import cn.calsato.bean.PrintTicketModelBean;
import cn.calsato.conndevices.PrintStringUtils;

import java.util.List;

/**
 * Has no fields, so its methods can be called in any order. Methods named 58 fill 32-column rows
 * and methods named 80 fill 48-column rows, which are the lengths of their dash separator lines.
 */
public class PrinterUtils {


    /**
     * 小票打印机与厨房打印机是否为同一台设备（usb 比较 vid_pid，wifi 比较 ip，bt 比较 mac）
     */
    public static boolean ifTICKETANDKITCHENSamePrinter() {
        // All three branches have the same shape. Both printers must report the same connection
        // string, and then that type's address field must match by equals. Differing types, or a
        // type other than usb, wifi or bt, reach the final false. equals is called on the receipt
        // printer's values, so those values must be non-null whenever their branch is tested.
        if (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer().equals("usb")
                && App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer().equals("usb")
                && App.getInstance().getPrinter_rcp().getPrinter().getVid_pid().
                equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getVid_pid())) {
            return true;
        } else if (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer().equals("wifi")
                && App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer().equals("wifi")
                && App.getInstance().getPrinter_rcp().getPrinter().getIp().
                equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getIp())) {
            return true;
        } else if (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer().equals("bt")
                && App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer().equals("bt")
                && App.getInstance().getPrinter_rcp().getPrinter().getMac().
                equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac())) {
            return true;
        } else {
            // Also reached when both printers use the same type but their address strings differ,
            // for example two wifi printers with different ip values.
            return false;
        }

    }

    /**
     * Builds the first 58 template. rst needs at least 27 entries (indices 0 to 26), or List.get
     * throws IndexOutOfBoundsException. Labels 6 to 8 form the item header row and the other
     * labels come before summary placeholders.
     */
    public static String printTicketSet58OneModelData(List<String> rst) {

        // Header row has three columns of width 10. The first two are left-aligned, each followed
        // by one separator space, and the last is right-aligned, so the row is 11 + 11 + 10 = 32
        // columns, matching the separator line.
        StringBuffer sb = new StringBuffer();
        // Widths come from PrintStringUtils.getStringlength, not String.length. A label longer
        // than 10 goes through splitData at width 10 and still gets its separator space, so the
        // next column keeps a gap.
        if (PrintStringUtils.getStringlength(rst.get(6)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(6), 10));
            sb.append(" ");
        } else {
            // Example: a label measuring 4 gets 10 - 4 + 1 = 7 spaces, filling 11 columns. A label
            // measuring exactly 10 gets the single separator space.
            sb.append(rst.get(6));
            // 左对齐，靠右补空格
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(6)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(7)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(7), 10));
            sb.append(" ");
        } else {
            sb.append(rst.get(7));
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(7)) + 1; i++) {
                sb.append(" ");
            }
        }

        // The last column is right-aligned and has no trailing space. The 10 - length spaces go
        // before the value, so a label measuring 3 gets 7 leading spaces and ends at column 32.
        if (PrintStringUtils.getStringlength(rst.get(8)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(8), 10));
        } else {
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(8)); i++) {
                sb.append(" ");
            }
            sb.append(rst.get(8));
        }

        // Runs on every call and logs the finished header row at error level under the
        // PrinterUtils tag.
        Log.e("PrinterUtils", "sb" + sb.toString());

        // Each label is followed by a colon and then its placeholder, except labels 12 to 17
        // before the payment placeholders, which have no colon. Those lines end with a newline and
        // a space, so the next line starts indented by one column. No newline comes after the
        // placeholders following labels 4, 21 and 25, so each of these pairs shares a line with
        // labels 5, 22 and 26. A null entry at a label-only index is concatenated as the text
        // null.
        String s = "{{图片一}}" +
                "\n\n" +
                "[[店铺名称]]" +
                "\n{{页眉}}\n\n" +
                rst.get(0) +
                ":{{单号}}\n" +
                rst.get(1) +
                ":{{交易时间}}\n" +
                rst.get(2) +
                ":{{合计金额}}\n" +
                rst.get(3) +
                ":{{付款方式}}\n" +
                rst.get(4) +
                ":{{收银员}}" +
                rst.get(5) +
                ":{{导购员}}\n" +
                "--------------------------------\n" +
                sb.toString() +
                "\n" +
                "#item#\n" +
                "{{条码}}\n" +
                "{{品名}}\n" +
                "{{售价}}{{数量}}{{金额}}\n" +
                "#item#\n" +
                "--------------------------------\n" +
                rst.get(9) +
                ":{{总数}}" +
                "{{合计金额}}\n" +
                rst.get(10) +
                ":{{原价}}\n" +
                rst.get(11) +
                ":{{优惠金额}}\n" +
                rst.get(12) +
                "{{现金}}\n " +
                rst.get(13) +
                "{{刷卡}}\n " +
                rst.get(14) +
                "{{券}}\n " +
                rst.get(15) +
                "{{储值卡}}\n " +
                rst.get(16) +
                "{{支付宝}}\n " +
                rst.get(17) +
                "{{微信支付}}\n" +
                rst.get(18) +
                ":{{收现}}\n" +
                rst.get(19) +
                ":{{找零}}\n" +
                "\n" +
                rst.get(20) +
                ":{{会员号}}\n" +
                rst.get(21) +
                ":{{余额}}" +
                rst.get(22) +
                ":{{积分}}\n" +
                rst.get(23) +
                ":{{本次扣款}}\n" +
                rst.get(24) +
                ":{{本次积分}}\n" +
                rst.get(25) +
                ":{{剩余次数}}" +
                rst.get(26) +
                ":{{已用次数}}" +
                "\n\n{{页脚}}\n" +
                "\n\n" +
                "{{备注}}" +
                "\n\n" +
                "{{图片二}}\n";

        // The template and the list that produced it are kept together in this layout's App slot.
        PrintTicketModelBean printTicketModelBean = new PrintTicketModelBean();
        printTicketModelBean.setData(s);
        printTicketModelBean.setDataList(rst);
        App.getInstance().setPrintTicket58ModeOneData(printTicketModelBean);

        // Returns the same string that was stored in the bean.
        return s;
    }


    /**
     * Second 58 template. It needs at least 29 entries (0 to 28) because it has two header rows:
     * labels 6 and 7 in the first, labels 8 to 10 in the second. Its item block adds a line
     * holding two more placeholders.
     */
    public static String printTicketSet58TwoModelData(List<String> rst) {

        // First header row: label 6 in 11 columns, then label 7 left-aligned in 21 columns, giving
        // 11 + 21 = 32.
        StringBuffer sb = new StringBuffer();
        if (PrintStringUtils.getStringlength(rst.get(6)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(6), 10));
            sb.append(" ");
        } else {
            sb.append(rst.get(6));
            // 左对齐，靠右补空格
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(6)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(7)) > 21) {
            sb.append(PrintStringUtils.splitData(rst.get(7), 21));
            sb.append(" ");
        } else {
            sb.append(rst.get(7));
            // Label 7 ends the row, so the padding is 21 - length without the extra separator. For
            // example, a label measuring 6 gets 15 spaces.
            for (int i = 0; i < 21 - PrintStringUtils.getStringlength(rst.get(7)); i++) {
                sb.append(" ");
            }
        }

        // Second header row follows the 11 + 11 + 10 = 32 scheme of the first 58 template, using
        // labels 8, 9 and 10. The last of these is right-aligned.
        StringBuffer sb2 = new StringBuffer();
        if (PrintStringUtils.getStringlength(rst.get(8)) > 10) {
            sb2.append(PrintStringUtils.splitData(rst.get(8), 10));
            sb2.append(" ");
        } else {
            sb2.append(rst.get(8));
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(8)) + 1; i++) {
                sb2.append(" ");
            }
        }


        if (PrintStringUtils.getStringlength(rst.get(9)) > 10) {
            sb2.append(PrintStringUtils.splitData(rst.get(9), 10));
            sb2.append(" ");
        } else {
            sb2.append(rst.get(9));
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(9)) + 1; i++) {
                sb2.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(10)) > 10) {
            sb2.append(PrintStringUtils.splitData(rst.get(10), 10));
        } else {
            // A label measuring 4 gets 6 leading spaces, so it ends at column 32.
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(10)); i++) {
                sb2.append(" ");
            }
            sb2.append(rst.get(10));
        }

        // The second header row uses indices 8 to 10, so summary labels start at 11. Each later
        // index is two higher than the matching one in the first 58 template.
        String s = "{{图片一}}" +
                "\n\n" +
                "[[店铺名称]]" +
                "\n{{页眉}}\n\n" +
                rst.get(0) +
                ":{{单号}}\n" +
                rst.get(1) +
                ":{{交易时间}}\n" +
                rst.get(2) +
                ":{{合计金额}}\n" +
                rst.get(3) +
                ":{{付款方式}}\n" +
                rst.get(4) +
                ":{{收银员}}" +
                rst.get(5) +
                ":{{导购员}}\n" +
                "--------------------------------\n" +
                sb.toString() +
                "\n" +
                sb2.toString() +
                "\n" +
                "#item#\n" +
                "{{条码}}\n" +
                "{{品名}}\n" +
                "{{标价}}{{折扣}}\n" +
                "{{售价}}{{数量}}{{金额}}\n" +
                "#item#\n" +
                "--------------------------------\n" +
                rst.get(11) +
                ":{{总数}}" +
                "{{合计金额}}\n" +
                rst.get(12) +
                ":{{原价}}\n" +
                rst.get(13) +
                ":{{优惠金额}}\n" +
                rst.get(14) +
                "{{现金}}\n " +
                rst.get(15) +
                "{{刷卡}}\n " +
                rst.get(16) +
                "{{券}}\n " +
                rst.get(17) +
                "{{储值卡}}\n " +
                rst.get(18) +
                "{{支付宝}}\n " +
                rst.get(19) +
                "{{微信支付}}\n" +
                rst.get(20) +
                ":{{收现}}\n" +
                rst.get(21) +
                ":{{找零}}\n" +
                "\n" +
                rst.get(22) +
                ":{{会员号}}\n" +
                rst.get(23) +
                ":{{余额}}" +
                rst.get(24) +
                ":{{积分}}\n" +
                rst.get(25) +
                ":{{本次扣款}}\n" +
                rst.get(26) +
                ":{{本次积分}}\n" +
                rst.get(27) +
                ":{{剩余次数}}" +
                rst.get(28) +
                ":{{已用次数}}" +
                "\n\n{{页脚}}\n" +
                "\n\n" +
                "{{备注}}" +
                "\n\n" +
                "{{图片二}}\n";


        // Stored through the setter for the second 58 layout only. The other layouts' slots are
        // not touched.
        PrintTicketModelBean printTicketModelBean = new PrintTicketModelBean();
        printTicketModelBean.setData(s);
        printTicketModelBean.setDataList(rst);
        App.getInstance().setPrintTicket58ModeTwoData(printTicketModelBean);
        return s;
    }


    /**
     * First 80 template: rows are 48 columns wide and rst needs at least 28 entries (0 to 27).
     */
    public static String printTicketSet80OneModelData(List<String> rst) {


        // Header row has four columns: 11 + 11 + 12 + 14 = 48. Label 6 is left-aligned, while
        // labels 7, 8 and 9 are right-aligned, with the separator spaces placed before the text.
        StringBuffer sb = new StringBuffer();
        if (PrintStringUtils.getStringlength(rst.get(6)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(6), 10));
            sb.append(" ");
        } else {
            sb.append(rst.get(6));
            // 左对齐，靠右补空格
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(6)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(7)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(7), 10));
            sb.append(" ");
        } else {

            // Right-aligned, with the separator counted in the leading padding. A label measuring
            // 4 gets 10 - 4 + 1 = 7 spaces before it, so the column still takes 11 columns.
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(7)) + 1; i++) {
                sb.append(" ");
            }
            sb.append(rst.get(7));
        }

        if (PrintStringUtils.getStringlength(rst.get(8)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(8), 10));
            sb.append("  ");
        } else {
            // Two extra spaces: a label measuring 5 gets 10 - 5 + 2 = 7 leading spaces, filling 12
            // columns. The overflow branch above also reserves 2 columns, as two trailing spaces.
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(8)) + 2; i++) {
                sb.append(" ");
            }
            sb.append(rst.get(8));
        }


        if (PrintStringUtils.getStringlength(rst.get(9)) > 14) {
            sb.append(PrintStringUtils.splitData(rst.get(9), 14));
        } else {
            // The final column is 14 wide and right-aligned, so the text ends at column 48. A
            // label measuring 6 gets 8 leading spaces.
            for (int i = 0; i < 14 - PrintStringUtils.getStringlength(rst.get(9)); i++) {
                sb.append(" ");
            }
            sb.append(rst.get(9));
        }

        // The item block puts two placeholders on its first line and four on its second. Summary
        // labels start at index 10 because the header uses 6 to 9.
        String s2 = "{{图片一}}" +
                "\n\n" +
                "[[店铺名称]]" +
                "\n{{页眉}}\n\n" +
                rst.get(0) +
                ":{{单号}}\n" +
                rst.get(1) +
                ":{{交易时间}}\n" +
                rst.get(2) +
                ":{{合计金额}}\n" +
                rst.get(3) +
                ":{{付款方式}}\n" +
                rst.get(4) +
                ":{{收银员}}" +
                rst.get(5) +
                ":{{导购员}}\n" +
                "------------------------------------------------\n" +
                sb.toString() +
                "\n" +
                "#item#\n" +
                "{{条码}}{{品名}}\n" +
                "{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                "#item#\n" +
                "------------------------------------------------\n" +
                rst.get(10) +
                ":{{总数}}" +
                "{{合计金额}}\n" +
                rst.get(11) +
                ":{{原价}}\n" +
                rst.get(12) +
                ":{{优惠金额}}\n " +
                rst.get(13) +
                "{{现金}}\n " +
                rst.get(14) +
                "{{刷卡}}\n " +
                rst.get(15) +
                "{{券}}\n " +
                rst.get(16) +
                "{{储值卡}}\n " +
                rst.get(17) +
                "{{支付宝}}\n " +
                rst.get(18) +
                "{{微信支付}}\n" +
                rst.get(19) +
                ":{{收现}}\n" +
                rst.get(20) +
                ":{{找零}}\n" +
                "\n" +
                rst.get(21) +
                ":{{会员号}}\n" +
                rst.get(22) +
                ":{{余额}}" +
                rst.get(23) +
                ":{{积分}}\n" +
                rst.get(24) +
                ":{{本次扣款}}\n" +
                rst.get(25) +
                ":{{本次积分}}\n" +
                rst.get(26) +
                ":{{剩余次数}}" +
                rst.get(27) +
                ":{{已用次数}}" +
                "\n\n{{页脚}}\n" +
                "\n\n" +
                "{{备注}}" +
                "\n\n" +
                "{{图片二}}\n";


        // Stored through the setter for the first 80 layout.
        PrintTicketModelBean printTicketModelBean = new PrintTicketModelBean();
        printTicketModelBean.setData(s2);
        printTicketModelBean.setDataList(rst);
        App.getInstance().setPrintTicket80ModeOneData(printTicketModelBean);

        return s2;
    }

    /**
     * Second 80 template: five header columns of 11 + 9 + 9 + 9 + 10 = 48, and rst needs at least
     * 29 entries (0 to 28).
     */
    public static String printTicketSet80TwoModelData(List<String> rst) {


        StringBuffer sb = new StringBuffer();
        if (PrintStringUtils.getStringlength(rst.get(6)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(6), 10));
            sb.append(" ");
        } else {
            sb.append(rst.get(6));
            // 左对齐，靠右补空格
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(6)) + 1; i++) {
                sb.append(" ");
            }
        }

        // Labels 7 to 9 use width 8 plus one separator space. A label measuring 3 gets 8 - 3 + 1 =
        // 6 spaces, filling 9 columns.
        if (PrintStringUtils.getStringlength(rst.get(7)) > 8) {
            sb.append(PrintStringUtils.splitData(rst.get(7), 8));
            sb.append(" ");
        } else {
            sb.append(rst.get(7));
            for (int i = 0; i < 8 - PrintStringUtils.getStringlength(rst.get(7)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(8)) > 8) {
            sb.append(PrintStringUtils.splitData(rst.get(8), 10));
            sb.append(" ");
        } else {
            sb.append(rst.get(8));
            for (int i = 0; i < 8 - PrintStringUtils.getStringlength(rst.get(8)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(9)) > 8) {
            sb.append(PrintStringUtils.splitData(rst.get(9), 8));
            sb.append(" ");
        } else {
            sb.append(rst.get(9));
            for (int i = 0; i < 8 - PrintStringUtils.getStringlength(rst.get(9)) + 1; i++) {
                sb.append(" ");
            }
        }


        if (PrintStringUtils.getStringlength(rst.get(10)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(10), 10));
            sb.append(" ");
        } else {
            // The last column is right-aligned in 10. A label measuring 4 gets 6 leading spaces,
            // so 11 + 27 + 10 brings its end to column 48.
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(10)); i++) {
                sb.append(" ");
            }
            sb.append(rst.get(10));
        }

        // The item block has three lines, the last holding five placeholders. Summary labels start
        // at 11, the same as in the second 58 template.
        String s2 = "{{图片一}}" +
                "\n\n" +
                "[[店铺名称]]" +
                "\n{{页眉}}\n\n" +
                rst.get(0) +
                ":{{单号}}\n" +
                rst.get(1) +
                ":{{交易时间}}\n" +
                rst.get(2) +
                ":{{合计金额}}\n" +
                rst.get(3) +
                ":{{付款方式}}\n" +
                rst.get(4) +
                ":{{收银员}}" +
                rst.get(5) +
                ":{{导购员}}\n" +
                "------------------------------------------------\n" +
                sb.toString() +
                "\n" +
                "#item#\n" +
                "{{条码}}\n" +
                "{{品名}}\n" +
                "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                "#item#\n" +
                "------------------------------------------------\n" +
                rst.get(11) +
                ":{{总数}}" +
                "{{合计金额}}\n" +
                rst.get(12) +
                ":{{原价}}\n" +
                rst.get(13) +
                ":{{优惠金额}}\n " +
                rst.get(14) +
                "{{现金}}\n " +
                rst.get(15) +
                "{{刷卡}}\n " +
                rst.get(16) +
                "{{券}}\n " +
                rst.get(17) +
                "{{储值卡}}\n " +
                rst.get(18) +
                "{{支付宝}}\n " +
                rst.get(19) +
                "{{微信支付}}\n" +
                rst.get(20) +
                ":{{收现}}\n" +
                rst.get(21) +
                ":{{找零}}\n" +
                "\n" +
                rst.get(22) +
                ":{{会员号}}\n" +
                rst.get(23) +
                ":{{余额}}" +
                rst.get(24) +
                ":{{积分}}\n" +
                rst.get(25) +
                ":{{本次扣款}}\n" +
                rst.get(26) +
                ":{{本次积分}}\n" +
                rst.get(27) +
                ":{{剩余次数}}" +
                rst.get(28) +
                ":{{已用次数}}" +
                "\n\n{{页脚}}\n" +
                "\n\n" +
                "{{备注}}" +
                "\n\n" +
                "{{图片二}}\n";


        // Stored through the setter for the second 80 layout.
        PrintTicketModelBean printTicketModelBean = new PrintTicketModelBean();
        printTicketModelBean.setData(s2);
        printTicketModelBean.setDataList(rst);
        App.getInstance().setPrintTicket80ModeTwoData(printTicketModelBean);


        return s2;
    }

    /**
     * Third 80 template. It uses the same index count (at least 28 entries) and the same column
     * widths as the first 80 template, 11 + 11 + 12 + 14 = 48. Here labels 7 and 8 are
     * left-aligned, so their padding comes after the text, and the item block begins with a
     * different placeholder.
     */
    public static String printTicketSet80ThreeModelData(List<String> rst) {


        StringBuffer sb = new StringBuffer();
        if (PrintStringUtils.getStringlength(rst.get(6)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(6), 10));
            sb.append(" ");
        } else {
            sb.append(rst.get(6));
            // 左对齐，靠右补空格
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(6)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(7)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(7), 10));
            sb.append(" ");
        } else {
            // Left-aligned in 10 plus one separator space. A label measuring 7 gets 10 - 7 + 1 = 4
            // trailing spaces, so label 8 starts at column 23.
            sb.append(rst.get(7));
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(7)) + 1; i++) {
                sb.append(" ");
            }
        }

        if (PrintStringUtils.getStringlength(rst.get(8)) > 10) {
            sb.append(PrintStringUtils.splitData(rst.get(8), 10));
            sb.append("  ");
        } else {
            sb.append(rst.get(8));
            // Two trailing spaces: a label measuring 5 gets 10 - 5 + 2 = 7, filling 12 columns, so
            // label 9's area starts at column 35.
            for (int i = 0; i < 10 - PrintStringUtils.getStringlength(rst.get(8)) + 2; i++) {
                sb.append(" ");
            }
        }


        if (PrintStringUtils.getStringlength(rst.get(9)) > 14) {
            sb.append(PrintStringUtils.splitData(rst.get(9), 14));
        } else {
            // Only label 9 is right-aligned in this layout. Its 14 - length padding puts the end
            // of the text at column 48.
            for (int i = 0; i < 14 - PrintStringUtils.getStringlength(rst.get(9)); i++) {
                sb.append(" ");
            }
            sb.append(rst.get(9));
        }

        // Summary indices 10 to 27 carry the same placeholders as in the first 80 template. Only
        // the item block's first line differs between the two.
        String s2 = "{{图片一}}" +
                "\n\n" +
                "[[店铺名称]]" +
                "\n{{页眉}}\n\n" +
                rst.get(0) +
                ":{{单号}}\n" +
                rst.get(1) +
                ":{{交易时间}}\n" +
                rst.get(2) +
                ":{{合计金额}}\n" +
                rst.get(3) +
                ":{{付款方式}}\n" +
                rst.get(4) +
                ":{{收银员}}" +
                rst.get(5) +
                ":{{导购员}}\n" +
                "------------------------------------------------\n" +
                sb.toString() +
                "\n" +
                "#item#\n" +
                "{{货号}}{{品名}}\n" +
                "{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                "#item#\n" +
                "------------------------------------------------\n" +
                rst.get(10) +
                ":{{总数}}" +
                "{{合计金额}}\n" +
                rst.get(11) +
                ":{{原价}}\n" +
                rst.get(12) +
                ":{{优惠金额}}\n " +
                rst.get(13) +
                "{{现金}}\n " +
                rst.get(14) +
                "{{刷卡}}\n " +
                rst.get(15) +
                "{{券}}\n " +
                rst.get(16) +
                "{{储值卡}}\n " +
                rst.get(17) +
                "{{支付宝}}\n " +
                rst.get(18) +
                "{{微信支付}}\n" +
                rst.get(19) +
                ":{{收现}}\n" +
                rst.get(20) +
                ":{{找零}}\n" +
                "\n" +
                rst.get(21) +
                ":{{会员号}}\n" +
                rst.get(22) +
                ":{{余额}}" +
                rst.get(23) +
                ":{{积分}}\n" +
                rst.get(24) +
                ":{{本次扣款}}\n" +
                rst.get(25) +
                ":{{本次积分}}\n" +
                rst.get(26) +
                ":{{剩余次数}}" +
                rst.get(27) +
                ":{{已用次数}}" +
                "\n\n{{页脚}}\n" +
                "\n\n" +
                "{{备注}}" +
                "\n\n" +
                "{{图片二}}\n";


        // Stored through the setter for the third 80 layout, and the same string is returned
        // below.
        PrintTicketModelBean printTicketModelBean = new PrintTicketModelBean();
        printTicketModelBean.setData(s2);
        printTicketModelBean.setDataList(rst);
        App.getInstance().setPrintTicket80ModeThreeData(printTicketModelBean);

        return s2;
    }


}
