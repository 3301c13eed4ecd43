// Stand-in for com.pedromassango.doubleclick.DoubleClickListener of the DoubleClick library (not
// served by any registry).
package com.pedromassango.doubleclick;

import android.view.View;

/**
 * Told by DoubleClick whether a view got one click or two quick ones.
 */
public interface DoubleClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);
}
