/*
 * Stores local counters and the trade-tab choice in the private "analytics" SharedPreferences
 * file, opening it afresh on every call through prefs. Writes use apply, so they are queued
 * asynchronously rather than committed before the method returns.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地统计计数（事件数、页面数、会话数）与交易标签页的选择（1 实盘，2 模拟）
 */
public class AnalyticsManager {
    private static final String PREF_NAME = "analytics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setEventCount(Context context, int count) { prefs(context).edit().putInt("event", count).apply(); }
    public static void setPageCount(Context context, int count) { prefs(context).edit().putInt("page", count).apply(); }
    public static void setSessionCount(Context context, int count) { prefs(context).edit().putInt("session", count).apply(); }
    /**
     * The three clear methods write the given count into the event, page and session keys
     * respectively, so passing 0 resets that counter.
     */
    public static void clearCount(Context context, int count) { setEventCount(context, count); }
    public static void clearStatus(Context context, int count) { setPageCount(context, count); }
    public static void clearRecord(Context context, int count) { setSessionCount(context, count); }

    public static void saveTradeTabType(Context context, int type) { prefs(context).edit().putInt("tradeTab", type).apply(); }
    /**
     * Returns 1 when no tab has been saved yet.
     */
    public static int getTradeTabType(Context context) { return prefs(context).getInt("tradeTab", 1); }

    /** 首页标签点击 */
    public static void onFindTabClick(Context context) {
        StatisticsManager.onEvent(context, "main_find_tab");
        // Reads the stored event count (0 if absent) and writes it back plus one; e.g. a stored 4
        // becomes 5.
        prefs(context).edit().putInt("event", prefs(context).getInt("event", 0) + 1).apply();
    }
}
