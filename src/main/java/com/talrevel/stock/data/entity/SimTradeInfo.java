package com.talrevel.stock.data.entity;

/** Answer of the simulated-trade query for one stock: its inner code and what the account may buy or sell. */
public class SimTradeInfo {
    private String innerCode;
    private String maxBuy;
    private String maxSell;
    private String avaliable;

    public String getInnerCode() {
        return innerCode;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public String getMaxSell() {
        return maxSell;
    }

    public String getAvaliable() {
        return avaliable;
    }
}
