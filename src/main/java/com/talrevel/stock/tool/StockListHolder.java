package com.talrevel.stock.tool;

import java.util.List;

/** Holds the stock list a detail screen was opened from until the screen takes it. */
public class StockListHolder {
    private static final StockListHolder INSTANCE = new StockListHolder();
    public List stockList;

    public static StockListHolder getInstance() {
        return INSTANCE;
    }

    public void clear() {
        stockList = null;
    }
}
