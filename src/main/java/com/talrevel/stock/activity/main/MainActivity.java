/*
 * Serves as the home screen: five tab fragments sit in a pager with a bottom menu, and every tab
 * change goes through selectTab, which moves the pager, repaints the menu icons and sets the
 * status bar style. onCreate first sends the user to Splash if the splash flag is unset. Otherwise
 * it starts the SDKs and receivers, picks the opening tab from the intent extras, applies any
 * routing extras, and fires the home, update, share-image and agreement requests. The event bus is
 * registered in onResume and unregistered in onPause, while the RxBus subscriptions, receivers,
 * trade sessions and databases are released in onDestroy. The agreement dialog and the promotional
 * dialog are kept from overlapping through agreementShowing and customDialog.
 */
package com.talrevel.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.callbacks.SyncInfoListener;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.activity.main.fragment.MyTabNewFragment;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;
import com.talrevel.stock.event.ActionEvent;
import com.talrevel.stock.event.ActivityResultEvent;
import com.talrevel.stock.event.BullBaoRegisterEvent;
import com.talrevel.stock.event.MarketGuideEvent;
import com.talrevel.stock.data.entity.AgreementData;
import com.talrevel.stock.data.entity.BrowserUrlTypeEnum;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NiuCheDialogData;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.data.manager.AccountStateHolder;
import com.talrevel.stock.data.manager.AnalyticsManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.data.manager.StatusManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UpdateChecker;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.VersionComparator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.fragment.agu.BrokerSelectEvent;
import com.talrevel.stock.fragment.agu.HideBottomEvent;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.haitongtrade.HaiTongManager;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.push.XiaoMiSearchManager;
import com.talrevel.stock.strategy.StrategyFragment;
import com.talrevel.stock.tool.StatusBarTool;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.BullBaoMainDialog;
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.dialog.AgreementDialogFragment;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.util.BackPressHandler;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.trade.hx.TradeHuaxinManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.fenvalor.xlibkit.rxbus.RxBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 主界面，包含底部菜单及各Tab页面
 *
 */
public class MainActivity extends SystemBasicShareActivity implements IIdentifierListener, TokenFinish, AgreementDialogFragment.AgreementListener {

    /**
     * Icon view ids in menu order: index i is pager position i and pairs with menuTextIds[i] and
     * menuTitles[i], so all three arrays and setupViewPager must keep the same order.
     */
    private int[] menuImageIds = {R.id.menu1Img, R.id.menu2Img, R.id.menu3Img, R.id.menu4Img, R.id.menu5Img};
    /**
     * Tab constants are pager positions (find 0, my-stock 1, strategy 2, market 3, my 4); tabNone
     * -1 means no explicit choice, and selectTab shows position 0 for it.
     */
    private static int tabMyStock = 1;
    private static int tabMarket = 3;
    private static int tabStrategy = 2;
    private static int tabMy = 4;
    private static int tabFind = 0;
    private static int tabNone = -1;

    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it starts at 0, so
     * the first back press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Index last passed to updateMenuIcons; it stays -1 until the first selection, and
     * onNetworkChanged forwards nothing while it is outside the fragment list.
     */
    private int currentTab = tabNone;
    private NetChangeReceiver netChangeReceiver;
    private MessageReceiver messageReceiver;
    private BaseFragment currentFragment;
    private LinearLayout getStockLayout;
    private RelativeLayout updateSoftLayout;
    private TextView getStockText, updateVersionText;
    private RelativeLayout cancelButton;
    /**
     * Menu labels, index-aligned with menuTextIds; setMenuTexts reads one title per text id, so
     * this array must be at least as long as menuTextIds.
     */
    public static final String[] menuTitles = {"首页","自选","策略","行情","我的"};
    /**
     * Filled once by setupViewPager in tab order; the same list object is handed to
     * MainPagerAdapter and read by the page listener and onNetworkChanged.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>(5);
    /**
     * True from showAgreementDialog until onAgree; while true, showNiuCheDialog returns without
     * showing or recording anything.
     */
    private boolean agreementShowing = false;
    @Override
    protected void setLayout() {
        setContentView(R.layout.group_main_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both base-class fields are set before super.onCreate so their values are already in
        // place when the base class runs its creation steps.
        findViews = false;
        isRegistermMessageStateListener = true;
        super.onCreate(savedInstanceState);
        //初始化View
        initViews();
        //检查从闪屏进入并处理
        if (checkSplashRedirect())
            return;
        // Reached only when checkSplashRedirect returned false; after a redirect the activity is
        // finishing and none of the SDKs, receivers or requests below are started.
        initMdidSdk(this);//初始化移动安全联盟SDK  获取OAID
        initTradeManager();//初始化交易SDK
        HaiTongManager.initHaitongSDK(this);//初始化海通sdk
        registerMessageReceiver();//注册消息接收广播
        // handleMenuIndex runs before handleSchemeRouter, so a routing extra that selects a tab
        // overrides the tab taken from the menuIndex extra.
        handleMenuIndex();//根据菜单序号切换Fragment
        handleSchemeRouter();//处理Scheme路由跳转
        handleMiuiSearch();//处理小米的搜索跳转
        loadHomeData();//加载首页数据
        UserManager.refreshUser(this);
        // Guarded by a null check inside, so a second call does not register a second receiver.
        registerNetReceiver();//netChangeReceiver
        initPlaceholder();
        // The subscriptions are keyed by this activity and released together by
        // RxBus.unregister(this) in onDestroy.
        registerRxBusEvents();
        // Assigns updateSoftLayout, which MenuClickListener reads on every menu click.
        initUpdateSoft();
        loadShareEcodeImg();//加载分享二维码图片地址
        loadAgreement();
        //初始化华宝组件
        HBSecurityComponent.getInstance().init(getApplication());
    }

    /**
     * 注册RxBus相关消息
     */
    private void registerRxBusEvents() {
        // Maps the posted tag to a tab: "25" opens my-stock, "45", "46" and "47" open the find tab
        // and scroll it to the top, and every other value, known or unknown, opens the my tab.
        RxBus.getInstance().subscribe(this, "BULL_BAO_HOME_BTN_GO", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String tag) {
                if ("22".equals(tag)) {
                    selectTab(tabMy);
                } else if ("23".equals(tag)) {
                    selectTab(tabMy);
                } else if ("25".equals(tag)) {
                    selectTab(tabMyStock);
                } else if ("26".equals(tag)) {
                    selectTab(tabMy);
                } else if ("28".equals(tag)) {
                    selectTab(tabMy);
                } else if ("45".equals(tag)) {
                    goToFindTop();
                } else if ("46".equals(tag)) {
                    goToFindTop();
                } else if ("47".equals(tag)) {
                    goToFindTop();
                } else {
                    selectTab(tabMy);
                }
            }
        });
        // Closes this activity when a forced-update exit is signalled.
        RxBus.getInstance().subscribe(this, "FORCE_UPDATE_EXIT_APP", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String tag) {
                finish();
            }
        });
        // A sticky subscription also receives a USER_REGISTER_SUCCESS posted before this call. It
        // only raises registerSuccess and then clears the sticky value so it is not replayed to
        // later subscribers; the dialog itself is shown by onBullBaoRegisterEvent.
        RxBus.getInstance().subscribeSticky(this, "USER_REGISTER_SUCCESS", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String tag) {
                registerSuccess = true;
                RxBus.getInstance().removeSticky("USER_REGISTER_SUCCESS", String.class);
            }
        });
        // Consumes the LIVE_PLAY_START sticky value by removing it, with no further action.
        RxBus.getInstance().subscribeSticky(this, "LIVE_PLAY_START", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String tag) {
                RxBus.getInstance().removeSticky("LIVE_PLAY_START", String.class);
            }
        });
    }
    /**
     * Set by the RxBus registration signal and cleared by onBullBaoRegisterEvent, so each signal
     * produces at most one register dialog.
     */
    private boolean registerSuccess = false;
    /**
     * 用户注册成功后显示弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBullBaoRegisterEvent(BullBaoRegisterEvent event) {
        // The dialog needs both the RxBus flag and this EventBus event; an event that arrives
        // without the flag shows nothing but is still removed below.
        if (registerSuccess) {
            registerSuccess = false;
            BullBaoMainDialog.Companion.newInstance(BullBaoMainDialog.Companion.getRegisterType(), "", new BullBaoResponse())
                    .show(getSupportFragmentManager(), "dialog");
        }
        // Removing the sticky event keeps the next register call in onResume from delivering it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; sticky events posted while the activity was
        // paused are delivered on the next resume. The isRegistered check is needed because
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The keyboard listener is attached only between onResume and onPause.
        setLayoutListener(true);
        StatusManager.update(this, 1);
        // Registers only when no receiver object exists yet, for example when onCreate returned
        // early after the splash redirect.
        if (messageReceiver == null) {
            registerMessageReceiver();
        }

        // Runs only for logged-in users; checkOpenAccountStatus requests only while the status is
        // still unknown, and requestNiuCheDialog stops early once its preference flag is set.
        if (UserManager.isLogin()) {
            checkOpenAccountStatus();//检测账号状态
            requestNiuCheDialog();
        }
        // Cleared on every resume; hideOpenAccountLayout sets it again when it hides the account
        // entry.
        openAccountHandled = false;
    }

    // 监听软键盘弹出
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            contentView.getWindowVisibleDisplayFrame(r);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The visible frame shrinks while the soft keyboard is open, and a gap of 300 px or
            // more against the screen height counts as keyboard shown. For example, a 2000 px
            // screen with an 1100 px frame gives 900, which hides the bar; an 1920 px frame gives
            // 80, which restores it. Math.abs keeps the gap non-negative if the frame is taller.
            int heightInvisible = Math.abs(dm.heightPixels - (r.bottom - r.top));
            boolean visible = heightInvisible >= 300;
            if (visible) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                // The bar comes back after the keyboard closes only if no HideBottomEvent has
                // hidden it, so an explicit hide survives keyboard changes.
                if (!bottomHidden) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * First child of android.R.id.content, meaning the root of the inflated layout; assigned in
     * initViews, and setLayoutListener does nothing while it is null.
     */
    private View contentView;

    private void setLayoutListener(boolean set) {
        if (contentView == null)
            return;
        if (set) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } else {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarTool.setup(MainActivity.this);
        }
        StatusBarUtil.init(this);

        ViewGroup container = ((FrameLayout) findViewById(android.R.id.content));
        bottomLayout = findViewById(R.id.bottomLayout);
        // Must be read after setContentView has run, which the base onCreate triggers through
        // setLayout before initViews is called.
        contentView = container.getChildAt(0);
        newMsgText1 = (TextView) findViewById(R.id.newMsgTextView1);
        newMsgText2 = (TextView) findViewById(R.id.newMsgTextView2);
        newMsgText3 = (TextView) findViewById(R.id.newMsgTextView3);
        newMsgText4 = (TextView) findViewById(R.id.newMsgTextView4);
        newMsgText5 = (TextView) findViewById(R.id.newMsgTextView5);
        getStockLayout = (LinearLayout) findViewById(R.id.getStockLlayout);
        getStockText = (TextView) findViewById(R.id.getStockTxt);

        // Tapping the account entry hides it and jumps to the my tab.
        getStockLayout.setOnClickListener(view -> onAccountLayoutClick(view));

        // One listener instance serves all five menu layouts and dispatches on the clicked view
        // id.
        MenuClickListener clickListener = new MenuClickListener();
        findViewById(R.id.menu1Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu2Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu3Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu5Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu4Layout).setOnClickListener(clickListener);

        findGuideBg = (ImageView) findViewById(R.id.find_guide_bg);

        // Texts and the pager are set up here, before any selectTab call in onCreate, because
        // selectTab relies on viewPager and menuTextIds.
        setMenuTexts();
        setupViewPager();
        initGuideView();

        // With pay products switched off, only the menu entry at index 2 is hidden; its fragment
        // stays in the pager.
        if (!MyApplication.getInstance().isShowPayProduct){
            hideMenuLayout(2);
        }

    }


    private void onAccountLayoutClick(View view) {
        openAccountPage();
    }

    /**
     * True once hideOpenAccountLayout has hidden the entry since the last resume.
     */
    boolean openAccountHandled = false;

    /**
     * Calls updateMenuIcons and setViewPagerItem directly instead of selectTab; when the page
     * actually changes, the pager's listener then runs selectTab and updates the status bar.
     */
    private void openAccountPage(){
        hideOpenAccountLayout();//隐藏开户入口
        updateMenuIcons(tabMy);
        setViewPagerItem(tabMy);
    }

    /**
     * Positions 0 to 4 map to menu1Layout to menu5Layout; any other value changes nothing.
     */
    public void hideMenuLayout(int position) {
        switch (position) {
            case 0:
                findViewById(R.id.menu1Layout).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.menu2Layout).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.menu3Layout).setVisibility(View.GONE);
                break;
            case 3:
                findViewById(R.id.menu4Layout).setVisibility(View.GONE);
                break;
            case 4:
                findViewById(R.id.menu5Layout).setVisibility(View.GONE);
                break;
        }

    }


    /**
     * 设置菜单文字
     */
    private void setMenuTexts() {
        for (int i = 0; i < menuTextIds.length; i++)
            ((TextView) findViewById(menuTextIds[i])).setText(menuTitles[i]);
    }

    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        // The order of these adds fixes the tab positions and must match the tab constants and
        // menu arrays.
        fragments.add(GeniusFragment.newInstance());
        fragments.add(MyStockTabFragment.newInstance());
        fragments.add(StrategyFragment.Companion.newInstance());
        fragments.add(MarketStockFragment.newInstance());
        fragments.add(MyTabNewFragment.Companion.newInstance());
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = ((NoTransViewPager) findViewById(R.id.groupLayout));
        // A limit of 5 with five pages keeps every fragment alive once created, so switching tabs
        // does not destroy and recreate their views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        // The listener keeps the menu and status bar in sync for changes made through
        // setViewPagerItem alone. Calling selectTab here causes no loop, because setCurrentItem on
        // the already current page does not report another page selection.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // currentFragment is assigned only here, so it stays null until a page change is
                // reported, and onKeyDown's instanceof check then fails.
                currentFragment = fragments.get(position);
                if (position == tabFind) {
                    StatisticsManager2.report(1,"","");
                }
            }
        });
    }

    private void initTradeManager() {
        // The anonymous factory is bound to this activity instance and returns it as the context
        // on every call.
        TradeManager.getInstance(this).setContextFactory(new TradeManager.IContextFactory() {
            @Override
            public Context getContext() {
                return MainActivity.this;
            }
        });
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork) {
        // Forwards the change only when currentTab is a valid index into fragments and that
        // fragment is attached; at -1 nothing is forwarded.
        if (fragments != null && currentTab > tabNone && currentTab < fragments.size()) {
            BaseFragment baseFragment = fragments.get(currentTab);
            if (baseFragment.isAdded()) {
                baseFragment.onNetWorkChange(hasNetwork);
            }
        }
    }

    /**
     * 注册netChangeReceiver
     */
    private void registerNetReceiver() {
        // The null check prevents double registration; unregisterNetReceiver clears the field so a
        // later call can register again.
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeReceiver(this);
            registerReceiver(netChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * 反注册netChangeReceiver
     */
    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls in handleSchemeRouter and handleMiuiSearch see the
        // new extras; the menuIndex extra is not read again for new intents.
        setIntent(intent);

        handleSchemeRouter();
        handleMiuiSearch();
    }

    /**
     * 处理Intent获取菜单序号并切换Fragment
     */
    private void handleMenuIndex() {
        Intent intent = getIntent();
        // A missing extra gives -1, which selectTab turns into the find tab; push handling runs
        // only for an explicit index.
        int menuIndex = intent.getIntExtra("menuIndex", tabNone);
        selectTab(menuIndex);
        if (menuIndex != tabNone) {
            PushManager.pushOnHome(intent, this);
        }
    }

    public void selectTab(int menuIndex) {
        // Indexes 0 to 4 are used as given and anything else shows position 0. updateStatusBar
        // still receives the original value, so -1 gives light mode and any other out-of-range
        // value, such as 7, reaches the dark-mode branch.
        if (menuIndex >= 0 && menuIndex <= 4) {
            setViewPagerItem(menuIndex);
            updateMenuIcons(menuIndex);
        } else {
            //设置为首页
            setViewPagerItem(tabFind);
            updateMenuIcons(tabFind);
        }
        updateStatusBar(menuIndex);
    }

    /**
     * 更新状态栏
     */
    private void updateStatusBar(int menuIndex) {
        // My-stock and market follow the skin setting; find, my, strategy and -1 always use light
        // mode.
        if (menuIndex == tabMyStock || menuIndex == tabMarket) {
            applySkinStatusBar();
        } else if (menuIndex == tabNone || menuIndex == tabFind || menuIndex == tabMy || menuIndex == tabStrategy) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
    }

    /**
     * 应用皮肤状态栏
     */
    private void applySkinStatusBar() {
        // SKIN_MODE 1 selects dark mode; any other value selects light mode.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * 切换ViewPager的页面，无动画
     */
    private void setViewPagerItem(int menuIndex) {
        // Passing false switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(menuIndex, false);
    }

    /**
     * 更新菜单图标
     *
     */
    private void updateMenuIcons(int menuIndex) {
        // currentTab is recorded before the loop. The loop gives the item at menuIndex its pressed
        // drawable and selected text colour, and restores the normal drawable and colour on every
        // other item; an index outside 0 to 4 leaves all five unselected.
        currentTab = menuIndex;
        for (int i = 0; i < menuImageIds.length; i++) {

            ImageView menuImg = (ImageView) findViewById(menuImageIds[i]);
            TextView menuText = (TextView) findViewById(menuTextIds[i]);

            // Each selection also logs a statistics event named after the tab, so reselecting a
            // tab logs again.
            if (i == menuIndex) {//选中菜单
                if (i==0){
                    StatisticsManager.onEvent(this, "find");
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_find_p);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_find_p);
                    }

                } else if (i==1){
                    StatisticsManager.onEvent(this, "myStock");
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_zixuan_p);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_zixuan_p);
                    }

                }else if (i==2){
                    StatisticsManager.onEvent(this, "pickStock");
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_strategy_p);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_strategy_p);
                    }

                }else if (i==3){
                    StatisticsManager.onEvent(this, "market");
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_quote_p);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_quote_p);
                    }

                }else {
                    StatisticsManager.onEvent(this, "my");
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_my_p);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_my_p);
                    }

                }
                menuText.setTextColor(ContextCompat.getColor(this, R.color.color_menu_text_selected));
            } else {//未选中菜单恢复图标
                // Items that are not selected get their normal drawable back, so the loop never
                // leaves two items pressed.
                if (i==0){
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_find_n);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_find_n);
                    }

                } else if (i==1){
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_zixuan_n);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_zixuan_n);
                    }

                }else if (i==2){
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_strategy_n);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_strategy_n);
                    }

                }else if (i==3){
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_quote_n);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_quote_n);
                    }

                }else {
                    if (MyApplication.SKIN_MODE == 1){
                        menuImg.setImageResource(R.drawable.ic_menu_my_n);
                    }else {
                        menuImg.setImageResource(R.drawable.ic_menu_my_n);
                    }

                }
                menuText.setTextColor(ContextCompat.getColor(this, R.color.color_menu_text));
            }
        }
    }

    /**
     * 处理路由scheme
     */
    private void handleSchemeRouter() {
        Intent intent = getIntent();
        // Routing needs a non-empty urlType extra; without one the current tab is left unchanged.
        String urlType = intent.getStringExtra("urlType");
        if (StringUtils.isEmpty(urlType)) {
            return;
        }
        String id = intent.getStringExtra("id");
        try {
            // If the params extra is absent, getParams on null throws, and the catch below ends
            // routing before any tab switch; the same happens when the list has too few entries
            // for a branch.
            List<String> params = ((ParamsList) intent.getSerializableExtra("params")).getParams();
            Log.d("schemeRouter", "schemeRouter: " + urlType + "----" + id);
            for (int i=0;params!=null&&i<params.size();i++){
                Log.d("schemeRouter", "schemeRouter: " +params.get(i));
            }

            // The id extra carries the main identifier and params entries from index 1 carry the
            // rest. For example, a stock route with params [x, code, name, market] calls
            // openStockPage(id, code, name, market); entry 0 is never read.
            if (BrowserUrlTypeEnum.BBS.getValue().equals(urlType)) {//帖子，切换到首页
                selectTab(tabFind);
                openBbsPage(id);
            } else if (BrowserUrlTypeEnum.USER.getValue().equals(urlType)) {//用户，切换到首页
                selectTab(tabFind);
                openUserPage(id);
            } else if (BrowserUrlTypeEnum.STOCK.getValue().equals(urlType)) {//股票，切换到行情
                selectTab(tabMarket);
                openStockPage(id, params.get(1), params.get(2), params.get(3));
            } else if (BrowserUrlTypeEnum.STOCK_CONCEPT.getValue().equals(urlType)) {//概念，切换到行情
                selectTab(tabMarket);
                openConceptPage(id, params.get(1));
            } else if (BrowserUrlTypeEnum.STOCK_BLOCK.getValue().equals(urlType)) {//板块，切换到行情
                selectTab(tabMarket);
                openBlockPage(id, params.get(1));
            } else if (BrowserUrlTypeEnum.NEWS.getValue().equals(urlType)) {//公告,新闻
                // For news the id extra is passed as the type, and params 1 and 2 are the item id
                // and title.
                openNewsPage(id, params.get(1), params.get(2));
            } else if (BrowserUrlTypeEnum.HTML5.getValue().equals(urlType)) {//h5
                // For HTML5 the id extra holds a URL-encoded address, which openHtml5Page decodes.
                openHtml5Page(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理小米搜索
     */
    private void handleMiuiSearch() {
        Intent intent = getIntent();
        String urlType = intent.getStringExtra("urlType");
        // Only this urlType value passes the intent's data URI to the search handler.
        if ("miuiSearch".equals(urlType)) {
            XiaoMiSearchManager.dealIntent(this, intent.getData());
        }
    }

    /**
     * 注册消息接收器
     */
    private void registerMessageReceiver() {
        // Three actions are registered, but MessageReceiver only has branches for "new_message"
        // and "force_logout".
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        filter.addAction("unreadstate");
        filter.addAction("force_logout");

        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        registerReceiver(messageReceiver, filter);

    }

    private int initMdidSdk(Context context) {
        // Passes this activity as the listener, so OnSupport below receives the identifiers.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // When identifiers are supported and a supplier is present, the four ids are copied into
        // static ScreenSize fields. The device-info request is sent in every case except a
        // supported result with a null supplier, which returns early.
        if (isSupport) {
            if (idSupplier == null) {
                return;
            }
            String oaid = idSupplier.getOAID();
            String vaid = idSupplier.getVAID();
            String aaid = idSupplier.getAAID();
            String udid = idSupplier.getUDID();

            ScreenSize.oaid = oaid;
            ScreenSize.vaid = vaid;
            ScreenSize.aaid = aaid;
            ScreenSize.udid = udid;

        }
        StockNavigator.requestDeviceInfo();
    }

    @Override
    public void getFinish() {
        // Called through TokenFinish. The installed listener reads HuaBaoManager.HuabaoKey each
        // time user info is requested, so it sends the key current at request time; exceptions
        // from onSuccess are caught and logged.
        HBSecurityComponent.getInstance().setSyncInfoListener(new SyncInfoListener() {
            @Override
            public void getUserInfo(XutilCallBack callback) {
                LogUtil.d("huabaotest", HuaBaoManager.HuabaoKey);
                try {
                    callback.onSuccess(HuaBaoManager.HuabaoKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 刷新首页数据
     */
    private void loadHomeData() {
        StockNavigator.requestHomeData();
    }

    /**
     * 未获取开户状态时请求开户状态
     */
    private void checkOpenAccountStatus() {
        // Requests the status only while the shared field is still null; once it is filled, later
        // resumes skip the request.
        if (MyApplication.getInstance().userOpenAccountStatus == null) {
            StockNavigator.requestOpenAccountStatus();
        }
    }


    /**
     * 隐藏开户入口
     */
    private void hideOpenAccountLayout() {
        if (getStockLayout.getVisibility() == View.VISIBLE) {
            getStockLayout.setVisibility(View.GONE);
            // Stores the hide time in whole seconds, for example 12345678 ms becomes "12345". It
            // is written only when the entry was visible, so repeated calls keep the first time.
            SharedPreferencesManager.putString(this, "open_Account_Time_difference", String.valueOf(System.currentTimeMillis() / 1000));
            openAccountHandled = true;
        }
    }

    //监听消息的receiver
    private final class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "new_message" relays an "update_inform" broadcast and "force_logout" returns to the
            // find tab; any other action is ignored.
            String action = intent.getAction();
            if ("new_message".equals(action)) {
                sendUpdateBroadcast();
            } else if ("force_logout".equals(action)) {
                selectTab(tabFind);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The current fragment handles back first if it implements BackPressHandler, and a
            // true result consumes the key.
            if (currentFragment instanceof BackPressHandler) {
                boolean handle = ((BackPressHandler) currentFragment).handleBackPressed();
                if (handle) {
                    return true;
                }
            }
            long currentTime = System.currentTimeMillis();
            // Double-press exit with a 2000 ms window: a press at 10000 ms shows the toast, and a
            // press at 11500 ms (gap 1500) clears the account and finishes. A press at 12500 ms
            // instead (gap 2500) shows the toast again and resets the time.
            if (currentTime - lastBackPressTime > 2000) {
                ToastTool.showToast("再按一次返回键退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AccountStateHolder.account = null;
                this.finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 发送更新通知广播
     */
    private void sendUpdateBroadcast() {
        Intent mIntent = new Intent();
        mIntent.setAction("update_inform");
        sendBroadcast(mIntent);
    }

    /**
     * 处理从启动页跳转到主页
     *
     * @return 是否需要跳转
     */
    public boolean checkSplashRedirect() {
        // If the splash screen has not set its static flag in this process, the activity finishes
        // itself, starts Splash and returns true so onCreate stops.
        if (!ScreenSize.splashStarted) {
            TCAgent.onEvent(MainActivity.this, "m_to_splash");
            MainActivity.this.finish();
            Intent pIntent = new Intent();
            pIntent.setClass(MainActivity.this, Splash.class);
            startActivity(pIntent);
            return true;
        }
        return false;
    }

    private void openBbsPage(String bbsId) {
        StockNavigator.openPost(120, bbsId, 1, 0);
    }

    private void openUserPage(String userId) {
        StockNavigator.openUser(50, userId, "", true);
    }

    private void openStockPage(String stockId, String stockCode, String stockName, String marketId) {
        // The market type is derived from the market id string before the stock page opens.
        int marketType = MarketTypeResolver.resolve(marketId);
        StockNavigator.openStock(marketType, stockId, stockCode, stockName, marketId);
    }

    private void openConceptPage(String conceptId, String conceptName) {
        StockNavigator.openConcept(conceptId, conceptName);
    }

    private void openBlockPage(String blockId, String blockName) {
        StockNavigator.openBlock(blockId, blockName);
    }

    private void openNewsPage(String type, String id, String title) {
        // Type "2" is replaced by 17 and any other type is parsed as given, so "5" gives 5. A
        // non-numeric type throws NumberFormatException, which reaches the catch in
        // handleSchemeRouter.
        int category = Integer.parseInt("2".equals(type) ? "17" : type);
        StockNavigator.openNews(id, title, category, "", title, "");
    }

    private void openHtml5Page(String url) {
        // The one-argument decode uses the platform default charset; "a%2Fb" becomes "a/b" and "+"
        // becomes a space.
        String realUrl = URLDecoder.decode(url);
        StockNavigator.openWebPage(realUrl);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK sees the result first, and the result is then reposted on the event bus so
        // fragments can handle their own requests.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(
                new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHideBottomLayout(HideBottomEvent hide) {
        // isShow true shows the bar and clears bottomHidden; false hides it and sets bottomHidden
        // so the keyboard listener will not show it again. The sticky event is removed so it does
        // not replay on the next resume.
        if (hide.isShow()) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomHidden = false;
        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomHidden = true;
        }
        EventBus.getDefault().removeStickyEvent(hide);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBrokerSelectEvent(BrokerSelectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMarketGuideEvent(MarketGuideEvent event) {
    }

    private void initPlaceholder() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the layout listener and unregistering from the event bus mirror the two steps
        // in onResume.
        setLayoutListener(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxBus subscriptions are released first. Unregistering the message receiver swallows
        // the IllegalArgumentException thrown when it is not registered; then the trade sessions
        // are logged out, the network receiver is removed and both databases are closed.
        RxBus.getInstance().unregister(this);
        if (messageReceiver != null) {
            try {
                unregisterReceiver(messageReceiver);
            } catch (IllegalArgumentException e) {}
            messageReceiver = null;
        }
        TradeManager.getInstance(this).logout();
        TradeHuaxinManager.INSTANCE.logoutHxAccount();
        unregisterNetReceiver();
        DaoUtil.getQuoteActivityInstance().closeDataBase();
        DaoUtil.getMyStockEventInstance().closeDataBase();
    }

    private ImageView findGuideBg;

    private void initGuideView() {
    }

    /**
     * Bottom menu bar; its visibility is set by the keyboard listener and by HideBottomEvent.
     */
    private View bottomLayout;
    /**
     * True after a HideBottomEvent hid the bar; it stops the keyboard listener from showing the
     * bar again.
     */
    private boolean bottomHidden;

    /**
     * Badge views for the menu items; a click on menus 1 to 4 tags the badge with its menu number
     * and hides it, while menu 5 only switches tabs.
     */
    private TextView newMsgText1;
    private TextView newMsgText2;
    private TextView newMsgText3;
    private TextView newMsgText4;
    private TextView newMsgText5;
    /**
     * Assigned in setupViewPager; setViewPagerItem needs it, so selectTab cannot run before
     * setupViewPager.
     */
    private NoTransViewPager viewPager;
    private int[] menuTextIds = {R.id.menu1Text, R.id.menu2Text, R.id.menu3Text, R.id.menu4Text, R.id.menu5Text};

    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // While the update panel and all its ancestors are visible, menu clicks are ignored,
            // so that panel blocks tab navigation.
            if (updateSoftLayout.isShown()) {
                return;
            }
            // Reported for every menu click that gets past the update-panel check, before the tab
            // switch.
            StockNavigator.reportMenuClick();
            switch (v.getId()) {
                case R.id.menu1Layout:
                    newMsgText1.setTag(1);
                    hideTextView(newMsgText1);
                    selectTab(tabFind);
                    AnalyticsManager.onFindTabClick(MainActivity.this);
                    break;
                case R.id.menu2Layout:
                    newMsgText2.setTag(2);
                    hideTextView(newMsgText2);
                    selectTab(tabMyStock);
                    break;
                case R.id.menu3Layout:
                    newMsgText3.setTag(3);
                    hideTextView(newMsgText3);
                    selectTab(tabStrategy);
                    break;
                case R.id.menu4Layout:
                    newMsgText4.setTag(4);
                    hideTextView(newMsgText4);
                    selectTab(tabMarket);
                    break;
                case R.id.menu5Layout:
                    selectTab(tabMy);
                    break;
            }
        }
    }

    /**
     * <p>MainPagerAdapter</p>
     *
     */

    private static class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list object as the activity's fragments; getItem returns the existing instances
         * rather than creating new ones, so page order equals tab order.
         */
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, @NonNull
                List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * <p>Description: Return the Fragment associated with a specified position.</p>
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * <p>Description: Return the number of views available.</p>
         */
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void hideTextView(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 3 is the market position, the same value as tabMarket.
     */
    public void goToMarket() {
        selectTab(3);
    }

    public void goToMarketTab() {
        selectTab(3);
    }

    public void goToStrategy() {
        selectTab(2);
    }

    public void goToMy() {
        selectTab(4);
    }

    /**
     * Switches to the find tab, then posts SCROLL_TOP with an empty payload for its listeners.
     */
    public void goToFindTop() {
        selectTab(0);
        RxBus.getInstance().post("SCROLL_TOP", "");
    }

    @Override
    protected void refreshData() {

    }



    private TextView updateTitleText;

    private TextView packageSizeText;

    private TextView updateContentText;

    private void initUpdateSoft() {

        updateSoftLayout = (RelativeLayout) findViewById(R.id.updateSoftLayout);
        updateSoftLayout.setVisibility(View.GONE);
        updateVersionText = (TextView) findViewById(R.id.updateVersion);
        updateTitleText = (TextView) findViewById(R.id.updateTitle);
        packageSizeText = (TextView) findViewById(R.id.packageSize);
        updateContentText = (TextView) findViewById(R.id.updateContent);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSoftLayout.setVisibility(View.GONE);
            }
        });
        // Before the check starts, the panel is hidden and the cancel button is set to hide it;
        // the result is handed to handleUpdateSoft.
        UpdateChecker.checkUpdate(data -> handleUpdateSoft(data));

    }

    private void handleUpdateSoft(UpdateSoftData data) {
        LogUtil.print(Thread.currentThread().getName() + data.toString());
        // Acts only when VersionComparator reports the server version as newer than
        // ScreenSize.appVersion. Status 1 leaves everything unchanged; any other status prepares
        // the download and fills the panel texts.
        if (VersionComparator.isNewer(ScreenSize.appVersion, data.getVersion())) {
            if (data.getUpgradestatus() != 1) {
                String positiveUrl = data.getOuterCustomContent();
                String softUrl = data.getDataStr();
                String version = data.getVersion();
                String filesize = data.getFilesize();
                String title = data.getTitle();
                String summary = data.getSummary();
                // Status 3 hides the cancel button; for other statuses its visibility is left as
                // it was.
                boolean noCancel = 3 == data.getUpgradestatus();
                if (noCancel) {
                    cancelButton.setVisibility(View.GONE);
                }
                UpdateChecker.prepareDownload(MainActivity.this, positiveUrl, softUrl);
                updateVersionText.setText(version);
                updateTitleText.setText(title);
                packageSizeText.setText(filesize);
                updateContentText.setText(summary);
            }
        }
    }

    private void loadShareEcodeImg() {
        // The request disposable goes into the base class's mDisposables; failures are passed to
        // ignoreShareError and have no effect.
        mDisposables.add(NetworkRequest.request(799, null, ShareEcodeImgUrl.class, url->handleShareEcodeImg(url), e->ignoreShareError(e)));
    }

    private static void ignoreShareError(Throwable e) {
    }

    private void handleShareEcodeImg(ShareEcodeImgUrl shareEcodeImgUrl) {
        // A null result leaves the shared share-image field and serviceTel as they were.
        if (shareEcodeImgUrl != null){
            MyApplication.getInstance().shareEcodeImgUrl = shareEcodeImgUrl;
            serviceTel = shareEcodeImgUrl.getServiceTel();
        }
    }

    private String serviceTel;

    AgreementData.Agreement agreement;

    private void loadAgreement() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", 1));
        mDisposables.add(NetworkRequest.request(819 , params, AgreementData.class,data->handleAgreement(data), e->ignoreAgreementError(e)));
    }

    /**
     * 处理协议数据
     */
    private void handleAgreement(AgreementData agreementData) {
        if (agreementData != null) {
            agreement = agreementData.getAgreement();
            // Any stored id that differs from the server version shows the dialog; if nothing is
            // stored and getString returns null, equals is false and the dialog also shows.
            String oldAgreementId = SharedPreferencesManager.getString(MainActivity.this, "PRIVATE_AGREEMENT_ID");
            String newAgreementId = agreement.getVersion();
            if (!newAgreementId.equals(oldAgreementId)) {
                // 协议更新
                showAgreementDialog();
            }
        }
    }

    CustomDialogFragment customDialog;

    /**
     * 显示协议弹窗
     */
    private void showAgreementDialog() {
        // The flag is set first, so a promotional-dialog response that arrives later is
        // suppressed. An ActionEvent with an empty action is posted, and any promotional dialog
        // already visible is dismissed so only the agreement remains.
        agreementShowing = true;
        AgreementDialogFragment fragment = AgreementDialogFragment.newInstance(agreement.getVersion(), agreement.getTitle(), agreement.getUrl(), "继续使用", false);
        fragment.setListener((AgreementDialogFragment.AgreementListener) this);
        fragment.setActivity((AppCompatActivity) this);
        fragment.show();
        EventBus.getDefault().post(new ActionEvent(null, ""));
        // customDialog is cleared after the dismiss so the check does not act on a dismissed
        // instance later.
        if (customDialog != null && customDialog.isVisible()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    private static void ignoreAgreementError(Throwable e) {
    }

    @Override
    public void onAgree() {
        // After agreement, logged-in users get the promotional-dialog request; other users trigger
        // a "requestPostionRemind" event instead.
        agreementShowing = false;
        if (UserManager.isLogin()) {
            requestNiuCheDialog();
        } else {
            EventBus.getDefault().post(new ActionEvent(null, "requestPostionRemind"));
        }
    }

    @Override
    public void onDisagree() {
        // The dialog cannot be cancelled: the left button finishes the activity, and the right
        // button reopens the agreement through showAgreementDialog, which sets agreementShowing
        // again.
        new CustomDialogWithBuilderMode.Builder(this).setCancelable2(false)
                .setTitle("星辰投资隐私政策",18, R.color.NC1).setTitleMargins(0, 24, 0, 0)
                .setContent("我们非常重视您的个人信息安全和隐私保护，承诺严格按照《星辰投资隐私政策》保护及处理您的信息。\r\n\r\n 如果您选择放弃并退出，很遗憾我们将无法为您提供服务。")
                .setContentLink(true, "《星辰投资隐私政策》", 1, agreement.getUrl())
                .setContentTextStyle(R.color.NC1, 12).setLeftButton(true, "放弃并退出", R.drawable.shape_red_edge_3, R.color.NC12, 16, 2)
                .setRightButton(true, "再次查看", R.color.NC12, R.color.NC9, 16, 2)
                .setOnButtonClickListener(new CustomDialogWithBuilderMode.OnDialogButtonListener() {
                    @Override
                    public boolean onLeftClick(CustomDialogWithBuilderMode dialog, View view) {
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onRightClick(CustomDialogWithBuilderMode dialog, View view) {
                        showAgreementDialog();
                        return false;
                    }

                    @Override
                    public boolean onOkClick(CustomDialogWithBuilderMode dialog, View view) {
                        return false;
                    }

                    @Override
                    public boolean onBottomBannerClick(CustomDialogWithBuilderMode dialog, View view) {
                        return false;
                    }
                }).createAndShow();
    }

    public void requestNiuCheDialog() {
        // Any non-zero stored value stops the request; showNiuCheDialog writes 1 when it shows the
        // dialog, so only a value of 0 lets a request go out.
        int niucheFrequence = SharedPreferencesManager.getInt(MainActivity.this, "NIUCHE_DIALOG");
        if (niucheFrequence != 0){
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // The frequency read before the request is captured in the callback, so the response is
        // judged against the value at request time.
        mDisposables.add(NetworkRequest.request(843, params, NiuCheDialogData.class, data -> showNiuCheDialog(niucheFrequence, data), e -> ignoreNiuCheError(e)));
    }

    private static void ignoreNiuCheError(Throwable e) {
    }

    private void showNiuCheDialog(int niucheFrequence,NiuCheDialogData data) {
        // Requires a non-null response, code 200 and a non-empty display content, which becomes
        // the dialog image URL.
        if (data != null && data.getCode() == 200 && !StringUtils.isEmpty(data.getData().getDisplayContent())) {
            if (niucheFrequence == 0){
                LogUtil.d("弹窗",agreementShowing+"");
                // While the agreement is showing, it returns before writing the flag, so a later
                // request can still show the dialog.
                if (agreementShowing){
                    return;
                }
                EventBus.getDefault().post(new ActionEvent(null, ""));
                // The flag is written before the dialog is shown, so the dialog is not requested
                // again even if it is dismissed at once.
                SharedPreferencesManager.putInt(MainActivity.this, "NIUCHE_DIALOG",1);
                CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(MainActivity.this);
                customDialog = CustomDialogFragment.Factory.create(data.getData(), builder);
                builder.closeIcon(R.drawable.ic_cash_close)
                        .title(data.getData().getTitle()).canceledOnTouchOutside(true)
                        .content(data.getData().getDialogContent()).buttonText(data.getData().getDialogButton())
                        .dismissListener(new CustomDialogFragment.DismissListener() {
                            @Override
                            public void onDismiss(CustomDialogFragment customDialogFragment) {
                                // The no-argument Handler binds to the looper of the thread
                                // running onDismiss, and after 3000 ms it posts a
                                // "requestdkdialog" event.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new ActionEvent(null, "requestdkdialog"));
                                    }
                                }, 3000);
                            }
                        }).setImageUrl(data.getData().getDisplayContent());
                customDialog.show(getSupportFragmentManager(), "dialog");
            }
        }
    }
}
