/*
 * Gives scroll-view screens a pull-down refresh and a pull-up load-more. onCreate wires the pull
 * container's listener to refreshData2 and loadMoreData, and subclasses call finishLoad when a
 * request ends, which closes both indicators and sets the last-updated label to the current time.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshScrollView;

abstract public class SystemBasicScrollActivity extends SystemBasicShareActivity {

    protected ObservableScrollView scrollView;
    protected PullToRefreshScrollView pullScrollView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a PullToRefreshScrollView with id pullScrollView; the inner scroll
        // view is taken from it rather than looked up by id.
        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollView);
        scrollView = pullScrollView.getRefreshableView();
        scrollView.setVerticalFadingEdgeEnabled(false);
        if (StringUtils.getSdkVersion() >= 9)
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullScrollView.setLastUpdatedLabel(StringUtils.getCurrentTime());
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.RefreshListener<ObservableScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                refreshData2();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ObservableScrollView> refreshView) {
                loadMoreData();
            }
        });
    }

    protected abstract void refreshData2();

    /**
     * 加载下一页数据
     */
    protected void loadMoreData() {

    }

    /**
     * 结束下拉刷新、加载更多
     */
    public void finishLoad() {
        // Both completion calls are made because one method ends either kind of request, so the
        // caller need not know which one is finishing.
        pullScrollView.onRefreshComplete();
        pullScrollView.onLoadMoreComplete();
        pullScrollView.setLastUpdatedLabel(StringUtils.getCurrentTime());
    }

    /**
     * Completes any pending load-more before turning it off so its indicator is not left showing.
     */
    protected void disableLoadMore() {
        pullScrollView.onLoadMoreComplete();
        pullScrollView.setPullLoadEnabled(false);
    }

    protected void disablePullRefresh() {
        pullScrollView.setPullRefreshEnabled(false);
    }


}
