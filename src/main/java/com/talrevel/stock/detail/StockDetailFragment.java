package com.talrevel.stock.detail;


import com.talrevel.base.network.ServerHost;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.broker.trade.data.manager.BrokerManager;
import com.bumptech.glide.Glide;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.base.entity.DetailFiveData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.FinancingData;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StatusManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.EntityResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.data.resolver.impl.QuoteDataResolver;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.detail.bottom_chart.BottomChartFragment;
import com.talrevel.stock.event.QuoteTargetChangedEvent;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.TradeListener;
import com.talrevel.stock.fragment.trade.HKUSQuickSaleFragment;
import com.talrevel.stock.fragment.trade.UserLogInEvent2;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.NorsaTraUtil;
import com.talrevel.stock.image.basic.QuoteKLineListener;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.image.listener.QuoteDataListener;
import com.talrevel.stock.image.listener.NorsaTraEventListener;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.parser.DataParser;
import com.talrevel.stock.quotes.QuotePageListener;
import com.talrevel.stock.socket.QuoteMessage;
import com.talrevel.stock.socket.SocketClient;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.socket.SocketProtocol;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.StockListHolder;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.HSQuantMenuAdapter;
import com.talrevel.stock.ui.component.MinuteIndexDialog;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuantDkMainDialog;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.QuoteZSInfoView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.StockHeader;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.DensityUtil2;
import com.talrevel.stock.util.LogUtil;
import com.teldavan.library.mashup.MashupActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.model.fragment.IndexSpotCompareFragment;
import com.zentalia.futures.widget.ISpotCompareListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 个股详情界面，是 {@link StockDetailActivity} 中的一个 Fragment。
 * </p>
 */
public class StockDetailFragment extends BaseLazyLoadFragment implements StockDetailHorizontalTopView.TopViewClickListener,
        TargetLayout.TargetClickListener, SocketListener, TradeListener, NorsaTraEventListener, QuoteDataListener, QuoteKLineListener,
        QuotePageListener {

    // ************************************************ Constants *********************************************** //
    // ========================================================================
    // 下面这7对id作用于K线图标签按钮，依次是: 分时图，日线，周线，月线，五日，分钟线，DK
    private static int[] buttonIds = {R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn,
            R.id.rt5DayBtn, R.id.minuteKlBtn, R.id.DKBtn};
    /**
     * Underline views for the chart tabs, in the same order as buttonIds.
     * QuoteChartController.highlightButton receives a tab position plus all three arrays, so
     * position n must mean the same tab in every array and in klineIndex (0 time-sharing, 1 day, 2
     * week, 3 month, 4 five-day, 5 minute, 6 DK).
     */
    private static int[] lineIds = {R.id.rtTvLine, R.id.klDayTvLine, R.id.klWeekTvLine, R.id.klMonthTvLine,
            R.id.rt5DayTvLine, R.id.klMinuteTvLine, R.id.klDKTvLine};
    /**
     * Label views for the chart tabs, parallel to buttonIds and lineIds; MinuteIndexListener
     * rewrites the minute label through minuteTxt, which is bound to the sixth entry here.
     */
    private static int[] textIds = {R.id.rtTv, R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv, R.id.rt5DayTv,
            R.id.klMinuteTv, R.id.klDKTv};
    // 各类行情对应的分时、五日、日/周/月K及分钟K请求ID
    private static final int[][] klineRequestIds = {{5, 576, 9, 10, 11, 453, 454, 455, 456, 457},
            {6, 577, 12, 13, 14, 453, 454, 455, 456, 457}, {102, 576, 9, 10, 11, 453, 454, 455, 456, 457},
            {146, 576, 9, 10, 11}, {7, 576, 9, 10, 11, 453, 454, 455, 456, 457}};

    // ************************************************ Views *********************************************** //

    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;
    @BindView(R.id.imageFrameLayout)
    FrameLayout imageFrameLayout;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    /**
     * Bound from another module's R class; this layout is the pull-to-refresh container, and every
     * response to updateViewData finishes its refresh as a success, while responseErrorCallBack
     * finishes it as a failure.
     */
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rtBtn)
    RelativeLayout rtBtn;
    @BindView(R.id.klBtn)
    RelativeLayout dayBtn;
    @BindView(R.id.weekKlBtn)
    RelativeLayout weekBtn;
    @BindView(R.id.monthKlBtn)
    RelativeLayout monthBtn;
    @BindView(R.id.rt5DayBtn)
    RelativeLayout rt5DayBtn;
    @BindView(R.id.minuteKlBtn)
    RelativeLayout minuteKlBtn;
    @BindView(R.id.DKBtn)
    RelativeLayout DKBtn;
    @BindView(R.id.delist_llayout)
    FrameLayout delist_llayout;
    @BindView(R.id.delist_txt)
    TextView delist_txt;
    @BindView(R.id.klMinuteTv)
    TextView minuteTxt;
    @BindView(R.id.klDKTv)
    TextView dkTextView;
    @BindView(R.id.horizontal_stock_list)
    AdjustListView horizontalStockList;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    /**
     * The header that shows the stock once the page is scrolled; onScrollChanged calls bindStock
     * with y > 0, and its height is also used as the top margin of the floating tab strip.
     */
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    /**
     * Second header used as a fixed-height space at the top of the content; its height is the
     * offset used when the screenshot bitmaps are captured and merged.
     */
    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;
    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;
    @BindView(R.id.myStockBtn)
    LinearLayout myStockBtn;
    @BindView(R.id.talkStockBtn)
    TextView talkStockBtn;
    @BindView(R.id.tradeBtn)
    TextView tradeBtn;
    @BindView(R.id.fragmentContent)
    FrameLayout fragmentContent;
    @BindView(R.id.HKNOTVIPTipView)
    ImageView HKNOTVIPTipView;
    @BindView(R.id.HKNOTVIPTipClose)
    ImageView HKNOTVIPTipClose;
    @BindView(R.id.HKNOTVIPTipGroup)
    Group HKNOTVIPTipGroup;
    @BindView(R.id.lvtwoadvertising)
    TextView lvtwoadvertisingTxt;
    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.period_and_kline_llayout)
    ConstraintLayout periodAndKlineLayout;
    @BindView(R.id.periodLayout)
    LinearLayout periodLayout;
    @BindView(R.id.screenTypeSwitchBtn)
    ImageButton screenTypeSwitchBtn;
    /**
     * Container for the bottom tab pages; switchChildFragment adds each page here with its tab
     * position as the fragment tag.
     */
    @BindView(com.talrevel.stock.app2.R.id.bottomPager)
    FrameLayout bottomPager;

    @BindView(R.id.myStockText)
    TextView myStockText;
    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg;
    @BindView(R.id.refreshHeader)
    StockHeader refreshHeader;
    @BindView(R.id.smartStockBtn)
    TextView smartStockBtn;
    @BindView(R.id.bottomTradeLayout)
    LinearLayout bottomTradeLayout;
    @BindView(R.id.quant_rv_menu)
    RecyclerView quantMenuList;
    @BindView(R.id.switch_dk_kine)
    ImageView switchKlineDKBtn;
    @BindView(R.id.alertStockBtn)
    TextView alertStockBtn;
    @BindView(R.id.iv_advertising_activity)
    ImageView ivAdvertisingActivity;
    @BindView(R.id.dkTipsLyaout)
    ConstraintLayout dkTipsLyaout;
    @BindView(R.id.dknotBuyLayout)
    ConstraintLayout dknotBuyLayout;
    @BindView(R.id.dkGuide)
    ImageView dkGuide;
    @BindView(R.id.tv_dk_tips)
    TextView dkTipsTextView;
    @BindView(R.id.btn_go_dkpool)
    TextView goDkPoolBtn;
    @BindView(R.id.flFuturesLine)
    View flFuturesLine;
    @BindView(R.id.diagnosticStock)
    TextView diagnosticStock;
    @BindView(com.talrevel.stock.app2.R.id.tabSegment)
    TabSegment mTabSegment;
    @BindView(R.id.financeShortView)
    FinanceShortView financeShortView;

    @BindView(R.id.tabTopSpace)
    View tabTopSpace;
    @BindView(R.id.zsExpandedLayout)
    FrameLayout zsExpandedLayout;

    /**
     * Floating copy of mTabSegment, inflated from a ViewStub on first upward scroll past the real
     * strip; both strips are kept on the same selected index through their listeners.
     */
    private TabSegment inflatedTabSegment;


    /**
     * Labels for the minute tab, indexed by minuteIndex. Index i uses klineRequestIdsCurrent[i +
     * 5], so index 2 ("15分") on the default row requests id 455.
     */
    private final String[] minuteLabels = {"1分", "5分", "15分", "30分", "60分"};


    protected String innerCode;
    protected String stockCode;
    protected String stockName;
    protected String stockMarket;
    public HKUSQuickSaleFragment quickSaleFragment;
    /**
     * Time type of the chart request now shown, copied from each new request context;
     * updateKlineTabs shows the landscape indicator bar only when it is not 0, 18, 22 or 23, and
     * the five-day tab forces 23.
     */
    protected int timeType;
    /**
     * Selected chart tab: 0 time-sharing, 1 day, 2 week, 3 month, 4 five-day, 5 minute, 6 DK.
     * switchStock reads it to re-click the same tab for the new stock, and several DK helpers act
     * only when it is 6.
     */
    public int klineIndex = 0;
    protected boolean hkLevel2 = false;
    private boolean usVipLevel = false;
    /**
     * Selected minute period as an index into minuteLabels, or -1 when none has been picked yet;
     * the minute dialog opens on this index.
     */
    private int minuteIndex = -1;
    /**
     * K-line adjustment type sent with every K-line request: 0 none, 1 forward, 2 backward, set by
     * requestKlineAdjust. onQuoteCloseClick resets it to 1 and re-requests when leaving landscape.
     */
    protected int adjustType = 1;
    private TargetLayout targetLayout;
    private StockDetailFragment.MinuteIndexListener minuteIndexListener;
    private HSQuantMenuAdapter quantMenuAdapter;
    private QuoteDetailsFloatingWindowView floatingWindow;
    private ImageDetailFiveLayout fiveDetailLayout;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    private QuoteChartController imageController;
    private ScrollbarZSDataInfo zsDataInfo;
    private QuoteZSInfoView zsInfoView;
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    private SocketClient quoteSocket;
    private FrameLayout targetLayoutContainer;
    private AcrossStockListAdapter stockListAdapter;
    /**
     * Request the page was opened with. onDetailDataLoaded accepts responses for its id;
     * switchStock sets it to null so the old stock's late responses no longer match.
     */
    private ActivityRequestContext lastRequest;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set when switchStock unsubscribes the old stock while the socket is connected; a push with
     * command 2 then resubscribes with the new codes and clears it, and command -1 clears it too.
     */
    private boolean quoteResumePending = false;
    private String orderType;
    private String orderNumber;
    private boolean isDlp;
    private String sellText = "卖出";
    private String buyText = "买入";
    private ExecutorService executor;
    private RelativeLayout targetGuideLayout;
    private boolean fromDk;
    private StockDetailHorizontalTopView horizontalTopView;
    private EntranceData entranceData;
    private int stockType = -1;
    private boolean isStockConnect;
    private int requestId;
    /**
     * Request id of the stock chosen in switchStock. It lets onDetailDataLoaded keep that stock's
     * detail response even after a chart tab has replaced initRequest with a chart request id.
     */
    private int pendingRequestId;
    private TradeFragment tradeFragment;
    private RelativeLayout vipHkLayout;
    /**
     * Row of klineRequestIds chosen by applyRequestConfig from the page's request id; columns are
     * [0] time-sharing, [1] five-day, [2] day, [3] week, [4] month, [5..9] the five minute
     * periods.
     */
    private int[] klineRequestIdsCurrent;
    private IEntityData stockImage;
    private IEntityData stockData;
    private DetailFiveData fiveData;
    private boolean tradeVisible = false;
    private BaseFragment currentFragment;
    private BottomChartFragment bottomChartFragment;
    /**
     * Set when the user closes the level-two tip; updateVipTipVisibility then keeps the tip hidden
     * for the rest of this fragment's life.
     */
    private boolean vipTipClosed;
    private boolean followBuyDay;
    private boolean autoOrderDone;
    private RelativeLayout quantRemindLayout;
    /**
     * Minute period passed in by the caller (1, 5, 15, 30 or 60), or -1; applyMinuteIndex turns it
     * into minuteIndex once, after loadAll.
     */
    private int minuteIndexRequest = -1;
    private boolean quantDialogShown = false;
    /**
     * Bottom tab pages in tab order; switchChildFragment picks the page by tab position, so this
     * list and the tab titles must have the same length and order.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>(10);
    private ADLinkData adLinkData;
    /**
     * Set after the spacer header is bound once, so later detail responses rebind only the visible
     * sticky header.
     */
    private boolean headerSpaceSet = false;
    private ChipDetailsData chipDetailsData;
    private boolean hqVisible = false;
    private IndexSpotCompareFragment spotCompareFragment;
    private StockDetailDataListener detailActivity;
    /**
     * Titles last applied to the tab strips; loadTabTitles rebuilds pages and tabs only when the
     * newly computed titles differ from these by Arrays.equals.
     */
    private String[] tabTitles;
    private StockDetailCallback chartListener;

    // ********************************************* Android SDK **********************************************//
    public static StockDetailFragment newInstance() {
        // Arguments bundle is empty; the stock being shown comes from initRequest, which
        // onFirstVisible reads.
        Bundle bundle = new Bundle();
        StockDetailFragment fragment = new StockDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setChartListener(StockDetailCallback chartListener) {
        this.chartListener = chartListener;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Without an initRequest the code, market and flag fields keep their defaults, so the
        // views below are set up with null codes.
        if (initRequest != null) {
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            stockName = initRequest.getStockName();
            stockType = initRequest.getType();
            timeType = initRequest.getTimeType();
            fromDk = initRequest.isFromDK();
            minuteIndexRequest = initRequest.getMinuteIndex();
            followBuyDay = initRequest.isFollowBuyDay();
            // Follow-order fields are kept only when the entry asked for following; startAutoOrder
            // uses them after the first detail response, and isDlp is true only for the string
            // "1".
            if (followBuyDay) {
                orderType = initRequest.getIsshort();
                orderNumber = initRequest.getOrderNumber();
                isDlp = "1".equals(initRequest.getIsdlp());
            }
        }
        // Both headers need the market before any data arrives so that they can format the first
        // bind.
        stickyMarketHeaderSpace.setStockMarket(stockMarket);
        stickyMarketHeader.setStockMarket(stockMarket);
        // Picks the chart request-id row and the minute button's visibility from initRequest's
        // request id, and must run before the chart tabs are bound because ButtonClickListener
        // indexes klineRequestIdsCurrent.
        applyRequestConfig();
        lastRequest = initRequest;
        initRefreshAndScroll();
        initTopInfoListener();
        initTimeImage();
        financeShortView.init(baseActivity, buySellInfo);
        // loadAll runs 200 ms later from the root view's queue, after this method and the view
        // wiring below have finished.
        rootView.postDelayed(this::loadAll, 200L);
        lvtwoadvertisingTxt.setOnClickListener(this::onLvTwoAdvertisingClick);
        HKNOTVIPTipClose.setOnClickListener(this::onVipTipCloseClick);
    }

    private void loadAll() {
        // The tab listeners are attached before titles exist; loadTabTitles returns at once while
        // stockData is still null, so the real tabs are built later from updateQuoteViews.
        initTabSegment();
        loadTabTitles(stockMarket, stockData);
        updateTradeButton(stockMarket, stockCode);
        updateSmartButton(stockMarket);
        updateMyStockLayout(stockMarket);
        requestSelection();
        // The quant dialog is shown for market codes "1" and "2" while quantDialogShown is false.
        if (!quantDialogShown && ("1".equals(stockMarket) || "2".equals(stockMarket))) {
            PageNavigator.showDialog(getActivity(), QuantDkMainDialog.Factory.create());
        }
        // Runs after the buttons are set up because a caller-requested minute period triggers a
        // full minute-tab switch, including a chart request.
        applyMinuteIndex();
        updateFuturesFragment();
    }

    private void onLvTwoAdvertisingClick(View view) {
        if (stockData != null && !StringUtils.isEmpty(stockData.lvtwoadvertisingjumpurl())) {
            StockNavigator.openUrl(stockData.lvtwoadvertisingjumpurl());
        }
    }

    private void onVipTipCloseClick(View v) {
        if (HKNOTVIPTipGroup != null) {
            HKNOTVIPTipGroup.setVisibility(View.GONE);
            vipTipClosed = true;
        }
    }

    private void updateFuturesFragment() {
        // Only three index codes get a futures comparison; any other code hides the futures
        // divider, and a null code leaves the layout untouched.
        if (stockCode == null) return;
        switch (stockCode) {
            case "000300":
            case "000016":
            case "000905":
                spotCompareFragment = IndexSpotCompareFragment.newInstance(stockCode);
                // The divider is shown only once the comparison reports data, and hidden again
                // when it reports null.
                spotCompareFragment.setISpotCompareListener(new ISpotCompareListener() {
                    @Override
                    public void onDataReturn(StockIndexFuturesBean data) {
                        if (flFuturesLine != null)
                            flFuturesLine.setVisibility(data == null ? View.GONE : View.VISIBLE);
                    }
                });
                getChildFragmentManager().beginTransaction().replace(R.id.flFutures, spotCompareFragment).commitAllowingStateLoss();
                break;
            default:
                flFuturesLine.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void responseErrorCallBack(int requestId, Exception error) {
        super.responseErrorCallBack(requestId, error);
        // On a failed request the refresh header is closed as failed; the view can already be
        // gone, hence the null check.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Every return to this fragment reloads its data; the first load also comes through here,
        // as well as through loadAll.
        refreshData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The expanded news panel is removed whenever the fragment leaves the screen.
        hideBottomChart();
    }

    private void refreshData() {
        // Clears the shared static loading flags of NorsaTraUtil and EntityResolver's last key
        // before requesting again.
        NorsaTraUtil.isLoadingImage = false;
        NorsaTraUtil.isLoadingMore = false;
        EntityResolver.lastKey = "";
        // The initial request is queued again with its flag cleared, and the activity is told that
        // a restart request is in progress.
        if (initRequest != null) {
            initRequest.setBoo(false);
            baseActivity.setReStartRequestBoo(true);
            addRequestToRequestCache(initRequest);
        }
        if (lastRequest != null)
            addRequestToRequestCache(lastRequest);
        // Asks for trade details with the paging window held in buySellInfo (step plus start and
        // end index), so a reload keeps the window the user scrolled to.
        StockNavigator.requestDetails(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
        if (null == baseActivity) {
            return;
        }
        // The entrance data, ad link and market info are requested 200 ms later on the activity's
        // decor view; with no activity the method ends before this.
        baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDetailPage(stockMarket);
                // 广告推荐
                requestAdLink();
                StockNavigator.requestMarketInfo(stockMarket);
            }
        }, 200L);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailActivity stays null unless the host is StockDetailActivity, and the dispatch calls
        // in reloadStock and updateStickyHeaders are then skipped.
        final FragmentActivity activity = getActivity();
        if (activity instanceof StockDetailActivity) {
            detailActivity = (StockDetailActivity) activity;
        }
    }

    // *********************************************** View Initialization **********************************************//
    private void initTimeImage() {
        // buySellInfo must be initialised for the market before the five-level views and the
        // scroll touch listener use it; the chart view draws indicators through indexView and
        // reports touches back to this fragment.
        buySellInfo.init(stockMarket);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(true);
        timeImageView.setTouchLandScape(false);
        timeImageView.setNorsaTraEvent(this);
        waterLineView.setNorsaTraEvent(this);
        initImageView();
    }

    private void initImageView() {
        // The chart controller is created only once. If detail data is already loaded and the
        // controller reports type 0, the data is handed over at once instead of waiting for the
        // next response.
        if (imageController == null) {
            imageController = new QuoteChartController((SystemBasicSubActivity) baseActivity);
            imageController.init(imageFrameLayout, imageLayout, timeImageView, indexView, this, waterLineView, initRequest, this, marketSwitchBtn);
            if (stockData != null && imageController.getType() == 0) {
                imageController.setData(stockData);
            }
        }

        // One shared listener serves all seven chart tabs and tells them apart by view id.
        bindKlineButtons();
        updateTimeImageState();

        screenTypeSwitchBtn.setOnClickListener(this::onScreenTypeSwitchClick);
    }

    private void onScreenTypeSwitchClick(View v) {
        switchToLandscape();
    }

    private void switchToLandscape() {
        // Only the requested orientation changes here; the layout switch itself happens in
        // onConfigurationChanged.
        if (baseActivity != null) {
            if (baseActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void updateTimeImageState() {
        // For markets that are not target markets, indicator types 2, 3 and 5 fall back to 6 and
        // chart marking is disabled; e.g. a stored targetType 5 becomes 6 when such a stock opens.
        if (!MarketTypeResolver.isTargetMarket(stockMarket)) {
            if (ChartDrawState.targetType == 3
                    | ChartDrawState.targetType == 5
                    || ChartDrawState.targetType == 2) {
                ChartDrawState.targetType = 6;
            }
            timeImageView.setMarkEnabled(false);
        } else {
            timeImageView.setMarkEnabled(true);
        }
    }

    private void bindKlineButtons() {
        StockDetailFragment.ButtonClickListener listener = new StockDetailFragment.ButtonClickListener();
        rtBtn.setOnClickListener(listener);
        dayBtn.setOnClickListener(listener);
        weekBtn.setOnClickListener(listener);
        monthBtn.setOnClickListener(listener);
        rt5DayBtn.setOnClickListener(listener);
        minuteKlBtn.setOnClickListener(listener);
        DKBtn.setOnClickListener(listener);
    }

    private void inflateFiveDetail() {
        // A ViewStub can be inflated only once, so the layout is inflated on the first order-book
        // response and reused after that.
        if (fiveDetailLayout == null) {
            final ViewStub stub = (ViewStub) rootView.findViewById(R.id.vbImageFiveDetail);
            fiveDetailLayout = (ImageDetailFiveLayout) stub.inflate();
            updateFiveDetailData();
        }
    }

    private void refreshFiveDetail() {
        // On a stock switch the layout is marked as changed and re-initialised with the new codes;
        // before it is first inflated there is nothing to update.
        if (fiveDetailLayout != null) {
            fiveDetailLayout.setChangeStock(true);
            updateFiveDetailData();
        }
    }

    private void updateFiveDetailData() {
        if (fiveDetailLayout != null) {
            fiveDetailLayout.init(innerCode, stockMarket, scrollView, refreshLayout, marketSwitchBtn, buySellInfo, imageController, timeType);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRefreshAndScroll() {
        // Pull-to-refresh reloads the page data, the futures comparison and the current bottom tab
        // page.
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) this::onRefresh);
        scrollView.setSmoothScrollingEnabled(true);
        // The scroll view's touch listener shares buySellInfo, the same object used for the
        // details paging window.
        scrollView.setOnTouchListener(new ScrollTouchListener(buySellInfo));
        scrollView.setScrollViewListener(this::onScrollChanged);
        scrollView.setFullScrollListener(this::onFullScroll);
    }

    private void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        refreshData();
        refreshFuturesData();
        createContentBundle();
    }

    private void onScrollChanged(ObservableScrollView scrollview, int x, int y, int oldx, int oldy) {
        // The sticky header switches to the compact stock view as soon as the page is scrolled
        // away from the top (y > 0), and the chart and floating window follow the scroll.
        stickyMarketHeader.bindStock(y > 0, stockData);
        refreshChartView();
        if (null != floatingWindow) {
            floatingWindow.setScrollViewSlideY(y);
        }

        // The floating tab strip is shown only while scrolling upward past the real strip; see
        // updateTabSegmentVisibility.
        updateTabSegmentVisibility(y, oldy);
    }

    private void onFullScroll(int y) {
        // A fling that ends below the real tab strip shows the floating copy, but only if it has
        // already been inflated by an earlier scroll.
        if (inflatedTabSegment != null) {
            if (y > mTabSegment.getTop()) {
                inflatedTabSegment.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshFuturesData() {
        if (flFuturesLine != null && flFuturesLine.getVisibility() == View.VISIBLE
                && spotCompareFragment != null) {
            spotCompareFragment.requestData();
        }
    }

    private void initTabSegment() {
        applySkinColors(mTabSegment);
        if (mTabSegment == null)
            return;
        // The listener is added only when none is registered, because loadTabTitles calls this
        // method again every time the tab titles change and each call would otherwise stack
        // another listener.
        mTabSegment.setMode(TabSegment.MODE_FIXED);
        mTabSegment.initTabs();
        // Both a new selection and a reselection switch the bottom page and copy the position to
        // the floating strip, so the two strips never show different tabs.
        if (mTabSegment.getmSelectedListeners() == 0)
            mTabSegment.addOnTabSelectedListener(new TabSegment.SimpleOnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    super.onTabSelected(position);
                    switchChildFragment(position);
                    if (inflatedTabSegment != null)
                        inflatedTabSegment.syncTab(position);
                }

                @Override
                public void onTabReselected(int position) {
                    super.onTabReselected(position);
                    switchChildFragment(position);
                    if (inflatedTabSegment != null)
                        inflatedTabSegment.syncTab(position);
                }
            });
    }


    private void applySkinColors(@NonNull TabSegment mTabSegment) {
        // Without a context no colours can be resolved and the strip keeps its current colours.
        // SKIN_MODE 1 selects the night palette.
        Context context = getContext();
        if (context == null)
            return;
        if (MyApplication.SKIN_MODE == 1) {
            mTabSegment.setDefaultNormalColor(ContextCompat.getColor(context, R.color.C3_skin_night));
            mTabSegment.setIndicatorColors(ContextCompat.getColor(context, R.color.tool_bar_new),
                    ContextCompat.getColor(context, R.color.line_divider_line_color_skin_night));
        } else {
            mTabSegment.setDefaultNormalColor(ContextCompat.getColor(context, R.color.C3_skin));
            mTabSegment.setIndicatorColors(ContextCompat.getColor(context, R.color.C9),
                    ContextCompat.getColor(context, R.color.divider));
        }
    }

    private void inflateTabSegment() {
        // The floating strip sits below the sticky header through its top margin, gets the current
        // titles and selection, and forwards its own selection to mTabSegment, whose listener then
        // switches the page.
        if (inflatedTabSegment == null) {
            final ViewStub stub = (ViewStub) rootView.findViewById(R.id.vbTabSegment);
            inflatedTabSegment = ((TabSegment) stub.inflate());
            applySkinColors(inflatedTabSegment);
            //noinspection ConstantConditions
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inflatedTabSegment.getLayoutParams();
            // The header's measured height is read here, so the floating strip is placed correctly
            // only if the header has been laid out before the first upward scroll.
            layoutParams.topMargin = stickyMarketHeader.getHeight();
            inflatedTabSegment.setLayoutParams(layoutParams);
            inflatedTabSegment.setMode(TabSegment.MODE_FIXED);
            if (tabTitles != null)
                for (String item : tabTitles) {
                    TabSegment.TabItem tabItem = new TabSegment.TabItem(item);
                    if (MyApplication.SKIN_MODE == 1) {
                        tabItem.setTextColors(ContextCompat.getColor(getContext(), R.color.C3_skin_night),
                                ContextCompat.getColor(getContext(), R.color.C13_skin));
                    } else {
                        tabItem.setTextColors(ContextCompat.getColor(getContext(), R.color.C3_skin),
                                ContextCompat.getColor(getContext(), R.color.C13_skin));
                    }
                    inflatedTabSegment.addTab(tabItem);
                }
            inflatedTabSegment.selectTab(mTabSegment.getSelectedIndex());

            inflatedTabSegment.addOnTabSelectedListener(new TabSegment.SimpleOnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    super.onTabSelected(position);
                    mTabSegment.selectTab(position);
                    mTabSegment.syncTab(position);
                }
            });
        }
    }

    private void updateTabSegmentVisibility(int y, int oldy) {
        // The strip appears only when scrolling up (oldy - y > 0) past the real strip's top. With
        // the top at 800, a scroll from 1200 to 1150 shows it; from 1150 to 1200 it becomes
        // INVISIBLE.
        if (oldy - y > 0 && y > mTabSegment.getTop()) {
            inflateTabSegment();
            inflatedTabSegment.setVisibility(View.VISIBLE);
        } else {
            if (inflatedTabSegment != null) {
                inflatedTabSegment.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNetWorkChange(boolean isConn) {
        super.onNetWorkChange(isConn);
        // After a reconnect the whole page reloads, but only once the fragment has been shown at
        // least once.
        if (isConn && hasFirstVisible()) {
            refreshData();
            refreshFuturesData();
            createContentBundle();
            StockNavigator.requestMarketInfo(stockMarket);
        }
    }

    private Bundle createContentBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        // Only the visible bottom page is updated here; the hidden pages are updated in
        // updateChildFragments when the stock changes.
        if (currentFragment != null)
            currentFragment.updateViewContent(bundle, true);
        return bundle;
    }


    @OnClick({2131303522, 2131303022, 2131296558, 2131297859, 2131300548, 2131302397, 2131300282})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.alertStockBtn:
                openAlert();
                break;
            case R.id.marketSwitchBtn:
                // Toggles the level panel for the current time type, then lets the five-level
                // layout show or hide itself to match.
                imageController.toggleMarket(timeType, marketSwitchBtn);
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.updateVisibility();
                }
                break;
            case R.id.myStockBtn:
                // 自选
                FavoriteManager.toggle(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);
                // After toggling the favorite, the inner code is posted on RxBus under
                // "STOCK_DETAIL_ADD_DELETE" so other screens can react.
                com.fenvalor.xlibkit.rxbus.RxBus.getDefault().post("STOCK_DETAIL_ADD_DELETE", innerCode);
                break;
            case R.id.smartStockBtn: {
                // A true result from checkLogin stops the action here and in the other trade and
                // chat entries.
                if (UserManager.checkLogin(baseActivity))
                    return;
                String stockTitleStr = stockName + "(" + stockCode + ")";
                Intent intent = AskStockChatActivity.createIntent(baseActivity, stockTitleStr);
                baseActivity.startActivity(intent);
                break;
            }
            case R.id.talkStockBtn:
                openTalkStock();
                break;
            case R.id.tradeBtn:
                showTradePopup();
                break;
            default:
                break;
        }
    }

    // *********************************** Operations and Interactions *********************************************//

    @Override
    public void onStockNameClick(TextView tv, View line, View close) {
        // In landscape only, the stock name toggles the side stock list: toggleStockList gets 0 to
        // show and 1 to hide, the chart is laid out again, and the DK guide is resized because its
        // width depends on the list.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalStockList.getVisibility() == View.GONE) {
                horizontalStockList.setVisibility(View.VISIBLE);
                BitmapRotateUtil.toggleStockList(0, tv, line, close, stockListAdapter == null);
                imageController.setListShown(true);
            } else {
                horizontalStockList.setVisibility(View.GONE);
                BitmapRotateUtil.toggleStockList(1, tv, line, close, stockListAdapter == null);
                imageController.setListShown(false);
            }
            imageController.relayout();
            imageController.setTimeType(initRequest.getTimeType());
            refreshChartView();
            updateDkGuideSize();
        }
    }

    @Override
    public void onQuoteCloseClick(TextView tv, View line, View close) {
        imageController.setListShown(false);
        // Leaving landscape resets a changed adjustment back to 1 and queues a new K-line request
        // for the current chart id.
        if (adjustType != 1) {
            adjustType = 1;
            addRequestToRequestCache(RequestContextFactory.createKLineRequest(initRequest.getRequestID(), innerCode, stockCode, stockName, stockMarket, "", adjustType));
        }
        // The side list and its toggle state are reset only when the activity was not already held
        // in portrait.
        if (baseActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            horizontalStockList.setVisibility(View.GONE);
            if (horizontalStockList.getAdapter() != null && horizontalStockList.getAdapter().getCount() >= 0) {
                BitmapRotateUtil.toggleStockList(1, tv, line, close, stockListAdapter == null);
            }
            imageController.setListShown(false);
        }
    }

    private void showTradePopup() {
        // 隐藏快讯
        hideBottomChart();

        // The news panel is closed before the login check, so it closes even when the trade popup
        // never opens.
        if (UserManager.checkLogin(baseActivity))
            return;

        // The DLP option is considered only for HK stocks or indexes with loaded data; the
        // condition groups as (stockData != null && isHKStock).
        final boolean isHKStock = MarketTypeResolver.isHKMarket(stockMarket) || MarketTypeResolver.isHKIndex(stockMarket);
        final boolean isDlp = stockData != null && isHKStock ? stockData.isDlp() : false;
        final TradeDialog dialog = new TradeDialog(getContext(), buyText, sellText, isDlp);

        // Buy maps to openTrade(0), sell to openTrade(1), and follow to jumpToTrade, which needs
        // stockData.
        dialog.setOnTradeClickListener(new TradeDialog.OnTradeClickListener() {
            @Override
            public void onBuyClick() {
                openTrade(0);
            }

            @Override
            public void onSellClick() {
                openTrade(1);
            }

            @Override
            public void onFollowClick() {
                jumpToTrade();
            }
        });
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.showAtLocation(bottomTradeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void jumpToTrade() {
        // Needs loaded stockData; the market is converted to the trade market code, and the detail
        // activity is closed after the follow-trade page opens.
        StockNavigator.openFollowTrade(stockData.innerCode(),
                stockData.stockCode(),
                stockData.stockName(),
                stockData.imageType(),
                MarketTypeResolver.toTradeMarket(stockData.stockMarkt()), orderNumber, orderType);
        baseActivity.finish();
    }

    private void openTrade(int buySellType) {
        // Builds one request context, used only by the paths that open another activity; the
        // embedded trade fragments are built from the fields and stockData instead.
        if (UserManager.checkLogin(baseActivity))
            return;
        ActivityRequestContext obj = RequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMarket);
        obj.setBuySellType(buySellType);
        obj.setType(stockType);
        obj.setShowTab(true);
        obj.setNextType(2);


        // HK stocks and market codes "7" and "8" go to the quick-sale fragment; all other markets
        // follow the A-share broker routing below.
        if (MarketTypeResolver.isHKMarket(stockMarket) || stockMarket.equals("7") || "8".equals(stockMarket)) {
            openHkusQuickSale(buySellType, false);
        } else {
            // Stock Connect stocks with broker state 0 and a known open-account status go to quick
            // sale when an account exists, to TradeActivity in free mode, and to the embedded
            // trade fragment otherwise. A compliance flag of "1", missing status, or any other
            // case goes through openTradeByBroker.
            if (isStockConnect && BrokerStateManager.getState(baseActivity) == 0) {
                OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountStatus;
                if (openAccountData != null) {
                    if (!"1".equals(openAccountData.getIsComplianceShow())) {
                        if (BrokerStateManager.hasAccount()) {
                            openHkusQuickSale(buySellType, true);
                        } else if (BrokerStateManager.isFreeMode()) {
                            baseActivity.moveNextActivity(TradeActivity.class, obj);
                        } else {
                            openTradeFragment(buySellType, obj);
                        }
                    } else {
                        openTradeByBroker(buySellType, obj);
                    }
                } else {
                    openTradeByBroker(buySellType, obj);
                }
            } else {
                openTradeByBroker(buySellType, obj);
            }
            // The buy statistic is recorded for the A-share routing only; the HK and US statistics
            // are recorded in openHkusQuickSale.
            StatisticsManager.onEvent(baseActivity, "stock_Abuy");
        }
    }

    private boolean isStockConnectStock(IEntityData stockData) {
        // A stock counts as Stock Connect when either connect flag is the string "1"; with no data
        // both flags stay null and the result is false.
        String shengangtong = null;
        String hugangtong = null;
        if (stockData != null) {
            shengangtong = stockData.shengangtong();
            hugangtong = stockData.hugangtong();
        }
        return "1".equals(shengangtong) || "1".equals(hugangtong);
    }

    private void openTradeFragment(int buySellType, ActivityRequestContext obj) {
        // The trade fragment is built from stockData prices and limits, so without detail data
        // only a toast is shown.
        if (stockData == null) {
            ToastTool.showToast("网络异常");
            return;
        }
        // Simulated trading opens TradeActivity. A logged-in broker is recorded with state 1 and
        // gets the embedded trade fragment over the page; without a broker login TradeActivity is
        // opened.
        if (BrokerStateManager.isSimulated()) {
            baseActivity.moveNextActivity(TradeActivity.class, obj);
        } else {
            if (BrokerManager.isLogin()) {
                BrokerStateManager.setBroker(BrokerManager.getCurrentBrokerInfo().getBrokerID(), 1);
                fragmentContent.setVisibility(View.VISIBLE);
                tradeFragment = TradeFragment.newInstance(stockData.stockName(), stockData.innerCode(), stockData.stockCode(), stockData.stockMarkt(), stockData.newPrice(), stockData.rasinglimit(), stockData.limitdown(), stockData.markUp(), buySellType, stockType);
                tradeFragment.setTradeListener(this);
                tradeFragment.setStockConnect(isStockConnect);
                getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, tradeFragment).commit();
                tradeVisible = true;
            } else {
                baseActivity.moveNextActivity(TradeActivity.class, obj);
            }
        }
    }

    private void openTradeByBroker(int buySellType, ActivityRequestContext obj) {
        // Broker state 0 goes through openTradeFragment, 1 embeds the trade fragment directly, and
        // -1 opens the broker chooser; any other value does nothing.
        if (stockData == null) {
            ToastTool.showToast("网络异常");
            return;
        }
        if (BrokerStateManager.getState(baseActivity) == 0) {
            openTradeFragment(buySellType, obj);
        } else if (BrokerStateManager.getState(baseActivity) == 1) {
            fragmentContent.setVisibility(View.VISIBLE);
            tradeFragment = TradeFragment.newInstance(stockData.stockName(), stockData.innerCode(), stockData.stockCode(), stockData.stockMarkt(),
                    stockData.newPrice(), stockData.rasinglimit(), stockData.limitdown(), stockData.markUp(), buySellType, stockType);
            tradeFragment.setTradeListener(this);
            tradeFragment.setStockConnect(isStockConnect);
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, tradeFragment).commitAllowingStateLoss();
            tradeVisible = true;
        } else if (BrokerStateManager.getState(baseActivity) == -1) {
            obj.setShowTab(true);
            obj.setNextType(2);
            baseActivity.moveNextActivity(ABrokersActivity.class, obj);
        }
    }

    private void openHkusQuickSale(int buySellType, boolean isAhOpn) {
        // Account type 0 passes mode 0 to the quick-sale fragment and any other type passes 1;
        // both cases replace the content of fragmentContent and mark the trade overlay as visible.
        if (AccountManager.getAccountType(baseActivity) == 0) {
            fragmentContent.setVisibility(View.VISIBLE);
            quickSaleFragment = HKUSQuickSaleFragment.newInstance(stockName, innerCode, stockCode, stockMarket
                    , null, buySellType, 0, isAhOpn, "", "");
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, quickSaleFragment).commit();
            tradeVisible = true;
        } else {
            fragmentContent.setVisibility(View.VISIBLE);
            quickSaleFragment = HKUSQuickSaleFragment.newInstance(stockName, innerCode, stockCode, stockMarket
                    , null, buySellType, 1, isAhOpn, "", "");
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, quickSaleFragment).commit();
            tradeVisible = true;
        }
        // Market "8" goes through quick sale without either statistic.
        if (MarketTypeResolver.isHKMarket(stockMarket)) {
            StatisticsManager.onEvent(baseActivity, "stock_Hbuy");
        } else if (stockMarket.equals("7")) {
            StatisticsManager.onEvent(baseActivity, "stock_Mbuy");
        }
    }

    /**
     * 对外提供的方法
     */
    public boolean closeOverlay() {
        // 存在交易页面或者浮动提示的时候，先不用退出页面
        if (tradeFragment != null && tradeFragment.isAdded() && tradeVisible) {
            // The first open overlay found is removed and true is returned: the trade fragment
            // (only while tradeVisible), then quick sale, which also clears tradeVisible, then the
            // news panel. false means nothing was open.
            getChildFragmentManager().beginTransaction().remove(tradeFragment).commit();
            return true;
        } else if (quickSaleFragment != null && quickSaleFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(quickSaleFragment).commit();
            tradeVisible = false;
            return true;
        } else if (bottomChartFragment != null && bottomChartFragment.isAdded()) {
            return hideBottomChart();
        }
        return false;
    }

    /**
     * 对外提供的方法
     *
     * @return 快讯详情面板是否显示
     */
    public boolean hideBottomChart() {
        // Returns true only when the news panel was attached and has now been removed, its
        // container hidden and refresh id 6 stopped on the activity.
        if (bottomChartFragment != null && bottomChartFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(bottomChartFragment).commit();
            zsExpandedLayout.setVisibility(View.GONE);
            baseActivity.stopRefresh(6);
            return true;
        }
        return false;
    }

    /**
     * 截图
     */
    protected void startScreenshot() {
        // Entry point for the share action; the capture itself is done by takeScreenshot.
        takeScreenshot();
    }

    @SuppressLint("CheckResult")
    private void takeScreenshot() {
        // The page is scrolled to the top and the loading view shown before capturing; the header
        // and scroll bitmaps are taken on the calling thread, before the Observable is created.
        scrollView.smoothScrollTo(0, 0);
        baseActivity.showLoading();

        // 获取顶上标题的bitmap
        Bitmap refreshLayoutBitmap = BitmapRotateUtil.captureWithHeader(refreshLayout, stickyMarketHeaderSpace.getHeight());
        // 获取滚动内容的bitmap
        Bitmap scrollViewBitmap = BitmapRotateUtil.captureScrollView(scrollView);

        // With no subscribeOn, the merge in emitBitmaps runs on the subscribing thread; the result
        // is delivered on the main thread to shareScreenshot, and errors go to onScreenshotError,
        // which hides the loading view.
        Observable.create((ObservableOnSubscribe<Bitmap[]>) emitter -> emitBitmaps(refreshLayoutBitmap, scrollViewBitmap, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareScreenshot, this::onScreenshotError);
    }

    /**
     * Emits two bitmaps: [0] the header capture merged with the scroll content using the spacer
     * header's height, [1] a capture of the whole refresh layout.
     */
    private void emitBitmaps(Bitmap refreshLayoutBitmap, Bitmap scrollViewBitmap,
                             ObservableEmitter<Bitmap[]> emitter) throws Exception {
        // 拼接
        emitter.onNext(new Bitmap[]{BitmapRotateUtil.mergeBitmaps(refreshLayoutBitmap, scrollViewBitmap, stickyMarketHeaderSpace.getHeight()),
                BitmapRotateUtil.captureView(refreshLayout)});
        emitter.onComplete();
    }

    private void shareScreenshot(Bitmap[] bitmaps) throws Exception {
        // The boolean marks HK and US markets ("7", "8"); this fragment is passed in as the
        // listener for onScreenshot and onScreenshotPair.
        BitmapRotateUtil.processScreenshot(
                bitmaps[0], bitmaps[1],
                MarketTypeResolver.isHKMarket(stockMarket) || stockMarket.equals("7") || "8".equals(stockMarket),
                this
        );
    }

    private void onScreenshotError(Throwable throwable) throws Exception {
        // On failure the loading view is hidden here; on success it is hidden by onScreenshot or
        // onScreenshotPair.
        throwable.printStackTrace();
        ToastTool.showToast("截图失败");
        baseActivity.hideLoading();
    }

    /**
     * 个股交流
     */
    private void openTalkStock() {
        // Login type 1 is required; the market is left empty in the request and the talk type is
        // derived from it instead.
        if ((UserManager.checkLoginWithType(baseActivity, 1))) {
            return;
        }
        // The market is passed as an empty string, and the talk type set on the next line carries
        // the market information.
        ActivityRequestContext obj = RequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, "");
        obj.setType(MarketTypeResolver.getTalkType(stockMarket));
        baseActivity.moveNextActivity(StockTalkActivity.class, obj);
        baseActivity.overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
    }

    /**
     * 点击预警
     */
    private void openAlert() {
        if (stockData != null) {
            // For market group 1 with a level-two ad text, a dialog leads to the ad link;
            // otherwise the alert page gets the formatted price, change and change rate. With no
            // data nothing happens.
            if (1 == MarketTypeResolver.getMarketGroup(stockMarket) && !StringUtils.isEmpty(stockData.lvtwoadvertising())) {
                DialogUtils.showDialog(baseActivity, this::jumpAdvertise);
            } else {
                ActivityRequestContext obj = RequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMarket);
                obj.setNewPrice(NorsaTraUtil.formatPrice(stockData.newPrice()));
                obj.setUpdown(NorsaTraUtil.formatChange(stockData.rise()));
                obj.setUpdownRate(NorsaTraUtil.formatChange(stockData.markUp()));
                baseActivity.moveNextActivity(AlertStockActivity.class, obj);
            }
        }
    }

    // 跳转二级市场广告
    private void jumpAdvertise() {
        StockNavigator.openUrl(stockData.lvtwoadvertisingjumpurl());
    }

    private void initTopInfoListener() {
        // The switch action opens the paired listing on its own market with the matching request
        // id and closes this page; the AH action opens the paired share but keeps this page open.
        quoteDetailsTopView.setOnCLickListener(new StockDetailTopInfoView.OnTopClickListener() {
            @Override
            public void onSwitchClick() {
                if (stockData != null) {
                    StockNavigator.openStockWithType(MarketTypeResolver.getRequestId("" + stockData.switchmarket()),
                            "" + stockData.switchinncode(),
                            stockData.switchsymbol(),
                            stockData.switchstockname(),
                            "" + stockData.switchmarket(),
                            stockData.switchtype(),
                            stockData.switchtype());
                    baseActivity.finish();
                }
            }

            @Override
            public void onAhClick() {
                if (stockData != null) {
                    StockNavigator.openStock(MarketTypeResolver.getRequestId(stockData.ahMarket()),
                            stockData.ahInnerCode(),
                            stockData.ahStockCode(),
                            stockData.ahStockName(),
                            stockData.ahMarket());
                }
            }

            @Override
            public void onChartRefresh() {
                refreshChartView();
            }
        });
    }

    private void reloadStock() {
        // Runs after switchStock has written the new codes into initRequest; with no request there
        // is nothing to reload.
        if (initRequest == null)
            return;
        // The row must be re-chosen first because the new stock can belong to another market with
        // a different request-id row.
        applyRequestConfig();
        if (detailActivity != null)
            detailActivity.dispatchRequestContext(initRequest);
        // Old order-book data and the paging window are dropped so that the new stock starts from
        // a fresh buySellInfo.
        fiveData = null;
        buySellInfo = new BuySellInfoDetailViewData();
        buySellInfo.init(stockMarket);
        stockType = initRequest.getType();
        refreshData();
        updateTradeButton(stockMarket, stockCode);
        updateSmartButton(stockMarket);
        if (targetLayout != null)
            targetLayout.onStateChanged(stockMarket, timeImageView);

        // The DK tab stays hidden until the next entrance response shows it again through
        // updateDkStatus; non-HS markets also hide the DK indicators.
        hideDkTab();
        if (!MarketTypeResolver.isHSMarket(stockMarket)) {
            // 非沪深股票隐藏DK指标
            setDkTargetVisible(false);
        }

    }

    private void applyRequestConfig() {
        // The top info view receives the request used for its trade and quote switch.
        requestId = initRequest.getRequestID();
        // 设置股票详情Top View 交易和行情切换的数据
        quoteDetailsTopView.setRequest(initRequest);

        // Example: request 6 selects row 1, so the day tab asks for 12 and the 15-minute tab for
        // 455; ids other than 6, 102, 146 and 7 use row 0.
        if (requestId == 6) {
            klineRequestIdsCurrent = klineRequestIds[1];
        } else if (requestId == 102) {
            klineRequestIdsCurrent = klineRequestIds[2];
        } else if (requestId == 146) {
            klineRequestIdsCurrent = klineRequestIds[3];
        } else if (requestId == 7) {
            klineRequestIdsCurrent = klineRequestIds[4];
        } else {
            klineRequestIdsCurrent = klineRequestIds[0];
        }
        // Row 146 holds only five entries and no minute ids, so the minute tab is hidden for it;
        // MinuteIndexListener would otherwise index past the row.
        if (requestId == 146) {
            minuteKlBtn.setVisibility(View.GONE);
        } else {
            minuteKlBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 底部交易按钮
     *
     * @param stockMarket 市场id
     * @param type        股票代码
     */
    private void updateTradeButton(String stockMarket, String type) {
        // The second argument is the stock code, although the parameter is named type; the
        // favorite state is refreshed along with the trade button.
        if (MarketTypeResolver.canTrade(stockMarket, type)) {
            tradeBtn.setVisibility(View.VISIBLE);
        } else {
            tradeBtn.setVisibility(View.GONE);
        }
        updateMyStockState();
    }

    private void updateSmartButton(String stockMarket) {
        if (MarketTypeResolver.supportsSmartStock(stockMarket))
            smartStockBtn.setVisibility(View.VISIBLE);
        else
            smartStockBtn.setVisibility(View.GONE);
    }

    private void updateMyStockLayout(String stockMarket) {
        // Markets without trading keep only the favorite button, laid out horizontally with 16sp
        // text and a 20px left padding; other markets keep the stacked layout with 11sp text and a
        // 2dp top padding.
        if (MarketTypeResolver.isNoTradeMarket(stockMarket)) {
            tradeBtn.setVisibility(View.GONE);
            talkStockBtn.setVisibility(View.GONE);
            smartStockBtn.setVisibility(View.GONE);
            alertStockBtn.setVisibility(View.GONE);
            diagnosticStock.setVisibility(View.GONE);
            myStockBtn.setOrientation(LinearLayout.HORIZONTAL);
            myStockBtn.setGravity(Gravity.CENTER);
            myStockText.setPadding(20, 0, 0, 0);
            myStockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            myStockBtn.setOrientation(LinearLayout.VERTICAL);
            myStockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            myStockText.setPadding(0, DensityUtil.dp2px(baseActivity, 2), 0, 0);
        }
    }

    private void updateMyStockState() {
        FavoriteManager.updateState(innerCode, myStockText, myStockAddImg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs on each rotation delivered to the fragment. The field is stored first because
        // several helpers below read the orientation field rather than their argument.
        super.onConfigurationChanged(newConfig);
        // The news panel closes and the trade overlay hides on each rotation; the rest of the list
        // re-applies the visibility rules of every region for the new orientation.
        orientation = newConfig.orientation;
        hideBottomChart();
        updateHorizontalTop(orientation);
        updateOrientationLayout(orientation);
        hideTradeFragment();
        financeShortView.update(stockData, stockCode, orientation, quoteResumePending);
        updateZsInfo(stockMarket, orientation);
        if (MarketTypeResolver.isHKMarket(stockMarket)) {
            onOrientationIgnored(orientation);
        }
        updateVipHkLayout();
        updateMyStockState();
        updateQuantRemind(chipDetailsData);
        applyOrientationVisibility(orientation);
        loadDetailPage(stockMarket);
        updateQuantMenu(entranceData);
        if (fiveDetailLayout != null) {
            fiveDetailLayout.onOrientationChanged(orientation);
        }
        applyScreenLayout(orientation);
        updateVipTipVisibility();
    }

    private void hideTradeFragment() {
        // The quick-sale fragment stays attached and tradeVisible stays true; only its container
        // is hidden.
        if (quickSaleFragment != null) {
            if (quickSaleFragment.isAdded()) {
                tradeVisible = true;
                fragmentContent.setVisibility(View.GONE);
            }
        }
    }

    private void updateHorizontalTop(int orientation) {
        // The landscape header is inflated on first use, and its stock name is clickable only when
        // the side list already has items; portrait hides it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalTopView == null) {
                horizontalTopView = (StockDetailHorizontalTopView) ((ViewStub) rootView.findViewById(R.id.horizontalTop)).inflate();
                horizontalTopView.setTopViewClickListener(this);
                if (stockListAdapter != null && stockListAdapter.getCount() > 0) {
                    horizontalTopView.setStockNameLayoutView(stockListAdapter);
                    horizontalTopView.setStockNameLayoutClickable(true);
                } else {
                    horizontalTopView.setStockNameLayoutClickable(false);
                }
            } else {
                horizontalTopView.setVisibility(View.VISIBLE);
            }
            horizontalTopView.bindData(stockData);
        } else {
            if (horizontalTopView != null) {
                horizontalTopView.setVisibility(View.GONE);
            }
        }
    }

    private void updateOrientationLayout(int orientation) {
        // The level switch button sits 105 from its anchor in landscape and 80 in portrait;
        // landscape also rebuilds the indicator bar for the current tab.
        imageController.setOrientation(orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateKlineTabs(klineIndex);
            imageController.setSwitchMargin(marketSwitchBtn, 105.0F);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageController.setSwitchMargin(marketSwitchBtn, 80.0F);
        }
        imageController.relayout();
        imageController.setTimeType(initRequest.getTimeType());
        // The DK tab is refreshed after a turn to landscape so that its chart is drawn again.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE
                && klineIndex == 6) {
            imageController.refresh();
        }
    }

    private void applyOrientationVisibility(int orientation) {
        // The ad banner is hidden in landscape; in portrait it is rebuilt from the last ad
        // response.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivAdvertisingActivity.setVisibility(View.GONE);
        } else {
            updateAdBanner(adLinkData);
        }
    }

    private void applyScreenLayout(int orientation) {
        // The cast requires StockDetailActivity as host; full screen is entered or left through it
        // at the end of each branch.
        StockDetailActivity activity = ((StockDetailActivity) getActivity());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (horizontalStockList != null) {
                horizontalStockList.setVisibility(View.GONE);
                imageController.setListShown(false);
            }
            stickyMarketHeaderSpace.setVisibility(View.VISIBLE);
            tabTopSpace.setVisibility(View.VISIBLE);
            mTabSegment.setVisibility(View.VISIBLE);
            bottomPager.setVisibility(View.VISIBLE);
            stickyMarketHeader.setVisibility(View.VISIBLE);

            quoteDetailsTopView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            refreshHeader.setVisibility(View.VISIBLE);
            if (buySellInfoView != null) {
                buySellInfoView.setVerticalScreenChange(fiveData);
            }
            bottomTradeLayout.setVisibility(View.VISIBLE);
            screenTypeSwitchBtn.setVisibility(View.VISIBLE);

            // Portrait restores every region hidden for landscape, including the order-book view
            // with the last fiveData and pull-to-refresh.
            activity.exitFullScreen();
        } else {
            stickyMarketHeaderSpace.setVisibility(View.GONE);
            tabTopSpace.setVisibility(View.GONE);
            mTabSegment.setVisibility(View.GONE);
            bottomPager.setVisibility(View.GONE);
            refreshHeader.setVisibility(View.GONE);

            stickyMarketHeader.setVisibility(View.GONE);
            quoteDetailsTopView.setVisibility(View.GONE);
            bottomTradeLayout.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            if (buySellInfoView != null) {
                buySellInfoView.hide();
            }

            screenTypeSwitchBtn.setVisibility(View.INVISIBLE);
            imageController.setListShown(false);

            // Landscape hides the headers, tabs, bottom pages and trade bar, disables
            // pull-to-refresh and leaves only the chart area.
            activity.enterFullScreen();
        }
    }

    private String[] loadTabTitles(String stockMarket, IEntityData entityData) {
        // Returns null and changes nothing until detail data exists; titles depend on market, ETF
        // flag and the Stock Connect flags.
        if (entityData == null)
            return null;
        int isEtf = entityData == null ? 0 : entityData.isEtf();
        boolean isStockConnect = entityData != null && ("1".equals(entityData.hugangtong()) || "1".equals(entityData.shengangtong()));
        String[] tabTitles = MarketTypeResolver.getTabTitles(baseActivity, stockMarket, isEtf, isStockConnect);
        // Pages and tabs are rebuilt only when the titles change: new pages first, then both
        // strips, then the listener check, and tab 0 is selected so the first page is shown.
        if (!Arrays.equals(tabTitles, this.tabTitles)) {
            loadFragmentsForStock(stockMarket, entityData);
            fillTabSegment(mTabSegment, tabTitles);
            fillTabSegment(inflatedTabSegment, tabTitles);
            initTabSegment();
            mTabSegment.selectTab(0);
            this.tabTitles = tabTitles;
        }
        return tabTitles;
    }

    private void fillTabSegment(TabSegment tabSegment, String[] tabTitles) {
        if (tabSegment == null)
            return;
        // The strip is cleared before the new tabs are added. The visibility rule below always
        // targets mTabSegment, even when the floating strip is the one being filled.
        tabSegment.reset();
        for (String v : tabTitles)
            tabSegment.addTab(new TabSegment.TabItem(v));
        // Markets without trading hide the real strip; other markets show it in portrait and leave
        // it as it is in landscape.
        if (MarketTypeResolver.isNoTradeMarket(stockMarket)) {
            mTabSegment.setVisibility(View.GONE);
        } else {
            // 横屏时候不显示tabsegment
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mTabSegment.setVisibility(View.VISIBLE);
            }
        }
        tabSegment.notifyDataChanged();
    }

    private void loadFragmentsForStock(String stockMarket, IEntityData entityData) {
        // ETF, Stock Connect and STAR board flags pick which pages are built; without data the
        // board check counts as STAR board.
        int isEtf = entityData == null ? 0 : entityData.isEtf();
        boolean isStockConnect = entityData != null && ("1".equals(entityData.hugangtong()) || "1".equals(entityData.shengangtong()));
        boolean isKCB = entityData == null ? true : "科创板".equals(entityData.boardName());
        List<BaseFragment> fragments = StockDetailTabFactory.createTabFragments(stockMarket, innerCode, stockName, stockCode, isEtf, isStockConnect, isKCB);
        tabFragments.clear();
        tabFragments.addAll(fragments);
        final List<KeyValueData> params = new ArrayList<>();

        params.add(new KeyValueData("tradingCode", stockCode));
        // Request 844 is sent with the trading code, and its result goes to onUnusedString.
        mDisposables.add(NetworkRequest.request(844, params, String.class, result -> onUnusedString(result)));
        // A page that is not part of the new set is removed from the pager so that it does not
        // stay visible under the new tabs.
        if (currentFragment != null && !tabFragments.contains(currentFragment)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }


    private synchronized void switchChildFragment(int position) {
        // Pages are found by their tab position used as fragment tag. Reselecting the first page
        // while it is current ends early; any other reselection hides and shows the same page
        // again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(position));

        if (fragment != null && fragment == currentFragment) {
            if (!tabFragments.isEmpty() && fragment == tabFragments.get(0)) {
                return;
            }
        }

        // Hiding the old page and showing the new one are committed as two separate transactions.
        if (currentFragment != null) {
            transaction.hide(currentFragment).commit();
            transaction = getChildFragmentManager().beginTransaction();
        }

        // position must be below tabFragments.size(). A page not yet added is added to the pager
        // under its position tag; later visits only show it.
        if (!tabFragments.isEmpty()) {
            BaseFragment newFragment = tabFragments.get(position);
            if (newFragment != null && newFragment.isAdded()) {
                transaction.show(newFragment);
            } else {
                transaction.add(com.talrevel.stock.app2.R.id.bottomPager, newFragment, String.valueOf(position));
            }
            currentFragment = newFragment;
            transaction.commitAllowingStateLoss();
        }
    }

    // ********************************************* Data Request & Callback *********************************************//

    /**
     * 刷新分时,日线,周线,月线的图片
     */
    public void refreshChartView() {
        // Redraws the current chart without new data; called after scrolls and layout changes.
        if (imageController != null) {
            imageController.invalidateChart();
        }
    }

    @Override
    public void updateViewData(int requestId, String result, String key) {
        // Any response first closes the pull-to-refresh header as successful, before the id is
        // examined.
        refreshLayout.finishRefresh(true);
        // Ids 5, 6, 102, 146 and 7 are the first column of the request-id rows (detail plus
        // time-sharing); 576 and 577 are the five-day column; the other groups are order book,
        // news, chart, selection lists, quant entrance, chip, ad, financing, trade and favorite
        // responses.
        switch (requestId) {
            case 5:
            case 146:
            case 6:
            case 102:
            case 7:
                parseData(EntityResolver.parseDetail(requestId, result, timeType, stockMarket), data -> onDetailDataLoaded(requestId, result, data));
                break;
            case 576:
            case 577:
                parseData(EntityResolver.parseDetail(requestId, result, timeType, stockMarket), data -> onOtherDataLoaded(requestId, result, data));
                break;
            case 105:
                onOtherData(result);
                break;
            case 562:
            case 579:
            case 580:
                parseData(JsonResolver.parse(result, ScrollbarZSDataInfo.class), this::onZsInfoLoaded);
                break;
            case 9:
            case 10:
            case 11:
            case 453:
            case 454:
            case 455:
            case 456:
            case 457:
            case 12:
            case 13:
            case 14:
            case 806:
            case 807:
            case 822:
                // The loading flag is cleared even for responses that are dropped just below.
                NorsaTraUtil.isLoadingImage = false;
                // Chart data is kept only for the request now in initRequest. After tapping day
                // (9) then week (10), a late 9 response is ignored because initRequest now carries
                // 10.
                if (initRequest.getRequestID() != requestId) {
                    return;
                }
                parseData(EntityResolver.parseImage(requestId, result, innerCode, timeType, adjustType), this::onImageDataLoaded);
                break;
            case 506:
            case 507:
            case 508:
                updateHorizontalStockList(JsonResolver.parse(result, HorizontalStockListData.class));
                break;
            case 519:
                parseData(JsonResolver.parse(result, EntranceData.class), this::onEntranceLoaded);
                break;
            case 484:
                parseData(JsonResolver.parse(result, ChipDetailsData.class), this::onChipLoaded);
                break;
            case 402:
                // The ad response is dropped while the quant reminder is showing, since both use
                // the same banner slot.
                if (quantRemindLayout != null && quantRemindLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                parseData(JsonResolver.parse(result, ADLinkData.class), this::onAdLinkLoaded);
                break;
            case 459: {
                // The financing response is decoded before parsing; a result with error number 0
                // also replaces the buy and sell labels used by the trade popup.
                final FinancingData data = JsonResolver.parse(DataParser.decode(result), FinancingData.class);
                if (data != null && data.getError_no() == 0) {
                    if (financeShortView != null)
                        financeShortView.setFinancing(data);
                    buyText = data.getBtnbuy();
                    sellText = data.getBtnsell();
                }
                break;
            }
            case 330:
            case 233:
            case 227:
            case 252:
            case 234:
            case 253:
            case 255:
            case 232:
            case 446:
                // Trade responses are forwarded only to an existing quick-sale fragment; otherwise
                // they are dropped.
                if (quickSaleFragment != null)
                    quickSaleFragment.updateViewData(requestId, result);
                break;
            case 30:
            case 31:
                // The favorite result flips the local state: an existing favorite is removed with
                // a toast, otherwise it is added and the change is recorded.
                if (FavoriteManager.contains(innerCode, 0)) {
                    FavoriteManager.remove(innerCode, 0);
                    FavoriteManager.notifyChanged(innerCode, false, baseActivity);
                    if (myStockText != null && myStockAddImg != null) {
                        FavoriteManager.setViewState(false, myStockText, myStockAddImg);
                    }
                    ToastTool.showToast("已删除自选");
                } else {
                    StatusManager.record(baseActivity, 3);
                    FavoriteManager.notifyChanged(innerCode, true, baseActivity);
                    FavoriteManager.add(innerCode, 0);
                    if (myStockText != null && myStockAddImg != null) {
                        FavoriteManager.setViewState(true, myStockText, myStockAddImg);
                    }
                }
                break;
            default:
                break;
        }
    }


    private void onDetailDataLoaded(int requestId, String result, IEntityData entityData) {
        // Accepts a detail response for the original request, the current request or the stock
        // picked in switchStock. Example: after switching to a stock with request 6 and tapping
        // day, initRequest carries 12, and the response for 6 is still kept through
        // pendingRequestId.
        boolean isLast = lastRequest != null && lastRequest.getRequestID() == requestId;
        boolean isCurrent = initRequest.getRequestID() == requestId || pendingRequestId == requestId;
        if (!isLast && !isCurrent)
            return;

        // stockData is replaced before the null check, so a response that parses to null also
        // clears the previously shown data.
        stockData = entityData;

        if (stockData == null)
            return;

        refreshHeader.setQuoteText(stockData.dataSource());

        // A non-empty code from the server replaces the one from the entry request and is used by
        // all later requests and labels.
        if (!StringUtils.isEmpty(stockData.stockCode())) {
            stockCode = stockData.stockCode();
        }
        // IPO and grey-market stocks leave for the subscription page and close the activity here,
        // although the rest of this method still runs.
        handleSubscribe(stockData);
        // 停牌或退市提示
        if (stockData.listingstatecode() == 0) {
            // A listing state of 0 shows the suspension or delisting banner with the server's
            // text.
            showDelist(stockData.delistingtext());
        }

        // Image type 0 hands the data to the chart only when the controller is in time-sharing
        // mode.
        updateQuoteViews(requestId, timeType, result, 0);

        // A follow order from the entry request is placed once detail data is present, and only
        // once per fragment.
        startAutoOrder();
        baseActivity.stopRefresh(stockData.openState());
        updateVipTipVisibility();
    }

    private void onOtherDataLoaded(int requestId, String result, IEntityData entityData) {
        // Five-day responses are not filtered by request id, unlike detail responses.
        stockData = entityData;
        if (stockData == null) {
            return;
        }

        // 停牌或退市提示
        if (stockData.listingstatecode() == 0) {
            showDelist(stockData.delistingtext());
        }

        // Image type 2 hands the data to the chart only in five-day mode.
        updateQuoteViews(requestId, timeType, result, 2);
        baseActivity.stopRefresh(stockData.openState());
    }

    private void onZsInfoLoaded(ScrollbarZSDataInfo data) {
        zsDataInfo = data;
        // 更新ZS数据内容
        updateZsInfo(stockMarket, orientation);
    }

    private void onImageDataLoaded(StockImageEntity imageEntity) {
        // A chart entity is stored even when the chart ignores it, and a server flag "0" stops the
        // refresh and ends here.
        stockImage = imageEntity;
        if (stockImage == null) {
            return;
        }
        // The server can mark quotes as not visible; checkStopRefresh then stops refreshing and
        // the data is not drawn.
        if (!checkStopRefresh(stockImage.getHqVisable())) {
            return;
        }
        // Only type 1, set by the K-line, minute and DK tabs, takes K-line data; an empty entity
        // clears the chart instead of drawing nothing over old bars.
        if (imageController.getType() == 1) {
            if (stockImage != null && stockImage.size() == 0) {
                imageController.clear();

            } else {
                imageController.setData(stockImage);

            }
        }
        if (DKBtn.getVisibility() == View.VISIBLE) {
            switchKlineDKBtn.setVisibility(View.VISIBLE);
        }
        // The trade details are requested again after each chart load with the current paging
        // window.
        StockNavigator.requestDetails(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
    }

    private void onEntranceLoaded(EntranceData entranceData) {
        this.entranceData = entranceData;
        updateQuantMenu(entranceData);
        updateTargetLayout(entranceData);
        if (entranceData != null) {
            // The menu list is also kept in ChartDrawState so that chart drawing can use it.
            ChartDrawState.setMenuList(entranceData.gethMenuList());
        }
    }

    private void onChipLoaded(ChipDetailsData data) {
        chipDetailsData = data;
        updateQuantRemind(this.chipDetailsData);
    }

    private void onAdLinkLoaded(ADLinkData linkData) {
        this.adLinkData = linkData;
        updateAdBanner(adLinkData);
    }

    private void updateVipTipVisibility() {
        // In landscape the tip is always hidden; in portrait it shows the server text unless the
        // user closed it or no text came back.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            HKNOTVIPTipGroup.setVisibility(View.GONE);
        } else {
            if (stockData != null && !StringUtils.isEmpty(stockData.lvtwoadvertising()) && !vipTipClosed) {
                lvtwoadvertisingTxt.setText(stockData.lvtwoadvertising());
                HKNOTVIPTipGroup.setVisibility(View.VISIBLE);
            } else {
                HKNOTVIPTipGroup.setVisibility(View.GONE);
            }
        }
    }

    private void startAutoOrder() {
        // Needs detail data and an order type; autoOrderDone makes sure the order is placed only
        // once per fragment.
        if (stockData != null && !StringUtils.isEmpty(orderType)) {
            if (followBuyDay && !autoOrderDone) {
                placeAutoOrder(orderType, orderNumber, isDlp);
                autoOrderDone = true;
            }
        }
    }

    /**
     * @param orderType collection type
     * @param orderNum  number of the follow collect
     * @param isDlp     isDlp or not
     */
    public void placeAutoOrder(String orderType, String orderNum, boolean isDlp) {
        // Needs a logged-in user and detail data. Without an open-account status the account
        // opening flow starts instead of an order.
        if (UserManager.checkLogin(baseActivity))
            return;
        if (stockData == null)
            return;

        // An empty status value means the account is not yet opened.
        if (StringUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
            AccountManager.openAccount(baseActivity);
            return;
        }

        if (!StringUtils.isEmpty(orderNum)) {
            orderNumber = orderNum;
        }
        if (!StringUtils.isEmpty(orderType)) {
            this.orderType = orderType;
        }

        // Non-DLP orders go to quick sale with the order type parsed as the buy/sell type (a
        // non-numeric value throws NumberFormatException); DLP orders go to the follow-trade page.
        if (!isDlp) {
            AccountManager.setTradeMode(baseActivity, 0);
            openHkusQuickSale(Integer.parseInt(orderType), isStockConnect);
        } else {
            jumpToTrade();
        }
    }

    private void handleSubscribe(IEntityData entityData) {
        // Ordinary stocks are only marked in ClipboardTool. An IPO or grey-market flag of "1"
        // records a subscription, opens the subscription page and closes this activity.
        if (entityData == null)
            return;
        // isAnPan is passed as "1" only for grey-market stocks; an IPO without it passes "0".
        if (!"1".equals(entityData.isIPO()) && !"1".equals(entityData.isAnPan())) {
            ClipboardTool.markStock(innerCode, true);
        } else {
            String isAnPan = "0";
            if ("1".equals(entityData.isAnPan())) {
                isAnPan = "1";
            }
            ClipboardTool.addSubscribe(new SubscribeStockData(innerCode, stockMarket, isAnPan));
            StockNavigator.openSubscribe(stockMarket, innerCode, stockCode, stockName, isAnPan);
            baseActivity.finish();
        }


    }

    private void updateQuoteViews(int requestId, int timeType, String result, int imgType) {
        // A short-sell flag other than 0 changes the sell label used by the trade popup.
        sellText = stockData.isshortsell() == 0 ? "卖出" : "沽出";
        quoteDetailsTopView.setData(requestId, timeType, result, stockData);
        updateStickyHeaders();
        // The chart takes the detail entity only when its type matches imgType, 0 for detail and 2
        // for five-day responses.
        if (imageController != null && imageController.getType() == imgType) {
            imageController.setData(stockData);
        }
        financeShortView.refresh(stockData, stockCode, orientation);
        // The bottom tabs are first built here, because their titles depend on the ETF and Stock
        // Connect flags in the detail data.
        loadTabTitles(stockMarket, stockData);
        isStockConnect = isStockConnectStock(stockData);
        // The live socket is opened only after detail data arrives; the subscription itself
        // follows in onSocketConnected.
        connectQuoteSocket();
        updateHorizontalTrade();
        updateVipHkLayout();
    }

    private void updateStickyHeaders() {
        if (stickyMarketHeader != null) {
            stickyMarketHeader.setMarketImages(stockData.getStockImageIcon());
            stickyMarketHeader.bindPlateDetail(stockData);
            stickyMarketHeader.setStockTags(stockData.getStockTags());
            stickyMarketHeader.bindPlate(stockMarket, stockData);
            // The spacer header is bound only once, while the visible header is rebound on every
            // response.
            if (!headerSpaceSet) {
                stickyMarketHeaderSpace.bindPlateDetail(stockData);
                stickyMarketHeaderSpace.setMarketImages(stockData.getStockImageIcon());
                headerSpaceSet = true;
            }

            if (detailActivity != null) {
                detailActivity.dispatchEntityData(stockData);
            }
        }
    }

    private void updateTargetLayout(EntranceData data) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (targetLayout != null) {
                targetLayout.bindEntrance(data, stockData, baseActivity);
            }
        }
    }

    private void updateHorizontalTrade() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalTopView != null) {
                horizontalTopView.bindData(stockData);
            }
        }
    }

    private void updateVipHkLayout() {
        // Decided by the requested orientation rather than the current configuration; landscape
        // hides the banner.
        if (baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (vipHkLayout != null) {
                vipHkLayout.setVisibility(View.GONE);
            }
            return;
        }
        // The banner is inflated on first use when the server sends a title; without a title an
        // existing banner is hidden.
        if (stockData != null && !StringUtils.isEmpty(stockData.advertiseTitle())) {
            if (vipHkLayout == null) {
                ViewStub stub = rootView.findViewById(R.id.vbVipHk);
                vipHkLayout = (RelativeLayout) stub.inflate();
            }
            vipHkLayout.setVisibility(View.VISIBLE);
            // The inner part of the banner is shown only for market group 1.
            vipHkLayout.findViewById(R.id.HKVIPFLayout).setVisibility(1 == MarketTypeResolver.getMarketGroup(stockMarket) ? View.VISIBLE : View.GONE);
            vipHkLayout.setOnClickListener(this::onVipHkClick);
            TextView desText = vipHkLayout.findViewById(R.id.vip_market_des);
            TextView moreBtn = vipHkLayout.findViewById(R.id.vip_market_more);
            ImageView icon = vipHkLayout.findViewById(R.id.vip_market_image);
            Glide.with(baseActivity)
                    .load(stockData.advertiseIcon())
                    .centerCrop()
                    .into(icon);
            desText.setText(stockData.advertiseTitle());
            moreBtn.setText(stockData.advertiseTip());
        } else if (vipHkLayout != null) {
            vipHkLayout.setVisibility(View.GONE);
        }

    }

    private void onVipHkClick(View view) {
        jumpByType(stockData.advertiseSkipType(), stockData.advertiseSkipValue());
    }

    private void jumpByType(String type, String advertiseSkipValue) {
        // Skip type "0" opens a URL through the navigator, "1" a link, "2" the mashup screen, "3"
        // a futures page; any other type does nothing.
        switch (type) {
            case "0":
                StockNavigator.openUrl(advertiseSkipValue);
                break;
            case "1":
                StringUtils.openLink(baseActivity, advertiseSkipValue, "");
                break;
            case "2":
                Intent intent = new Intent(baseActivity, MashupActivity.class);
                startActivity(intent);
                break;
            case "3":
                StockNavigator.openFutures(120, advertiseSkipValue, 1, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Markets "10", "11", "14" and "16" and landscape never show the banner. The height is half
     * the server's imgHeight in dp with integer division, so "300" and "301" both give 150dp; with
     * no content the banner keeps its current visibility.
     */
    private void updateAdBanner(ADLinkData linkData) {
        // 横屏及部分市场不显示广告
        boolean show = !stockMarket.equals("10")
                && !stockMarket.equals("11")
                && !stockMarket.equals("14")
                && !stockMarket.equals("16");
        if (show && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (linkData != null && linkData.dataList != null
                    && linkData.dataList.size() > 0) {
                String displayContent = linkData.dataList.get(0).getDisplayContent();
                if (!StringUtils.isEmpty(displayContent)) {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivAdvertisingActivity.getLayoutParams();
                    // imgHeight comes as a string and is parsed with Integer.valueOf before
                    // halving.
                    params.height = DensityUtil.dp2px(getContext(), Integer.valueOf(linkData.dataList.get(0).imgHeight) / 2);
                    ivAdvertisingActivity.setLayoutParams(params);
                    ivAdvertisingActivity.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(displayContent).into(ivAdvertisingActivity);
                    ivAdvertisingActivity.setOnClickListener(v -> onAdBannerClick(linkData, v));
                }
            }
        } else {
            ivAdvertisingActivity.setVisibility(View.GONE);
        }
    }

    private void onAdBannerClick(ADLinkData linkData, View v) {
        final ADLinkData data = linkData.dataList.get(0);
        // HK stocks and indexes get a fixed banner id before the click is handed to AdLinkHandler.
        if (MarketTypeResolver.isHKMarket(stockMarket) || MarketTypeResolver.isHKIndex(stockMarket)) {
            data.setBannerID("50000");
        }
        AdLinkHandler.handle(data, baseActivity);
    }

    private void updateQuantRemind(ChipDetailsData chipDetailsData) {
        //横屏不显示
        final boolean hor = baseActivity.getRequestedOrientation() == 0;
        // The reminder needs both link text and button text; 0 is the value of
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so landscape hides it.
        final boolean hasCoupling = chipDetailsData != null && chipDetailsData.getCoupling() != null && !StringUtils.isEmpty(chipDetailsData.getCoupling().getLinktext()) && !StringUtils.isEmpty(chipDetailsData.getCoupling().getButtontext());
        if (MarketTypeResolver.supportsQuantRemind(stockMarket) && hasCoupling && !hor) {
            showQuantRemind(chipDetailsData);
        } else {
            if (quantRemindLayout != null) {
                quantRemindLayout.setVisibility(View.GONE);
            }
        }

    }

    private void showQuantRemind(ChipDetailsData chipDetailsData) {
        if (quantRemindLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.vbQuantRemaind);
            quantRemindLayout = (RelativeLayout) stub.inflate();
        } else {
            quantRemindLayout.setVisibility(View.VISIBLE);
        }
        // The reminder takes the ad banner's slot, and ad responses are dropped in updateViewData
        // while it shows.
        ivAdvertisingActivity.setVisibility(View.GONE);
        TextView linkText = quantRemindLayout.findViewById(R.id.tv_quant_linktext);
        TextView linkButton = quantRemindLayout.findViewById(R.id.tv_link);
        linkText.setText(chipDetailsData.getCoupling().getLinktext());
        linkButton.setText(chipDetailsData.getCoupling().getButtontext());
        // The data travels in the view tag so that the static click handler can read it without a
        // reference to this fragment.
        quantRemindLayout.setTag(chipDetailsData);
        quantRemindLayout.setOnClickListener(StockDetailFragment::onQuantRemindClick);

        // Purchase status 2 gives an outlined red text button with a right arrow; any other status
        // gives a filled red button without an arrow.
        if (chipDetailsData.getPurchaseinfo().getStatus() == 2) {
            linkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_standard_red));
            linkButton.setBackgroundColor(ContextCompat.getColor(getContext(), MyApplication.SKIN_MODE == 1 ? R.color.colorPrimaryDark : R.color.white));
            final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.find_arrow_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            linkButton.setCompoundDrawables(null, null, drawable, null);
            linkButton.setPadding(0, 0, 0, 0);
        } else {
            linkButton.setBackgroundResource(R.drawable.shape_red_n);
            linkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            linkButton.setCompoundDrawables(null, null, null, null);
        }
    }

    private static void onQuantRemindClick(View v) {
        // Reads the data set by showQuantRemind and opens the coupling page for its two inner
        // codes.
        final ChipDetailsData data = (ChipDetailsData) v.getTag();

        PageNavigator.openCoupling(data.getCoupling().getCouplinginnercode(), data.getCoupling().getRelationinnercode());
    }


    /**
     * 请求量化入口数据，非沪深市场隐藏DK
     */
    public void loadDetailPage(String criteria) {
        // Non-HS markets hide the DK tab and indicators and send nothing; HS markets request
        // entrance data 519.
        if (!MarketTypeResolver.isHSMarket(criteria)) {
            if (timeImageView != null) {
                timeImageView.setDkTab(false);
                setDkTargetVisible(false);
                hideDkTab();
            }
            return;

        }
        // The entrance request carries the user token and inner code; its response reaches
        // onEntranceLoaded through updateViewData.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(519);
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        paramList.add(new KeyValueData("code", innerCode));
        context.setKeyValueDatas(paramList);
        context.setFragmentRequest(true);
        addRequestToRequestCache(context);
    }


    public void requestAdLink() {
        // Requests the ad link with id 402; the response is handled in updateViewData.
        StockNavigator.requestAdLink(402, innerCode, stockMarket);
    }

    private void updateQuantMenu(EntranceData entranceData) {
        // hasMenu checks gethMenuList, while the adapter is filled from getMenuList below.
        boolean hasMenu = false;
        if (entranceData != null && entranceData.gethMenuList() != null && entranceData.gethMenuList().size() > 0) {
            hasMenu = true;
        }
        //判断是否为深沪市
        if (MarketTypeResolver.isHSMarket(stockMarket)) {
            // HS markets with menus show the list in portrait only; the adapter is created on
            // first use.
            if (hasMenu) {
                List<EntranceData.Menu> list;
                list = entranceData.getMenuList();
                if (list != null && list.size() > 0) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        quantMenuList.setVisibility(View.VISIBLE);
                    } else {
                        quantMenuList.setVisibility(View.GONE);
                    }
                    if (quantMenuAdapter == null) {
                        initQuantMenu();
                    }
                    quantMenuAdapter.setData(list);
                }
            }
            // DK state is updated for every HS market, with or without menus.
            updateDkStatus();
        } else {
            // Non-HS markets lose the menu list, leave the DK tab for the day tab, and have their
            // DK indicators reset.
            quantMenuList.setVisibility(View.GONE);
            //判断是否在DK Tab 界面
            if (klineIndex == 6) {
                dayBtn.performClick();
            }
            //重置DK及分时图
            resetTimeImage();
            setDkTargetVisible(false);
        }

    }

    private void onOtherData(String data) {
        // The five-level layout is inflated on the first order-book response, before either parser
        // needs it.
        inflateFiveDetail();
        // HK stocks and market "7" use the HK parser; other markets parse only while the chart is
        // in time-sharing mode.
        if (MarketTypeResolver.isHKMarket(stockMarket) || "7".equals(stockMarket)) {
            parseData(QuoteDataResolver.parseHKFiveData(data), this::onFiveDetailLoaded);
            if (fiveData != null) {
                baseActivity.stopRefresh(fiveData.getUpdate());
            }
        } else {
            if (imageController != null && imageController.getType() == 0) {
                parseData(QuoteDataResolver.parseFiveData(data), this::onFiveDetailUpdated);
            }
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    private void onFiveDetailLoaded(DetailFiveData dData) {
        // A response that parses to null leaves the last order book in place.
        if (dData == null) {
            return;
        }
        fiveData = dData;
        if (MarketTypeResolver.isHKMarket(stockMarket)) {
            onOrientationIgnored(orientation);
        }
        showFiveDetail(stockMarket, dData);
    }

    private void onFiveDetailUpdated(DetailFiveData dData) {
        fiveData = dData;
        // The data is stored even when the server marks quotes as not visible, but nothing is
        // drawn then.
        if (dData.getHqvisible() == 0) {
            return;
        }
        showFiveDetail(stockMarket, dData);
    }

    private void updateHkLevelView() {
        // The level flags reach the chart, its switch button, the five-level layout and the news
        // panel.
        hkLevel2 = fiveData.hasHkVipLevel();
        usVipLevel = fiveData.hasUsVipLevel();
        imageController.setLevels(hkLevel2, usVipLevel);
        imageController.updateSwitch(marketSwitchBtn, stockMarket, timeType);

        if (fiveDetailLayout != null) {
            fiveDetailLayout.setLevels(hkLevel2, usVipLevel);
        }
        if (bottomChartFragment != null) {
            bottomChartFragment.setLevel2(hkLevel2);
        }

        // US stocks without the US VIP level and HK stocks without level-two viewing rights hide
        // the buy/sell view; the HK case also clears hkLevel2, which makes onQuotePush ignore HK
        // pushes.
        if ("7".equals(stockMarket) && !fiveData.hasUsVipLevel()) {
            if (buySellInfoView != null) {
                buySellInfoView.setVisibility(View.GONE);
            }
        } else if (MarketTypeResolver.isHKMarket(stockMarket) && !fiveData.isCanviewLevel2()) {
            hkLevel2 = false;
            if (buySellInfoView != null) {
                buySellInfoView.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the buy/sell view is inflated or shown in portrait when the list has
            // entries, and then filled.
            if (!fiveData.getFiveList().isEmpty() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showBuySellView();
            }

            if (!fiveData.getFiveList().isEmpty() && buySellInfoView != null) {
                buySellInfoView.setData(fiveData, buySellInfo,
                        initRequest.getInnerCode(),
                        initRequest.getStockMark());
            }
        }
    }

    private void showFiveDetail(String stockMark, DetailFiveData data) {
        // Nothing is shown until both the five-level layout and the chart controller exist.
        if (fiveDetailLayout == null || imageController == null) {
            return;
        }
        if (MarketTypeResolver.isHKMarket(stockMark) || "7".equals(stockMark)) {
            updateHkLevelView();
        }

        // The five-level layout is updated only in time-sharing mode; A-share data also refreshes
        // the embedded trade fragment.
        if (imageController.getType() == 0) {
            fiveDetailLayout.setTimeType(stockMark, timeType);
            if (MarketTypeResolver.isHKMarket(stockMark) || "7".equals(stockMark)) {
                fiveDetailLayout.setData(data, stockMark);
            } else {
                fiveDetailLayout.updateTrade(data, tradeFragment, null);
                fiveDetailLayout.setData(data, stockMark);
            }
        }
    }


    /**
     * 显示五档买卖视图
     */
    private void showBuySellView() {
        // The buy/sell view is inflated from its ViewStub on first use and only made visible
        // afterwards.
        if (buySellInfoView != null) {
            buySellInfoView.setVisibility(View.VISIBLE);
        } else {
            ViewStub stub = rootView.findViewById(R.id.HKUSBuySellInfoView);
            buySellInfoView = (QuoteDetailsBuySellInfoView) stub.inflate();
        }
    }


    /**
     * 检查是否应当停止刷新
     *
     * @param hqVisable
     */
    private boolean checkStopRefresh(String hqVisable) {
        // No flag counts as visible; "0" stops refreshing with that value and returns false so the
        // caller skips drawing.
        if (hqVisable == null) {
            return true;
        }
        if ("0".equals(hqVisable)) {
            baseActivity.stopRefresh("0");
            return false;
        } else {
            return true;
        }
    }

    // ****************************************************** Resume *******************************************************//

    @Override
    public void onResume() {
        super.onResume();
        // socket
        if (quoteSocket != null && quoteSocket.isConnected()) {
            // Only a socket still connected is reconnected and resubscribed here; onPause clears
            // the socket, so after a pause a new one is opened from updateQuoteViews.
            quoteSocket.reconnect();
            subscribeQuote();
        }
        updateMyStockState();
        // EventBus registration here is paired with unregister in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stock is unsubscribed before the socket is closed and dropped; the news requests
        // 562, 579 and 580 are released afterwards.
        if (quoteSocket != null) {
            unsubscribeQuote();
            quoteSocket.disconnect();
            quoteSocket = null;
        }

        EventBus.getDefault().unregister(this);
        // 释放某些请求
        baseActivity.stopRefresh(562, 579, 580);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The top view and news view release their resources with the view; the socket is closed
        // here and again in onDestroy.
        if (quoteDetailsTopView != null)
            quoteDetailsTopView.release();

        if (quoteSocket != null)
            quoteSocket.disconnect();
        quoteSocket = null;
        if (zsInfoView != null) {
            zsInfoView.release();
        }
    }

    // ********************************************** Nested Fragment Data **********************************************//
    @Override
    public void nestedFragmentResponseCallBack(int requestId, String result, String params) {
        // Child pages' responses go through the same dispatcher as this fragment's own responses.
        updateViewData(requestId, result, params);
    }

    private void updateZsInfo(String market, int orientation) {
        // 隐藏Zs
        if (MarketTypeResolver.isSecondaryMarket(market)) {
            // Secondary markets hide and release the news view; landscape collapses it, and
            // portrait shows it with the last news data.
            if (zsInfoView != null) {
                zsInfoView.setVisibility(View.GONE);
                zsInfoView.release();
            }
            return;
        }

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (zsInfoView != null) {
                zsInfoView.collapse();
            }
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            showZsInfo();
        }

    }

    /**
     * 更新快讯的提示信息，zsInfoView
     */
    private void showZsInfo() {
        if (zsInfoView == null) {
            ViewStub stub = rootView.findViewById(R.id.ZSInfo);
            zsInfoView = (QuoteZSInfoView) stub.inflate();
        } else {
            zsInfoView.setVisibility(View.VISIBLE);
        }

        // Tapping the news text opens the expanded news panel below the chart.
        zsInfoView.setOnTextClickListener(this::openBottomChart);
        zsInfoView.setVerticalScreenChange(zsDataInfo);
        zsInfoView.setData(zsDataInfo);
    }

    /**
     * 展示快讯详情面板
     */
    private void openBottomChart(ActivityRequestContext obj, String text) {
        zsExpandedLayout.setVisibility(View.VISIBLE);
        // A new panel is created when none exists or the old one is not visible, with the
        // level-two flag at that time; hideBottomChart removes it.
        if (bottomChartFragment == null || (!bottomChartFragment.isVisible())) {
            bottomChartFragment = BottomChartFragment.newInstance(obj, text, hkLevel2);
            getChildFragmentManager().beginTransaction().replace(R.id.zsExpandedLayout, bottomChartFragment).commit();
        }
    }

    // *********************************************** Quote Image Handling *********************************************//

    @Override
    public void onMarketPanelClose() {
        // Marks the level panel closed, restores the closed icon and lays out the chart again for
        // the current time type.
        ChartDrawState.marketPanelOpen = false;
        marketSwitchBtn.setImageResource(R.drawable.market_quote_close);
        imageController.relayout();
        imageController.setTimeType(initRequest.getTimeType());
    }

    @Override
    public void onTargetClick(int resType) {
        // Negative types are clamped to 0 before the tab is highlighted.
        if (resType < 0) {
            resType = 0;
        }
        TCAgent.onEvent(baseActivity, "click_market_target");
        if (targetLayout != null) {
            targetLayout.highlightTab(resType, TargetLayout.TEXT_BUTTON_IDS);
        }
    }

    @Override
    public void onTargetInfoClick() {
        TCAgent.onEvent(baseActivity, "qqdd_target_info");
        // Each indicator info, change, switch or toggle event resets the chart's indicator state.
        ChartDrawState.resetTarget();
    }

    @Override
    public void onTargetGuideClose() {
    }

    @Override
    public void onTargetChanged() {
        ChartDrawState.resetTarget();
    }

    @Override
    public void onDkIntroduceClick() {
        if (entranceData != null
                && entranceData.getDkInfo() != null
                && !StringUtils.isEmpty(entranceData.getDkInfo().getIntroduceurl())) {
            StockNavigator.openUrl(entranceData.getDkInfo().getIntroduceurl());
        }
    }

    @Override
    public void onTargetSwitched() {
        ChartDrawState.resetTarget();
    }

    @Override
    public void onTargetToggled() {
        ChartDrawState.resetTarget();
    }

    /**
     * Opens the adjustment menu with the current chart id and adjustType; its buttons reach
     * onTargetClick(View).
     */
    @Override
    public void onRightsMenuClick() {
        // k线复权菜单
        imageController.showRightsMenu(this, innerCode, stockCode, stockName, stockMarket, initRequest.getRequestID(), adjustType);
    }

    @Override
    public void onChartTouchEnd() {
        // Hides the touch panel when the finger lifts; nothing happens before the floating window
        // exists.
        if (floatingWindow != null) {
            floatingWindow.hideTouchPanel();
        }
    }


    @Override
    public void onChartTouch(IElementData data, int x, IEntityData entityData) {
        // A touch without an element is ignored; otherwise the floating window is inflated on
        // first use and shows the touched point.
        if (data == null) {
            return;
        }
        ensureFloatingWindow();
        floatingWindow.bindQuoteData(entityData, data, x, initRequest.getRequestID(), stockMarket);
        // For HS stocks with DK info, the window shows DK content only when DK status is 2.
        if (MarketTypeResolver.isHSMarket(stockMarket) && entranceData != null && entranceData.getDkInfo() != null) {
            floatingWindow.setDkRight(entranceData.getDkInfo().getStatus() == 2);
        }
    }

    private void ensureFloatingWindow() {
        if (floatingWindow == null) {
            ViewStub stub = rootView.findViewById(R.id.vbFloatingWindow);
            floatingWindow = (QuoteDetailsFloatingWindowView) stub.inflate();
            setupFloatingWindow();
        }
    }

    private void setupFloatingWindow() {
        // The cast requires StockDetailActivity; the window is anchored below its toolbar height.
        int guideHeight = ((StockDetailActivity) getActivity()).getToolbarHeight();
        floatingWindow.setAnchors(guideHeight, imageLayout, horizontalStockList, lvtwoadvertisingTxt);
        // The floating window's button turns the screen to landscape like the screen-type button.
        floatingWindow.setFWVOnCLickListener(() -> onScreenTypeSwitchClick(null));
    }

    /**
     * 指标及复权按钮点击事件
     */
    @Override
    public void onTargetClick(View view) {
        int id = view.getId();
        // Indicator buttons set draw targets 2 to 9; the three adjustment buttons request K-lines
        // with adjustment 0, 1 and 2.
        if (id == R.id.reverseTextBtn) {
            timeImageView.setDrawTarget(2);
        } else if (id == R.id.muiltyTextBtn) {
            timeImageView.setDrawTarget(3);
        } else if (id == R.id.trendTextBtn) {
            timeImageView.setDrawTarget(5);
        } else if (id == R.id.bullBearTextBtn) {
            timeImageView.setDrawTarget(4);
        } else if (id == R.id.volBtn) {
            timeImageView.setDrawTarget(6);
        } else if (id == R.id.macdBtn) {
            timeImageView.setDrawTarget(7);
        } else if (id == R.id.kdjBtn) {
            timeImageView.setDrawTarget(8);
        } else if (id == R.id.rsiBtn) {
            timeImageView.setDrawTarget(9);
        } else if (id == R.id.noRightsBtn) {
            requestKlineAdjust(0);
        } else if (id == R.id.beforeRightsBtn) {
            requestKlineAdjust(1);
        } else if (id == R.id.afterRightsBtn) {
            requestKlineAdjust(2);
        }
    }


    /**
     * 确保指标引导视图已加载
     */
    private void ensureTargetGuide() {
        if (targetGuideLayout == null) {
            // The guide layout is inflated once from its ViewStub.
            ViewStub stub = rootView.findViewById(R.id.vb_target_guide_layout);
            targetGuideLayout = (RelativeLayout) stub.inflate();
        }
    }

    /**
     * 按复权类型重新请求K线
     */
    private void requestKlineAdjust(int afterRights) {
        // The chart is cleared first, and the new adjustment is kept in adjustType so that later
        // K-line tabs use it too; the request uses the chart id now in initRequest.
        imageController.clear();
        adjustType = afterRights;
        addRequestToRequestCache(RequestContextFactory.createKLineRequest(initRequest.getRequestID(), innerCode, stockCode, stockName, stockMarket, "", adjustType));
    }

    /**
     * show data as the baseClass support
     *
     * @param bp Bitmap format data
     */
    @Override
    public void onScreenshot(Bitmap bp) {
        baseActivity.hideLoading();
        // Single-bitmap path: the loading view is hidden, the bitmap is emitted and shared on the
        // main thread, and the subscription is tracked in mDisposables.
        Disposable disposable = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> emitBitmap(bp, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareSingleBitmap);
        mDisposables.add(disposable);
    }

    private void emitBitmap(Bitmap bp, ObservableEmitter<Bitmap> emitter) throws Exception {
        // The scroll bar is disabled while the image is handed over and re-enabled in the share
        // method's finally block.
        scrollView.setVerticalScrollBarEnabled(false);
        emitter.onNext(bp);
    }

    private void shareSingleBitmap(Bitmap bp) throws Exception {
        try {
            // The share text uses stockData's price, change rate and open state; any failure while
            // sharing is caught and printed, and the finally block always restores the scroll bar
            // and hides loading.
            if (bp != null) {
                try {
                    String shareContent = "最新价：" + NorsaTraUtil.formatPrice(stockData.newPrice()) + "\n" +
                            "涨跌幅：" + NorsaTraUtil.formatChange(stockData.markUp()) + "\n" +
                            stockData.openStateText();
                    ((StockDetailActivity) baseActivity).openShareImg(initRequest.getStockName() + "(" + stockCode + ")",
                            shareContent, bp,
                            ShareTypeEnum.STOCK_30.getValue(),
                            initRequest.getInnerCode());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            scrollView.setVerticalScrollBarEnabled(true);
            baseActivity.hideLoading();
        }
    }

    /**
     * show data as the baseClass support
     *
     * @param bp1 one Bitmap format data
     * @param bp2 another Bitmap format data
     */
    @Override
    public void onScreenshotPair(Bitmap bp1, Bitmap bp2) {
        baseActivity.hideLoading();
        // Two-bitmap path, handled like onScreenshot but passing both bitmaps to the share dialog.
        Bitmap[] bitmaps = new Bitmap[]{bp1, bp2};
        Disposable disposable = Observable.create((ObservableOnSubscribe<Bitmap[]>) emitter -> emitShareBitmaps(bitmaps, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareBitmaps);
        mDisposables.add(disposable);
    }

    private void emitShareBitmaps(Bitmap[] bitmaps, ObservableEmitter<Bitmap[]> emitter) throws Exception {
        scrollView.setVerticalScrollBarEnabled(false);
        emitter.onNext(bitmaps);
    }

    private void shareBitmaps(Bitmap[] bps) throws Exception {
        try {
            if (bps != null) {
                try {
                    String shareContent = "最新价：" + NorsaTraUtil.formatPrice(stockData.newPrice()) + "\n" +
                            "涨跌幅：" + NorsaTraUtil.formatChange(stockData.markUp()) + "\n" +
                            stockData.openStateText();
                    ((StockDetailActivity) baseActivity).openShareImg(initRequest.getStockName() + "(" + stockCode + ")",
                            shareContent, bps,
                            ShareTypeEnum.STOCK_30.getValue(),
                            initRequest.getInnerCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            scrollView.setVerticalScrollBarEnabled(true);
            baseActivity.hideLoading();
        }
    }

    private void hideTips() {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
    }

    // ********************************************** 榜内个股切换  **********************************************//

    public void requestSelection() {
        if (initRequest != null) {
            // Without a selection type no list is requested, but any list already held in
            // StockListHolder is still shown.
            if (StringUtils.isEmpty(initRequest.getSelType())) {
                updateHorizontalStockList(null);
                return;
            }
            // Market group 0 uses the HS list request, 2 the US one and 1 the HK one; other groups
            // request nothing.
            if (MarketTypeResolver.getMarketGroup(stockMarket) == 0) {
                StockNavigator.requestHSSelection(initRequest.getSelType(), initRequest.getSelid());
            } else if (2 == MarketTypeResolver.getMarketGroup(stockMarket)) {
                StockNavigator.requestUSSelection(initRequest.getSelType(), initRequest.getSelid());
            } else if (1 == MarketTypeResolver.getMarketGroup(stockMarket)) {
                StockNavigator.requestHKSelection(initRequest.getSelType(), initRequest.getSelid());
            }
        }
    }


    private void updateHorizontalStockList(HorizontalStockListData obj) {

        try {
            // A non-empty list from a response replaces the holder's list; the holder's list is
            // then copied and cleared, so it is used once.
            List passStockList = new ArrayList<>();
            if (obj != null && obj.getList().size() > 0) {
                StockListHolder.getInstance().stockList = obj.getList();
            }
            if (StockListHolder.getInstance().stockList != null && StockListHolder.getInstance().stockList.size() > 0) {
                passStockList.addAll(StockListHolder.getInstance().stockList);
                StockListHolder.getInstance().clear();
            }
            // An empty list leaves the side list unchanged.
            if (passStockList.size() < 1) {
                return;
            }
            // The adapter is created once, and item clicks switch the page to that stock.
            if (stockListAdapter == null) {
                stockListAdapter = new AcrossStockListAdapter<>(baseActivity);
                horizontalStockList.setAdapter(stockListAdapter);
                stockListAdapter.setOnStockClickListener(item -> switchStock(item));
            }
            horizontalStockList.setParentScrollView(scrollView);
            horizontalStockList.setDividerHeight(0);
            // The selected code marks the stock now shown in the list.
            stockListAdapter.setSelectedCode(innerCode);
            if (passStockList.size() > 0) {
                stockListAdapter.setData(passStockList);
            }
            stockListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stockList Item Click
     *
     * @param obj stock ListBean or StockBean
     */
    private <T> void switchStock(T obj) {
        try {
            // Dropping lastRequest makes onDetailDataLoaded refuse the old stock's detail
            // responses.
            lastRequest = null;
            refreshChartView();
            horizontalTopView.clearData();
            // Unsubscribing must use the old code and market, so it runs before the fields are
            // overwritten; quoteResumePending makes the next command-2 push resubscribe with the
            // new codes.
            if (quoteSocket != null && quoteSocket.isConnected()) {
                quoteResumePending = true;
                unsubscribeQuote();
            }
            refreshChartView();
            if (targetGuideLayout == null) {
                ensureTargetGuide();
            }
            // Chart state is restored for the old market before the new codes are read.
            ChartDrawState.restoreState(baseActivity, stockMarket);
            imageController.clear();
            // The item is either a list bean or a StockDataContext; any other type leaves the
            // codes unchanged.
            if (obj instanceof HorizontalStockListData.ListBean) {
                HorizontalStockListData.ListBean bean = (HorizontalStockListData.ListBean) obj;
                innerCode = bean.getInnercode();
                stockCode = bean.getStockcode();
                stockName = bean.getStockname();
                stockMarket = bean.getMarket();
            } else if (obj instanceof StockDataContext) {
                StockDataContext context = (StockDataContext) obj;
                innerCode = context.getInnerCode();
                stockCode = context.getStockCode();
                stockName = context.getStockName();
                stockMarket = context.getStockMarket();
            }

            // 更新initRequest内部的参数
            initRequest.setStockCode(stockCode);
            // initRequest keeps its object identity but gets the new codes and the request id for
            // the new market.
            initRequest.setInnerCode(innerCode);
            initRequest.setStockName(stockName);
            initRequest.setStockMark(stockMarket);
            initRequest.setRequestID(MarketTypeResolver.getRequestId(stockMarket));

            // Hidden pages and the five-level layout are pointed at the new stock before
            // reloadStock reloads the data.
            updateChildFragments();
            refreshFiveDetail();
            imageController.setRequest(initRequest);
            stockListAdapter.setSelectedCode(innerCode);
            stockListAdapter.notifyDataSetChanged();
            // Stored so that the detail response for the new id is accepted even after a tab click
            // replaces initRequest below.
            pendingRequestId = initRequest.getRequestID();

            // reloadStock also re-chooses the request-id row, so the requestId check below sees
            // the new market.
            reloadStock();

            // Row 146 has no minute ids, so the page falls back to time-sharing.
            if (requestId == 146) {
                klineIndex = 0;
            }
            // The current tab is clicked again so that its chart is requested for the new stock.
            if (klineIndex == 0 || 4 == klineIndex || 6 == klineIndex) {
                if (6 == klineIndex) {
                    //当前stockMark 是否为深沪
                    if (MarketTypeResolver.isHSMarket(stockMarket) && entranceData != null && entranceData.getDkInfo() != null) {
                        // The entrance data here still belongs to the old stock until the new 519
                        // response arrives.
                        if (ChartDrawState.targetType == 4) {
                            DKBtn.performClick();
                        }
                    } else {
                        // Without DK support the page moves to the day tab with the VOL indicator.
                        klineIndex = 1;
                        dayBtn.performClick();
                        if (targetLayout != null) {
                            targetLayout.setVOLTargetSelected(timeImageView);
                        }
                    }
                } else if (klineIndex == 0) {
                    rtBtn.performClick();
                } else {
                    rt5DayBtn.performClick();
                }
            } else if (1 == klineIndex) {
                dayBtn.performClick();
            } else if (2 == klineIndex) {
                weekBtn.performClick();
            } else if (3 == klineIndex) {
                monthBtn.performClick();
            } else if (5 == klineIndex) {
                // The minute tab is reapplied through the listener with the stored period.
                minuteIndexListener.onTabClick(minuteIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateChildFragments() {
        // The bundle also goes to the current page through createContentBundle; the other pages
        // are flagged as changed and updated here.
        final Bundle bundle = createContentBundle();
        if (tabFragments != null) {
            for (int i = 0; i < tabFragments.size(); i++) {
                BaseFragment fragment = tabFragments.get(i);
                // The current page is skipped here because createContentBundle has already updated
                // it.
                if (fragment != currentFragment) {
                    fragment.setHasChangeStock(true);
                    fragment.updateViewContent(bundle, fragment.isAdded());
                }
            }
        }
    }

    // ******************************************************** Socket Data ***********************************************//
    private void connectQuoteSocket() {
        // Only market groups 0, 1 and 2 get a live socket, and a new client is made only when none
        // is connected.
        final boolean hasStock = 2 == MarketTypeResolver.getMarketGroup(stockMarket)
                || 1 == MarketTypeResolver.getMarketGroup(stockMarket)
                || MarketTypeResolver.getMarketGroup(stockMarket) == 0;
        final boolean disconnected = quoteSocket == null || !quoteSocket.isConnected();
        if (disconnected && hasStock) {
            quoteSocket = new SocketClient();
            // The client gets the quote host from ServerHost, port 8991 and the heartbeat message,
            // then connects; the subscription follows in onSocketConnected.
            quoteSocket.init(ServerHost.host(), 8991, SocketProtocol.createHeartbeat());
            quoteSocket.setListener(this);
            quoteSocket.connect();
        }
    }

    /**
     * 订阅实时行情
     */
    private void subscribeQuote() {
        if (quoteSocket == null)
            return;

        // Markets "8", "6", "3" and "4" subscribe with command 103; "7", HK and group 0 use 104;
        // other markets send nothing.
        if ("8".equals(stockMarket) || "6".equals(stockMarket) || "3".equals(stockMarket) || "4".equals(stockMarket)) {
            quoteSocket.send(SocketProtocol.subscribe(103, stockCode, stockMarket));
        } else if ("7".equals(stockMarket) || MarketTypeResolver.isHKMarket(stockMarket) || MarketTypeResolver.getMarketGroup(stockMarket) == 0) {
            quoteSocket.send(SocketProtocol.subscribe(104, stockCode, stockMarket));
        }
    }

    /**
     * 退订实时行情
     */
    private void unsubscribeQuote() {
        if (quoteSocket == null)
            return;

        // Unsubscribing mirrors the market rules of subscribeQuote, so both must be changed
        // together.
        if ("8".equals(stockMarket) || "6".equals(stockMarket) || "3".equals(stockMarket) || "4".equals(stockMarket)) {
            quoteSocket.send(SocketProtocol.unsubscribe(103, stockCode, stockMarket));
        } else if ("7".equals(stockMarket) || MarketTypeResolver.isHKMarket(stockMarket) || MarketTypeResolver.getMarketGroup(stockMarket) == 0) {
            quoteSocket.send(SocketProtocol.unsubscribe(104, stockCode, stockMarket));
        }
    }


    @Override
    public void onSocketMessage(String e) {
        onQuotePush(e);
    }

    private void onQuotePush(String e) {
        // Unparsable messages are ignored.
        QuoteMessage data = SocketProtocol.parse(e);
        if (data == null) {
            return;
        }
        // 港股盘口
        if (1 == MarketTypeResolver.getMarketGroup(stockMarket) && !hkLevel2) {
            // HK pushes are ignored without level-two access.
            return;
        }

        // Quote pushes (103, 104) update the portrait header only when a price is already present;
        // landscape updates wait while the chart is being touched.
        if (data.getCommand() == 104 || data.getCommand() == 103) {
            if (Configuration.ORIENTATION_PORTRAIT ==
                    getResources().getConfiguration().orientation) {
                if (stockData != null && !StringUtils.isEmpty(stockData.newPrice())) {
                    if (!StringUtils.isEmpty(stockData.newPrice())) {
                        stickyMarketHeader.bindQuote(data);
                        quoteDetailsTopView.updateQuote(data);
                    }
                }
                if (buySellInfoView != null && buySellInfoView.getVisibility() == View.VISIBLE) {
                    buySellInfoView.updateQuote(data);
                }


                // The five-level layout and the embedded trade fragment follow every quote push in
                // either orientation.
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.updateQuote(fiveData, data, stockMarket);
                    fiveDetailLayout.updateTrade(fiveData, tradeFragment, data);
                }
            } else if (Configuration.ORIENTATION_LANDSCAPE ==
                    getResources().getConfiguration().orientation && !timeImageView.isTouching()) {
                if (horizontalTopView != null) {
                    horizontalTopView.updateColors(stockData, data);
                }
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.updateQuote(fiveData, data, stockMarket);
                    fiveDetailLayout.updateTrade(fiveData, tradeFragment, data);
                }
            }
            // A market state of "1" while the page still shows open state "0" reloads the page
            // once the market opens.
            if ("1".equals(data.getMarketState())
                    && "0".equals(stockData.openState())) {
                LogUtil.d("开盘刷新成功", "开盘刷新成功");
                // 触发一次刷新
                refreshData();
            }
        } else if (data.getCommand() == 2 && quoteResumePending) {
            // Command 2 completes a stock switch by subscribing the new stock.
            quoteResumePending = false;
            subscribeQuote();
        } else if (data.getCommand() == -1) {
            // Command -1 closes the socket and drops any pending resubscription.
            quoteResumePending = false;
            if (quoteSocket != null) {
                quoteSocket.disconnect();
            }
        }
    }

    @Override
    public void onSocketConnected() {
        // Subscribes as soon as the socket connects.
        subscribeQuote();
    }

    /**
     * 更新指标
     */
    private void updateKlineTabs(int klineIndex) {
        // The argument is not read; the bar is built from the timeType field, only in landscape
        // and not for time types 0, 18, 22 and 23.
        if (timeType != 0 && timeType != 18 && timeType != 22 && timeType != 23
                && baseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The indicator bar is inflated once and this fragment becomes its click listener.
            if (targetLayoutContainer == null) {
                targetLayoutContainer = (FrameLayout) ((ViewStub) rootView.findViewById(R.id.targetLayout)).inflate();
                targetLayout = (TargetLayout) targetLayoutContainer.findViewById(R.id.targetContent);
                targetLayout.setOnTargetClickListener(this);
            }
            targetLayout.onStateChanged(stockMarket, timeImageView);
            updateTargetLayout(entranceData);
            // The highlighted tab is targetType - 2, so targetType 3 highlights tab 1.
            targetLayout.highlightTab(ChartDrawState.targetType - 2, TargetLayout.TEXT_BUTTON_IDS);
        }
        // The chart rebinds the bar whenever it exists, in either orientation.
        refreshTargetLayout();
    }

    /**
     * 刷新分时,k线的参数栏
     */
    private void refreshTargetLayout() {
        if (targetLayoutContainer != null) {
            // The chart fills the bar for the current time type.
            imageController.bindTargetLayout(targetLayoutContainer, initRequest.getTimeType());
        }
    }


    private void showDelist(String delisttext) {
        // The banner is only ever shown here; nothing in this class hides it again.
        delist_llayout.setVisibility(View.VISIBLE);
        delist_txt.setText(delisttext);
    }

    /**
     * 页面销毁释放socket
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is closed, the executor is stopped and the news view released when the
        // fragment is destroyed.
        if (quoteSocket != null) {
            quoteSocket.disconnect();
        }

        quoteSocket = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (zsInfoView != null) {
            zsInfoView.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWaterLineInvalidate(QuoteTargetChangedEvent event) {
        // A sticky event: the latest indicator change is also delivered right after registration
        // in onResume.
        if (waterLineView != null) {
            waterLineView.setCurrentMarket(stockMarket);
            waterLineView.invalidate();
        }
    }


// ******************************************************** Quant Menu *****************************************************//

    private void initQuantMenu() {
        // Horizontal menu with 10dp between items; clicks go to onQuantMenuClick.
        quantMenuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        quantMenuAdapter = new HSQuantMenuAdapter();
        quantMenuList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtil.dp2px(baseActivity, 10.0F);
            }
        });
        quantMenuAdapter.setOnItemClickListener(this::onQuantMenuClick);
        quantMenuList.setAdapter(quantMenuAdapter);
    }

    private void onQuantMenuClick(View view, int position) {
        // Menu type 2 opens a web page and type 3 opens a page chosen by course id; other types do
        // nothing.
        EntranceData.Menu firstMenu = quantMenuAdapter.getItem(position);
        // type为2,进webview
        if (firstMenu.getMenutype() == 2) {
            openMenuWeb(firstMenu);
        } else if (firstMenu.getMenutype() == 3) {
            handleMenuType3(firstMenu);
        }
    }

    private void handleMenuType3(EntranceData.Menu firstMenu) {
        // Three course ids open the quant guide, the strategy page for the current stock, or the
        // billboard; any other id does nothing.
        switch (firstMenu.getCourseid()) {
            case 3921:
                PageNavigator.trackEvent("quant_guide_click", "");
                PageNavigator.openQuantGuide(0);
                break;
            case 3930:
                PageNavigator.openStrategy(initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName());
                break;
            case 4398:
                baseActivity.moveNextActivity(BillboardActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * 进入web页面
     *
     * @param chipsAnal data
     */
    private void openMenuWeb(EntranceData.Menu chipsAnal) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // Request id -1 carries only the menu's URL to WebActivity.
        activityRequestContext.setRequestID(-1);
        activityRequestContext.setUrl(chipsAnal.getUrl());
        baseActivity.moveNextActivity(WebActivity.class, activityRequestContext);
    }

    /**
     * 根据入口传入的分钟数选中对应的分钟K线
     */
    private void applyMinuteIndex() {
        // Maps minutes to minuteLabels positions: 1 to 0, 5 to 1, 15 to 2, 30 to 3, 60 to 4. Any
        // other period, or the 146 row without minute ids, keeps the default tab. The listener is
        // created here because the minute dialog may never have been opened.
        if (minuteIndexRequest != -1 && requestId != 146) {
            if (minuteIndexRequest == 1) {
                minuteIndex = 0;
            } else if (minuteIndexRequest == 5) {
                minuteIndex = 1;
            } else if (minuteIndexRequest == 15) {
                minuteIndex = 2;
            } else if (minuteIndexRequest == 30) {
                minuteIndex = 3;
            } else if (minuteIndexRequest == 60) {
                minuteIndex = 4;
            } else {
                return;
            }
            if (minuteIndexListener == null) {
                minuteIndexListener = new StockDetailFragment.MinuteIndexListener();
            }
            // onTabClick with 0 to 4 does the full minute switch: request, labels, highlight and
            // indicator bar.
            minuteIndexListener.onTabClick(minuteIndex);
        }
    }

    // ****************************************************** DK功能 *****************************************************//

    /**
     * 根据入口数据更新DK Tab 状态
     */
    private void updateDkStatus() {
        // Does nothing until entrance data exists; without DK info the chart's DK tab is turned
        // off.
        if (entranceData != null) {
            EntranceData.Menu dkInfo = entranceData.getDkInfo();
            if (dkInfo != null) {
                // The DK switch is set before the label check, so it follows the stored state even
                // when the tab is then hidden.
                updateDkSwitch();
                // An empty label hides the DK tab.
                if (StringUtils.isEmpty(dkInfo.getLabelname())) {
                    hideDkTab();
                    timeImageView.setDkTab(false);
                    return;
                }
                if (timeImageView != null) {
                    // The buy status and test-user flag go to the chart before the DK tab is shown
                    // and labelled.
                    timeImageView.setDKBuyStatus(dkInfo.getStatus());
                    timeImageView.setIsDKTestUser(entranceData.getIsdktest());
                    showDkTab();
                    dkTextView.setText(dkInfo.getLabelname());
                    updateDkPanel();
                    // chartListener must have been set through setChartListener before DK data
                    // arrives.
                    chartListener.showGuide(dkInfo);
                    // An entry from a DK page opens the DK tab once; an active DK tab with
                    // indicator 3 is clicked again to reload.
                    if (fromDk) {
                        DKBtn.performClick();
                        fromDk = false;
                    }
                    if (klineIndex == 6 && ChartDrawState.targetType == 3) {
                        DKBtn.performClick();
                    }
                    // Status 2 shows the DK indicators; any other status hides them and moves
                    // indicators 3, 4 and 5 back to 6.
                    if (dkInfo.getStatus() == 2) {
                        setDkTargetVisible(true);
                        timeImageView.setDkTab(true);
                    } else {
                        setDkTargetVisible(false);
                        if (ChartDrawState.targetType == 3 || ChartDrawState.targetType == 5 || ChartDrawState.targetType == 4) {
                            ChartDrawState.targetType = 6;
                        }
                    }
                }
            } else {
                timeImageView.setDkTab(false);
            }
        }
    }

    /**
     * 根据保存的开关状态及用户权限更新K线DK切换按钮
     */
    private void updateDkSwitch() {
        if (entranceData == null) {
            return;
        }
        // Stored switch: -1 unset, 1 on, 0 off. Non-VIP users and status other than 2 count as
        // unset.
        int previous = SharedPreferencesManager.getInt(baseActivity, "KLINE_DK_SWITCH", -1);
        switchKlineDKBtn.setOnClickListener(dkClickListener);
        EntranceData.Menu dkInfo = entranceData.getDkInfo();
        if (!UserManager.isVip() || dkInfo.getStatus() != 2) {
            previous = -1;
        }
        // Unset turns the switch on for VIP users with status 2 and off for everyone else.
        // Example: VIP with status 2 and stored 0 stays off; a non-VIP with stored 1 counts as
        // unset and gets off.
        if (previous == -1) {
            if (UserManager.isVip() && dkInfo.getStatus() == 2) {
                if (dkInfo.getStatus() == 2) {
                    switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_on);
                    if (timeImageView != null) {
                        timeImageView.setSwitchKlineDK(true);
                    }
                }
            } else {
                switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_off);
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(false);
                }
            }
        } else if (previous == 1) {
            // Stored 1 turns the switch on; stored 0 turns it off.
            switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_on);
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(true);
            }
        } else {
            switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_off);
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(false);
            }
        }
    }

    /**
     * 已开通DK时切到DK，否则切到日K
     */
    public void onDkMenuSelected(EntranceData.Menu menu) {
        // Status 2 opens the DK tab; any other status or a null menu opens the day tab.
        if (menu != null && menu.getStatus() == 2) {
            DKBtn.performClick();
        } else {
            dayBtn.performClick();
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View button) {
            // Each branch sets klineIndex, the presenter type and the tab highlight, then builds a
            // request from a column of klineRequestIdsCurrent; the shared steps after the branches
            // queue it.
            int i = button.getId();
            // The minute tab resets only when a period is picked in the dialog; every other tab
            // resets DK and minute state now.
            if (i != R.id.minuteKlBtn) {
                //重置DK及分时图
                resetTimeImage();
            }
            ActivityRequestContext requestContext = null;

            // Column 0; trade details are requested only when the controller says this is a
            // time-sharing chart.
            if (i == R.id.rtBtn) {//即时（分时线）
                klineIndex = 0;
                QuoteChartController.highlightButton(baseActivity, 0, buttonIds, textIds, lineIds);
                requestContext = RequestContextFactory.createTimeRequest(klineRequestIdsCurrent[0], innerCode, stockCode, stockName, stockMarket);
                timeType = requestContext.getTimeType();
                imageController.setPresenterType(0);

                if (imageController.isTimeChart(stockMarket, timeType)) {
                    StockNavigator.requestDetails(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
                }
                imageController.clear();
                switchKlineDKBtn.setVisibility(View.GONE);
            } else if (i == R.id.rt5DayBtn) {//五日
                // Column 1, with time type forced to 23 and type to 1.
                klineIndex = 4;
                imageController.setPresenterType(2);
                QuoteChartController.highlightButton(baseActivity, 4, buttonIds, textIds, lineIds);
                requestContext = RequestContextFactory.createTimeRequest(klineRequestIdsCurrent[1], innerCode, stockCode, stockName, stockMarket);
                requestContext.setTimeType(23);
                requestContext.setType(1);
                timeType = requestContext.getTimeType();
                imageController.clear();
                switchKlineDKBtn.setVisibility(View.GONE);
            } else if (i == R.id.klBtn) {//日K
                // Column 2 with the current adjustment; the DK switch shows only while the DK tab
                // is visible.
                klineIndex = 1;
                imageController.setPresenterType(1);
                QuoteChartController.highlightButton(baseActivity, 1, buttonIds, textIds, lineIds);
                requestContext = RequestContextFactory.createKLineRequest(klineRequestIdsCurrent[2], innerCode, stockCode, stockName, stockMarket, "", adjustType);
                timeType = requestContext.getTimeType();
                timeImageView.setKlDescription("日线");
                imageController.clear();
                hideTips();
                if (DKBtn.getVisibility() == View.VISIBLE) {
                    switchKlineDKBtn.setVisibility(View.VISIBLE);
                    updateDkSwitch();
                }
            } else if (i == R.id.weekKlBtn) {//周K
                // Week uses column 3 and month column 4, with the same DK switch rule as day.
                klineIndex = 2;
                imageController.setPresenterType(1);
                QuoteChartController.highlightButton(baseActivity, 2, buttonIds, textIds, lineIds);
                requestContext = RequestContextFactory.createKLineRequest(klineRequestIdsCurrent[3], innerCode, stockCode, stockName, stockMarket, "", adjustType);
                timeType = requestContext.getTimeType();
                timeImageView.setKlDescription("周线");
                imageController.clear();
                hideTips();
                if (DKBtn.getVisibility() == View.VISIBLE) {
                    switchKlineDKBtn.setVisibility(View.VISIBLE);
                    updateDkSwitch();
                }
            } else if (i == R.id.monthKlBtn) {//月K
                klineIndex = 3;
                imageController.setPresenterType(1);
                QuoteChartController.highlightButton(baseActivity, 3, buttonIds, textIds, lineIds);
                requestContext = RequestContextFactory.createKLineRequest(klineRequestIdsCurrent[4], innerCode, stockCode, stockName, stockMarket, "", adjustType);
                timeType = requestContext.getTimeType();
                timeImageView.setKlDescription("月线");
                imageController.clear();
                hideTips();
                if (DKBtn.getVisibility() == View.VISIBLE) {
                    switchKlineDKBtn.setVisibility(View.VISIBLE);
                    updateDkSwitch();
                }
            } else if (i == R.id.minuteKlBtn) {//分钟线
                // A new listener is created each time the dialog opens; the method returns without
                // a request because the listener sends it.
                MinuteIndexDialog dialog = new MinuteIndexDialog(getActivity(), minuteKlBtn, minuteLabels, minuteIndex);
                minuteIndexListener = new StockDetailFragment.MinuteIndexListener();
                dialog.setOnIndexTabClickListener(minuteIndexListener);
                dialog.show();
                return;
            } else if (i == R.id.DKBtn) {//DK 按钮
                // DK enables DK mode and does not use the request-id row: secondary markets use
                // 807, markets without trading 822, others 806.
                klineIndex = 6;
                ChartDrawState.setDkMode(true);
                imageController.setPresenterType(1);
                QuoteChartController.highlightButton(baseActivity, 6, buttonIds, textIds, lineIds);
                int dkRequestId = MarketTypeResolver.isSecondaryMarket(stockMarket) ? 807 : MarketTypeResolver.isNoTradeMarket(stockMarket) ? 822 : 806;
                requestContext = RequestContextFactory.createKLineRequest(dkRequestId, innerCode, stockCode, stockName, stockMarket, "", adjustType);
                timeType = requestContext.getTimeType();
                timeImageView.setKlDescription("日线");

                imageController.clear();
                // 初始化dk控件状态
                timeImageView.setDkTab(true);

                //显示指标选择条
                if (targetLayoutContainer == null) {
                    // The indicator bar is built once here if missing, and refreshed again by the
                    // shared steps below.
                    updateKlineTabs(klineIndex);
                }
                updateDkPanel();
                hideTips();
                switchKlineDKBtn.setVisibility(View.VISIBLE);
                updateDkSwitch();
            }
            // Replacing initRequest changes which chart responses updateViewData accepts.
            if (requestContext != null) {
                initRequest = requestContext;
                requestContext.setFragmentRequest(true);
                addRequestToRequestCache(requestContext);
                if (fiveDetailLayout != null)
                    fiveDetailLayout.setTimeType(stockMarket, timeType);
                // The indicator bar and level switch follow the new time type.
                updateKlineTabs(klineIndex);
                imageController.updateSwitch(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
            }
        }
    }

    /**
     * 重置DK及分钟线状态
     */
    private void resetTimeImage() {
        // Clears minute and DK flags, shows the chart again and hides both DK panels.
        timeImageView.setMinutes(false);
        timeImageView.setDkTab(false);
        imageLayout.setVisibility(View.VISIBLE);
        ChartDrawState.setDkMode(false);
        hideDkPanels();
    }

    /**
     * 显示或隐藏DK指标
     */
    private void setDkTargetVisible(boolean stat) {
        // Showing turns on the DK tabs; hiding turns them off, moves indicators 3, 4 and 5 back to
        // 6, and sets the switch.
        if (stat) {
            if (targetLayout != null) {
                targetLayout.setTabsVisible(true);
            }
            if (timeImageView != null) {
                timeImageView.setDKTartgetShow(true);
            }
        } else {
            if (targetLayout != null) {
                targetLayout.setTabsVisible(false);
            }
            if (timeImageView != null) {
                timeImageView.setDKTartgetShow(false);
            }
            if (ChartDrawState.targetType == 3
                    || ChartDrawState.targetType == 5
                    || ChartDrawState.targetType == 4) {
                ChartDrawState.targetType = 6;
            }

            // The switch hides with the DK tab, and is otherwise shown except on time-sharing and
            // five-day.
            if (DKBtn.getVisibility() == View.GONE) {
                switchKlineDKBtn.setVisibility(View.GONE);
            } else {
                //不是五日和即时状态，则显示DK切换开关
                if (klineIndex != 4 && klineIndex != 0) {
                    switchKlineDKBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 显示DK 面板 接口数据请求回来之后更新
     */
    private void updateDkPanel() {
        // Only on the DK tab with DK info; status 2 shows the tips panel, otherwise the not-bought
        // guide.
        if (entranceData == null || klineIndex != 6) {
            return;
        }
        EntranceData.Menu dkInfo = entranceData.getDkInfo();
        if (dkInfo == null) {
            return;
        }
        if (timeImageView == null) {
            return;
        }

        dkTextView.setText(dkInfo.getLabelname());
        // status 为2， 用户已购买显示panel
        if (dkInfo.getStatus() == 2) {
            imageLayout.setVisibility(View.VISIBLE);
            dkTipsLyaout.setVisibility(View.VISIBLE);
            dknotBuyLayout.setVisibility(View.GONE);
            dkTipsTextView.setText(dkInfo.getPrompt());
            goDkPoolBtn.setText(dkInfo.getButtontext());

            //显示数字
            timeImageView.setDkTab(true);
            setDkTargetVisible(true);

            // Indicators other than 4 and 5 become 3 (multi), 5 stays trend, and 4 stays
            // bull/bear.
            if (ChartDrawState.targetType != 4 && ChartDrawState.targetType != 5) {
                ChartDrawState.targetType = 3;
                if (targetLayout != null) {
                    targetLayout.selectMultiTab(stockMarket, timeImageView);
                }
            } else if (ChartDrawState.targetType != 4) {
                ChartDrawState.targetType = 5;
                if (targetLayout != null) {
                    targetLayout.selectTrendTab(stockMarket, timeImageView);
                }
            } else {
                ChartDrawState.targetType = 4;
                if (targetLayout != null) {
                    targetLayout.selectBullBearTab(stockMarket, timeImageView);
                }
            }
            setDkTargetVisible(true);

            dkTipsLyaout.setOnClickListener(dkClickListener);

            // The tips panel sits 92dp from the chart's end in landscape and 5dp in portrait.
            ConstraintSet set = new ConstraintSet();
            set.clone(periodAndKlineLayout);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                set.connect(dkTipsLyaout.getId(), ConstraintSet.END, imageLayout.getId(), ConstraintSet.END, DensityUtil2.dp2px(92));
            } else {
                set.connect(dkTipsLyaout.getId(), ConstraintSet.END, imageLayout.getId(), ConstraintSet.END, DensityUtil2.dp2px(5));
            }
            set.applyTo(periodAndKlineLayout);
        } else {
            //未购买,显示DK买点截图
            dkTipsLyaout.setVisibility(View.GONE);
            // Not bought: the chart is hidden and a guide image is shown instead.
            dknotBuyLayout.setVisibility(View.VISIBLE);
            dknotBuyLayout.findViewById(R.id.iv_dknot_buy_tag).setVisibility(View.VISIBLE);
            TextView tip = dknotBuyLayout.findViewById(R.id.tv_dk_tips);
            tip.setText(dkInfo.getPrompt());
            TextView btn = dknotBuyLayout.findViewById(R.id.btn_go_dkpool);
            btn.setText(dkInfo.getButtontext());

            imageLayout.setVisibility(View.GONE);
            timeImageView.setDkTab(false);
            setDkTargetVisible(false);

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dkGuide.setImageResource(R.drawable.dk_kline_image_landscape);
                updateDkGuideSize();
            } else {
                //根据设计图的比例，按屏宽约等于图宽的大小
                float width = DensityUtil2.getScreenWidth(getContext()) - DensityUtil2.dip2px(getContext(), 20);
                dkGuide.setImageResource(R.drawable.dk_kline_image);
                // The portrait guide keeps a 712:565 ratio at screen width minus 20dp; e.g. 1060px
                // wide gives (int)(1060 / 712 * 565) = 841px high.
                dkGuide.getLayoutParams().height = (int) (width / 712 * 565);
                dkGuide.getLayoutParams().width = (int) width;
            }

            //panel跳转Tag
            dknotBuyLayout.setTag(entranceData);
            // The panel tag carries the entrance data read by onDkViewClick.
            dknotBuyLayout.setOnClickListener(dkClickListener);
        }
    }

    /**
     * 更新未开通DK时的引导图大小
     */
    private void updateDkGuideSize() {
        // Only for the landscape DK tab when DK is not bought.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && klineIndex == 6 && entranceData != null) {
            EntranceData.Menu dkInfo = entranceData.getDkInfo();
            if (dkInfo == null || dkInfo.getStatus() == 2) {
                return;
            }
            dkGuide.setImageResource(R.drawable.dk_kline_image_landscape);
            float rightWidth;
            //判断列表是否显示
            if (horizontalStockList.getVisibility() == View.GONE) {
                // The side list takes 111dp when shown.
                rightWidth = 0;
            } else {
                rightWidth = DensityUtil2.dip2px(getContext(), 111);
            }
            //最大可宽为： 屏宽 - 左边距(10 * 2dp) - 右边距
            float maxWidth = DensityUtil2.getScreenWidth(getContext()) - DensityUtil2.dip2px(getContext(), 20) - rightWidth;
            //由图的比例确定 宽为： 高 / 536 * 1508
            float height = timeImageView.getHeight() - DensityUtil2.dip2px(getContext(), 40);
            // Width follows a 536:1508 ratio. Height 560px gives 1575px, kept when the screen
            // allows 1900px and the list is hidden; with the list shown the available width is
            // used instead.
            float width = height / 536 * 1508;
            //列表显示或超出可用宽度时取可用宽度
            if (!(width <= maxWidth && rightWidth == 0)) {
                width = maxWidth;
            }

            dkGuide.getLayoutParams().height = (int) height;
            dkGuide.getLayoutParams().width = (int) width;
        }
    }

    /**
     * Empty: this fragment requests no extra K-line pages.
     */
    @Override
    public void loadMoreKLine() {
    }

    /**
     * Empty handler for request 844.
     */
    private static void onUnusedString(String result) {

    }


    private void hideDkPanels() {
        dkTipsLyaout.setVisibility(View.GONE);
        dknotBuyLayout.setVisibility(View.GONE);
    }

    // 沪深市场入口隐藏
    private void hideDkTab() {
        // Hides the DK tab, both panels and the switch, and shows the chart again.
        DKBtn.setVisibility(View.GONE);
        timeImageView.setDkTab(false);
        dkTipsLyaout.setVisibility(View.GONE);
        dknotBuyLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        switchKlineDKBtn.setVisibility(View.GONE);
    }

    private void showDkTab() {
        DKBtn.setVisibility(View.VISIBLE);
    }

    private void onDkViewClick(View view) {
        // The not-bought panel opens the DK article with source "2" for secondary markets and "1"
        // otherwise.
        int id = view.getId();
        if (id == R.id.dknotBuyLayout) {//跳转介绍页
            EntranceData entranceData = (EntranceData) view.getTag();
            if (entranceData != null && entranceData.getDkInfo() != null && !StringUtils.isEmpty(entranceData.getDkInfo().getUrl())) {
                com.fenvalor.xlibkit.rxbus.RxBus.getDefault().post("DK_FROM_STOCKDETAIL", "stock");
                String from = MarketTypeResolver.isSecondaryMarket(stockMarket) ? "2" : "1";
                PageNavigator.openArticle(2, "DK趋势", entranceData.getDkInfo().getUrl(), "", "", "", from);
            }
        } else if (id == R.id.dkTipsLyaout) {
            // The tips panel opens the DK page.
            StockNavigator.openDkPage(true);
        } else if (id == R.id.switch_dk_kine) {//控制切换按钮
            if (entranceData == null) {
                return;
            }
            // The switch tap reads the stored state, with the same non-VIP rule as updateDkSwitch.
            EntranceData.Menu dkInfo = entranceData.getDkInfo();
            //点击之前的状态
            int previous = SharedPreferencesManager.getInt(baseActivity, "KLINE_DK_SWITCH", -1);
            //非VIP或未开通时按未设置处理
            if (!UserManager.isVip() || dkInfo.getStatus() != 2) {
                previous = -1;
            }

            // From unset, a VIP with status 2 turns the switch off and stores 0; others open the
            // DK article instead.
            if (previous == -1) {
                if (UserManager.isVip() && dkInfo.getStatus() == 2) {
                    if (dkInfo.getStatus() == 2) {
                        switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_off);
                        if (timeImageView != null) {
                            timeImageView.setSwitchKlineDK(false);
                        }
                        SharedPreferencesManager.putInt(baseActivity, "KLINE_DK_SWITCH", 0);
                    }
                } else {
                    if (timeImageView != null) {
                        timeImageView.setSwitchKlineDK(false);
                    }
                    if (dkInfo != null && !StringUtils.isEmpty(dkInfo.getUrl())) {
                        com.fenvalor.xlibkit.rxbus.RxBus.getDefault().post("DK_FROM_STOCKDETAIL", "stock");
                        String from = MarketTypeResolver.isSecondaryMarket(stockMarket) ? "2" : "1";
                        PageNavigator.openArticle(2, "DK趋势", dkInfo.getUrl(), "", "", "", from);
                    }
                }
            } else if (previous == 1) {
                // Stored 1 turns off and stores 0; stored 0 turns on and stores 1.
                switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_off);
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(false);
                }
                SharedPreferencesManager.putInt(baseActivity, "KLINE_DK_SWITCH", 0);
            } else {
                switchKlineDKBtn.setBackgroundResource(R.drawable.dk_kline_on);
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(true);
                }
                SharedPreferencesManager.putInt(baseActivity, "KLINE_DK_SWITCH", 1);
            }
        }
    }

    @Override
    public void switchToHkusImitate(int resType) {
        // Moves the user from the A-share trade fragment to quick sale in mode 1.
        openQuickSaleFragment(resType);
    }

    private void openQuickSaleFragment(int buySellType) {
        // When a trade fragment is attached, it is replaced by quick sale; otherwise a trade
        // fragment is built from stockData.
        if (tradeFragment != null && tradeFragment.isAdded()) {
            fragmentContent.setVisibility(View.VISIBLE);
            quickSaleFragment = HKUSQuickSaleFragment.newInstance(stockName, innerCode, stockCode, stockMarket
                    , null, buySellType, 1, false, "", "");
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, quickSaleFragment).commit();
            tradeVisible = true;
        } else {
            fragmentContent.setVisibility(View.VISIBLE);
            tradeFragment = TradeFragment.newInstance(stockData.stockName(), stockData.innerCode(), stockData.stockCode(), stockData.stockMarkt(), stockData.newPrice(), stockData.rasinglimit(), stockData.limitdown(), stockData.markUp(), buySellType, stockType);
            tradeFragment.setTradeListener(this);
            tradeFragment.setStockConnect(isStockConnect);
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, tradeFragment).commitAllowingStateLoss();
            tradeVisible = true;

        }
    }

    /**
     * Empty hook.
     */
    private void onOrientationIgnored(int orientation) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_detail;
    }

    /**
     * Empty; setup runs in onFirstVisible.
     */
    @Override
    protected void initView(View view) {
    }

    /**
     * Empty sticky subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent2 event) {

    }

    /**
     * 分钟分时监听
     */
    private class MinuteIndexListener implements MinuteIndexDialog.OnIndexTabClickListener {

        public void onTabClick(int index) {
            // Index -2 only restores the label of the last chosen period.
            if (index == -2) {
                if (minuteIndex >= 0) {
                    minuteTxt.setText(minuteLabels[minuteIndex]);
                }
            } else {
                resetTimeImage();
                timeImageView.setMinutes(true);
                imageController.setPresenterType(1);
                hideTips();
                klineIndex = 5;
                QuoteChartController.highlightButton(getActivity(), klineIndex, buttonIds, textIds, lineIds);
                // The request id is klineRequestIdsCurrent[index + 5]; e.g. index 1 on row 0 is
                // 454.
                ActivityRequestContext requestContext = RequestContextFactory.createKLineRequest(klineRequestIdsCurrent[index + 4 + 1], innerCode, stockCode, stockName,
                        stockMarket, "", adjustType);
                timeType = requestContext.getTimeType();
                if (fiveDetailLayout != null)
                    fiveDetailLayout.setTimeType(stockMarket, timeType);
                minuteIndex = index;
                minuteTxt.setText(minuteLabels[minuteIndex]);
                timeImageView.setKlDescription(minuteLabels[minuteIndex]);
                // The new request becomes initRequest so that its chart responses are accepted.
                initRequest = requestContext;
                imageController.setTimeType(initRequest.getTimeType());
                imageController.updateSwitch(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
                updateKlineTabs(timeType);
                // The request is queued after the labels and indicator bar are updated.
                addRequestToRequestCache(requestContext);
            }

        }
    }

    /**
     * DK面板及切换按钮的点击事件
     */
    View.OnClickListener dkClickListener = this::onDkViewClick;

}
