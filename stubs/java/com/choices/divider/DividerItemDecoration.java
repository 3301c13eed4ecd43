// Stand-in for com.choices.divider.DividerItemDecoration of RecyclerViewDivider (not served by any
// registry): lines between the cells of a grid or the rows of a list.
package com.choices.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws, for each item, a vertical divider on its right unless it is in the last column, and a
 * horizontal divider below it unless it is in the last row. The lookup gives the divider for each
 * adapter position.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gives the dividers of one adapter position.
     */
    public abstract static class SimpleDividerLookup {

        public abstract Divider getVerticalDivider(int position);

        public abstract Divider getHorizontalDivider(int position);
    }

    private SimpleDividerLookup dividerLookup;
    private final Paint paint = new Paint();

    public void setDividerLookup(SimpleDividerLookup dividerLookup) {
        this.dividerLookup = dividerLookup;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastColumn(RecyclerView parent, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return true;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
        int spanCount = spanCount(parent);
        return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) >= spanCount;
    }

    private boolean isLastRow(RecyclerView parent, int position) {
        int count = parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return position == count - 1;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
        int spanCount = spanCount(parent);
        return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(count - 1, spanCount);
    }

    private int verticalSize(RecyclerView parent, int position) {
        return isLastColumn(parent, position) ? 0 : dividerLookup.getVerticalDivider(position).size;
    }

    private int horizontalSize(RecyclerView parent, int position) {
        return isLastRow(parent, position) ? 0 : dividerLookup.getHorizontalDivider(position).size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, verticalSize(parent, position), horizontalSize(parent, position));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int vertical = verticalSize(parent, position);
            int horizontal = horizontalSize(parent, position);
            if (vertical > 0) {
                paint.setColor(dividerLookup.getVerticalDivider(position).color);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + vertical, child.getBottom() + horizontal, paint);
            }
            if (horizontal > 0) {
                paint.setColor(dividerLookup.getHorizontalDivider(position).color);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + vertical, child.getBottom() + horizontal, paint);
            }
        }
    }
}
