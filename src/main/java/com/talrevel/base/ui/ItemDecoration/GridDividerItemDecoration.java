/*
 * Spaces and paints grid cells. getItemOffsets gives each cell a right and bottom gap of width,
 * with outer margins on cells at the grid edge. onDraw paints the drawable at each attached
 * child's right and bottom edges. Column and row are worked out from the adapter position and the
 * span count, which treats every item as one span wide.
 */
package com.talrevel.base.ui.ItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每格右侧（drawVertical）与下方（drawHorizontal）留 width 宽并画 drawable；
 * 整个网格四周留 margin
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int width;
    private final Drawable divider;
    private int topMargin, bottomMargin, leftMargin, rightMargin;
    private boolean drawVertical = true;
    private boolean drawHorizontal = true;

    public GridDividerItemDecoration(int width, Drawable divider) {
        this.width = width;
        this.divider = divider;
    }

    public void setTopMargin(int margin) { topMargin = margin; }
    public void setBottomMargin(int margin) { bottomMargin = margin; }
    public void setLeftMargin(int margin) { leftMargin = margin; }
    public void setRightMargin(int margin) { rightMargin = margin; }
    public void setDrawVertical(boolean drawVertical) { this.drawVertical = drawVertical; }
    public void setDrawHorizontal(boolean drawHorizontal) { this.drawHorizontal = drawHorizontal; }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // A layout manager that is not a GridLayoutManager counts as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % span;
        boolean firstRow = position < span;
        // The last row holds the final count % span items, or a full span when count divides
        // evenly. For span 3 and count 7, only position 6 is last; for count 6, positions 3 to 5
        // are.
        boolean lastRow = position >= count - (count % span == 0 ? span : count % span);
        int l = column == 0 ? leftMargin : 0;
        // The outer right margin replaces the gap on the last column. With span 1 the only column
        // receives both side margins.
        int r = column == span - 1 ? rightMargin : (drawVertical ? width : 0);
        int t = firstRow ? topMargin : 0;
        // The bottom margin replaces the gap on the last row, so no gap is added after the final
        // row.
        int b = lastRow ? bottomMargin : (drawHorizontal ? width : 0);
        outRect.set(l, t, r, b);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawHorizontal) {
                // The horizontal strip runs width past the right edge, filling the corner where it
                // crosses the vertical strip.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + width, child.getBottom() + width);
                divider.draw(c);
            }
            if (drawVertical) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom());
                divider.draw(c);
            }
        }
    }
}
