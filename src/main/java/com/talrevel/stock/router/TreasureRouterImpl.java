/*
 * Implements the library's TreasureRouter by starting this app's Hong Kong trade, login and
 * forgot-trade-password screens. Stock trading is delegated to StockNavigator. The Hong Kong trade
 * and login routes pass an ActivityRequestContext under "initRequest" and add
 * FLAG_ACTIVITY_NEW_TASK. Login has no context parameter and uses the context stored by the
 * constructor; the other routes use the context passed to them.
 */
package com.talrevel.stock.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.ForgetTradePwdActivity;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.teldavan.library.provider.TreasureRouter;

public class TreasureRouterImpl implements TreasureRouter {

    private Context context;

    public TreasureRouterImpl(Context context) {
        this.context = context;
    }

    /**
     *@Description: 跳转港股
     */
    @Override
    public void moveToHKTrade(Context context,int position) {
        ActivityRequestContext _request = new ActivityRequestContext();
        // The position argument becomes the user trade type, and the index is fixed at 0.
        _request.setUserTradeType(position);
        _request.setIndex(0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", _request);
        intent.putExtras(bundle);
        // NEW_TASK allows startActivity to succeed when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, HKTradeActivity.class);
        context.startActivity(intent);
    }

    /**
     *@Description: 跳转登录
     */
    @Override
    public void moveToLogin() {
        // Login takes no context argument, so it depends on the constructor's context together
        // with the NEW_TASK flag set below.
        ActivityRequestContext _request = new ActivityRequestContext();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        _request.setCurPage(1);
        _request.setType(1);
        _request.setBoo(false);
        bundle.putSerializable("initRequest", _request);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void moveToStockTrade(Context context, String name, String code) {
        StockNavigator.moveToStockTrade(name,code);
    }

    /**
     *@Description: 跳转忘记交易密码
     */
    @Override
    public void moveToForgetTradePwd(Context context, int userTradeType, boolean isFromHome) {
        // The activity is started with no extras and, unlike the two routes above, without
        // NEW_TASK.
        Intent mIntent = new Intent();
        mIntent.setClass(context, ForgetTradePwdActivity.class);
        context.startActivity(mIntent);
    }
}
