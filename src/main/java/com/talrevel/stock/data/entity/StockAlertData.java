/*
 * Holds the user's stock price alerts from request 274. Each Alert carries one stock's identity
 * and four threshold strings.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 我的股价提醒（请求 274）：每只股票一条，up / down 股价高于 / 低于，rise / fall 当日涨幅 / 跌幅超过（%），
 * 空串为不提醒
 */
public class StockAlertData {
    /**
     * Has no initializer, so it stays null when the answer carries no list.
     */
    private List<Alert> list;

    public List<Alert> getList() {
        return list;
    }

    public static class Alert {
        private String innercode;
        private String stockcode;
        private String stockname;
        private String market;
        /**
         * The four thresholds are strings rather than numbers because the empty string marks an
         * alert as off. Callers must check for that before they parse a value.
         */
        private String up;
        private String down;
        private String rise;
        private String fall;

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public String getMarket() {
            return market;
        }

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }

        public String getRise() {
            return rise;
        }

        public String getFall() {
            return fall;
        }
    }
}
