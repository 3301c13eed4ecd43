/*
 * Builds a help popup, centred on screen, that lists the keyboard shortcuts of the cashier screen.
 * The constructor fills a container with one inflated row per key, taking the key label from KEYS
 * and its description from TEXTS at the same index. The close icon dismisses the popup, and it
 * closes without an animation.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * 快捷键说明：the keys of the cashier screen on a machine with a keyboard, one line each with the
 * key and what it does.
 */
public class QuickkeysHelpPopupWindow extends BasePopupWindow {

    /**
     * The keys in the order shown; each one's text is the string resource named after it.
     */
    private static final String[] KEYS = {"F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "Esc",
            "UP", "DOWN", "HOME", "END", "S", "D", "C", "K", "DEL", "A", "R", "T", "F", "Q", "V", "Z"};
    /**
     * TEXTS must keep the same length and order as KEYS. The loop runs to KEYS.length, so a
     * shorter TEXTS throws ArrayIndexOutOfBoundsException, and a mismatched order pairs a key with
     * the wrong description.
     */
    private static final int[] TEXTS = {R.string.F1, R.string.F2, R.string.F3, R.string.F4, R.string.F5,
            R.string.F6, R.string.F7, R.string.F8, R.string.F9, R.string.Esc, R.string.UP, R.string.DOWN,
            R.string.HOME, R.string.END, R.string.S, R.string.D, R.string.C, R.string.K, R.string.DEL,
            R.string.A, R.string.R, R.string.T, R.string.F, R.string.Q, R.string.V, R.string.Z};

    public QuickkeysHelpPopupWindow(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        // These lookups run straight after super(context), so they depend on the layout from
        // onCreateContentView already being in place by then.
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        LinearLayout ll_keys = (LinearLayout) findViewById(R.id.ll_keys);
        for (int i = 0; i < KEYS.length; i++) {
            // Passing ll_keys with attachToRoot false gives the row LinearLayout layout params
            // without attaching it. The row is then added once, by addView below.
            View row = LayoutInflater.from(context).inflate(R.layout.item_quickkeyshelp, ll_keys, false);
            ((TextView) row.findViewById(R.id.tv_key)).setText(KEYS[i]);
            ((TextView) row.findViewById(R.id.tv_text)).setText(TEXTS[i]);
            ll_keys.addView(row);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_quickkeyshelp);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // With a null dismiss animation the popup closes at once.
        return null;
    }
}
