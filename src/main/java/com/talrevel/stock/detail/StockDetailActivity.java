/*
 * Hosts the stock detail screen: a ViewPager of three pages (quote, news, comments) switched by a
 * segmented tab, with a toolbar for back, search and share. onCreate reads the stock identity from
 * the initial request context, then builds the pages and binds the pager. The first resume waits
 * for a main-thread idle moment before it sends the badge request, registers the network receiver
 * and records the view. Request contexts and entity data that arrive through the listener
 * interfaces go to every page after the quote page, and updateRequestContext sets marketChanged,
 * which onConfigurationChanged uses to show or hide the tab and lock swiping for quote-only
 * markets. Back handling first rotates landscape to portrait, then lets the quote page close an
 * overlay, and only then leaves.
 */
package com.talrevel.stock.detail;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hz.hkus.stock.listener.NetworkChangeListener;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockBadgeViewInfo;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.OuterNewsFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个股详情
 */
public class StockDetailActivity extends SystemBasicShareActivity
        implements NetworkChangeListener, StockDetailDataListener, StockDetailCallback {

    /**
     * The order must match the fragments built in initFragments: index 0 is the quote page, 1 news
     * and 2 comments, and the badge indexes in updateViewData and requestCleanBadge rely on it.
     */
    public static final String[] TAB_TITLES = new String[]{"报价", "新闻", "评论"};

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleBack)
    ImageView titleBack;
    @BindView(R.id.titleSearchBtnImg)
    ImageView titleSearchBtnImg;
    @BindView(R.id.shareBottomImg)
    ImageView shareBottomImg;
    @BindView(R.id.vpStockDetail)
    NoScrollViewPager vpStockDetail;
    @BindView(R.id.segmentedTab)
    SegmentedTab segmentedTab;
    @BindView(R.id.guideView)
    ImageView guideView;

    /**
     * Pages in pager order; index 0 is always the StockDetailFragment, which goBack and onKeyDown
     * cast to by index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);
    private StockDetailPagerAdapter pagerAdapter;
    private StockDetailFragment stockDetailFragment;

    private String stockCode;
    private String stockName;
    private String stockMark;

    private LinearLayout networkBar;
    private NetChangeReceiver netChangeReceiver;
    private boolean networkUnavailable = false;
    private boolean firstResume = true;
    /**
     * Set by updateRequestContext and cleared by onConfigurationChanged once it has applied the
     * tab and swipe state for the new market.
     */
    private boolean marketChanged;
    /**
     * Step of the three-image buy guide, moving 0, 1, 2 and reset to 0 when the guide closes.
     */
    private int guideStep = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.findViews = false;
        this.autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // 沉浸式状态栏
        translatedStatusBar();
        setStatusBarPaddingAndHeight(toolbar);
        StatusBarUtil.init(this);
        // Must run before initFragments, because the news and comment pages are created with
        // innerCode, stockCode, stockName and stockMark.
        applyRequestContext(this.initRequest);
        initFragments();
        // Needs the fragments list filled first, since the adapter is built around that list.
        initViewPager();
        showShareButton();

        titleBack.setOnClickListener(this::onBackClick);
        titleSearchBtnImg.setOnClickListener(this::onSearchClick);
        // The share button calls refreshStockDetail, which starts a screenshot on the quote page
        // rather than reloading data.
        shareBottomImg.setOnClickListener(this::onShareClick);
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void onSearchClick(View v) {
        moveNextActivity(LocalSearchActivity.class, false);
    }

    private void onShareClick(View v) {
        refreshStockDetail();
    }

    /**
     * 应用请求上下文
     *
     * @param context 请求上下文
     */
    private void applyRequestContext(ActivityRequestContext context) {
        // innerCode is inherited, not declared here; the badge requests and recordStockView send
        // it.
        innerCode = context.getInnerCode();
        stockCode = context.getStockCode();
        stockName = context.getStockName();
        stockMark = context.getStockMark();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On any page other than the quote page the screen is pinned to portrait and the rest is
        // skipped, so a pending marketChanged waits for a later change that arrives on the quote
        // page.
        if (vpStockDetail != null && vpStockDetail.getCurrentItem() != 0) {
            // 不在报价页时强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // networkBar stays null until initNetworkBar inflates it; in portrait it is shown again
        // only if the last reported state was disconnected.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (networkBar != null) {
                networkBar.setVisibility(View.GONE);
            }
        } else if (networkUnavailable) {
            if (networkBar != null) {
                networkBar.setVisibility(View.VISIBLE);
            }
        }

        // 切换市场后，只显示报价页的市场隐藏<新闻>和<评论>，其他市场显示
        if (!marketChanged) {
            return;
        }
        // Cleared before the switch, so each market change updates the tab and swipe state only
        // once.
        marketChanged = false;
        // Quote-only markets hide the tab and lock swiping; other markets show the tab again.
        if (MarketTypeResolver.isQuoteOnly(stockMark)) {
            segmentedTab.setVisibility(View.GONE);
            if (fragments != null && fragments.size() > 1) {
                if (pagerAdapter != null) {
                    vpStockDetail.setNoScroll(true);
                }
            }
        } else {
            segmentedTab.setVisibility(View.VISIBLE);
            if (fragments != null && fragments.size() == 1) {
                if (pagerAdapter != null) {
                    vpStockDetail.setNoScroll(false);
                }
            }
        }
    }

    private void requestBadgeInfo() {
        // Case 638 carries the user token and innerCode; its response returns to updateViewData
        // under the same case id.
        ActivityRequestContext requestContext = new ActivityRequestContext(638);
        List<KeyValueData> requestParams = new ArrayList<>();
        requestParams.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        requestParams.add(new KeyValueData("code", this.innerCode));
        requestContext.setKeyValueDatas(requestParams);
        this.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int caseId, String jsonString) {
        super.updateViewData(caseId, jsonString);
        // Only case 638 is handled here. A null parse result or a missing badge leaves the tab
        // badges unchanged; otherwise index 1 (news) and 2 (comments) get their dots.
        if (caseId == 638) {
            StockBadgeViewInfo viewInfo = JsonResolver.parse(jsonString, StockBadgeViewInfo.class);
            if (viewInfo == null || viewInfo.badge == null) {
                return;
            }
            StockBadgeViewInfo.BadgeBean badge = viewInfo.badge;
            if (badge.showNewsDot()) {
                segmentedTab.showBadge(1);
            }
            if (badge.showBBSDot()) {
                segmentedTab.showBadge(2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstResume is cleared only when the idle handler runs, not here.
        if (firstResume) {
            // 首次展示时，在主线程空闲时再执行
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    requestBadgeInfo();
                    registerNetworkReceiver();
                    firstResume = false;
                    recordStockView();
                    // Returning false removes the handler from the queue after this one run.
                    return false;
                }
            });
        }

        // 只显示报价页的市场不显示<新闻>和<评论>
        if (MarketTypeResolver.isQuoteOnly(stockMark)) {
            segmentedTab.setVisibility(View.GONE);
        } else {
            segmentedTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册网络变化接收器
     */
    private void registerNetworkReceiver() {
        // The null check keeps the receiver registered at most once; onDestroy unregisters it and
        // resets the field.
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeReceiver(this);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netChangeReceiver, filter);
        }
    }

    private void recordStockView() {
        FavoriteManager.addStock(innerCode, 1);
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // The bar is inflated only in portrait, so in landscape networkBar can stay null and only
        // networkUnavailable records the state for onConfigurationChanged.
        initNetworkBar();
        if (isConnected) {
            networkUnavailable = false;
            if (networkBar != null) {
                networkBar.setVisibility(View.GONE);
            }
        } else {
            networkUnavailable = true;
            if (networkBar != null) {
                networkBar.setVisibility(View.VISIBLE);
            }
        }
        // 派遣网络变化事件给Fragment
        if (fragments != null && vpStockDetail != null) {
            // Only the page on screen is told; the cast needs every page to extend BaseFragment.
            int position = vpStockDetail.getCurrentItem();
            BaseFragment fragment = (BaseFragment) fragments.get(position);
            fragment.onNetWorkChange(isConnected);
        }
    }

    /**
     * 初始化网络状态栏
     */
    private void initNetworkBar() {
        // 没有初始化过 且 竖屏
        if (networkBar == null && Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            networkBar = (LinearLayout) ((ViewStub) findViewById(R.id.networkBar)).inflate();
            networkBar.setOnClickListener(this::onNetworkBarClick);
        }
    }

    /**
     * 点击网络状态框
     */
    private void onNetworkBarClick(View v) {
        moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    /**
     * 请求清除标识
     *
     * @param position tab位置，1代表新闻，2代表评论
     */
    private void requestCleanBadge(int position) {
        // Only positions 1 up to fragments.size() send a request; 0, the quote page, is skipped.
        if (position <= 0 || position > fragments.size()) {
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext(639);
        List<KeyValueData> requestParams = new ArrayList<>();
        requestParams.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        requestParams.add(new KeyValueData("code", this.innerCode));
        // Sent as position + 1, so the news tab (1) sends type 2 and the comments tab (2) sends
        // type 3.
        requestParams.add(new KeyValueData("type", position + 1));
        requestContext.setKeyValueDatas(requestParams);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        stockDetailFragment = StockDetailFragment.newInstance();
        // The quote page receives the whole initial request context in its arguments; this needs
        // newInstance to have set an arguments Bundle.
        stockDetailFragment.getArguments().putSerializable("initRequest", initRequest);
        fragments.add(stockDetailFragment);
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMark, true));
        fragments.add(StockTopicFragment.newInstance(innerCode, stockCode, stockMark, stockName, 1, true));
        // 只显示报价页的市场不能滑动到<新闻>和<评论>
        if (MarketTypeResolver.isQuoteOnly(stockMark)) {
            // Swipe lock for quote-only markets; enterFullScreen, exitFullScreen and
            // onConfigurationChanged also change it later.
            vpStockDetail.setNoScroll(true);
        } else {
            vpStockDetail.setNoScroll(false);
        }
        if (stockDetailFragment != null) {
            // Lets the quote page call back into this activity through StockDetailCallback, for
            // example showGuide and onStockUpdated.
            stockDetailFragment.setChartListener(this);
        }
    }

    /**
     * 调用报价页的分享
     */
    private void refreshStockDetail() {
        if (stockDetailFragment != null) {
            stockDetailFragment.startScreenshot();
        }
    }

    /**
     * 显示分享按钮
     */
    protected void showShareButton() {
        shareBottomImg.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The adapter gets the same fragments list and TAB_TITLES, so page and title indexes line
        // up.
        pagerAdapter = new StockDetailPagerAdapter(getSupportFragmentManager(), fragments, TAB_TITLES);
        vpStockDetail.setAdapter(pagerAdapter);
        segmentedTab.setupWithViewPager(vpStockDetail);
        segmentedTab.setup(Arrays.asList(TAB_TITLES));
        // Tab positions from the segmented tab are passed straight to requestCleanBadge.
        segmentedTab.setCleanBadgeViewListener(this::requestCleanBadge);
        // With three pages, a limit of 3 keeps every page attached whichever one is selected.
        vpStockDetail.setOffscreenPageLimit(3);
        vpStockDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Share is offered only on the quote page, because sharing screenshots that page.
                if (position == 0) {
                    shareBottomImg.setVisibility(View.VISIBLE);
                } else {
                    shareBottomImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void dispatchEntityData(IEntityData entityData) {
        // 跳过第一个Fragment
        for (int i = 1, count = fragments.size(); i < count; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof DataReceivableFragment) {
                ((DataReceivableFragment) fragment).onEntityData(entityData);
            }
        }
    }

    @Override
    public void dispatchRequestContext(ActivityRequestContext requestContext) {
        // The activity's own stockMark and innerCode are updated before the pages are notified.
        this.updateRequestContext(requestContext);
        // 跳过第一个Fragment
        for (int i = 1, count = fragments.size(); i < count; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof DataReceivableFragment) {
                ((DataReceivableFragment) fragment).onRequestContext(requestContext);
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    public void updateRequestContext(ActivityRequestContext actContext) {
        final String oldStockMark = stockMark;
        final String newStockMark = actContext.getStockMark();
        // Example: leaving a quote-only market for a normal one gives true, moving between two
        // normal markets gives false, and entering any quote-only market gives true. stockMark
        // must be non-null here, since equals is called on it.
        if ((!oldStockMark.equals(newStockMark) && MarketTypeResolver.isQuoteOnly(oldStockMark))
                || MarketTypeResolver.isQuoteOnly(newStockMark)) {
            marketChanged = true;
        } else {
            marketChanged = false;
        }
        this.stockMark = newStockMark;
        // Only the market mark and innerCode change; stockCode and stockName keep their initial
        // values.
        this.innerCode = actContext.getInnerCode();
    }

    public void enterFullScreen() {
        toolbar.setVisibility(View.GONE);
        vpStockDetail.setNoScroll(true);
        StatusBarUtil.setFullScreen(getWindow(), true);
    }

    public void exitFullScreen() {
        toolbar.setVisibility(View.VISIBLE);
        // Swiping is unlocked first and then locked again for quote-only markets, so leaving full
        // screen never enables swiping there.
        vpStockDetail.setNoScroll(false);
        StatusBarUtil.setFullScreen(getWindow(), false);
        if (MarketTypeResolver.isQuoteOnly(stockMark)) {
            vpStockDetail.setNoScroll(true);
        }
    }

    public int getToolbarHeight() {
        return StringUtils.getViewHeight(this.toolbar);
    }

    @Override
    protected void goBack() {
        // In landscape, back only rotates to portrait and does not leave the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // On the quote page, an overlay that closeOverlay reports as closed uses up the back
        // press; otherwise the base goBack runs.
        if (this.vpStockDetail.getCurrentItem() == 0 && fragments != null && fragments.size() > 0) {
            StockDetailFragment fragment = (StockDetailFragment) fragments.get(0);
            if (fragment != null) {
                boolean closed = fragment.closeOverlay();
                if (closed) return;
            }
        }
        super.goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, the back key rotates the screen to portrait and is reported as not
        // handled.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        // On the quote page, the back key returns true if an overlay was closed or the base class
        // handled it, and false otherwise.
        if (this.vpStockDetail.getCurrentItem() == 0 && KeyEvent.KEYCODE_BACK == keyCode && fragments != null
                && fragments.size() > 0) {
            StockDetailFragment fragment = (StockDetailFragment) fragments.get(0);
            if (fragment != null) {
                boolean closed = fragment.closeOverlay();
                if (closed || super.onKeyDown(keyCode, event)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showGuide(EntranceData.Menu menu) {
        // Each guide has its own preference flag. In portrait, status 2 shows the buy guide and
        // checks only its own flag, so it can appear even after the general guide has been shown.
        int guideShown = SharedPreferencesManager.getInt(this, "STOCK_DETAILS_GUIDE_1");

        // Compares the requested orientation, not the current configuration, so nothing is shown
        // unless portrait was explicitly requested.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            if (menu.getStatus() == 2) {
                guideShown = SharedPreferencesManager.getInt(this, "STOCK_DETAILS_GUIDE_BUY");
                if (guideShown != 0) return;

                guideView.setVisibility(View.VISIBLE);
                guideView.setBackgroundResource(R.drawable.dk_buy_step1);
                guideView.setOnClickListener(v -> onGuideBuyClick(menu, v));
                // The flag is written when the guide is shown, so it appears once even if the user
                // never taps through it.
                SharedPreferencesManager.putInt(this, "STOCK_DETAILS_GUIDE_BUY", 1);
                return;
            }

            if (guideShown != 0) {
                return;
            }

            // 显示引导
            guideView.setVisibility(View.VISIBLE);

            if (menu.getStatus() == 3) {
                // Status 3 uses the second guide image; every other status except 2 uses the
                // first.
                guideView.setBackgroundResource(R.drawable.dk_yindao_2);
            } else {
                guideView.setBackgroundResource(R.drawable.dk_yindao_1);
            }

            guideView.setOnClickListener(v -> onGuideClick(menu, v));
            SharedPreferencesManager.putInt(this, "STOCK_DETAILS_GUIDE_1", 1);
        }
    }

    private void onGuideBuyClick(EntranceData.Menu menu, View v) {
        // Each tap moves to the next image; the third tap hides the guide, resets guideStep so a
        // later showing starts at step 1, and passes the menu to the quote page.
        if (guideStep == 0) {
            guideView.setBackgroundResource(R.drawable.dk_buy_step2);
            guideStep++;
        } else if (guideStep == 1) {
            guideView.setBackgroundResource(R.drawable.dk_buy_step3);
            guideStep++;
        } else if (guideStep == 2) {
            guideStep = 0;
            guideView.setVisibility(View.GONE);
            if (stockDetailFragment != null) {
                stockDetailFragment.onDkMenuSelected(menu);
            }
        }
    }

    private void onGuideClick(EntranceData.Menu menu, View v) {
        // The general guide is a single image, so one tap hides it and passes the menu on.
        guideView.setVisibility(View.GONE);
        if (stockDetailFragment != null) {
            stockDetailFragment.onDkMenuSelected(menu);

        }
    }

    @Override
    public void onStockUpdated(int status, int position, boolean needNotifyDataChanged) {
        if (stockDetailFragment != null) {
            // Status and position go to the quote page as strings.
            stockDetailFragment.placeAutoOrder(String.valueOf(status), String.valueOf(position),
                    needNotifyDataChanged);
        }
    }

    /**
     * 关闭画面，销毁实例
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销网络变化广播
        if (netChangeReceiver != null) {
            // Unregistered only if registerNetworkReceiver ran, which happens only after the first
            // idle callback.
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        // Saves the application's subscribe list through ClipboardTool as the activity is
        // destroyed.
        ClipboardTool.saveSubscribeStocks(this, MyApplication.getInstance().mSubscribeStockList);
    }

}
