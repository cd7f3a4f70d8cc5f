/*
 * Shows a paged list of depth articles fetched with request 650, paged by a tid cursor. The cursor
 * is 0 for the first page and otherwise holds the tid of the last row shown. When the device is
 * offline, pages saved earlier are replayed from the local cache. Pull-to-refresh and the
 * adapter's load-more both end in requestPage, and handleResponse then replaces or appends rows,
 * stores the reply and moves the cursor. The adapter is created in initRecycler on first
 * visibility, and the loading paths use it. Tapping a row opens the article's link in WebActivity.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.app2.R;
import com.talrevel.stock.data.entity.DynamicDepthData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.data.manager.UserManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 实时动向深度版
 */
public class FindDepthFragment extends BaseLazyLoadFragment implements
        BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    private FindDepthAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Paging cursor: 0 makes the next reply replace the list; after a non-empty page it is that
     * page's last tid, which is sent to get the rows that follow.
     */
    private int lastTid = 0;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Left empty; replies come through the callbacks registered in requestPage.
     */
    @Override
    public void updateViewData(int requestID, String showData, String backData) {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initRecycler();
    }

    @Override
    public void onFragmentResume(boolean isFirst) {
        super.onFragmentResume(isFirst);
        // The first resume always loads, while later resumes reload only if the list is still
        // empty, so returning to a filled tab keeps its rows and scroll.
        if (isFirst) {
            loadFromCache();
        } else if (StringUtils.isListEmpty(adapter.getData())) {
            loadFromCache();
        }
    }

    /**
     * 加载缓存
     */
    private void loadFromCache() {
        // The cache is read only without network; with network the list always comes fresh from
        // refreshData.
        if (!NetworkUtils.isNetworkAvailable()) {
            // Same request id and key that handleResponse passes to saveDynamicData, so this
            // returns the replies stored there.
            List<DynamicActivityCache> data = DaoUtil.getDynamicActivityInstance().getDynamicData(650, "find_depth_cache");
            List<DynamicDepthData.Items> items = new ArrayList<>();
            if (data != null && !data.isEmpty()) {
                // Each cache row holds a whole JSON reply; replies that parse to null or carry no
                // items are skipped, and the rest are joined in the order returned.
                for (DynamicActivityCache cache : data) {
                    DynamicDepthData depthData = JsonResolver.fromJson(cache.getData(), DynamicDepthData.class);
                    if (depthData != null && depthData.getData() != null && depthData.getData().getItems() != null && !depthData.getData().getItems().isEmpty()) {
                        items.addAll(depthData.getData().getItems());
                    }
                }
                // The cursor moves to the last cached tid, so scrolling on asks for rows after the
                // cached ones.
                adapter.setNewData(items);
                if (!items.isEmpty()) {
                    lastTid = items.get(items.size() - 1).getTid();
                }
            } else {
                // Offline with nothing cached, a network request is still tried, and its error
                // handler ends any pending refresh.
                refreshData();
            }
        } else {
            refreshData();
        }
    }

    private void initRecycler() {
        // Starts with no rows; a null list is taken by the adapter as empty, which the resume
        // check reads as "needs loading".
        adapter = new FindDepthAdapter(null);
        //防止滑动，autoFocus
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The adapter fires loadMore when the list is scrolled to its end, tied to this
        // RecyclerView.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        // Row dividers inset 15dp from both sides, converted to pixels for this screen.
        RecyclerView.ItemDecoration decoration = new ItemDecorationBuilder(baseActivity)
                .setLeftMargin(DensityUtil.dp2px(baseActivity, 15.0F))
                .setRightMargin(DensityUtil.dp2px(baseActivity, 15.0F))
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.find_dynamic_tab_layout;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Kept so finishRefresh can stop the spinner later; it stays null until the first pull,
        // and finishRefresh then does nothing.
        this.refreshLayout = refreshLayout;
        refreshData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because this listener is only set on the FindDepthAdapter created in
        // initRecycler.
        DynamicDepthData.Items item = (DynamicDepthData.Items) adapter.getItem(position);
        if (item != null) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setRequestID(-1);
            request.setTitle("深度详情");
            request.setUrl(item.getLink());
            baseActivity.moveNextActivity(WebActivity.class, request);
            //统计点击埋点
            StatisticsManager2.onEvent(38, "", "");
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Resetting the cursor is what makes handleResponse replace the list instead of appending
        // to it.
        lastTid = 0;
        requestPage();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Keeps the current cursor, so the next page starts after the last loaded tid.
        requestPage();
    }


    /**
     * Sends the cursor and user token under request 650; the reply goes to handleResponse and any
     * failure to handleError.
     */
    private void requestPage() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("tid", lastTid));
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        NetworkRequest.request(650, params, response -> handleResponse(response),
                (NetworkRequest.ErrorCallback) error -> handleError(error));
    }

    private void handleResponse(String response) {
        DynamicDepthData data = JsonResolver.fromJson(response, DynamicDepthData.class);
        if (data != null && data.getData() != null && data.getData().getItems() != null) {
            List<DynamicDepthData.Items> items = data.getData().getItems();
            // Cursor 0 means this reply is a first page; an empty first page gets the emptydata
            // placeholder instead of a blank list.
            if (lastTid == 0) {
                adapter.setNewData(items);
                if (StringUtils.isListEmpty(items)) {
                    adapter.setEmptyView(com.talrevel.stock.R.layout.emptydata, recyclerView);
                }
                finishRefresh(true);
            } else {
                // Later pages append and release the adapter's load-more state.
                adapter.addData(items);
                adapter.loadMoreComplete();
            }
            // Stored before the cursor moves, so each reply is keyed by the tid it was fetched
            // with: the first page under "0", the next under the first page's last tid.
            DaoUtil.getDynamicActivityInstance().
                    saveDynamicData(650, "find_depth_cache", response, String.valueOf(lastTid));
            // A page with rows advances the cursor, e.g. rows ending in tid 120 make the next
            // request send 120; an empty page ends load-more for good.
            if (!items.isEmpty()) {
                lastTid = items.get(items.size() - 1).getTid();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // A reply that fails to parse or has no item list ends both a pending refresh and a
            // pending load-more as failed.
            finishRefresh(false);
            finishLoadMore(false);
        }
    }

    private void handleError(Throwable error) {
        finishRefresh(false);
        finishLoadMore(false);
    }

    private void finishRefresh(boolean success) {
        // Only a refresh actually in progress is finished, so this is harmless after a load-more
        // or before any pull.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(success);
        }
    }

    private void finishLoadMore(boolean success) {
        // Acts only while a load-more is pending; loadMoreFail lets the user retry from the
        // footer.
        if (adapter != null && adapter.isLoading()) {
            if (success) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

}
