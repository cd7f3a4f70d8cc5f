/*
 * Passes each scroll change of a NestedScrollView to up to two listeners and to a bottom hook.
 * onScrollChanged first forwards the full change to ScrollChangeListener, then the new y to
 * FullScrollListener, then runs onBottom when y moved and the end is reached. onBottom is
 * package-private; PullToRefreshScrollView sets it to its load-more trigger.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import androidx.core.widget.NestedScrollView;

/**
 * 可监听滚动位置的 NestedScrollView
 */
public class ObservableScrollView extends NestedScrollView {

    /** 每次滚动后的纵向位置（用于吸顶标签） */
    public interface FullScrollListener {
        void onFullScroll(int y);
    }

    private ScrollChangeListener scrollViewListener;
    private FullScrollListener fullScrollListener;
    /** 滚到底时（下拉刷新容器用来加载下一页） */
    Runnable onBottom;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollChangeListener listener) {
        scrollViewListener = listener;
    }

    public void setFullScrollListener(FullScrollListener listener) {
        fullScrollListener = listener;
    }

    /** 已滚到底 */
    public boolean isAtBottom() {
        // The window reaches the first child's end, e.g. scrollY 400 + height 600 >= child height
        // 1000. With no child it counts as bottom.
        return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (fullScrollListener != null) {
            fullScrollListener.onFullScroll(y);
        }
        // y != oldy skips changes where only x moved, so a call that leaves the vertical position
        // unchanged does not fire onBottom.
        if (onBottom != null && y != oldy && isAtBottom()) {
            onBottom.run();
        }
    }
}
