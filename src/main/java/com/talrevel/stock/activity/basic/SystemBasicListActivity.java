/*
 * Wires a PullToRefreshListView found by id into the screen's refresh and paging hooks. onCreate,
 * after super, looks up settingsBtn and the list; when the layout has no list it returns early,
 * leaving listView null and finishRefresh, showNoMoreData and resetLoadMore as no-ops. Otherwise
 * pulling down calls onPullRefresh, which defaults to refreshData. Reaching the end calls
 * onLoadMore and a row tap calls onListItemClick; both do nothing by default. Subclasses call
 * finishRefresh after each load, showNoMoreData after the last page and resetLoadMore after a new
 * first page.
 */
package com.talrevel.stock.activity.basic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

/**
 * 列表页基类：布局里的 PullToRefreshListView（id refreshListView），下拉调 refreshData，滑到底调 loadMoreData
 */
public abstract class SystemBasicListActivity extends SystemBasicShareActivity {
    protected PullToRefreshListView refreshListView;
    /**
     * The same object as refreshListView under a second name; both are null when the layout lacks
     * the list.
     */
    protected PullToRefreshListView pullToRefreshListView;
    /**
     * Set only when the list exists.
     */
    protected ListView listView;
    protected View settingsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsBtn = findViewById(R.id.settingsBtn);
        refreshListView = findViewById(R.id.refreshListView);
        pullToRefreshListView = refreshListView;
        // Without the list there is nothing to wire, so the listeners below are never set.
        if (refreshListView == null) {
            return;
        }
        listView = refreshListView.getRefreshableView();
        listView.setVerticalFadingEdgeEnabled(false);
        // 0 is the transparent color.
        listView.setCacheColorHint(0);
        // Loading more comes from scrolling to the end, not from pulling up.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setLastUpdatedLabel(StringUtils.getRefreshTime());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.RefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                SystemBasicListActivity.this.onPullRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                SystemBasicListActivity.this.onLoadMore();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(position));
    }

    /** 下拉刷新 */
    protected void onPullRefresh() {
        refreshData();
    }

    /** 加载下一页 */
    protected void onLoadMore() {
    }

    /** 点了列表第 position 行（含表头） */
    protected void onListItemClick(int position) {
    }

    @Override
    protected void updateViewData(int requestID, String result) {
    }

    @Override
    protected void updateViewData(int requestID, String result, String tag) {
    }

    /** 结束下拉 / 上拉 */
    public void finishRefresh() {
        if (refreshListView != null) {
            // Both are completed, whichever one was running.
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.setLastUpdatedLabel(StringUtils.getRefreshTime());
        }
    }

    /** The list has no further page: scrolling to its end loads nothing. */
    public void showNoMoreData() {
        if (refreshListView != null) {
            refreshListView.setScrollLoadEnabled(false);
        }
        // Also ends any running refresh and stamps the last-updated time.
        finishRefresh();
    }

    /** A new first page: scrolling to the end loads the next again. */
    public void resetLoadMore() {
        // Does not end a running refresh; call finishRefresh separately.
        if (refreshListView != null) {
            refreshListView.setScrollLoadEnabled(true);
        }
    }
}
