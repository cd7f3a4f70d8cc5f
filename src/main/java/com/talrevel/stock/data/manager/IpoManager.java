/*
 * Routes IPO subscription. canOpenIpo defers to the broker account state. openIpo starts
 * TradeActivity with an initRequest whose nextType is PAGE_IPO. openIpoEntry sends users without
 * an account to the broker list instead.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * 新股申购（IPO）：已开户券商直接进交易页的申购页（nextType 4），否则先选券商
 */
public class IpoManager {
    public static final int PAGE_IPO = 4;

    public static boolean canOpenIpo() {
        return BrokerStateManager.hasOpenedAccount();
    }

    public static void openIpo(Context context) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setNextType(PAGE_IPO);
        Intent intent = new Intent();
        intent.setClassName(context, "com.talrevel.stock.TradeActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openIpoEntry(int type, boolean fromTrade, ActivityRequestContext request, Activity activity) {
        BrokerStateManager.openBrokerList(type, fromTrade, request, activity);
    }
}
