/*
 * Shows a paged list of billboard entries for one user's live room, fetched with request 821 in
 * pages of twenty. Pull-to-refresh sets pageIndex back to 1 and replaces the list. Load-more
 * raises pageIndex before requesting and appends the new rows. If a later page comes back empty or
 * fails, the callbacks undo that raise, so the next load-more asks for the same page again. Views
 * are wired only once content is ready, and that step also starts the first request.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.hz.hkus.R;
import com.talrevel.stock.chatroom.ui.adapter.BillboardAdapter;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.data.entity.BillboardBean;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.network.NetworkRequest;
import app.chart.UserSession;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//战报
public class BillboardFragment extends RoomTabFragment implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    private String userId;
    private String liveId;
    /**
     * 1-based page number sent as "index". The listeners change it before each request, and the
     * response callbacks read it or roll it back.
     */
    private int pageIndex = 1;
    /**
     * Rows gathered across every page loaded so far. The adapter is handed this same list after
     * each successful page.
     */
    private ArrayList<BillboardBean> billboards = new ArrayList<>();
    private BillboardAdapter adapter;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {

        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, because getArguments() returns null when
        // none were set.
        userId = getArguments().getString("userId");
        liveId = getArguments().getString("liveId");
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void onContentReady() {
        initViews();
        requestData();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(com.talrevel.stock.app2.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Reusing an existing adapter means rows already shown survive when content setup runs
        // again.
        if (adapter == null) {
            adapter = new BillboardAdapter();
        }
        recyclerView.setAdapter(adapter);
        // The fragment is both listeners, so the pull gestures reach onRefresh and onLoadMore,
        // which drive pageIndex.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) this);
    }

    @Override
    public void requestData() {
        List<KeyValueData> results = new ArrayList<>();
        results.add(new KeyValueData("usertoken", UserSession.getToken()));
        results.add(new KeyValueData("masterId", userId));
        results.add(new KeyValueData("liveId", liveId));
        results.add(new KeyValueData("index", pageIndex));
        results.add(new KeyValueData("pagesize", 20));
        NetworkRequest.request(821, results, response -> {
            BillboardBean bean = JsonResolver.parse(response, BillboardBean.class);
            // A page counts as loaded only if it holds at least one row.
            if (bean != null && bean.data.size() > 0) {
                // Only page 1 clears the list, so refresh replaces and load-more appends. For
                // example, after pages 1 and 2 (40 rows), a refresh loads 20 rows that replace all
                // 40.
                if (pageIndex == 1) billboards.clear();
                billboards.addAll(bean.data);
                adapter.setNewData(billboards);
            } else if (pageIndex > 1) {
                // Rolls back the raise made in onLoadMore, for example from 3 to 2, so the next
                // load-more asks for page 3 again. An empty page 1 leaves the shown list
                // unchanged.
                pageIndex--;
            }
            // Both finish calls run because either gesture may have started this request. Each
            // helper does nothing unless its state is active.
            finishRefresh();
            finishLoadMore();
        }, error -> {
            // A failed later page is rolled back the same way as an empty one.
            if (pageIndex > 1) pageIndex--;
            finishRefresh();
            finishLoadMore();
        });
    }

    /**
     * refreshLayout is null until initViews has run.
     */
    private void finishRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
    }

    private void finishLoadMore() {
        if (refreshLayout != null && refreshLayout.isLoading()) refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        // The page number is raised before the request. The callbacks lower it again if that page
        // brings nothing.
        pageIndex++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        pageIndex = 1;
        requestData();
    }
}
