/*
 * Uses an ObservableScrollView as refreshable content: top means scrollY is 0, bottom uses its
 * isAtBottom, and its onBottom hook is set to onScrolledToBottom so reaching the end while
 * scrolling can load the next page without a drag.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的 ScrollView（内容为 ObservableScrollView）
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ObservableScrollView scrollView = new ObservableScrollView(context);
        // Set during the base constructor; the base method reference works because it needs no
        // subclass field.
        scrollView.onBottom = this::onScrolledToBottom;
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return getRefreshableView().isAtBottom();
    }
}
