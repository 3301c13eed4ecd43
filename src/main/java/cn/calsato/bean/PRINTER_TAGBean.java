/*
 * Carries tag printer settings whose fields and nested PrinterBean mirror the JSON in
 * PRINTER_TAGConstants.defaultPRINTER_TAGjson. Besides the mode and enable flags it holds the
 * label size, the offsets and the lines layout, all as plain fields with getters and setters.
 * Label sizes and offsets are Strings, not numbers, matching the quoted values in that JSON.
 */
package cn.calsato.bean;

import java.util.List;

public class PRINTER_TAGBean {

    /**
     * print_mode : 0
     * outlet_id : 5145
     * print_enabled : true
     * printer : {"default_printer":"usb","ip":"","port":"9100","mac":"","vendorId":"0","productId":"0","vid_pid":"","language":0}
     * label_width : 30
     * label_height : 20
     * h_offset : 0
     * v_offset : 0
     * customed : false
     * lines : [["desk_no","product_name"],["tastes"],["sale_price"],["sale_date"]]
     */

    private int print_mode;
    /**
     * Outlet id as an int, 5145 in the default JSON.
     */
    private int outlet_id;
    /**
     * A primitive flag, so it reads false until set; the default JSON sets it true.
     */
    private boolean print_enabled;
    private PrinterBean printer;
    /**
     * Label width and height are text, "30" and "20" by default, so any arithmetic needs a parse
     * first.
     */
    private String label_width;
    private String label_height;
    /**
     * Offsets are text too, "0" each by default, unlike the numeric offsets in the label printer
     * JSON.
     */
    private String h_offset;
    private String v_offset;
    /**
     * customed is false in the default JSON.
     */
    private boolean customed;
    /**
     * An outer list of rows, each row a list of field names; the default has four rows, the first
     * holding desk_no and product_name, then tastes, sale_price and sale_date one per row.
     */
    private List<List<String>> lines;

    public int getPrint_mode() {
        return print_mode;
    }

    public void setPrint_mode(int print_mode) {
        this.print_mode = print_mode;
    }

    public int getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(int outlet_id) {
        this.outlet_id = outlet_id;
    }

    public boolean isPrint_enabled() {
        return print_enabled;
    }

    public void setPrint_enabled(boolean print_enabled) {
        this.print_enabled = print_enabled;
    }

    public PrinterBean getPrinter() {
        return printer;
    }

    public void setPrinter(PrinterBean printer) {
        this.printer = printer;
    }

    public String getLabel_width() {
        return label_width;
    }

    public void setLabel_width(String label_width) {
        this.label_width = label_width;
    }

    public String getLabel_height() {
        return label_height;
    }

    public void setLabel_height(String label_height) {
        this.label_height = label_height;
    }

    public String getH_offset() {
        return h_offset;
    }

    public void setH_offset(String h_offset) {
        this.h_offset = h_offset;
    }

    public String getV_offset() {
        return v_offset;
    }

    public void setV_offset(String v_offset) {
        this.v_offset = v_offset;
    }

    public boolean isCustomed() {
        return customed;
    }

    public void setCustomed(boolean customed) {
        this.customed = customed;
    }

    public List<List<String>> getLines() {
        return lines;
    }

    public void setLines(List<List<String>> lines) {
        this.lines = lines;
    }

    /**
     * Same connection fields as the kitchen PrinterBean but without paper_cut and print_copy; it
     * is a separate class, so the two are not interchangeable.
     */
    public static class PrinterBean {
        /**
         * default_printer : usb
         * ip :
         * port : 9100
         * mac :
         * vendorId : 0
         * productId : 0
         * vid_pid :
         * language : 0
         */

        private String default_printer;
        private String ip;
        /**
         * Port is text, "9100" by default.
         */
        private String port;
        private String mac;
        /**
         * Vendor and product ids are strings, "0" by default; default_printer is usb here.
         */
        private String vendorId;
        private String productId;
        private String vid_pid;
        /**
         * language is an int, 0 by default.
         */
        private int language;

        public String getDefault_printer() {
            return default_printer;
        }

        public void setDefault_printer(String default_printer) {
            this.default_printer = default_printer;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getVid_pid() {
            return vid_pid;
        }

        public void setVid_pid(String vid_pid) {
            this.vid_pid = vid_pid;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }
    }

}
