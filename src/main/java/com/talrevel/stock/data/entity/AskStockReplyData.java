/*
 * Groups two independent row types for the ask-stock reply lists; the outer class has no state of
 * its own and only gives them a shared name. Both keep every value as a string, prices and rates
 * included, so formatting and signs are handled wherever the rows are shown.
 */
package com.talrevel.stock.data.entity;

/**
 * 问股回复里的板块行与个股行（AskStockDataSectionAdapter / AskStockDataStockAdapter 显示）。
 */
public class AskStockReplyData {

    /** 板块：type "1" 概念、"2" 行业，conceptId 为其代码 */
    public static class SectionData {
        private String type;
        private String conceptId;
        private String sectionName;
        /**
         * Text, not a number, like every other field here.
         */
        private String upDownRate;

        public String getType() {
            return type;
        }

        public String getConceptId() {
            return conceptId;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getUpDownRate() {
            return upDownRate;
        }
    }

    public static class StockData {
        private String market;
        /**
         * innercode and stockcode are separate fields, so any code that looks up a stock has to
         * pick the one it needs.
         */
        private String innercode;
        private String stockcode;
        private String stockName;
        private String price;
        private String upDownRate;

        public String getMarket() {
            return market;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getPrice() {
            return price;
        }

        public String getUpDownRate() {
            return upDownRate;
        }
    }
}
