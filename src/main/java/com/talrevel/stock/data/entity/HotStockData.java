/*
 * Outer data list of Stock rows. Stock is also the element type that
 * FindDataNewResponse.parseFindData decodes for cards of type 5, so both answers share one row
 * shape.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 热门股票（自选页的热股请求 785，首页动态的热股卡片）。
 */
public class HotStockData {

    private List<Stock> data;

    public List<Stock> getData() {
        return data;
    }

    /** 一只热股：rate 涨跌幅，description 上榜理由，buttontype 按钮样式，groupid 加自选时的分组 */
    public static class Stock {
        private String innercode;
        private String stockcode;
        private String stockname;
        private String market;
        private String price;
        private String rate;
        private String description;
        /**
         * buttontype is the only int field, so a missing value reads as 0, while price, rate and
         * groupid stay strings as sent.
         */
        private int buttontype;
        private String groupid;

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

        public String getPrice() {
            return price;
        }

        public String getRate() {
            return rate;
        }

        public String getDescription() {
            return description;
        }

        public int getButtontype() {
            return buttontype;
        }

        public String getGroupid() {
            return groupid;
        }
    }
}
