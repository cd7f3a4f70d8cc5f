/*
 * Computes per-item offsets so that a grid of spanCount columns gets even gaps. Each item's column
 * is taken from its adapter position, and the left and right shares are split so that the two
 * offsets meeting between neighbouring items add up to spacing.
 */
package com.talrevel.stock.quotes.adapter

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(private val spanCount: Int // 列数
                                     , private val spacing: Int // 每个item的间距
                                     , private val includeEdge: Boolean // 边缘是否要预留间距
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // With includeEdge, spanCount 3 and spacing 30, column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, and column 2 gets 10 and 30, so the outer edges receive the
            // full spacing.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Without edges the outer sides get 0: with the same numbers, column 0 has left 0 and
            // column 2 has right 30 - 90/3 = 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
