/*
 * Carries the index ticker rows of requests 562, 579 and 580 as one list. Each row holds an
 * index's codes, name, market, latest price, change and change rate as the strings the server
 * sent.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/** Answer of requests 562 / 579 / 580: the index ticker (ZS) strip of the detail and watch screens. */
public class ScrollbarZSDataInfo {
    /**
     * Starts as an empty list, so getIndexinfo returns a list rather than null unless the parsed
     * answer sets it to null.
     */
    private List<IndexinfoBean> indexinfo = new ArrayList<>();

    public List<IndexinfoBean> getIndexinfo() {
        return indexinfo;
    }

    /**
     * One index in the strip; every value stays a string, and no numeric parsing happens here.
     */
    public static class IndexinfoBean {
        private String innercode;
        private String stockcode;
        private String indexname;
        private String market;
        private String newprice;
        private String change;
        private String changerate;

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getIndexname() {
            return indexname;
        }

        public String getMarket() {
            return market;
        }

        public String getNewprice() {
            return newprice;
        }

        public String getChange() {
            return change;
        }

        public String getChangerate() {
            return changerate;
        }
    }
}
