package com.broker.trade.data.manager;

import android.content.Context;

import com.broker.trade.event.BrokerLoginEvent;
import com.broker.trade.event.BrokerLogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The broker account logged in inside the app (at most one), and the host's action handler.
 */
public final class BrokerManager {

    private static BrokerInfo currentBrokerInfo;
    private static boolean login;
    private static BrokerTradeAction tradeAction;

    private BrokerManager() {
    }

    public static void setTradeAction(BrokerTradeAction action) {
        tradeAction = action;
    }

    public static BrokerTradeAction getTradeAction() {
        return tradeAction;
    }

    public static boolean isLogin() {
        return login && currentBrokerInfo != null;
    }

    public static BrokerInfo getCurrentBrokerInfo() {
        return currentBrokerInfo;
    }

    /**
     * Records a successful broker login, tells the host and posts the sticky BrokerLoginEvent.
     */
    public static void onLogin(Context context, BrokerInfo broker) {
        currentBrokerInfo = broker;
        login = true;
        if (tradeAction != null) {
            tradeAction.onLoginSucceed(context, broker);
        }
        EventBus.getDefault().postSticky(new BrokerLoginEvent());
    }

    /**
     * Ends the broker session and posts BrokerLogoutEvent with its id.
     */
    public static void logout() {
        String brokerId = currentBrokerInfo == null ? "" : currentBrokerInfo.getBrokerID();
        login = false;
        currentBrokerInfo = null;
        EventBus.getDefault().removeStickyEvent(BrokerLoginEvent.class);
        EventBus.getDefault().post(new BrokerLogoutEvent(brokerId));
    }
}
