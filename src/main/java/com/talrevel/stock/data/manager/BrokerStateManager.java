/*
 * Holds the chosen broker id, login state and trade type in static fields, which save mirrors to
 * the "broker_state" preferences file after every change and load reads back. Both use the
 * application context in ScreenSize.appContext, so before it is set, load keeps the defaults and
 * save writes nothing. The full BrokerData of the current broker lives only in memory. After a
 * restart, isH5 and the name and URL getters therefore give false or empty until openBroker or
 * openAccount sets it again. The open methods start activities by class name with an
 * ActivityRequestContext as the "initRequest" extra, or hand a URL to StockNavigator.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.BrokerData;

import java.util.List;

/**
 * 用户交易用的券商与状态（存在 SharedPreferences）：
 * 状态 0 未选券商，1 已登录券商交易，-1 已选券商未登录；交易类型 0 实盘、1 A 股模拟、2 港股通。
 * 券商 id："2" 华鑫，"3" 第三家，"9" 海通。
 */
public class BrokerStateManager {
    private static final String PREF_NAME = "broker_state";
    private static final String BROKER_LIST = "com.talrevel.stock.ABrokersActivity";
    private static final String TRADE = "com.talrevel.stock.TradeActivity";

    /** 券商列表默认选中的券商 */
    public static BrokerData defaultBroker;

    private static String brokerId = "";
    private static int state;
    private static int userTradeType;
    private static boolean loading;
    private static BrokerData currentBroker;

    /** 券商数据变化（EventBus） */
    public static class BrokerDataChangedEvent {
        private final BrokerData brokerData;

        public BrokerDataChangedEvent(BrokerData brokerData) {
            this.brokerData = brokerData;
        }

        public BrokerData getBrokerData() {
            return brokerData;
        }
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context; if that is also null the method
        // returns null, and every caller checks for it.
        Context c = context != null ? context : ScreenSize.appContext;
        return c == null ? null : c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Call after ScreenSize.appContext is available; missing keys give "", 0 and 0, the same
     * values a reset leaves.
     */
    public static void load() {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            brokerId = sp.getString("brokerId", "");
            state = sp.getInt("state", 0);
            userTradeType = sp.getInt("userTradeType", 0);
        }
    }

    private static void save() {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            sp.edit().putString("brokerId", brokerId).putInt("state", state).putInt("userTradeType", userTradeType).apply();
        }
    }

    /**
     * Clears the broker and state but keeps userTradeType, which is written back unchanged.
     */
    public static void reset() {
        brokerId = "";
        state = 0;
        currentBroker = null;
        save();
    }

    // ---------------------------------------------------------------- 状态

    public static void setBrokerState(String id, int newState) {
        // Null becomes "" so hasAccount and the id comparisons never see null.
        brokerId = id == null ? "" : id;
        state = newState;
        save();
    }

    public static void setBroker(String id, int newState) { setBrokerState(id, newState); }
    public static void saveLoginBroker(String id, int newState) { setBrokerState(id, newState); }

    /**
     * The dialog argument is not read; only the id and state are stored.
     */
    public static void saveBrokerState(Context context, Object dialog, String id, int newState) {
        setBrokerState(id, newState);
    }

    public static int getState(Context context) { return state; }
    public static String getBrokerId() { return brokerId; }

    public static void saveUserTradeType(Context context, int type) {
        userTradeType = type;
        save();
    }

    public static void setUserTradeType(Context context, int type) { saveUserTradeType(context, type); }
    public static void saveTradeType(Context context, int type) { saveUserTradeType(context, type); }

    public static boolean isLoading() { return loading; }
    public static boolean isSimulated() { return userTradeType == 1; }
    public static boolean isHuaxin() { return "2".equals(brokerId); }
    public static boolean isBrokerTwo() { return "2".equals(brokerId); }
    public static boolean isBrokerThree() { return "3".equals(brokerId); }
    public static boolean isHaitong() { return "9".equals(brokerId); }
    public static boolean isH5() { return currentBroker != null && "1".equals(currentBroker.getIsuseH5()); }
    /** 未选券商时可自由切换 */
    public static boolean isFreeMode() { return state == 0; }
    public static boolean isEnabled() { return state == 1; }
    public static boolean isClosed() { return state == -1; }
    /**
     * True once any broker was recorded, whether its state is 1 or -1.
     */
    public static boolean hasAccount() { return brokerId.length() > 0; }
    public static boolean hasOpenedAccount() { return state == 1; }
    public static String getBrokerName() { return currentBroker == null ? "" : currentBroker.getBrokerName(); }
    public static String getTradeUrl() { return currentBroker == null ? "" : currentBroker.getTradeUrl(); }

    public static String getBrokerUrl(Context context, String id) {
        // Answers only for the broker currently held in memory; any other id gives "".
        return currentBroker != null && currentBroker.getBrokerID().equals(id) ? currentBroker.getKhurl() : "";
    }

    public static String getBrokerMobile(Context context, String id) {
        SharedPreferences sp = prefs(context);
        return sp == null ? "" : sp.getString("mobile_" + id, "");
    }

    // ---------------------------------------------------------------- 打开页面

    private static void openUrl(Activity activity, String url) {
        // Null or empty URLs are dropped without opening anything.
        if (url != null && url.length() > 0) {
            StockNavigator.openUrl(url);
        }
    }

    private static void open(Activity activity, String className, ActivityRequestContext request) {
        // Without an activity nothing can be started, so the request is skipped.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        if (request != null) {
            intent.putExtra("initRequest", request);
        }
        activity.startActivity(intent);
    }

    /** 打开券商：走 H5 的打开交易网页，否则打开交易页 */
    public static void openBroker(BrokerData broker, Activity activity) {
        // The broker is kept first, so isH5 and the getters reflect it while the page opens.
        currentBroker = broker;
        // An H5 broker is recorded with state 1 right away, and any other broker with -1.
        setBrokerState(broker.getBrokerID(), "1".equals(broker.getIsuseH5()) ? 1 : -1);
        if ("1".equals(broker.getIsuseH5())) {
            openUrl(activity, broker.getTradeUrl());
        } else {
            openTradePage(activity);
        }
    }

    /**
     * These overloads do not read their fromList or request arguments; all of them reduce to
     * openBroker(broker, activity).
     */
    public static void openBroker(BrokerData broker, boolean fromList, Activity activity) {
        openBroker(broker, activity);
    }

    public static void openBroker(BrokerData broker, ActivityRequestContext request, boolean fromList, Activity activity) {
        openBroker(broker, activity);
    }

    public static void loginBroker(BrokerData broker, boolean fromList, Activity activity) {
        openBroker(broker, activity);
    }

    public static void openBrokerLogin(boolean fromList, Activity activity) {
        // Without a broker in memory, e.g. after a restart, the user is sent to the list to pick
        // one.
        if (currentBroker != null) {
            openBroker(currentBroker, activity);
        } else {
            toBrokerList(activity);
        }
    }

    public static void openBrokerLogin(BrokerData broker, boolean fromList, Activity activity) {
        openBroker(broker, activity);
    }

    /** 在该券商开户：打开券商的开户网页 */
    public static void openAccount(BrokerData broker, Activity activity) {
        if (broker == null) {
            return;
        }
        currentBroker = broker;
        openUrl(activity, broker.getKhurl());
    }

    /** 券商列表里选一家开户：只有一家时直接开户，否则去券商列表 */
    public static void openAccount(Activity activity, List<BrokerData> brokers) {
        // Exactly one broker skips the list; null, empty or several brokers open the list.
        if (brokers != null && brokers.size() == 1) {
            openAccount(brokers.get(0), activity);
        } else {
            toBrokerList(activity);
        }
    }

    /** 证券开户（券商 "1"）走开户网页，带上下载信息以便装券商 App */
    public static void openSpecialAccount(Activity activity, BrokerData broker) {
        openAccount(broker, activity);
    }

    public static void startOpenAccount(int type, boolean fromList, Activity activity) {
        toBrokerList(activity);
    }

    public static void toBrokerList(Activity activity) {
        open(activity, BROKER_LIST, null);
    }

    public static void openBrokerList(Activity activity, List<BrokerData> brokers) {
        toBrokerList(activity);
    }

    public static void openBrokerList(int type, boolean fromTrade, ActivityRequestContext request, Activity activity) {
        open(activity, BROKER_LIST, request);
    }

    public static void chooseBroker(int type, boolean fromTrade, ActivityRequestContext request, Activity activity) {
        openBrokerList(type, fromTrade, request, activity);
    }

    public static void openTradePage(Activity activity) {
        // The request carries id -1 and the userTradeType current at call time.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserTradeType(userTradeType);
        open(activity, TRADE, request);
    }

    /** 按交易类型进入交易：实盘且已登录网页交易的券商时打开券商交易页并返回 true，否则交易页（调用方）按模拟盘继续 */
    public static boolean redirectTrade(int tradeType, ActivityRequestContext request, Activity activity) {
        // The trade type is saved even when false is returned, so the chosen mode is persisted in
        // every case.
        saveUserTradeType(activity, tradeType);
        // isH5 is true only while currentBroker is set, so the dereference below cannot hit null.
        // Example: tradeType 0, state 1 and an H5 broker give true; tradeType 1 gives false.
        if (tradeType == 0 && state == 1 && isH5()) {
            openUrl(activity, currentBroker.getTradeUrl());
            return true;
        }
        return false;
    }

    /** 记下券商状态后打开 */
    public static void requestBrokerState(Activity activity, Object dialog, String id, int newState) {
        // The state is stored first. When the id matches the broker in memory, openBroker then
        // overwrites it with 1 or -1, depending on that broker's H5 flag.
        setBrokerState(id, newState);
        if (currentBroker != null && id != null && id.equals(currentBroker.getBrokerID())) {
            openBroker(currentBroker, activity);
        }
    }

    /** 已在该券商登录交易时直接进交易页并返回 true（调用方不再开户） */
    public static boolean checkBrokerState(Activity activity, Object dialog, String id, int newState) {
        // A different id, or any state other than 1, returns false without opening anything.
        if (state == 1 && id != null && id.equals(brokerId)) {
            openTradePage(activity);
            return true;
        }
        return false;
    }
}
