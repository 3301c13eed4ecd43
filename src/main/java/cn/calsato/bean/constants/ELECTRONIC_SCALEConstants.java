/*
 * Default electronic scale JSON; here baudrate is a number, 9600, nested under option.
 */
package cn.calsato.bean.constants;

/**
 * 电子秤设置
 */
public class ELECTRONIC_SCALEConstants {
    public static final String defaultELECTRONIC_SCALEjson = "{\"isOpen\":true,\"type\":\"da_hua\",\"port\":\"/dev/ttyS3\",\"option\":{\"baudrate\":9600},\"autoScale\":false}";
}
