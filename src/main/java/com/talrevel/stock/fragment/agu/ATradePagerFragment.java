/*
 * Switches one content container between several trading child fragments, keeping one visible and
 * the rest hidden but still attached. The choice comes either from BrokerStateManager in
 * refreshOpenState or from broker events on the EventBus. Each show method records
 * currentBrokerId, reports it through BrokerStateManager.setBrokerState, sets the open-account
 * banner, and adds or re-shows its child. View fields are bound in onFirstVisible, and the show
 * methods depend on them. Events arrive only between onFragmentResume and onFragmentPause, and
 * sticky events are removed on receipt so each is handled once.
 */
package com.talrevel.stock.fragment.agu;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.broker.trade.TradePositionFragment;
import com.broker.trade.data.manager.BrokerManager;
import com.broker.trade.event.BrokerEvent;
import com.broker.trade.event.BrokerLoginEvent;
import com.broker.trade.event.BrokerLogoutEvent;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.BrokerStateManager.BrokerDataChangedEvent;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.ABrokerListFragment;
import com.talrevel.stock.fragment.trade.HKTotalFragment;
import com.talrevel.stock.haitongtrade.HtWrapperPosFragment;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.huaxintrade.fragment.HxWrapperPosFragment;
import com.talrevel.trade.hx.TradeHuaxinManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * A股交易
 */

public class ATradePagerFragment extends BaseLazyLoadFragment {

    /**
     * Children of the container. Each stays null until its show method first runs and is then
     * reused through show and hide rather than recreated. The exception is haitongPosFragment,
     * which a logout for broker "1" removes and sets back to null.
     */
    ABrokerListFragment brokerListFragment;
    TradePositionFragment tradePositionFragment;

    BrokerWebFragment brokerWebFragment;

    /**
     * Fallback child, shown by showHkPage when broker state is loading, closed, disabled or
     * unmatched, and after every logout.
     */
    HKTotalFragment hkTotalFragment;
    HtWrapperPosFragment haitongPosFragment;
    private HxWrapperPosFragment huaxinPosFragment;
    /**
     * True when the user had no opened account at onFirstVisible. While true,
     * onBrokerDataChangedEvent skips refreshing. Within this class it becomes false again only
     * when onFirstVisible runs with an opened account.
     */
    boolean openAccountPending;
    /**
     * Bound in onFirstVisible. Every show method reads openView and contentView through
     * updateOpenBanner, so none of them may run before that call.
     */
    private View contentView, openView;
    private Button openButton;
    private TextView hkDesText;

    public static ATradePagerFragment newInstance() {

        // The bundle is left empty; the broker choice is read from BrokerStateManager and from
        // events instead.
        Bundle args = new Bundle();
        ATradePagerFragment fragment = new ATradePagerFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }


    @Override
    protected int getLayoutId() {

        return R.layout.trade_pager_fragment;
    }

    @Override
    public void updateViewData(int requestCode, String result, String flag) {

    }

    @Override
    public void onNetWorkChange(boolean netWorkState) {
        super.onNetWorkChange(netWorkState);
        // Children are told only after the base class has handled the change.
        notifyChildNetWork(netWorkState);
    }

    /**
     * Walks every child the child manager holds, including hidden ones, because hiding keeps a
     * fragment added. Children that are not BaseFragment or not added are skipped, and an empty or
     * null list makes this a no-op.
     */
    private void notifyChildNetWork(boolean netWorkState) {

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseFragment) {
                    if (fragment.isAdded()) {
                        ((BaseFragment) fragment).onNetWorkChange(netWorkState);
                    }
                }
            }
        }
    }

    /**
     * Views are looked up in onFirstVisible instead, so the view fields stay null until that
     * callback.
     */
    @Override
    protected void initView(View mBaseView) {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();


        // These lookups go through getView(), so the layout must already be inflated when the
        // first-visible callback fires.
        contentView = getView().findViewById(R.id.fragmentContent);
        openView = getView().findViewById(R.id.hyOpenView);
        openButton = getView().findViewById(R.id.hyOpenBtn);
        hkDesText = getView().findViewById(R.id.tvHKDes);
        openButton.setOnClickListener(this::onOpenAccountClick);

        // The reset runs before refreshOpenState, so the routing below decides from the reset
        // state.
        BrokerStateManager.reset();

        // Passing true lets refreshOpenState open the broker login prompt when no page matches.
        // Refreshes driven by data-change events pass false and never prompt.
        refreshOpenState(true);

        if (UserManager.isAccountOpened()) {
            openAccountPending = false;
        } else {
            openAccountPending = true;
        }

    }

    private void onOpenAccountClick(View view) {
        AccountManager.openAccount((SystemBasicActivity) getActivity());
    }

    /**
     * Registration happens on every resume and is undone on every pause, so sticky events posted
     * while paused are delivered on the next resume. Without an opened account, the fallback page
     * is forced on each resume, replacing whatever was shown before.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        EventBus.getDefault().register(this);

        if (!UserManager.isAccountOpened()) {
            showHkPage();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called only from updateOpenBanner when a tip exists; the button label is re-read from
     * AccountManager each time.
     */
    private void updateOpenDes(String openDes) {
        hkDesText.setText(openDes);
        openButton.setText(AccountManager.getOpenButtonText());

    }


    /**
     * Checks run in order and the first match wins. Example: the state is enabled for broker two,
     * but BrokerManager is logged in to a different broker id. The position branch fails, so the
     * fallback page is shown and, when promptDialog is true, the login flow opens.
     */
    private void refreshOpenState(boolean promptDialog) {
        if (BrokerStateManager.isLoading() || BrokerStateManager.isClosed()) {
            showHkPage();
            return;
        }

        if (!BrokerStateManager.isEnabled()) {
            showHkPage();
            return;
        }

        if (BrokerStateManager.isHuaxin()) {
            showHuaxinPage();
        } else if (BrokerStateManager.isH5()) {
            showWebPage(BrokerStateManager.getBrokerId(), BrokerStateManager.getBrokerName(), BrokerStateManager.getTradeUrl());
        } else if (BrokerStateManager.isHaitong()) {
            showHaitongPage();
        } else if ((BrokerStateManager.isBrokerTwo() || BrokerStateManager.isBrokerThree()) && BrokerManager.isLogin() &&
                TextUtils.equals(BrokerManager.getCurrentBrokerInfo().getBrokerID(), BrokerStateManager.getBrokerId())) {
            showPositionPage(BrokerStateManager.getBrokerId());
        } else {
            showHkPage();
            // Only the call from onFirstVisible passes true, so the login prompt can appear only
            // on that first refresh.
            if (promptDialog && !BrokerStateManager.isLoading() && !BrokerStateManager.isH5()) {
                BrokerStateManager.openBrokerLogin(false,(SystemBasicActivity) getActivity());
            }
        }

    }

    /**
     * Id of the page last chosen: "1", "10", "4", the id given to the web, list or position page,
     * or "" after a logout. onBrokerLoginEvent compares against it to skip a repeated switch.
     */
    private String currentBrokerId;

    /**
     * Shows the banner, records broker "1", then adds its child under tag "broker_1" or shows it
     * again. Adding and showing use commitNowAllowingStateLoss, which does not throw once the host
     * state is saved. The hides use commitNow, which throws IllegalStateException in that case.
     */
    private void showHaitongPage() {
        updateOpenBanner(true);
        currentBrokerId = "1";
        BrokerStateManager.setBrokerState("1", 1);
        if (haitongPosFragment == null) {
            haitongPosFragment = new HtWrapperPosFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, haitongPosFragment, "broker_1").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(haitongPosFragment).commitNowAllowingStateLoss();
        }
        // The other children are hidden whether this one was just added or shown again; commitNow
        // applies each transaction before returning, so exactly one child is left visible when the
        // method ends.
        if (brokerWebFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerWebFragment).commitNow();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNow();
        }
        if (hkTotalFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hkTotalFragment).commitNow();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNow();
        }
        if (huaxinPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(huaxinPosFragment).commitNow();
        }
    }

    /**
     * Same sequence as showHaitongPage, but for broker "10" with tag "broker_10", hiding the five
     * other children.
     */
    private void showHuaxinPage() {
        updateOpenBanner(true);
        currentBrokerId = "10";
        BrokerStateManager.setBrokerState("10", 1);
        if (huaxinPosFragment == null) {
            huaxinPosFragment = new HxWrapperPosFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, huaxinPosFragment, "broker_10").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(huaxinPosFragment).commitNowAllowingStateLoss();
        }
        if (haitongPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(haitongPosFragment).commitNow();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNow();
        }
        if (hkTotalFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hkTotalFragment).commitNow();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNow();
        }
        if (brokerWebFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerWebFragment).commitNow();
        }
    }

    /**
     * For broker "2", MAC and IMEI values from ScreenSize are appended as an opStation parameter.
     * For example, a url ending "?a=1" becomes "?a=1&opStation=MAC:<mac>;IMEI:<imei>". This
     * happens before the "9" branch and before the web child receives the url.
     */
    private void showWebPage(String brokerId, String brokerName, String url) {
        if ("2".equals(brokerId)) {
            url = url + "&opStation=MAC:" + ScreenSize.macAddress + ";IMEI:" + ScreenSize.imei;
        }
        // The banner and broker state are updated for every id, "9" included, before branching.
        updateOpenBanner(true);
        this.currentBrokerId = brokerId;
        BrokerStateManager.setBrokerState(this.currentBrokerId, 1);
        // Broker "9" never reaches the web child. A HuaBaoManager token request runs first, and
        // HBSecurityComponent opens the url only in its getFinish callback. Meanwhile the broker
        // list child is shown right away and the method returns.
        if ("9".equals(brokerId)) {
            if ("9".equals(brokerId)) {
                // A final copy is needed because url was reassigned above, and the anonymous
                // callback can only capture effectively final locals.
                final String finalUrl = url;
                HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                    @Override
                    public void getFinish() {

                        HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, finalUrl);
                    }
                });
            } else {
                HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, url);
            }
            showBrokerListPage(brokerId);
            return;
        }
        // One web child serves every H5 broker. It is created with the first url; later calls pass
        // the new broker and url through updateUrl and show it again.
        if (brokerWebFragment == null) {
            brokerWebFragment = BrokerWebFragment.newInstance(brokerId, brokerName, url);
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, brokerWebFragment, "broker_2").commitNow();
        } else {
            brokerWebFragment.updateUrl(brokerId, brokerName, url);
            getChildFragmentManager().beginTransaction().show(brokerWebFragment).commitNowAllowingStateLoss();
        }
        if (haitongPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(haitongPosFragment).commitNow();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNow();
        }
        if (hkTotalFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hkTotalFragment).commitNow();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNow();
        }
        if (huaxinPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(huaxinPosFragment).commitNow();
        }
    }

    /**
     * Reached for brokers "2" and "3" once BrokerManager is logged in to that same broker, and
     * from login events. The child is tagged "broker_3".
     */
    private void showPositionPage(String brokerId) {
        updateOpenBanner(true);
        this.currentBrokerId = brokerId;
        BrokerStateManager.setBrokerState(this.currentBrokerId, 1);
        if (tradePositionFragment == null) {
            tradePositionFragment = new TradePositionFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, tradePositionFragment, "broker_3").commitNow();
        } else {
            getChildFragmentManager().beginTransaction().show(tradePositionFragment).commitNow();
        }
        if (haitongPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(haitongPosFragment).commitNow();
        }
        if (brokerWebFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerWebFragment).commitNow();
        }
        if (hkTotalFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hkTotalFragment).commitNow();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNow();
        }
        if (huaxinPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(huaxinPosFragment).commitNow();
        }
    }

    /**
     * Apart from the fallback page, this is the only page that hides the banner. Its child also
     * uses tag "broker_3", so the tag lookup in onBrokerLoginEvent can match this list child as
     * well as the position child.
     */
    private void showBrokerListPage(String brokerId) {
        updateOpenBanner(false);
        this.currentBrokerId = brokerId;
        BrokerStateManager.setBrokerState(this.currentBrokerId, 1);

        if (brokerListFragment == null) {
            brokerListFragment = ABrokerListFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, brokerListFragment, "broker_3").commitNow();
        } else {
            getChildFragmentManager().beginTransaction().show(brokerListFragment).commitNow();
        }
        if (haitongPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(haitongPosFragment).commitNow();
        }
        if (brokerWebFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerWebFragment).commitNow();
        }
        if (hkTotalFragment != null) {
            getChildFragmentManager().beginTransaction().hide(hkTotalFragment).commitNow();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNow();
        }
        if (huaxinPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(huaxinPosFragment).commitNow();
        }
    }

    /**
     * Fallback page: records id "4", hides the banner and shows the HKTotalFragment child, which
     * is created once with tag "broker_4".
     */
    private void showHkPage() {
        updateOpenBanner(false);
        this.currentBrokerId = "4";
        BrokerStateManager.setBrokerState(this.currentBrokerId, 1);
        openView.setVisibility(View.GONE);
        if (hkTotalFragment == null) {
            hkTotalFragment = HKTotalFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContent, hkTotalFragment, "broker_4").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(hkTotalFragment).commitNowAllowingStateLoss();
        }
        if (brokerWebFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerWebFragment).commitNow();
        }
        if (tradePositionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(tradePositionFragment).commitNow();
        }
        if (haitongPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(haitongPosFragment).commitNow();
        }
        if (brokerListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(brokerListFragment).commitNow();
        }
        if (huaxinPosFragment != null) {
            getChildFragmentManager().beginTransaction().hide(huaxinPosFragment).commitNow();
        }
    }

    /**
     * Passing false always hides the banner and clears the padding. Passing true shows it only
     * when the open-account data exists, its description is non-empty and the waipan status is not
     * 5; otherwise it hides the banner just as false does.
     */
    private void updateOpenBanner(boolean show) {

        if (!show) {
            openView.setVisibility(View.GONE);
            contentView.setPadding(0, 0, 0, 0);
        } else {
            OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountStatus;
            boolean tipValid = openAccountData != null
                    && !TextUtils.isEmpty(openAccountData.getHuOpenDes())
                    && openAccountData.getWaipanTradeOpenStatus() != 5;

            if (tipValid) {
                updateOpenDes(openAccountData.getHuOpenDes());
                openView.setVisibility(View.VISIBLE);
                // Bottom padding of 42 dp is converted to pixels and truncated by the int cast. At
                // density 2.75 that is 115.5, which gives 115.
                contentView.setPadding(0, 0, 0, (int) (42 * getResources().getDisplayMetrics().density));
            } else {
                openView.setVisibility(View.GONE);
                contentView.setPadding(0, 0, 0, 0);
            }

        }
    }

    /**
     * Opens a new BrokerDialog for the event's broker id on each event. The subscription is not
     * sticky, so events posted while paused are not seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokerDialogEvent(BrokerEvent brokerEvent) {
        new BrokerDialog(getContext(), brokerEvent.getBrokerId()).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokerLogout(BrokerLogoutEvent brokerEvent) {
        // Cleared first, so the next login event cannot be skipped as a repeat of the current
        // broker.
        currentBrokerId = "";
        // For broker "1", the trade session is logged out and its child is removed and nulled, so
        // the next showHaitongPage builds a fresh one. For "10", only the account is logged out;
        // its child stays attached and is hidden by showHkPage below.
        if (TextUtils.equals("1", brokerEvent.getBrokerId())) {
            TradeManager.getInstance(baseActivity).logout();
            if (haitongPosFragment != null) {
                getChildFragmentManager().beginTransaction().remove(haitongPosFragment).commitNow();
                haitongPosFragment = null;
            }

        } else if (TextUtils.equals("10", brokerEvent.getBrokerId())) {
            TradeHuaxinManager.INSTANCE.logoutHxAccount();
        }

        showHkPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBrokerSelectEvent(BrokerSelectEvent event) {

        // The event is removed before the feature check, so it is consumed even when the lock
        // makes the method return early.
        EventBus.getDefault().removeStickyEvent(event);

        if (UserManager.isFeatureLocked(StockNavigator.brokerFeature, 1)) {
            return;
        }

        BrokerData brokerData = event.getBrokerData();

        // Order matters here. Ids "4" and "10" take priority over the H5 flag, and the H5 flag
        // takes priority over id "1", so an H5 broker with id "1" opens the web page. An id that
        // matches no branch leaves the page unchanged but is still logged below.
        if ("4".equals(brokerData.getBrokerID())) {
            showHkPage();
        } else if ("10".equals(brokerData.getBrokerID())) {
            showHuaxinPage();
        } else if ("1".equals(brokerData.getIsuseH5())) {
            showWebPage(brokerData.getBrokerID(), brokerData.getBrokerName(), brokerData.getTradeUrl());
        } else if ("1".equals(brokerData.getBrokerID())) {
            showHaitongPage();
        } else if (("2".equals(brokerData.getBrokerID())) || ("3".equals(brokerData.getBrokerID()))) {
            // When BrokerManager is already logged in to this broker, positions are shown.
            // Otherwise the login flow starts with this broker's data and the current page stays.
            if (BrokerManager.isLogin() && TextUtils.equals(BrokerManager.getCurrentBrokerInfo().getBrokerID(),
                    brokerData.getBrokerID())) {
                showPositionPage(brokerData.getBrokerID());
            } else {
                BrokerStateManager.openBrokerLogin(brokerData,  false, (SystemBasicActivity) getActivity());
            }
        }


        // The event name is the prefix followed by the broker id, for example "tran_A_tran3".
        StatisticsManager.logEvent(getContext(), "tran_A_tran" + brokerData.getBrokerID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBrokerLoginEvent(BrokerLoginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The event is ignored unless BrokerManager reports a login and has current broker info.
        if (!BrokerManager.isLogin() || null == BrokerManager.getCurrentBrokerInfo()) {
            return;
        }

        // When a "broker_3" child exists and currentBrokerId already equals the logged-in broker,
        // nothing changes. Because a logout sets currentBrokerId to "", a login after it always
        // switches to the position page, unless the broker id itself is empty.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("broker_3");

        if (fragment != null) {
            if (TextUtils.equals(currentBrokerId, BrokerManager.getCurrentBrokerInfo().getBrokerID())) {
                return;
            }
        }

        currentBrokerId = BrokerManager.getCurrentBrokerInfo().getBrokerID();
        showPositionPage(BrokerManager.getCurrentBrokerInfo().getBrokerID());

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBrokerDataChangedEvent(BrokerDataChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Refreshes without a prompt only while openAccountPending is false, then recomputes the
        // flag. Once the account reads as not opened, later data-change events are ignored here.
        if (!openAccountPending) {

            refreshOpenState(false);
            openAccountPending = !UserManager.isAccountOpened();
        }
    }

    /**
     * Static map shared by every instance for as long as the class is loaded. putBrokerFlag
     * replaces any earlier value for the same id, and clearBrokerFlags empties the map.
     */
    private static HashMap<String, Boolean> brokerFlags = new HashMap<>();

    public static void putBrokerFlag(String brokerId, boolean open) {
        brokerFlags.put(brokerId, open);
    }

    public static void clearBrokerFlags() {
        brokerFlags.clear();
    }

}
