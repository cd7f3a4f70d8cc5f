/*
 * A Gson-filled row of the intraday stock list. Unlike the page's rows it has no item type, so it
 * is not placed in the multi-type list.
 */
package com.talrevel.stock.fragment.daytrade.entity;

/** A row of the intraday stock list: the stock, its price, date and right, delay flag (1 delayed). */
public class DayTradeStockEntity {
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String stockType;
    private String name;
    private String code;
    private String price;
    private String date;
    private String right;
    /**
     * 1 marks a delayed quote; it is 0 when the reply omits it.
     */
    private int delayFlag;

    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getStockType() { return stockType; }
    public String getName() { return name; }
    public String getCode() { return code; }
    public String getPrice() { return price; }
    public String getDate() { return date; }
    public String getRight() { return right; }
    public int getDelayFlag() { return delayFlag; }
}
