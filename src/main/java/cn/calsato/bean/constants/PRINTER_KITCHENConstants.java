/*
 * Default kitchen printer settings as one concatenated JSON string whose keys match
 * PRINTER_KITCHENBean field for field, nested objects included, so renaming a key here breaks that
 * match.
 */
package cn.calsato.bean.constants;

/**
 * 厨房打印设置
 */
public class PRINTER_KITCHENConstants {
    public static final String defaultPRINTER_KITCHENjson =
            "{\"print_mode\":0," +
                    "\"print_enabled\":true," +
                    "\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0}," +
                    "\"receipt_template\":{\"width\":58,\"template\":\"C1\"}," +
                    "\"cPrintEnabled\":true," +
                    "\"customSettings\":{\"customed\":false}}";
}
