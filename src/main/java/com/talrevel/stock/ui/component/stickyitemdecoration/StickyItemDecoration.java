/*
 * On every draw-over pass, finds the group header at or above the first visible row and passes its
 * position to the container. It then computes how far the next visible header pushes the container
 * up. Only lists with an adapter and a LinearLayoutManager are handled.
 */
package com.talrevel.stock.ui.component.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组列表的吸顶：第一条可见行之上（含）最近的分组头（视图类型 headerViewType）显示在 StickyHeadContainer 里，
 * 下一个分组头到顶时把它顶上去
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int headerViewType;

    public StickyItemDecoration(StickyHeadContainer container, int headerViewType) {
        this.container = container;
        this.headerViewType = headerViewType;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int header = -1;
        // Scans backwards from the first visible row, clamped to the last item. With no visible
        // row, findFirstVisibleItemPosition returns -1, so the loop is skipped and the container
        // is reset.
        for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == headerViewType) {
                header = i;
                break;
            }
        }
        if (header < 0) {
            container.reset();
            return;
        }
        container.onDataChange(header);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && adapter.getItemViewType(position) == headerViewType) {
                // Never positive. With a 40 px container and the next header's top at 25 px, the
                // offset is -15, lifting the container as that header arrives.
                offset = Math.min(0, child.getTop() - container.getHeight());
                break;
            }
        }
        container.scrollChild(offset);
    }
}
