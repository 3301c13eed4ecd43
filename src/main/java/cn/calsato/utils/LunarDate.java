/*
 * Converts a Gregorian date to its Chinese lunar month and day through the Solar and Lunar classes
 * of com.nlf.calendar, and formats them as short text without the lunar year.
 */
package cn.calsato.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Chinese lunar calendar dates, for birthdays kept in the lunar calendar.
 */
public class LunarDate {

    /**
     * The lunar month and day of a solar date as "M-dd": the month without a leading zero, the day
     * with two digits. For example 2020-03-15 gives "2-22". A leap month is given by its month
     * number.
     */
    public static String oneDay(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        // The library gives a leap month as a negative number, so abs folds it into the ordinary
        // month with the same number.
        int lunarMonth = Math.abs(lunar.getMonth());
        int lunarDay = lunar.getDay();
        // Only the day is padded: month 11, day 5 gives "11-05", and month 1, day 5 gives "1-05".
        return lunarMonth + "-" + (lunarDay < 10 ? "0" + lunarDay : "" + lunarDay);
    }
}
