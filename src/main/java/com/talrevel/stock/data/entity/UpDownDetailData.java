/*
 * Holds a parsed up/down distribution: data wraps a subsection with per-range stock counts for a
 * bar chart and a summary of market-wide counts. Every class is Serializable, so the whole object
 * can be put in an Intent or Bundle at once. Fields have getters only, so nothing here changes
 * them after creation; unset ints read 0 and unset objects or lists read null.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 涨跌分布：subsection.stockdata 为各区间家数（柱图），stocksummary 为涨、涨停、跌、跌停、平、停牌家数
 */
public class UpDownDetailData implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private SubsectionBean subsection;
        private StocksummaryBean stocksummary;

        public SubsectionBean getSubsection() { return subsection; }
        public StocksummaryBean getStocksummary() { return stocksummary; }
    }

    public static class SubsectionBean implements Serializable {
        /**
         * One count per range, in list order; callers must allow for a null list when the answer
         * lacks it.
         */
        private List<Integer> stockdata;

        public List<Integer> getStockdata() { return stockdata; }
    }

    public static class StocksummaryBean implements Serializable {
        private int up;
        private int limitup;
        private int down;
        private int limitdown;
        private int flat;
        private int suspended;

        public int getUp() { return up; }
        public int getLimitup() { return limitup; }
        public int getDown() { return down; }
        public int getLimitdown() { return limitdown; }
        public int getFlat() { return flat; }
        public int getSuspended() { return suspended; }
    }
}
