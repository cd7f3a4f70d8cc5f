/*
 * A Gson-filled intraday target shown as row type 5. position and newCount are set on the client,
 * not parsed.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An intraday financing target (item type 5): the stock or index, its price and change, how it is traded
 * (tradeType, tradeDirection 1 = short, tradeParam) and whether it is the default one.
 */
public class DayTradeIndexEntity implements MultiItemEntity {
    private String indexId;
    private String name;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String price;
    private String upDownRate;
    /**
     * DayTradeNavigator.useQuickTrade treats 1 as a quick trade, which opens the stock page
     * instead of the order page.
     */
    private int tradeType;
    private int tradeDirection;
    /**
     * Passed by openIndexTrade as the trade-page argument that openTrade fixes at "0".
     */
    private String tradeParam;
    private int defaultFlag;
    /**
     * Transient like newCount: Gson skips both, so each is 0 after parsing until set.
     */
    private transient int position;
    private transient int newCount;

    public String getIndexId() { return indexId; }
    public String getName() { return name; }
    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getPrice() { return price; }
    public String getUpDownRate() { return upDownRate; }
    public int getTradeType() { return tradeType; }
    public int getTradeDirection() { return tradeDirection; }
    public String getTradeParam() { return tradeParam; }
    public int getDefaultFlag() { return defaultFlag; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getNewCount() { return newCount; }
    public void setNewCount(int newCount) { this.newCount = newCount; }

    @Override
    public int getItemType() {
        return 5;
    }
}
