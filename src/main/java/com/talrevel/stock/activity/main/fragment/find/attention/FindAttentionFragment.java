/*
 * Shows the attention list as a paged RecyclerView. It fetches 20 TopicData items per call with
 * request 471 and keeps a boundaryId cursor between calls. The list is built on first visibility.
 * On first resume the fragment shows cached pages if it is offline and reloads otherwise; every
 * later resume reloads. A pull to refresh resets the cursor and reloads, and a load-more fetches
 * the next page from the current cursor. handleResponse decides whether a page replaces or extends
 * the list, caches the raw result, advances the cursor, and ends paging when the min and max ids
 * match.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.app2.R;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DynamicResponseParser;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class FindAttentionFragment extends BaseLazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FindAttentionAdapter adapter;
    private View emptyView;

    /**
     * "0" marks a first-page request; handleResponse tests it to choose between replacing the list
     * and appending to it.
     */
    private String boundaryId = "0"; //拉取帖子的截止id
    private String userToken = "";
    /**
     * Null until the first pull to refresh; while it is null, finishRefresh does nothing.
     */
    private RefreshLayout refreshEvent = null;

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initList();
    }

    private void initList() {
        adapter = new FindAttentionAdapter(baseActivity, null);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Inflated against recyclerView with attachToRoot false, so it gets layout params without
        // being added; it is attached only when a first page comes back empty.
        emptyView = LayoutInflater.from(getContext()).inflate(com.talrevel.stock.R.layout.ngw_list_empty, recyclerView, false);
        emptyView.setPadding(0, 200, 0, 0);
        TextView tvDescription = emptyView.findViewById(com.talrevel.stock.R.id.description);
        tvDescription.setText("暂无关注");
        adapter.setOnItemChildClickListener(new AttentionItemChildClickListener(baseActivity));
        // Binds load-more to this fragment, so scrolling near the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        // Kept so that the asynchronous response can later stop this refresh indicator.
        this.refreshEvent = refreshEvent;
        reload();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    /**
     * Resetting the cursor makes the next response replace the list instead of appending to it.
     */
    public void reload() {
        boundaryId = "0";
        requestData();
    }

    public void loadMore() {
        requestData();
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        // Only the first resume may use the cache; later resumes always fetch from the first page.
        if(!isFirstResume) {
            reload();
        } else {
            loadCache();
        }
    }

    /**
     * If offline with cached entries, parses each entry and joins their items in stored order,
     * skipping any that fail to parse. With no cache, or while connected, it reloads. The cursor
     * is not changed, so it stays at "0".
     */
    private void loadCache() {
        if(!NetworkUtils.isNetworkConnected()) {
            List<DynamicActivityCache> caches = DaoUtil.getDynamicActivityInstance().getDynamicData(471, "attention_cache");
            List<TopicData> list = new ArrayList<>();
            if(caches != null && !caches.isEmpty()) {
                for(DynamicActivityCache cache: caches) {
                    FindDynamicResponse findDynamicResponse = DynamicResponseParser.parse(cache.getData());
                    if(findDynamicResponse != null)
                        list.addAll(findDynamicResponse.getData());
                }
                adapter.setNewData(list);
            } else {
                reload();
            }
        } else {
            reload();
        }
    }

    /**
     * 获取列表数据
     */
    public void requestData() {
        List<KeyValueData> params = new ArrayList<>();
        // The cursor moves as pages arrive; "0" asks for the first page.
        params.add(new KeyValueData("boundaryId", boundaryId)); //拉取帖子的截止id
        params.add(new KeyValueData("direction", -1));
        params.add(new KeyValueData("order", -1));
        params.add(new KeyValueData("size", 20)); //本次拉取的条数
        params.add(new KeyValueData("userToken", UserManager.getToken()));

        // Returns at once, and the result arrives later through one of the two callbacks; the cast
        // chooses the ErrorCallback overload for the method reference.
        NetworkRequest.request(471, params, this::handleResponse, (NetworkRequest.ErrorCallback) this::handleError);
    }

    private void handleResponse(String result) {
        FindDynamicResponse response = DynamicResponseParser.parse(result);
        if(response != null) {
            if (response.getData() != null) {
                List<TopicData> data = response.getData();
                // An empty first page clears the list and shows the empty view; an empty later
                // page falls to the append branch and adds nothing.
                if(data.isEmpty() && "0".equals(boundaryId)) {
                    adapter.setNewData(data);
                    adapter.setEmptyView(emptyView);
                    finishRefresh(true);
                } else {
                    // With the cursor at "0" and a max id of "57", the page replaces the list. If
                    // the max id is also "0", the page is appended instead, as with a load-more.
                    if("0".equals(boundaryId) && !boundaryId.equals(response.getMaxBoundaryId())) {
                        adapter.setNewData(data);
                        finishRefresh(true);
                    } else {
                        adapter.addData(data);
                        finishLoadMore(true);
                    }
                }

                // The cache entry is keyed by the cursor used for this request, so it is saved
                // before the cursor moves.
                DaoUtil.getDynamicActivityInstance().saveDynamicData(471, "attention_cache", result, boundaryId);
                boundaryId = response.getMinBoundaryId();
                // When the new cursor equals the max id (for example, both are "40"), the adapter
                // stops asking for more pages.
                if(boundaryId.equals(response.getMaxBoundaryId())) {
                    adapter.loadMoreEnd();
                }
            }
        }
        // With no parsed response or no data, both indicators are stopped as failed; each finish
        // method checks whether its indicator is active, so only the running one changes.
        if(response == null || response.getData() == null) {
            finishRefresh(false);
            finishLoadMore(false);
        }
        userToken = UserManager.getToken();
    }

    /**
     * A failed request stops refresh and load-more the same way as an unusable response.
     */
    private void handleError(Throwable error) {
        finishRefresh(false);
        finishLoadMore(false);
    }

    private void finishRefresh(boolean isSuccess) {
        // Calls finishRefresh only while a refresh is showing, so a response to a resume-triggered
        // reload leaves an idle layout alone.
        if(refreshEvent != null && refreshEvent.isRefreshing())
            refreshEvent.finishRefresh(isSuccess);
    }

    private void finishLoadMore(boolean isSuccess) {
        // adapter is null until initList has run, so an early response skips this step instead of
        // failing.
        if(adapter != null && adapter.isLoading()) {
            if(isSuccess) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.find_dynamic_tab_layout;
    }

    @Override
    public void updateViewData(int retCode, String retMsg, String retValue) {

    }
}
