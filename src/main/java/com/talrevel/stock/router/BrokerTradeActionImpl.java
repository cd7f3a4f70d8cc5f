/*
 * Carries out the broker module's BrokerTradeAction callbacks inside this app. Navigation calls
 * copy fields from a BrokerRequestContext into an ActivityRequestContext. That context is stored
 * as a serialisable extra under "initRequest", and the method starts TradeActivity,
 * NewStockCalendarDetails or ABrokersActivity. Stock navigation either resolves the market through
 * a linear search of StockCodeTable or takes the market directly, and then hands off to
 * StockNavigator. Login and account opening are delegated to BrokerStateManager, StockNavigator
 * and SJKH.
 */
package com.talrevel.stock.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.broker.trade.activity.baisc.BrokerRequestContext;
import com.broker.trade.data.manager.BrokerInfo;
import com.broker.trade.data.manager.BrokerTradeAction;
import com.cairh.app.sjkh.handle.SJKH;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NewStockCalendarDetails;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.tool.StockCodeTable;

public class BrokerTradeActionImpl implements BrokerTradeAction {

    /**
     * This is kept from construction, but the navigation methods use the Context passed into each
     * call.
     */
    private Context context;

    public BrokerTradeActionImpl(Context context) {
        this.context = context;
    }

    @Override
    public void moveVirtualTrade(Context context, BrokerRequestContext requestContext) {
        // Virtual trade sets user trade type 1 and index 1. After starting the activity, it has
        // BrokerStateManager save trade type 1.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
        activityRequestContext.setInnerCode(requestContext.getInnerCode());
        activityRequestContext.setStockCode(requestContext.getStockCode());
        activityRequestContext.setStockName(requestContext.getStockName());
        activityRequestContext.setBuySellType(requestContext.getBuySellType());
        activityRequestContext.setType(requestContext.getType());
        activityRequestContext.setUserTradeType(1);
        activityRequestContext.setIndex(1);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", activityRequestContext);
        intent.putExtras(bundle);
        // The target class is bound through the application context, while the caller's context
        // performs the start.
        intent.setClass(MyApplication.getInstance(), TradeActivity.class);
        context.startActivity(intent);
        BrokerStateManager.saveTradeType(context, 1);
    }

    @Override
    public void moveToStock(String stockCode, String stockName) {
        // Empty values mean "not found". marketID stays empty unless a table row matches both name
        // and code.
        String marketID = "",stockType="";
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockName)) {
            return;
        }
        // full-width "Ｒ" is normalized so the name matches the code table
        if(stockName.contains("Ｒ")){
            stockName = stockName.replace("Ｒ","R");
        }
        try {
            // After the first two characters are dropped, each entry is split on commas into
            // fields. Field 0 is the market, 1 the code, 3 the name and 4 the type, and field 2 is
            // ignored. For example, "ab1,600000,x,Name,t" yields market 1, code 600000, name Name
            // and type t. The first matching row wins.
            int stockNum = StockCodeTable.stockCodes.size();
            for (int i = 0; i < stockNum; i++) {
                String[] object = StockCodeTable.stockCodes.get(i).substring(2).split(",");
                String str_marketID = object[0];
                String str_code = object[1];
                String str_name = object[3];
                String str_stockType = object[4];
                if (stockName.equals(str_name) && stockCode.equals(str_code)) {
                    marketID = str_marketID;
                    stockType = str_stockType;
                    break;
                }
            }
            // With no matching row, nothing happens. A row that is too short to index or substring
            // throws, is caught below, and likewise ends without navigation.
            if (marketID != null && !"".equals(marketID)) {
                StockNavigator.moveToStock(MarketTypeResolver.getMarketType(stockType),marketID,stockCode,stockName,stockType);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void moveToStock(String marketId, String code, String name, String stockMark) {
        // The caller already knows the market here, so the table search is skipped and the market
        // type is derived from stockMark.
        StockNavigator.moveToStock(MarketTypeResolver.getMarketType(stockMark),marketId,code,name,stockMark);
    }

    @Override
    public void moveNewStockDetails(Context context,String marketId,String title) {
        // The market id is passed as the inner code, and the title becomes the screen's main
        // title.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setMainTitleName(title);
        requestContext.setInnerCode(marketId);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setClass(MyApplication.getInstance(), NewStockCalendarDetails.class);
        context.startActivity(intent);
    }

    @Override
    public void moveBrokerList(Context context,boolean isAllLevel, boolean isClickGoToTrade, int nextType, BrokerRequestContext requestContext) {
        // Type 1, the two flags and nextType are always set. Stock fields are copied only when
        // requestContext is non-null, so a null context opens the broker list with no preselected
        // stock.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
        activityRequestContext.setType(1);
        activityRequestContext.setBoo(isAllLevel);
        activityRequestContext.setShowTab(isClickGoToTrade);
        activityRequestContext.setNextType(nextType);
        if (requestContext != null) {
            activityRequestContext.setStockCode(requestContext.getStockCode());
            activityRequestContext.setInnerCode(requestContext.getInnerCode());
            activityRequestContext.setStockName(requestContext.getStockName());
            activityRequestContext.setStockMark(requestContext.getStockMark());
            activityRequestContext.setBuySellType(requestContext.getBuySellType());
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", activityRequestContext);
        intent.putExtras(bundle);
        intent.setClass(MyApplication.getInstance(), ABrokersActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLoginSucceed(Context context, BrokerInfo broker) {
        // Records the logged-in broker by its id with flag 1.
        BrokerStateManager.saveLoginBroker(broker.getBrokerID(), 1);
    }

    @Override
    public void openAccount(Activity activity, BrokerInfo data, String eom_sign) {
        // StockNavigator is notified first. Then SJKH.start receives the broker's download URL,
        // channel, package name, scheme and eom_sign to launch account opening.
        StockNavigator.onOpenAccount(eom_sign,data.getBrokerID());
        SJKH.start(activity,data.getDownUrl(), data.getChannel(), eom_sign, data.getPackageName(),data.getScheme());
    }
}
