/*
 * Implements TradeHuaXinService under the route "/hx/TradeService", turning trade-module calls
 * into app navigation. init stores the Context that changePassword and startActivityWithRequest
 * use to start activities, so init must run before those two. The other methods use the Context
 * they are given or static navigator helpers.
 */
package com.talrevel.stock.huaxintrade.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.selmelin.android.activity.X5WebViewActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.service.hx.service.TradeHuaXinService;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.NewStockCalendarDetails;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.UserManager;
import com.bramevan.library.utils.DeviceIdUtils;

@Route(path = "/hx/TradeService")
public class TradeHuaxinServiceImpl implements TradeHuaXinService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void placeOrder(String type, String MarketCode, String tradeType, String code, String price, String number) {
        // Converts the market string to the app's int market type. The original string is still
        // passed along next to it.
        int localMarketCode= MarketTypeResolver.getMarketType(MarketCode);
        StockNavigator.moveToTrade(localMarketCode,code,type,tradeType,MarketCode,price,number);
    }

    /****
     * 获取股票搜索页的Intent,直接可以开启
     *
     * @param mContext
     */
    @Override
    public Intent createTradeIntent(Context mContext) {
        // Request id -1, the A-share flag and type 99 configure the search page. The request
        // travels as a Serializable extra under "initRequest", the same key
        // startActivityWithRequest uses.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setRequestID(-1);
        initRequest.setAStock(true);
        initRequest.setType(99);
        Intent mainIntent = new Intent(mContext, LocalSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        mainIntent.putExtras(bundle);
        return mainIntent;
    }

    @Override
    public void openTradePage(Context mContext) {
        UserManager.moveToTradePage(mContext);

    }

    @Override
    public void changePassword(String mobileNo, String tradeType, String tradeAccount) {
        // Trade type "10" opens an in-app web view. It appends client ip and client id with '&' to
        // the given value, for example value + "&cip=" + ip + "&cid=" + id. Any other type goes to
        // StockNavigator.openTradeWebPage.
        if (tradeType.equals("10")) {
            String url = mobileNo + "&cip=" + DeviceIdUtils.getClientIp() + "&cid=" + ScreenSize.clientId;
            Intent intent = new Intent(mContext, X5WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity,
            // and Android requires this flag when starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        } else {
            StockNavigator.openTradeWebPage(mobileNo, tradeAccount);
        }
    }


    /**
     * A null request adds no extras. The flag and target class are set either way.
     */
    public void startActivityWithRequest(Class<?> cls, ActivityRequestContext initRequest) {
        Intent intent = new Intent();
        if (null != initRequest) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", initRequest);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, cls);
        mContext.startActivity(intent);
    }

    @Override
    public void login(String title, String InnerCode) {
        // The title and inner code are carried to NewStockCalendarDetails inside the request
        // rather than as separate extras.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setInnerCode(InnerCode);
        initRequest.setMainTitleName(title);
        startActivityWithRequest( NewStockCalendarDetails.class, initRequest);
    }

    @Override
    public long getServerTime() {
        // Converts the cached server time kept on StockNavigator into a long using
        // PageNavigator.parseTime.
        long time = PageNavigator.parseTime(StockNavigator.serverTime);
        return time;
    }
}
