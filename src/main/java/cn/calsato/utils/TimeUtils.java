/*
 * Converts between Date, millis and the record text forms. Each call builds a new
 * SimpleDateFormat, because that class keeps internal state and one instance must not be shared
 * between threads. The parsing methods turn bad text into null or -1 instead of an exception.
 */
package cn.calsato.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats of the stored records. Sale orders, items and pay records keep their dates as
 * "yyyy-MM-dd HH:mm:ss", so the text sorts and compares in time order; the sale history and
 * report screens pick a day as "yyyy-MM-dd"; promotions, stocks and customers keep
 * "yyyy-MM-dd'T'HH:mm:ss" as the server sends it. All use the device time zone.
 */
public class TimeUtils {

    private static final String SALEORDERS_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SALEHISTORY_PATTERN = "yyyy-MM-dd";
    private static final String PROMOTIONS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * For example 2020-01-31 08:05:09 gives "2020-01-31 08:05:09".
     */
    public static String date2SALEORDERSString(Date date) {
        return new SimpleDateFormat(SALEORDERS_PATTERN).format(date);
    }

    /**
     * For example 2020-01-31 08:05:09 gives "2020-01-31T08:05:09".
     */
    public static String date2PROMOTIONSString(Date date) {
        return new SimpleDateFormat(PROMOTIONS_PATTERN).format(date);
    }

    /**
     * Midnight at the start of a "yyyy-MM-dd" day; null when the text does not start with such a
     * date.
     */
    public static Date string2SALEHISTORYDate(String time) {
        try {
            // parse reads from the start and ignores the rest, so a full "yyyy-MM-dd HH:mm:ss"
            // text gives midnight of its day. Parsing is lenient by default, so a 30th of February
            // rolls over into March instead of failing.
            return new SimpleDateFormat(SALEHISTORY_PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Millis of a "yyyy-MM-dd HH:mm:ss" time; -1 when the text does not parse.
     */
    public static long string2Millis_SALEORDERS(String time) {
        try {
            // Text without seconds, in "yyyy-MM-dd HH:mm" form, fails to parse and gives -1.
            return new SimpleDateFormat(SALEORDERS_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Millis of midnight at the start of a "yyyy-MM-dd" day; -1 when the text does not parse.
     */
    public static long string2Millis_SALEHISTORY(String time) {
        try {
            // Day-start millis suit range checks: a day's records lie from this value up to the
            // next day's value.
            return new SimpleDateFormat(SALEHISTORY_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }
}
