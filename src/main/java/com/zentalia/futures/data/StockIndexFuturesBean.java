/*
 * Parsed answer with no setters: the index's stock code and its contract rows, filled when the
 * answer is read.
 */
package com.zentalia.futures.data;

import java.util.List;

/** Answer of the stock-index futures comparison: the futures contracts quoted against one index. */
public class StockIndexFuturesBean {
    private String stockCode;
    /**
     * May be null when the answer carries no list; IndexSpotCompareFragment checks for that before
     * drawing rows.
     */
    private List<FuturesItem> list;

    public String getStockCode() {
        return stockCode;
    }

    public List<FuturesItem> getList() {
        return list;
    }

    /**
     * One contract row; price and basis stay server text and are shown as they come.
     */
    public static class FuturesItem {
        private String name;
        private String price;
        private String basis;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getBasis() {
            return basis;
        }
    }
}
