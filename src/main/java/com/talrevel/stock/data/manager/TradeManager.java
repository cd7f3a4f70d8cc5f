/*
 * Starts trade screens from an activity using explicit intents. One path opens a strategy details
 * page keyed by strategy id. The other opens a trade page that receives an ActivityRequestContext
 * in its extras under "initRequest". toForeignAccount and toHkPosition differ only in the request
 * fields they set before both calling open(). A null activity makes each entry point return
 * without doing anything.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * 推送打开的交易页：策略交易（机器人策略详情）、外盘账户、港股持仓
 */
public class TradeManager {
    private static final String PKG = "com.talrevel.stock.";

    /** 策略 4-7 的策略交易页 */
    public static void toStrategyTrade(Activity activity, int strategyId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, PKG + "robotassistant.StrategyDetailsActivity");
        // The id is sent as a string extra (for example, 5 becomes "5"), so the receiving page
        // must read it as a string.
        intent.putExtra("strategyId", String.valueOf(strategyId));
        activity.startActivity(intent);
    }

    /** 外盘账户（交易页，userTradeType 2） */
    public static void toForeignAccount(Activity activity, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserTradeType(2);
        request.setBoo(boo);
        open(activity, request);
    }

    /** 港股持仓（实盘交易页，userTradeType 0，id 为持仓单） */
    public static void toHkPosition(Activity activity, String id) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserTradeType(0);
        request.setId(id);
        open(activity, request);
    }

    private static void open(Activity activity, ActivityRequestContext request) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, PKG + "TradeActivity");
        Bundle bundle = new Bundle();
        // The request travels as a Serializable under "initRequest", the same key UserManager uses
        // for the login page.
        bundle.putSerializable("initRequest", request);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
