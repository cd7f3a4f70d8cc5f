/*
 * One list of ListBean rows whose codes, name, market and price fields are all read-only strings.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/** Answer of requests 506-508: the stocks of the list the detail screen was opened from. */
public class HorizontalStockListData {
    /**
     * This starts as an empty ArrayList, so a fresh instance holds an empty list rather than null;
     * parsing that carries a list replaces it.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String innercode;
        private String stockcode;
        private String stockname;
        private String market;
        private String newprice;
        /**
         * newprice and updownrate stay strings as sent, so any numeric use needs parsing first.
         */
        private String updownrate;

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

        public String getNewprice() {
            return newprice;
        }

        public String getUpdownrate() {
            return updownrate;
        }
    }
}
