/*
 * Helps fields that take keypad or scanner input. One method stops the soft keyboard from popping
 * up on focus, choosing a direct call or reflection by API level; the other moves the focus to a
 * field.
 */
package cn.calsato.utils;

import android.os.Build;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * Focus and soft keyboard handling for fields typed through the app's own keypad or a scanner.
 */
public class EditTextUtils {

    /**
     * Keeps the system soft keyboard from opening when the field gains focus; the field still
     * takes focus, shows its cursor and accepts keys.
     */
    public static void setNotShowSoftInputOnFocus(EditText editText) {
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            // Before API 21 the setter exists but is hidden, so it is reached by reflection.
            try {
                // getMethod finds only public methods. If the lookup or the call fails, the
                // exception is printed and the field keeps its default keyboard behaviour.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the field focusable, also in touch mode, and moves the focus to it.
     */
    public static void requestFocus(EditText editText) {
        // Both focusable flags are set first, because requestFocus does nothing for a view that
        // cannot take focus in the current mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
