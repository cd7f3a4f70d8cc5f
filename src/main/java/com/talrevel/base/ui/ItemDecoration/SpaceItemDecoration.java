/*
 * Sets spacing around the items of a linear list. Side spacing goes on every item, and the first
 * and last items get the leading and trailing edge. initSpace must run before layout, or every
 * value is 0.
 */
package com.talrevel.base.ui.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的留白：首项前、末项后、两侧各留边，项与项之间留 middle
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private int left, right, top, bottom, middle;

    public SpaceItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void initSpace(int left, int right, int top, int bottom, int middle) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.middle = middle;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean first = position == 0;
        // With a single item, both first and last are true, so it receives both edges and no
        // middle.
        boolean last = position == count - 1;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // middle goes after each item except the last, so two neighbours are middle apart.
            // Example: top 10, middle 8 gives item 0 a top of 10 and a bottom of 8.
            outRect.set(left, first ? top : 0, right, last ? bottom : middle);
        } else {
            outRect.set(first ? left : 0, top, last ? right : middle, bottom);
        }
    }
}
