/*
 * Loads a paged feed of DynamicHotData items into a RecyclerView whose views are built when the
 * fragment first becomes visible. With a network connection it requests type 509 pages of 20;
 * otherwise it reads the cached pages. Each item is wrapped as a FindVideoItem in videoList, which
 * the adapter and the visibility calculator share, and every change is followed by
 * notifyDataSetChanged. boundaryId and pageIndex drive the paging: the first page clears videoList
 * and the cache, later pages append, and each page's raw JSON is cached. Scroll callbacks feed the
 * visible range to the calculator, which stops playback when an item is deactivated.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.app2.R;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.FindDynamicCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.ItemVisibilityHandler;
import com.talrevel.stock.tool.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindDynamicTabFragment1 extends BaseLazyLoadFragment  implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Pages applied since the last refresh. At 0, the next response clears videoList before
     * adding.
     */
    private int pageIndex = 0;
    /**
     * Paging cursor sent as boundaryId. "0" starts from the top, and each accepted response
     * overwrites it with that response's minBoundaryId.
     */
    private String boundaryId = "0";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FindGeniusTabAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int seekPosition;

    /**
     * Token used by the latest request. A differing token on resume triggers a refresh.
     */
    private String lastUserToken = "";


    /**
     * adapter, layoutManager and visibilityHelper are null until this runs.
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
     * layoutManager has to exist before visibilityHelper is built from it. The adapter is handed
     * videoList, which is also the list that addItems fills.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FindGeniusTabAdapter(baseActivity, videoList);
        visibilityHelper = new com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        recyclerView.addOnScrollListener(new ScrollListener());
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Inflated without attaching. It is set as the empty view only after a failed response
        // when the adapter has no data.
        emptyView = LayoutInflater.from(getContext()).inflate(com.talrevel.stock.R.layout.ngw_list_empty, recyclerView, false);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    /**
     * Stored so that the response can close the header and an error can finish the refresh as
     * failed.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refresh();
    }

    private RefreshLayout refreshLayout;

    /**
     * Only this first load falls back to the cache. Refresh and load more always request from the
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
     * Each cached row is parsed as DynamicHotData. Rows that fail to parse, or that have no hot
     * list, are skipped. The remaining rows are joined in DAO order and added once. pageIndex and
     * boundaryId stay untouched, so the next response clears this list as a first page.
     */
    private void loadFromCache(){
        List<DynamicHotData.HotData> itemList = new ArrayList<>();
        List<FindDynamicCache> list = DaoUtil.getGeniusActivityInstance().getFindDynamicCache(509, "find_dynamic_cache");
        for (int i = 0; i < list.size(); i++) {
            DynamicHotData entity = JsonResolver.fromJson(list.get(i).getData(), DynamicHotData.class);
            if (entity == null || entity.getDynamicHotInfo().getDynamicHotList() == null) {
                continue;
            }
            List<DynamicHotData.HotData> dynamicHotList = entity.getDynamicHotInfo().getDynamicHotList();
            itemList.addAll(dynamicHotList);
        }
        addItems(itemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateViewData(int caseType, String request, String resultStr) {

    }


    /**
     * The first resume is skipped because onFirstVisible loads. On later resumes, a changed token
     * restarts paging and an unchanged one only rechecks visibility. Event 15 is recorded on every
     * resume, including the first.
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
        StatisticsManager2.recordEvent(15,"","");
    }

    @Override
    public void onFragmentPause() {
        // Resets the shared player so playback does not continue while paused.
        super.onFragmentPause();
        videoPlayerManager.resetMediaPlayer();
    }

    /**
     * The token is captured before sending, so a later resume compares against the request
     * actually made.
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
        DynamicHotData responseData = JsonResolver.fromJson(json, DynamicHotData.class);
        if (responseData != null && responseData.getDynamicHotInfo() != null) {
            DynamicHotData.DynamicHotInfo data = responseData.getDynamicHotInfo();

            // This is the end of the data: the server echoed the boundary that was sent. For
            // example, sending "120" and getting "120" stops before pageIndex, videoList or the
            // cache change. A request that sends "0" never ends here.
            if (TextUtils.equals(boundaryId, data.getMinBoundaryId()) && !TextUtils.equals("0", boundaryId)) {
                adapter.loadMoreEnd();
                return;
            }
            pageIndex++;
            boundaryId = data.getMinBoundaryId();
            List<DynamicHotData.HotData> dataList = data.getDynamicHotList();
            if (pageIndex > 1) {
                // On later pages the new items are appended to videoList.
                addItems(dataList);
                // A returned boundary of "0" on a later page means nothing more can be loaded.
                if ("0".equals(boundaryId)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // For the first page after start or refresh, the list is emptied so the page
                // replaces it. The cache is also cleared before this page is saved.
                videoList.clear();
                addItems(dataList);
                if (refreshLayout != null) {
                    refreshLayout.closeHeaderOrFooter();
                }
                DaoUtil.getGeniusActivityInstance(getContext()).clearFindDynamicCache();
            }
            // The adapter is notified for both branches, because addItems only changes videoList.
            adapter.notifyDataSetChanged();
            scheduleVisibilityCheck();

            // Saved after the clear on page 1, so the cache holds pages 1 to n of the current run,
            // each with its pageIndex.
            DaoUtil.getGeniusActivityInstance(getContext()).saveFindDynamicCache(509, "find_dynamic_cache", json, pageIndex);

        } else {
            // A reply that cannot be parsed, or one without hot info, is handled as a failure.
            handleError(null);
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
        }
    }


    /**
     * The throwable is ignored. The null check covers errors that arrive before initViews.
     * loadMoreFail is called only during an active load more.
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
     * With both fields reset, the next response clears videoList and the cache.
     */
    private void refresh() {
        pageIndex = 0;
        boundaryId = "0";
        requestData();
    }

    /**
     * Reuses the current boundaryId, so each call asks for the page after the last one received.
     */
    private void loadMore() {
        requestData();
    }

    private static void onVideoItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData playerItem) {
    }

    private com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter visibilityHelper;

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;


    /**
     * Posted so that layout after notifyDataSetChanged finishes first and the visible positions
     * are current. Nothing is scheduled while videoList is empty.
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
        // Always valid, because visibilityListener is constructed as an ItemVisibilityHandler.
        ItemVisibilityHandler visibilityHandler = (ItemVisibilityHandler) visibilityListener;
        visibilityHandler.checkVisibleItems(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }

    private final com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(playerItem -> onVideoItemChanged(playerItem));

    /**
     * Filled only by addItems and cleared on a first page. Every visibility pass checks it first.
     */
    private List<FindVideoItem> videoList = new ArrayList<>();
    /**
     * Field initializers run in textual order, so videoList and videoPlayerManager are already set
     * when this is built.
     */
    private final com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator visibilityListener = new ItemVisibilityHandler(new ItemVisibilityHandler.ItemVisibilityCallback<com.volokh.danylo.visibility_utils.items.ListItem>() {
        @Override
        public void onItemActivated(com.volokh.danylo.visibility_utils.items.ListItem positions, View view, int position) {
            // Ignored unless the device is on Wi-Fi and the item is at least partly visible.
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
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !videoList.isEmpty()) {
                visibilityListener.onScrollStateIdle(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (!videoList.isEmpty()) {
                // The visible count is last minus first plus one. For positions 2 to 5, it passes
                // 4.
                visibilityListener.onScroll(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes "seek" only for request code 10000 and only when the extra is present.
        if (requestCode == 10000 && data != null && data.hasExtra("seek")) {
            seekPosition = data.getIntExtra("seek", 0);
        }
    }

    /**
     * A null or empty list adds nothing. Otherwise each item is wrapped with the shared
     * videoPlayerManager and appended in order. Callers must notify the adapter afterwards.
     */
    private void addItems(List<DynamicHotData.HotData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (DynamicHotData.HotData data : dataList) {
            videoList.add(new FindVideoItem(videoPlayerManager,data,""));
        }
    }

}
