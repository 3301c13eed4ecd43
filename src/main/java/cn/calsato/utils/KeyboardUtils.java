/*
 * Works through the system InputMethodManager. Hiding acts on the activity's window as a whole.
 * Showing first gives the field the focus the keyboard needs. Disabling defers to EditTextUtils so
 * the keyboard stays closed on later focus changes.
 */
package cn.calsato.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the system soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard of the activity's window, whichever view holds the focus.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused the decor view still carries the window token, so the hide
            // request still reaches the window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show request only takes effect for the focused view, which is why focus is requested
        // first; SHOW_IMPLICIT lets the system decline it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Keeps the keyboard from opening on focus, for fields filled by a scanner or the keypad.
     */
    public static void disableShowInput(EditText editText) {
        EditTextUtils.setNotShowSoftInputOnFocus(editText);
    }
}
