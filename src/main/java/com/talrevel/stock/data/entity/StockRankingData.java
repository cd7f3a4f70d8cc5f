/*
 * Holds one slice of ranked stocks from request 737 as StockData rows, in the server's sort order.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.entity.kotlinData.StockData;

import java.util.List;

/**
 * 排行榜（请求 737）：按所选字段排好序的一段股票。
 */
public class StockRankingData {

    private List<StockData> list;

    public List<StockData> getList() {
        return list;
    }
}
