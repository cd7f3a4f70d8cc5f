/*
 * Holds a list of market indexes and one user index. Each is an Index record of string fields plus
 * an int delay. Index redefines equality as matching innercode and stockcode, so List.contains,
 * indexOf and remove on mindexes find an entry by those two codes even when its price fields
 * differ. Index is a non-static inner class, so creating one with new needs an enclosing
 * StockIndexData.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class StockIndexData {
    private List<StockIndexData.Index> mindexes;
    private StockIndexData.Index userIndex;

    public List<StockIndexData.Index> getMindexes() {
        return mindexes;
    }

    public void setMindexes(List<StockIndexData.Index> mindexes) {
        this.mindexes = mindexes;
    }

    public StockIndexData.Index getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(StockIndexData.Index userIndex) {
        this.userIndex = userIndex;
    }

    public class Index {
        private String market;
        private String innercode;
        private String stockcode;
        private String indexname;
        /**
         * The current value and the change figures are stored as the strings received; nothing
         * here parses them.
         */
        private String nowv;
        private String updown;
        private String updownrate;
        /**
         * An int that defaults to 0 when not set.
         */
        private int delay;

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getIndexname() {
            return indexname;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public String getNowv() {
            return nowv;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        /**
         * Two Index objects with the same innercode and stockcode but different nowv or market are
         * equal. The receiver's innercode and stockcode must be non-null, since equals is called
         * on them; a null code on the argument only yields false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof Index) {
                Index index = (Index) obj;
                // market and indexname are ignored, so entries that share both codes but have
                // different markets still count as equal.
                return innercode.equals(index.getInnercode()) && stockcode.equals(index.getStockcode());
            }
            return false;
        }
    }
}
