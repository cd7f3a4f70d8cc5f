package com.talrevel.stock.detail;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.base.entity.DetailFiveData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.data.entity.SubscribeStockDetailData;
import com.talrevel.base.entity.TradePositionData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StatusManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.resolver.impl.EntityResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.data.resolver.impl.QuoteDataResolver;
import com.talrevel.stock.event.TabChangeEvent;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.HKUSQuickSaleFragment;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.QuoteKLineListener;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.image.listener.QuoteDataListener;
import com.talrevel.stock.image.listener.NorsaTraEventListener;
import com.talrevel.stock.quotes.QuoteStateListener;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.ui.component.DownProspectusDialog;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.QuoteZSInfoView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.PdfFileUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeStockDetailFragment extends BaseLazyLoadFragment
        implements SocketListener, NorsaTraEventListener,
        QuoteDataListener, QuoteKLineListener,
        QuoteStateListener {
    /**
     * Set in onActivityCreated only when the host is a SubscribeStockDetailActivity, otherwise
     * stays null; updateStickyHeader forwards each new stockEntity to it.
     */
    private StockDetailDataListener detailActivity;
    /**
     * Latest detail parsed from replies 5, 6, 7, 102, 146, 576 or 577 that match initRequest's id;
     * it is overwritten even with null, so later readers must cope with a missing entity.
     */
    private IEntityData stockEntity;
    private QuoteDetailsFloatingWindowView floatingWindow;
    /**
     * Filled by replies 562, 579 and 580 and handed to the index info view by showZsInfo; it can
     * still be null when the view is first shown.
     */
    private ScrollbarZSDataInfo zsDataInfo;
    private IEntityData imageEntity;
    private QuoteZSInfoView zsInfoView;
    /**
     * Inflated from a ViewStub on the first time-data reply (request 105) and kept for the
     * fragment's life; updateFiveDetail does nothing while it is null.
     */
    private ImageDetailFiveLayout fiveDetailLayout;
    /**
     * One row of requestIdsByType, picked by initTradeRequest, which runs only in the trading
     * state; the time buttons read entries 0, 1 and 2 of it.
     */
    private int[] requestIds;
    private int requestId;
    /**
     * Last known orientation, updated in onConfigurationChanged and passed to updateZsInfo
     * whenever subscription or index data arrives.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Page number passed to K-line requests and to EntityResolver.parseImage; this class only
     * reads it.
     */
    protected int pageIndex = 1;

    // 时间按钮IDs
    private static int[] timeButtonIds = new int[]{R.id.rtBtn, R.id.rt5DayBtn, R.id.klBtn};
    // 时间文字IDs
    private static int[] timeTextIds = new int[]{R.id.rtTv, R.id.rt5DayTv, R.id.klDayTv};
    // 时间下划线IDs
    private static int[] timeLineIds = {R.id.rtTvLine, R.id.rt5DayTvLine, R.id.klDayTvLine};

    /**
     * 0 while the time chart is selected and 5 after either K-line button, as set in
     * TimeButtonClickListener.
     */
    public int timeTypeIndex = 0;
    /**
     * Copied from initRequest on first visibility, then replaced with the time type of each
     * request a time button creates.
     */
    protected int timeType;

    // 五档-逐笔
    private DetailFiveData fiveData;
    private TabSegment floatingTabSegment;
    protected String stockName;
    protected String stockMarket;
    protected String stockCode;
    protected String innerCode;
    // 五档-买卖栏
    private QuoteDetailsBuySellInfoView buySellInfoView;
    /**
     * Shared with the five-level layout and the scroll touch listener; its step and detail start
     * and end indexes are sent with every requestTimeData call, so init(stockMarket) must run
     * before the first such request.
     */
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    /**
     * Formatted bid and ask of the first row of the five-level list, refreshed in
     * refreshFiveDetail; they start empty.
     */
    private String bidPrice = "";
    private String askPrice = "";
    /**
     * Titles currently shown; loadTabTitles compares new titles with this array so tabs and child
     * fragments are rebuilt only when the titles change.
     */
    private String[] tabTitles;
    /**
     * The tab fragment now shown in bottomPager; switchTimeFragment hides it before showing
     * another, and buildQuoteBundle pushes refreshed identifiers to it.
     */
    private BaseFragment currentFragment;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;
    @BindView(R.id.refreshHeader)
    ClassicsHeader refreshHeader;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.endView)
    FrameLayout endView;
    @BindView(R.id.endImg)
    ImageView endImg;
    @BindView(R.id.endBar)
    ImageView endBar;
    @BindView(R.id.endTxt)
    TextView endTxt;
    @BindView(R.id.endDate)
    TextView endDate;
    @BindView(R.id.ipodateView)
    FrameLayout ipodateView;
    @BindView(R.id.ipodateImg)
    ImageView ipodateImg;
    @BindView(R.id.ipodateBar)
    ImageView ipodateBar;
    @BindView(R.id.ipodateTxt)
    TextView ipodateTxt;
    @BindView(R.id.ipodate)
    TextView ipodate;
    @BindView(R.id.startView)
    FrameLayout startView;
    @BindView(R.id.startImg)
    ImageView startImg;
    @BindView(R.id.startBar)
    ImageView startBar;
    @BindView(R.id.startTxt)
    TextView startTxt;
    @BindView(R.id.StartDate)
    TextView StartDate;
    @BindView(R.id.publishDateView)
    FrameLayout publishDateView;
    @BindView(R.id.publishDateImg)
    ImageView publishDateImg;
    @BindView(R.id.publishDateBar)
    ImageView publishDateBar;
    @BindView(R.id.publishDateTxt)
    TextView publishDateTxt;
    @BindView(R.id.publishDate)
    TextView publishDate;
    @BindView(R.id.imageFrameLayout)
    FrameLayout imageFrameLayout;
    @BindView(R.id.mySubscribeLlayout)
    LinearLayout mySubscribeLlayout;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;
    /**
     * Guards the one-time binding of stickyMarketHeaderSpace, while stickyMarketHeader itself is
     * rebound on every detail reply.
     */
    private boolean headerSpaceInitialized = false;

    @BindView(R.id.rtBtn)
    RelativeLayout rtBtn;
    @BindView(R.id.rt5DayBtn)
    RelativeLayout rt5DayBtn;
    @BindView(R.id.klBtn)
    RelativeLayout dayBtn;


    @BindView(R.id.topImage)
    ImageView topImage;
    @BindView(R.id.descibe)
    TextView descibe;
    @BindView(R.id.stockNmaeTxt)
    TextView stockNmaeTxt;
    @BindView(R.id.stockCodeTxt)
    TextView stockCodeTxt;
    @BindView(R.id.maxLeverageTxt)
    TextView maxLeverageTxt;
    @BindView(R.id.isMianYongTxt)
    TextView isMianYongTxt;
    @BindView(R.id.marketTxt)
    TextView marketTxt;

    /**
     * 打新数据
     **/
    @BindView(R.id.overpurchaseTxt)
    TextView overpurchaseTxt;
    @BindView(R.id.overpurchaseValueTxt)
    TextView overpurchaseValueTxt;
    @BindView(R.id.onehandrateTxt)
    TextView onehandrateTxt;
    @BindView(R.id.onehandrateValueTxt)
    TextView onehandrateValueTxt;
    @BindView(R.id.financescaleTxt)
    TextView financescaleTxt;
    @BindView(R.id.financescaleValueTxt)
    TextView financescaleValueTxt;
    @BindView(R.id.issuepriceTxt)
    TextView issuepriceTxt;
    @BindView(R.id.issuepriceValueTxt)
    TextView issuepriceValueTxt;
    @BindView(R.id.perlotTxt)
    TextView perlotTxt;
    @BindView(R.id.perlotValueTxt)
    TextView perlotValueTxt;
    @BindView(R.id.enterfee)
    TextView enterfee;
    @BindView(R.id.enterfeeValueTxt)
    TextView enterfeeValueTxt;
    @BindView(R.id.ipobuytypeLlayout)
    LinearLayout ipobuytypeLlayout;
    @BindView(R.id.ipobuytypetext)
    TextView ipobuytypetext;
    @BindView(R.id.ipobuytypetextValueTxt)
    TextView ipobuytypetextValueTxt;
    @BindView(R.id.ipomoneytext)
    TextView ipomoneytext;
    @BindView(R.id.ipomoneytextValueTxt)
    TextView ipomoneytextValueTxt;
    @BindView(R.id.ipomoneyStatus)
    TextView ipomoneyStatus;
    @BindView(R.id.ipomoneytextRightLlayout)
    LinearLayout ipomoneytextRightLlayout;

    /**
     * 股票实际行情
     **/
    @BindView(R.id.actualQuotationLlayout)
    LinearLayout actualQuotationLlayout;
    @BindView(R.id.StartDate1)
    TextView StartDate1;
    @BindView(R.id.endDate1)
    TextView endDate1;
    @BindView(R.id.publishDate1)
    TextView publishDate1;
    @BindView(R.id.actualQuotationDate)
    TextView actualQuotationDate;
    @BindView(R.id.actualQuotationDate1)
    TextView actualQuotationDate1;
    @BindView(R.id.ipodate1)
    TextView ipodate1;


    /**
     * 交易面板
     **/
    @BindView(R.id.bottomTradeLayout)
    LinearLayout bottomTradeLayout;


    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.fragmentContent)
    FrameLayout fragmentContent;
    public HKUSQuickSaleFragment quickSaleFragment;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(com.talrevel.stock.app2.R.id.bottomPager)
    FrameLayout bottomPager;
    @BindView(com.talrevel.stock.app2.R.id.tabSegment)
    TabSegment mTabSegment;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.topLlayout)
    LinearLayout topLlayout;
    @BindView(R.id.tabTopSpace)
    View tabTopSpace;
    @BindView(R.id.marketLlayout)
    LinearLayout marketLlayout;
    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;
    @BindView(R.id.talkStockBtn)
    LinearLayout talkStockBtn;
    @BindView(R.id.alertStockBtn)
    LinearLayout alertStockBtn;
    @BindView(R.id.diagnosticStock)
    LinearLayout diagnosticStock;
    @BindView(R.id.myStockBtn)
    LinearLayout myStockBtn;
    @BindView(R.id.subscribeLlayout)
    LinearLayout subscribeLlayout;
    @BindView(R.id.updateBtn)
    TextView updateBtn;
    @BindView(R.id.revocationBtn)
    TextView revocationBtn;
    @BindView(R.id.downLlayout)
    LinearLayout downLlayout;
    @BindView(R.id.DownBtn)
    TextView DownBtn;
    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg;
    @BindView(R.id.myStockText)
    TextView myStockText;
    @BindView(R.id.image_remind)
    ImageView alertStockImg;
    @BindView(R.id.alterText)
    TextView alterText;
    @BindView(R.id.topRalayout)
    RelativeLayout topRalayout;
    @BindView(R.id.delist_llayout)
    FrameLayout delist_llayout;
    @BindView(R.id.delist_txt)
    TextView delist_txt;
    @BindView(R.id.period_and_kline_llayout)
    ConstraintLayout periodAndKlineLayout;
    @BindView(R.id.periodLayout)
    LinearLayout periodLayout;
    @BindView(R.id.tradeBtn)
    TextView tradeBtn;
    /**
     * Built once in initImageController; its type decides which replies draw: type 0 takes detail
     * entities and five-level data, type 1 takes K-line image entities.
     */
    private QuoteChartController imageController;
    /**
     * Set to 0 by the five-day button and to 1 by the K-line button.
     */
    private int selectedKlIndex = -1;
    private final String[] timeLabels = {"1分", "5分", "15分", "30分", "60分"};
    /**
     * Row 1 is used when the initial request id is 7, row 0 for any other id; column 0 is the
     * time-chart request and columns 1 and 2 are the five-day and K-line requests whose replies
     * 453 and 454 are checked in updateViewData.
     */
    private static final int[][] requestIdsByType = {
            {5, 453, 454},    // index 0
            {7, 453, 454}     // index 1
    };


    /**
     * Arguments are empty; the stock identifiers come later from initRequest in onFirstVisible.
     */
    public static SubscribeStockDetailFragment newInstance() {
        Bundle args = new Bundle();
        SubscribeStockDetailFragment fragment = new SubscribeStockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Identifiers are copied from initRequest before anything else because every later step reads
     * them; for example, status "1" shows the trade label, hides the subscription panel, shows the
     * pre-trading quote panel and picks requestIds, while "0", null or any other value keeps the
     * subscription panel.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (initRequest != null) {
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            stockName = initRequest.getStockName();
            timeType = initRequest.getTimeType();
            beforeTradingStatus = initRequest.getBeforetradingstatus();

        }
        //初始化按钮
        tradeBtn.setText("");
        if ("1".equals(beforeTradingStatus)) {
            tradeBtn.setText("交易");
            subscribeLlayout.setVisibility(View.GONE);
            actualQuotationLlayout.setVisibility(View.VISIBLE);
            initTradeRequest();
        } else {
            subscribeLlayout.setVisibility(View.VISIBLE);
            actualQuotationLlayout.setVisibility(View.GONE);
        }
        initQuoteViews();
        bindRefreshAndScroll();
        // stockEntity is usually still null here, so loadTabFragments treats the board as matching
        // and the tab set is rebuilt later only if the titles change.
        loadTabTitles(stockMarket, stockEntity);//加载tab数据
        updateMyStock(stockMarket, stockCode);
    }

    /**
     * Each resume reloads all data and refreshes the favourite icon, since both can change while
     * another screen is on top.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        reloadData();
        updateMyStock(stockMarket, stockCode);
    }


    /**
     * 重新加载数据
     */
    public void reloadData() {
        baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                StockNavigator.requestMarketState(stockMarket);
            }
        }, 200);
        if (!"1".equals(beforeTradingStatus)) {
            StockNavigator.requestSubscribeDetail(stockMarket, stockCode);
            return;
        }
        // The shared ColorUtil request flags and EntityResolver.lastKey are reset before
        // initRequest is queued again, so the resent request starts from cleared parser state.
        ColorUtil.imageRequesting = false;
        ColorUtil.detailRequesting = false;
        EntityResolver.lastKey = "";
        if (initRequest != null) {

            // setBoo(false) on the request and setReStartRequestBoo(true) on the host are set
            // together before the request goes back into the cache.
            initRequest.setBoo(false);
            baseActivity.setReStartRequestBoo(true);
            addRequestToRequestCache(initRequest);
        }
        // Time data is requested with the paging values held by buySellInfo; its reply arrives as
        // request 105 and is handled by loadTimeData.
        StockNavigator.requestTimeData(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast is guarded by instanceof, so another host leaves detailActivity null and entity
        // forwarding is skipped.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof SubscribeStockDetailActivity) {
            detailActivity = (SubscribeStockDetailActivity) getActivity();
        }
    }

    /**
     * 初始化行情相关
     */

    private void initQuoteViews() {
        // buySellInfo.init comes first because the controller and the five-level requests read its
        // market-dependent paging values.
        buySellInfo.init(stockMarket);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(true);
        timeImageView.setTouchLandScape(false);
        // The fragment receives chart events from both the time chart and the water line view
        // through the NorsaTraEventListener callbacks below.
        timeImageView.setNorsaTraEvent(this);
        waterLineView.setNorsaTraEvent(this);
        initImageController();// 初始化分时图模块
    }

    /**
     * 初始化分时图模块
     */
    private void initImageController() {
        if (imageController == null) {
            imageController = new QuoteChartController((SystemBasicSubActivity) baseActivity);
            imageController.init(imageFrameLayout, imageLayout, timeImageView, indexView,
                    this, waterLineView, initRequest, this, marketSwitchBtn);
            if (stockEntity != null) {
                if (imageController.getType() == 0) {
                    imageController.setData(stockEntity);
                }
            }
        }
        bindTimeButtons();
        resetMarketState();
    }

    /**
     * ChartDrawState.chartType is a static field, so the change is seen by every reader; for
     * example a chartType of 3 on a market where supportsExtendedChart is false becomes 6, while 6
     * or any other value is left alone.
     */
    private void resetMarketState() {
        if (!MarketTypeResolver.supportsExtendedChart(stockMarket)) {
            if (ChartDrawState.chartType == 5 ||
                    ChartDrawState.chartType == 3 ||
                    ChartDrawState.chartType == 2) {
                ChartDrawState.chartType = 6;
            }
        }
    }

    // 时间段点击监听器
    private void bindTimeButtons() {
        SubscribeStockDetailFragment.TimeButtonClickListener listener = new SubscribeStockDetailFragment.TimeButtonClickListener();
        rtBtn.setOnClickListener(listener);
        dayBtn.setOnClickListener(listener);
        rt5DayBtn.setOnClickListener(listener);
    }

    /**
     * 保存图片并分享
     */
    @Override
    public void onScreenshot(Bitmap bitmap) {
        mDisposables.add(Observable.<Bitmap>create(emitter -> emitter.onNext(bitmap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bitmap1) -> shareBitmap(bitmap1)));
    }

    /**
     * A null bitmap is ignored; any exception from the host cast or the share call is printed and
     * swallowed, so a failed share does not reach the Rx error path.
     */
    private void shareBitmap(Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            try {
                ((SubscribeStockDetailActivity) baseActivity).openShareImg(stockName + "(" + stockCode + ")", "新股申购", bitmap, ShareTypeEnum.STOCK_30.getValue(), innerCode);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * 关闭新手蒙版
     */
    private void dismissTips() {
        if (getTipsHelper() != null)
            getTipsHelper().hideGuide();
    }


    /**
     * 根据时间类型调整
     */
    private void adjustForTimeType(int timeType) {
        boolean isOtherType = this.timeType != 0 && this.timeType != 18 && this.timeType != 22 && this.timeType != 23;
        if (isOtherType) {
            int orientation = baseActivity.getResources().getConfiguration().orientation;
        }
    }


    /**
     * One click handler covers the bottom bar, subscription buttons and chart switch; ids with no
     * case fall to default and do nothing.
     */
    @OnClick({R.id.DownBtn, R.id.alertStockBtn, R.id.marketSwitchBtn, 2131297859, R.id.updateBtn, R.id.myStockBtn, R.id.revocationBtn, R.id.talkStockBtn, R.id.tradeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.DownBtn:
                onDownBtnClick();
                break;
            case R.id.updateBtn:
                openSubscribeUrl();
                break;
            case R.id.revocationBtn:
                cancelSubscribe();
                break;
            case R.id.myStockBtn:
                FavoriteManager.toggleMyStock(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);
                break;
            case R.id.alertStockBtn:
                onAlertClick();
                break;
            case R.id.talkStockBtn:
                onTalkClick();
                break;
            case R.id.tradeBtn:
                onTradeClick();
                break;
            case R.id.marketSwitchBtn:
                imageController.toggleMarket(timeType, marketSwitchBtn);
                break;
            default:
                break;
        }
    }

    /**
     * 查看PDF
     */
    private void onDownBtnClick() {
        if (pdfDownloaded) {
            downloadPdf();
        } else if (subscribeData != null && !StringUtils.isEmpty(subscribeData.getPdfurl())) {
            DownProspectusDialog dialog = new DownProspectusDialog(baseActivity, subscribeData.getStockName(), subscribeData.getPdfurl());
            dialog.setOnDownloadListener(new DownProspectusDialog.OnDownloadListener() {
                @Override
                public void onDownloaded() {
                    // Changing the label and flag here makes the next tap take the open-file
                    // branch instead of downloading again.
                    DownBtn.setText("查看");
                    pdfDownloaded = true;
                }
            });
            dialog.show();
        }
    }

    /**
     * 交易按钮
     */
    private void onTradeClick() {
        handleTradeAction();


    }

    /**
     * 开始讨论
     */
    private void onTalkClick() {
        if (UserManager.requireLogin(baseActivity, 1)) {
            return;
        }
        ActivityRequestContext requestContext = RequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, "");
        requestContext.setType(MarketTypeResolver.getTalkType(stockMarket));
        baseActivity.moveNextActivity(StockTalkActivity.class, requestContext);
        baseActivity.overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
    }

    /**
     * 提醒
     */
    private void onAlertClick() {
        if (UserManager.requireTradeLogin(baseActivity)) {
            return;
        }
        ActivityRequestContext requestContext = RequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMarket);
        requestContext.setNewPrice(ColorUtil.formatNewPrice("0"));
        requestContext.setUpdown(ColorUtil.formatChange("0"));
        requestContext.setUpdownRate(ColorUtil.formatChange("0"));
        baseActivity.moveNextActivity(AlertStockActivity.class, requestContext);
    }

    /**
     * 截图分享
     */
    protected void shareCapturedImage() {
        captureShareImage();

    }

    /**
     * tradeType 0 is sent by the dialog's buy callback and 1 by its sell callback; the quick-sale
     * fragment replaces whatever fragmentContent held, and from then on trade replies in
     * updateViewData are forwarded to it.
     */
    private void showQuickSale(int tradeType, boolean hasDelist) {
        fragmentContent.setVisibility(View.VISIBLE);
        quickSaleFragment = HKUSQuickSaleFragment.newInstance(stockName, innerCode, stockCode, stockMarket, null, tradeType, 0, hasDelist, "", "");
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, quickSaleFragment).commit();
        // Only HK stocks and market "7" are tracked, each with its own event name; other markets
        // send no statistic.
        if (MarketTypeResolver.isHKStock(stockMarket)) {
            //港股交易
            StatisticsManager.trackEvent(baseActivity, "stock_Hbuy");
        } else if (stockMarket.equals("7")) {
            //美股交易
            StatisticsManager.trackEvent(baseActivity, "stock_Mbuy");
        }


    }

    /**
     * The in-app trade dialog is used when isTradeEnabled holds or the page is in the trading
     * state, otherwise the subscription web page opens; for example a logged-in user with a
     * non-empty account status, timestatus 1 and status "0" goes to the web page.
     */
    private void handleTradeAction() {
        if (UserManager.requireTradeLogin(baseActivity)) {
            return;
        }

        if (isTradeEnabled() || "1".equals(beforeTradingStatus)) {
            showTradeDialog();
        } else {
            openSubscribeUrlForTrade();
        }
    }

    /**
     * The login check repeats here because this method can be reached from handleTradeAction only
     * after its own check, and keeps the dialog unusable without a trade login; the follow
     * callback is left empty.
     */
    private void showTradeDialog() {
        if (UserManager.requireTradeLogin(baseActivity)) {
            return;
        }
        TradeDialog tradeDialog = new TradeDialog(getContext(), buyText, sellText, false);
        tradeDialog.setOnTradeClickListener(new TradeDialog.OnTradeClickListener() {
            @Override
            public void onBuyClick() {
                showQuickSale(0, false);
            }

            @Override
            public void onSellClick() {
                showQuickSale(1, false);
            }

            @Override
            public void onFollowClick() {
            }
        });
        tradeDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tradeDialog.showAtLocation(bottomTradeLayout, 81, 0, 0);
    }

    /**
     * The query is inserted just before the first "#", so a URL such as a/b#c becomes
     * a/b?market=HK&symbol=1234&isUpdate=0#c; HK markets send HK and every other market sends US,
     * and the host is finished after the page opens.
     */
    private void openSubscribeUrlForTrade() {
        if (subscribeData != null && !StringUtils.isEmpty(subscribeData.getSubscribeurl())) {
            String market = "";
            if (MarketTypeResolver.isHKMarket(stockMarket)) {
                market = "HK";
            } else {
                market = "US";
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(subscribeData.getSubscribeurl());
            int index = buffer.indexOf("#");
            String urlParams = "?market=" + market + "&symbol=" + stockCode + "&isUpdate=" + 0;
            buffer.insert(index, urlParams);
            StockNavigator.openWebPage(buffer.toString(), "");
            baseActivity.finish();
        }
    }


    /**
     * 跳转 打新交易
     */
    public void openSubscribeUrl() {
        if (subscribeData != null && !StringUtils.isEmpty(subscribeData.getSubscribeurl())) {
            String market = "";
            if (MarketTypeResolver.isHKMarket(stockMarket)) {
                market = "HK";
            } else {
                market = "US";
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(subscribeData.getSubscribeurl());
            int index = buffer.indexOf("#");
            String urlParams = "?market=" + market + "&symbol=" + stockCode + "&isUpdate=" + 1;
            buffer.insert(index, urlParams);
            StockNavigator.openWebPage(buffer.toString(), "");
            baseActivity.finish();
        }
    }

    /**
     * 取消申请
     */
    public void cancelSubscribe() {
        // subscribeData is null until the subscribe detail arrives, and the tap is ignored until
        // then. The request id 742 routes the reply to onCancelResult.
        if (subscribeData == null) {
            return;
        }
        // The cancel request is built only when the user confirms; the prompt shows the stock name
        // and subscribed lots from subscribeData.
        DialogUtils.showConfirmDialog("请确认，是否撤销" + subscribeData.getStockName() + subscribeData.getBuylots() + "股的认购申请", new DialogUtils.DialogClickListener() {
            @Override
            public void onDialogClick() {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setRequestID(742);

                List<KeyValueData> nvpList = new ArrayList<KeyValueData>();
                nvpList.add(new KeyValueData("market", stockMarket));
                nvpList.add(new KeyValueData("symbol", stockCode));
                nvpList.add(new KeyValueData("buylots", subscribeData.getBuylots()));
                // buystatus "0" marks this as a withdrawal, while lots and finance scale are
                // echoed back from the current subscription data.
                nvpList.add(new KeyValueData("buystatus", "0"));
                nvpList.add(new KeyValueData("financescale", subscribeData.getFinancescale()));
                nvpList.add(new KeyValueData("niuguToken", UserManager.getUserToken()));
                nvpList.add(new KeyValueData("tradeToken", AccountManager.tradeToken));
                // The post-increment sends the current AccountManager.flowNo and advances the
                // shared counter, so each confirmed cancel carries a new flow number.
                nvpList.add(new KeyValueData("flowno", AccountManager.flowNo++));
                activityRequestContext.setKeyValueDatas(nvpList);
                activityRequestContext.setFragmentRequest(true);
                addRequestToRequestCache(activityRequestContext);
            }
        });
    }


    /**
     * Every reply passes through here; finishRefresh runs first so the pull-to-refresh header
     * closes even for ids that are ignored, and any exception from parsing or binding is printed
     * and swallowed so one bad reply cannot crash the screen.
     */
    @Override
    public void updateViewData(int requestId, String result, String extra) {
        try {
            refreshLayout.finishRefresh(true);
            switch (requestId) {
                case 5:
                case 146:
                case 6:
                case 102:
                case 7:
                case 576:
                case 577:
                    // All these detail ids share one parser call; onStockEntityLoaded then drops
                    // any reply whose id is not the current initRequest id.
                    parseData(EntityResolver.parseDetail(requestId, result, timeType, stockMarket), s -> onStockEntityLoaded(requestId, result, s));
                    break;
                case 741:
                case 743:
                    parseData(JsonResolver.parseObject(result, SubscribeStockDetailData.class), subscribeStockDetailData -> onSubscribeDataLoaded(subscribeStockDetailData));
                    break;
                case 742:
                    parseData(JsonResolver.parseObject(result, SubscribeStockDetailData.class), subscribeStockDetailData -> onCancelResult(subscribeStockDetailData));
                    break;
                case 562:
                case 579:
                case 580:
                    parseData(JsonResolver.parseDataObject(result, ScrollbarZSDataInfo.class), scrollbarZSDataInfo -> onZsDataLoaded(scrollbarZSDataInfo));
                    break;
                case 453:
                case 454:
                    // The image-requesting flag is cleared before the id check so that a discarded
                    // reply still frees the flag; for example, with initRequest switched to 454, a
                    // late 453 reply is dropped here.
                    ColorUtil.imageRequesting = false;
                    if (initRequest.getRequestID() != requestId) {
                        return;
                    }
                    parseData(EntityResolver.parseImage(requestId, result, innerCode, timeType, pageIndex), stockImageEntity -> onImageEntityLoaded(stockImageEntity));
                    break;
                case 105:
                    loadTimeData(result);
                    break;

                // The reply only signals completion; whether to remove or add is decided from the
                // local favourites list at this moment, so the local list and the server sync are
                // both toggled to the opposite state.
                case 30:
                case 31:
                    if (FavoriteManager.isMyStock(innerCode, 0)) {
                        //执行删除
                        FavoriteManager.removeMyStock(innerCode, 0);
                        FavoriteManager.syncMyStock(innerCode, false, baseActivity);
                        if (myStockText != null && myStockAddImg != null) {
                            FavoriteManager.updateMyStockView(false, myStockText, myStockAddImg);
                        }
                        ToastTool.showToast("已删除自选");
                    } else {
                        //执行添加
                        StatusManager.updateStatus(baseActivity, 3);
                        FavoriteManager.syncMyStock(innerCode, true, baseActivity);
                        FavoriteManager.addMyStock(innerCode, 0);
                        if (myStockText != null && myStockAddImg != null) {
                            FavoriteManager.updateMyStockView(true, myStockText, myStockAddImg);
                        }
                    }
                    break;
                // Trade replies go to the quick-sale fragment only once showQuickSale has created
                // it; earlier ones are dropped.
                case 330:
                case 233:
                case 227:
                case 252:
                case 234:
                case 253:
                case 255:
                case 232:
                case 446:
                    if (quickSaleFragment != null) {
                        quickSaleFragment.updateViewData(requestId, result);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies for an id other than initRequest's are discarded, which keeps an answer to an
     * earlier time button from overwriting the current one; a null result still clears stockEntity
     * before returning.
     */
    private void onStockEntityLoaded(int requestId, String result, IEntityData s) {
        if (initRequest.getRequestID() != requestId) {
            return;
        }
        stockEntity = s;
        if (stockEntity == null) {
            return;
        }
        if (!StringUtils.isEmpty(stockEntity.stockCode())) {
            stockCode = stockEntity.stockCode();
        }
        // A grey-market state that does not match this page finishes the host before any view is
        // touched.
        if (handleAnPan(stockEntity)) {
            baseActivity.finish();
            return;
        }
        // 退市情况的显示
        if (stockEntity.listingstatecode() == 0) {
            showDelistText(stockEntity.delistingtext());
        }
        refreshQuote(requestId, result);
        baseActivity.stopRefresh(stockEntity.openState());
    }

    /**
     * 打新数据
     **/
    private SubscribeStockDetailData subscribeData;

    /**
     * The reply is stored even when null; bindSubscribeData then returns early and leaves the old
     * views in place.
     */
    private void onSubscribeDataLoaded(SubscribeStockDetailData subscribeStockDetailData) {
        subscribeData = subscribeStockDetailData;
        bindSubscribeData(subscribeData);
        updateZsInfo(stockMarket, orientation);
    }

    /**
     * A null reply is ignored silently; error_no 0 reloads the page so the cancelled state shows,
     * and any other code only shows a retry toast.
     */
    private void onCancelResult(SubscribeStockDetailData data) {

        if (null != data) {

            if (data.getError_no() == 0) {
                ToastTool.showToast("撤销成功");
                reloadData();
            } else {
                ToastTool.showToast("撤销失败，请重试");
            }
        }
    }

    private void onZsDataLoaded(ScrollbarZSDataInfo scrollbarZSDataInfo) {
        zsDataInfo = scrollbarZSDataInfo;
        updateZsInfo(stockMarket, orientation);
    }

    /**
     * Only a type 1 controller draws K-line data: an empty entity clears the chart and a non-empty
     * one replaces it; a follow-up time-data request then refreshes the five-level panel.
     */
    private void onImageEntityLoaded(StockImageEntity stockImageEntity) {

        imageEntity = stockImageEntity;
        if (imageEntity == null) {
            return;
        }
        if (imageController.getType() == 1) {
            if (imageEntity != null && imageEntity.size() == 0) {
                imageController.clear();
            } else {
                imageController.setData(imageEntity);
            }
        }

        StockNavigator.requestTimeData(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
    }

    /**
     * 盘前状态与当前页面不符时跳转到对应页面
     *
     * @return 需要关闭当前页面时返回 true
     */
    private boolean handleAnPan(IEntityData entity) {
        if ("0".equals(beforeTradingStatus)) {
            if ("1".equals(entity.isAnPan())) {
                ClipboardTool.saveSubscribeStock(new SubscribeStockData(innerCode, stockMarket, "1"));
                StockNavigator.openAnPanDetail(stockMarket, innerCode, stockCode, stockName, "1");
                return true;
            }
        } else if ("1".equals(beforeTradingStatus)) {
            if (!"1".equals(entity.isAnPan())) {
                ClipboardTool.setListedState(innerCode, true);
                StockNavigator.openStockDetail(MarketTypeResolver.getMarketType(String.valueOf(stockMarket)), String.valueOf(innerCode), stockCode, stockName, String.valueOf(stockMarket));
                return true;
            } else {
                ClipboardTool.saveSubscribeStock(new SubscribeStockData(innerCode, stockMarket, "1"));
            }
        }

        return false;
    }

    /**
     * The null check keeps the ViewStub from being inflated a second time; init receives the
     * chart, scroll and refresh views plus the shared buySellInfo so the layout can drive them.
     */
    private void initFiveDetailLayout() {
        if (fiveDetailLayout == null) {
            ViewStub vb = (ViewStub) rootView.findViewById(R.id.vbImageFiveDetail);
            fiveDetailLayout = (ImageDetailFiveLayout) vb.inflate();
            fiveDetailLayout.init(innerCode, stockMarket, scrollView, refreshLayout, marketSwitchBtn, buySellInfo, imageController, timeType);
        }
    }

    /**
     * Reads the fiveData field, so callers must store the new data before calling; the buy-sell
     * bar is inflated or shown only in portrait, so in landscape it is updated only if an earlier
     * portrait pass already created it.
     */
    private void refreshFiveDetail() {

        imageController.relayout();
        imageController.updateSwitch(marketSwitchBtn, stockMarket, timeType);
        if (fiveDetailLayout != null) {
            fiveDetailLayout.setVisibility(View.VISIBLE);
        }

        if (!fiveData.getFiveList().isEmpty()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 五档-买卖栏
                showBuySellInfo();
            }
        }

        // HKUS五档-买卖栏
        if (!fiveData.getFiveList().isEmpty()) {
            if (buySellInfoView != null) {
                buySellInfoView.setData(fiveData, buySellInfo, initRequest.getInnerCode(), initRequest.getStockMark());
                // Bid and ask are taken from the first row only; for example a first row with bid
                // 10.2 and ask 10.3 sets bidPrice and askPrice through ColorUtil.formatPrice.
                if (fiveData.getFiveList().size() > 0) {
                    bidPrice = ColorUtil.formatPrice(fiveData.getFiveList().get(0).getBidp());
                    askPrice = ColorUtil.formatPrice(fiveData.getFiveList().get(0).getAskp());
                }
            }
        }

    }

    /**
     * The bar comes from a ViewStub inflated on first use; later calls only make it visible again.
     */
    private void showBuySellInfo() {
        if (buySellInfoView != null) {
            buySellInfoView.setVisibility(View.VISIBLE);
        } else {
            ViewStub vb = (ViewStub) rootView.findViewById(R.id.HKUSBuySellInfoView);
            buySellInfoView = (QuoteDetailsBuySellInfoView) vb.inflate();
            buySellInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is drawn until the five-level layout exists and the controller shows the time chart
     * (type 0); HK stocks and market "7" also refresh the buy-sell bar before the shared
     * setTimeType and setData calls.
     */
    private void updateFiveDetail(String stockListType, final DetailFiveData fiveData) {

        if (fiveDetailLayout == null || imageController == null || imageController.getType() != 0) {
            return;
        }
        if (MarketTypeResolver.isHKStock(stockListType) || "7".equals(stockListType)) {
            // 港美股显示五档买卖栏
            refreshFiveDetail();
            fiveDetailLayout.setTimeType(stockListType, timeType);
            fiveDetailLayout.setData(fiveData, stockListType);
        } else {
            fiveDetailLayout.setTimeType(stockListType, timeType);
            fiveDetailLayout.setData(fiveData, stockListType);
        }
    }

    /**
     * 刷新 时分五日K线逐笔 数据
     */
    private void loadTimeData(String result) {
        initFiveDetailLayout();
        if (MarketTypeResolver.isHKStock(stockMarket) || "7".equals(stockMarket)) {
            // 港美股 五档数据
            parseData(QuoteDataResolver.parseHKFiveData(result), detailFiveData -> onFiveDataUpdated(detailFiveData));
        } else {
            if (imageController != null && imageController.getType() == 0) {
                parseData(QuoteDataResolver.parseFiveData(result), detailFiveData -> onFiveDataReceived(detailFiveData));
            }
        }
        if (fiveData != null) {
            baseActivity.stopRefresh(fiveData.getUpdate());
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    /**
     * A null parse result is ignored and the previous fiveData kept.
     */
    private void onFiveDataUpdated(DetailFiveData detailFiveData) {
        if (detailFiveData == null) {
            return;
        }
        fiveData = detailFiveData;
        updateFiveDetail(stockMarket, detailFiveData);
    }

    /**
     * The data is stored even when hqvisible is 0, but then nothing is drawn.
     */
    private void onFiveDataReceived(DetailFiveData detailFiveData) {
        fiveData = detailFiveData;
        if (detailFiveData.getHqvisible() == 0) {
            return;
        }
        updateFiveDetail(stockMarket, detailFiveData);
    }

    /**
     * 显示退市提示
     *
     * @param delisttext
     */
    private void showDelistText(String delisttext) {
        delist_llayout.setVisibility(View.VISIBLE);
        delist_txt.setText(delisttext);
    }

    /**
     * 刷新当前页面的静态和动态信息
     */
    private void refreshQuote(int requestId, String result) {
        //不显示K线时隐藏周期栏
        if (!"1".equals(stockEntity.isKlineShow())) {
            periodLayout.setVisibility(View.GONE);
        }
        //更新 打新数据
        updateIpoDates();
        // isshortsell 0 picks the sell label, any other value picks the short-sell label;
        // bindSubscribeData may overwrite sellText later.
        sellText = stockEntity.isshortsell() == 0 ? "卖出" : "沽出";
        quoteDetailsTopView.setData(requestId, timeType, result, stockEntity);


        // 更新SockyHeader
        updateStickyHeader();

        if (imageController != null) {
            if (imageController.getType() == 0) {
                // The grey-market watermark is set at most once per fragment, on the first
                // grey-market entity while the controller shows the time chart.
                if ("1".equals(stockEntity.isAnPan()) && !waterLineShown) {
                    //暗盘时显示暗盘时间水印
                    waterLineView.setAnpanTime(stockEntity.anpanStartTime(), stockEntity.anpanEndTime());
                    waterLineShown = true;
                }
                imageController.setData(stockEntity);
            }
        }

        loadTabTitles(stockMarket, stockEntity);

        //更新自选状态
        updateMyStock(stockMarket, stockCode);

        //更新提醒状态
        updateAlertState();
    }

    /**
     * 是否已显示暗盘时间水印
     **/
    boolean waterLineShown = false;

    /**
     * End and grey-market dates are shown as date and time on two lines; the other three fields
     * show a single value.
     */
    @SuppressLint("SetTextI18n")
    private void updateIpoDates() {
        if (stockEntity == null) {
            return;
        }
        StartDate1.setText(stockEntity.IPOStartDate());
        endDate1.setText(stockEntity.IPOEndDate() + "\n" + stockEntity.IPOEndTime());
        publishDate1.setText(stockEntity.IPOPublishDate());
        actualQuotationDate1.setText(stockEntity.IPOAnpanDate() + "\n" + stockEntity.IPOAnpanTime());
        ipodate1.setText(stockEntity.IPOdate());
    }

    /**
     * 盘前交易状态
     **/
    private String beforeTradingStatus;

    /**
     * 初始化行情请求，按请求号选择分时、五日、K线的请求号组
     */
    private void initTradeRequest() {
        requestId = initRequest.getRequestID();
        quoteDetailsTopView.setRequest(initRequest);
        if (requestId == 7) {
            requestIds = requestIdsByType[1];
        } else {
            requestIds = requestIdsByType[0];
        }
    }

    /**
     * Both headers get the same icons and plate detail, but the space header is bound only the
     * first time; the entity is then forwarded to the host when it implements the detail listener.
     */
    private void updateStickyHeader() {
        if (stickyMarketHeader != null) {
            stickyMarketHeader.setVisibility(View.VISIBLE);
            stickyMarketHeader.setMarketImages(stockEntity.getStockImageIcon());
            stickyMarketHeader.bindPlateDetail(stockEntity);
            if (!headerSpaceInitialized) {
                stickyMarketHeaderSpace.bindPlateDetail(stockEntity);
                stickyMarketHeaderSpace.setMarketImages(stockEntity.getStockImageIcon());
                headerSpaceInitialized = true;
            }
            if (detailActivity != null) {
                detailActivity.dispatchEntityData(stockEntity);
            }
        }
    }

    /**
     * 更新提醒状态
     */
    private void updateAlertState() {
        //更新提醒状态
        if (stockEntity.hasuserdefwarning() == 1) {
            if (MyApplication.SKIN_MODE == 1) {
                alertStockImg.setImageResource(R.drawable.market_remind_selected_night);
            } else {
                alertStockImg.setImageResource(R.drawable.market_remind_selected);
            }
            alterText.setText("提醒中");
        } else {
            alertStockImg.setImageResource(R.drawable.market_remind);
            alterText.setText("提醒");
        }
    }

    /**
     * 更新自选
     */
    private void updateMyStock(String market, String code) {
        FavoriteManager.refreshMyStockView(innerCode, myStockText, myStockAddImg);
    }

    /**
     * Markets that hide index info get the view hidden and released; otherwise landscape collapses
     * an existing view and portrait shows it, inflating it on first use, while any other
     * orientation value changes nothing.
     */
    private void updateZsInfo(String stockMarket, int orientation) {
        if (MarketTypeResolver.hidesIndexInfo(stockMarket)) {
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
     * When innerCode and market are both set, timestatus 4 sends the user to the listed stock page
     * and isanpan "1" to the grey-market page, each finishing the host; otherwise every
     * subscription field is bound from the reply.
     */
    private void bindSubscribeData(SubscribeStockDetailData data) {
        if (data == null) {
            return;
        }
        if (!StringUtils.isEmpty(innerCode) && !StringUtils.isEmpty(stockMarket)) {
            if (4 == data.getTimestatus()) {
                ClipboardTool.setListedState(innerCode, true);
                StockNavigator.openStockDetail(MarketTypeResolver.getMarketType(stockMarket), innerCode, stockCode, stockName, stockMarket);
                baseActivity.finish();
                return;
            } else if ("1".equals(data.getIsanpan())) {
                ClipboardTool.saveSubscribeStock(new SubscribeStockData(innerCode, stockMarket, "1"));
                StockNavigator.openAnPanDetail(stockMarket, innerCode, stockCode, stockName, "1");
                baseActivity.finish();
                return;
            }

        }

        // Glide loads the background image with a placeholder shown until it arrives and crops it
        // to fill topImage.
        Glide.with(baseActivity).load(data.getBackimg()).placeholder(R.drawable.subscribe_top_bg).centerCrop().into(topImage);
        buyText = data.getBtnbuy();
        sellText = data.getBtnsell();
        stockNmaeTxt.setText(data.getStockName());

        // Leverage and commission-free labels are only made visible here when their data is
        // present; they are never hidden again in this method.
        if (!StringUtils.isEmpty(data.getMaxleveragetext())) {
            maxLeverageTxt.setVisibility(View.VISIBLE);
            maxLeverageTxt.setText(data.getMaxleveragetext());
        }
        if ("1".equals(data.getIsMianYong())) {
            isMianYongTxt.setVisibility(View.VISIBLE);
            isMianYongTxt.setText("免佣认购");
        }
        marketTxt.setText(data.getMarket());
        stockCodeTxt.setText(data.getSymbol());
        descibe.setText(data.getSummary());
        issuepriceValueTxt.setText(data.getIssueprice());
        perlotValueTxt.setText(data.getPerlot());
        financescaleValueTxt.setText(data.getFinancescaleList());
        enterfeeValueTxt.setText(String.valueOf(data.getEnterfee()));
        overpurchaseValueTxt.setText(data.getOverpurchase());
        onehandrateValueTxt.setText(data.getOnehandrate());

        // The user's own subscription row shows only when both its type and amount texts are
        // non-empty; timestatus 1 also reveals the right-hand part of the amount row.
        if (!StringUtils.isEmpty(data.getIpobuytypetext()) && !StringUtils.isEmpty(data.getIpomoneytext())) {
            mySubscribeLlayout.setVisibility(View.VISIBLE);
            ipobuytypetextValueTxt.setText(data.getIpobuytypetext());
            ipomoneytextValueTxt.setText(data.getIpomoneytext());
            if (1 == data.getTimestatus()) {
                ipomoneytextRightLlayout.setVisibility(View.VISIBLE);
            }
        } else {
            mySubscribeLlayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(data.getPdfurl())) {
            pdfUrl = data.getPdfurl();
        }
        if (!StringUtils.isEmpty(data.getPdfurl())) {
            // The downloaded-file check runs on a plain background thread, and its result goes
            // back to the main thread as message 1 to handler, which updates the button and
            // pdfDownloaded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PdfFileUtil.isDownloaded(data.getPdfurl(), "pdf")) {
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    }

                }
            }).start();
        }

        // ipostatus "-1" shows the failed label and "1" the succeeded label; any other non-empty
        // value leaves the status view unchanged.
        if (!StringUtils.isEmpty(data.getIpostatus())) {

            if ("-1".equals(data.getIpostatus())) {
                ipomoneyStatus.setVisibility(View.VISIBLE);
                ipomoneyStatus.setText("认购失败");
            } else if ("1".equals(data.getIpostatus())) {
                ipomoneyStatus.setVisibility(View.VISIBLE);
                ipomoneyStatus.setText("认购成功");
            }
        }

        actualQuotationDate.setText(data.getAnpanDate());
        StartDate.setText(data.getStartDate());
        endDate.setText(data.getEndDate());
        publishDate.setText(data.getPublishDate());
        ipodate.setText(data.getIpodate());
        updateTimeStatusIcons(data);
    }

    /**
     * The schedule is coloured cumulatively by timestatus: 0 colours nothing, 1 the start step, 2
     * start and end, 3 adds publish, and any other value, such as 4 or -1, colours all four steps.
     */
    private void updateTimeStatusIcons(SubscribeStockDetailData data) {
        if (data == null) {
            return;
        }
        updateTradeButtonText();
        if (0 != data.getTimestatus()) {
            startBar.setImageResource(R.color.c_schedule_blue);
            startImg.setImageResource(R.drawable.schedule_blue);
            if (1 != data.getTimestatus()) {
                endBar.setImageResource(R.color.c_schedule_blue);
                endImg.setImageResource(R.drawable.schedule_blue);
                if (2 != data.getTimestatus()) {
                    publishDateBar.setImageResource(R.color.c_schedule_blue);
                    publishDateImg.setImageResource(R.drawable.schedule_blue);
                    if (3 != data.getTimestatus()) {
                        ipodateBar.setImageResource(R.color.c_schedule_blue);
                        ipodateImg.setImageResource(R.drawable.schedule_blue);
                    }
                }
            }
        }
    }

    /**
     * 更新 交易按钮 文字
     */
    private void updateTradeButtonText() {
        String text = "交易";
        if (subscribeData != null && subscribeData.getTimestatus() >= 2) {
            if (!UserManager.isLogin()) {
                text = "交易";
            } else {
                if (StringUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    text = "开户";
                } else {
                    text = "交易";
                }
            }
        } else {
            if (!UserManager.isLogin()) {
                text = "认购新股";
            } else {
                if (StringUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                    text = "开户";
                } else {
                    text = "认购新股";
                }
            }
        }
        tradeBtn.setText(text);
    }


    /**
     * True when the account-status value is empty or the subscription has reached timestatus 2 or
     * more; for example timestatus 1 with a non-empty status returns false.
     */
    private boolean isTradeEnabled() {
        return StringUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue) || (subscribeData != null && subscribeData.getTimestatus() >= 2);
    }

    /**
     * 刷新交易按钮文字
     * @param tabSegmentEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChageTabImg(TabChangeEvent tabSegmentEvent) {
        if (tabSegmentEvent.getType() == 100) {
            updateTradeButtonText();
        }
    }

    /**
     * Default buy label, replaced by the subscription reply's buy text in bindSubscribeData.
     */
    String buyText = "买入";

    /**
     * Empty until refreshQuote or bindSubscribeData sets it; the trade dialog shows whatever it
     * holds.
     */
    String sellText = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The orientation is stored first so that data replies arriving later lay out the
            // index info for the new orientation; failures in the layout update are printed and
            // swallowed.
            orientation = newConfig.orientation;
            applyOrientation(orientation);
            updateZsInfo(stockMarket, orientation);
            FavoriteManager.refreshMyStockView(innerCode, myStockText, myStockAddImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires pull-to-refresh, the scroll touch listener that shares buySellInfo, the scroll
     * callback for sticky header and tabs, and the full-scroll callback for the floating tab bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindRefreshAndScroll() {
        refreshLayout.setOnRefreshListener(layout -> onRefreshRequested(layout));
        // 平滑滚动
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnTouchListener(new ScrollTouchListener(buySellInfo));
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> onScrolled(scrollView, x, y, oldx, oldy));
        scrollView.setFullScrollListener(position -> onTabScroll(position));
    }

    /**
     * A pull reloads this page's data and pushes the stock identifiers to the current tab
     * fragment.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        reloadData();
        buildQuoteBundle();
    }

    /**
     * Any offset above 0 switches the sticky header to its scrolled state; the chart is redrawn
     * and the floating window told the new offset on every scroll event.
     */
    private void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        stickyMarketHeader.bindStock(y > 0, stockEntity);
        onScrollRefresh();
        if (floatingWindow != null) {
            floatingWindow.setScrollViewSlideY(y);
        }

        updateTabVisibility(y, oldy);
    }

    /**
     * Only shows the floating bar once it has been created and the scroll position is past the
     * main tab bar's top.
     */
    private void onTabScroll(int currentScrollY) {
        if (floatingTabSegment != null && currentScrollY > mTabSegment.getTop()) {
            floatingTabSegment.setVisibility(View.VISIBLE);
        }
    }

    public void onScrollRefresh() {
        if (imageController != null) {
            imageController.invalidateChart();
        }
    }

    /**
     * The bundle carries innerCode, market, code and name under fixed keys; the current tab
     * fragment receives it only when one is shown.
     */
    private Bundle buildQuoteBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        if (currentFragment != null) {
            currentFragment.updateViewContent(bundle, true);
        }
        return bundle;
    }

    /**
     * The floating bar is inflated once; its top margin is the sticky header's height if that
     * header is shown at that moment, else 0, and is not recomputed later.
     */
    private void ensureTabSegment() {
        if (null == floatingTabSegment) {
            ViewStub vbTabSegment = (ViewStub) rootView.findViewById(R.id.vbTabSegment);
            floatingTabSegment = (TabSegment) vbTabSegment.inflate();
            styleTabSegment(floatingTabSegment);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingTabSegment.getLayoutParams();
            // 动态计算topMargin值
            layoutParams.topMargin = 0;
            if (null != stickyMarketHeader && stickyMarketHeader.isShown()) {
                layoutParams.topMargin = stickyMarketHeader.getHeight();
            }
            floatingTabSegment.setLayoutParams(layoutParams);
            floatingTabSegment.setMode(TabSegment.MODE_FIXED);
            if (null != tabTitles) {
                // Titles come from tabTitles, coloured for the current skin; selecting a tab here
                // selects the same index on the main bar, whose listener switches the child
                // fragment.
                for (String string : tabTitles) {
                    TabSegment.TabItem tabItem = new TabSegment.TabItem(string);
                    if (MyApplication.SKIN_MODE == 1) {
                        tabItem.setTextColors(ContextCompat.getColor(getContext(), R.color.C3_skin_night),
                                ContextCompat.getColor(getContext(), R.color.C13_skin));
                    } else {
                        tabItem.setTextColors(ContextCompat.getColor(getContext(), R.color.C3_skin),
                                ContextCompat.getColor(getContext(), R.color.C13_skin));
                    }
                    floatingTabSegment.addTab(tabItem);
                }
            }
            floatingTabSegment.selectTab(mTabSegment.getSelectedIndex());
            floatingTabSegment.addOnTabSelectedListener(new TabSegment.SimpleOnTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    super.onTabSelected(index);
                    mTabSegment.selectTab(index);
                    mTabSegment.syncIndicator(index);
                }
            });
        }
    }

    /**
     * The floating bar shows only while scrolling back up below the main bar; for example with the
     * main bar's top at 600, a move from 900 to 850 shows it and a move from 850 to 900 hides it.
     */
    private void updateTabVisibility(int currentScrollY, int oldScrollY) {
        boolean isShowTabSegment = oldScrollY - currentScrollY > 0 && currentScrollY > mTabSegment.getTop();
        if (isShowTabSegment) {
            ensureTabSegment();
            floatingTabSegment.setVisibility(View.VISIBLE);
        } else if (null != floatingTabSegment) {
            floatingTabSegment.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The index info view is inflated on first use and then shown again; it is always given
     * zsDataInfo as it is now, which may still be null.
     */
    private void showZsInfo() {
        if (zsInfoView == null) {
            ViewStub vb2 = (ViewStub) rootView.findViewById(R.id.ZSInfo);
            zsInfoView = (QuoteZSInfoView) vb2.inflate();
        } else {
            zsInfoView.setVisibility(View.VISIBLE);
        }
        zsInfoView.setVerticalScreenChange(zsDataInfo);
        zsInfoView.setData(zsDataInfo);
    }

    /**
     * Night skin (SKIN_MODE 1) and day skin use different text and indicator colours; other tab
     * setup is left to the caller.
     */
    private void styleTabSegment(@NonNull TabSegment tabSegment) {
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night));
            tabSegment.setIndicatorColors(ContextCompat.getColor(getContext(), R.color.tool_bar_new),
                    ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin));
            tabSegment.setIndicatorColors(ContextCompat.getColor(getContext(), R.color.C9),
                    ContextCompat.getColor(getContext(), R.color.divider));
        }
    }

    /**
     * Arrays.equals is true for two nulls or equal contents, so a null tabTitles differs from any
     * non-null result and triggers the first build; tabTitles is assigned last, after fragments
     * and both bars are rebuilt.
     */
    private String[] loadTabTitles(String stockMarket, IEntityData entityData) {
        String[] arrays = MarketTypeResolver.getTabTitles(baseActivity, stockMarket, 0, false);
        if (!Arrays.equals(arrays, tabTitles)) {
            loadTabFragments(stockMarket, entityData);
            fillTabSegment(mTabSegment, arrays);
            fillTabSegment(floatingTabSegment, arrays);
            setupTabSegmentListener();
            mTabSegment.selectTab(0);
            tabTitles = arrays;
        }
        return arrays;
    }

    /**
     * Child fragments in title order, so a tab index is also an index into this list.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>(10);

    /**
     * A null entity or the named board both set the board flag for the tab factory; request 844
     * with the trading code is sent each time the tabs are rebuilt and its reply goes to
     * onPageDataLoaded.
     */
    private void loadTabFragments(String stockMarket, IEntityData stockEntity) {
        boolean isKechuang = stockEntity == null || "科创板".equals(stockEntity.boardName());
        List<BaseFragment> fragments = StockDetailTabFactory.createTabFragments(stockMarket, innerCode, stockName, stockCode, 0, false, isKechuang);
        tabFragments.clear();
        tabFragments.addAll(fragments);
        List<KeyValueData> nvpList = new ArrayList<KeyValueData>();
        nvpList.add(new KeyValueData("tradingCode", stockCode));
        mDisposables.add(NetworkRequest.request(844, nvpList, String.class, s -> onPageDataLoaded(s)));
    }

    /**
     * A null bar is skipped, which covers the floating bar before it is inflated; the bar is
     * cleared before adding so titles never accumulate.
     */
    private void fillTabSegment(TabSegment tabSegment, String[] arraysTab) {
        if (tabSegment == null) {
            return;
        }
        tabSegment.clearTabs();
        for (String title : arraysTab) {
            TabSegment.TabItem tabItem = new TabSegment.TabItem(title);
            tabSegment.addTab(tabItem);
        }
        tabSegment.notifyDataChanged();
    }

    /**
     * The listener is added only when none is registered, so repeated title changes do not stack
     * listeners that would switch fragments several times.
     */
    private void setupTabSegmentListener() {
        styleTabSegment(mTabSegment);
        mTabSegment.setMode(TabSegment.MODE_FIXED);
        mTabSegment.resetSelection();
        if (mTabSegment.getmSelectedListeners() == 0) {
            mTabSegment.addOnTabSelectedListener(new TabSegment.SimpleOnTabSelectedListener() {

                @Override
                public void onTabSelected(int index) {
                    super.onTabSelected(index);
                    switchTimeFragment(index);
                    if (floatingTabSegment != null) {
                        floatingTabSegment.syncIndicator(index);
                    }
                }
            });
        }
    }

    /**
     * A fragment is tagged with its tab index; if that tag already names the current fragment
     * nothing happens, otherwise the current one is hidden in its own commit and the new one is
     * shown or added to bottomPager in a second commit.
     */
    private synchronized void switchTimeFragment(int index) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(index));
        if (fragment != null) {
            if (fragment == currentFragment) {
                return;
            }
        }
        if (currentFragment != null) {
            t.hide(currentFragment).commit();
            t = getChildFragmentManager().beginTransaction();
        }
        // With an empty fragment list only the hide runs; a non-empty list must hold at least
        // index + 1 entries for get(index).
        if (!tabFragments.isEmpty()) {
            BaseFragment newFragment = tabFragments.get(index);
            if (newFragment != null && newFragment.isAdded()) {
                t.show(newFragment);
            } else {
                t.add(com.talrevel.stock.app2.R.id.bottomPager, newFragment, String.valueOf(index));
            }
            currentFragment = newFragment;
            t.commit();
        }
    }


    /**
     * The crop height starts at 1500, is replaced by the top of the first visible marker view with
     * a positive top, and is capped at the bitmap height; for example a 1200-pixel capture with
     * downLlayout at 1400 is cut to 1200.
     */
    private void captureShareImage() {
        scrollView.smoothScrollTo(0, 0);
        Bitmap bitmapShare = BitmapRotateUtil.captureView(refreshLayout);
        if (bitmapShare == null) {
            ToastTool.showToast("截图分享失败");
            return;
        }
        int cutHeight = 1500;
        if (downLlayout != null && downLlayout.isShown() && downLlayout.getTop() > 0) {
            cutHeight = downLlayout.getTop();
        } else if (tabTopSpace != null && tabTopSpace.isShown() && tabTopSpace.getTop() > 0) {
            cutHeight = tabTopSpace.getTop();
        }
        if (cutHeight > bitmapShare.getHeight()) {
            cutHeight = bitmapShare.getHeight();
        }
        // The width comes from ScreenSize.screenWidth rather than the capture, and the full
        // capture is recycled once the crop exists.
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmapShare, 0, 0, ScreenSize.screenWidth, cutHeight);
        if (!bitmapShare.isRecycled()) {
            bitmapShare.recycle();
        }
        // Markets that show a five-level list (HK stocks, "7" and "8") are flagged for the
        // screenshot step, which delivers its result to this fragment through onScreenshot.
        boolean hasFiveList = MarketTypeResolver.isHKStock(stockMarket) || stockMarket.equals("7") || "8".equals(stockMarket);
        BitmapRotateUtil.processScreenshot(croppedBitmap, null, hasFiveList, this);
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so messages from the PDF check
     * thread are handled there; message 1 marks the prospectus as downloaded and relabels the
     * button.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    DownBtn.setText("查看");
                    pdfDownloaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Portrait shows the tabs, tab content, refresh header and trade bar and enables
     * pull-to-refresh; any other orientation hides them and disables refresh; the host is cast to
     * SubscribeStockDetailActivity and told which layout applies.
     */
    private void applyOrientation(int orientation) {
        SubscribeStockDetailActivity hostActivity = (SubscribeStockDetailActivity) getActivity();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTabSegment.setVisibility(View.VISIBLE);
            bottomPager.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            refreshHeader.setVisibility(View.VISIBLE);
            bottomTradeLayout.setVisibility(View.VISIBLE);
            hostActivity.onPortrait();
        } else {
            mTabSegment.setVisibility(View.GONE);
            bottomPager.setVisibility(View.GONE);
            refreshHeader.setVisibility(View.GONE);
            bottomTradeLayout.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            hostActivity.onLandscape();
        }

    }

    /**
     * Always false, so opening this page does not itself require a login.
     */
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe_stock_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private String pdfUrl;
    private boolean pdfDownloaded;

    /**
     * 打开已下载的PDF
     */
    private void downloadPdf() {
        try {
            String strPath = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
            File dirPath = new File(strPath, "pdf");
            dirPath.mkdir();
            StringBuffer strBuffer = new StringBuffer(pdfUrl);
            String strName = strBuffer.substring(strBuffer.lastIndexOf("/") + 1, strBuffer.length()).toString();
            File pdfFile = new File(dirPath, strName);
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (pdfDownloaded) {
                PdfFileUtil.openPdf(baseActivity, pdfFile.getPath());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastTool.showToast("网络错误请重试");
        }

    }

    @Override
    public void loadMoreKLine() {
    }

    /**
     * Clears the static panel flag, restores the closed icon, relays out the chart and restores
     * the time type of the current initRequest.
     */
    @Override
    public void onMarketPanelClose() {
        ChartDrawState.marketPanelOpen = false;
        marketSwitchBtn.setImageResource(R.drawable.market_quote_close);
        imageController.relayout();
        imageController.setTimeType(initRequest.getTimeType());
    }

    /**
     * Touches without element data are ignored; the floating window is created on first use and
     * shows the touched element with the current request id and market.
     */
    @Override
    public void onChartTouch(IElementData data, int position, IEntityData entity) {
        if (data == null) return;

        ensureFloatingWindow();
        floatingWindow.bindQuoteData(entity, data, position, initRequest.getRequestID(), stockMarket);
    }

    /**
     * Inflated from a ViewStub once, then anchored and given its click callback by
     * setupFloatingWindow.
     */
    private void ensureFloatingWindow() {
        if (floatingWindow == null) {
            ViewStub vb = (ViewStub) rootView.findViewById(R.id.vbFloatingWindow);
            floatingWindow = (QuoteDetailsFloatingWindowView) vb.inflate();
            setupFloatingWindow();
        }
    }


    /**
     * The time-chart button builds its request and falls through to the shared tail that installs
     * it as initRequest; the five-day and K-line buttons switch the controller to type 1, install
     * and queue their request themselves, clear the chart and return; for example with requestIds
     * {7, 453, 454} the K-line button makes initRequest 454, so only a 454 image reply is drawn.
     */
    private class TimeButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ActivityRequestContext newRequest = null;
            int clickedId = v.getId();
            if (clickedId == R.id.rtBtn) {
                timeTypeIndex = 0;
                QuoteChartController.highlightButton(baseActivity, timeTypeIndex, timeButtonIds, timeTextIds, timeLineIds);
                newRequest = RequestContextFactory.createTimeRequest(requestIds[timeTypeIndex], innerCode, stockCode, stockName, stockMarket);
                timeType = newRequest.getTimeType();
                imageController.setPresenterType(0);
                // Time data is requested at once only when the controller reports the market and
                // time type as a time chart; the chart is cleared in either case until the new
                // reply arrives.
                if (imageController.isTimeChart(stockMarket, timeType)) {
                    StockNavigator.requestTimeData(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
                }
                imageController.clear();
            } else if (clickedId == R.id.rt5DayBtn) {
                timeTypeIndex = 5;
                selectedKlIndex = 0;
                imageController.setPresenterType(1);
                QuoteChartController.highlightButton(baseActivity, 1, timeButtonIds, timeTextIds, timeLineIds);
                ActivityRequestContext klineRequest = RequestContextFactory.createKLineRequest(requestIds[1], innerCode, stockCode, stockName, stockMarket, "", pageIndex);
                timeType = klineRequest.getTimeType();
                String description = "1分";
                timeImageView.setKlDescription(description);
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.setTimeType(stockMarket, timeType);
                }
                initRequest = klineRequest;
                imageController.setTimeType(initRequest.getTimeType());
                imageController.updateSwitch(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
                adjustForTimeType(timeType);
                klineRequest.setFragmentRequest(true);
                addRequestToRequestCache(klineRequest);
                dismissTips();
                imageController.clear();
                return;
            } else if (clickedId == R.id.klBtn) {
                timeTypeIndex = 5;
                selectedKlIndex = 1;
                imageController.setPresenterType(1);
                QuoteChartController.highlightButton(baseActivity, 2, timeButtonIds, timeTextIds, timeLineIds);
                ActivityRequestContext klineRequest = RequestContextFactory.createKLineRequest(requestIds[2], innerCode, stockCode, stockName, stockMarket, "", pageIndex);
                timeType = klineRequest.getTimeType();
                String description = "5分";
                timeImageView.setKlDescription(description);
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.setTimeType(stockMarket, timeType);
                }
                initRequest = klineRequest;
                imageController.setTimeType(initRequest.getTimeType());
                imageController.updateSwitch(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
                adjustForTimeType(timeType);
                klineRequest.setFragmentRequest(true);
                addRequestToRequestCache(klineRequest);
                dismissTips();
                imageController.clear();
                return;
            }
            // Only the time-chart branch reaches here, so newRequest is that button's request; it
            // is marked as a fragment request and queued like the K-line ones.
            if (newRequest != null) {
                initRequest = newRequest;
                initRequest.setFragmentRequest(true);
                addRequestToRequestCache(initRequest);
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.setTimeType(stockMarket, timeType);
                }
                adjustForTimeType(timeTypeIndex);
                imageController.updateSwitch(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
            }
        }
    }


    /**
     * The host's screen height anchors the floating window to the chart area, and a tap on the
     * window redraws the chart through onScrollRefresh.
     */
    private void setupFloatingWindow() {
        int screenHeight = ((SubscribeStockDetailActivity) getActivity()).getScreenHeight();
        floatingWindow.setAnchors(screenHeight, imageLayout, null, null);
        floatingWindow.setFWVOnCLickListener(() -> onScrollRefresh());
    }

    private static void onPageDataLoaded(String result) {
    }

    @Override
    public void onImageMoveEnd() {

    }

    @Override
    public void onTimeIndexChanged(int index) {

    }

    @Override
    public void onTimeTextChanged(String timeStr) {

    }

    @Override
    public void onImageTouchDown() {

    }

    @Override
    public void onImageTouchUp() {

    }

    @Override
    public void onImageSingleTap() {

    }

    @Override
    public void onImageDoubleTap() {

    }

    @Override
    public void onImageLongPress() {

    }

    @Override
    public void onImageScaleChanged() {

    }

    /**
     * Hides the touch panel when the finger lifts, if the floating window was ever created.
     */
    @Override
    public void onChartTouchEnd() {
        if (floatingWindow != null) {
            floatingWindow.hideTouchPanel();
        }
    }

    @Override
    public void onImageMoveStart() {

    }

    @Override
    public void onScreenshotPair(Bitmap bitmap1, Bitmap bitmap2) {

    }
}
