/*
 * Builds a pull-to-refresh list screen on the toolbar activity. initView finds the refresh layout
 * and RecyclerView, styles the header and footer, and attaches the subclass's adapter with a
 * divider. Pull and load-more gestures go through onRefreshTriggered and onLoadMoreTriggered,
 * which check the network, wait refreshDelay, close the spinner and call the onRefresh or
 * onLoadMore hooks. pageIndex and refreshState are shared with subclasses.
 */
package com.calveren.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import app.mvp.core.presenter.Presenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public abstract class BaseRecyclerActivity<P extends Presenter> extends BaseToolbarActivity<P> implements OnRefreshLoadMoreListener {

    /**
     * Modes passed to updateEmptyView; only MODE_REFRESH changes anything there.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_EMPTY = 3;

    public static final String REFRESH_KEY = "REFRESH";

    public static final int PAGE_SIZE = 10;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public View headerView;
    public View errorView, emptyView;

    /**
     * Page counter for paged loading; set back to 1 when a refresh leaves the list empty.
     */
    public int pageIndex = 1;
    /**
     * Milliseconds between a triggered refresh or load-more and its hook, so the spinner stays up
     * for at least 500 ms by default.
     */
    public int refreshDelay = 500;

    /**
     * Holds one of the STATE_ values below; onSaveData stores it under REFRESH_KEY.
     */
    public int refreshState = STATE_NONE;
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Divider style read once in initView; the defaults give a transparent line of zero size.
     */
    public int getDividerColor() {
        return getResColor(R.color.c_transparent);
    }

    public int getDividerSize() {
        return getDimenPixelSize(R.dimen.d0_dip);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public RecyclerView getRecyclerView() {
        return findViewById(cn.com.selmelin.android.R.id.recycler_view);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return findViewById(R.id.refreshLayout);
    }

    public abstract View createHeaderView();

    public abstract View createEmptyView();

    public abstract View createErrorView();

    public abstract BaseQuickAdapter createAdapter();

    public boolean isAutoRefresh() {
        return false;
    }

    public boolean isFooterEnabled() {
        return false;
    }

    /**
     * Passed to setEnableLoadMore in initView, so load-more gestures stay off unless this returns
     * true.
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Needs refreshLayout already set. The header's last-update time is a random offset back from
     * now below 60*1000*60*24*7 = 604,800,000 ms, so it falls within the past seven days. It is
     * formatted with a string-resource pattern in the Chinese locale.
     */
    public void initRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(activity);
        header.setAccentColor(getResColor(R.color.c_primary));
        header.setSpinnerStyle(SpinnerStyle.Translate);
        header.setDrawableSize(20f);
        header.setDrawableArrowSize(20f);
        header.setDrawableProgressSize(20f);
        header.setEnableLastTime(true);
        header.setFinishDuration(500);
        header.setPrimaryColor(getResColor(R.color.c_bg));
        header.setDrawableMarginRight(10f);
        header.setTextSizeTime(16f);
        header.setTextTimeMarginTop(2f);
        int time = new Random().nextInt(60 * 1000 * 60 * 24 * 7);
        header.setLastUpdateTime(new Date(System.currentTimeMillis() - time));
        header.setTimeFormat(new SimpleDateFormat(getString(R.string.srl_header_update), Locale.CHINA));
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(activity);
        footer.setAccentColor(getResColor(R.color.c_primary));
        footer.setPrimaryColor(getResColor(R.color.c_bg));
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        refreshLayout.setRefreshFooter(footer);
    }

    @Override
    public void onSaveData(@NonNull Bundle outState) {
        super.onSaveData(outState);
        outState.putInt(REFRESH_KEY, refreshState);
    }

    /**
     * Views a subclass already assigned are kept. The order matters: initRefreshLayout and the
     * listeners need refreshLayout, and the adapter is set after the layout manager. Data loads at
     * once, through autoRefresh or a direct onRefreshTriggered call.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (refreshLayout == null) {
            refreshLayout = getRefreshLayout();
        }
        if (recyclerView == null) {
            recyclerView = getRecyclerView();
        }
        headerView = createHeaderView();
        errorView = createErrorView();
        emptyView = createEmptyView();
        initRefreshLayout();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreTriggered);
        layoutManager = createLayoutManager();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(getDividerColor()).size(getDividerSize()).build());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setHeaderFooterEmpty(true, true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        if (isAutoRefresh()) {
            refreshLayout.autoRefresh();
        } else {
            onRefreshTriggered(refreshLayout);
        }
    }

    /**
     * For MODE_REFRESH with an empty adapter, resets pageIndex and shows emptyView; a list that
     * still has items is left alone, and other modes are ignored.
     */
    public void updateEmptyView(int mode) {
        if (mode == MODE_REFRESH) {
            if (adapter == null) {
                pageIndex = 1;
                adapter.setEmptyView(errorView);
                return;
            }
            boolean empty = adapter.getData().size() <= 0;
            if (!empty) {
                return;
            }
            pageIndex = 1;
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * When NetworkUtils.i reports false, the spinner closes at once and onRefresh is skipped.
     * Otherwise the runnable is posted on the layout's view, so it runs on the main thread after
     * refreshDelay.
     */
    public void onRefreshTriggered(@NonNull RefreshLayout layout) {
        if (!NetworkUtils.i(activity)) {
            refreshLayout.finishRefresh();
            updateEmptyView(MODE_REFRESH);
            return;
        }
        layout.getLayout().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.finishRefresh();
                onRefresh(layout);
            }

        }, refreshDelay);
    }

    /**
     * Same flow for paging; offline it passes MODE_LOAD_MORE, which updateEmptyView ignores.
     */
    public void onLoadMoreTriggered(@NonNull RefreshLayout layout) {
        if (!NetworkUtils.i(activity)) {
            refreshLayout.finishLoadMore();
            updateEmptyView(MODE_LOAD_MORE);
            return;
        }
        layout.getLayout().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.finishLoadMore();
                onLoadMore(layout);
            }

        }, refreshDelay);
    }

    public void onRefreshStateChanged(int state) {
    }

    public void onLoadMoreStateChanged(int state) {
    }

    /**
     * Empty hooks that subclasses override to fetch data.
     */
    public void onRefresh(RefreshLayout layout) {
    }

    public void onLoadMore(RefreshLayout layout) {
    }

    /**
     * Must contain the views with the ids looked up above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_list_layout;
    }

}
