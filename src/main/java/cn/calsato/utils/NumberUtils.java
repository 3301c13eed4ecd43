/*
 * Turns doubles and decimal text into BigDecimal, sets a fixed number of places with a rounding
 * mode, and returns plain text without exponent notation. Most methods fix the places and round
 * half up. roundsubtotal_all takes both the places and the mode from the shop settings, and the
 * formatTotalqty pair drops trailing zeros after rounding to three places. getContraryNumber only
 * flips the sign, and isNumber only tests text.
 */
package cn.calsato.utils;

import cn.calsato.App;
import cn.calsato.constants.DictionaryConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds and formats amounts, quantities and points as text. Doubles are taken through their
 * decimal text (BigDecimal.valueOf), so 2.345 rounds half up to "2.35" and not to "2.34".
 */
public class NumberUtils {

    /**
     * Money to two places, half up, e.g. 12.5 gives "12.50".
     */
    public static String round2half_up(double v) {
        // A NaN or infinite double makes BigDecimal.valueOf throw NumberFormatException; -0.005
        // rounds half up away from zero to "-0.01".
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Same as round2half_up(double) for an amount held as text, e.g. "12.345" gives "12.35".
     */
    public static String round2half_up(String v) {
        // Text that is not a decimal number, such as "" or "12,5", throws NumberFormatException.
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Weighed quantities, stock and points to three places, half up, e.g. 1.2 gives "1.200".
     */
    public static String round3half_up(double v) {
        return BigDecimal.valueOf(v).setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Same as round3half_up(double) for a quantity held as text, e.g. a cart qty "0.2505" gives
     * "0.251".
     */
    public static String round3half_up(String v) {
        return new BigDecimal(v).setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A whole number, half up, e.g. 79.5 gives "80".
     */
    public static String round0half_up(double v) {
        return BigDecimal.valueOf(v).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A whole number as text, half up, so it can be read back with Integer.valueOf; 80.4 gives
     * "80".
     */
    public static String toroundint(double v) {
        return BigDecimal.valueOf(v).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Customer points to two places, half up, e.g. 380 gives "380.00".
     */
    public static String roundCustomerPointhalf_up(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Rounds the amount to collect by the shop's rounding settings: round gives the unit (YUAN 0,
     * JIAO 1, FEN 2 places) and round_type the mode (ROUND half up, CEIL toward positive infinity,
     * FLOOR toward negative infinity). For example 12.345 with JIAO and FLOOR gives "12.3", and
     * with YUAN and CEIL gives "13".
     */
    public static String roundsubtotal_all(double v) {
        // Both settings are read on every call, so a change in the settings applies to the next
        // amount.
        int scale = DictionaryConstants.cRound.get(App.getInstance().getGetSettingModel().getData().getRound());
        RoundingMode mode = DictionaryConstants.cRoundType.get(App.getInstance().getGetSettingModel().getData().getRound_type());
        // Negative amounts follow the same modes: -12.345 with JIAO and FLOOR gives "-12.4", with
        // JIAO and CEIL "-12.3", and with FEN and ROUND "-12.35".
        return BigDecimal.valueOf(v).setScale(scale, mode).toPlainString();
    }

    /**
     * A quantity to at most three places with trailing zeros dropped, e.g. 2.0 gives "2", 1.50
     * gives "1.5" and 0.1234 gives "0.123".
     */
    public static String formatTotalqty(double v) {
        return formatTotalqty(BigDecimal.valueOf(v));
    }

    /**
     * Same as formatTotalqty(double) for a quantity held as text, e.g. a stock qty "5.000" gives
     * "5".
     */
    public static String formatTotalqty(String v) {
        return formatTotalqty(new BigDecimal(v));
    }

    private static String formatTotalqty(BigDecimal v) {
        // Rounding first keeps at most three places, e.g. 0.0004 becomes 0.000 and takes the zero
        // branch below.
        BigDecimal rounded = v.setScale(3, RoundingMode.HALF_UP);
        // A zero keeps its scale when stripped on some runtimes, so it is written as "0" here.
        if (rounded.signum() == 0) {
            return "0";
        }
        // toPlainString after stripping avoids exponent text: 100.000 strips to 1E+2 and is
        // written "100".
        return rounded.stripTrailingZeros().toPlainString();
    }

    /**
     * The opposite number as text, keeping the places given, e.g. "87.5" gives "-87.5" and
     * "-3" gives "3"; refunds use it to store amounts and quantities negative.
     */
    public static String getContraryNumber(String v) {
        // A zero keeps no sign, so "0.00" gives "0.00".
        return new BigDecimal(v).negate().toPlainString();
    }

    /**
     * Whether Double.valueOf reads the text, e.g. "5", "5." or ".5"; not "", "." or "-", which
     * an input field holds while a number is being typed.
     */
    public static boolean isNumber(String v) {
        try {
            // Double.valueOf also reads "1e3", "NaN", "Infinity" and text with surrounding spaces,
            // so this accepts more than StringUtils.isNumeric; such text may still fail in the
            // BigDecimal methods here.
            Double.valueOf(v);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
