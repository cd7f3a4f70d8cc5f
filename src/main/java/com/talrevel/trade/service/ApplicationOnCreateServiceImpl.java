package com.talrevel.trade.service;

import android.content.Context;

import com.talrevel.base.provider.ApplictionOnCreateService;

/**
 * The trade module's application start hooks, registered under "/ApplictionService" by
 * ServiceInit_BaseModule. The module keeps no state to set up at start: its context comes from
 * ContextProvider and its session data from the TradeService the router hands out.
 */
public class ApplicationOnCreateServiceImpl implements ApplictionOnCreateService {

    @Override
    public void onMainCreate(Context context) {
    }

    @Override
    public void onSyncCreate(Context context) {
    }
}
