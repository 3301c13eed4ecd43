// Stand-in for cn.droidlover.xdroidmvp.helper.ScanGunKeyEventHelper of the app's customised
// XDroidMvp base (not served by any registry).
package cn.droidlover.xdroidmvp.helper;

import android.view.KeyEvent;

/**
 * Turns the key presses of a scan gun (a keyboard device that types the code and then Enter)
 * into one barcode string. Feed it the ACTION_DOWN key events; on Enter the collected code goes
 * to the listener and collecting starts again.
 */
public class ScanGunKeyEventHelper {

    private final OnScanSuccessListener listener;
    private final StringBuilder buffer = new StringBuilder();

    public ScanGunKeyEventHelper(OnScanSuccessListener listener) {
        this.listener = listener;
    }

    public void analysisKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            String barcode = buffer.toString();
            buffer.setLength(0);
            listener.onScanSuccess(barcode);
            return;
        }
        char c = toChar(keyCode, event.isShiftPressed());
        if (c != 0) {
            buffer.append(c);
        }
    }

    /**
     * The character a key types on a US keyboard layout, or 0 for keys that type none (Shift and
     * the like).
     */
    private static char toChar(int keyCode, boolean shift) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            int digit = keyCode - KeyEvent.KEYCODE_0;
            return shift ? ")!@#$%^&*(".charAt(digit) : (char) ('0' + digit);
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return (char) ((shift ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MINUS:
                return shift ? '_' : '-';
            case KeyEvent.KEYCODE_EQUALS:
                return shift ? '+' : '=';
            case KeyEvent.KEYCODE_PERIOD:
                return shift ? '>' : '.';
            case KeyEvent.KEYCODE_COMMA:
                return shift ? '<' : ',';
            case KeyEvent.KEYCODE_SLASH:
                return shift ? '?' : '/';
            case KeyEvent.KEYCODE_SEMICOLON:
                return shift ? ':' : ';';
            case KeyEvent.KEYCODE_SPACE:
                return ' ';
            default:
                return 0;
        }
    }

    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }
}
