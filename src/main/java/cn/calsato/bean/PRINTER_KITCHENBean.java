/*
 * Carries the kitchen printer settings, with fields and nested classes that mirror, key for key,
 * the JSON in PRINTER_KITCHENConstants.defaultPRINTER_KITCHENjson. The top level holds the mode
 * and enable flags, while PrinterBean, ReceiptTemplateBean and CustomSettingsBean hold the printer
 * connection, the receipt layout and the custom flag. All state is plain fields behind getters and
 * setters, so nested objects stay null until set.
 */
package cn.calsato.bean;

public class PRINTER_KITCHENBean {
    /**
     * print_mode : 0
     * print_enabled : true
     * printer : {"default_printer":"wifi","ip":"","port":"9100","mac":"","vendorId":"0","productId":"0","vid_pid":"","paper_cut":false,"print_copy":1,"language":0}
     * receipt_template : {"width":58,"template":"C1"}
     * cPrintEnabled : true
     * customSettings : {"customed":false}
     */

    private int print_mode;
    /**
     * True in the default JSON; as a primitive boolean it reads false when never set.
     */
    private boolean print_enabled;
    /**
     * Nested printer connection settings; null until setPrinter is called.
     */
    private PrinterBean printer;
    /**
     * Receipt width and template name; the default is width 58 with template C1.
     */
    private ReceiptTemplateBean receipt_template;
    /**
     * A flag separate from print_enabled; its accessors are isCPrintEnabled and setCPrintEnabled,
     * with a capital C.
     */
    private boolean cPrintEnabled;
    private CustomSettingsBean customSettings;

    public int getPrint_mode() {
        return print_mode;
    }

    public void setPrint_mode(int print_mode) {
        this.print_mode = print_mode;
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

    public ReceiptTemplateBean getReceipt_template() {
        return receipt_template;
    }

    public void setReceipt_template(ReceiptTemplateBean receipt_template) {
        this.receipt_template = receipt_template;
    }

    public boolean isCPrintEnabled() {
        return cPrintEnabled;
    }

    public void setCPrintEnabled(boolean cPrintEnabled) {
        this.cPrintEnabled = cPrintEnabled;
    }

    public CustomSettingsBean getCustomSettings() {
        return customSettings;
    }

    public void setCustomSettings(CustomSettingsBean customSettings) {
        this.customSettings = customSettings;
    }

    /**
     * Connection details for the kitchen printer; default_printer is wifi in the default JSON.
     */
    public static class PrinterBean {
        /**
         * default_printer : wifi
         * ip :
         * port : 9100
         * mac :
         * vendorId : 0
         * productId : 0
         * vid_pid :
         * paper_cut : false
         * print_copy : 1
         * language : 0
         */

        private String default_printer;
        /**
         * ip is empty in the default JSON, as is mac.
         */
        private String ip;
        /**
         * Port is text, "9100" by default, not an int.
         */
        private String port;
        private String mac;
        /**
         * Vendor and product ids are strings, "0" by default, and vid_pid is empty.
         */
        private String vendorId;
        private String productId;
        private String vid_pid;
        /**
         * paper_cut defaults to false and print_copy to 1 in the default JSON.
         */
        private boolean paper_cut;
        private int print_copy;
        /**
         * language is an int, 0 in the default JSON.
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

        public boolean isPaper_cut() {
            return paper_cut;
        }

        public void setPaper_cut(boolean paper_cut) {
            this.paper_cut = paper_cut;
        }

        public int getPrint_copy() {
            return print_copy;
        }

        public void setPrint_copy(int print_copy) {
            this.print_copy = print_copy;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }
    }

    /**
     * Receipt layout: width is an int, 58 by default, and template is a name string, C1 by
     * default.
     */
    public static class ReceiptTemplateBean {
        /**
         * width : 58
         * template : C1
         */

        private int width;
        /**
         * template is a free string; the receipt constants use "58-2" with the same width.
         */
        private String template;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }
    }

    /**
     * Holds only the customed flag, false by default.
     */
    public static class CustomSettingsBean {
        /**
         * customed : false
         */

        private boolean customed;

        public boolean isCustomed() {
            return customed;
        }

        public void setCustomed(boolean customed) {
            this.customed = customed;
        }
    }
}
