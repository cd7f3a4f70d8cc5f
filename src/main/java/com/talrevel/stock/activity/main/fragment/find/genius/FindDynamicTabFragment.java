/*
 * Shows a paged feed in a RecyclerView that is built only when the fragment first becomes visible.
 * With a network connection it requests type 509 pages of 20 items; without one it rebuilds the
 * list from the local cache. Each request sends boundaryId, which is then replaced by the
 * response's minimum boundary. pageIndex separates a first page, which replaces the list and
 * clears the cache, from a later page, which is appended. Each page's raw JSON is then saved to
 * the cache. Scroll events pass the visible range to a visibility calculator over videoList, which
 * stops playback when an item is deactivated.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.app2.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.FindDynamicCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.ItemVisibilityHandler;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindDynamicTabFragment extends BaseLazyLoadFragment  implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Pages applied since the last refresh. At 0, the next response is treated as a first page and
     * replaces the list.
     */
    private int pageIndex = 0;
    /**
     * Paging cursor sent as boundaryId. "0" starts from the top, and each accepted response
     * overwrites it with that response's minboundaryid.
     */
    private String boundaryId = "0";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FindGeniusTabAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int seekPosition;

    /**
     * Token sent with the latest request. onFragmentResume refreshes when the current token
     * differs from it.
     */
    private String lastUserToken = "";


    /**
     * Creates the fragment with an empty argument bundle and with the base class's lazy-inflation
     * flag set.
     */
    public static FindDynamicTabFragment newInstance() {

        Bundle args = new Bundle();
        FindDynamicTabFragment fragment = new FindDynamicTabFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }


    /**
     * The views and the adapter exist only after this runs. adapter and layoutManager stay null
     * until the first visible callback.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initViews();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.find_dynamic_tab_layout;
    }

    private View emptyView;

    /**
     * The layout manager must exist before visibilityHelper, which is built from it and the
     * RecyclerView. The adapter receives the same videoList instance that the visibility
     * calculator watches.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FindGeniusTabAdapter(baseActivity, videoList);
        visibilityHelper = new com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        recyclerView.addOnScrollListener(new ScrollListener());


        adapter.setOnLoadMoreListener(this, recyclerView);
        // Inflated without attaching. It becomes the adapter's empty view only when a response has
        // no data and the list is still empty.
        emptyView = LayoutInflater.from(getContext()).inflate(com.talrevel.stock.R.layout.ngw_list_empty, recyclerView, false);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new FindDynamicItemChildClickListener(this));

        adapter.setOnItemClickListener(new FindDynamicItemClickListener(this));

        ItemDecorationBuilder decoration = new ItemDecorationBuilder(baseActivity);
        recyclerView.addItemDecoration(decoration.setDividerMode(2).setDividerHeight(1).setLeftMargin(16).setRightMargin(16).build());

    }

    /**
     * Called by the adapter at the end of the list. It continues from the current boundaryId
     * without resetting it.
     */
    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    /**
     * Kept so that handleResponse can close the header and handleError can mark the refresh as
     * failed.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refresh();
    }

    private RefreshLayout refreshLayout;

    /**
     * Only this first load can fall back to the cache. Refresh and load more always go to the
     * network.
     */
    private void loadData() {
        if (NetworkUtils.isNetworkAvailable()) {
            requestData();
        }else{
            loadFromCache();
        }
    }

    /**
     * Parses each cached row with the same parseFindData used for live responses and joins the
     * rows in the order the DAO returns them. pageIndex and boundaryId are left unchanged, so the
     * next network response still counts as a first page and replaces this list.
     */
    private void loadFromCache(){
        ArrayList<FindDataNewResponse.FindDataType> dataList = new ArrayList<>();
        List<FindDynamicCache> list = DaoUtil.getGeniusActivityInstance().getFindDynamicCache(509, "find_dynamic_cache");
        for (int i = 0; i < list.size(); i++) {
            dataList.addAll(FindDataNewResponse.parseFindData(list.get(i).getData()));
        }
        adapter.setNewData(dataList);
    }

    @Override
    public void updateViewData(int caseType, String request, String resultStr) {

    }

    /**
     * The first resume is skipped because onFirstVisible already loads. On later resumes, a
     * changed token restarts paging; otherwise only the visibility check runs again.
     */
    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        if (!isFirstResume) {
            if (!UserManager.getUserToken().equals(lastUserToken)) {
                refresh();
            } else {
                scheduleVisibilityCheck();
            }
        }

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        videoPlayerManager.resetMediaPlayer();
    }

    /**
     * The token is recorded before the request goes out, so a later resume compares against what
     * was sent. The reply goes to handleResponse and a failure goes to handleError.
     */
    public void requestData() {
        lastUserToken = UserManager.getUserToken();
        List<KeyValueData> paramsList = new ArrayList<>();
        paramsList.add(new KeyValueData("boundaryId", boundaryId));
        paramsList.add(new KeyValueData("direction", -1));
        paramsList.add(new KeyValueData("order", -1));
        paramsList.add(new KeyValueData("size", 20));
        paramsList.add(new KeyValueData("userToken", UserManager.getUserToken()));

        NetworkRequest.request(509,paramsList,json -> handleResponse(json),(NetworkRequest.ErrorCallback) error -> handleError(error));

    }


    /**
     * 处理返回信息
     *
     * @param json
     */
    private void handleResponse(String json) {
        FindDataNewResponse responseData = JsonResolver.fromJson(json, FindDataNewResponse.class);
        if (responseData != null && responseData.getData() != null) {
            FindDataNewResponse.Data data = responseData.getData();
            // This is the end of the data: the server returned the same boundary that was sent.
            // For example, sending "120" and getting minboundaryid "120" stops here, before
            // pageIndex or the cache change. A request that sends "0" never ends this way.
            if (TextUtils.equals(boundaryId, data.getMinboundaryid()) && !TextUtils.equals("0", boundaryId)) {
                adapter.loadMoreEnd();
                return;
            }
            pageIndex++;
            boundaryId = data.getMinboundaryid();
            // The list is rebuilt from the raw JSON with parseFindData, so live pages and cached
            // pages are parsed the same way.
            data.setList(FindDataNewResponse.parseFindData(json));

            List<FindDataNewResponse.FindDataType> dataList = data.getList();
            // pageIndex reaches 2 or more only through load more, so those pages are appended.
            if (pageIndex > 1) {
                adapter.addData(dataList);

                videoList.clear();

                // A returned boundary of "0" on a later page means no more pages remain.
                if ("0".equals(boundaryId)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // For the first page after start or refresh, the list is replaced, the header is
                // closed and the old cache rows are dropped.
                adapter.setNewData(dataList);
                if (refreshLayout != null) {
                    refreshLayout.closeHeaderOrFooter();
                }
                DaoUtil.getGeniusActivityInstance(getContext()).clearFindDynamicCache();
            }
            scheduleVisibilityCheck();

            // This save runs after the clear on page 1, so the cache holds pages 1 to n of the
            // current run, each tagged with its pageIndex.
            DaoUtil.getGeniusActivityInstance(getContext()).saveFindDynamicCache(509, "find_dynamic_cache", json, pageIndex);

        } else {
            // A reply that cannot be parsed, or one without data, counts as a failure.
            handleError(null);
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
        }
    }


    /**
     * The throwable is not inspected. The null check covers calls that arrive before initViews.
     * loadMoreFail is called only while a load more is in progress.
     */
    private void handleError(Throwable t) {

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        if (adapter != null) {
            if (adapter.isLoading()) {
                adapter.loadMoreFail();
            }
        }

    }

    @Override
    public void responseErrorCallBack(int requestType, Exception e) {
        super.responseErrorCallBack(requestType, e);

    }


    /**
     * Resetting both fields makes the next response a first page that replaces the list and clears
     * the cache.
     */
    private void refresh() {
        pageIndex = 0;
        boundaryId = "0";
        requestData();
    }

    private void loadMore() {
        requestData();
    }

    private static void onVideoItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData playerItem) {
    }

    private com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter visibilityHelper;

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;


    /**
     * Posting to the RecyclerView lets pending layout finish first, so the visible positions
     * reflect newly set data. Nothing is scheduled while videoList is empty.
     */
    private void scheduleVisibilityCheck() {
        if (!videoList.isEmpty()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    checkVisibility();
                }
            });
        }
    }

    private void checkVisibility() {
        // The cast holds because visibilityListener is always created as an ItemVisibilityHandler.
        ItemVisibilityHandler visibilityHandler = (ItemVisibilityHandler) visibilityListener;
        visibilityHandler.checkVisibleItems(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }

    private final com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(playerItem -> onVideoItemChanged(playerItem));

    /**
     * Shared with the adapter and the visibility calculator. Every visibility pass is skipped
     * while it is empty.
     */
    private List<FindVideoItem> videoList = new ArrayList<>();
    /**
     * Field initializers run in textual order, so videoList and videoPlayerManager are already set
     * when this calculator is built. Moving this declaration above them would hand it a null list.
     */
    private final com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator visibilityListener = new ItemVisibilityHandler(new ItemVisibilityHandler.ItemVisibilityCallback<com.volokh.danylo.visibility_utils.items.ListItem>() {
        @Override
        public void onItemActivated(com.volokh.danylo.visibility_utils.items.ListItem positions, View view, int position) {
            // Activation is ignored unless the device is on Wi-Fi and the item's visible percent
            // is above zero.
            if (!NetworkUtils.isWifiConnected() || positions.getVisibilityPercents(view) == 0) {
                return;
            }
            View itemView = layoutManager.findViewByPosition(position);
            boolean isNormal = recyclerView.getChildViewHolder(itemView) instanceof BaseLiveViewHolder;
        }

        @Override
        public void onItemDeactivated(com.volokh.danylo.visibility_utils.items.ListItem items, View view, int position) {
            videoPlayerManager.stopAnyPlayback();
        }
    }, videoList);


    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stored on every state change, even when the list is empty, so onScroll always passes
            // the current state.
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !videoList.isEmpty()) {
                visibilityListener.onScrollStateIdle(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (!videoList.isEmpty()) {
                // The count is last minus first plus one. With positions 3 to 7 visible, it passes
                // 5.
                visibilityListener.onScroll(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10000 that carry a "seek" extra are read.
        if (requestCode == 10000 && data != null && data.hasExtra("seek")) {
            seekPosition = data.getIntExtra("seek", 0);
        }
    }

}
