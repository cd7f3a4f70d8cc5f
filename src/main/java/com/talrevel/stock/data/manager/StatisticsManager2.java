/*
 * Builds a parameter map from the action's id and extra plus the five static marker fields, then
 * sends it through StatisticsManager as event "action_" followed by the action number. Every other
 * public method is an alias of track.
 */
package com.talrevel.stock.data.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计：动作号 + 对象 id + 附加值，连同当前入口 / 来源 / 页面标记一起作为统计事件 "action_动作号" 上报
 */
public class StatisticsManager2 {
    /** 入口类型（-1 未知） */
    public static int entryType = -1;
    /**
     * These static fields are read on every track call, so whatever a caller last assigned is
     * attached to all later events until it is changed again.
     */
    public static int sourceType = -1;
    public static int source = -1;
    public static int pageFlag = -1;
    public static int mode = 0;

    public static void track(int action, String id, String extra) {
        Map<String, String> params = new HashMap<>();
        // Null id or extra become empty strings, so each event carries the same seven keys.
        params.put("id", id == null ? "" : id);
        params.put("extra", extra == null ? "" : extra);
        params.put("entryType", String.valueOf(entryType));
        params.put("sourceType", String.valueOf(sourceType));
        params.put("source", String.valueOf(source));
        params.put("pageFlag", String.valueOf(pageFlag));
        params.put("mode", String.valueOf(mode));
        // Sends through ScreenSize.appContext; if that is still null, StatisticsManager drops the
        // event. For example, action 5 is sent as event id action_5.
        StatisticsManager.onEvent(ScreenSize.appContext, "action_" + action, params);
    }

    public static void reportEvent(int action, String id, String extra) { track(action, id, extra); }
    public static void onEvent(int action, String id, String extra) { track(action, id, extra); }
    public static void record(int action, String id, String extra) { track(action, id, extra); }
    public static void report(int action, String id, String extra) { track(action, id, extra); }
    public static void logEvent(int action, String id, String extra) { track(action, id, extra); }
    public static void recordEvent(int action, String id, String extra) { track(action, id, extra); }
}
