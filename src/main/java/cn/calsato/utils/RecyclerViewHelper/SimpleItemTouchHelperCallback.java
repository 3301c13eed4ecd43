/*
 * Drives an ItemTouchHelper over GoodsAdapter: onMove rewrites the adapter's list step by step,
 * canDropOver limits targets, and the moved flag carries across those calls until clearView ends
 * the drag and saves once.
 */
package cn.calsato.utils.RecyclerViewHelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.ui.adapter.GoodsAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Reorders the shop-window goods grid by dragging. Drags are started by the adapter through
 * OnStartDragListener, not by the helper's own long press, and items cannot be swiped away. A
 * moved item changes its place in the adapter's list, so the new order is what getList() gives,
 * and it is saved when the item is dropped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final GoodsAdapter mAdapter;
    /**
     * Whether the item being dragged has changed its place.
     */
    private boolean moved;

    /**
     * The context is the screen that hosts the grid; the callback itself does not use it.
     */
    public SimpleItemTouchHelperCallback(GoodsAdapter adapter, Context context) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * In a grid an item may move in all four directions.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * Moves the dragged item to the target place, shifting the items between by one, as the grid
     * shows it.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both positions are read before the list changes, since the swaps below shift what sits
        // at each index.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list = mAdapter.getList();
        // Adjacent swaps move one item and shift the rest: from 1 to 4 swaps (1,2), (2,3), (3,4),
        // so the item ends at 4 and the items at 2 to 4 move to 1 to 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // The notify must follow the list change so the grid's views and the list agree on each
        // position.
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        // onMove runs for every step of one drag, so the flag only records that some step
        // happened.
        moved = true;
        return true;
    }

    /**
     * Goods go only among goods, never past the add tile at the end.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Positions from the list size upward lie past the goods, e.g. with 6 goods the tile at
        // position 6 is refused.
        return target.getAdapterPosition() < mAdapter.getList().size();
    }

    /**
     * A dropped item that moved saves the category's new order.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            // Reset before saving so the next drag starts unmarked, and a drop with no move saves
            // nothing.
            moved = false;
            mAdapter.saveGoods(1);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
