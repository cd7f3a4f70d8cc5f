/*
 * Forwards event ids, with optional string parameters, to MobclickAgent.onEvent, and drops the
 * event when context is null. trackEvent, recordEvent and logEvent are plain aliases of the
 * one-argument form.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计事件（友盟）
 */
public class StatisticsManager {

    public static void onEvent(Context context, String eventId) {
        // A null context turns the call into a no-op before the library is reached.
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }

    public static void trackEvent(Context context, String eventId) { onEvent(context, eventId); }
    public static void recordEvent(Context context, String eventId) { onEvent(context, eventId); }
    public static void logEvent(Context context, String eventId) { onEvent(context, eventId); }
}
