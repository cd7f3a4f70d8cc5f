package com.talrevel.stock.data.entity;

/**
 * A trade chance of the search page (request 57): a stock a user traded, with that user.
 */
public class TradeChanceStock {
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String userId;
    private String userName;

    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
}
