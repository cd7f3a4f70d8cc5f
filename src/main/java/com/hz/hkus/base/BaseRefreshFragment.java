/*
 * Base fragment for a paged SmartRefreshLayout list whose views are found in initView from the
 * inflated root. Pull-down resets pageIndex to getStartPage, pull-up increments it, and loadPage
 * subscribes to the subclass's createRequest. Adapter data is replaced for the start page and
 * appended for later pages. Each request remembers its own page, so a late answer can be checked
 * against the shared pageIndex. Stale later-page successes are dropped, and a failed page is
 * rolled back only while it is still current. onResume reloads from the start page.
 */
package com.hz.hkus.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.hz.hkus.R;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.rx.RxSchedulers;
import com.talrevel.base.network.exception.ApiException;
import com.teldavan.library.network.observer.ApiObserver;
import com.teldavan.library.utils.CollectionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;

public abstract class BaseRefreshFragment<T extends BaseQuickAdapter, M extends RefreshListInterface>
        extends BaseFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    protected RecyclerView recyclerView;

    protected SmartRefreshLayout refreshLayout;

    protected T adapter;

    /**
     * The field initializer calls getStartPage during construction, before subclass fields are
     * set.
     */
    protected int pageIndex = getStartPage();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh_list_list;
    }

    protected abstract T createAdapter();

    @Override
    protected void initView(View rootView) {
        // createHeadView is called twice, once for the test and once for the view that is added.
        // Its result goes into a fixed layout outside the scrolling list.
        if (null != createHeadView()) {
            LinearLayout headLayout = (LinearLayout) rootView.findViewById(R.id.head_llayout);
            headLayout.addView(createHeadView());
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);

        refreshLayout.setEnableRefresh(true);

        // isRefreshEnabled controls pull-up only; pull-down stays enabled.
        refreshLayout.setEnableLoadMore(isRefreshEnabled());//启用上拉加载

        refreshLayout.setOnRefreshLoadMoreListener(this);//上拉，下拉监听

        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.bindToRecyclerView(recyclerView);
        if (null != createHeaderView()) {
            adapter.addHeaderView(createHeaderView());
        }

        adapter.setOnItemClickListener(this);
        // Loading stays visible until the first refresh, started from onResume, gets an answer.
        initStatusView(refreshLayout);
        showLoading();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void loadData() {
        onRefresh(refreshLayout);
    }

    /**
     * 根据页码进行网络请求
     *
     * @param pageIndex 页码
     */
    protected void loadPage(int pageIndex) {
        // Snapshot of the page this request asks for, compared later with the field, which may
        // have moved on.
        final int requestPage = pageIndex;
        createRequest(pageIndex).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<M>() {
            @Override
            public void onError(ApiException e) {
                // A later-page failure leaves the list visible; only a start-page failure swaps in
                // the empty view for code 1009 or the error view for any other code.
                if (BaseRefreshFragment.this.pageIndex == getStartPage()) {
                    if (1009 == e.getCode()) {
                        showEmpty();
                    } else {
                        showError();
                    }
                }

                // Closes the spinner for the page that pageIndex now tracks, which may differ from
                // the failed request's page.
                updateRefreshState();
                // Rolls back only if no newer request has moved pageIndex. If page 2 fails while
                // pageIndex is 2, pageIndex becomes 1; if a pull-down has already reset it to 0,
                // it stays 0.
                if (requestPage != getStartPage() && requestPage == BaseRefreshFragment.this.pageIndex) {
                    BaseRefreshFragment.this.pageIndex--;
                }
            }

            @Override
            public void onSuccess(M model) {
                // Same stale rule as the rollback: a later page that is no longer current is
                // discarded after closing the pull-up spinner.
                if (requestPage != getStartPage() && requestPage != BaseRefreshFragment.this.pageIndex) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                showContent();
                updateRefreshState();

                onDataLoaded(model);

                if (BaseRefreshFragment.this.pageIndex == getStartPage()) {
                    adapter.setNewData(model.getList());
                } else {
                    adapter.addData(model.getList());
                }

                // Fewer items than getPageSize, 20 by default, or an empty list switches pull-up
                // to no-more-data.
                if (CollectionUtils.isEmpty(model.getList()) || model.getList().size() < getPageSize()) {
                    // 关闭上拉
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        });
    }

    protected void updateRefreshState() {
        if (pageIndex == getStartPage()) {
            // 结束刷新
            refreshLayout.finishRefresh();
        } else {
            // 结束加载
            refreshLayout.finishLoadMore();
        }
    }

    //上拉加载更多

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        loadPage(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the start page, and this also performs the first load.
        onRefresh(refreshLayout);
    }

    //下拉刷新回调

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting first makes any outstanding later-page answer stale.
        pageIndex = getStartPage();
        loadPage(pageIndex);
    }


    /*****扩展方法*****/

    /**
     * 创建网络请求
     */
    protected abstract Observable<M> createRequest(int pageIndex);

    /**
     * 每页数据 完成数据解析时回调
     *
     * @param model 数据model
     */
    protected void onDataLoaded(M model) {
    }

    /**
     * 添加 Header 方法
     *
     * @return headerView
     */
    protected View createHeaderView() {
        return null;
    }

    /**
     * 添加 Head 方法
     *
     * @return headerView
     */
    protected View createHeadView() {
        return null;
    }

    /**
     * 是否开启上拉下拉
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * 原始页码
     */
    protected int getStartPage() {
        // Every page comparison in this class uses this value.
        return 0;
    }

    /**
     * 每页数据条目数
     */
    protected int getPageSize() {
        return 20;
    }
}
