/*
 * Holds the receipt printer settings as one object graph: the printer connection, the paper width
 * and template, header and footer text, currency display and an optional custom layout. The stored
 * JSON maps onto this class and its nested beans field by field, and printing code reads the
 * values back through the getters. No method checks or converts a value, so each setter stores
 * exactly what it is given, null and empty strings included. The nested objects printer,
 * receipt_template and custom_settings stay null until set or mapped, so a reader must test them
 * before reaching into their fields.
 */
package cn.calsato.bean;

import java.util.List;

/**
 * Field names match the keys of defaultPRINTER_RCPjson, so renaming a field breaks the mapping of
 * that stored JSON onto this class.
 */
public class PRINTER_RCPBean {
    /**
     * outlet_id : 5145
     * printer : {"default_printer":"usb","ip":"","port":"9100","mac":"","vid_pid":"","paper_cut":false,"print_copy":1,"language":0}
     * receipt_template : {"width":58,"template":"58-2"}
     * header_logo :
     * outlet_name :
     * header_text : 欢迎光临
     * footer_text : 谢谢惠顾
     * qr_code :
     * show_currency_symbol : true
     * currency_symbol : ￥
     * other_currency :
     * bigOutletName : true
     * cPrintEnabled : true
     * custom_settings : {"customed":false,"productTitle":{...},"customerTitle":{...},"paymentName":{...},"lines":[[{"title":"","field":"logo"}],...]}
     */

    private int outlet_id;
    /**
     * Null until set or mapped; the default JSON supplies it with usb as the chosen printer and
     * the network and Bluetooth fields empty.
     */
    private PrinterBean printer;
    /**
     * Chooses paper width and layout together; null when no template was mapped, so test it before
     * calling getWidth or getTemplate.
     */
    private ReceiptTemplateBean receipt_template;
    /**
     * Empty in the default JSON; since the setter stores any value unchanged, a reader can meet
     * either an empty string or null here.
     */
    private String header_logo;
    /**
     * Empty in the default JSON, while bigOutletName is true there; the size flag is kept
     * separately and does not depend on a name being set.
     */
    private String outlet_name;
    /**
     * Filled in the default JSON, like footer_text; neither text is trimmed or limited in length
     * here.
     */
    private String header_text;
    private String footer_text;
    /**
     * Empty in the default JSON; the value is kept as given, with no check on its content.
     */
    private String qr_code;
    /**
     * Primitive, so it reads false when never set or mapped, although the default JSON sets it
     * true.
     */
    private boolean show_currency_symbol;
    /**
     * The symbol printed before amounts; a custom symbol is also kept in other_currency.
     */
    private String currency_symbol;
    /**
     * Empty in the default JSON; nothing here keeps it in step with currency_symbol, so a caller
     * that changes one must update the other itself.
     */
    private String other_currency;
    /**
     * Whether the outlet name is printed in large type.
     */
    private boolean bigOutletName;
    /**
     * The accessor names are isCPrintEnabled and setCPrintEnabled, while the JSON key is
     * cPrintEnabled.
     */
    private boolean cPrintEnabled;
    /**
     * Null until set or mapped; in the default JSON its customed flag is false.
     */
    private Custom_settingsBean custom_settings;

    /**
     * outlet_id is an int here but a Long in ShopWindowSettingBean, so a value copied between the
     * two needs a conversion, and a null Long cannot be unboxed into it.
     */
    public int getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(int outlet_id) {
        this.outlet_id = outlet_id;
    }

    /**
     * Returns the stored object itself, not a copy, so edits made through it change this bean's
     * printer directly.
     */
    public PrinterBean getPrinter() {
        return printer;
    }

    /**
     * Replaces the whole reference; passing null drops every connection field at once rather than
     * clearing them one by one.
     */
    public void setPrinter(PrinterBean printer) {
        this.printer = printer;
    }

    public ReceiptTemplateBean getReceipt_template() {
        return receipt_template;
    }

    public void setReceipt_template(ReceiptTemplateBean receipt_template) {
        this.receipt_template = receipt_template;
    }

    public String getHeader_logo() {
        return header_logo;
    }

    public void setHeader_logo(String header_logo) {
        this.header_logo = header_logo;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getHeader_text() {
        return header_text;
    }

    public void setHeader_text(String header_text) {
        this.header_text = header_text;
    }

    public String getFooter_text() {
        return footer_text;
    }

    public void setFooter_text(String footer_text) {
        this.footer_text = footer_text;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    /**
     * Returns false both when the JSON says false and when the key was absent, since the primitive
     * cannot tell the two apart.
     */
    public boolean isShow_currency_symbol() {
        return show_currency_symbol;
    }

    public void setShow_currency_symbol(boolean show_currency_symbol) {
        this.show_currency_symbol = show_currency_symbol;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    /**
     * Any string, empty included, is stored; there is no length or character check on the symbol.
     */
    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getOther_currency() {
        return other_currency;
    }

    public void setOther_currency(String other_currency) {
        this.other_currency = other_currency;
    }

    public boolean isBigOutletName() {
        return bigOutletName;
    }

    public void setBigOutletName(boolean bigOutletName) {
        this.bigOutletName = bigOutletName;
    }

    /**
     * Bean introspection derives the property name CPrintEnabled from this accessor, because the
     * two letters after "is" are capitals; only a mapper that works on fields sees cPrintEnabled.
     */
    public boolean isCPrintEnabled() {
        return cPrintEnabled;
    }

    public void setCPrintEnabled(boolean cPrintEnabled) {
        this.cPrintEnabled = cPrintEnabled;
    }

    /**
     * Null when the stored JSON has no custom_settings; test it, and then isCustomed, before
     * reading titles or lines.
     */
    public Custom_settingsBean getCustom_settings() {
        return custom_settings;
    }

    /**
     * Stores the reference as given, so later edits to the passed object also change this bean.
     */
    public void setCustom_settings(Custom_settingsBean custom_settings) {
        this.custom_settings = custom_settings;
    }

    /**
     * Printer connection details. The default JSON has no vendorId, productId or name; they stay
     * null until a USB or Bluetooth printer is chosen.
     */
    public static class PrinterBean {
        /**
         * default_printer : usb
         * ip :
         * port : 9100
         * mac :
         * vid_pid :
         * paper_cut : false
         * print_copy : 1
         * language : 0
         */

        /**
         * "usb", "wifi" or "bt".
         */
        private String default_printer;
        /**
         * Network address of the printer; empty in the default JSON, where the printer is usb.
         */
        private String ip;
        /**
         * Kept as a string, "9100" in the default.
         */
        private String port;
        /**
         * Empty in the default JSON; kept as text with no format check.
         */
        private String mac;
        /**
         * Kept as a string, so turning it into a number is left to whoever reads it.
         */
        private String vendorId;
        private String productId;
        /**
         * The USB device name the printer was last found under.
         */
        private String vid_pid;
        /**
         * False in the default JSON; primitive, so a missing key also reads false.
         */
        private boolean paper_cut;
        /**
         * Primitive, so a missing key reads 0 rather than the default JSON's 1.
         */
        private int print_copy;
        /**
         * An index kept as given, 0 in the default JSON.
         */
        private int language;
        /**
         * The Bluetooth device name.
         */
        private String name;

        /**
         * Returns the raw string; nothing here restricts it to the three values listed on the
         * field.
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

        /**
         * Returns the text as stored, "9100" in the default; a caller that needs a number must
         * parse it and handle an empty or non-numeric string.
         */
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

        /**
         * Accepts any int, zero and negatives included; no range is checked here.
         */
        public void setPrint_copy(int print_copy) {
            this.print_copy = print_copy;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Paper width (58 or 80) and template name; the default pairs width 58 with template "58-2".
     */
    public static class ReceiptTemplateBean {
        /**
         * width : 58
         * template : 58-2
         */

        private int width;
        /**
         * Names the layout; in the default its prefix matches the width, 58, but nothing here
         * keeps the two in step when either is changed.
         */
        private String template;

        public int getWidth() {
            return width;
        }

        /**
         * Any int is stored; the two widths named on the class are not enforced by this setter.
         */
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
     * The customised receipt: printed titles for product, customer and payment fields, and the
     * receipt rows in print order. Each inner list of lines is one printed row.
     */
    public static class Custom_settingsBean {
        /**
         * customed : false
         */

        private boolean customed;
        /**
         * Null unless set or mapped, like customerTitle and paymentName below.
         */
        private ProductTitleBean productTitle;
        private CustomerTitleBean customerTitle;
        private PaymentNameBean paymentName;
        /**
         * The outer list is the rows in print order and each inner list the items of one row; in
         * the default the first row holds a single item whose field is logo and whose title is
         * empty. Either level may be empty, and the outer list is null until set or mapped.
         */
        private List<List<LinesBean>> lines;

        /**
         * False in the default JSON; the titles and lines may still hold values when it is false,
         * since nothing here ties them to this flag.
         */
        public boolean isCustomed() {
            return customed;
        }

        public void setCustomed(boolean customed) {
            this.customed = customed;
        }

        /**
         * Returns the stored object, so a caller changing a caption through it changes this bean.
         */
        public ProductTitleBean getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(ProductTitleBean productTitle) {
            this.productTitle = productTitle;
        }

        public CustomerTitleBean getCustomerTitle() {
            return customerTitle;
        }

        public void setCustomerTitle(CustomerTitleBean customerTitle) {
            this.customerTitle = customerTitle;
        }

        public PaymentNameBean getPaymentName() {
            return paymentName;
        }

        public void setPaymentName(PaymentNameBean paymentName) {
            this.paymentName = paymentName;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through it
         * changes this bean.
         */
        public List<List<LinesBean>> getLines() {
            return lines;
        }

        public void setLines(List<List<LinesBean>> lines) {
            this.lines = lines;
        }

        /**
         * Printed titles of the product columns, keyed by field.
         */
        public static class ProductTitleBean {
            /**
             * Each field holds the caption printed for one product column and is null when its key
             * was absent; combined keys such as name_barcode and name_tastes sit beside the single
             * ones product_name, barcode and tastes, each with its own caption.
             */
            private String name_barcode;
            private String name_tastes;
            private String sale_price;
            private String price;
            private String qty;
            private String amount;
            private String subtotal;
            private String discount;
            private String product_name;
            private String barcode;
            private String cust_props;
            private String tastes;
            private String unit;
            private String item_no;
            private String exchange_point;

            public String getName_barcode() {
                return name_barcode;
            }

            public void setName_barcode(String name_barcode) {
                this.name_barcode = name_barcode;
            }

            public String getName_tastes() {
                return name_tastes;
            }

            public void setName_tastes(String name_tastes) {
                this.name_tastes = name_tastes;
            }

            public String getSale_price() {
                return sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getCust_props() {
                return cust_props;
            }

            public void setCust_props(String cust_props) {
                this.cust_props = cust_props;
            }

            public String getTastes() {
                return tastes;
            }

            public void setTastes(String tastes) {
                this.tastes = tastes;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getItem_no() {
                return item_no;
            }

            public void setItem_no(String item_no) {
                this.item_no = item_no;
            }

            public String getExchange_point() {
                return exchange_point;
            }

            public void setExchange_point(String exchange_point) {
                this.exchange_point = exchange_point;
            }
        }

        /**
         * Printed titles of the customer fields, keyed by field.
         */
        public static class CustomerTitleBean {
            /**
             * Each field holds the caption for one customer value; all are plain strings and any
             * may be null.
             */
            private String customer_code;
            private String balance;
            private String point;
            private String customer_balance;
            private String customer_point;
            private String customer_pay;
            private String total_points;
            private String balance_times;
            private String used_times;

            public String getCustomer_code() {
                return customer_code;
            }

            public void setCustomer_code(String customer_code) {
                this.customer_code = customer_code;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getCustomer_balance() {
                return customer_balance;
            }

            public void setCustomer_balance(String customer_balance) {
                this.customer_balance = customer_balance;
            }

            public String getCustomer_point() {
                return customer_point;
            }

            public void setCustomer_point(String customer_point) {
                this.customer_point = customer_point;
            }

            public String getCustomer_pay() {
                return customer_pay;
            }

            public void setCustomer_pay(String customer_pay) {
                this.customer_pay = customer_pay;
            }

            public String getTotal_points() {
                return total_points;
            }

            public void setTotal_points(String total_points) {
                this.total_points = total_points;
            }

            public String getBalance_times() {
                return balance_times;
            }

            public void setBalance_times(String balance_times) {
                this.balance_times = balance_times;
            }

            public String getUsed_times() {
                return used_times;
            }

            public void setUsed_times(String used_times) {
                this.used_times = used_times;
            }
        }

        /**
         * Printed names of the payment types, keyed by payment code.
         */
        public static class PaymentNameBean {
            /**
             * The upper-case names match the payment codes used as JSON keys, so renaming one to
             * camel case breaks the mapping of that payment's name.
             */
            private String CASH;
            private String CARD;
            private String COUPON;
            private String BALANCE;
            private String ALIPAY;
            private String WEIXIN;
            private String COMP;

            /**
             * The accessors keep the upper-case spelling, so bean introspection also sees the
             * property CASH rather than cash, and likewise for the other codes.
             */
            public String getCASH() {
                return CASH;
            }

            public void setCASH(String CASH) {
                this.CASH = CASH;
            }

            public String getCARD() {
                return CARD;
            }

            public void setCARD(String CARD) {
                this.CARD = CARD;
            }

            public String getCOUPON() {
                return COUPON;
            }

            public void setCOUPON(String COUPON) {
                this.COUPON = COUPON;
            }

            public String getBALANCE() {
                return BALANCE;
            }

            public void setBALANCE(String BALANCE) {
                this.BALANCE = BALANCE;
            }

            public String getALIPAY() {
                return ALIPAY;
            }

            public void setALIPAY(String ALIPAY) {
                this.ALIPAY = ALIPAY;
            }

            public String getWEIXIN() {
                return WEIXIN;
            }

            public void setWEIXIN(String WEIXIN) {
                this.WEIXIN = WEIXIN;
            }

            public String getCOMP() {
                return COMP;
            }

            public void setCOMP(String COMP) {
                this.COMP = COMP;
            }
        }

        /**
         * One item of a receipt row. alone is 1 for items that take a row to themselves.
         */
        public static class LinesBean {
            /**
             * title : 单号
             * field : sale_order_no
             */

            private String title;
            /**
             * Names the receipt value this item prints, for example sale_order_no in the commented
             * sample, or logo in the default's first row.
             */
            private String field;
            /**
             * Primitive, so an item whose JSON has no alone key reads 0, not 1.
             */
            private int alone;

            /**
             * Empty for the logo item in the default JSON.
             */
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            /**
             * Any int may be stored; only the value 1 has a stated meaning.
             */
            public int getAlone() {
                return alone;
            }

            public void setAlone(int alone) {
                this.alone = alone;
            }
        }
    }
}
