/*
 * Reads string resources and checks text against a plain decimal pattern.
 */
package cn.calsato.utils;

import cn.calsato.App;

/**
 * Text helpers; strings are read from the application context, so they follow the app's
 * current language.
 */
public class StringUtils {

    public static String getString(int resId) {
        return App.getContext().getResources().getString(resId);
    }

    /**
     * True for a plain decimal number such as "12", "0.5" or "-3.25"; false for "abc", "1e3" or
     * "1.".
     */
    public static boolean isNumeric(String str) {
        // matches needs the whole text to fit, so "+5", " 5" and "1,000" are false.
        return str.matches("-?[0-9]+(\\.[0-9]+)?");
    }
}
