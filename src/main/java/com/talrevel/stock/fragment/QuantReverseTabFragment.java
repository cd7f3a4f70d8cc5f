/*
 * Shows a paged list of ranked stocks for one page type and lets the user add a listed stock to
 * favorites. It also keeps the favorite marks in step with changes broadcast from elsewhere. On
 * first visibility it builds the RecyclerView, registers a receiver for "ACTION_MY_STOCK_UI" and
 * requests page 1 with request id 641. Later pages are fetched only when the user taps loadMoreTv.
 * Replies reach onUpdateData either through EventBus while the fragment is started or through
 * updateViewData. Id 30 completes an add-to-favorites request tracked by targetInnerCode, and id
 * 641 either fills or extends the adapter.
 */
package com.talrevel.stock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.event.DataUpdateEvent;
import com.talrevel.stock.event.StockStatusEvent;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantReverseItemData;
import com.talrevel.stock.data.entity.QuantReverseResponse;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatusManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuantReverseTabFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Shown in place of the list when page 1 comes back empty, and hidden again once any page has
     * rows.
     */
    View noDataLayout;
    //全局广播-自选股变化接收
    StockStatusReceiver stockReceiver;

    /**
     * Sent as the "type" request parameter and compared with the response type, so replies meant
     * for another page type are dropped.
     */
    private String pageType;
    private TextView loadMoreTv;
    // 列表数据
    private ReverseListAdapter adapter4;
    /**
     * Page numbers start at 1. reloadFirstPage resets it to 1 and loadMoreData increments it
     * before each request, so it always names the page most recently requested.
     */
    private int pageIndex;
    /**
     * Both the requested page length and the threshold that decides whether a further page is
     * offered.
     */
    private int pageSize = 20;
    /**
     * Updated by setLoadMoreState from each list reply. While it is false, taps on loadMoreTv do
     * nothing.
     */
    boolean hasMore = true;
    // 添加自选相关
    String targetInnerCode; // 防止增加成功后获取不到具体是哪个股票

    public static QuantReverseTabFragment newInstance(String pageType) {
        QuantReverseTabFragment fragment = new QuantReverseTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getString("pageType");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setFocusableInTouchMode(false);

        adapter4 = new ReverseListAdapter(rootView.getContext());
        adapter = new LRecyclerViewAdapter(adapter4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The list's own load-more is switched off, so paging happens only through loadMoreTv
        // taps.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        loadMoreTv = rootView.findViewById(R.id.loadMoreTv);
        loadMoreTv.setOnClickListener(this::onLoadMoreClick);

        noDataLayout = getView().findViewById(R.id.no_data_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MY_STOCK_UI");
        stockReceiver = new StockStatusReceiver();
        getActivity().registerReceiver(stockReceiver, filter);

        // The first page is requested before the loading indicator is shown. The reply is handled
        // in onUpdateData.
        reloadFirstPage();
        showLoading();
    }

    private void onLoadMoreClick(View view) {
        if (!hasMore) {
            return;
        }
        loadMoreData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so bus replies are not delivered while the
        // fragment is stopped. updateViewData still forwards direct callbacks at any time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // The activity is checked because the receiver was registered on it and can only be
        // unregistered through it.
        if (stockReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(stockReceiver);
            stockReceiver = null;
        }
        super.onDestroy();
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        requestPage();
    }

    private void requestPage() {
        // Parameters for one page request: user token, page number, page size and page type.
        List<KeyValueData> otherList = new ArrayList<>();
        otherList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        otherList.add(new KeyValueData("pageIndex", pageIndex));
        otherList.add(new KeyValueData("pageSize", pageSize));
        otherList.add(new KeyValueData("type", pageType));

        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(641);
        context.setKeyValueDatas(otherList);
        // Handed to the base class's request cache rather than sent here. Its reply is handled
        // under id 641 in onUpdateData.
        addRequestToRequestCache(context);
    }

    @Override
    protected void loadRefreshData() {
        // Pull-to-refresh sends no request here; it only ends the loading, refresh and load
        // indicators.
        hideLoading();
        finishRefresh();
        finishLoad();
    }

    @Override
    protected void loadMoreData() {
        // Incremented before the request. For example, after page 1 the first tap asks for page 2
        // and the next asks for page 3.
        pageIndex += 1;
        requestPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(DataUpdateEvent mDataUpdateEvent) {
        // The refresh and load indicators are ended for every reply, including id 30 replies and
        // replies that are later ignored.
        finishRefresh();
        finishLoad();

        // 添加自选的返回
        if (mDataUpdateEvent.getRequestId() == 30) {
            if (targetInnerCode == null) {
                return;
            }
            // A reply that fails to parse returns here, so targetInnerCode stays set until a later
            // reply clears it.
            CommonData mCommon = JsonResolver.parseCommonData(mDataUpdateEvent.getData());
            if (mCommon == null) {
                return;
            }
            if (mCommon.isSuccessBoo()) {
                // The favorite is recorded through FavoriteManager, then every row whose inner
                // code matches is marked so its icon switches to the added state.
                FavoriteManager.markOptional(targetInnerCode, 0);
                ToastTool.showToast("已添加至自选");
                // 更新ui
                for (Object data : adapter4.getDataList()) {
                    if (targetInnerCode.equals(((QuantReverseItemData) data).getInnerCode())) {
                        ((QuantReverseItemData) data).setIsStock("1");
                    }
                }
                adapter4.notifyDataSetChanged();
            } else {
                ToastTool.showToast(mCommon.getInfo());
            }
            // Cleared after both success and failure, so a later id 30 reply without a new tap is
            // ignored.
            targetInnerCode = null;
            return;
        }

        QuantReverseResponse response = JsonResolver.parseData(mDataUpdateEvent.getData(), QuantReverseResponse.class);
        if (response == null) {
            return;
        }
        // Replies for a different page type return here, whatever their request id.
        if (!pageType.equals(response.getType())) {
            return;
        }

        // Any request id other than 30 and 641 gets this far but changes nothing.
        if (mDataUpdateEvent.getRequestId() == 641) {
            // Page 1 replaces the adapter data, while later pages are appended with addAll.
            if (pageIndex == 1) {
                List<QuantReverseItemData> dataList = response.getRankList();
                if (StringUtils.isListEmpty(dataList)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Fewer rows than pageSize means there is no next page. For example, 12 rows
                    // out of 20 shows the no-more text, while exactly 20 offers another page.
                    if (dataList.size() < pageSize) {
                        setLoadMoreState(false);
                    } else {
                        setLoadMoreState(true);
                    }
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter4.setDataList(dataList);
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The same test applies to later pages. An empty later page has size 0, so it ends
                // paging and appends nothing.
                if (response.getRankList().size() == pageSize) {
                    setLoadMoreState(true);
                } else {
                    setLoadMoreState(false);
                }
                adapter4.addAll(response.getRankList());
            }
        }
    }

    // 同步列表中股票的自选状态
    public void onStockStatusChanged(StockStatusEvent mStockStatusEvent) {
        // Every row with the broadcast inner code is updated, and then the whole list is redrawn.
        for (Object data : adapter4.getDataList()) {
            if (TextUtils.equals(mStockStatusEvent.getInnerCode(), ((QuantReverseItemData) data).getInnerCode())) {
                if (mStockStatusEvent.isOptional()) {
                    ((QuantReverseItemData) data).setIsStock("1");
                } else {
                    ((QuantReverseItemData) data).setIsStock("0");
                }
            }
        }
        adapter4.notifyDataSetChanged();
    }

    @Override
    protected void onItemClicked(int position) {
    }

    /**
     * Once any list reply has set it, loadMoreTv stays visible. Only its text and hasMore change
     * between the two states.
     */
    private void setLoadMoreState(boolean isVisible) {
        hasMore = isVisible;
        loadMoreTv.setVisibility(View.VISIBLE);
        if (isVisible) {
            loadMoreTv.setText("点击加载更多");
        } else {
            loadMoreTv.setText("没有更多数据");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reverse_fragment;
    }

    @Override
    public void updateViewData(int requestId, String value, String params) {
        // Direct callbacks are wrapped into a DataUpdateEvent so they share the EventBus handler's
        // logic.
        onUpdateData(new DataUpdateEvent(requestId, value));
    }

    private class StockStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The inner code and favorite flag come from the broadcast extras. A missing
            // "isOptional" reads as false and un-marks matching rows.
            String innerCode = intent.getExtras().getString("innerCode");
            boolean isOptional = intent.getExtras().getBoolean("isOptional");
            StockStatusEvent mStockStatusEvent = new StockStatusEvent(isOptional, innerCode);
            onStockStatusChanged(mStockStatusEvent);
        }
    }

    private class ReverseListAdapter extends RecyclerListBaseAdapter {
        ReverseListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_quant_reverse_tab, parent, false);
            ReverseItemHolder mCodeSelectHolder = new ReverseItemHolder(itemView);
            return mCodeSelectHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final QuantReverseItemData item = (QuantReverseItemData) mDataList.get(position);
            final ReverseItemHolder itemHolder = (ReverseItemHolder) holder;

            // Only the first row shows the title header and anchor line. Every other row hides
            // them, because holders are reused for any position.
            if (position == 0) {
                itemHolder.titleLayout.setVisibility(View.VISIBLE);
                itemHolder.anchorLine.setVisibility(View.VISIBLE);
            } else {
                itemHolder.titleLayout.setVisibility(View.GONE);
                itemHolder.anchorLine.setVisibility(View.GONE);
            }

            itemHolder.nameText.setText(item.getStockName());
            itemHolder.codeText.setText(item.getStockCode());
            itemHolder.priceText.setText(item.getNowPx());
            itemHolder.rateText.setText(item.getRatio());

            // The price and ratio colours come from the ratio text. An empty ratio leaves whatever
            // colour the text views already had.
            if (!StringUtils.isEmpty(item.getRatio())) {
                itemHolder.priceText.setTextColor(ColorUtil.getRatioColor(item.getRatio()));
                itemHolder.rateText.setTextColor(ColorUtil.getRatioColor(item.getRatio()));
            }

            // 自选
            if ("1".equals(item.getIsStock())) {
                itemHolder.selectIcon.setImageResource(R.drawable.fanzhuan_added);
            } else {
                itemHolder.selectIcon.setImageResource(R.drawable.fanzhuan_add);
            }

            itemHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("1".equals(item.getIsStock())) {
                        // 已在自选中
                        return;
                    }
                    // Remembered so the id 30 reply can find this row. A second tap before the
                    // reply replaces it with the newer code.
                    targetInnerCode = item.getInnerCode();
                    // The rank stored under "auto_rank" is passed along with the add request,
                    // which is sent with request id 30.
                    int rank = SharedPreferencesManager.getInt(baseActivity, "auto_rank");
                    StatusManager.setStatus(baseActivity, 3);
                    FavoriteManager.requestAddOptional(baseActivity, 30, item.getInnerCode(),
                            item.getMarket(), rank, "");
                }
            });

            // 跳转个股详情
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows with an empty market do not open the stock page, because the stock type
                    // is derived from the market.
                    if (!StringUtils.isEmpty(item.getMarket())) {
                        int intCtype = MarketTypeResolver.getStockType(item.getMarket());
                        StockNavigator.moveToStock(intCtype, item.getInnerCode(), item.getStockCode(),
                                item.getStockName(), item.getMarket());
                    }
                }
            });
        }

        class ReverseItemHolder extends RecyclerView.ViewHolder {
            final View itemRoot;
            View titleLayout;
            View itemLayout;
            View anchorLine;
            TextView nameText;
            TextView codeText;
            TextView priceText;
            TextView rateText;
            ImageView selectIcon;

            public ReverseItemHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;

                // titleLayout is resolved through the R class of the com.talrevel.stock.app2
                // package, while every other id uses this module's R.
                titleLayout = itemView.findViewById(com.talrevel.stock.app2.R.id.titleLayout);

                itemLayout = itemView.findViewById(R.id.itemLayout);

                anchorLine = itemView.findViewById(R.id.anchor_line);

                nameText = itemView.findViewById(R.id.tv_name);
                codeText = itemView.findViewById(R.id.tv_code);
                priceText = itemView.findViewById(R.id.tv_price);
                rateText = itemView.findViewById(R.id.tv_updownrate);

                selectIcon = itemView.findViewById(R.id.iv_select);
            }
        }
    }
}
