/*
 * Base fragment for a lazily loaded LRecyclerView list whose subclasses supply refresh, load-more
 * and item-click handling. initView finds the list, sends pull-to-refresh to loadRefreshData and
 * load-more to loadMoreData, and the private loadingMore flag records whether the footer was put
 * into Loading by a load-more request. finishRefresh, also reached through finishLoad, the error
 * callback and the load-more toggles, closes whichever request is open: it resets the footer only
 * when loadingMore is set and always ends the refresh animation when the list exists.
 */
package com.talrevel.stock.fragment.basic;

import android.view.View;

import com.talrevel.stock.app2.R;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

public abstract class BaseLazyLoadRecyclerListFragment extends BaseLazyLoadFragment {

    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter adapter = null;
    /**
     * True only while a load-more request is pending. Refresh keeps it while the footer shows
     * Loading, and finishRefresh only resets the footer when it is set.
     */
    private boolean loadingMore = false;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (LRecyclerView)view.findViewById(R.id.dataListView);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setRefreshProgressStyle(28);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load-more is still pending (footer in Loading), the flag stays true so the
                // next finishRefresh also puts the footer back to Normal; otherwise the flag is
                // cleared.
                loadingMore = RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading;
                loadRefreshData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the guard, so a repeated trigger while the footer already
                // shows Loading returns early without a second loadMoreData call but leaves the
                // flag true.
                loadingMore = true;
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if(state == LoadingFooter.State.Loading) {
                    return;
                }
                //load more data
                RecyclerViewStateUtils.setFooterViewState(baseActivity, recyclerView, 5, LoadingFooter.State.Loading, null);
                loadMoreData();
            }
        });
    }

    protected abstract void loadRefreshData();

    //设置默认点击
    protected void bindItemClickListener(boolean bindListener){
        // Does nothing when no adapter is set yet or bindListener is false, so subclasses must
        // assign adapter before calling this.
        if(adapter == null || !bindListener){return;}
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击事件处理
                BaseLazyLoadRecyclerListFragment.this.onItemClicked(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //长按事件处理
                handleItemLongClick(view, position);
            }
        });
    }

    protected abstract void onItemClicked(int position);

    private void handleItemLongClick(View view, int position) {
    }

    //失败回调，子类可重写
    @Override
    public void responseErrorCallBack(int requestCode, Exception e) {
        super.responseErrorCallBack(requestCode, e);
        // A failed request ends both the refresh animation and any pending load-more footer, so
        // the list does not stay in a loading state.
        finishRefresh();
    }

    public void finishRefresh(){
        // The footer is reset only for a pending load-more; for example, a refresh started while
        // the footer was idle leaves loadingMore false and the footer untouched.
        if(loadingMore && recyclerView != null){
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            loadingMore = false;
        }
        if (recyclerView != null){
            recyclerView.refreshComplete();
        }
    }

    protected void disablePullRefresh(){
        if (recyclerView != null){
            recyclerView.setPullRefreshEnabled(false);
        }
    }

    protected void disableLoadMore(){
        // Closing any open request first keeps a Loading footer from being left behind when
        // load-more is switched off.
        finishRefresh();
        if (recyclerView != null){
            recyclerView.setLoadMoreEnabled(false);
        }
    }

    protected void enableLoadMore(){
        finishRefresh();
        if (recyclerView != null){
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    public void finishLoad(){
        finishRefresh();
    }

    protected abstract void loadMoreData();

}
