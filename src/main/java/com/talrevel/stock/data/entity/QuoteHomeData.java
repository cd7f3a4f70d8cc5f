/*
 * Models the market home answer as one object whose getters hand back each section. Several
 * sections reuse item types from other answers: hot theme, limit-up picks, the up / down
 * distribution and the AI watch settings. The three sector grids share one Block type holding a
 * list of Industry cells. Only Index has setters, for price, change and change rate, so a live
 * quote can overwrite them in place while the name and codes stay fixed.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick;
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail;

import java.util.List;

/**
 * Request 736: the Shanghai / Shenzhen market home: indexes, strategy cards, hot theme, limit-up picks, sector
 * grids (industry, topic, territory), the up / down distribution and the AI watch chart settings.
 */
public class QuoteHomeData {
    private List<Index> mindexes;
    private List<Strategy> strategylist;
    private StockEventPickDetail.StockEventPickDetailItem hottheme;
    private List<LimitUpStockPick.LimitUpStockPickItem> riselimitstocks;
    /**
     * hotindustry, hottopic and hotterritory share Block, so code that renders one grid works for
     * all three. Any of them is null when not set, and so is its industries list.
     */
    private Block hotindustry;
    private Block hottopic;
    private Block hotterritory;
    private UpDownDetailData.DataBean distributedatas;
    private CalveRenResponse.Data dingpan;

    public List<Index> getMindexes() { return mindexes; }
    public List<Strategy> getStrategylist() { return strategylist; }
    public StockEventPickDetail.StockEventPickDetailItem getHottheme() { return hottheme; }
    public List<LimitUpStockPick.LimitUpStockPickItem> getRiselimitstocks() { return riselimitstocks; }
    public Block getHotindustry() { return hotindustry; }
    public Block getHottopic() { return hottopic; }
    public Block getHotterritory() { return hotterritory; }
    public UpDownDetailData.DataBean getDistributedatas() { return distributedatas; }
    public CalveRenResponse.Data getDingpan() { return dingpan; }

    public static class Index {
        private String innercode;
        private String stockcode;
        private String indexname;
        private String market;
        private String nowpx;
        private String updown;
        private String updownrate;

        public String getInnercode() { return innercode; }
        public String getStockcode() { return stockcode; }
        public String getIndexname() { return indexname; }
        public String getMarket() { return market; }
        public String getNowpx() { return nowpx; }
        /**
         * The three setters act independently and nothing checks nowpx, updown and updownrate
         * against one another. Update all three together, or the card can show a price that does
         * not match its change.
         */
        public void setNowpx(String nowpx) { this.nowpx = nowpx; }
        public String getUpdown() { return updown; }
        public void setUpdown(String updown) { this.updown = updown; }
        public String getUpdownrate() { return updownrate; }
        public void setUpdownrate(String updownrate) { this.updownrate = updownrate; }
    }

    /** One sector grid. */
    public static class Block {
        private List<Industry> industries;

        public List<Industry> getIndustries() { return industries; }
    }

    /** A sector (plate) with its change and leading stock. */
    public static class Industry {
        private String innercode;
        private String market;
        private String platecode;
        private String platename;
        /**
         * platetype is kept as text, so compare type values as strings.
         */
        private String platetype;
        private String pid;
        private String updownrate;
        /**
         * The leading stock is described only by topstock and its rate; Industry has no separate
         * code field for it.
         */
        private String topstock;
        private String topstockupdownrate;

        public String getInnercode() { return innercode; }
        public String getMarket() { return market; }
        public String getPlatecode() { return platecode; }
        public String getPlatename() { return platename; }
        public String getPlatetype() { return platetype; }
        public String getPid() { return pid; }
        public String getUpdownrate() { return updownrate; }
        public String getTopstock() { return topstock; }
        public String getTopstockupdownrate() { return topstockupdownrate; }
    }
}
