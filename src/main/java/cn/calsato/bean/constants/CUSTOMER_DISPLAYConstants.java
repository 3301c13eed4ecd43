/*
 * Default customer display JSON: serial port /dev/ttyS1, baudRate quoted as "2400", both flags
 * true.
 */
package cn.calsato.bean.constants;

/**
 * 客显设置
 */
public class CUSTOMER_DISPLAYConstants {
    public static final String defaultCUSTOMER_DISPLAYjson = "{\"portName\":\"/dev/ttyS1\"," +
            "\"baudRate\":\"2400\"," +
            "\"cdEnabled\":true," +
            "\"ifclearguestshow\":true}";
}
