/*
 * A Gson-filled quick-trade recommendation shown as row type 10. Every value is a string kept
 * exactly as sent, so formatting and sign are the server's.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A recommended quick-trade stock (item type 10): name, best value, price, change, pre-market rate. */
public class DayTradeQuickTradeEntity implements MultiItemEntity {
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String marketCode;
    private String name;
    private String subName;
    private String value;
    private String price;
    private String change;
    /**
     * The pre-market rate, as text.
     */
    private String beforeRate;

    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getMarketCode() { return marketCode; }
    public String getName() { return name; }
    public String getSubName() { return subName; }
    public String getValue() { return value; }
    public String getPrice() { return price; }
    public String getChange() { return change; }
    public String getBeforeRate() { return beforeRate; }

    @Override
    public int getItemType() {
        // Fixed, so every quick trade shares one row layout.
        return 10;
    }
}
