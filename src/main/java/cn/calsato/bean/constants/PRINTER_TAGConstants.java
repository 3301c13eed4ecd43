/*
 * Default tag printer settings as one JSON string whose keys match PRINTER_TAGBean; label_width,
 * label_height and both offsets are quoted, fitting the bean's String fields, and lines gives four
 * rows of field names.
 */
package cn.calsato.bean.constants;

public class PRINTER_TAGConstants {
    public static final String defaultPRINTER_TAGjson =
            "{\"print_mode\":0,"
                    + "\"outlet_id\":5145,"
                    + "\"print_enabled\":true,"
                    + "\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"language\":0},"
                    + "\"label_width\":\"30\","
                    + "\"label_height\":\"20\","
                    + "\"h_offset\":\"0\","
                    + "\"v_offset\":\"0\","
                    + "\"customed\":false,"
                    + "\"lines\":[[\"desk_no\",\"product_name\"],[\"tastes\"],[\"sale_price\"],[\"sale_date\"]]"
                    + "}";
}
