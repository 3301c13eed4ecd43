/*
 * The adapter keeps only this interface, not the ItemTouchHelper, so drags start without the
 * adapter knowing the helper.
 */
package cn.calsato.utils.RecyclerViewHelper;

import android.support.v7.widget.RecyclerView;

/**
 * Lets an adapter ask its host to start dragging an item, for example from a long press on the
 * item; the host passes the holder on to its ItemTouchHelper.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
