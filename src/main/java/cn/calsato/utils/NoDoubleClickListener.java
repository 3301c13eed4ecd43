/*
 * Gates View clicks by time before calling the subclass's onNoDoubleClick.
 */
package cn.calsato.utils;

import android.view.View;

/**
 * Click listener that lets through at most one click per second, so a quick double tap runs the
 * action only once. Each listener instance keeps its own last click time.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Strictly greater: after a forwarded click at t, t+1000 is dropped and t+1001 passes; a
        // dropped click does not restart the wait.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
