/*
 * Declares what the trade module needs from its host: an image engine, user id, auth token,
 * mini-program launching and event statistics reporting.
 */
package com.talrevel.trade.service;

import android.content.Context;

import com.talrevel.trade.util.ImageEngine;

import java.util.Map;

public interface TradeService {

    ImageEngine createImageEngine();

    String getAppUserId();

    String authToken();

    void launchWXMiniProgram(Context context, String wxMiniId, String path);

    void onEventStatistics(Context context, String eventId, String eventName, Map<String, String> params);
}
