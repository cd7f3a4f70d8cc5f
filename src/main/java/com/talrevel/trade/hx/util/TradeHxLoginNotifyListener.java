/*
 * Callback with a single method, onLoginSuccess, for code that must react once a trade login
 * succeeds.
 */
package com.talrevel.trade.hx.util;

public interface TradeHxLoginNotifyListener {
    void onLoginSuccess();
}
