/*
 * Builds the A-share market home screen as a lazily loaded fragment. It fetches three things: a
 * home-data reply, chart data for the hot-stock panel, and a ranking list. It binds them into
 * index pages, strategy cards, a block grid, two tabbed panels and a sortable ranking list.
 * refreshAllData starts all three requests on every resume and every pull-to-refresh. Replies
 * arrive through updateViewData or a NetworkRequest callback, and the parsed home data is kept in
 * quoteHomeData so tab switches can rebind without a new request. Once the index pages exist, a
 * socket subscription pushes live index quotes that patch those cells in place. onFragmentPause
 * tears down the socket, pending delayed binds and the auto-refresh timer.
 */
package com.talrevel.stock.fragment;


import com.talrevel.base.network.ServerHost;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingAStockActivity;
import com.talrevel.stock.UpDownDistributionActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.ai.AiRecordActivity;
import com.talrevel.stock.ai.CalveRenBorderView;
import com.talrevel.stock.ai.CalveRenView;
import com.talrevel.stock.data.entity.CalveRenResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.entity.QuoteHomeData;
import com.talrevel.stock.data.entity.StockRankingData;
import com.talrevel.stock.data.entity.Strategy;
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.socket.QuoteConfig;
import com.talrevel.stock.socket.SocketClient;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.socket.SocketProtocol;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.pick.activity.EventSellPickActivity;
import com.talrevel.stock.pick.activity.LimitUpStockPickActivity;
import com.talrevel.stock.pick.adapter.LimitUpStockPickAdapter;
import com.talrevel.stock.quotes.QuoteBlockRankingActivity;
import com.talrevel.stock.mystock.MystockHeaderAdapter;
import com.talrevel.stock.quotes.adapter.QuoteHomeBlockAdapter;
import com.talrevel.stock.quotes.adapter.StockRankingAdapter;
import com.talrevel.stock.quotes.adapter.ZSPagerAdapter;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.TextViewHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CircleIndicator;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.talrevel.stock.util.SpanUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import skin.support.widget.SkinCompatSupportable;

/**
 * Implements SocketListener so the client created in connectSocket reports back here,
 * OnRefreshListener for the pull-to-refresh layout, and SkinCompatSupportable, whose applySkin is
 * also called on every resume.
 */
public class HSFragment extends BaseLazyLoadFragment implements SocketListener, OnRefreshListener, SkinCompatSupportable {

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    // 顶部大盘指数滚动
    @BindView(R.id.zsViewpager)
    ViewPager zsViewpager;
    @BindView(R.id.rectIndicator)
    CircleIndicator rectIndicator;
    /**
     * Pager adapter for the index pages; bindMarketIndexes hands it the pages it builds through
     * setViews.
     */
    private ZSPagerAdapter zsPagerAdapter;
    /**
     * One inflated page per group of three indexes; the array is reallocated only when the page
     * count changes, and every slot is overwritten on each build.
     */
    private ViewGroup[] zsViews;
    /**
     * Flat list of the three cells of every page in order, so cell i shows mindexes item i. It can
     * hold up to two more cells than there are indexes, e.g. 7 indexes give 9 cells. An empty list
     * means the pages have not been built yet.
     */
    private List<ConstraintLayout> zsLayoutList;

    // 两市板块
    @BindView(R.id.bannerRecyclerView)
    RecyclerView bannerRecyclerView;
    @BindView(R.id.blockTab)
    TabLayoutIndicatorWidthCustom blockTab;
    @BindView(R.id.blockRecyclerView)
    RecyclerView blockRecyclerView;
    @BindView(R.id.blockMoreLayout)
    ConstraintLayout blockMoreLayout;

    // 事件掘金
    @BindView(R.id.pointTab)
    TabLayoutIndicatorWidthCustom pointTab;
    @BindView(R.id.aiMoreLayout)
    androidx.constraintlayout.widget.ConstraintLayout aiMoreLayout;
    @BindView(R.id.aiChartView)
    CalveRenView chartView;
    @BindView(R.id.chartBorderView)
    CalveRenBorderView chartBorderView;
    @BindView(R.id.aiMoreTextView)
    TextView aiMoreTextView;
    // 事件掘金卡片（ViewStub 懒加载）
    @BindView(R.id.viewstub_event_layout)
    ViewStub viewStubEventLayout;
    /**
     * Views of the event card, all null until showEventPickTab inflates the ViewStub the first
     * time the second point tab is shown; bindEventPick writes to them without null checks.
     */
    androidx.constraintlayout.widget.ConstraintLayout eventLayout;
    TextView eventItemName;
    TextView eventHour;
    TextView eventWinRate;
    TextView eventReason;
    TextView exampleStock1;
    TextView exampleStock2;
    TextView eventDetail;
    // 涨跌分布&涨停选股
    @BindView(R.id.upDownTab)
    TabLayoutIndicatorWidthCustom upDownTab;
    @BindView(R.id.updownMoreLayout)
    androidx.constraintlayout.widget.ConstraintLayout updownMoreLayout;
    @BindView(R.id.updownLayout)
    LinearLayout updownLayout;
    @BindView(R.id.updownView)
    UpDownChartView updownView;
    @BindView(R.id.limitUpRv)
    RecyclerView limitUpRv;
    /**
     * Created by bindLimitUpList on the first bind that has limit-up data; while it is null the
     * footer and the divider have not been added.
     */
    LimitUpStockPickAdapter limitUpAdapter;
    // 分隔线
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.divider4)
    View divider4;
    // 策略入口 / A 股排行
    @BindView(R.id.geniusAiLayout)
    androidx.constraintlayout.widget.ConstraintLayout geniusAiLayout;
    @BindView(R.id.rankingTitleTab)
    TabLayoutIndicatorWidthCustom rankingTitleTab;
    @BindView(R.id.rankingMoreLayout)
    TextView rankingMoreLayout;
    @BindView(R.id.rankingRecyclerView)
    RecyclerView rankingRecyclerView;
    @BindView(R.id.top_price_tag)
    TextView top_price_tag;
    @BindView(R.id.top_updownrate_tag)
    TextView top_updownrate_tag;

    private StockRankingAdapter rankingAdapter;
    LayoutInflater inflater;

    /**
     * Current push connection; connectSocket replaces it when it is missing or not connected, and
     * onFragmentPause sets it to null.
     */
    private SocketClient socketClient;
    /** Tag of this screen's own requests (requestQuoteHome), also given to cached replies. */
    private static final String DEFAULT_REQUEST_TAG = "0";

    /**
     * Last successfully parsed home reply, live or replayed from cache; every bind method and tab
     * handler reads from it, and null means nothing has loaded yet, which loadCachedQuote and
     * responseErrorCallBack use as their trigger.
     */
    QuoteHomeData quoteHomeData;
    List<Strategy> strategies = new ArrayList<>();
    MystockHeaderAdapter bannerAdapter;
    /**
     * These three hold the list last shown for each block tab, trimmed by bindBlockList to at most
     * eight entries.
     */
    List<QuoteHomeData.Industry> industries = new ArrayList<>();
    List<QuoteHomeData.Industry> topicIndustries = new ArrayList<>();
    List<QuoteHomeData.Industry> territoryIndustries = new ArrayList<>();
    QuoteHomeBlockAdapter blockAdapter;
    /**
     * Sort field sent as "sort" in the ranking request; 15 matches ranking tab 0 in applySortTag,
     * and a tap on the price header sets 4.
     */
    private int sortType = 15;
    /**
     * Sent as "type"; by the note in requestRankingList 0 is ascending and 1 descending, so the
     * list starts descending.
     */
    private int sortOrder = 1;
    /**
     * At most one timer exists: scheduleAutoRefresh returns while this is set, and onFragmentPause
     * cancels and clears it so a later home reply can start a new one.
     */
    private Timer autoRefreshTimer;
    /**
     * Auto-refresh switch taken from the dingpan block of the home reply and later from the
     * request 739 reply; only the value 1 lets the timer start and lets each tick send requests.
     */
    private int autoRefreshFlag;

    /**
     * Marks the fragment for lazy inflation in the base class and attaches an empty argument
     * bundle, so screens should create it through here rather than the bare constructor.
     */
    public static HSFragment newInstance() {
        Bundle args = new Bundle();
        HSFragment fragment = new HSFragment();
        fragment.setInflateLazy(true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hs_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        inflater = LayoutInflater.from(baseActivity);
        // The up-down chart and the chart border are set up for skinning before any data arrives;
        // applySkin later refreshes the border only while point tab 0 is selected.
        updownView.hideDistributionTitle();
        updownView.setApplySkin(true);

        chartBorderView.setApplySkin(true);

        rankingAdapter = new StockRankingAdapter(baseActivity);
        rankingRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        rankingRecyclerView.setLayoutManager(manager);
        // Marks loading as ended, since requestRankingList always asks for rows 0 to 20 and never
        // pages further.
        rankingAdapter.loadMoreEnd(false);
        rankingRecyclerView.setAdapter(rankingAdapter);

        // ptr
        refreshLayout.setOnRefreshListener(this);

        // 初始化大盘指数指示器
        zsPagerAdapter = new ZSPagerAdapter(zsViews);
        // Up to two pages on each side stay alive, so swiping between index pages does not rebuild
        // their cells.
        zsViewpager.setOffscreenPageLimit(2);
        zsViewpager.setAdapter(zsPagerAdapter);
        rectIndicator.setViewPager(zsViewpager);

        //两市板块
        initBannerList();
        // Both grids get their adapters here because bindStrategies and bindBlockList only replace
        // data and never create adapters.
        initBlockList();

        //两市板块-tab点击
        blockTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                // Rebinds from the cached quoteHomeData; switching block tabs sends no request.
                bindBlockList();
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {
            }
        });

        rankingTitleTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                // Both headers go back to tag 0 and their default icons before the new tab's
                // request, so the next header tap starts a fresh cycle in rankUpdownrate.
                resetRankingTags();
                onRankingTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {
            }
        });

        //盯盘异动 / 事件掘金
        pointTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                // Position 0 shows the live chart and any other position the event card; the show
                // methods recheck the selection because updateViewData also calls them.
                if (tab.getPosition() == 0) {
                    showAiChartTab();
                } else {
                    showEventPickTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }
        });
        //涨跌分布 / 涨停选股
        upDownTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                // Position 0 shows the distribution chart and any other position the limit-up
                // list, with the same selection recheck inside the show methods.
                if (tab.getPosition() == 0) {
                    showUpDownChartTab();
                } else {
                    showLimitUpTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }
        });
    }


    /**
     * Queues request 5 through the base request cache with type -1; updateViewData parses its
     * reply as QuantLinkTimeData for the chart and caches it for offline start.
     */
    private void requestHotStocks() {
        ActivityRequestContext requestContext = RequestContextFactory.createRequestContext(5, "2318", "", "", "");
        requestContext.setType(-1);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request 736 as a fragment request with the user token and newplate=1; updateViewData
     * parses the reply into quoteHomeData and drives every bind that follows.
     */
    private void requestQuoteHome() {
        List<KeyValueData> keyValues = new ArrayList<>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(736);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);
        keyValues.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        keyValues.add(new KeyValueData("newplate", 1));
        requestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Asks for rows 0 to 20 of block 252 using the current sortType and sortOrder, so callers must
     * change those fields before calling this.
     */
    private void requestRankingList() {
        List<KeyValueData> keyValues = new ArrayList<>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(737);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);
        keyValues.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        keyValues.add(new KeyValueData("block", 252));
        keyValues.add(new KeyValueData("sort", sortType));
        keyValues.add(new KeyValueData("type", sortOrder));//0-升序，1-降序
        keyValues.add(new KeyValueData("start", 0));
        keyValues.add(new KeyValueData("end", 20));
        requestContext.setKeyValueDatas(keyValues);


        // The reply bypasses updateViewData and goes to scheduleRankingBind, and the subscription
        // is tracked in mDisposables.
        mDisposables.add(NetworkRequest.request(737, keyValues, StockRankingData.class, data -> {
            scheduleRankingBind(data);
        }));
    }

    /**
     * Drops null or empty replies and replies arriving while the ranking tab view is unbound, then
     * binds after 100 ms on the handler. onFragmentPause removes pending binds, so a reply that
     * lands just before pause is never shown.
     */
    private void scheduleRankingBind(StockRankingData stockRankingData) {
        if (stockRankingData == null) {
            return;
        }
        if (rankingTitleTab == null) {
            return;
        }
        if (StringUtils.isEmpty(stockRankingData.getList())) {
            return;
        }
        handler.postDelayed(() -> {
            bindRankingData(stockRankingData);
        }, 100);
    }

    /**
     * Passes the selected tab position to the adapter before replacing the rows, so the rows are
     * bound with the current tab already set.
     */
    private void bindRankingData(StockRankingData stockRankingData) {
        if (rankingTitleTab == null || rankingAdapter == null) {
            return;
        }
        rankingAdapter.setSelectedTab(rankingTitleTab.getSelectedTabPosition());
        rankingAdapter.replaceData(stockRankingData.getList());
    }

    // ====================== 大盘指数 ======================

    private void bindMarketIndexes(QuoteHomeData quoteHomeData) {
        // With no indexes the indicator is hidden and the method returns without building pages or
        // subscribing to pushes.
        List<QuoteHomeData.Index> indexList = quoteHomeData.getMindexes();
        if (StringUtils.isEmpty(indexList)) {
            rectIndicator.setVisibility(View.GONE);
            return;
        }
        // Rounds the page count up at three indexes per page: 7 indexes give 7 / 3 = 2 plus 1 = 3
        // pages, while 6 give exactly 2.
        int viewPagerCount;
        if (indexList.size() % 3 == 0) {
            viewPagerCount = indexList.size() / 3;
        } else {
            viewPagerCount = indexList.size() / 3 + 1;
        }
        int currentViewPagerCount = viewPagerCount;
        if (zsViews == null || zsViews.length != viewPagerCount) {
            zsViews = new ViewGroup[viewPagerCount];
        }
        // Rebuilt from scratch on every build so that cell positions stay aligned with mindexes
        // positions.
        zsLayoutList = new ArrayList<>();
        for (int index = 0; index < viewPagerCount; index++) {
            ViewGroup viewgroup = (LinearLayout) baseActivity.getLayoutInflater().inflate(R.layout.item_quote_viewpager, null);
            ConstraintLayout zsLayout1 = viewgroup.findViewById(R.id.zsLayout1);
            ConstraintLayout zsLayout2 = viewgroup.findViewById(R.id.zsLayout2);
            ConstraintLayout zsLayout3 = viewgroup.findViewById(R.id.zsLayout3);
            //刷新指数数据
            zsLayoutList.add(zsLayout1);
            zsLayoutList.add(zsLayout2);
            zsLayoutList.add(zsLayout3);
            // Only the last page can be partial. With 7 indexes the third page gets 7 % 3 = 1, so
            // only zsLayout1 is bound and the other two cells keep their layout defaults.
            int limit;
            if (index == currentViewPagerCount - 1 && indexList.size() % 3 != 0) {
                limit = indexList.size() % 3;
            } else {
                limit = 3;
            }
            for (int j = 0; j < limit; j++) {
                // Flat position of the cell in mindexes, e.g. page 2, cell 0 is 2 * 3 + 0 = 6.
                int n = index * 3 + j;
                switch (j) {
                    case 0:
                        bindIndexItem(zsLayout1, indexList.get(n));
                        break;
                    case 1:
                        bindIndexItem(zsLayout2, indexList.get(n));
                        break;
                    case 2:
                        bindIndexItem(zsLayout3, indexList.get(n));
                        break;
                    default:
                        break;

                }
            }
            zsViews[index] = viewgroup;
        }

        // Registers the indexes for live pushes and opens the socket; the subscription list is
        // built only from the first index list passed in.
        buildSubscribeList(indexList);

        zsPagerAdapter.setViews(zsViews);
        zsPagerAdapter.notifyDataSetChanged();

        // The page indicator is shown only when there are two or more pages.
        if (viewPagerCount > 1) {
            rectIndicator.updateIndicator();
            rectIndicator.setVisibility(View.VISIBLE);
        } else {
            rectIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one index cell and colors it by the sign of updownrate. "+" gives the rise background
     * and an up arrow, "-" the fall background and a down arrow, and any other text the neutral
     * background with no new arrow. An empty rate leaves the background untouched.
     * refreshIndexItem calls this again on the same cells for every push.
     */
    private void bindIndexItem(View itemView, QuoteHomeData.Index index) {
        TextView stockName = itemView.findViewById(R.id.stockName);
        TextView stockPrice = itemView.findViewById(R.id.stockPrice);
        TextView riseFall = itemView.findViewById(R.id.riseFall);
        TextView changeRate = itemView.findViewById(R.id.changeRate);

        Drawable arrowImg = null;
        if (!TextUtils.isEmpty(index.getUpdownrate())) {
            String upDownRate = index.getUpdownrate();
            if (upDownRate.startsWith("+")) {
                arrowImg = baseActivity.getResources().getDrawable(R.drawable.market_arrow_up_white);
                itemView.setBackgroundResource(R.color.C_stock_rise);
            } else if (upDownRate.startsWith("-")) {
                arrowImg = baseActivity.getResources().getDrawable(R.drawable.market_arrow_down_white);
                itemView.setBackgroundResource(R.color.C_stock_down);
            } else {
                itemView.setBackgroundResource(R.color.C4);
            }
        }
        if (arrowImg != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // set first.
            arrowImg.setBounds(0, 0, arrowImg.getMinimumWidth(), arrowImg.getMinimumHeight());
            stockName.setCompoundDrawables(null, null, arrowImg, null);
        }
        stockName.setText(index.getIndexname());
        // adjustTextSize receives the same formatted string that is then shown, so the size is
        // picked for the exact text displayed.
        TextViewHelper.adjustTextSize(stockPrice, (ColorUtil.formatPrice(index.getNowpx())));
        stockPrice.setText(ColorUtil.formatPrice(index.getNowpx()));
        riseFall.setText(ColorUtil.formatSigned(index.getUpdown()));
        changeRate.setText(ColorUtil.formatSigned(index.getUpdownrate()));

        // The listener captures this Index object, and onSocketQuote mutates that same object, so
        // a click after a push opens it with the pushed values.
        itemView.setOnClickListener(v -> {
            onIndexClick(index, v);
        });

    }

    /**
     * Opens the detail screen with a type 6 request context carrying the index's inner code, stock
     * code, name and market.
     */
    private void onIndexClick(QuoteHomeData.Index index, View itemView) {
        ActivityRequestContext requestContext = RequestContextFactory.createRequestContext(
                6, index.getInnercode(), index.getStockcode(), index.getIndexname(), index.getMarket());

        baseActivity.moveNextActivity(StockDetailActivity.class, requestContext);
    }

    // ====================== 策略卡片 ======================

    private void initBannerList() {
        // Strategy cards are laid out in a two-column grid.
        GridLayoutManager manager = new GridLayoutManager(baseActivity, 2);
        bannerRecyclerView.setLayoutManager(manager);
        bannerAdapter = new MystockHeaderAdapter(baseActivity);
        bannerRecyclerView.setAdapter(bannerAdapter);
    }

    /**
     * Hides the card grid when there is no data or no strategies; otherwise it stores the list and
     * replaces the adapter contents with it.
     */
    private void bindStrategies(QuoteHomeData data) {
        if (data == null || StringUtils.isEmpty(data.getStrategylist())) {
            bannerRecyclerView.setVisibility(View.GONE);
        } else {
            bannerRecyclerView.setVisibility(View.VISIBLE);
            this.strategies = data.getStrategylist();
            bannerAdapter.replaceData(strategies);
        }
    }

    // ====================== 盯盘异动 tab ======================

    private void showAiChartTab() {
        // The event card is hidden only if it has been inflated; the more-label switches to the
        // record text, matching what goAiMore opens for tab 0.
        chartBorderView.setVisibility(View.VISIBLE);
        chartView.setVisibility(View.VISIBLE);
        aiMoreTextView.setText("异动记录");
        if (eventLayout != null) {
            eventLayout.setVisibility(View.GONE);
        }
    }

    // ====================== 事件掘金 tab ======================

    private void showEventPickTab() {
        // updateViewData calls this after every home reply, so it does nothing unless the event
        // tab at position 1 is selected.
        if (pointTab.getSelectedTabPosition() != 1) {
            return;
        }
        chartBorderView.setVisibility(View.GONE);
        chartView.setVisibility(View.GONE);
        aiMoreTextView.setText("更多");
        // A ViewStub can be inflated only once, so the card and its child views are looked up a
        // single time and kept; later visits just show the card again.
        if (eventLayout == null) {
            eventLayout = (ConstraintLayout) viewStubEventLayout.inflate();
            eventItemName = eventLayout.findViewById(R.id.eventItemName);
            eventHour = eventLayout.findViewById(R.id.hour);
            eventWinRate = eventLayout.findViewById(R.id.eventItemWinRate);
            eventReason = eventLayout.findViewById(R.id.eventRecommendReason);
            exampleStock1 = eventLayout.findViewById(R.id.exampleStock1);
            exampleStock2 = eventLayout.findViewById(R.id.exampleStock2);
            eventDetail = eventLayout.findViewById(R.id.eventDetail);
            // applyEventBackground needs eventTopLayout set, which is why the background is
            // applied after this block.
            eventTopLayout = (ConstraintLayout) eventLayout.findViewById(R.id.topLayout);
        } else {
            eventLayout.setVisibility(View.VISIBLE);
        }
        applyEventBackground();
        bindEventPick();
    }

    /**
     * Fills the event card from the hottheme block and leaves it as it was when that block is
     * absent; it relies on showEventPickTab having inflated the card.
     */
    private void bindEventPick() {
        if (quoteHomeData == null || quoteHomeData.getHottheme() == null) {
            return;
        }
        StockEventPickDetail.StockEventPickDetailItem hotTheme = quoteHomeData.getHottheme();
        eventItemName.setText(hotTheme.getPlatename());
        eventReason.setText(hotTheme.getSelectionreason());
        eventDetail.setText(hotTheme.getStockselectionreason());
        eventHour.setText(hotTheme.getCreatetimeformate());

        eventWinRate.setText(hotTheme.getUpdownrate());
        eventWinRate.setTextColor(ColorUtil.getUpDownColor(hotTheme.getUpdownrate()));

        // Shows up to two example stocks: a count of 0 hides both, 1 shows only the first, and 2
        // or more show the first two.
        int stockCount = hotTheme.getStocks() != null ? hotTheme.getStocks().size() : 0;
        if (stockCount == 0) {
            exampleStock1.setVisibility(View.GONE);
            exampleStock2.setVisibility(View.GONE);
        } else if (stockCount == 1) {
            exampleStock1.setVisibility(View.VISIBLE);
            exampleStock2.setVisibility(View.GONE);

            StockEventPickDetail.StockEventPickDetailItem.Stock stock = hotTheme.getStocks().get(0);
            // The span start is the name length plus the two separating spaces, which is where the
            // rate begins; a four-character name gives 6, the first index of the rate in "name
            // rate".
            exampleStock1.setText(SpanUtil.Companion.getColorSpan(stock.getStockname() + "  " + stock.getUpdownrate(),
                    ColorUtil.getUpDownColor(stock.getUpdownrate()),
                    stock.getStockname().length() + 2));
        } else {
            exampleStock1.setVisibility(View.VISIBLE);
            exampleStock2.setVisibility(View.VISIBLE);

            StockEventPickDetail.StockEventPickDetailItem.Stock stock1 = hotTheme.getStocks().get(0);
            StockEventPickDetail.StockEventPickDetailItem.Stock stock2 = hotTheme.getStocks().get(1);
            exampleStock1.setText(SpanUtil.Companion.getColorSpan(stock1.getStockname() + "  " + stock1.getUpdownrate(),
                    ColorUtil.getUpDownColor(stock1.getUpdownrate()),
                    stock1.getStockname().length() + 2));
            exampleStock2.setText(SpanUtil.Companion.getColorSpan(stock2.getStockname() + "  " + stock2.getUpdownrate(),
                    ColorUtil.getUpDownColor(stock2.getUpdownrate()),
                    stock2.getStockname().length() + 2));
        }

        // The click listener is set again on every bind; tapping the card opens the event list
        // screen.
        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.moveNextActivity(EventSellPickActivity.class, null);
            }
        });
    }

    // ====================== 涨跌分布 tab ======================

    private void showUpDownChartTab() {
        // Like showEventPickTab, this does nothing unless its own tab, position 0, is selected,
        // because updateViewData calls it after every home reply.
        if (upDownTab.getSelectedTabPosition() != 0) {
            return;
        }
        updownView.setVisibility(View.VISIBLE);
        limitUpRv.setVisibility(View.GONE);
        bindUpDownChart();
    }

    // ====================== 涨停选股 tab ======================

    private void showLimitUpTab() {
        if (upDownTab.getSelectedTabPosition() != 1) {
            return;
        }
        updownView.setVisibility(View.GONE);
        limitUpRv.setVisibility(View.VISIBLE);
        bindLimitUpList();
    }

    /**
     * The up-down panel and its header open the distribution screen for tab 0 and the limit-up
     * screen for any other tab.
     */
    @OnClick({R.id.updownMoreLayout, R.id.updownLayout})
    public void goUpdownMore() {
        if (upDownTab.getSelectedTabPosition() == 0) {
            baseActivity.moveNextActivity(UpDownDistributionActivity.class, null);
        } else {
            baseActivity.moveNextActivity(LimitUpStockPickActivity.class, null);
        }
    }

    /**
     * Needs at least one limit-up stock, because both the footer set-up and the footer text below
     * read the entry at position 0.
     */
    private void bindLimitUpList() {
        if (quoteHomeData == null || StringUtils.isEmpty(quoteHomeData.getRiselimitstocks())) {
            return;
        }
        // The first bind sets up the layout manager, footer and divider once; nested scrolling is
        // off so the list scrolls with the page.
        if (limitUpAdapter == null) {
            limitUpRv.setLayoutManager(new LinearLayoutManager(baseActivity));
            limitUpRv.setHasFixedSize(true);
            limitUpRv.setNestedScrollingEnabled(false);
            limitUpAdapter = new LimitUpStockPickAdapter(true);
            limitUpAdapter.setExpanded(true);
            addLimitUpFooter();
            applyLimitUpDecoration();
            limitUpRv.setAdapter(limitUpAdapter);
        }
        // The footer's first child is the TextView added by addLimitUpFooter; its update time is
        // refreshed from the first stock on every bind.
        TextView footerView = (TextView) limitUpAdapter.getFooterLayout().getChildAt(0);
        footerView.setText("更新于 " + quoteHomeData.getRiselimitstocks().get(0).getSelectedtime());
        // The adapter gets a new ArrayList so it does not share the reply's list object.
        limitUpAdapter.setNewData(new ArrayList<>(quoteHomeData.getRiselimitstocks()));
        limitUpAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onLimitUpChildClick(adapter, view, position);
        });
    }

    /**
     * Any child click opens the full limit-up screen; the position and view are not used.
     */
    private void onLimitUpChildClick(BaseQuickAdapter adapter, View view, int position) {
        baseActivity.moveNextActivity(LimitUpStockPickActivity.class, null);
    }

    /**
     * Builds a 10 sp footer line with 15 dp side padding and 10 dp vertical padding, converted to
     * pixels through DensityUtil.
     */
    private void addLimitUpFooter() {
        TextView view = new TextView(baseActivity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setTextColor(baseActivity.getResColor(R.color.C4_skin));
        view.setText("更新于 " + quoteHomeData.getRiselimitstocks().get(0).getSelectedtime());
        int hpadding = DensityUtil.dip2px(baseActivity, 15);
        int vpadding = DensityUtil.dip2px(baseActivity, 10);
        view.setPadding(hpadding, vpadding, hpadding, vpadding);
        limitUpAdapter.addFooterView(view);
    }

    // ====================== 两市板块 ======================

    private void initBlockList() {
        // Blocks use a four-column grid, and bindBlockList caps each tab at eight items, which is
        // two rows.
        GridLayoutManager manager = new GridLayoutManager(baseActivity, 4);
        blockRecyclerView.setLayoutManager(manager);
        blockAdapter = new QuoteHomeBlockAdapter(baseActivity);
        blockRecyclerView.setAdapter(blockAdapter);
    }

    /**
     * Syncs the third tab with the data, then fills the grid from the list of the selected tab;
     * nothing is bound until hotindustry is present.
     */
    private void bindBlockList() {
        if (quoteHomeData == null || quoteHomeData.getHotindustry() == null) {
            return;
        }
        // The territory tab exists only while territory data does. Three tabs with no territory
        // data drop tab 2, two tabs with data add it back, and any other count is left alone.
        if (quoteHomeData.getHotterritory() == null || StringUtils.isEmpty(quoteHomeData.getHotterritory().getIndustries())) {
            //隐藏地域
            if (blockTab.getTabCount() == 3) {
                blockTab.removeTabAt(2);
            }
        } else {
            //添加地域
            if (blockTab.getTabCount() == 2) {
                TabLayoutIndicatorWidthCustom.Tab tab = blockTab.newTab();
                tab.setText("地域板块");
                blockTab.addTab(tab);
            }
        }

        if (blockTab.getSelectedTabPosition() == 0) {
            this.industries = quoteHomeData.getHotindustry().getIndustries();
            // subList returns a view of the first eight entries backed by the reply's list, not a
            // copy.
            if (industries.size() > 8) {
                industries = industries.subList(0, 8);
            }
            blockAdapter.setBlockType(0);
            blockAdapter.replaceData(industries);
        } else if (blockTab.getSelectedTabPosition() == 1) {
            // Without topic data the grid keeps showing whatever the previous tab bound.
            if (quoteHomeData.getHottopic() != null && !StringUtils.isEmpty(quoteHomeData.getHottopic().getIndustries())) {
                topicIndustries = quoteHomeData.getHottopic().getIndustries();
                if (topicIndustries.size() > 8) {
                    topicIndustries = topicIndustries.subList(0, 8);
                }
                blockAdapter.setBlockType(1);
                blockAdapter.replaceData(topicIndustries);
            }
        } else if (blockTab.getSelectedTabPosition() == 2) {
            if (quoteHomeData.getHotterritory() == null) {
                return;
            }
            territoryIndustries = quoteHomeData.getHotterritory().getIndustries();
            if (StringUtils.isEmpty(territoryIndustries)) {
                return;
            }
            if (territoryIndustries.size() > 8) {
                territoryIndustries = territoryIndustries.subList(0, 8);
            }
            blockAdapter.setBlockType(2);
            blockAdapter.replaceData(territoryIndustries);
        }
    }

    /**
     * Each block tab opens the block ranking screen with its own type: tab 0 gives 1, tab 1 gives
     * 4 and tab 2 gives 3.
     */
    @OnClick(R.id.blockMoreLayout)
    public void goBlockMore() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (blockTab.getSelectedTabPosition() == 0) {
            requestContext.setType(1);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        } else if (blockTab.getSelectedTabPosition() == 1) {
            requestContext.setType(4);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        } else if (blockTab.getSelectedTabPosition() == 2) {
            requestContext.setType(3);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        }
    }

    /**
     * The chart, the more-label and the event card all lead to the record screen for point tab 0
     * and to the event list screen otherwise.
     */
    @OnClick({R.id.aiChartView, R.id.aiMoreLayout, R.id.eventLayout})
    public void goAiMore() {
        if (pointTab.getSelectedTabPosition() == 0) {
            baseActivity.moveNextActivity(AiRecordActivity.class, null);
        } else {
            baseActivity.moveNextActivity(EventSellPickActivity.class, null);
        }
    }

    /**
     * The chart is updated only when distribution data is present; otherwise it keeps its previous
     * data.
     */
    private void bindUpDownChart() {
        if (quoteHomeData == null) {
            return;
        }
        if (quoteHomeData.getDistributedatas() != null) {
            updownView.setData(quoteHomeData.getDistributedatas());
        }
    }

    // ====================== 盯盘异动 ======================

    private void bindDingpanChart() {
        // Runs only with the chart tab selected, so the auto-refresh timer can only be started
        // from that tab.
        if (pointTab.getSelectedTabPosition() != 0) {
            return;
        }
        if (quoteHomeData == null || quoteHomeData.getDingpan() == null) {
            return;
        }
        chartView.setApplySkin(true);
        chartView.setFlagsData(quoteHomeData.getDingpan().getList());
        // The flag must be stored before scheduleAutoRefresh, which reads it.
        autoRefreshFlag = quoteHomeData.getDingpan().getAutorefresh();
        scheduleAutoRefresh(quoteHomeData.getDingpan().getAutorefreshsecond());
    }

    /**
     * Starts one repeating timer when auto-refresh is on. The first tick comes after 10 s, then
     * one every interval seconds; 30 gives a period of 30000 ms. interval must be positive, since
     * Timer.schedule rejects a period of zero or less.
     */
    private void scheduleAutoRefresh(int interval) {
        if (autoRefreshFlag != 1) {
            return;
        }
        if (autoRefreshTimer != null) {
            return;
        }
        autoRefreshTimer = new Timer();
        // TimerTask.run executes on the Timer's own background thread, not on the main thread.
        autoRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Rechecked on each tick because requestCalveRenFlags may set the flag to another
                // value, which stops the requests without cancelling the timer.
                if (autoRefreshFlag == 1) {
                    requestHotStocks();
                    requestCalveRenFlags();
                }
            }
        }, 10 * 1000, interval * 1000);
    }

    // ====================== 排行排序 ======================

    private void onRankingTabSelected(int position) {
        // Picks the sort field for the tab and resets the order to descending before fetching, so
        // every tab switch starts descending.
        applySortTag(position);
        this.sortOrder = 1;
        requestRankingList();
    }

    /**
     * Maps a ranking tab to a sort field and header label: 0 gives 15, 1 gives 25, 2 gives 26, 3
     * gives 17 and 4 gives 5, and any other position falls back to 15.
     */
    private void applySortTag(int position) {
        switch (position) {
            case 0:
                sortType = 15;
                top_updownrate_tag.setText("涨跌幅");
                break;
            case 1:
                sortType = 25;
                top_updownrate_tag.setText("换手率");
  
                break;

            case 2:
                sortType = 26;
                top_updownrate_tag.setText("5分钟");
  
                break;
            case 3:
                sortType = 17;
                top_updownrate_tag.setText("振幅");
                break;

            case 4:
                sortType = 5;
                top_updownrate_tag.setText("成交量");
  
                break;
            default:
                sortType = 15;
                top_updownrate_tag.setText("涨跌幅");
                break;
        }
    }

    @OnClick(R.id.rankingMoreLayout)
    public void goRankingMore() {
        baseActivity.moveNextActivity(StockRankingAStockActivity.class, null);
    }

    /**
     * Puts both headers back at tag 0, with the long-sign icon on the price header and the fall
     * icon on the rate header.
     */
    private void resetRankingTags() {
        top_price_tag.setTag(0);
        top_updownrate_tag.setTag(0);
        Drawable fallImg = baseActivity.getResources().getDrawable(R.drawable.fall_img);
        fallImg.setBounds(0, 0, fallImg.getMinimumWidth(), fallImg.getMinimumHeight());
        Drawable longSign = baseActivity.getResources().getDrawable(R.drawable.stocksign_long);
        longSign.setBounds(0, 0, longSign.getMinimumWidth(), longSign.getMinimumHeight());
        top_price_tag.setCompoundDrawables(null, null, longSign, null);
        top_updownrate_tag.setCompoundDrawables(null, null, fallImg, null);
    }

    /**
     * Cycles the tapped header's order through its tag. No tag or 0 goes ascending (tag 1,
     * sortOrder 0); 1, -1 or any other value goes descending (tag 0, sortOrder 1). The other
     * header gets tag -1 and the neutral icon, so its next tap starts descending.
     */
    @OnClick({R.id.top_price_tag, R.id.top_updownrate_tag})
    public void rankUpdownrate(TextView view) {
        TextView otherTextView;
        if (view.getId() == R.id.top_updownrate_tag) {
            // The other header is looked up through the activity's view tree rather than through
            // its bound field.
            otherTextView = baseActivity.findViewById(R.id.top_price_tag);
        } else {
            otherTextView = baseActivity.findViewById(R.id.top_updownrate_tag);
        }
        Drawable upImg = baseActivity.getResources().getDrawable(R.drawable.rise_img);
        upImg.setBounds(0, 0, upImg.getMinimumWidth(), upImg.getMinimumHeight());
        Drawable downImg = baseActivity.getResources().getDrawable(R.drawable.fall_img);
        downImg.setBounds(0, 0, downImg.getMinimumWidth(), downImg.getMinimumHeight());
        Drawable longSign = baseActivity.getResources().getDrawable(R.drawable.stocksign_long);
        longSign.setBounds(0, 0, longSign.getMinimumWidth(), longSign.getMinimumHeight());
        otherTextView.setCompoundDrawables(null, null, longSign, null);
        otherTextView.setTag(-1);
        if (view.getTag() != null) {
            if (view.getTag().equals(1)) {
                view.setCompoundDrawables(null, null, downImg, null);
                view.setTag(0);
                sortOrder = 1;
            } else if (view.getTag().equals(0)) {
                view.setCompoundDrawables(null, null, upImg, null);
                view.setTag(1);
                sortOrder = 0;
            } else if (view.getTag().equals(-1)) {
                view.setCompoundDrawables(null, null, downImg, null);
                view.setTag(0);
                sortOrder = 1;
            } else {//默认
                view.setCompoundDrawables(null, null, downImg, null);
                sortOrder = 1;
                view.setTag(0);
            }
        } else {
            view.setCompoundDrawables(null, null, upImg, null);
            sortOrder = 0;
            view.setTag(1);
        }

        // Price sorts by field 4; the rate header restores the field of the selected ranking tab,
        // since an earlier price tap may have replaced it.
        if (view.getId() == R.id.top_price_tag) {
            sortType = 4;
        } else {
            applySortTag(rankingTitleTab.getSelectedTabPosition());
        }
        requestRankingList();
    }

    // ====================== 盯盘异动数据 ======================

    /**
     * 盯盘异动数据请求
     */
    private void requestCalveRenFlags() {
        // Fetches request 739. A reply with code 200 updates autoRefreshFlag, and the chart flags
        // too when the list is not empty; any other code shows the server message instead.
        List<KeyValueData> requestKeyValues = new ArrayList<>();
        requestKeyValues.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        requestKeyValues.add(new KeyValueData("newplate", 1));
        mDisposables.add(NetworkRequest.request(739, requestKeyValues, CalveRenResponse.class, new NetworkRequest.ResultCallback() {
            @Override
            public void onResult(Object result) {
                handleResponse((CalveRenResponse) result);
            }

            public void handleResponse(CalveRenResponse result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    ToastTool.showToast(result.getMessage());
                    return;
                }

                if (result.getData() != null) {
                    autoRefreshFlag = result.getData().getAutorefresh();
                    List<CalveRenResponse.AiData> list = result.getData().getList();
                    if (!StringUtils.isEmpty(list)) {
                        chartView.setFlagsData(list);
                    }
                }
            }
        }));
    }

    // ====================== 弱引用 Handler ======================

    private static class FragmentHandler extends Handler {
        /**
         * Weak reference so that pending messages do not keep the fragment alive; handleMessage
         * only checks it, and this file uses the handler only to post and clear delayed ranking
         * binds.
         */
        private final WeakReference<HSFragment> fragmentRef;

        FragmentHandler(HSFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HSFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
        }
    }

    /**
     * Created with the fragment and shared by scheduleRankingBind and onFragmentPause.
     */
    private final FragmentHandler handler = new FragmentHandler(this);

    // ====================== 缓存读取 ======================

    private void loadCachedQuote() {
        // Cache is read only when offline with nothing loaded. Both entries are keyed by request
        // ID and this class name and are replayed through updateViewData as if they were replies,
        // which saves them again. Any exception is printed and ignored.
        if (NetworkUtils.isNetworkAvailable() || quoteHomeData != null) {
            return;
        }
        try {
            QuoteActivityCache cache = DaoUtil.getQuoteActivityInstance().getQuoteCache(
                    736, this.getClass().getName());
            QuoteActivityCache flagCache = DaoUtil.getQuoteActivityInstance().getQuoteCache(
                    5, this.getClass().getName());
            if (cache != null) {
                updateViewData(736, cache.getData(), DEFAULT_REQUEST_TAG);
            }
            if (flagCache != null) {
                updateViewData(5, flagCache.getData(), DEFAULT_REQUEST_TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ====================== 生命周期 ======================

    @Override
    public void onFirstVisible() {
        // Shows cached data before the first replies when the device is offline.
        super.onFirstVisible();
        loadCachedQuote();
        markGuideShown();
    }

    private void markGuideShown() {
        // Stores -1 under "guide_market" the first time the screen becomes visible.
        SharedPreferencesManager.putInt(baseActivity, "guide_market", -1);
    }

    @Override
    public void onFragmentResume(boolean fragmentShow) {
        super.onFragmentResume(fragmentShow);
        // The socket is reconnected only when called with false; connectSocket leaves a connected
        // client alone.
        if (!fragmentShow) {
            connectSocket();
        }
    }

    @Override
    public void onFragmentResume() {
        // Every resume recolors the tabs and reloads all three data sources.
        super.onFragmentResume();
        applySkin();
        refreshAllData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Unsubscribes while the link is up, then disconnects and drops the client so the next
        // connectSocket creates a new one.
        if (socketClient != null) {
            if (socketClient.isConnected()) {
                socketClient.send(SocketProtocol.buildUnsubscribe(102, subscribeList));
            }
            socketClient.disconnect();
        }
        socketClient = null;
        if (handler != null) {
            // Removes any delayed ranking binds queued by scheduleRankingBind.
            handler.removeCallbacksAndMessages(null);
        }
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    @Override
    public void onSocketError() {

    }

    /**
     * 主动触发一次所有数据刷新 (onFragmentResume / PTR onRefresh 共用)
     */
    private void refreshAllData() {
        requestHotStocks();    // 盯盘走势数据
        requestQuoteHome();    // 行情首页数据
        requestRankingList();  // A 股排行
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ====================== 响应回调 ======================

    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        // Falls back to cache when nothing has loaded, though loadCachedQuote still requires the
        // device to be offline. The refresh spinner is stopped only for requests 736 and 5.
        if (quoteHomeData == null) {
            loadCachedQuote();
        }
        if (requestID == 736 || requestID == 5) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void updateViewData(int requestId, String str, String request) {
        // Dispatches on request ID: 5 feeds the chart, 736 rebuilds the home sections, and 737
        // replaces the ranking rows; the request tag is not used.
        if (requestId == 5) {
            // 盯盘走势数据
            QuantLinkTimeData response = JsonResolver.parse(str, QuantLinkTimeData.class);
            if (response == null) {
                return;
            }
            // Saved only after a successful parse, so an unparseable reply never replaces the
            // cached one.
            DaoUtil.getQuoteActivityInstance().saveQuoteCache(5, this.getClass().getName(), str);
            chartView.setData(response);
        } else if (requestId == 736) {
            // 行情首页数据
            refreshLayout.finishRefresh();
            // A failed parse keeps the previous data and skips every bind below.
            QuoteHomeData parsed = JsonResolver.parse(str, QuoteHomeData.class);
            if (parsed != null) {
                quoteHomeData = parsed;
                // Same rule as for request 5: the cache is written only after the reply has
                // parsed.
                DaoUtil.getQuoteActivityInstance().saveQuoteCache(736, this.getClass().getName(), str);
                bindStrategies(quoteHomeData);
                // Pages are built once; later replies rebind the existing cells in place, covering
                // no more than the smaller of the index count and the cell count.
                if (StringUtils.isEmpty(zsLayoutList)) {
                    bindMarketIndexes(quoteHomeData);
                } else {
                    //刷新指数数据
                    refreshIndexItem(-1);
                }

                // bindDingpanChart sets autoRefreshFlag before scheduling the timer, and the three
                // show and bind calls after it return early for tabs that are not selected.
                bindBlockList();
                bindUpDownChart();
                bindDingpanChart();

                showEventPickTab();
                showLimitUpTab();
            }
        } else if (requestId == 737) {
            StockRankingData stockRankingData = JsonResolver.parse(str, StockRankingData.class);
            if (stockRankingData != null && !StringUtils.isEmpty(stockRankingData.getList())) {
                // Unlike scheduleRankingBind, this path binds at once and does not pass the
                // selected tab to the adapter.
                rankingAdapter.replaceData(stockRankingData.getList());
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        refreshAllData(); //下拉刷新整页
    }

    // ====================== 行情推送： 大盘指数实时跳动 ======================

    ArrayList<QuoteConfig> subscribeList = null;

    /**
     * The list is built once, from the first indexes seen, with each entry carrying a stock code
     * and market; later calls only reconnect.
     */
    public void buildSubscribeList(List<QuoteHomeData.Index> indexs) {
        if (subscribeList == null) {
            subscribeList = new ArrayList<>();

            for (QuoteHomeData.Index simpleStock : indexs) {
                QuoteConfig quote = new QuoteConfig();
                quote.setStockCode(simpleStock.getStockcode());
                quote.setMarket(simpleStock.getMarket());
                subscribeList.add(quote);
            }
        }
        connectSocket();
    }

    /**
     * Replaces a missing or disconnected client with a new one on ServerHost.host() port 8991 that
     * reports to this fragment; a connected client is left as it is.
     */
    public void connectSocket() {
        if (socketClient == null || !socketClient.isConnected()) {
            if (socketClient != null) {
                socketClient.disconnect();
            }
            socketClient = new SocketClient();
            socketClient.init(ServerHost.host(), 8991, SocketProtocol.createOptions());
            socketClient.setListener(this);
            socketClient.connect();
        }
    }

    @Override
    public void onSocketMessage(String message) {
        // Command 102 is a quote push. Command -1 disconnects but keeps the reference, so the next
        // connectSocket builds a new client.
        QuoteConfig quote = SocketProtocol.parse(message);
        if (quote.getCommand() == 102) {
            //行情推送
            onSocketQuote(quote);
        } else if (quote.getCommand() == -1) {
            if (socketClient != null) {
                socketClient.disconnect();
            }
        }
    }

    @Override
    public void onSocketConnected() {
        // Subscribes as soon as the link opens, using the list from buildSubscribeList.
        sendSubscribe();
    }

    @Override
    public void onSocketClosed() {
        // The subscription is also sent again when the link reports closed.
        sendSubscribe();
    }

    /**
     * Sends nothing without a client, or before buildSubscribeList has produced at least one
     * entry.
     */
    private void sendSubscribe() {
        if (socketClient == null) {
            return;
        }
        if (subscribeList == null || subscribeList.size() <= 0) {
            return; //无订阅
        }
        socketClient.send(SocketProtocol.buildSubscribe(102, subscribeList));
    }

    /**
     * Finds the index by stock code and writes the pushed price, change and rate into the shared
     * quoteHomeData object, then rebinds that cell. With several matches the last one wins; with
     * none, index stays -1 and all cells are rebound.
     */
    private void onSocketQuote(QuoteConfig quote) {
        if (StringUtils.isEmpty(quoteHomeData.getMindexes())) {
            return;
        }
        int index = -1;
        QuoteHomeData.Index targetIndex = null;
        if (quote != null) {
            String quoteStockcode = quote.getStockCode();
            for (int i = 0; i < quoteHomeData.getMindexes().size(); i++) {
                if (quoteHomeData.getMindexes().get(i).getStockcode().equals(quoteStockcode)) {
                    targetIndex = quoteHomeData.getMindexes().get(i);
                    index = i;
                }
            }

            if (targetIndex != null) {
                targetIndex.setNowpx(quote.getNowPrice());
                targetIndex.setUpdownrate(quote.getUpDownRate());
                targetIndex.setUpdown(quote.getUpDown());
            }
        }

        //刷新指数数据
        refreshIndexItem(index);
    }

    /**
     * Rebinds one cell, or all cells for -1, from quoteHomeData. A position at or beyond the cell
     * count is ignored; for example index 9 with 9 cells returns.
     */
    private void refreshIndexItem(int targetIndex) {
        if (quoteHomeData == null || quoteHomeData.getMindexes() == null) {
            return;
        }
        if (StringUtils.isEmpty(quoteHomeData.getMindexes()) || StringUtils.isEmpty(zsLayoutList)) {
            return;
        }

        if (targetIndex >= zsLayoutList.size()) {
            return;
        }
        if (targetIndex != -1) {
            bindIndexItem(zsLayoutList.get(targetIndex), quoteHomeData.getMindexes().get(targetIndex));
        } else {
            // Bounded by both lists, so a reply with more indexes than cells leaves the extra
            // indexes unshown.
            for (int i = 0; i < quoteHomeData.getMindexes().size() && i < zsLayoutList.size(); i++) {
                bindIndexItem(zsLayoutList.get(i), quoteHomeData.getMindexes().get(i));
            }
        }
    }

    // ====================== 皮肤切换 ======================

    ConstraintLayout eventTopLayout;

    /**
     * SKIN_MODE 1 uses the night color for unselected tab text. The selected color is C17 in both
     * modes, and both branches call the same three helpers.
     */
    @Override
    public void applySkin() {
        if (MyApplication.SKIN_MODE == 1) {
            rankingTitleTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin_night),
                    baseActivity.getResColor(R.color.C17));
            blockTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin_night),
                    baseActivity.getResColor(R.color.C17));
            upDownTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin_night),
                    baseActivity.getResColor(R.color.C17));

            pointTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin_night),
                    baseActivity.getResColor(R.color.C17));
            applyLimitUpDecoration();

            applyChartBorderSkin();

            applyEventBackground();
        } else {
            rankingTitleTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin),
                    baseActivity.getResColor(R.color.C17));
            blockTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin),
                    baseActivity.getResColor(R.color.C17));

            upDownTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin),
                    baseActivity.getResColor(R.color.C17));

            pointTab.setTabTextColors(
                    baseActivity.getResColor(R.color.C3_skin),
                    baseActivity.getResColor(R.color.C17));
            applyLimitUpDecoration();

            applyChartBorderSkin();

            applyEventBackground();
        }
    }

    /**
     * Runs only with the limit-up tab selected. It clears every decoration before adding one
     * divider with 15 dp side padding, so repeated calls from applySkin and the first bind never
     * stack dividers.
     */
    private void applyLimitUpDecoration() {
        if (upDownTab.getSelectedTabPosition() == 1) {
            while (limitUpRv.getItemDecorationCount() > 0) {
                limitUpRv.removeItemDecorationAt(0);
            }
            limitUpRv.addItemDecoration(new ItemDecorationBuilder(baseActivity)
                    .setLeftPadding(DensityUtil.dip2px(baseActivity, 15))
                    .setRightPadding(DensityUtil.dip2px(baseActivity, 15))
                    .useDefaultDivider()
                    .build());
        }
    }

    private void applyChartBorderSkin() {
        if (chartBorderView != null) {
            if (pointTab.getSelectedTabPosition() == 0) {
                chartBorderView.setApplySkin(true);
            }
        }
    }

    /**
     * Needs the event card inflated and tab 1 selected; night mode uses the night selected-button
     * color, and any other mode C18.
     */
    private void applyEventBackground() {
        if (pointTab.getSelectedTabPosition() == 1 && eventTopLayout != null) {
            if (MyApplication.SKIN_MODE == 1) {
                eventTopLayout.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.color_button_selected_night));
            } else {
                eventTopLayout.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.C18));
            }
        }
    }
}
