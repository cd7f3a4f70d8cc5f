/*
 * Hosts the trade screen. A radio-group tab bar decides which child fragment is shown in
 * R.id.tradeContent. The fragments come from a list that starts with two entries and gains a
 * third, web-based entry once the futures broker request answers. The work starts in
 * onFirstVisible, which builds the list, attaches the tab listener, restores the last saved tab
 * (firing that listener) and sends the account requests; their results come back through
 * updateViewData. Picking the simulation tab while logged out sets pendingSimulateSwitch and opens
 * login, and the EventBus handlers for login, logout and login cancel resolve that flag. RxBus
 * messages and TabCheckEvent also switch tabs through checkTab. Network changes toggle a lazily
 * inflated bar and are forwarded to the child fragments.
 */
package com.talrevel.stock.activity.main.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.ui.custom_live.CustomWebFragment;
import com.talrevel.stock.event.TabCheckEvent;
import com.talrevel.stock.data.entity.BrokerNewData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.RedEnvelopeData;
import com.talrevel.stock.data.entity.TradeTabResponse;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.AnalyticsManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.agu.BrokerSelectedEvent;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.SimulateTradeFragment;
import com.talrevel.stock.fragment.trade.TradeRefreshEvent;
import com.talrevel.stock.fragment.trade.UserLogInEvent2;
import com.talrevel.stock.fragment.trade.LogoutEvent;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.ui.component.RedEnvelopeDialog;
import com.talrevel.stock.util.KeyboardUtils;
import com.talrevel.stock.util.StatusBarUtil;
import com.fenvalor.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeTabFragment extends BaseLazyLoadFragment {
    @BindView(R.id.rg_tab_layout)
    public RadioGroup rgTabLayout;
    @BindView(R.id.rd_hk_tab)
    public RadioButton rdHkTab;
    @BindView(R.id.rd_simulation_tab)
    public RadioButton rdSimulateTab;
    @BindView(R.id.rd_futures_tab)
    public RadioButton rdFeturesTab;
    @BindView(R.id.ll_title_area)
    public RelativeLayout titleArea;
    @BindView(R.id.ll_title_area_mask)
    public ImageView llTitleAreaMask;

    /**
     * Child fragment currently on screen; showTabFragment hides it at the start of every call.
     */
    private Fragment currentFragment;
    /**
     * True from the moment the simulation tab is picked while logged out until a login, logout or
     * login-cancel event is handled.
     */
    private boolean pendingSimulateSwitch = false;
    /**
     * Entries 0 and 1 are added in onFirstVisible, and entry 2, the futures web page, is appended
     * by addFuturesFragment. A list index equals the tab index passed to showTabFragment.
     */
    private ArrayList<BaseFragment> tabFragments = new ArrayList<>(3);
    /**
     * Written only by setCurrentTab; the shown page follows the radio group instead.
     */
    private int tabIndex = 0;

    /**
     * Inflated from a ViewStub the first time ensureNetworkBar needs it, then cached, because a
     * ViewStub can be inflated only once.
     */
    private LinearLayout networkBarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RxBus subscription lasts from onCreate to onDestroy, so tab-jump messages can arrive
        // before the tab views exist.
        registerTabJumpEvent();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The mask starts out white and stays visible until selectHkTab hides it.
        llTitleAreaMask.setBackgroundColor(baseActivity.getResColor(R.color.white));
        tabFragments.add(ATradePagerFragment.newInstance());
        tabFragments.add(SimulateTradeFragment.newInstance());
        // initTabViews must run before restoreCheckedTab. The setChecked call there shows a page
        // only because the checked-change listener is already attached, and both steps need the
        // two fragments added just above.
        initTabViews();
        setupStatusBar();
        restoreCheckedTab();
        requestData();
        // Registering last means sticky login, logout and cancel events are delivered only after
        // the radio buttons and fragments exist.
        EventBus.getDefault().register(this);
    }

    private void registerTabJumpEvent() {
        RxBus.getInstance().subscribe(this, "BULL_BAO_HOME_BTN_GO", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String response) {
                // Message "26" selects tab 1 (simulation); every other value, null included,
                // selects tab 0.
                if ("22".equals(response)) {
                    checkTab(0);
                } else if ("23".equals(response)) {
                    checkTab(0);
                } else if ("26".equals(response)) {
                    checkTab(1);
                } else if ("28".equals(response)) {
                    checkTab(0);
                } else {
                    checkTab(0);
                }
            }
        });
    }

    private void setupStatusBar() {
        StatusBarUtil.initStatusBar(baseActivity);
        // The title area and the mask both get the same status-bar height fit, which keeps them
        // aligned with each other.
        StatusBarUtil.fitStatusBarHeight(titleArea, baseActivity);
        StatusBarUtil.fitStatusBarHeight(llTitleAreaMask, baseActivity);
        StatusBarUtil.setDefaultStyle(baseActivity);
    }

    private void initTabViews() {
        // The starting look marks the HK tab as selected, which matches the default that
        // restoreCheckedTab falls back to.
        rdHkTab.setBackground(baseActivity.getBasicDrawable(R.drawable.trade_tab_selected));
        rdHkTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC1));
        rdHkTab.getPaint().setFakeBoldText(true);

        rdSimulateTab.setBackground(null);
        rdSimulateTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));

        rdFeturesTab.setBackground(null);
        rdFeturesTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
        StatusBarUtil.setDefaultStyle(baseActivity);
        rgTabLayout.setOnCheckedChangeListener((radioGroup, checkedId) -> onTabChecked(radioGroup, checkedId));
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // The keyboard is hidden first so that a tab switch never leaves it open over the new
        // page.
        KeyboardUtils.hideKeyboard(rootView);
        if (checkedId == R.id.rd_hk_tab) {
            selectHkTab();
            // The saved type (1 for HK, 2 for simulation) is what restoreCheckedTab reads back on
            // the next first visit. The futures branch saves nothing.
            AnalyticsManager.saveTradeTabType(baseActivity.getApplicationContext(), 1);
        } else if (checkedId == R.id.rd_simulation_tab) {
            if (UserManager.isLogin()) {
                selectSimulateTab();
                AnalyticsManager.saveTradeTabType(baseActivity.getApplicationContext(), 2);
            } else {
                // A logged-out user keeps the current page; this flag tells onUserLogIn to finish
                // the switch after login.
                pendingSimulateSwitch = true;
                StockNavigator.startLogin(baseActivity);
            }
        } else if (checkedId == R.id.rd_futures_tab) {
            selectFuturesTab();
        }
        // This runs in every branch, so in the logged-out case the simulation tab already looks
        // selected while the previous page is still shown.
        updateTabStyle(checkedId);
    }

    public void selectHkTab() {
        showTabFragment(0);
        // Only the HK tab hides the title mask; the other tabs leave its visibility as it was.
        hideTitleMask();
    }

    private void selectSimulateTab() {
        showTabFragment(1);
    }

    private void selectFuturesTab() {
        showTabFragment(2);
    }

    /**
     * Hides the current child, then either adds the target on first use, tagged with its index, or
     * shows it if it was already added. commitAllowingStateLoss lets this run after the state has
     * been saved without throwing.
     */
    private void showTabFragment(int index) {
        FragmentTransaction tabTrans = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            tabTrans.hide(currentFragment);
        }
        // Asking for index 2 before the futures fragment exists returns here without committing,
        // so the hide above is dropped and the current page stays visible. For example,
        // checkTab(2) right after start changes only the tab style.
        if (index >= tabFragments.size()) {
            return;
        }
        Fragment fragment = tabFragments.get(index);
        if (fragment != null && !fragment.isAdded()) {
            tabTrans.add(R.id.tradeContent, fragment, String.valueOf(index));
        } else {
            tabTrans.show(fragment);
        }
        currentFragment = fragment;
        tabTrans.commitAllowingStateLoss();
    }

    @Override
    public void requestData() {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        // Request 401 sends the user token; updateViewData stores the returned account IDs under
        // action 401.
        reqContext.setRequestID(401);
        List<KeyValueData> reqData = new ArrayList<>();
        reqData.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        reqContext.setKeyValueDatas(reqData);
        addRequestToRequestCache(reqContext);
        // The open-account status (310) and the futures broker list are refreshed together with it
        // every time requestData runs.
        requestOpenAccountStatus();
        requestFuturesBroker();
    }

    private void requestFuturesBroker() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("action", "GetOpenAccountNewListNew"));
        // On success the parsed BrokerNewData goes to addFuturesFragment. On failure the handler
        // only reads the stack trace, so the list stays at two entries and onFragmentResume asks
        // again. The Disposable is kept in mDisposables.
        mDisposables.add(NetworkRequest.request(true, false, 256, params, false, BrokerNewData.class,
                this::addFuturesFragment, Throwable::getStackTrace));
    }

    private void addFuturesFragment(BrokerNewData data) {
        if (StringUtils.isEmpty(tabFragments)) {
            return;
        }
        // The size check means the futures page is appended once, as index 2, and later responses
        // add nothing. The emptiness check above skips responses that arrive before onFirstVisible
        // fills the list.
        if (tabFragments.size() == 2) {
            CustomWebFragment webFragment = CustomWebFragment.newInstance(data.getQihuoUrl());
            tabFragments.add(webFragment);
        }
    }


    private void requestRedEnvelope() {
        if (!UserManager.isLogin()) {
            return;
        }
        // The red envelope is requested only when the app-wide waipanStockState is "1" and
        // giveStatus is "-1". showRedEnvelope sets giveStatus to "-2", so a dialog that has been
        // shown once is not requested again on later resumes.
        if ("1".equals(MyApplication.getInstance().waipanStockState) && "-1".equals(MyApplication.getInstance().giveStatus)) {
            ActivityRequestContext reqContext = new ActivityRequestContext();
            reqContext.setRequestID(782);
            List<KeyValueData> reqData = new ArrayList<>();
            reqData.add(new KeyValueData("usertoken", UserManager.getUserToken()));
            reqData.add(new KeyValueData("givestatus", "-1"));
            reqContext.setKeyValueDatas(reqData);
            addRequestToRequestCache(reqContext);
        }
    }

    @Override
    public void updateViewData(int action, String result, String rs) {
        // Each action number matches the request ID set when that request was queued: 401, 310 or
        // 782.
        if (action == 401) {
            TradeTabResponse response = JsonResolver.parse(result, TradeTabResponse.class);
            if (response != null) {
                // The virtual HK account ID is written into whichever status object exists at this
                // moment. If there is none, the ID is dropped, and a later 310 response replaces
                // the object. onUserLogIn relies on this ID to allow the simulation tab.
                AccountManager.waipanAccountId = response.getWaipanAccountID();
                OpenAccountData accountData = MyApplication.getInstance().userOpenAccountStatus;
                if (accountData != null) {
                    accountData.setVirtualHKAccountID(response.getAccountID());
                }
            }
        } else if (action == 310) {
            OpenAccountData openAccountData = JsonResolver.parse(result, OpenAccountData.class);
            if (openAccountData != null) {
                // A failed parse keeps the previous status instead of clearing it.
                MyApplication.getInstance().userOpenAccountStatus = openAccountData;
            }
        } else if (action == 782) {
            RedEnvelopeData data = JsonResolver.parse(result, RedEnvelopeData.class);
            // No dialog is shown when the payload is missing or its list is empty.
            if (data == null || data.getData() == null || data.getData().size() <= 0) {
                return;
            }
            showRedEnvelope(data);
        }
    }


    private void requestOpenAccountStatus() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(310);
        List<KeyValueData> reqDatas = new ArrayList<>();
        reqDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        reqDatas.add(new KeyValueData("hours", MyApplication.getInstance().openAccountTimeDifference));
        requestContext.setKeyValueDatas(reqDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void onFragmentResume(boolean refresh) {
        super.onFragmentResume(refresh);
        // Every resume retries the red envelope and, while the futures page is still missing, the
        // broker list.
        requestRedEnvelope();
        if (StringUtils.isEmpty(tabFragments)) {
            return;
        }
        if (tabFragments.size() == 2) {
            requestFuturesBroker();
        }
    }

    /** 子页（港股未开户页）要求重新请求交易页数据 */
    public void refreshTab() {
        requestData();
    }

    public void switchTab(int index) {
        setCurrentTab(index);
    }

    public void setCurrentTab(int index) {
        // Only records the index and re-applies the style of the button that is already checked;
        // neither the shown page nor the checked button changes.
        tabIndex = index;
        updateTabStyle(rgTabLayout.getCheckedRadioButtonId());
    }

    /**
     * 更新tab选中样式
     *
     * @param checkedId id
     */
    private void updateTabStyle(int checkedId) {
        Paint hkPaint = rdHkTab.getPaint();
        Paint simulatePaint = rdSimulateTab.getPaint();
        Paint futurePaint = rdFeturesTab.getPaint();
        // An id that matches no case, such as -1 from a group with nothing checked, leaves all
        // three tabs unchanged.
        switch (checkedId) {
            case R.id.rd_simulation_tab:
                rdSimulateTab.setBackground(baseActivity.getBasicDrawable(R.drawable.trade_tab_selected));
                rdSimulateTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC1));
                simulatePaint.setFakeBoldText(true);

                rdHkTab.setBackground(null);
                rdHkTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
                hkPaint.setFakeBoldText(false);

                rdFeturesTab.setBackground(null);
                rdFeturesTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
                futurePaint.setFakeBoldText(false);

                StatusBarUtil.setDefaultStyle(baseActivity);
                break;
            case R.id.rd_hk_tab:
                rdHkTab.setBackground(baseActivity.getBasicDrawable(R.drawable.trade_tab_selected));
                rdHkTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC1));
                hkPaint.setFakeBoldText(true);

                rdSimulateTab.setBackground(null);
                rdSimulateTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
                simulatePaint.setFakeBoldText(false);

                rdFeturesTab.setBackground(null);
                rdFeturesTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
                futurePaint.setFakeBoldText(false);

                StatusBarUtil.setDefaultStyle(baseActivity);
                break;
            case R.id.rd_futures_tab:
                rdFeturesTab.setBackground(baseActivity.getBasicDrawable(R.drawable.trade_tab_selected));
                rdFeturesTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC1));
                futurePaint.setFakeBoldText(true);

                rdHkTab.setBackground(null);
                rdHkTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
                hkPaint.setFakeBoldText(false);

                rdSimulateTab.setBackground(null);
                rdSimulateTab.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4));
                simulatePaint.setFakeBoldText(false);
                // Only the futures tab switches the status bar to its own style; the other two
                // restore the default.
                StatusBarUtil.setFuturesStyle(baseActivity);
                break;
        }

    }

    /**
     * The most recently created dialog; each call to showRedEnvelope replaces it.
     */
    RedEnvelopeDialog redEnvelopeDialog;

    private void showRedEnvelope(RedEnvelopeData data) {
        redEnvelopeDialog = new RedEnvelopeDialog(baseActivity, data);
        if (!redEnvelopeDialog.isShowing()) {
            redEnvelopeDialog.show();
            // Once the dialog is shown, giveStatus changes from "-1" to "-2", which is what stops
            // requestRedEnvelope from asking again.
            MyApplication.getInstance().giveStatus = "-2";
        }
    }


    /**
     * 获取上次选中Tab
     */
    private void restoreCheckedTab() {
        // Any saved value other than 2 restores the HK tab. setChecked goes through onTabChecked,
        // so restoring the simulation tab while logged out starts the login flow.
        int tabIdx = AnalyticsManager.getTradeTabType(baseActivity.getApplicationContext());
        boolean isTabSimulate = tabIdx == 2;
        if (isTabSimulate) {
            rdSimulateTab.setChecked(true);
        } else {
            rdHkTab.setChecked(true);
        }
    }

    /**
     * 监听用户登录
     *
     * @param loginEvent 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent2 loginEvent) {
        // Acts only if this fragment sent the user to login from the simulation tab. A sticky
        // login event delivered at registration is ignored, because the flag is still false then.
        if (pendingSimulateSwitch) {
            String accountId = "";
            OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountStatus;
            if (openAccountData != null) {
                accountId = openAccountData.getVirtualHKAccountID();
            }
            // The switch needs both a login and a non-empty virtual HK account ID in the latest
            // status. Otherwise the HK tab is checked, which fires onTabChecked, and selectHkTab
            // runs once more so that its page is shown and the mask is hidden.
            if (UserManager.isLogin() && !accountId.isEmpty()) {
                // The simulation style was already applied by onTabChecked before login, so only
                // the page is switched here.
                selectSimulateTab();
                AnalyticsManager.saveTradeTabType(baseActivity.getApplicationContext(), 2);
            } else {
                rdHkTab.setChecked(true);
                selectHkTab();
            }
            pendingSimulateSwitch = false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(LogoutEvent logoutEvent) {
        // Checking HK fires onTabChecked if another tab was checked, which switches the page and
        // the saved tab type back to HK.
        rdHkTab.setChecked(true);
        pendingSimulateSwitch = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogInCancel(TradeRefreshEvent loginCancel) {
        // Only a pending simulation choice is undone; a cancel while HK or futures is checked
        // keeps that tab.
        if (rgTabLayout.getCheckedRadioButtonId() == R.id.rd_simulation_tab) {
            rdHkTab.setChecked(true);
        }
        pendingSimulateSwitch = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabCheckEvent(TabCheckEvent tabCheckEvent) {
        int index = tabCheckEvent.getTabIndex();
        checkTab(index);
    }


    public void hideTitleMask() {
        llTitleAreaMask.setVisibility(View.GONE);
    }

    /**
     * @param index 0 港股 1 模拟
     */
    public void checkTab(int index) {
        // rgTabLayout is null before the views are bound and after unbind, and RxBus messages can
        // arrive before binding.
        if (rgTabLayout == null) {
            return;
        }
        if (index == 1) {
            rdSimulateTab.setChecked(true);
        } else if (index == 0) {
            rdHkTab.setChecked(true);
        } else {
            // Any index other than 0 or 1 checks the futures tab, but its page appears only after
            // addFuturesFragment has added it.
            rdFeturesTab.setChecked(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ntrade_tab;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Inflates the bar on first use so that the visibility calls below have a view to act on.
        ensureNetworkBar();
        boolean netAvailable = NetworkUtils.isAvailable();
        if (!netAvailable) {
            networkBarView.setVisibility(View.VISIBLE);
        } else {
            networkBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetWorkChange(boolean connected) {
        super.onNetWorkChange(connected);
        ensureNetworkBar();
        if (connected) {
            networkBarView.setVisibility(View.GONE);
        } else {
            networkBarView.setVisibility(View.VISIBLE);
        }
        // Child fragments get the new state after the bar has been updated.
        dispatchNetworkChange(connected);
    }

    private void ensureNetworkBar() {
        if (networkBarView == null) {
            networkBarView = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.networkBar)).inflate();
            networkBarView.setOnClickListener(view -> onNetworkBarClick(view));
        }
    }

    private void onNetworkBarClick(View view) {
        ActivityRequestContext context = new ActivityRequestContext();
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, context);
    }


    private void dispatchNetworkChange(boolean connect) {
        List<Fragment> childrenFragments = getChildFragmentManager().getFragments();
        if (childrenFragments != null && !childrenFragments.isEmpty()) {
            for (Fragment childFragment : childrenFragments) {
                // Only added BaseFragment children are told. A tab fragment that has never been
                // shown is not yet in the child manager, so it misses the call.
                if (childFragment instanceof BaseFragment && childFragment.isAdded()) {
                    ((BaseFragment) childFragment).onNetWorkChange(connect);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onFirstVisible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 with a non-null intent carries a broker id, which is posted on EventBus as
        // a BrokerSelectedEvent.
        if (resultCode == 4 && data != null) {
            String brokerId = data.getStringExtra("brokerId");
            EventBus.getDefault().post(new BrokerSelectedEvent(brokerId));
        }
    }

    public void updateTitleMask(int tabIdx) {
        if (1 == tabIdx) {
            llTitleAreaMask.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llTitleAreaMask.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made in onCreate.
        RxBus.getInstance().unSubscribe(this);
    }
}
