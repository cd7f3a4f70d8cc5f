/*
 * Keeps the foreign-market account state in static fields shared across the process and sends
 * users to the opening page or the trade screen. Whether an account exists is judged only by
 * waipanAccountId being empty, so getAccountType and getOpenButtonText change as soon as that
 * field is set or cleared. The trade mode lives both in virtualTradeType and in preferences.
 * clearAccount empties the ids and those preferences, clearSession resets the token and flow
 * number, and reset also sets the mode back to 0, in memory only.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.base.network.ServerHost;
import android.app.Activity;
import android.content.Context;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * 港美股（外盘）账户：开户、交易令牌与流水号、模拟账户；交易模式 0 实盘、1 模拟
 */
public class AccountManager {
    /** 港美股开户页 */
    static final String OPEN_ACCOUNT_URL = "openaccount/Embed/openaccount/index.html#!/";
    private static final String PREF_NAME = "foreign_account";

    public static String tradeToken = "";
    /** 交易请求流水号，每发一次加一 */
    public static int flowNo = 1;
    public static String waipanAccountId = "";
    public static String virtualZhId = "";
    public static int virtualTradeType;

    /** 0 已开港美股账户（实盘），1 未开户（走模拟） */
    public static int getAccountType(Context context) {
        // Null and empty both count as no account: "" gives 1, any non-empty id gives 0.
        return waipanAccountId == null || waipanAccountId.length() == 0 ? 1 : 0;
    }

    public static void setTradeMode(Context context, int mode) {
        virtualTradeType = mode;
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt("tradeMode", mode).apply();
    }

    public static String getOpenButtonText() {
        return getAccountType(null) == 0 ? "去交易" : "立即开户";
    }

    /** 港美股开户（需登录） */
    public static void openAccount(Activity activity) {
        if (UserManager.needLogin(activity, 1)) {
            return;
        }
        StockNavigator.openUrl(ServerHost.url(OPEN_ACCOUNT_URL), "港美股开户");
    }

    public static void openForeignAccount(Activity activity, boolean fromTrade) {
        openAccount(activity);
    }

    public static void startOpenAccount(Activity activity, boolean fromTrade) {
        openAccount(activity);
    }

    /** 开户进度 */
    public static void openDetail(Activity activity, boolean fromTrade) {
        openAccount(activity);
    }

    /** 港美股模拟炒股 */
    public static void toPlayHKUSStock(Activity activity) {
        // Mode 1 is stored before the screen opens, so the trade screen starts from the simulated
        // mode; the request then asks for trade type 2 with HKOrUS 0.
        setTradeMode(activity, 1);
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserTradeType(2);
        request.setHKOrUS(0);
        StockNavigator.open("com.talrevel.stock.TradeActivity", request);
    }

    /** 把当前股票、价格、数量带到另一种交易页（A 股 / 港美股） */
    public static void switchTrade(Activity activity, int buySellType, String stockName, String stockCode, String innerCode,
                                   String market, boolean isHgtOrSgt, String price, String amount) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setBuySellType(buySellType);
        request.setStockName(stockName);
        request.setStockCode(stockCode);
        request.setInnerCode(innerCode);
        request.setStockMark(market);
        request.setHGTOrSGT(isHgtOrSgt);
        request.setTradePrice(price);
        request.setTradeAmount(amount);
        // If isSecondaryMarket(market) holds or isHgtOrSgt is true the type is 2, otherwise 1; for
        // example a market that is not secondary with isHgtOrSgt false gives 1. The stock, price
        // and amount above are set on the request so the other screen opens on the same order.
        request.setUserTradeType(MarketTypeResolver.isSecondaryMarket(market) || isHgtOrSgt ? 2 : 1);
        StockNavigator.open("com.talrevel.stock.TradeActivity", request);
    }

    /** 退出登录时清掉账户 */
    public static void clearAccount(Context context) {
        waipanAccountId = "";
        virtualZhId = "";
        // clear() wipes the whole preference file, the saved trade mode included, while
        // virtualTradeType in memory keeps its value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearSession() {
        tradeToken = "";
        // The flow number goes back to 1, its starting value, so a new session numbers its
        // requests from the start.
        flowNo = 1;
    }

    public static void reset() {
        clearSession();
        virtualTradeType = 0;
    }
}
