/*
 * Shows one stock's quote detail: chart tabs for intraday and K-line views, a five-level bid/ask
 * panel with a paged trade-detail list, and buy/sell buttons that open a quick-trade fragment.
 * initView reads the stock identity from the launching intent, builds the views and sends
 * RequestContext requests through the presenter, whose results come back through the public
 * callbacks bindStockImage, onFiveDetailUpdate, handleOpenAccountResult and onForeignBuyPage. Live
 * pushes arrive in onSocketData on the main thread and update the portrait title or top panel, or
 * the landscape header. Chart drawing is delegated to the ChartManager singleton, driven by the
 * shared currentTimeType, selectedTabIndex and pageRange fields. The socket is closed in onPause
 * and reopened in onResume.
 */
package com.teldavan.library.ui.stock;


import com.talrevel.base.network.ServerHost;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.BaseRefreshActivity;
import com.teldavan.library.chart.ChartConfig;
import com.teldavan.library.chart.ChartInfoView;
import com.teldavan.library.chart.ChartManager;
import com.teldavan.library.chart.PageRange;
import com.teldavan.library.data.StockDataUtils;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.data.parse.json.JsonParser;
import com.teldavan.library.data.socket.quote.QuoteSocketClient;
import com.teldavan.library.data.socket.quote.QuoteSocketData;
import com.teldavan.library.dialog.ConfirmDialogHelper;
import com.teldavan.library.manager.ThemeManager;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.presenter.QuoteDetailPresenter;
import com.teldavan.library.session.TradeSession;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.utils.CommonUtils;
import com.teldavan.library.utils.QuoteFormatUtils;
import com.teldavan.library.utils.QuoteTextUpdater;
import com.teldavan.library.utils.SharedPreferencesManager;
import com.talrevel.stock.util.StatusBarHelper;
import com.norsatra.base.config.ChartSettings;
import com.norsatra.base.listener.ChartDataListener;
import com.norsatra.base.listener.KLineListener;
import com.norsatra.base.listener.NorsaTraListener;
import com.norsatra.base.model.QuoteItem;
import com.norsatra.base.model.QuoteList;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.module.mvp.annotation.RequiresPresenter;
import com.bramevan.library.rxjava.event.Subscribe;
import com.bramevan.library.rxjava.event.ThreadMode;
import com.bramevan.library.widget.CustomPopWindow;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.SmallPullToRefreshListView;
import com.bramevan.library.widget.refresh.RefreshLayout;

import java.util.List;

/**
 * 个股行情详情：分时/K线图表、五档与成交明细、快速交易入口
 */

@RequiresPresenter(QuoteDetailPresenter.class)
public class QuoteDetailStockActivity extends BaseRefreshActivity<QuoteDetailPresenter> implements TabLayout
        .OnTabSelectedListener, NestedScrollView.OnScrollChangeListener, View.OnClickListener,
        NorsaTraListener, ChartDataListener, KLineListener {
    /**
     * Empty, so the bounds check in requestData never passes and no tab position takes its time
     * type from this table.
     */
    public static final int[] timeTypes = {};
    /**
     * The order matches the rights index passed to requestRightsData and highlightTextViews: 0 no
     * rights, 1 before rights, 2 after rights.
     */
    private static int[] rightsTextIds = new int[]{R.id.noRightsText, R.id.beforeRightsText,
            R.id.afterRightsText};
    /**
     * The order matches the indicator indices used in onClick and changeTargetBtn: 0 volume, 1
     * MACD, 2 KDJ, 3 RSI.
     */
    private static int[] indicatorTextIds = new int[]{R.id.volText, R.id.macdText, R.id.kdjText,
            R.id.rsiText};
    /**
     * Built once per activity from the server host helper, then opened by showProductIntro.
     */
    private final String introUrl = ServerHost.url("h5/pages/intruduction/index.html");
    /**
     * Created lazily in showLevel2Warning and reused to remember which login token has already
     * seen the warning.
     */
    private SharedPreferencesManager prefsManager;
    /**
     * Set by onForeignBuyPage. startTrade shows a confirm dialog only while this is true, and
     * confirmAndTrade clears it, so each activity instance confirms at most once.
     */
    private boolean needConfirm;
    private String confirmMessage;
    /**
     * 0 for buy and 1 for sell. showQuickTradeFragment derives the isshort flag from it, and
     * autoStartTradeOnce can overwrite it from the intent.
     */
    private int buySellType = 0;
    private RelativeLayout imageLayout;
    private QuoteDetailsTopInfoView topInfoView;
    private TextView tabText;
    private ImageView tabIcon;
    /**
     * Chart mode shared by the chart, the requests and ChartManager. setCurData treats 0, 18, 22
     * and 23 as intraday modes and every other value as K-line.
     */
    private int currentTimeType;
    private TimeImageView timeImageView;
    private ChartInfoView chartInfoView;
    private TabLayout chartTabLayout;
    private DetailFiveAdapter fiveAdapter;
    private TextView buyButton;
    private TextView sellButton;
    /**
     * Null until the first bindStockImage call. onSocketData checks it for null, and setCurData
     * relies on its try block when it is still missing.
     */
    private ATStockImageEntity stockImage;
    private View quoteInfoLayout;
    private ImageView marketSwitchImage;
    private FrameLayout scrollTitleLayout;
    private RelativeLayout sellBuyLayout;
    private View targetLayout;
    private RelativeLayout fiveDetailsLayout;
    private SmallPullToRefreshListView pullListView;
    private ListView listView;
    private TextView emptyHeaderView;
    private TextView buyOneText;
    private TextView buyOnePerText;
    private TextView sellOneText;
    private TextView buySellPerText;
    private ProgressBar buySellProgress;
    private CustomPopWindow popWindow;
    private RelativeLayout profitTipsLayout;
    private TextView profitTipsText;
    private OpenAccountData openAccountData;
    private QuoteSocketClient socketClient;
    private String stockCode;
    private String stockMarket;
    private String stockName;
    private String innerCode;
    /**
     * Taken from the intent. requestData resets currentTimeType to this value whenever the first
     * tab is selected.
     */
    private int initialTimeType = 0;
    /**
     * Guards autoStartTradeOnce, so the quick-trade panel opens automatically at most once, even
     * though bindStockImage can run many times.
     */
    private boolean autoTradeDone;
    /**
     * Numeric string copied from the intent. When present, it is parsed into buySellType and
     * triggers the automatic trade panel.
     */
    private String followIsShort;
    private String followNum;
    /**
     * Starts as portrait and is updated only in onConfigurationChanged. goBack, setCurData and
     * ChartManager all read this value, not the live configuration.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected RelativeLayout titleBackLayout;
    protected LinearLayout titleStockLayout;
    protected LinearLayout titlePriceLayout;
    protected TextView titleStockName;
    protected TextView titleStockCode;
    protected TextView titleStockInfo;
    protected TextView leftStockTypeText;
    protected TextView titleStockTypeText;
    protected TextView titlePrice;
    protected TextView titleUpDown;
    protected TextView titleUpDownRate;
    private View bottomQuickLayout;
    private TextView headerStockName;
    private TextView headerStockCode;
    private TextView headerNewPrice;
    private TextView headerUpDownText;
    private TextView headerUpDownRateText;
    private TextView headerOpenPriceText;
    private TextView headerHighPriceText;
    private TextView headerVolumeText;
    private TextView headerLowPriceText;
    private TextView headerTurnoverRateText;
    private TextView headerAmplitudeText;
    /**
     * Row window of the trade-detail list sent by requestKLineRange. The pull handlers move it in
     * steps of 20, and live rows are prepended only while end is 19, which is the first page.
     */
    private PageRange pageRange = new PageRange();
    /**
     * 9 in portrait and 10 in landscape. It is applied to the adapter on rotation and to the
     * five-level header when that header is inflated.
     */
    public int detailTextSize = 9;
    /**
     * Read only in the empty-details branch of updateDetailList, which resets it to false after
     * rebuilding the headers.
     */
    private boolean needRefreshList = false;
    /**
     * Copied from the selected tab in refreshChartLayers. Index 0 means intraday, which is the
     * only case where setFiveDetailsVisible can show the panel and requestRightsData uses the
     * intraday request id.
     */
    private int selectedTabIndex = 0;
    /**
     * Sent as the time of K-line requests. Changing tab or picking a menu entry clears it, and
     * setTimeParam sets it from outside.
     */
    private String timeParam         = "";
    /**
     * Kept so the empty-details branch of updateDetailList can remove it again.
     */
    private View   fiveHeaderView;

    @Override
    protected int getLayout() {
        return R.layout.activity_quote_detail_dt;
    }

    /**
     * Order matters: readIntentExtras must run before the title, top panel and chart setup,
     * because they read stockCode, stockName, innerCode and stockMarket. refreshLayout is assigned
     * before the list touch handler can fire.
     */
    @Override
    protected void initView() {
        requestUserConfig();
        readIntentExtras();
        initTitleBar();
        initTitleViews();
        initTopInfoView();
        setupChartTabs();
        setupChartViews();
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        onPullRefresh();
    }

    /**
     * Wires the buy and sell buttons to onClick and asks for the trade status.
     */
    private void onPullRefresh() {
        buyButton = findViewById(R.id.btn_buy);
        sellButton = findViewById(R.id.btn_sell);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        requestTradeStatus();
    }

    /**
     * Runs only for a logged-in user. Anonymous users send nothing and reach login through
     * startTrade instead.
     */
    private void requestTradeStatus() {
        if (UserSession.isLogin()) {
            final RequestContext context = new RequestContext(22);
            context.setSymbol(stockCode);
            context.setMarket(stockMarket);
            context.setNiuguToken(UserSession.getToken());
            context.setTradeToken(TradeSession.tradeToken);
            // Post-increment sends the current shared flow number and then advances it. For
            // example, 5 is sent and TradeSession.flowNo becomes 6, so the next request sends 6.
            context.setFlowno(TradeSession.flowNo++ + "");
            context.setIsshort("1");
            getPresenter().request(context);
        }
    }

    /**
     * Every tab is plain text except the last array entry, which gets a custom view with a label
     * and an icon. tabText and tabIcon point into that view, and onTabSelected and onTabReselected
     * open the time menu for position 4.
     */
    private void setupChartTabs() {
        chartTabLayout = findViewById(R.id.tab_layout_chart);
        final String[] typesArray = getResources().getStringArray(R.array.market_chart_arrays_at);
        // themeMode 1 selects the night background, and any other value selects white.
        if (themeMode == 1) {
            chartTabLayout.setBackgroundResource(R.color.C9_skin_night);
        } else {
            chartTabLayout.setBackgroundResource(R.color.white);
        }

        for (int position = 0; position < (typesArray.length); position++) {
            if (position == (typesArray.length - 1)) {
                final View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_market,
                        chartTabLayout, false);
                tabText = tabView.findViewById(R.id.tv_tab_text);
                tabIcon = tabView.findViewById(R.id.tv_tab_icon);
                chartTabLayout.addTab(chartTabLayout.newTab().setCustomView(tabView));
            } else {
                final String tabName = typesArray[position];
                chartTabLayout.addTab(chartTabLayout.newTab().setText(tabName));
            }
        }

        // The three menu entries share onClick. Each carries its time type in its view tag, which
        // onClick parses.
        chartTabLayout.addOnTabSelectedListener(this);
        final View menuView = LayoutInflater.from(this).inflate(R.layout
                .pop_select_quote_details_minute_dt, null);
        menuView.findViewById(R.id.tv_marker_menu1).setOnClickListener(this);
        menuView.findViewById(R.id.tv_marker_menu2).setOnClickListener(this);
        menuView.findViewById(R.id.tv_marker_menu3).setOnClickListener(this);
        popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(menuView).create();
    }

    /**
     * ChartSettings.init runs before ChartConfig and ChartManager are set up.
     * ChartManager.initViews receives stockMarket, so the intent must already have been read. The
     * final helpers wire the five-level panel, the rights and indicator buttons, and the chart
     * info overlay.
     */
    private void setupChartViews() {
        ChartSettings.init();
        imageLayout = findViewById(R.id.imageLayout);
        final FrameLayout frameLayout = findViewById(R.id.frame_layout);
        final WaterLineView waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
        timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
        final IndexView indexView = (IndexView) findViewById(R.id.indexView);
        // Both chart views get the same border colour, chosen by theme mode 1 as in the other
        // theme checks.
        waterLineView.setBorderColor((ThemeManager.getInstance().getThemeMode() == 1)
                ? 0XFF12141C : 0XFFECF0F4);
        timeImageView.setBorderColor((ThemeManager.getInstance().getThemeMode() == 1)
                ? 0XFF12141C : 0XFFECF0F4);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setNorsaTraEvent(this);
        ChartConfig.init(this);
        ChartManager.getInstance().initViews(imageLayout, frameLayout, this, this,
                timeImageView, waterLineView, indexView, stockMarket);
        // Starts the chart in the time type taken from the intent, before any tab change can alter
        // currentTimeType.
        ChartManager.getInstance().initTimeType(initialTimeType, this);
        setTipView(imageLayout);
        marketSwitchImage = (ImageView) findViewById(R.id.marketSwitchBtn);
        marketSwitchImage.setOnClickListener(this);
        setupFiveDetails();
        initRightsButtons();
        setupChartInfo();
    }

    private void setupChartInfo() {
        chartInfoView = (ChartInfoView) findViewById(R.id.chartInfoView);
        // Needs the toolbar, which initTitleBar assigns earlier in initView.
        chartInfoView.attachTo(toolbar, imageLayout);
        chartInfoView.setStockMarket(stockMarket);
    }

    /**
     * Sets up the trade-detail list inside the five-level panel. Pulling down moves to earlier
     * rows and pulling up moves to later rows, and each move re-requests the window. The first
     * page is requested here, before the bid/ask views are looked up.
     */
    private void setupFiveDetails() {
        fiveDetailsLayout = (RelativeLayout) findViewById(R.id.fiveDetailsLayout);
        pullListView = (SmallPullToRefreshListView) findViewById(R.id.pullListView);
        pullListView.setBackgroundResource(R.color.transparent);
        listView = pullListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        if (themeMode == 1) {
            listView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWindowBackground));
        } else {
            listView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        }
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.getDrawingCache(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Pull-up loading is off and scroll loading is on. finishListRefreshNoMore turns scroll
        // loading off after an empty page, and stopListRefreshing turns it back on.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setLastUpdatedLabel("");
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                shiftPageRangeBack();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                shiftPageRangeForward();
            }
        });
        // Every touch on the list passes through handleListTouch, which coordinates it with the
        // outer refresh layout.
        listView.setOnTouchListener((view, event) -> handleListTouch(view, event));
        requestKLineRange();
        buyOneText = (TextView) findViewById(R.id.tv_buy_one);
        buyOnePerText = (TextView) findViewById(R.id.tv_buy_one_per);
        sellOneText = (TextView) findViewById(R.id.tv_sell_one);
        buySellPerText = (TextView) findViewById(R.id.tv_buy_sell_per);
        buySellProgress = (ProgressBar) findViewById(R.id.progressbar_updown);

        // Picks the progress bar background from the skin check. This check is separate from the
        // themeMode tests above.
        if (isSkinNight(this)) {
            buySellProgress.setBackgroundResource(R.color.C9);
        } else {
            buySellProgress.setBackgroundResource(R.color.C9_skin_night);
        }
    }

    /**
     * While a gesture is in progress, the outer pull-to-refresh is disabled so list scrolling is
     * not taken as a page refresh. On ACTION_UP it is enabled again. The intercept request on the
     * panel is set to true on release and false during the gesture. Returning false leaves the
     * event to the list's own scrolling.
     */
    private boolean handleListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fiveDetailsLayout.requestDisallowInterceptTouchEvent(true);
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
            fiveDetailsLayout.requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Hides the panel when visible is false or when a non-intraday tab is selected. On the
     * intraday tab it shows the panel only if ChartManager allows it for the current time type. If
     * ChartManager refuses, the visibility is left as it was rather than hidden.
     */
    private void setFiveDetailsVisible(boolean visible) {
        if (visible) {
            if (selectedTabIndex == 0) {
                if (ChartManager.getInstance().isFiveDetailsEnabled(currentTimeType)) {
                    fiveDetailsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }
        } else {
            fiveDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves both ends back by 20 and clamps them. Start 30 and end 49 become 10 and 29. Start 15
     * and end 34 become 0 and 14. When end is 20 or less it resets to 19, so going back from 0 to
     * 19 stays at 0 to 19, the first page that live pushes prepend into.
     */
    private void shiftPageRangeBack() {
        if (this.pageRange.start > 20) {
            this.pageRange.start -= 20;
        } else {
            this.pageRange.start = 0;
        }

        if (this.pageRange.end > 20) {
            this.pageRange.end -= 20;
        } else {
            this.pageRange.end = 19;
        }

        requestKLineRange();
    }

    /**
     * Has no upper bound. For example, 0 to 19 becomes 20 to 39. A page with no rows ends scroll
     * loading through finishListRefreshNoMore in updateDetailList.
     */
    private void shiftPageRangeForward() {
        this.pageRange.start += 20;
        this.pageRange.end += 20;
        requestKLineRange();
    }

    /**
     * Ends both pull states and turns scroll loading back on, so further pages can be requested
     * after a page with rows.
     */
    private void stopListRefreshing() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setLastUpdatedLabel("");
        pullListView.setScrollLoadEnabled(true);
    }

    /**
     * Used after an empty page. It turns scroll loading off so scrolling stops asking for more
     * rows until a page with rows calls stopListRefreshing.
     */
    private void finishListRefreshNoMore() {
        stopListRefreshing();
        pullListView.setScrollLoadEnabled(false);
    }

    /**
     * Assigns the inherited toolbar field, which setupChartInfo and onConfigurationChanged use
     * later.
     */
    private void initTitleBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarHelper.adjustStatusBarInset(findViewById(R.id.toolbarInsert));
        // The title back button goes through goBack, so it follows the same rotate, hide and
        // finish order as the hardware back key.
        findViewById(R.id.titleBackBtn).setOnClickListener(v -> onTitleBackClick(v));
    }

    private void onTitleBackClick(View v) {
        goBack();
    }

    /**
     * The title price block starts hidden. onSocketData writes live prices into it only while it
     * is visible and not empty, and otherwise updates the top panel.
     */
    private void initTitleViews() {
        titleBackLayout = findViewById(R.id.titleBackBtn);

        final ImageView titleBackImage = findViewById(R.id.titleBackImg);
        titleBackLayout.setBackgroundResource(R.color.transparent);
        titleBackImage.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        final Button introButton = findViewById(R.id.rightTextButton);
        introButton.setText(getString(R.string.title_right_button));
        introButton.setOnClickListener(view -> showProductIntro(view));
        titleStockName = findViewById(R.id.titleStockName);
        // The title shows the name and code joined with no separator.
        StockDataUtils.setStockName(stockName + "" + stockCode + "", titleStockName);
        findViewById(R.id.mainTitleLine).setVisibility(View.VISIBLE);
        leftStockTypeText = findViewById(R.id.leftTitleStockTypeTxt);
        titleStockTypeText = findViewById(R.id.titleStockTypeTxt);
        titleStockLayout = findViewById(R.id.titleStockLayout);
        titleStockCode = findViewById(R.id.titleStockCode);
        titleStockInfo = findViewById(R.id.titleStockInfo);
        titlePriceLayout = findViewById(R.id.titlePriceLayout);
        titlePriceLayout.setVisibility(View.GONE);
        scrollTitleLayout = findViewById(R.id.scrollTitle);
        titlePrice = findViewById(R.id.titlePrice);
        titleUpDown = findViewById(R.id.titleUpDown);
        titleUpDownRate = findViewById(R.id.titleUpDownRate);
        bottomQuickLayout = findViewById(R.id.bottom_quick_layout);
        sellBuyLayout = findViewById(R.id.sellBuyLayout);
        quoteInfoLayout = findViewById(R.id.hQuoteInfoLayout);
        headerStockName = findViewById(R.id.hStockName);
        headerStockCode = findViewById(R.id.hStockCode);
        headerNewPrice = findViewById(R.id.hNewPrice);
        headerUpDownText = findViewById(R.id.hUpDown);
        headerUpDownRateText = findViewById(R.id.hUpDownRate);
        headerOpenPriceText = findViewById(R.id.hOpenPrice);
        headerHighPriceText = findViewById(R.id.hHighPrice);
        headerVolumeText = findViewById(R.id.hVol);
        headerLowPriceText = findViewById(R.id.hLowPrice);
        headerTurnoverRateText = findViewById(R.id.hHs);
        headerAmplitudeText = findViewById(R.id.hAmplitude);
        profitTipsLayout = findViewById(R.id.profitTips);
        profitTipsText = findViewById(R.id.profitTipsText);
        findViewById(R.id.hQuoteCloseBtn).setOnClickListener(this);
    }

    /**
     * Opens the intro page through the theme router with a localized title. The clicked view is
     * not used.
     */
    private void showProductIntro(View view) {
        ThemeManager.getRouter().openWebPage(this, introUrl, getResources().getString(R.string
                .description_of_products));
    }

    /**
     * Every indicator and rights button uses onClick, which tells them apart by view id.
     */
    private void initRightsButtons() {
        // 指标按钮布局
        targetLayout = findViewById(R.id.targetLayout);
        final RelativeLayout volLayout = (RelativeLayout) findViewById(R.id.volBtn);
        final RelativeLayout macdLayout = (RelativeLayout) findViewById(R.id.macdBtn);
        final RelativeLayout kdjLayout = (RelativeLayout) findViewById(R.id.kdjBtn);
        final RelativeLayout rsiLayout = (RelativeLayout) findViewById(R.id.rsiBtn);
        // 复权按钮布局
        final RelativeLayout noRightsLayout = (RelativeLayout) findViewById(R.id.noRightsBtn);
        final RelativeLayout beforeRightsLayout = (RelativeLayout) findViewById(R.id
                .beforeRightsBtn);
        final RelativeLayout afterRightsLayout = (RelativeLayout) findViewById(R.id
                .afterRightsBtn);
        volLayout.setOnClickListener(this);
        macdLayout.setOnClickListener(this);
        kdjLayout.setOnClickListener(this);
        rsiLayout.setOnClickListener(this);
        noRightsLayout.setOnClickListener(this);
        beforeRightsLayout.setOnClickListener(this);
        afterRightsLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. Indicator buttons highlight their label and pass a draw target to the
     * chart. Rights buttons re-request data with rights index 0, 1 or 2. Buy and sell set
     * buySellType before startTrade. Menu entries change the time type.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.hQuoteCloseBtn) {
            goBack();
        } else if (viewId == R.id.marketSwitchBtn) {
            //切换五档
            requestRightsData(ChartSettings.rightsType);
            // Re-requests with the current rights type first, then lets ChartManager toggle the
            // panel, then re-evaluates its visibility.
            ChartManager.getInstance().toggleFiveDetails(currentTimeType);
            setFiveDetailsVisible(true);
        } else if (viewId == R.id.volBtn) {
            // 成交量
            highlightTextViews(this, 0, indicatorTextIds);
            timeImageView.setDrawTarget(2);
        } else if (viewId == R.id.macdBtn) {
            // MACD
            highlightTextViews(this, 1, indicatorTextIds);
            timeImageView.setDrawTarget(3);
        } else if (viewId == R.id.kdjBtn) {
            // KDJ
            highlightTextViews(this, 2, indicatorTextIds);
            timeImageView.setDrawTarget(4);
        } else if (viewId == R.id.rsiBtn) {
            // RSI
            highlightTextViews(this, 3, indicatorTextIds);
            timeImageView.setDrawTarget(5);
        } else if (viewId == R.id.noRightsBtn) {
            //不复权
            requestRightsData(0);
        } else if (viewId == R.id.beforeRightsBtn) {
            //前复权
            requestRightsData(1);
        } else if (viewId == R.id.afterRightsBtn) {
            //后复权
            highlightTextViews(this, 2, rightsTextIds);
            requestRightsData(2);
        } else if (viewId == R.id.btn_buy) {
            // startTrade and showQuickTradeFragment read buySellType, so it must be set before the
            // call.
            buySellType = 0;
            startTrade();
        } else if (viewId == R.id.btn_sell) {
            buySellType = 1;
            startTrade();
        } else if (viewId == R.id.tv_marker_menu1 || viewId == R.id.tv_marker_menu2 || viewId ==
                R.id.tv_marker_menu3) {
            // A menu entry's tag is parsed as the new time type. A missing or non-numeric tag
            // makes Integer.valueOf throw NumberFormatException. timeParam is cleared before
            // requestData so the new type is not sent with a stale time. Because the menu tab,
            // position 4, stays selected, requestData keeps this type.
            getTipsHelper().showLoading(true);
            tabText.setText(((TextView) view).getText());
            timeParam = "";
            currentTimeType = Integer.valueOf(String.valueOf(view.getTag()));
            requestData();
            popWindow.dismiss();
            refreshChartLayers();
        }
    }

    @Override
    protected void loadMoreData() {

    }

    /**
     * Stores the parsed account data only when the common result code is 0. Any other result keeps
     * the previous value, which stays null at first, and in that case startTrade skips the confirm
     * dialog.
     */
    public void handleOpenAccountResult(String data) {
        final CommonData commonData = JsonParser.parseCommonData(data);

        if ((commonData != null) && (commonData.getResultCode() == 0)) {
            openAccountData = JsonParser.parse(data, OpenAccountData
                    .class);
        }
    }

    /**
     * Sent first in initView. It carries only a request id and no stock fields, so it does not
     * depend on readIntentExtras.
     */
    private void requestUserConfig() {
        final RequestContext context = new RequestContext(32);
        getPresenter().request(context);
    }

    /**
     * Logged-out users are sent to login. Logged-in users see the confirm dialog only when a
     * confirm is pending and the open-account status equals 5. Every other logged-in case opens
     * the quick-trade panel directly.
     */
    private void startTrade() {
        if (UserSession.isLogin()) {
            if (needConfirm && (openAccountData != null) && (openAccountData
                    .getWaipanTradeOpenStatus() == 5)) {
                ConfirmDialogHelper.show(this, confirmMessage, new ConfirmDialogHelper
                        .OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmAndTrade();
                    }
                });
            } else {
                showQuickTradeFragment();
            }
        } else {
            ThemeManager.getRouter().toLogin();
        }
    }

    /**
     * Each call replaces the container with a new fragment under the tag "". goBack and
     * toggleQuickTradeFragment look it up by that same tag.
     */
    private void showQuickTradeFragment() {
        //显示快速交易界面
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: buySellType 1 (sell) gives "1", and any other value gives "0".
        final int isShort = (1 == buySellType) ? 1 : 0;
        final Bundle bundle = new Bundle();
        bundle.putString("stockName", stockName);
        bundle.putString("stockCode", stockCode);
        bundle.putString("innerCode", innerCode);
        bundle.putString("market", stockMarket);
        bundle.putInt("buySellType", buySellType);
        bundle.putString("isshort", String.valueOf(isShort));
        bundle.putString("followNum", followNum);
        final QuickTradeFragment fragment = QuickTradeFragment.newInstance(bundle);
        transaction.replace(R.id.quick_trade_fragment, fragment, "");
        transaction.commit();
    }

    /**
     * Hides or shows the quick-trade fragment only if it is currently added. The transaction is
     * committed either way, and stays empty when no fragment is found.
     */
    private void toggleQuickTradeFragment(boolean hide) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment fragment = fragmentManager.findFragmentByTag("");
        if ((fragment != null) && (fragment.isAdded())) {
            if (hide) {
                transaction.hide(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Sends the confirmation request, clears needConfirm so later trades skip the dialog, and
     * opens the trade panel immediately without waiting for the response.
     */
    private void confirmAndTrade() {
        RequestContext context = new RequestContext();
        context.setRequestID(27);
        context.setFundAccount(TradeSession.fundAccount);
        context.setNiuguToken(UserSession.getToken());
        context.setTradeToken(TradeSession.tradeToken);
        context.setFlowno(TradeSession.flowNo++ + "");
        getPresenter().request(context);
        needConfirm = false;
        showQuickTradeFragment();
    }

    /**
     * Highlights the chosen rights label, clears the chart and requests data again. On the
     * intraday tab it uses the intraday request id, and on other tabs the K-line id. index is the
     * rights type and currentTimeType the chart type.
     */
    private void requestRightsData(int index) {
        // 高亮选中的复权类型
        highlightTextViews(this, index, rightsTextIds);
        ChartManager.getInstance().clear();
        final RequestContext context = StockQuoteHelper.buildKLineRequest(selectedTabIndex == 0 ?
                StockQuoteHelper.getTimeRequestId(stockMarket) : StockQuoteHelper
                .getKLineRequestId(stockMarket), innerCode, stockCode, stockName,
                stockMarket, "", index, currentTimeType);
        getPresenter().request(context);
    }

    /**
     * Colours the label at index with the target colour and every other label with the secondary
     * colour. An index outside the array, such as 4 for the indicator array, leaves every label in
     * the secondary colour.
     */
    public static void highlightTextViews(Activity activity, int index, int[]
            selectedTextViewIds) {
        for (int position = 0; position < selectedTextViewIds.length; position++) {
            if (index == position) {
                ((TextView) activity.findViewById(selectedTextViewIds[position]))
                        .setTextColor(activity.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) activity.findViewById(selectedTextViewIds[position]))
                        .setTextColor(activity.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * A missing intent, extras bundle or initRequest returns early and leaves the stock fields
     * null. Later requests then go out with those null values.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        final Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        final RequestContext initRequest = (RequestContext) bundle.getSerializable("initRequest");

        if (initRequest != null) {
            innerCode = initRequest.getInnerCode();
            stockCode = initRequest.getStockCode();
            stockName = initRequest.getStockName();
            stockMarket = initRequest.getStockMark();

            // Market "8" is replaced by an empty market string before any request uses it.
            if ("8".equals(this.stockMarket)) {
                stockMarket = "";
            }

            initialTimeType = initRequest.getTimeType();
            followIsShort = initRequest.getFollowIsShort();
            followNum = initRequest.getFollowNum();
        }
    }

    /**
     * Called with the quote snapshot. It shows the update tip, fills the title, top panel and
     * landscape header, applies the short-sell and profit-tip flags, and may auto-open trading. It
     * then makes sure a socket exists and re-checks five-level visibility. It can run many times,
     * and the helpers it calls guard against repeating their work.
     */
    public void bindStockImage(ATStockImageEntity stockImage, QuoteList quoteList) {
        //更新行情信息
        this.stockImage = stockImage;

        showUpdateTip(true);

        titleStockCode.setText(nullToEmpty(stockImage.getOpenStateText()));
        StockQuoteHelper.setStockTypeLabel(stockImage, titleStockTypeText, leftStockTypeText);
        titleStockTypeText.setBackgroundResource(R.drawable.stock_title_stock_type_bg);
        titlePrice.setText(QuoteFormatUtils.formatPrice(stockImage.getNewPrice()));
        titleUpDown.setText(QuoteFormatUtils.formatWithSign(stockImage.getRise()));
        titleUpDownRate.setText(QuoteFormatUtils.formatWithSign(stockImage.getMarkUp()));
        topInfoView.updateQuote(21, stockImage, quoteList);
        leftStockTypeText.setVisibility(View.GONE);
        bindStockDetails(stockImage);

        // The sell button is only ever made visible here. A later snapshot with a different flag
        // does not hide it.
        if (1 == this.stockImage.getIsshortsell()) {
            sellButton.setVisibility(View.VISIBLE);
        }

        // The profit tip row is shown with its text only when the snapshot carries one, and hidden
        // otherwise.
        if (!TextUtils.isEmpty(this.stockImage.getDlptitle())) {
            profitTipsLayout.setVisibility(View.VISIBLE);
            profitTipsText.setText(this.stockImage.getDlptitle());
        } else {
            profitTipsLayout.setVisibility(View.GONE);
        }

        autoStartTradeOnce(); // 自动弹出快速交易
        initSocketClient();
        setFiveDetailsVisible(true);
    }

    /**
     * Runs only when the intent supplied followIsShort and only once. A non-numeric value makes
     * parseInt throw before autoTradeDone is set.
     */
    private void autoStartTradeOnce() {
        if (CommonUtils.isEmpty(followIsShort)) {
            return;
        }

        if (!autoTradeDone) {
            buySellType = Integer.parseInt(followIsShort);
            //直接快速操作弹框
            startTrade();
            autoTradeDone = true;
        }
    }

    /**
     * Applies view permissions from the five-level result, then fills the best bid/ask row, ratios
     * and trade list. Market "7" without US access hides the panel and bid/ask row. A level-2
     * market without level-2 access also hides the switch button, stops presenter requests 5 and
     * 6, and may show the level-2 warning. Otherwise ChartManager gets all three permission flags.
     */
    public void onFiveDetailUpdate(DetailFiveData fiveData, RequestContext context) {
        if ("7".equals(stockMarket) && !fiveData.hasUsVipLevel()) {
            // 美股
            setFiveDetailsVisible(false);
            sellBuyLayout.setVisibility(View.GONE);
            ChartManager.getInstance().updateChartLayout(currentTimeType);
            ChartManager.getInstance().setUsVipLevel(false);
            ChartManager.getInstance().redraw();
            ChartManager.getInstance().updateSwitchButton(marketSwitchImage, currentTimeType,
                    stockMarket);
        } else {
            boolean hshk5VipLevel = StockDataUtils.isLevel2Market(stockMarket)
                    && !fiveData.isCanviewLevel2();
            if (hshk5VipLevel) {
                ChartManager.getInstance().setCanViewLevel2(false);
                ChartManager.getInstance().setUsVipLevel(false);
                sellBuyLayout.setVisibility(View.GONE);
                setFiveDetailsVisible(false);
                marketSwitchImage.setVisibility(View.GONE);
                ChartManager.getInstance().updateChartLayout(currentTimeType);
                ChartManager.getInstance().redraw();
                ChartManager.getInstance().updateSwitchButton(marketSwitchImage, currentTimeType,
                        stockMarket);
                getPresenter().stop(5);
                getPresenter().stop(6);

                if (StockDataUtils.isLevel2WarningMarket(stockMarket)) {
                    if ((fiveData.getLevel2warning() != null)) {
                        showLevel2Warning(fiveData.getLevel2warning());
                    }
                }
            } else {
                // The bid/ask row is shown only in portrait and only when there is at least one
                // level. Landscape keeps its current state.
                if (!fiveData.getFiveList().isEmpty()) {
                    if (getResources().getConfiguration().orientation == Configuration
                            .ORIENTATION_PORTRAIT) {
                        sellBuyLayout.setVisibility(View.VISIBLE);
                    }
                }

                ChartManager.getInstance().setCanViewLevel2(fiveData.isCanviewLevel2());
                ChartManager.getInstance().setUsVipLevel(fiveData.hasUsVipLevel());
                ChartManager.getInstance().setHkVipLevel(fiveData.hasHkVipLevel());
                ChartManager.getInstance().updateChartLayout(currentTimeType);
                ChartManager.getInstance().redraw();
                ChartManager.getInstance().updateSwitchButton(marketSwitchImage, currentTimeType,
                        stockMarket);
                setFiveDetailsVisible(true);
            }
        }

        // 设置五档委买，委卖数据
        final List<TradePositionData> fivePositions = fiveData.getFiveList();

        // Only the first level, the best bid and ask, feeds the summary row.
        if (!fivePositions.isEmpty()) {
            final TradePositionData tradePositionData = fivePositions.get(0);
            String buyOnePriceStr = QuoteFormatUtils.formatPrice(tradePositionData.getBidp
                    ());
            buyOneText.setText(QuoteFormatUtils.formatPrice(String.format("", "(" +
                    buyOnePriceStr + ")")));
            String sellOnePriceStr = QuoteFormatUtils.formatPrice(tradePositionData.getAskp
                    ());
            sellOneText.setText(QuoteFormatUtils.formatPrice(String.format("", "(" +
                    sellOnePriceStr + ")")));

            // Both ratios must be present. Each is a percentage string whose "%" is removed before
            // it is multiplied by 100. For example, "12.5%" gives 1250. The buy ratio drives the
            // primary progress and the sell ratio the secondary progress. A value that is not a
            // number makes Double.valueOf throw.
            if ((fiveData.getBuyratio() != null) && (fiveData.getSellratio() != null)) {

                buyOnePerText.setText(fiveData.getBuyratio());
                buySellPerText.setText(fiveData.getSellratio());
                int saleIntValue = (int) (Double.valueOf(fiveData.getBuyratio().replace("%",
                        "")) * 100);
                int buyIntValue = (int) (Double.valueOf(fiveData.getSellratio().replace("%",
                        "")) * 100);
                buySellProgress.setProgress(saleIntValue);
                buySellProgress.setSecondaryProgress(buyIntValue);
            }
        }
        //更新五档数据分时成交数据
        updateDetailList(fiveData);
    }

    /**
     * Fills the trade-detail list from a five-level result. The adapter is created once and
     * reused. An empty page ends loading, and on the first page it also shows a placeholder
     * header. A page with rows removes the placeholder, makes sure the column header exists and
     * binds the rows.
     */
    private void updateDetailList(DetailFiveData fiveData) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }

        if (fiveAdapter == null) {
            fiveAdapter = new DetailFiveAdapter(this);
        }
        // 设置成交分时记录
        if (CommonUtils.isEmptyList(fiveData.getDetailsList())) {
            // The placeholder is built only for the first page, start 0. It takes its height from
            // ChartManager so the panel keeps its size while there are no trades, and it is added
            // only when the list has no header yet.
            if (pageRange.start == 0) {
                if (emptyHeaderView == null) {
                    emptyHeaderView = new TextView(this);
                }
                emptyHeaderView.setText("");
                AbsListView.LayoutParams params = new AbsListView.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ChartManager.getInstance()
                                .getDetailListHeight());
                emptyHeaderView.setLayoutParams(params);
                emptyHeaderView.setGravity(Gravity.CENTER);
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(emptyHeaderView);
                }
                listView.setAdapter(fiveAdapter);

                if (needRefreshList) {
                    if (listView != null && fiveHeaderView != null) {
                        listView.removeHeaderView(fiveHeaderView);
                    }

                    if (listView.getHeaderViewsCount() >= 0) {
                        listView.removeHeaderView(emptyHeaderView);
                    }

                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(emptyHeaderView);
                    }

                    fiveAdapter.setDataList(fiveData.getDetailsList());
                    fiveAdapter.notifyDataSetChanged();
                    needRefreshList = false;
                }
            }

            // Any empty page, first or not, turns scroll loading off.
            finishListRefreshNoMore();
        } else {
            // Removing the placeholder first leaves the header count at 0, so
            // addFiveHeaderIfNeeded can add the column header.
            if (emptyHeaderView != null) {
                listView.removeHeaderView(emptyHeaderView);
            }

            stopListRefreshing();
            addFiveHeaderIfNeeded();
            fiveAdapter.setDataList(fiveData.getDetailsList());
            listView.setAdapter(fiveAdapter);
            fiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the warning dialog only when the text is not empty and this login token has not seen
     * it before. The token is marked as read as soon as the dialog is shown, not when it is
     * confirmed, and the dialog's confirm does nothing more.
     */
    private void showLevel2Warning(String warning) {
        if (prefsManager == null) {
            prefsManager = new SharedPreferencesManager(this);
        }

        boolean levelRead = prefsManager.isRead(UserSession.getToken());

        if (!warning.isEmpty() && !levelRead) {
            // Asks for the detail window again before the dialog appears.
            requestKLineRange();
            ConfirmDialogHelper.show(this, warning, new ConfirmDialogHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
            prefsManager.markRead(UserSession.getToken());
        }
    }

    /**
     * Handles pushes on the main thread. In portrait it updates the title price or the top panel,
     * the best bid/ask row and the first page of trades. In landscape it updates the header and
     * the trades only while no crosshair is shown, so it does not overwrite the touched bar's
     * values. Any other orientation value is ignored.
     */
    @Subscribe(code = 104, threadMode = ThreadMode.MAIN)
    public void onSocketData(final QuoteSocketData stockData) {
        // 推送的股票数据
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            //竖屏
            if ((stockImage != null) && !CommonUtils.isEmpty(stockImage
                    .getNewPrice())) {
                if (!CommonUtils.isEmpty(stockImage.getNewPrice())) {
                    // 更新画面的头部
                    if ((titlePriceLayout.getVisibility() == View.VISIBLE) && (!CommonUtils
                            .isEmpty(titlePrice.getText().toString()))) {
                        //最新价
                        QuoteTextUpdater.updatePrice(titlePrice, QuoteFormatUtils.formatPrice(stockData.getNewPrice()));
                        //涨跌额
                        QuoteTextUpdater.updateChange(titleUpDown, QuoteFormatUtils.formatWithSign(stockData.getChange()));
                        //涨跌幅
                        QuoteTextUpdater.updateChangeRate(titleUpDownRate, QuoteFormatUtils.formatWithSign(stockData.getChangeRate()));
                    } else {
                        // When the title price block is hidden or empty, the push goes to the top
                        // panel instead.
                        topInfoView.updateRealtimeQuote(stockData);
                    }
                }
            }

            // Bid/ask and ratios are parsed the same way as in onFiveDetailUpdate, except that the
            // ratios are not checked for null here.
            List<TradePositionData> listData = stockData.getFiveList();

            if (!listData.isEmpty()) {
                //买一、卖一展示
                final TradePositionData tradePositionData = listData.get(0);
                String buyOnePriceStr = QuoteFormatUtils.formatPrice(tradePositionData
                        .getBidp());
                buyOneText.setText(QuoteFormatUtils.formatPrice(String.format("", "(" +
                        buyOnePriceStr + ")")));
                String sellOnePriceStr = QuoteFormatUtils.formatPrice(tradePositionData
                        .getAskp());
                sellOneText.setText(QuoteFormatUtils.formatPrice(String.format("", "(" +
                        sellOnePriceStr + ")")));
                buyOnePerText.setText(stockData.getBuyRatio());
                buySellPerText.setText(stockData.getSellRatio());
                int saleIntValue = (int) (Double.valueOf(stockData.getBuyRatio().replace("%", "")) * 100);
                int buyIntValue = (int) (Double.valueOf(stockData.getSellRatio().replace("%", "")) * 100);
                buySellProgress.setProgress(saleIntValue);
                buySellProgress.setSecondaryProgress(buyIntValue);
            }

            // New trades are prepended only on the first page (end 19), only when the adapter
            // already has rows and only while the list is visible. This stops pushes from mixing
            // into an older page the user scrolled to.
            if (stockData.getDetailList() != null) {
                if (((stockData.getDetailList().size() > 0) && (fiveAdapter != null)) && (listView.getVisibility()
                        == View.VISIBLE)) {
                    if ((19 == pageRange.end) && (fiveAdapter.getCount() > 0)) {
                        for (TradePositionData bean : stockData.getDetailList()) {
                            fiveAdapter.addItem(bean, 0, true);
                        }
                        fiveAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            //横屏
            //十字线未显示时更新
            if (!timeImageView.isDrawIndexLine()) {
                // Header values are rewritten only after a snapshot with a change rate has arrived
                // and the header already shows a price.
                if ((stockImage != null) && !CommonUtils.isEmpty(stockImage
                        .getMarkUp())) {
                    if (!CommonUtils.isEmpty(headerNewPrice.getText().toString
                            ())) {
                        headerNewPrice.setTextColor(QuoteFormatUtils.getColorByValue(stockData
                                .getChange()));
                        headerUpDownText.setTextColor(QuoteFormatUtils.getColorByValue(stockData
                                .getChange()));
                        headerUpDownRateText.setTextColor(QuoteFormatUtils.getColorByValue
                                (stockData.getChangeRate()));
                        //最新价
                        QuoteTextUpdater.updatePrice(headerNewPrice, QuoteFormatUtils.formatPrice(stockData.getNewPrice()));
                        //涨跌额
                        QuoteTextUpdater.updateChange(headerUpDownText, QuoteFormatUtils.formatWithSign(stockData.getChange()));
                        //涨跌幅
                        QuoteTextUpdater.updateChangeRate(headerUpDownRateText, QuoteFormatUtils.formatWithSign(stockData
                                .getChangeRate()));
                        //总量
                        QuoteTextUpdater.updateVolume(headerVolumeText, QuoteFormatUtils.formatPrice(stockData.getVolume()));
                        //最低价
                        QuoteTextUpdater.updateLowPrice(headerLowPriceText, QuoteFormatUtils.formatPrice(stockData.getLowPrice()));
                        //换手率
                        QuoteTextUpdater.updateTurnoverRate(headerTurnoverRateText, stockData.getChangeRate());
                    }
                }

                // Uses the same first-page and visibility rules as the portrait branch before
                // prepending pushed trades.
                if (((stockData.getDetailList() != null) && (stockData.getDetailList().size() > 0) && (fiveAdapter != null)) && (fiveAdapter.getCount
                        () > 0)) {
                    if ((listView.getVisibility() == View.VISIBLE) && (19 == pageRange.end)) {
                        if ((stockData.getDetailList() != null) && (stockData.getDetailList().size() > 0)) {
                            for (TradePositionData bean : stockData.getDetailList()) {
                                fiveAdapter.addItem(bean, 0, true);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Keeps the previous confirm state when the result is null. Otherwise it stores the message
     * and flag that startTrade checks.
     */
    public void onForeignBuyPage(ForeignBuyPageData foreignBuyPageData) {
        if (foreignBuyPageData != null) {
            confirmMessage = foreignBuyPageData.getConfirmmsg();
            needConfirm = foreignBuyPageData.getNeedConfirm();
        }
    }

    /**
     * Adds the column header only when the list has no header. Its text size is fixed from
     * detailTextSize at inflation time, so a later rotation resizes the adapter rows but not this
     * header.
     */
    private void addFiveHeaderIfNeeded() {
        if (listView.getHeaderViewsCount() == 0) {
            // 添加五档头部
            fiveHeaderView = LayoutInflater.from(this).inflate(R.layout
                    .header_five_detail, null);
            TextView tradeNameView = (TextView) fiveHeaderView.findViewById(R.id.tradeName);
            TextView tradePriceView = (TextView) fiveHeaderView.findViewById(R.id.tradePrice);
            TextView tradeVolView = (TextView) fiveHeaderView.findViewById(R.id.tradeVol);
            tradeNameView.setTextSize(detailTextSize);
            tradePriceView.setTextSize(detailTextSize);
            tradeVolView.setTextSize(detailTextSize);
            listView.addHeaderView(fiveHeaderView);
        }
    }

    /**
     * Fills the landscape header from the snapshot. Each value is coloured by the sign of its
     * change or rate.
     */
    private void bindStockDetails(final ATStockImageEntity stockImage) {
        //股票名称
        StockDataUtils.setStockName(stockName, headerStockName);
        //股票代码
        headerStockCode.setText(stockCode);
        //新价
        headerNewPrice.setTextColor(QuoteFormatUtils.getColorByValue(stockImage.getMarkUp()));
        headerNewPrice.setText(QuoteFormatUtils.formatPrice(stockImage.getNewPrice()));
        //涨跌额
        headerUpDownText.setTextColor(QuoteFormatUtils.getColorByValue(stockImage.getRise()));
        headerUpDownText.setText(QuoteFormatUtils.formatWithSign(stockImage.getRise()));
        //涨跌幅
        String percent = stockImage.getMarkUp();
        headerUpDownRateText.setTextColor(QuoteFormatUtils.getColorByValue(percent));
        headerUpDownRateText.setText(QuoteFormatUtils.formatWithSign(percent));

        // A rate string longer than 9 characters is shrunk to 12sp so it fits the header.
        if ((percent != null) && (percent.length() > 9)) {
            headerUpDownRateText.setTextSize(12);
        }

        //今开
        headerOpenPriceText.setText(QuoteFormatUtils.formatPrice(stockImage.getOpenPrice()));
        //总量
        headerVolumeText.setText(QuoteFormatUtils.formatPrice(stockImage.getHighPrice()));
        //昨收
        headerHighPriceText.setText(QuoteFormatUtils.formatPrice(stockImage.lastClosePriceStr
                ()));
        //最低
        headerLowPriceText.setText(QuoteFormatUtils.formatPrice(stockImage.getLowPrice()));
        //换手率
        headerTurnoverRateText.setText(QuoteFormatUtils.formatWithSign(stockImage.getMarkUp()));
        //振幅
        headerAmplitudeText.setText(QuoteFormatUtils.formatWithSign(stockImage.getTotalVol()));
    }

    /**
     * Gives the top panel a request context with the intraday request id and the stock identity
     * read from the intent, so readIntentExtras must already have run.
     */
    private void initTopInfoView() {
        topInfoView = (QuoteDetailsTopInfoView) findViewById(R.id.top_detail_view);
        final RequestContext context = new RequestContext();
        context.setRequestID(StockQuoteHelper.getTimeRequestId(stockMarket));
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMarket);
        topInfoView.setRequestContext(context);
    }

    /**
     * Issues the detail window request, the chart request and the socket setup together.
     * initSocketClient skips the socket if a connected one already exists.
     */
    @Override
    protected void initToolbar() {
        requestKLineRange();
        requestData();
        initSocketClient();
    }

    /**
     * Requests the trade-detail rows between pageRange.start and pageRange.end with step 1, using
     * the market's detail request id.
     */
    private void requestKLineRange() {
        final RequestContext context = new RequestContext();
        context.setRequestID((StockQuoteHelper.getDetailRequestId(stockMarket)));
        context.setInnerCode((innerCode));
        context.setStep((1));
        context.setStart(pageRange.start);
        context.setEnd(pageRange.end);
        context.setStockMark((stockMarket));
        getPresenter().request(context);
    }

    /**
     * Creates and connects a client only when none exists or the existing one is disconnected.
     * This lets bindStockImage, initToolbar and onResume all call it without stacking connections.
     * Pushes are tagged with code 104, the same code onSocketData subscribes to.
     */
    private void initSocketClient() {
        // 行情数据连接Socket
        if ((socketClient == null) || !socketClient.isConnected()) {
            socketClient = new QuoteSocketClient();
            socketClient.connect(this, stockMarket, stockCode, 104);
        }
    }

    /**
     * Builds the chart request from the selected tab. Position 0 resets currentTimeType to
     * initialTimeType and asks for intraday data. Any other position first stops the detail and
     * intraday polling, then asks for K-line data with timeParam. Position 4 keeps the type chosen
     * from the menu, and other positions take it from timeTypes only when in range.
     */
    @Override
    protected void requestData() {
        final int pagePosition = chartTabLayout.getSelectedTabPosition();
        final RequestContext context = new RequestContext();

        if (pagePosition == 0) {
            currentTimeType = initialTimeType;
            context.setRequestID(StockQuoteHelper.getTimeRequestId(stockMarket));
            context.setInnerCode(innerCode);
            context.setTimeType(initialTimeType);
            context.setDeviceId(UserSession.getDeviceId());
            context.setStrictDevice(1);
            context.setAuto(0);
        } else {
            getPresenter().stop(StockQuoteHelper.getDetailRequestId(stockMarket));
            getPresenter().stop(StockQuoteHelper.getTimeRequestId(stockMarket));
            context.setRequestID(StockQuoteHelper.getKLineRequestId(stockMarket));
            context.setInnerCode(innerCode);

            if ((pagePosition != 4) && (pagePosition >= 1) && ((pagePosition - 1) < timeTypes
                    .length)) {
                currentTimeType = timeTypes[pagePosition - 1];
            }

            context.setTime(timeParam);
            context.setTimeType(currentTimeType);
            context.setCapability(240);
            context.setType(1);
        }

        getPresenter().request(context);
    }

    /**
     * Passes the vertical scroll offset to the chart info overlay so it can track the scroll
     * position.
     */
    @Override
    public void onScrollChange(NestedScrollView view, int x, int y, int oldx, int oldy) {
        chartInfoView.setScrollViewSlideY(y);
    }

    /**
     * Asks for more K-line data through requestData, so the request carries whatever timeParam was
     * last set through setTimeParam.
     */
    @Override
    public void loadMoreKLine() {
        requestData();
    }

    /**
     * Tapping the menu tab again reopens the time menu and tints its icon with the link colour.
     * Other tabs do nothing when reselected.
     */
    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            tabIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_blue_link));
            popWindow.showAsDropDown(tab.getCustomView());
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    /**
     * Back goes through up to three steps. Landscape first returns to portrait. In portrait a
     * visible quick-trade fragment is hidden. Only when neither applies does the activity finish.
     * For example, a landscape screen with the panel open needs three presses.
     */
    protected void goBack() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final Fragment fragment = fragmentManager.findFragmentByTag("");
            if ((fragment != null) && (fragment.isAdded()) && fragment.isVisible()) {
                transaction.hide(fragment);
                transaction.commit();
                return;
            }
            finish();
        }
    }

    /**
     * The menu tab only opens the popup, and the request waits for a menu choice. Other tabs show
     * loading and, after 300 ms, clear timeParam, request data, reset the menu tab's label and
     * icon, and refresh the chart layers. The selected position is read when the delayed task
     * runs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            tabIcon.setColorFilter(ContextCompat.getColor(this, R.color.C13));
            popWindow.showAsDropDown(tab.getCustomView());
        } else {
            getTipsHelper().showLoading(true);
            chartTabLayout.postDelayed(new Runnable() {
                public void run() {
                    timeParam = "";
                    requestData();
                    tabText.setText("");
                    tabIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R
                            .color.color_c6));
                    refreshChartLayers();
                }
            }, 300);
        }
    }

    /**
     * selectedTabIndex must be updated first, because setFiveDetailsVisible reads it. The chart
     * then switches type, lays out for the current orientation and updates the indicator layout
     * and switch button.
     */
    private void refreshChartLayers() {
        selectedTabIndex = chartTabLayout.getSelectedTabPosition();
        setFiveDetailsVisible(true);
        ChartManager.getInstance().switchTimeType(currentTimeType, this);
        ChartManager.getInstance().updateChartLayout(currentTimeType);
        ChartManager.getInstance().setOrientation(orientation);
        ChartManager.getInstance().updateTargetLayout(targetLayout, currentTimeType);
        ChartManager.getInstance().updateSwitchButton(marketSwitchImage, currentTimeType, stockMarket);
    }

    /**
     * Landscape disables pull-to-refresh, hides the title bar, top panel, trade bar and
     * quick-trade fragment, shows the full-screen header and resets the rights and indicator
     * highlights. Portrait restores those views. Both cases resize the adapter text and finally
     * push the orientation and layout to ChartManager.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        setWindowFullScreen(orientation);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
            //隐藏快速交易界面
            toggleQuickTradeFragment(true);
            //隐藏标题栏
            toolbar.setVisibility(View.GONE);
            //隐藏头部分时面板
            topInfoView.setVisibility(View.GONE);
            //隐藏快速交易栏
            bottomQuickLayout.setVisibility(View.GONE);
            timeImageView.setHorizontalBoo(true);
            //显示头部行情信息
            quoteInfoLayout.setVisibility(View.VISIBLE);
            ChartManager.getInstance().setSwitchButtonOffset(marketSwitchImage, 40.0F);
            detailTextSize = 10;
            //横屏状态
            timeImageView.setHorizontalBoo(true);
            //默认点击前复权
            highlightTextViews(this, 1, rightsTextIds);
            //默认选中成交量左标签
            highlightTextViews(this, 0, indicatorTextIds);

            if (fiveAdapter != null) {
                fiveAdapter.setTextSize(detailTextSize);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
            //显示快速交易界面
            toggleQuickTradeFragment(false);
            //顯示標題欄
            toolbar.setVisibility(View.VISIBLE);
            //显示行情面板
            topInfoView.setVisibility(View.VISIBLE);
            //显示快速交易栏
            bottomQuickLayout.setVisibility(View.VISIBLE);
            ChartManager.getInstance().setSwitchButtonOffset(marketSwitchImage, 20.0F);
            //隐藏头部行情信息
            quoteInfoLayout.setVisibility(View.GONE);
            timeImageView.setHorizontalBoo(false);
            ChartManager.getInstance().updateTargetLayout(targetLayout, currentTimeType);
            detailTextSize = 9;

            if (fiveAdapter != null) {
                fiveAdapter.setTextSize(detailTextSize);
            }
        }

        ChartManager.getInstance().setOrientation(orientation);
        ChartManager.getInstance().updateChartLayout(currentTimeType);
        ChartManager.getInstance().updateTargetLayout(targetLayout, currentTimeType);
    }

    /**
     * Landscape sets the full-screen window flag, and any other orientation clears it.
     */
    public void setWindowFullScreen(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The back key is always consumed and handled by goBack. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the scrolling title with a success or failure message for one second, after which
     * hideUpdateTip restores the title.
     */
    public void showUpdateTip(boolean status) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("");

        if (status) {
            buffer.append("行情更新成功");
        } else {
            buffer.append("行情更新失败");
        }

        titleStockInfo.setText(buffer.toString());
        scrollTitleLayout.setVisibility(View.GONE);
        titleStockInfo.setVisibility(View.VISIBLE);
        titleStockInfo.postDelayed(() -> hideUpdateTip(), 1000);
    }

    private void hideUpdateTip() {
        scrollTitleLayout.setVisibility(View.VISIBLE);
        titleStockInfo.setVisibility(View.GONE);
    }

    /**
     * The socket is closed and set to null so onResume builds a new one. Intraday and detail
     * polling stop while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (socketClient != null) {
            socketClient.pause();
            socketClient.close();
            socketClient = null;
        }

        getPresenter().stop(StockQuoteHelper.getTimeRequestId(stockMarket));
        getPresenter().stop(StockQuoteHelper.getDetailRequestId(stockMarket));
    }

    /**
     * Reuses the socket only if it still exists and is connected. Otherwise it builds a new one,
     * and in both cases it requests the chart data for the selected tab again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((socketClient != null) && socketClient.isConnected()) {
            socketClient.resume();
            socketClient.subscribe();
        } else {
            initSocketClient();
        }

        requestData();
    }

    /**
     * ChartManager is a singleton, so its state is cleared and released here for the next screen
     * that uses it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChartManager.getInstance().clear();
        ChartManager.getInstance().release();

        if (socketClient != null) {
            socketClient.close();
        }

        socketClient = null;
    }

    public void setTimeParam(String timeParam) {
        this.timeParam = timeParam;
    }

    /*******图表回调*******/
    @Override
    public void setCurData(QuoteItem curData, int index, QuoteList list) {
        if (curData == null) {
            return;
        }

        try {
            int point = stockImage.getPoint();

            if ((currentTimeType != 0) && (currentTimeType != 18) && (currentTimeType != 22)
                    && (currentTimeType != 23)) {
                // K线
                long highPrice = curData.getHigh();
                long curPrice = curData.getClose();
                long openPrice = curData.getOpen();
                long lowPrice = curData.getLow();
                long preClose = curData.getPreClose();
                long mVolume = curData.getVol();
                long trunrVolume = curData.getTurnover();
                long dif = curPrice - preClose;
                int difInt = (int) dif;
                String highStr = QuoteFormatUtils.formatByPoint(highPrice, point);
                String cur = QuoteFormatUtils.formatByPoint(curPrice, point);
                String openStr = QuoteFormatUtils.formatByPoint(openPrice, point);
                String lowStr = QuoteFormatUtils.formatByPoint(lowPrice, point);
                String upPriceStr = QuoteFormatUtils.formatByPoint(difInt, point);
                String preCloseStr = QuoteFormatUtils.formatByPoint(preClose, point);
                String upPriceRateStr = QuoteFormatUtils.formatRate(dif * 100L * 1000L / preClose, true);
                // Markets outside the original-volume group show mVolume/100 plus
                // convertVolume(mVolume/10). For example, 12345 gives 123 plus
                // convertVolume(1234). Markets in the group show the raw volume.
                String volume = QuoteFormatUtils.formatVolume(!StockDataUtils.isOriginalVolumeMarket(stockMarket)
                        ? mVolume / 100L + QuoteFormatUtils.convertVolume(mVolume / 10L) : mVolume);
                QuoteFormatUtils.formatVolume(trunrVolume);

                // In portrait the values are not shown in the header, and the info overlay
                // receives the raw bar instead.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    chartInfoView.updateTouchData(stockImage, curData, index, list, currentTimeType);
                    return;
                }

                headerNewPrice.setTextColor(QuoteFormatUtils.getColorByChange(difInt));
                headerNewPrice.setText(QuoteFormatUtils.formatPrice(cur));
                headerUpDownText.setTextColor(QuoteFormatUtils.getColorByChange(difInt));
                headerUpDownText.setText(QuoteFormatUtils.formatWithSign(upPriceStr));
                headerUpDownRateText.setTextColor(QuoteFormatUtils.getColorByChange(difInt));
                headerUpDownRateText.setText(upPriceRateStr);
                headerVolumeText.setText(QuoteFormatUtils.formatPrice(highStr));
                headerOpenPriceText.setText(QuoteFormatUtils.formatPrice(openStr));
                headerHighPriceText.setText(QuoteFormatUtils.formatPrice(preCloseStr));
                headerLowPriceText.setText(QuoteFormatUtils.formatPrice(lowStr));
                headerTurnoverRateText.setText(upPriceRateStr);
                headerAmplitudeText.setText(QuoteFormatUtils.formatWithSign(volume));
                return;
            }

            // 分时
            long curPrice = curData.getClose();
            // Intraday points have no previous close of their own, so the snapshot's last close is
            // the base. That is why stockImage must be set.
            long lastPrice = stockImage.lastClosePrice();
            long mVolume = curData.getVol();
            long dif = curPrice - lastPrice;
            int difInt = (int) dif;
            long trunrVolume = curData.getTurnover();
            String cur = QuoteFormatUtils.formatByPoint(curPrice, point);
            String upPriceStr = QuoteFormatUtils.formatByPoint(difInt, point);
            String upPriceRateStr = QuoteFormatUtils.formatRate(dif * 100L * 1000L / lastPrice, true);

            if (!StockDataUtils.isOriginalVolumeMarket(stockMarket)) {
                long hundreds = mVolume / 100L;
                mVolume = QuoteFormatUtils.convertVolume(mVolume / 10L) + hundreds;
            }

            String volume = QuoteFormatUtils.formatVolume(mVolume);
            QuoteFormatUtils.formatVolume(trunrVolume);

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                chartInfoView.updateTouchData(stockImage, curData, index, list, currentTimeType);
                return;
            }

            // 更新
            headerNewPrice.setTextColor(QuoteFormatUtils.getColorByChange(difInt));
            headerNewPrice.setText(QuoteFormatUtils.formatPrice(cur));
            headerUpDownText.setTextColor(QuoteFormatUtils.getColorByChange(difInt));
            headerUpDownText.setText(QuoteFormatUtils.formatWithSign(upPriceStr));
            headerUpDownRateText.setTextColor(QuoteFormatUtils.getColorByChange(difInt));
            headerUpDownRateText.setText(upPriceRateStr);
            headerTurnoverRateText.setText(upPriceRateStr);
            headerAmplitudeText.setText(QuoteFormatUtils.formatWithSign(volume));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the crosshair ends. It hides the touch overlay.
     */
    @Override
    public void cancelInfoData() {
        chartInfoView.hideTouchLayout();
    }

    /**
     * Negative types are raised to 0, so the volume label is highlighted. Types of 4 or more
     * highlight no label.
     */
    @Override
    public void changeTargetBtn(int type) {
        if (type < 0) {
            type = 0;
        }

        highlightTextViews(this, type, indicatorTextIds);
    }

    private String nullToEmpty(String str) {
        return (null == str) ? "" : str;
    }
}
