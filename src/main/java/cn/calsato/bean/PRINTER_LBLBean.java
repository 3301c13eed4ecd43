/*
 * Gson maps the stored label-printer setting onto this class and its nested types; the
 * SerializedName on defaultX shows it. ProductsandStockActivity reads it to print product labels.
 * PrinterBean says where the commands go and whether labels are reversed. The chosen TemplatesBean
 * sets the label size, the start position, the barcode type and the order of its LinesBean rows,
 * which are printed top to bottom. Values are read as they are stored, and text sizes are parsed
 * to integers only when a label is built.
 */
package cn.calsato.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Field names match the keys of defaultPRINTER_LBLjson, so renaming a field breaks the mapping of
 * that stored JSON onto this class.
 */
public class PRINTER_LBLBean {
    /**
     * outlet_id : 5145
     * printer : {"default_printer":"wifi","ip":"","port":"9100","mac":"","vendorId":"0","productId":"0","vid_pid":""}
     * templates : [{"label_margin_top":0,"label_width":"40","label_height":"30","h_offset":0,"v_offset":0,"bar_height":30,"name_len":null,"type":"code128","lines":[...],"temp_name":"初始模板40*30","is_systemp":1,"id":"SYS-1","default":1,"print_width":"","print_barcode_text":true}]
     */

    private int outlet_id;
    /**
     * printLabels reads the connection fields and reverse_printing from this object.
     */
    private PrinterBean printer;
    /**
     * printLabels starts from the first entry before it looks for the default one, so the list
     * needs at least one template.
     */
    private List<TemplatesBean> templates;

    public int getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(int outlet_id) {
        this.outlet_id = outlet_id;
    }

    public PrinterBean getPrinter() {
        return printer;
    }

    public void setPrinter(PrinterBean printer) {
        this.printer = printer;
    }

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplatesBean> templates) {
        this.templates = templates;
    }

    /**
     * Printer connection details; name is the Bluetooth device name, absent from the default.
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
         */

        private String default_printer;
        /**
         * Passed with port and mac to the send call whatever the printer type; the default has an
         * empty ip and port "9100".
         */
        private String ip;
        private String port;
        private String mac;
        /**
         * vendorId, productId and vid_pid are text ("0", "0" and empty in the default); for a
         * "usb" printer the whole PrinterBean goes to USBUtils.getUsbDeviceFromName.
         */
        private String vendorId;
        private String productId;
        private String vid_pid;
        private String name;
        /**
         * Labels are printed turned by 180 degrees (反向打印).
         */
        private boolean reverse_printing;

        /**
         * printLabels compares this with "usb" exactly, so only that lower-case value triggers the
         * USB device lookup.
         */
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * printLabels sends direction 1 when this is true and 0 when false; a missing JSON key
         * leaves it false.
         */
        public boolean isReverse_printing() {
            return reverse_printing;
        }

        public void setReverse_printing(boolean reverse_printing) {
            this.reverse_printing = reverse_printing;
        }
    }

    /**
     * One barcode label template. is_systemp is 1 for the built-in template, and default is 1 for
     * the template in use.
     */
    public static class TemplatesBean {
        /**
         * Counted in mm and multiplied by 8 in addLabel, so a margin of 2 moves the first row down
         * 16 dots.
         */
        private int label_margin_top;
        /**
         * Label size is text ("40" by "30" in the default) while the offsets are numbers.
         */
        private String label_width;
        /**
         * addLabel parses this and label_width with Integer.valueOf, so both must hold whole
         * numbers; an empty or decimal value throws NumberFormatException.
         */
        private String label_height;
        /**
         * h_offset and v_offset are added to addLabel's 8-dot start, so 0 and 0 start at dot 8, 8.
         */
        private int h_offset;
        private int v_offset;
        /**
         * Height of the barcode in dots; addLabel also moves down bar_height + 8 after it, so the
         * default 30 takes 38 dots.
         */
        private int bar_height;
        /**
         * null in the default template.
         */
        private String name_len;
        /**
         * addLabel prints EAN13 for "ean13" in any case; any other value, the default "code128"
         * included, prints Code 128.
         */
        private String type;
        /**
         * addLabel handles the rows in list order and stacks them down the label, so reordering
         * this list reorders the printed rows.
         */
        private List<LinesBean> lines;
        private String temp_name;
        private int is_systemp;
        private String id;
        /**
         * The JSON key is default, a Java keyword, hence the field name.
         */
        @SerializedName("default")
        private int defaultX;
        private String print_width;
        /**
         * When false, the "barcode" row prints nothing and takes no height, so the rows below move
         * up.
         */
        private boolean print_barcode_text;

        public int getLabel_margin_top() {
            return label_margin_top;
        }

        public void setLabel_margin_top(int label_margin_top) {
            this.label_margin_top = label_margin_top;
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

        public int getH_offset() {
            return h_offset;
        }

        public void setH_offset(int h_offset) {
            this.h_offset = h_offset;
        }

        public int getV_offset() {
            return v_offset;
        }

        public void setV_offset(int v_offset) {
            this.v_offset = v_offset;
        }

        public int getBar_height() {
            return bar_height;
        }

        public void setBar_height(int bar_height) {
            this.bar_height = bar_height;
        }

        /**
         * When set, addLabel parses it as an integer and cuts product_name to that many
         * characters; null or empty leaves the name whole.
         */
        public String getName_len() {
            return name_len;
        }

        public void setName_len(String name_len) {
            this.name_len = name_len;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<LinesBean> getLines() {
            return lines;
        }

        public void setLines(List<LinesBean> lines) {
            this.lines = lines;
        }

        public String getTemp_name() {
            return temp_name;
        }

        public void setTemp_name(String temp_name) {
            this.temp_name = temp_name;
        }

        public int getIs_systemp() {
            return is_systemp;
        }

        public void setIs_systemp(int is_systemp) {
            this.is_systemp = is_systemp;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * printLabels takes the last template holding 1 here; if none holds 1, it uses the first
         * template.
         */
        public int getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(int defaultX) {
            this.defaultX = defaultX;
        }

        public String getPrint_width() {
            return print_width;
        }

        public void setPrint_width(String print_width) {
            this.print_width = print_width;
        }

        public boolean isPrint_barcode_text() {
            return print_barcode_text;
        }

        public void setPrint_barcode_text(boolean print_barcode_text) {
            this.print_barcode_text = print_barcode_text;
        }

        /**
         * One printed line of the label. special_line marks the barcode image and text lines,
         * which have no title.
         */
        public static class LinesBean {
            /**
             * field : product_name
             * title : 品名
             */

            private String field;
            private boolean special_line;
            /**
             * When not empty, addLabel prints it before the value followed by a full-width colon;
             * an empty title prints the value alone.
             */
            private String title;

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            public boolean isSpecial_line() {
                return special_line;
            }

            public void setSpecial_line(boolean special_line) {
                this.special_line = special_line;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
