/*
 * Does decimal arithmetic on double amounts. Each method turns its inputs into BigDecimal, works
 * there and converts back to double once at the end, so the only binary rounding left is that
 * final conversion. The methods keep no state and can be called from any thread.
 */
package cn.calsato.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money and quantities. Each double is taken through its decimal
 * text (BigDecimal.valueOf), so 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
public class CalculationUtils {

    /**
     * Places kept by div when the quotient does not end, e.g. 1 / 3 gives 0.3333333333.
     */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Adds an amount or quantity stored as text, e.g. an order total "12.50", to a running sum.
     */
    public static double add(double v1, String v2) {
        // new BigDecimal throws NumberFormatException for text that is not a number and
        // NullPointerException for null, so stored amounts must be plain decimal text.
        return BigDecimal.valueOf(v1).add(new BigDecimal(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        // The full product is kept, e.g. 1.15 * 3 gives 3.45; pair it with round when a fixed
        // number of places is needed.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to 10 places. A zero divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds half up to the given places, e.g. round(2.345, 2) gives 2.35.
     */
    public static double round(double v, int scale) {
        // HALF_UP rounds a trailing 5 away from zero, so negative amounts round symmetrically,
        // e.g. -2.345 to 2 places gives -2.35.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
