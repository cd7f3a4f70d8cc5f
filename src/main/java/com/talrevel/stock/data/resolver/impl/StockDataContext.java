/*
 * Carries one stock's market, prices, status flags and rank market on top of the request context.
 * ResponseDispatcher.parseStockList sets the market and rank market here after filling the
 * inherited code and name fields.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * 一只股票的请求上下文，也是请求 824（股票交易信息）的返回
 */
public class StockDataContext extends ActivityRequestContext {
    private String stockMarket;
    private String newPrice;
    private String changeRate;
    /**
     * changeRate, boardname, price, openStatus and canBuy have getters but no setter in this
     * class.
     */
    private String boardname;
    private String price;
    private String openStatus;
    private String canBuy;
    /**
     * The int default 0 stays until setRankmarket is called.
     */
    private int rankmarket;

    public String getStockMarket() { return stockMarket; }
    public void setStockMarket(String stockMarket) { this.stockMarket = stockMarket; }
    public String getNewPrice() { return newPrice; }
    public void setNewPrice(String newPrice) { this.newPrice = newPrice; }
    public String getChangeRate() { return changeRate; }
    public String getBoardname() { return boardname; }
    public String getPrice() { return price; }
    public String getOpenStatus() { return openStatus; }
    public String getCanBuy() { return canBuy; }
    public int getRankmarket() { return rankmarket; }
    public void setRankmarket(int rankmarket) { this.rankmarket = rankmarket; }
}
