/*
 * Holds the parsed stock list reply.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import java.util.List;

/** The intraday stock list reply. */
public class DayTradeStockListResponse {
    /**
     * Null when the reply has no stockList.
     */
    private List<DayTradeStockEntity> stockList;

    public List<DayTradeStockEntity> getStockList() {
        return stockList;
    }
}
