/*
 * Gates dialog button presses by time before calling the subclass's onNoDoubleClick with the same
 * dialog and button.
 */
package cn.calsato.utils;

import android.content.DialogInterface;

/**
 * Dialog button listener that lets through at most one press per second, so a quick double tap
 * runs the action only once. Each listener instance keeps its own last click time.
 */
public abstract class NoDoubleDialogClickListener implements DialogInterface.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long currentTime = System.currentTimeMillis();
        // One instance set on several buttons shares this window, so two different buttons pressed
        // within a second run only the first.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(dialog, which);
        }
    }

    protected abstract void onNoDoubleClick(DialogInterface dialog, int which);
}
