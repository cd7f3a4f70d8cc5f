package com.talrevel.stock.tool;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide copy of the watch list as last saved by the watch-list tab (index and HK rows removed).
 */
public class StockSnapshotHolder {
    private static final StockSnapshotHolder INSTANCE = new StockSnapshotHolder();

    private List<StockDataContext> stockList = new ArrayList<>();

    public static StockSnapshotHolder getInstance() {
        return INSTANCE;
    }

    public List<StockDataContext> getStockList() {
        return stockList;
    }

    public void setStockList(List<StockDataContext> stockList) {
        this.stockList = stockList;
    }
}
