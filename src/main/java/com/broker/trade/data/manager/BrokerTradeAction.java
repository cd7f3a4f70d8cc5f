/*
 * Contract the broker module calls for work only the host app can do. BrokerManager keeps one
 * registered implementation and calls it from its own methods.
 */
package com.broker.trade.data.manager;

import android.app.Activity;
import android.content.Context;

import com.broker.trade.activity.baisc.BrokerRequestContext;

/**
 * What the broker module asks the host app to do (navigation and login bookkeeping).
 */
public interface BrokerTradeAction {

    void moveVirtualTrade(Context context, BrokerRequestContext requestContext);

    void moveToStock(String stockCode, String stockName);

    void moveToStock(String marketId, String code, String name, String stockMark);

    void moveNewStockDetails(Context context, String marketId, String title);

    void moveBrokerList(Context context, boolean isAllLevel, boolean isClickGoToTrade, int nextType,
                        BrokerRequestContext requestContext);

    /**
     * BrokerManager.onLogin calls this only when an action is set, after storing the broker and
     * before posting the sticky login event.
     */
    void onLoginSucceed(Context context, BrokerInfo broker);

    void openAccount(Activity activity, BrokerInfo data, String eom_sign);
}
