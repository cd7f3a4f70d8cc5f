package com.talrevel.stock.haitongtrade;

import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.UserManager;

import java.util.Map;

/**
 * Entry to the Haitong broker SDK (trade pages, account opening). The SDK itself is not in the
 * tree, so init keeps the application context for it; its pages run in HostPage.
 */
public class HaiTongManager {

    static Context appContext;

    /** Host page asking for a stock: the pick comes back as StockSelectEvent 10062. */
    static final String PAGE_STOCK_SEARCH = "10062";

    public static void initHaitongSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The broker pages need the app login; once logged in, finish (if any) is told, and the
     * host page asks again (OnCheckTokenListener) when its own authorisation runs out.
     */
    public static void requestHaitongAuth(SystemBasicActivity activity, TokenFinish finish) {
        if (UserManager.needLogin(activity)) {
            return;
        }
        if (finish != null) {
            finish.getFinish();
        }
    }

    /** Trade pages (the 1006x family) open in HaitongMainPageTradeActivity. */
    public static boolean isTradePage(String pageId) {
        return pageId != null && pageId.startsWith("1006") && !PAGE_STOCK_SEARCH.equals(pageId);
    }

    /**
     * Navigation the host page hands to the app: the stock search (answered by
     * StockSelectEvent 10062). true when the app took it.
     */
    public static boolean dealCode(String pageId, Map<String, Object> param, SystemBasicActivity activity) {
        if (PAGE_STOCK_SEARCH.equals(pageId)) {
            Intent intent = new Intent(activity, LocalSearchActivity.class);
            intent.putExtra("isBroker", true);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /** The app's market codes (1 Shanghai, 2 Shenzhen) as the broker's market codes. */
    public static String getHaitongMarket(String market) {
        if ("1".equals(market)) {
            return "SH";
        } else if ("2".equals(market)) {
            return "SZ";
        }
        return market;
    }
}
