package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.TradeData;

/** Answers of the match-trade query (bizcode "querystockpage" / "buysell") -> TradeData. */
public class TradeQueryParser {

    public static TradeData parseTradeData(String result) {
        return JsonResolver.parse(result, TradeData.class);
    }
}
