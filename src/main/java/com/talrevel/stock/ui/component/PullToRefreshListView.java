/*
 * Supplies a ListView as the refreshable content and tells the base class when it is at its top or
 * bottom. When scrolling settles with the last item visible, the scroll listener calls
 * onScrolledToBottom, which loads only if scroll loading is on.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // ListView keeps one scroll listener, so a later setOnScrollListener on the list replaces
        // this bottom trigger.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
                    onScrolledToBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        return list;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        // An empty list counts as top; otherwise item 0 must be shown with its top not above the
        // padding, e.g. top -5 with padding 0 is partly scrolled and not ready.
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        // An empty list never counts as bottom; e.g. count 20 needs last visible position 19.
        return count > 0 && list.getLastVisiblePosition() >= count - 1;
    }
}
