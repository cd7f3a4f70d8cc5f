/*
 * Paged announcement list: the first page loads on create, scrolling to the footer asks for the
 * next page, and pull-to-refresh starts again at page one. Each request posts the user token, the
 * page and a page size of 20 through NetworkRequest, then hands the result to onNoticeListLoaded
 * or onLoadFailed. pageIndex is the shared cursor: loadNextPage advances it before requesting, and
 * the failure path can step it back. Tapping a row opens that notice's detail page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ANoticeListData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.ui.component.LoadMoreFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AStockNoticeListActivity extends SystemBasicSubActivity
        implements OnRefreshListener {

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.talrevel.stock.app2.R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shown in place of the list only when page 1 comes back empty.
     */
    View emptyView;
    /**
     * Pages are numbered from 1; this holds the last page requested.
     */
    private int pageIndex = 1;

    private NoticeAdapter adapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.layout_a_notice_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        initRecyclerView();
        loadNoticeList(1);
    }

    private void initTitleBar() {
        titleNameView.setText("公告");
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no rows; they arrive later through setNewData or addData.
        adapter = new NoticeAdapter(R.layout.layout_out_new_item, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecorationBuilder(this).build());
        // The handler is static, so it reads the row from the adapter it receives, not from this
        // activity.
        adapter.setOnItemClickListener(AStockNoticeListActivity::onItemClicked);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // The adapter calls this when the list scrolls to its footer while load-more is enabled.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // Inflated against the list so it gets matching layout params, but not attached; the
        // adapter attaches it when it is set as the empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.ngw_list_empty, recyclerView, false);
        TextView description = emptyView.findViewById(R.id.description);
        description.setText("当前暂无更新数据");
    }

    private static void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The adapter holds only NewsData rows, so this cast matches what convert binds.
        ANoticeListData.NewsData data = (ANoticeListData.NewsData) adapter.getData().get(position);
        StockNavigator.openNewsDetail(
                data.getNid(),
                "公告",
                17,
                data.getUrl(),
                data.getTitle(),
                data.getDate()
        );
    }

    private void loadNextPage() {
        // Advances the shared cursor before the request, so the failure handler can compare it
        // with the page that was asked for.
        pageIndex++;
        loadNoticeList(pageIndex);
    }

    @Override
    public void requestErrorCallBack(int requestCode, Exception e) {
        super.requestErrorCallBack(requestCode, e);
    }

    private void loadNoticeList(int page) {
        List<KeyValueData> post = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(740);
        post.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        post.add(new KeyValueData("page", page));
        post.add(new KeyValueData("pagesize", 20));
        activityRequestContext.setKeyValueDatas(post);

        // Both lambdas capture the requested page, so each response is handled by its own page
        // number rather than by whatever pageIndex is when it arrives.
        NetworkRequest.request(
                740,
                post,
                ANoticeListData.class,
                (ANoticeListData noticeListData) -> onNoticeListLoaded(page, noticeListData),
                throwable -> {
                    // A failed load-more steps pageIndex back, so the next scroll requests the same page again.
                    if (page > 1 && pageIndex == page) {
                        // The pageIndex == page check leaves the cursor alone if a refresh reset
                        // it to 1 while this request was in flight.
                        pageIndex--;
                    }
                    onLoadFailed(throwable);
                }
        );
    }

    private void onNoticeListLoaded(int page, ANoticeListData noticeListData) {
        if (refreshLayout != null) {
            // Ends the pull-to-refresh indicator on every successful response, whatever the page.
            refreshLayout.finishRefresh(true);
        }
        // A null or empty list means there are no more pages, so the adapter is told paging has
        // ended and the current rows stay as they are.
        if (noticeListData == null || StringUtils.isEmpty(noticeListData.getList())) {
            // 无更多数据
            adapter.loadMoreEnd(false);
            // The empty view is set only for page 1 with nothing on screen, so an empty refresh
            // keeps the rows already shown.
            if (page == 1 && adapter.getData().isEmpty()) {
                // 首页且无数据
                adapter.setEmptyView(emptyView);
            }
            return;
        }

        // Later pages are appended; page 1 replaces every row, which is how a refresh clears the
        // old list.
        if (page > 1) {
            adapter.loadMoreComplete();
            adapter.addData(noticeListData.getList());
        } else {
            adapter.setNewData(noticeListData.getList());
            adapter.loadMoreComplete();
        }
    }

    /**
     * Marks both the refresh and load-more indicators as failed and completes the adapter's
     * load-more, so a later scroll can request again.
     */
    private void onLoadFailed(Throwable throwable) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Resetting to 1 makes the response replace the list through setNewData instead of
        // appending.
        pageIndex = 1;
        loadNoticeList(pageIndex);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Inner class, so bound rows can read colors through the activity's getResColor.
     */
    private class NoticeAdapter extends BaseQuickAdapter<ANoticeListData.NewsData, BaseViewHolder> {

        public NoticeAdapter(int layoutResId, @Nullable List<ANoticeListData.NewsData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ANoticeListData.NewsData item) {
            bindNoticeItem(helper, item);
        }

        protected void bindNoticeItem(BaseViewHolder helper, ANoticeListData.NewsData noticeData) {
            // The title color is set on every bind, so a recycled row gets the same color as a new
            // one.
            helper.setTextColor(R.id.tv_title, AStockNoticeListActivity.this.getResColor(R.color.C1));
            helper.setText(R.id.tv_title, noticeData.getTitle());
            helper.setText(R.id.tv_time, noticeData.getDate());
        }
    }

}
