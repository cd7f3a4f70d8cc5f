/*
 * Both methods map the whole body to TradeData, null when unreadable.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.TradeData;

/** Simulated-trade answers (page data, order result) -> TradeData. */
public class TradeDataParser {

    public static TradeData parseTradeData(String result) {
        return JsonResolver.parse(result, TradeData.class);
    }

    /**
     * Same parse as parseTradeData; it is kept as a separate entry point for order results.
     */
    public static TradeData parseEntrustResult(String result) {
        return JsonResolver.parse(result, TradeData.class);
    }
}
