/*
 * Builds a pull-to-refresh list screen. initViewCreated finds the refresh layout and RecyclerView
 * and installs a classic header and footer, a divider and the subclass adapter; the first load
 * then runs either there or in initLazyInitView, depending on isLoadOnCreate. Refresh and
 * load-more gestures arrive through onRefresh and onLoadMore, which check the network, wait
 * refreshDelay milliseconds, stop the spinner and call the onRefreshData or onLoadMoreData hooks.
 * An offline refresh goes to onLoadError, which resets pageIndex and shows the empty view when the
 * list holds nothing.
 */
package com.calveren.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import app.mvp.core.presenter.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 基本的刷新 列表fragment
 *
 */
public abstract class BaseRecyclerFragment<P extends Presenter>
        extends BaseFragment<P>
        implements OnRefreshLoadMoreListener {

    // 网络请求，刷新、加载更多 状态
    public static final int STATE_NORMAL = 0;
    /**
     * The state constants share values in pairs: LOADING and REFRESH_ERROR are 1, the two
     * load-more errors 2 and the two no-more constants 3. Code comparing an int cannot tell the
     * members of a pair apart.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_REFRESH_ERROR = 1;
    public static final int STATE_LOAD_MORE_ERROR = 2;
    public static final int STATE_LOAD_MORE_ERROR_ALT = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_NO_MORE_DATA = 3;
    // 保存状态用的 key
    public static final String KEY_REFRESH = "REFRESH";
    public static final int PAGE_SIZE = 10;

    public RecyclerView recyclerView;
    public View headerView, errorView, emptyView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Created by createAdapter in initViewCreated and null until then, which updateEmptyView and
     * onLoadError check for.
     */
    public BaseQuickAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    // 请求时页码
    public int pageIndex = 1,
            // 刷新延迟，时间
            refreshDelay = 500;
    // 网络请求，刷新、加载更多 状态
    public int loadState = STATE_NORMAL;

    /**
     * The inflated layout must contain R.id.refreshLayout, because initViewCreated uses the result
     * without a null check.
     */
    public SmartRefreshLayout findRefreshLayout(View rootView) {
        return rootView.findViewById(R.id.refreshLayout);
    }

    public abstract View getHeaderView(View rootView);

    public abstract View getErrorView(View rootView);

    public abstract View getEmptyView(View rootView);

    /**
     * view data binding
     */
    public abstract BaseQuickAdapter createAdapter();


    @Override
    public void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // With the defaults (isLoadOnCreate true, isAutoRefresh false) the first load happens here
        // by calling onRefresh directly, with no pull animation. autoRefresh instead animates the
        // header and lets the layout fire onRefresh.
        if (isLoadOnCreate()) {
            if (isAutoRefresh()) {
                refreshLayout.autoRefresh();
            } else {
                onRefresh(refreshLayout);
            }
        }
    }

    public void onStateChanged(int newState) {

    }

    @Override
    public void onSaveState(@NonNull Bundle bun) {
        super.onSaveState(bun);
        // Stores loadState under "REFRESH" alongside the base class's saved state.
        bun.putInt(KEY_REFRESH, loadState);
    }

    @Override
    public void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        // The views are looked up unless the subclass has already assigned them from this view
        // before calling super.initData.
        if (refreshLayout == null || refreshLayout.getRootView() != rootView.getRootView()) {
            // Comparing root views also catches a refreshLayout left over from an earlier,
            // destroyed view, so the reference is replaced after the view is recreated.
            refreshLayout = findRefreshLayout(rootView);
        }
        if (recyclerView == null || recyclerView.getRootView() != rootView.getRootView()) {
            recyclerView = findRecyclerView(rootView);
        }
        // Resolved again on each view creation, so these belong to the current view hierarchy.
        headerView = getHeaderView(rootView);
        errorView = getErrorView(rootView);
        emptyView = getEmptyView(rootView);

        setupHeaderFooter();

        // Auto load-more lets the footer fire onLoadMore at the end of the list, but only once
        // setEnableLoadMore below allows load-more.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        layoutManager = createLayoutManager();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Assumes the RecyclerView's own size does not change with the adapter's content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // With the default transparent colour and d0_dip size, the divider takes no visible space.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(getDividerColor())
                .size(getDividerSize())
                .build());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Keeps the header and footer shown together with the empty view when the adapter has no
        // items.
        adapter.setHeaderFooterEmpty(true, true);

        // 启用 刷新
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        // 启用 加载更多
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        // 不是 OnCreate(get data)  直接执行下拉刷新操作
        if (!isLoadOnCreate()) {
            // When isLoadOnCreate is false, the first load starts as soon as the view is built
            // instead of waiting for lazy initialisation.
            if (isAutoRefresh()) {
                refreshLayout.autoRefresh();
            } else {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Creates a new header and footer on every call, tinted c_primary over c_bg, with the
     * translate spinner style.
     */
    public void setupHeaderFooter() {
        ClassicsHeader header = new ClassicsHeader(activity);

        header.setAccentColor(getColor(R.color.c_primary));
        header.setSpinnerStyle(SpinnerStyle.Translate);//指定为平移
        header.setDrawableSize(20.0F);
        header.setDrawableArrowSize(20.0F);
        header.setDrawableProgressSize(20.0F);
        header.setEnableLastTime(true);
        header.setFinishDuration(500);
        header.setPrimaryColor(getColor(R.color.c_bg));
        header.setDrawableMarginRight(10.0F);
        header.setTextTimeMarginTop(2.0F);

        //这两句话可以模拟最后一次更新的时间
        int date = new Random().nextInt(7 * 24 * 3600 * 1000);//7天内随机

        // nextInt(7 * 24 * 3600 * 1000) picks a value below 604,800,000 ms, so the shown
        // last-update time is a random moment within the past seven days; that product still fits
        // in an int.
        header.setLastUpdateTime(new Date(System.currentTimeMillis() - date));
        header.setTextSizeTime(16.0f);
        // The update-time pattern comes from the srl_header_update string and is formatted with
        // Locale.CHINA whatever the device locale.
        header.setTimeFormat(new SimpleDateFormat(getString(R.string.srl_header_update), Locale.CHINA));
        refreshLayout.setRefreshHeader(header);

        ClassicsFooter footer = new ClassicsFooter(activity);
        footer.setAccentColor(getColor(R.color.c_primary));
        footer.setPrimaryColor(getColor(R.color.c_bg));
        // 位移样式,指定为平移
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        refreshLayout.setRefreshFooter(footer);
    }

    /**
     * Shows emptyView when the adapter's data is null or empty; for an empty list it also calls
     * setNewData(null), and a non-empty list is left alone.
     */
    public void updateEmptyView() {
        if(adapter==null){
            return;
        }

        if(adapter.getData()==null){
            adapter.setEmptyView(emptyView);
        }else if(adapter.getData().size()==0){
            //没有数据时 设置emptyView
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        }
    }

    /**
     * 加载更多
     *
     * @param layout RefreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Offline, the footer stops at once and onLoadError gets STATE_LOAD_MORE_ERROR_ALT (2),
        // which it ignores, so pageIndex and the list stay as they are.
        if (!NetworkUtils.isConnected(activity)) {
            refreshLayout.finishLoadMore();
            onLoadError(STATE_LOAD_MORE_ERROR_ALT);
            return;
        }
        // After refreshDelay (500 ms by default) the footer is finished before onLoadMoreData
        // runs, so it closes when the hook starts, not when its data arrives.
        layout.getLayout().postDelayed(() -> {
            refreshLayout.finishLoadMore();

            onLoadMoreData(layout);
        }, refreshDelay);
    }

    public void onLoadMoreData(RefreshLayout layout) {
    }

    /**
     * Acts only on the value 1 (STATE_REFRESH_ERROR, also STATE_LOADING). With no adapter,
     * pageIndex resets to 1; with null or empty data it resets and shows emptyView; with items
     * present nothing changes, so the old list stays visible.
     */
    public void onLoadError(int errorState) {
        if (errorState == STATE_REFRESH_ERROR) {
            if(adapter==null){
                pageIndex = 1;
            }else if(adapter.getData()==null){
                pageIndex = 1;
                adapter.setEmptyView(emptyView);
            }else if(adapter.getData().size()>0){
            }else{
                //没有数据时 设置emptyView
                pageIndex = 1;
                adapter.setEmptyView(emptyView);
            }
        }
    }

    /**
     * 启用自动刷新
     *
     * @return false
     */
    public boolean isAutoRefresh() {
        return false;
    }


    /**
     * 启用 OnCreate 获取数据
     *
     * @return true
     */
    public boolean isLoadOnCreate() {
        // true defers the first load to initLazyInitView; false starts it in initViewCreated.
        return true;
    }

    /**
     * 启用 加载更多
     *
     * @return false
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 启用 刷新
     *
     * @return false
     */
    public boolean isRefreshEnabled() {
        // The default false disables the pull gesture, yet the first load still goes through
        // onRefresh, because that method is called directly.
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_layout;
    }

    public int getDividerColor() {
        return getColor(R.color.c_transparent);
    }

    public int getDividerSize() {
        return getDimensionPixelSize2(R.dimen.d0_dip);
    }

    /**
     * 下拉刷新获取数据
     *
     * @param layout RefreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Offline, the header stops, onLoadError(STATE_REFRESH_ERROR) may show the empty view, and
        // onRefreshData is not called.
        if (!NetworkUtils.isConnected(activity)) {
            refreshLayout.finishRefresh();
            onLoadError(STATE_REFRESH_ERROR);
            return;
        }

        // Posted on the layout's view, so it runs on the main thread after refreshDelay, and the
        // listener's layout is passed on to onRefreshData.
        layout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();

                onRefreshData(layout);
            }
        }, refreshDelay);

    }

    public void onRefreshData(RefreshLayout layout) {
    }

    /**
     * The default is a vertical LinearLayoutManager; override this for other arrangements.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public RecyclerView findRecyclerView(View rootView) {
        // Takes recycler_view from a different R class than findRefreshLayout, so the inflated
        // layout must contain both ids.
        return rootView.findViewById(cn.com.selmelin.android.R.id.recycler_view);
    }

}
