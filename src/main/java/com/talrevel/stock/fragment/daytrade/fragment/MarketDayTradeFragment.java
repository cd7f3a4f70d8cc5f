/*
 * Builds a day-trade screen from two independent requests made through DayTradeApi. requestData
 * fetches the page payload and maps it into a flat list of MultiItemEntity rows for the main list:
 * articles, a banner, a header, index entries that can be expanded, and cards, or quick-trade rows
 * when the payload is not a full refresh. bindPageData then fills titles, the column strip, the
 * opening tip and the countdown. requestStockList runs beside it and fills a second list filtered
 * by marketType, ratioType, etfOnly, sortColumn and sortOrder, which the tab and sort-header
 * clicks change before each reload. pageData, headerEntity and expandEntity outlive each refresh,
 * so the next response is compared against, and reuses, what the last one bound.
 */
package com.talrevel.stock.fragment.daytrade.fragment;


import com.talrevel.base.network.ServerHost;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.rx.RxSchedulers;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.common.JsonUtils;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.adapter.DayTradeNavigator;
import com.talrevel.stock.fragment.daytrade.adapter.MarketDayTradeAdapter;
import com.talrevel.stock.fragment.daytrade.adapter.MarketDayTradeColumnAdapter;
import com.talrevel.stock.fragment.daytrade.adapter.MarketDayTradeStockAdapter;
import com.talrevel.stock.fragment.daytrade.api.DayTradeApi;
import com.talrevel.stock.fragment.daytrade.entity.BannerEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeArticleEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeCardEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeExpandEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradePageData;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeQuickTradeEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeStockEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeColumnHeaderEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeIndexEntity;
import com.talrevel.stock.fragment.daytrade.entity.ColumnEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeSectionTitleEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeStockListResponse;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.countdown.CountdownView;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.base.network.exception.ApiException;
import com.teldavan.library.network.observer.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:当日交易页面
 */
public class MarketDayTradeFragment extends BaseLazyLoadFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Tag for the Log.e calls in the request callbacks and in bindPageData.
     */
    private static final String LOG_TAG = "MarketDayTradeFragment";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.statusBarInsert)
    View statusBarInsert;
    @BindView(R.id.search_btn)
    ImageView search_btn;
    @BindView(R.id.geniusTitleCenterTxt)
    TextView geniusTitleCenterTxt;
    @BindView(R.id.articel_title)
    TextView articelTitle;
    @BindView(R.id.column_title)
    TextView columnTitle;
    @BindView(R.id.recycler_view_stock)
    RecyclerView stockRecyclerView;
    @BindView(R.id.recycler_column_news)
    RecyclerView recyclerColumnNews;
    /**
     * Floating tip bar; bindPageData shows it only when the page carries an opening tip.
     */
    @BindView(R.id.float_view)
    RelativeLayout floatView;
    @BindView(R.id.opening_type_image)
    ImageView openingTypeImage;
    @BindView(R.id.opening_pre_text)
    TextView openingPreText;
    @BindView(R.id.opentime_text)
    TextView opentimeText;
    /**
     * Started by bindPageData with the server's current stamp and either an open or a close stamp.
     */
    @BindView(R.id.count_down_view)
    CountdownView countDownView;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.more_articel_btn)
    RelativeLayout moreArticelBtn;
    @BindView(R.id.content_view)
    LinearLayout contentView;

    /**
     * Main list of mixed rows; headerEntity.getPosition() and the expand toggle both index
     * straight into its data, so the row order built in requestData must hold.
     */
    private MarketDayTradeAdapter tradeAdapter;
    /**
     * Last page result given to bindPageData; it stays null until the first success and is read by
     * the next mapping pass, the expand toggle and isDataEmpty.
     */
    private DayTradePageData pageData;
    private MarketDayTradeColumnAdapter columnAdapter;
    private MarketDayTradeStockAdapter stockAdapter;
    /**
     * Handle of the running page request; it is disposed before a new one starts and on pause, so
     * only the newest response reaches the views.
     */
    private DisposableObserver requestDisposable;
    /**
     * Handle of the running stock-list request, cancelled in the same way as requestDisposable.
     */
    private DisposableObserver stockDisposable;

    @OnClick(R.id.back_Img)
    public void onBackClick(View view) {
        if (baseActivity != null) {
            baseActivity.finish();
        }
    }

    public static MarketDayTradeFragment newInstance() {
        // Sets the base class's lazy-inflate flag before the fragment is handed out.
        MarketDayTradeFragment fragment = new MarketDayTradeFragment();
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    public void onNetWorkChange(boolean hasNetwork) {
        if (hasNetwork) {
            requestData();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.insertStatusBar(statusBarInsert, baseActivity);//设置一个占位的状态栏
        updateStatusBarStyle();
    }

    private void updateStatusBarStyle() {
        // SKIN_MODE 1 selects the skin status bar, and any other value the default one.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.applySkinStatusBar(baseActivity);
        } else {
            StatusBarUtil.applyDefaultStatusBar(baseActivity);
        }
    }

    @Override
    protected void initView(View view) {
        smartRefresh.setOnRefreshListener(this);
        // The tips helper covers contentView and shows a loading state until hideLoadingState runs
        // on success or error.
        setTipView(contentView);
        if (getTipsHelper() != null) {
            getTipsHelper().showLoading(true, true);
        }
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // This layout manager catches any exception thrown while laying out children and prints
        // its stack trace instead of letting it propagate.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tradeAdapter = new MarketDayTradeAdapter();
        moreArticelBtn.setOnClickListener(this);
        initSideLists();
        recyclerView.setAdapter(tradeAdapter);
        tradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Item clicks are routed by item type: types 1 and 2 are article rows, 3 a card, 10 a
            // quick-trade row, and 11 the expand row below the index entries.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = tradeAdapter.getItem(position);
                switch (entity.getItemType()) {
                    case 1:
                    case 2:
                        DayTradeArticleEntity articleEntity = (DayTradeArticleEntity) entity;
                        openArticle(articleEntity.getType(), articleEntity.getUrl(), articleEntity.getIndexId());
                        break;
                    case 3:
                        DayTradeCardEntity cardEntity = (DayTradeCardEntity) entity;
                        DayTradeNavigator.openQuickTrade(cardEntity.getInnerCode(), cardEntity.getStockCode(), cardEntity.getStockName(), cardEntity.getStockMarket());
                        break;
                    case 10://打开快捷交易
                        DayTradeQuickTradeEntity tradeEntity = (DayTradeQuickTradeEntity) entity;
                        DayTradeNavigator.openQuickTrade(tradeEntity.getInnerCode(), tradeEntity.getStockCode(), tradeEntity.getStockName(), tradeEntity.getStockMarket());
                        break;
                    case 11://展开或收起日内融列表
                        // Needs a bound index list. Only entries past the first three are inserted
                        // or removed, right before the expand row. Example: 7 entries with the
                        // expand row at position p; expanding adds 4 entries at p, which pushes
                        // the expand row to p+4. Collapsing removes those 4 objects and notifies
                        // the range starting 4 rows above the expand row's position at that
                        // moment.
                        if (pageData != null && !CommonUtils.isEmpty(pageData.getIndexList())) {
                            DayTradeExpandEntity expandEntity = (DayTradeExpandEntity) entity;
                            expandEntity.setExpanded(!expandEntity.isExpanded());
                            // The expand row is redrawn first so that its own label follows the
                            // new state.
                            tradeAdapter.notifyItemChanged(position);
                            List<DayTradeIndexEntity> indexList = pageData.getIndexList();
                            int size = indexList.size();
                            if (size > 3) {
                                // subList is a view over pageData's index list, so the same
                                // objects that were inserted are the ones removeAll finds.
                                List<DayTradeIndexEntity> subList = indexList.subList(3, size);
                                List<MultiItemEntity> data = tradeAdapter.getData();
                                if (expandEntity.isExpanded()) {
                                    tradeAdapter.addData(position, subList);
                                } else {
                                    data.removeAll(subList);
                                    tradeAdapter.notifyItemRangeRemoved(position - subList.size(), subList.size());
                                }
                            }
                        }
                        break;
                }
            }
        });
        tradeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Child-view clicks, also routed by item type. On article and card rows, trade_btn and
            // do_more_btn open a trade with direction 0 and do_short_btn with direction 1; index
            // rows (type 5) go through openStockTrade.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = tradeAdapter.getItem(position);
                int viewId = view.getId();
                switch (entity.getItemType()) {
                    case 1:
                        DayTradeArticleEntity articleEntity = (DayTradeArticleEntity) entity;
                        switch (viewId) {
                            case R.id.stock_intro_view:
                                DayTradeNavigator.openQuickTrade(articleEntity.getInnerCode(),
                                        articleEntity.getStockCode(), articleEntity.getStockName(), articleEntity.getStockMarket());
                                break;
                            case R.id.trade_btn:
                            case R.id.do_more_btn:
                                DayTradeNavigator.openTrade(articleEntity.getInnerCode(), articleEntity.getStockCode(),
                                        articleEntity.getStockName(), articleEntity.getStockMarket(), 0);
                                break;
                            case R.id.do_short_btn:
                                DayTradeNavigator.openTrade(articleEntity.getInnerCode(),
                                        articleEntity.getStockCode(), articleEntity.getStockName(), articleEntity.getStockMarket(), 1);
                                break;
                        }
                        break;
                    case 10:
                        DayTradeQuickTradeEntity tradeEntity = (DayTradeQuickTradeEntity) entity;
                        // A quick-trade row not yet in favorites is added first; once it is a
                        // favorite, the same button opens quick trade instead.
                        if (!FavoriteManager.isFavorite(tradeEntity.getStockCode(), 0)) {
                            FavoriteManager.addFavorite(tradeEntity.getStockCode(),
                                    tradeEntity.getInnerCode(), baseActivity,
                                    success -> refreshAfterFavorite(position, success));
                        } else {
                            //打开快捷交易
                            DayTradeNavigator.openQuickTrade(tradeEntity.getInnerCode(), tradeEntity.getStockCode(),
                                    tradeEntity.getStockName(), tradeEntity.getStockMarket());
                        }
                        break;
                    case 3:
                        DayTradeCardEntity cardEntity = (DayTradeCardEntity) entity;
                        switch (viewId) {
                            case R.id.trade_btn:
                            case R.id.do_more_btn:
                                DayTradeNavigator.openTrade(cardEntity.getInnerCode(), cardEntity.getStockCode(), cardEntity.getStockName(),
                                        cardEntity.getStockMarket(), 0);
                                break;
                            case R.id.do_short_btn:
                                DayTradeNavigator.openTrade(cardEntity.getInnerCode(), cardEntity.getStockCode(), cardEntity.getStockName(),
                                        cardEntity.getStockMarket(), 1);
                                break;
                        }
                        break;
                    case 5:
                        DayTradeIndexEntity indexEntity = (DayTradeIndexEntity) entity;
                        //打开交易
                        openStockTrade(indexEntity);
                        break;
                }

            }

            private void refreshAfterFavorite(int position, boolean success) {
                // Quick-trade rows sit directly after the header in the non-full-refresh layout,
                // so all of them are redrawn. Example: header at 4 and 6 quick-trade rows gives
                // rows 5 to 10. Without a header or list, only the clicked row is redrawn,
                // whatever the value of success.
                if (headerEntity != null && pageData != null && !CommonUtils.isEmpty(pageData.getQuickTradeList())) {
                    tradeAdapter.notifyItemRangeChanged(headerEntity.getPosition() + 1, pageData.getQuickTradeList().size());
                } else {
                    tradeAdapter.notifyItemChanged(position);
                }
            }
        });
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the local search screen with no request context.
                moveNextActivity(LocalSearchActivity.class, null);
            }
        });
        // First load, made once the views and adapters are ready.
        requestData();
    }

    private void openStockTrade(DayTradeIndexEntity indexEntity) {
        // useQuickTrade decides from the entry's trade type. Otherwise an index trade opens with
        // direction 1 only when the entry's direction is 1, and 0 for any other value, plus the
        // entry's trade parameter.
        if (DayTradeNavigator.useQuickTrade(indexEntity.getTradeType())) {
            DayTradeNavigator.openQuickTrade(indexEntity.getInnerCode(), indexEntity.getStockCode(),
                    indexEntity.getStockName(), indexEntity.getStockMarket());
        } else {
            DayTradeNavigator.openIndexTrade(indexEntity.getInnerCode(), indexEntity.getStockCode(),
                    indexEntity.getStockName(), indexEntity.getStockMarket(), indexEntity.getTradeDirection() == 1 ? 1 : 0, indexEntity.getTradeParam());
        }
    }

    private void openArticle(int type, String url, String indexId) {
        // Type 1 opens the url in WebActivity with a fixed title; every other type opens a
        // StockNavigator page keyed by indexId instead, and the url is not used.
        if (type == 1) {
            //进行详情页面跳转
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setUrl(url);
            activityRequestContext.setTitle("要闻详情");
            activityRequestContext.setType(0);
            moveNextActivity(WebActivity.class, activityRequestContext);
        } else {
            StockNavigator.openPage(120, indexId, 1, 0);
        }
    }

    private void initSideLists() {
        /*专栏新闻初始化*/
        recyclerColumnNews.setFocusable(false);
        recyclerColumnNews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        columnAdapter = new MarketDayTradeColumnAdapter();
        recyclerColumnNews.setAdapter(columnAdapter);
        columnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ColumnEntity columnEntity = (ColumnEntity) columnAdapter.getItem(position);
                openArticle(columnEntity.getType(), columnEntity.getUrl(), columnEntity.getIndexId());
            }
        });

        /*日内融标的列表*/
        stockRecyclerView.setNestedScrollingEnabled(false);
        stockRecyclerView.setFocusable(false);
        stockRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stockAdapter = new MarketDayTradeStockAdapter();
        // Empty view shown by stockAdapter whenever it holds no rows, for example after a failed
        // stock request.
        stockAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.ngw_tips_empty, null));
        stockRecyclerView.setAdapter(stockAdapter);
        stockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DayTradeStockEntity stockEntity = (DayTradeStockEntity) stockAdapter.getItem(position);
                DayTradeNavigator.openQuickTrade(stockEntity.getInnerCode(), stockEntity.getStockCode(), stockEntity.getStockName(), stockEntity.getStockMarket());
            }
        });
        stockNameLableLayout.setOnClickListener(this);
        stockMaxIncomeRateLableLayout.setOnClickListener(this);
        stockTodayDateLayout.setOnClickListener(this);
        stockTodayRightLayout.setOnClickListener(this);
        moreColumnNews.setOnClickListener(this);
        // The first tab starts selected to match the initial marketType of 5.
        tabHk.setSelected(true);
        tabHk.setOnClickListener(this);
        tabUs.setOnClickListener(this);
        tab_50_btn.setOnClickListener(this);
        tab_25_btn.setOnClickListener(this);
        // Sets the initial tab labels and highlight to match the default marketType 5 and etfOnly
        // 0.
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The left slot is highlighted for ratio 50 outside market 5, or for etfOnly 0 inside
        // market 5; otherwise the right slot is. Examples: market 5 with etfOnly 1 highlights the
        // right slot, and market 7 with ratio 25 does the same.
        if ((ratioType == 50 && marketType != 5) || (etfOnly == 0 && marketType == 5)) {
            tab_50_text.setSelected(true);
            tab_50_view.setVisibility(View.VISIBLE);
            tab_25_text.setSelected(false);
            tab_25_view.setVisibility(View.GONE);
        } else {
            tab_50_text.setSelected(false);
            tab_50_view.setVisibility(View.GONE);
            tab_25_text.setSelected(true);
            tab_25_view.setVisibility(View.VISIBLE);
        }

        //根据市场类型设置文字字样
        if (marketType == 5) {
            tab_50_text.setText("全部(50倍)");
            tab_25_text.setText("ETF(50倍)");
        } else {
            tab_50_text.setText("50倍");
            tab_25_text.setText("25倍");
        }
    }

    /**
     * Sort-header labels, built on first use in applySortColumn; index 0 is max income rate, 1
     * today date and 2 today right.
     */
    private TextView[] sortLabels;
    /**
     * 1 limits the market-5 stock list to ETFs; every path into market 7 resets it to 0.
     */
    private int etfOnly = 0;
    /**
     * Sort key sent to the stock-list API; the headers set 3, 4 or 2, and 2 is the default.
     */
    private int sortColumn = 2;
    /**
     * Sort direction sent to the API: 0 pairs with the down icon and 1 with the up icon.
     */
    private int sortOrder = 0;
    /**
     * Index into sortLabels (0 to 2), not an API sort key; it starts at 2 to match the default
     * sortColumn of 2.
     */
    private int lastSortColumn = 2;
    /**
     * Header row, kept across refreshes; it records its own adapter position for
     * refreshAfterFavorite.
     */
    private DayTradeColumnHeaderEntity headerEntity;

    private void syncSortState() {
        if (sortColumn == 3) {

        } else if (sortColumn == 4) {

        } else {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_hk:
                // Leaving 25x when switching to market 5 keeps ratioType at 50, which the ETF and
                // all slots there assume. etfOnly is already 0 at this point, because every
                // market-7 path resets it.
                if (marketType == 5) {//避免多次切换数据
                    return;
                }
                marketType = 5;//港股
                tabHk.setSelected(true);
                tabUs.setSelected(false);
                if (ratioType == 25) {
                    ratioType = 50;
                }
                updateTabStyles();
                requestStockList();
                break;
            case R.id.tab_us:
                if (marketType == 7) {//避免多次切换数据
                    return;
                }
                // ratioType is left as it was, so returning to market 7 starts on 50x after a
                // visit to market 5.
                marketType = 7;//美股
                etfOnly = 0;
                tabHk.setSelected(false);
                tabUs.setSelected(true);
                tab_25_btn.setVisibility(View.VISIBLE);
                updateTabStyles();
                requestStockList();
                break;
            case R.id.tab_50_btn:
                // In market 5 the left slot means "all" (etfOnly 0); in market 7 it means 50x, and
                // in both cases ratioType ends up as 50.
                if (marketType == 5) {//港股
                    if (etfOnly == 0) {//已经是50倍全部
                        return;
                    }
                    etfOnly = 0;
                } else {//美股
                    etfOnly = 0;
                    if (ratioType == 50) {//已经是50倍全部
                        return;
                    }
                }
                ratioType = 50;
                updateTabStyles();
                requestStockList();
                break;
            case R.id.tab_25_btn:
                // In market 5 the right slot only turns on the ETF filter and leaves ratioType at
                // 50; in market 7 it switches to 25x.
                if (marketType == 5) {//港股
                    if (etfOnly == 1) {//已经切换为etf
                        return;
                    }
                    etfOnly = 1;
                    updateTabStyles();
                } else {//美股
                    etfOnly = 0;
                    if (ratioType == 25) {//当前已经是25倍
                        return;
                    }
                    ratioType = 25;
                    updateTabStyles();
                }
                requestStockList();
                break;
            case R.id.stock_name_lable_layout:
                // Opens the field-explanation web page; no sorting is done for this header.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUrl(ServerHost.url("h5/multipage/intraday-explain/index.html"));
                requestContext.setTitle("日内融相关字段说明");
                requestContext.setType(0);
                moveNextActivity(WebActivity.class, requestContext);
                break;
            case R.id.stock_max_income_rate_lable_layout:
                // Each header pairs an API key with a label index: 3 with 0, 4 with 1 and 2 with
                // 2.
                sortColumn = 3;
                syncSortState();
                applySortColumn(0);
                break;
            case R.id.stock_today_date_layout:
                sortColumn = 4;
                syncSortState();
                applySortColumn(1);
                break;
            case R.id.stock_today_right_layout:
                sortColumn = 2;
                syncSortState();
                applySortColumn(2);
                break;
        }
    }

    private void applySortColumn(int column) {
        // The label array is filled lazily, after ButterKnife has bound the fields declared below.
        if (sortLabels == null) {
            sortLabels = new TextView[3];
            sortLabels[0] = stockMaxIncomeRateLable;
            sortLabels[1] = stockTodayDate;
            sortLabels[2] = stockTodayRight;
        }
        // Tapping the same header again flips the order; tapping a new one resets it to 0, puts
        // the down icon on the new label and the neutral triangle on the old one. Example: with
        // lastSortColumn 2 and order 0, tapping label 2 gives order 1 and the up icon; then
        // tapping label 0 gives order 0 again.
        if (column == lastSortColumn) {
            //根据升序和降序切换排列方式
            sortOrder = sortOrder == 0 ? 1 : 0;
            sortLabels[column].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), sortOrder == 0 ? R.drawable.icon_gains_dowm : R.drawable.icon_gains_up), null);
        } else {
            sortOrder = 0;
            //之前的三角形复位
            sortLabels[column].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_gains_dowm), null);
            sortLabels[lastSortColumn].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_gains_triangle), null);
        }
        // Saved before the request, so the next tap is compared against this column.
        lastSortColumn = column;
        requestStockList();
    }


    /**
     * Sort-header containers and their labels, bound alongside the fields above.
     */
    @BindView(R.id.stock_max_income_rate_lable_layout)
    LinearLayout stockMaxIncomeRateLableLayout;
    @BindView(R.id.stock_max_income_rate_lable)
    TextView stockMaxIncomeRateLable;
    @BindView(R.id.stock_today_date_layout)
    LinearLayout stockTodayDateLayout;
    @BindView(R.id.stock_today_date)
    TextView stockTodayDate;
    @BindView(R.id.stock_today_right_layout)
    LinearLayout stockTodayRightLayout;
    @BindView(R.id.stock_today_right)
    TextView stockTodayRight;
    @BindView(R.id.stock_name_lable_layout)
    LinearLayout stockNameLableLayout;
    @BindView(R.id.stock_name_lable)
    TextView stockNameLable;
    /**
     * Market tabs and the two ratio/ETF slots whose look is set by updateTabStyles.
     */
    @BindView(R.id.tab_hk)
    TextView tabHk;
    @BindView(R.id.tab_us)
    TextView tabUs;
    @BindView(R.id.tab_50_text)
    TextView tab_50_text;
    @BindView(R.id.tab_50_view)
    View tab_50_view;
    @BindView(R.id.tab_25_text)
    TextView tab_25_text;
    @BindView(R.id.tab_25_view)
    View tab_25_view;
    @BindView(R.id.more_column_news)
    RelativeLayout moreColumnNews;
    @BindView(R.id.tab_50_btn)
    RelativeLayout tab_50_btn;
    @BindView(R.id.tab_25_btn)
    RelativeLayout tab_25_btn;

    /**
     * Market type last reported by the page payload; it starts at 5, the same as marketType, so a
     * first response of 5 does not trigger a tab switch.
     */
    private int remoteMarketType = 5;

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads both requests; hideLoadingState ends the refresh animation when
        // the page request finishes either way.
        requestData();
    }

    private int marketType = 5;//标的类型      5：港股   7：美股
    private int ratioType = 50;//倍率类型标签   50：50倍杠杆   25：25倍杠杆（美股标的）
    /**
     * Kept across refreshes so that the expanded or collapsed state of the index list survives a
     * reload.
     */
    private DayTradeExpandEntity expandEntity;

    @Override
    public void requestData() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        DayTradeApi.getInstance()
                .getDayTradePage().compose(RxSchedulers.poll(5L, pageResult -> pageResult == null || pageResult.getRefreshFlag() == 0))
                .compose(RxSchedulers.applySchedulers())
                .map(dayTradePageData -> {
                    if (dayTradePageData != null) {
                        List<MultiItemEntity> itemEntities = new ArrayList<>();
                        // index ends as the article count, and so as the position right after the
                        // last article: for example 4 articles give 4, and no articles give 0.
                        int index = 0;
                        if (!CommonUtils.isEmpty(dayTradePageData.getArticleList())) {
                            //添加顶部的资讯和短文列表项
                            itemEntities.addAll(dayTradePageData.getArticleList());
                            index = dayTradePageData.getArticleList().size();
                        }
                        tradeAdapter.setLastItemPosition(index);
                        // All banners go into one BannerEntity row placed after the articles.
                        if (!CommonUtils.isEmpty(dayTradePageData.getBannerList())) {//添加头部banner
                            itemEntities.add(new BannerEntity(dayTradePageData.getBannerList()));
                        }
                        List<DayTradeIndexEntity> openingList = dayTradePageData.getIndexList();
                        DayTradeIndexEntity defaultIndex = null;
                        // A full refresh lays out the header, index entries and cards; any other
                        // payload gets only a header plus the quick-trade rows, and only when that
                        // list is non-empty.
                        if (dayTradePageData.isFullRefresh()) {
                            if (!CommonUtils.isEmpty(openingList)) {
                                List<String> lastRequestList = null;
                                // The previous payload's index ids are the baseline used to count
                                // new entries.
                                if (pageData != null) {
                                    lastRequestList = pageData.getIndexIds();
                                }
                                List<String> nowRequestList = new ArrayList<>();
                                int indexPosition = 0;
                                int newRequestIndexNum = 0;
                                // Each entry gets its list position. The last entry flagged 1
                                // becomes the default. Ids missing from the previous list are
                                // counted. Example: previous [a,b,c] and now [a,d,b,e] gives a
                                // count of 2; on the first load there is no baseline, so the count
                                // is 0.
                                for (DayTradeIndexEntity indexEntity : openingList) {
                                    String indexId = indexEntity.getIndexId();
                                    nowRequestList.add(indexId);
                                    indexEntity.setPosition(indexPosition);//记录日内融位置
                                    indexPosition++;
                                    if (indexEntity.getDefaultFlag() == 1) {
                                        defaultIndex = indexEntity;
                                    }
                                    if (!CommonUtils.isEmpty(lastRequestList)) {//判断是否有新增数据
                                        if (!lastRequestList.contains(indexId)) {
                                            newRequestIndexNum++;
                                        }
                                    }
                                }
                                // The count is stored only on the first entry; the list is known
                                // to be non-empty here.
                                openingList.get(0).setNewCount(newRequestIndexNum);
                                // These ids become the baseline for the next full refresh once
                                // this payload is bound as pageData.
                                dayTradePageData.setIndexIds(nowRequestList);

                                if (headerEntity == null) {
                                    headerEntity = new DayTradeColumnHeaderEntity(dayTradePageData.getHeaderTitle(), defaultIndex, dayTradePageData.getHeaderTip());
                                } else {
                                    headerEntity.setTitle(dayTradePageData.getHeaderTitle());
                                    headerEntity.setDefaultIndex(defaultIndex);
                                    headerEntity.setTip(dayTradePageData.getHeaderTip());
                                }
                                itemEntities.add(headerEntity);
                                // The position is the header's index in the rows handed to the
                                // adapter as a whole. Example: 2 articles plus a banner put the
                                // header at 3.
                                headerEntity.setPosition(itemEntities.size() - 1);//记录下header的位置
                                //添加日内融列表项
                                int openingSize = openingList.size();
                                if (openingSize > 0) {
                                    // More than three entries show the first three, or all of them
                                    // if already expanded, followed by the expand row; the click
                                    // handler relies on that layout when it inserts or removes
                                    // entries 3 and onward.
                                    if (openingSize > 3) {
                                        if (expandEntity == null) {
                                            expandEntity = new DayTradeExpandEntity();
                                        }
                                        if (expandEntity.isExpanded()) {//判断是否应该展开
                                            itemEntities.addAll(openingList);
                                        } else {
                                            itemEntities.addAll(openingList.subList(0, 3));
                                        }
                                        itemEntities.add(expandEntity);
                                    } else {
                                        itemEntities.addAll(openingList);
                                    }
                                }
                            }
                            // Each card is marked new unless its stock code matches a card in the
                            // previous payload, and a card without a code stays new. With no
                            // previous cards, the cards are added without touching the flag.
                            if (!CommonUtils.isEmpty(dayTradePageData.getCardList())) {
                                //添加卡片标题
                                itemEntities.add(new DayTradeSectionTitleEntity(dayTradePageData.getCardTitle(), 0));
                                //添加卡片
                                List<DayTradeCardEntity> cardList = dayTradePageData.getCardList();
                                if (pageData != null && !CommonUtils.isEmpty(pageData.getCardList())) {
                                    List<DayTradeCardEntity> oldCard = pageData.getCardList();
                                    for (DayTradeCardEntity card : cardList) {
                                        card.setNew(true);
                                        if (!TextUtils.isEmpty(card.getStockCode())) {
                                            for (DayTradeCardEntity pageCard : oldCard) {
                                                //遍历比较新数据和老数据中是否有标的代码一致的数据，如果有则置状态为false
                                                if (card.getStockCode().equals(pageCard.getStockCode())) {
                                                    card.setNew(false);
                                                    break;
                                                }
                                            }
                                        }
                                        itemEntities.add(card);
                                    }
                                } else {
                                    itemEntities.addAll(cardList);
                                }
                            }
                        } else {
                            if (!CommonUtils.isEmpty(dayTradePageData.getQuickTradeList())) {
                                if (!CommonUtils.isEmpty(openingList)) {
                                    //查找默认交易的标的
                                    for (DayTradeIndexEntity entity : openingList) {
                                        if (entity.getDefaultFlag() == 1) {
                                            defaultIndex = entity;
                                            break;
                                        }
                                    }
                                }

                                if (headerEntity == null) {
                                    headerEntity = new DayTradeColumnHeaderEntity(dayTradePageData.getHeaderTitle(), defaultIndex, dayTradePageData.getHeaderTip());
                                } else {
                                    headerEntity.setTitle(dayTradePageData.getHeaderTitle());
                                    headerEntity.setDefaultIndex(defaultIndex);
                                    headerEntity.setTip(dayTradePageData.getHeaderTip());
                                }
                                itemEntities.add(headerEntity);
                                // The quick-trade rows follow the header directly, as
                                // refreshAfterFavorite expects.
                                headerEntity.setPosition(itemEntities.size() - 1);//记录下header的位置

                                //添加快捷交易列表项
                                itemEntities.addAll(dayTradePageData.getQuickTradeList());
                            }
                        }
                        // The built rows travel on the payload itself; bindPageData gives them to
                        // tradeAdapter.
                        dayTradePageData.setItemList(itemEntities);
                        return dayTradePageData;
                    } else {
                        // A null payload becomes an empty one, so onSuccess still binds and hides
                        // the loading state.
                        return new DayTradePageData();
                    }
                })
                .subscribe(requestDisposable = new ApiObserver<DayTradePageData>() {

                    @Override
                    public void onError(ApiException exception) {
                        hideLoadingState();
                        if (getTipsHelper() != null) {
                            getTipsHelper().showError(true, exception.getMessage(), v -> requestData());
                        }
                    }

                    @Override
                    public void onSuccess(DayTradePageData dayTradePageData) {
                        hideLoadingState();
                        if (dayTradePageData == null) {
                            return;
                        }
                        bindPageData(dayTradePageData);
                        if (dayTradePageData.getMarketType() != remoteMarketType) {
                            remoteMarketType = dayTradePageData.getMarketType();
                            if (tabHk != null && tabUs != null) {
                                if (remoteMarketType == 5) {
                                    tabHk.performClick();
                                } else {
                                    tabUs.performClick();
                                }
                            }
                        }
                    }
                });

        //请求日内融列表
        requestStockList();
    }

    private void requestStockList() {
        // Cancels the previous list request so that an older filter's result cannot replace a
        // newer one.
        if (stockDisposable != null && !stockDisposable.isDisposed()) {
            stockDisposable.dispose();
        }

        // The request is built from whatever the tabs and headers last set; the leading 0 is
        // passed unchanged.
        DayTradeApi.getInstance().getStockList(0, marketType, ratioType, sortColumn, sortOrder, etfOnly)
                .compose(RxSchedulers.poll(5L, response -> isDataEmpty(response)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(stockDisposable = new ApiObserver<DayTradeStockListResponse>() {
                    @Override
                    public void onError(ApiException exception) {
                        Log.e(LOG_TAG, "onError: ");
                        // Clears the rows so the empty view set in initSideLists shows.
                        stockAdapter.setNewData(null);
                    }

                    @Override
                    public void onSuccess(DayTradeStockListResponse stockListResponse) {
                        if (stockListResponse == null) {
                            return;
                        }
                        Log.e(LOG_TAG, "onSuccess: " + JsonUtils.getInstance().toJson(stockListResponse));
                        bindStockList(stockListResponse);
                    }
                });
    }

    private boolean isDataEmpty(DayTradeStockListResponse stockListResponse) throws Exception {
        // Reads the bound page, not the response: it is true while no page is bound or its
        // refreshFlag is 0.
        return pageData == null || pageData.getRefreshFlag() == 0;
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        // The first resume is covered by the load in initView, so only later resumes reload.
        if (!isFirstResume) {
            requestData();
        }
        if (tradeAdapter != null) {
            tradeAdapter.setBannerAutoScroll(true);
        }
        // Starts TCAgent page tracking under the class name; onFragmentPause ends it under the
        // same name.
        TCAgent.onPageStart(this.getActivity().getApplicationContext(), this.getClass().getName());
    }

    @Override
    public void onFragmentPause() {
        // Cancels both requests so no result binds while paused, and stops banner scrolling until
        // the next resume.
        super.onFragmentPause();
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (stockDisposable != null && !stockDisposable.isDisposed()) {
            stockDisposable.dispose();
        }
        if (tradeAdapter != null) {
            tradeAdapter.setBannerAutoScroll(false);
        }
        TCAgent.onPageEnd(this.getActivity().getApplicationContext(), this.getClass().getName());
    }

    @Override
    public void updateViewData(int searchResultCode, String code, String name) {

    }

    private void bindStockList(DayTradeStockListResponse stockListResponse) {
        // Replaces every stock row with the response's list.
        stockAdapter.setNewData(stockListResponse.getStockList());
    }

    private void bindPageData(DayTradePageData dayTradePageData) {
        // Fills the titles, the main list, the column strip and the opening tip from one payload,
        // then stores it as pageData last, so the mapping pass for the next request still sees the
        // previous payload while it builds.
        articelTitle.setText(dayTradePageData.getArticleTitle());
        columnTitle.setText(dayTradePageData.getColumnTitle());
        // The "more articles" button is shown only when there are articles.
        if (!CommonUtils.isEmpty(dayTradePageData.getArticleList())) {
            moreArticelBtn.setVisibility(View.VISIBLE);
        } else {
            moreArticelBtn.setVisibility(View.GONE);
        }
        //绑定当日交易列表数据
        tradeAdapter.setNewData(dayTradePageData.getItemList());
        if (CommonUtils.isEmpty(dayTradePageData.getColumnList())) {//隐藏专栏相关
            moreColumnNews.setVisibility(View.GONE);
            recyclerColumnNews.setVisibility(View.GONE);
        } else {//显示专栏相关
            moreColumnNews.setVisibility(View.VISIBLE);
            recyclerColumnNews.setVisibility(View.VISIBLE);
            columnAdapter.setNewData(dayTradePageData.getColumnList());
        }

        if (TextUtils.isEmpty(dayTradePageData.getOpeningTip())) {//隐藏提示view
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            // The image is made visible before the switch so that one hidden by an earlier payload
            // can come back.
            openingTypeImage.setVisibility(View.VISIBLE);
            // Open markets 3 and 5 use the hk icon, 4 and 6 the usa icon, and 7 the rest icon; any
            // other value hides the image.
            switch (dayTradePageData.getOpenMarket()) {
                case 3:
                case 5:
                    openingTypeImage.setImageResource(R.drawable.icon_financing_hk);
                    break;
                case 4:
                case 6:
                    openingTypeImage.setImageResource(R.drawable.icon_financing_usa);
                    break;
                case 7:
                    openingTypeImage.setImageResource(R.drawable.icon_financing_rest);
                    break;
                default:
                    openingTypeImage.setVisibility(View.GONE);
                    break;
            }
            Log.e(LOG_TAG, "onGetHttpData: " + dayTradePageData.getOpeningTip() + " Nowstamp:" + dayTradePageData.getNowStamp() + " Openmarket:" + dayTradePageData.getOpenMarket());
            openingPreText.setText(dayTradePageData.getOpeningTip());
            if (TextUtils.isEmpty(dayTradePageData.getOpenTimeText())) {
                opentimeText.setVisibility(View.GONE);
            } else {
                opentimeText.setVisibility(View.VISIBLE);
                opentimeText.setText(dayTradePageData.getOpenTimeText());
            }
            // Both stamps must be positive, and the open stamp wins over the close stamp. Example:
            // now > 0, open 0 and close > 0 counts down to close; with no usable pair the
            // countdown is hidden.
            if (dayTradePageData.getNowStamp() > 0 && dayTradePageData.getOpenStamp() > 0) {//显示倒计时
                countDownView.setVisibility(View.VISIBLE);
                countDownView.startCountdown(dayTradePageData.getNowStamp(), dayTradePageData.getOpenStamp());
            } else if (dayTradePageData.getNowStamp() > 0 && dayTradePageData.getCloseStamp() > 0) {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.startCountdown(dayTradePageData.getNowStamp(), dayTradePageData.getCloseStamp());
            } else {
                countDownView.setVisibility(View.GONE);
            }
        }
        this.pageData = dayTradePageData;
    }

    private void hideLoadingState() {
        // Runs on both success and error, and clears the loading tip and the pull-refresh spinner.
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base fragment for this screen.
        return R.layout.fragment_market_day_trade;
    }
}
