/*
 * Base screen with pull-to-refresh and load-more support, built on the toolbar base class. After
 * the parent's onCreate, it wires the optional refresh layout, passes it to setTipView and starts
 * the first load. Subclasses supply the request through requestData and loadMoreData. They call
 * finishLoading when a request ends, which clears the spinner, the load-more state and the
 * loading, empty and error tips.
 */
package com.teldavan.library.base;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.bramevan.library.presenter.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramevan.library.widget.refresh.RefreshLayout;

/**
 * des:可刷新界面基类
 */
public abstract class BaseRefreshActivity<P extends BasePresenter> extends BaseToolbarActivity<P> implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * This must already be set when this class's onCreate runs after super.onCreate. Otherwise no
     * pull listener is added and loadData returns without requesting anything.
     */
    protected @Nullable
    RefreshLayout refreshLayout;
    protected BaseQuickAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefresh();
        setTipView(refreshLayout);
        loadData();
    }

    private void initRefresh() {
        if (refreshLayout == null) {
            return;
        }
        // When refresh is turned off, the layout is disabled and no listener is added.
        if (!isRefreshEnabled()) {
            refreshLayout.setEnabled(false);
            return;
        }
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.addOnPullListener(new RefreshLayout.OnPullListener() {
            @Override
            public void onRefreshing(RefreshLayout refreshLayout) {
                onPullRefresh();
            }
        });
    }

    private void onPullRefresh() {
        // A request is sent only while the layout is in its refreshing state.
        if (refreshLayout.isRefreshing()) {
            requestData();
        }
    }

    /**
     * 初始加载数据
     */
    public void loadData() {
        if (refreshLayout == null || getTipsHelper() == null) {
            return;
        }

        // On a first load with no items, the full loading tip is shown. When items already exist,
        // only the refresh spinner is shown, so the list stays visible.
        if (isAdapterEmpty()) {
            getTipsHelper().showLoading(true);
        } else {
            refreshLayout.setRefreshing(true);
        }
        requestData();
    }



    public boolean isAdapterEmpty() {
        // A null adapter counts as empty.
        return adapter == null || adapter.getItemCount() <= 0;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        loadMoreData();
    }

    /**
     * 加载完成
     */
    public void finishLoading() {
        stopRefreshing();
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
            getTipsHelper().hideEmpty();
            getTipsHelper().hideError();
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载更多
     */
    protected abstract void loadMoreData();

    protected abstract void initToolbar();

    /**
     * 是否支持刷新，默认 true
     */
    public boolean isRefreshEnabled() {
        return true;
    }

}
