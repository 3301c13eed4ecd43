// Stand-in for com.pedromassango.doubleclick.DoubleClick of the DoubleClick library (not served by
// any registry): a click listener that tells single clicks from double clicks.
package com.pedromassango.doubleclick;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A second click within INTERVAL ms of the first is reported as one double click; a click with
 * no second one in that time is reported as a single click once the time is over.
 */
public class DoubleClick implements View.OnClickListener {

    /**
     * Fixed in this stub; the library also takes the interval as a second constructor argument.
     */
    private static final long INTERVAL = 200;

    private final DoubleClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSingle;

    public DoubleClick(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        if (pendingSingle != null) {
            handler.removeCallbacks(pendingSingle);
            pendingSingle = null;
            listener.onDoubleClick(view);
            return;
        }
        pendingSingle = new Runnable() {
            @Override
            public void run() {
                pendingSingle = null;
                listener.onSingleClick(view);
            }
        };
        handler.postDelayed(pendingSingle, INTERVAL);
    }
}
