/*
 * Holds where tapping a message leads. It has no setters and no constructor arguments, so code
 * using it can only read the values.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 消息的跳转：linkifyType 0 打开个股（market、innerCode、stockCode、stockName），1 打开网页（url）
 */
public class LinkfyData implements Serializable {
    private int linkifyType;
    /**
     * market is an int here, while the other entities in this package keep market as a String.
     */
    private int market;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String url;

    public int getLinkifyType() {
        return linkifyType;
    }

    public int getMarket() {
        return market;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUrl() {
        return url;
    }
}
