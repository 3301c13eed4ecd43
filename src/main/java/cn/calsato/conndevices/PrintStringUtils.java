/*
 * Measures and cuts receipt text by printed columns. getStringlength counts columns, and cut walks
 * the text keeping the longest start that fits. subTextString and splitData both build on cut, one
 * adding ".." to mark the cut, the other padding with spaces to a fixed width.
 */
package cn.calsato.conndevices;

import android.text.TextUtils;

/**
 * Column arithmetic for receipt lines. A receipt printer prints a Chinese (or any other
 * non-ASCII) character two columns wide and an ASCII character one column wide, so widths are
 * counted in columns, not in chars.
 */
public class PrintStringUtils {

    /**
     * The printed width in columns: 2 for each non-ASCII char, 1 for each ASCII char. null counts
     * as "".
     */
    public static int getStringlength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Any char above 0x7F counts 2, so "ab中" measures 4.
            length += str.charAt(i) > 0x7F ? 2 : 1;
        }
        return length;
    }

    /**
     * Cuts the text to at most length columns and marks the cut with "..", so the result is up to
     * length + 2 columns wide; callers pass the room they have minus 2. Example: ("巧克力蛋糕礼盒", 9)
     * gives "巧克力蛋.." (8 + 2 columns).
     */
    public static String subTextString(String str, int length) {
        return cut(str, length) + "..";
    }

    /**
     * Cuts the text to length columns and pads it with spaces to exactly length columns, so a
     * caption too wide for its column keeps the columns after it in place.
     */
    public static String splitData(String str, int length) {
        StringBuilder sb = new StringBuilder(cut(str, length));
        // Padding starts from the width actually kept: ("ab中", 4) keeps all 4 columns and adds
        // nothing, while ("ab中", 3) keeps "ab" and adds one space.
        for (int i = getStringlength(sb.toString()); i < length; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * The longest start of the text that fits in length columns; a two-column char that would
     * cross the limit is left out.
     */
    private static String cut(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int width = 0;
        int end = 0;
        while (end < str.length()) {
            int charwidth = str.charAt(end) > 0x7F ? 2 : 1;
            // A zero or negative length keeps nothing and returns "".
            if (width + charwidth > length) {
                break;
            }
            width += charwidth;
            end++;
        }
        return str.substring(0, end);
    }
}
