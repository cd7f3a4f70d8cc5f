package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.TradeChanceStock;

import java.util.List;

/**
 * Request 57: {"list": [TradeChanceStock ...]}; null when the reply is not readable.
 */
public class TradeChanceParser {
    private static class Reply {
        List<TradeChanceStock> list;
    }

    public static List<TradeChanceStock> parse(String json) {
        Reply reply = JsonResolver.parse(json, Reply.class);
        return reply == null ? null : reply.list;
    }
}
