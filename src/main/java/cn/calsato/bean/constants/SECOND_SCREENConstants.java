/*
 * Default second-screen JSON; adTime and freeTime are spliced in as the quoted strings "3" and
 * "20", not numbers.
 */
package cn.calsato.bean.constants;

public class SECOND_SCREENConstants {
    public static final String defaultSECOND_SCREENjson = "{\"adEnabled\":true,"
            + "\"welcomeWord\":\"\","
            + "\"logoPic\":\"\","
            + "\"adSlider\":\"\","
            + "\"adTime\":\"" + "3" + "\","
            + "\"freeTime\":\"" + "20" + "\""
            + "}";
}
