/*
 * Shows a quant strategy's history as a list of date rows, each of which can expand into one child
 * row per stock, and shows an empty view when no rows come back. onCreate sets up the title bar,
 * then the recycler view, which reads the title and strategyId from initRequest, and then calls
 * refreshData, which picks one of two request paths from strategyId. Ids "19" to "22" go through
 * NetworkRequest with a callback into handleListResponse. Other ids are queued in the base class
 * request cache, and their result is handled in updateViewData under code 602. Both paths store
 * their rows in the shared items field and hand them to adapter2, whose binding chooses its fields
 * and child-row builder with the same strategyId test.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantTacticsDetailResponse;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.entity.QuantTacticsListResponse;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuantTacticsReverseActivity extends SystemBasicRecyclerActivity {

    /**
     * Rows from the latest response. The adapter's click handler also uses this list, toggling
     * expansion by index into it. It is null until a response arrives, and also when a detail
     * response has no data object.
     */
    List<QuantTacticsItem> items;
    LayoutInflater inflater;
    String strategyId;
    View emptyView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        initRecyclerView();
        refreshData();

    }


    /**
     * Must run before initRecyclerView and before any response arrives. It sets inflater, which
     * both child-row builders use, and emptyView, without which showEmptyView does nothing.
     */
    private void initTitleBar() {
        inflater = LayoutInflater.from(this);
        emptyView = findViewById(R.id.emptyDataLayout);
        mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        talkBtn.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);
        titleNameView.setVisibility(View.VISIBLE);
    }

    private StrategyItemAdapter adapter2;

    @SuppressLint("NewApi")
    private void initRecyclerView() {
        // initRequest supplies both the title and strategyId. strategyId has to be set here,
        // before refreshData runs, because it decides which request is sent.
        titleNameView.setText(initRequest.getTitle());
        strategyId = initRequest.getId();
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);

        adapter2 = new StrategyItemAdapter(this);
        // The recycler view shows the LRecyclerViewAdapter wrapper, not adapter2 itself, while
        // data updates go to adapter2.
        this.adapter = new LRecyclerViewAdapter(adapter2);

        bindItemClick(true);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onItemClick2(int position) {

    }


    /**
     * Branches on strategyId alone. refreshData3 also calls this, so both refresh paths send the
     * same request again.
     */
    @Override
    protected void refreshData() {
        if (isNewStrategy(strategyId)) {
            requestStrategyList();
        } else {
            requestStrategyDetail();
        }
    }

    private void requestStrategyList() {
        List<KeyValueData> parameters = new ArrayList<>();
        parameters.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        parameters.add(new KeyValueData("strategyId", strategyId));
        int requestId;
        // Maps strategy id to request id: "19" gives 761, "20" gives 767, "21" gives 764, and "22"
        // or any other id gives 758. Only ids "19" to "22" reach this method, because refreshData
        // sends all other ids to requestStrategyDetail.
        if ("19".equals(strategyId)) {
            requestId = 761;
        } else if ("20".equals(strategyId)) {
            requestId = 767;
        } else if ("21".equals(strategyId)) {
            requestId = 764;
        } else if ("22".equals(strategyId)) {
            requestId = 758;
        } else {
            requestId = 758;
        }
        NetworkRequest.request(requestId, parameters, QuantTacticsListResponse.class, response -> handleListResponse(response));
    }

    /**
     * Loading is ended before the null check, so the indicator stops even for a null response. A
     * null response leaves the previous rows and the empty view as they were.
     */
    private void handleListResponse(QuantTacticsListResponse response) {
        disableLoadMore();
        finishLoad();
        if (response == null)
            return;
        items = response.getData();
        // A null or empty list shows the empty view and hides the list without clearing the
        // adapter, so the adapter keeps its old rows.
        if (!StringUtils.isListEmpty(items)) {
            adapter2.setDataList(items);
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }


    /**
     * Queues request 602 with only strategyId, without the user token that the list path sends.
     * Its raw result is parsed in updateViewData under that same code.
     */
    private void requestStrategyDetail() {
        List<KeyValueData> parameters = new ArrayList<>();
        parameters.add(new KeyValueData("strategyId", strategyId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(602);
        requestContext.setKeyValueDatas(parameters);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void refreshData3() {
        refreshData();
    }

    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        disableLoadMore();
        if (requestCode == 602) {
            disableLoadMore();
            finishLoad();

            // Parses the raw string here, whereas the list path receives an already typed
            // response.
            QuantTacticsDetailResponse response = JsonResolver.parse(result, QuantTacticsDetailResponse.class);
            if (response == null)
                return;
            //数据解析
            QuantTacticsItem data = response.getData();
            // On this path the rows are the history stocks of the single data object. A missing
            // data object gives null items, which the check below treats as empty.
            items = data == null ? null : data.getHistoryStocks();
            if (!StringUtils.isListEmpty(items)) {
                adapter2.setDataList(items);
                showEmptyView(false);
            } else {
                showEmptyView(true);
            }

        }
    }

    /**
     * Fills an expanded row with one child view per stock, showing cumulative profit and entry
     * price. A null or empty list leaves the container empty.
     */
    private void addProfitRows(List<QuantTacticsItem> items, LinearLayout container) {
        container.removeAllViews();
        if (!StringUtils.isListEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                final QuantTacticsItem item = items.get(i);

                View view = inflater.inflate(R.layout.quant_tactics_reverse_inner_item, null);

                View itemLayout = view.findViewById(R.id.itemLayout);
                TextView tvTab0 = (TextView) view.findViewById(R.id.tv_tab0);
                TextView tvTab1 = (TextView) view.findViewById(R.id.tv_tab1);
                TextView tvTab2 = (TextView) view.findViewById(R.id.tv_tab2);
                TextView tvTab3 = (TextView) view.findViewById(R.id.tv_tab3);
                TextView tvTab4 = (TextView) view.findViewById(R.id.tv_tab4);
                TextView tvTab5 = (TextView) view.findViewById(R.id.tv_tab5);

                tvTab0.setText(item.getStockName());
                tvTab1.setText(item.getStockCode());
                tvTab2.setTextColor(ColorUtil.getChangeColor(item.getProfit()));
                tvTab2.setText(item.getProfit());
                tvTab3.setText("累计收益率");
                tvTab4.setText(item.getSelectedPrice());
                tvTab5.setText("入选价格");

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockNavigator.openStockDetail(MarketTypeResolver.getMarketType(item.getMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket());
                    }
                });
                container.addView(view);
            }
        }
    }

    /**
     * Works like addProfitRows, but for detail-path rows. It shows name, symbol, the highest rise
     * after breakout and price, and it opens the stock detail with the market fixed to "1" instead
     * of reading it from the item.
     */
    private void addMaxRiseRows(List<QuantTacticsItem> items, LinearLayout container) {
        container.removeAllViews();
        if (!StringUtils.isListEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                final QuantTacticsItem item = items.get(i);

                View view = inflater.inflate(R.layout.quant_tactics_reverse_inner_item, null);

                View itemLayout = view.findViewById(R.id.itemLayout);
                TextView tvTab0 = (TextView) view.findViewById(R.id.tv_tab0);
                TextView tvTab1 = (TextView) view.findViewById(R.id.tv_tab1);
                TextView tvTab2 = (TextView) view.findViewById(R.id.tv_tab2);
                TextView tvTab3 = (TextView) view.findViewById(R.id.tv_tab3);
                TextView tvTab4 = (TextView) view.findViewById(R.id.tv_tab4);
                TextView tvTab5 = (TextView) view.findViewById(R.id.tv_tab5);

                tvTab0.setText(item.getName());
                tvTab1.setText(item.getSymbol());
                tvTab2.setTextColor(ColorUtil.getChangeColor(item.getMaxRaiseUp()));
                tvTab2.setText(item.getMaxRaiseUp());
                tvTab3.setText("突破后最高涨幅");
                tvTab4.setText(item.getPrice());
                tvTab5.setText("入选价格");

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockNavigator.openStockDetail(MarketTypeResolver.getMarketType("1"), item.getInnerCode(), item.getSymbol(), item.getName(), "1");
                    }
                });
                container.addView(view);
            }
        }
    }

    /**
     * Returns early when emptyView is null, for example if called before initTitleBar. Otherwise
     * it shows exactly one of emptyView and recyclerView.
     */
    @Override
    public void showEmptyView(boolean flag) {
        if (emptyView == null)
            return;
        if(flag){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadMoreData() {

    }

    /**
     * True only for the exact strings "19" to "22". A null id gives false, so it takes the detail
     * path.
     */
    private boolean isNewStrategy(String strategyId) {
        return "19".equals(strategyId) || "20".equals(strategyId) || "21".equals(strategyId) || "22".equals(strategyId);
    }

    /**
     * Adapter for the date rows. It reads the outer strategyId at bind time to choose the date
     * field, the child list and the child-row builder.
     */
    private class StrategyItemAdapter extends RecyclerListBaseAdapter<QuantTacticsItem> {

        public StrategyItemAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StrategyItemHolder(LayoutInflater.from(mContext).inflate(R.layout.quant_tactics_reverse_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final QuantTacticsItem item = mDataList.get(position);
            StrategyItemHolder itemHolder = ((StrategyItemHolder) holder);
            // List-path rows use getDate and getList with addProfitRows. Detail-path rows use
            // getDay and getDayStocks with addMaxRiseRows.
            if (isNewStrategy(strategyId)) {
                itemHolder.timeText.setText(item.getDate());
                // A row counts as expanded while isShowList() is false. Its child views are
                // removed and rebuilt on every bind, and the arrow image follows the state.
                if (!item.isShowList()) {
                    itemHolder.arrowIcon.setImageResource(R.drawable.tactics_close_arrows);
                    itemHolder.listContainer.setVisibility(View.VISIBLE);
                    addProfitRows(item.getList(), itemHolder.listContainer);
                } else {
                    itemHolder.arrowIcon.setImageResource(R.drawable.tactics_open_arrows);
                    itemHolder.listContainer.setVisibility(View.GONE);
                }
            } else {
                itemHolder.timeText.setText(item.getDay());
                if (!item.isShowList()) {
                    itemHolder.arrowIcon.setImageResource(R.drawable.tactics_close_arrows);
                    itemHolder.listContainer.setVisibility(View.VISIBLE);
                    addMaxRiseRows(item.getDayStocks(), itemHolder.listContainer);
                } else {
                    itemHolder.arrowIcon.setImageResource(R.drawable.tactics_open_arrows);
                    itemHolder.listContainer.setVisibility(View.GONE);
                }
            }
            // Flips isShowList on the element at this adapter position in the outer items list,
            // the list last passed to setDataList, and then rebinds every row. As a result,
            // toggling one row rebuilds the child views of every expanded row.
            itemHolder.itemLayout.setOnClickListener(v -> {
                boolean newState = !item.isShowList();
                items.get(position).setShowList(newState);
                adapter2.notifyDataSetChanged();
            });
        }

    }

    /**
     * Holds the views of one date row. All four are looked up once, in the constructor.
     */
    class StrategyItemHolder extends RecyclerView.ViewHolder {
        final View rootView;
        View itemLayout;
        TextView timeText;
        ImageView arrowIcon;
        LinearLayout listContainer;

        public StrategyItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            itemLayout = rootView.findViewById(R.id.itemLayout);
            timeText = (TextView) rootView.findViewById(R.id.tv_time);
            arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow);
            listContainer = (LinearLayout) rootView.findViewById(R.id.list_container);
        }
    }
}
