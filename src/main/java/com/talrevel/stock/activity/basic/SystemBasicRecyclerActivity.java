/*
 * Wraps a pull-to-refresh, load-more list in an abstract activity base. onCreate finds the list,
 * wires a pull-down to refreshData3 and a scroll to the end to loadMoreData, and records in
 * isLoadingMore whether a page load is under way. When a request ends, subclasses call
 * onRefreshDone, directly or through finishLoad, disableLoadMore or enableLoadMore, to close the
 * header and, when needed, reset the footer. Rx disposables given to addDisposable are held
 * together and disposed in onDestroy. The empty-data views are looked up only for the common list
 * layout, so showEmptyView does nothing with any other layout.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.app2.R;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;
import com.teldavan.library.base.BaseView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class SystemBasicRecyclerActivity extends SystemBasicShareActivity implements BaseView {
    /**
     * Created lazily on the first addDisposable, so it stays null if nothing is ever added;
     * disposeAll checks for that.
     */
    protected CompositeDisposable disposables;
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter adapter = null;
    /**
     * True while a next page may be pending; onRefreshDone reads it to decide whether the footer
     * must go back to Normal.
     */
    private boolean isLoadingMore = false;
    protected TextView emptyText;
    private RelativeLayout emptyDataLayout;
    protected ImageView emptyDataImg;
    /**
     * Read at the end of onCreate; unless it holds the common list layout by then, the empty-data
     * views are never looked up and stay null.
     */
    protected int layoutResId;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the current layout to hold an LRecyclerView with id dataListView; the calls
        // below use it straight away.
        recyclerView = (LRecyclerView) findViewById(R.id.dataListView);
        if (StringUtils.getSdkVersion() >= 9)
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);

        recyclerView.setRefreshProgressStyle(28);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down keeps the flag set while a page is still pending, so onRefreshDone
                // still resets the footer.
                isLoadingMore = RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading;
                refreshData3();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before the guard, so a second trigger while the footer is still Loading
                // keeps the flag and returns without starting another request.
                isLoadingMore = true;

                // Stops duplicate page requests while one is still in flight.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    return;
                }

                // Moving the footer to Loading before the request starts is what makes the guard
                // above skip repeat triggers.
                RecyclerViewStateUtils.setFooterViewState(SystemBasicRecyclerActivity.this, recyclerView,
                        5, LoadingFooter.State.Loading, null);

                loadMoreData();
            }

        });

        if (layoutResId == com.talrevel.stock.R.layout.commonlist) {
            emptyDataLayout = (RelativeLayout) findViewById(com.talrevel.stock.R.id.emptyDataLayout);
            emptyDataImg = (ImageView) findViewById(com.talrevel.stock.R.id.emptyDataImg);
            emptyText = (TextView) findViewById(R.id.emptytext);
        }

    }

    protected abstract void refreshData3();

    protected abstract void onItemClick2(int pos);

    /**
     * Attaches the listener only when an adapter exists and hasUserClick is true, so call it after
     * adapter is assigned; with a null adapter the call is silently ignored.
     */
    protected void bindItemClick(boolean hasUserClick) {
        if (adapter == null)
            return;
        if (hasUserClick) {
            adapter.setOnItemClickListener(new com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener() {

                @Override
                public void onItemLongClick(View view, int position) {
                    handleItemLongClick(view, position);
                }

                @Override
                public void onItemClick(View view, int position) {
                    onItemClick2(position);
                }
            });
        }
    }

    private void handleItemLongClick(View view, int position) {
    }

    /**
     * 加载下一页数据
     */
    protected abstract void loadMoreData();

    /**
     * Collects every subscription in one container so the single dispose in onDestroy cancels them
     * all.
     */
    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Once disposed, a CompositeDisposable also disposes anything added to it later at once, per
     * RxJava.
     */
    public void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeAll();
    }

    /**
     * 结束刷新、加载更多状态
     */
    public void onRefreshDone() {
        // Only a load-more cycle moves the footer to Loading, so it is reset only then; a plain
        // pull-down needs just refreshComplete.
        if (isLoadingMore) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            isLoadingMore = false;
        }
        recyclerView.refreshComplete();

    }

    /**
     * 取消下拉刷新功能
     */
    protected void disablePullRefresh() {
        recyclerView.setPullRefreshEnabled(false);
    }

    /**
     * 取消加载更多功能
     */
    protected void disableLoadMore() {
        // Ends any pending refresh or page load first so the footer is not left in Loading once
        // load-more is turned off.
        onRefreshDone();
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * 重新开启加载更多功能
     */
    protected void enableLoadMore() {
        onRefreshDone();
        recyclerView.setLoadMoreEnabled(true);
    }

    public void finishLoad() {
        onRefreshDone();
    }

    /**
     * Does nothing unless the common list layout was used; otherwise exactly one of the empty-data
     * layout and the list is visible afterwards.
     */
    public void showEmptyView(boolean IsEmpty) {

        if (emptyDataLayout == null)
            return;
        if (IsEmpty) {
            emptyDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

}
