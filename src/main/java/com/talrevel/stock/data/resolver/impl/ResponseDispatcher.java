package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.kotlinData.MyStock;
import com.talrevel.stock.data.entity.kotlinData.StockData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock lists of the search page (276 my stocks, 277 recent stocks) as stock contexts; null when unreadable.
 */
public class ResponseDispatcher {

    public static List<StockDataContext> parseStockList(int requestId, String json) {
        MyStock reply = JsonResolver.parse(json, MyStock.class);
        if (reply == null || reply.getList() == null) {
            return null;
        }
        List<StockDataContext> list = new ArrayList<>();
        for (StockData stock : reply.getList()) {
            StockDataContext context = new StockDataContext();
            context.setInnerCode(stock.getInnercode());
            context.setStockCode(stock.getStockcode());
            context.setStockName(stock.getStockname());
            context.setStockMarket(stock.getMarket());
            context.setRankmarket(stock.getRankmarket());
            list.add(context);
        }
        return list;
    }

    /** Replies no screen reads further (70 on the login page): nothing to keep. */
    public static void dispatch(int requestId, String json) {
    }
}
