/*
 * A plain holder with getters and setters, used when opening a trade page: an int page type, an
 * int buy/sell type, the stock's inner code, code, name and mark, and a main title. No value is
 * checked. Because it is Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.broker.trade.activity.baisc;

import java.io.Serializable;

/**
 * What a broker trade page was opened for: the stock, the side and the page type.
 */
public class BrokerRequestContext implements Serializable {

    /**
     * type and buySellType default to 0, and the String fields default to null until they are set.
     */
    private int type;
    private int buySellType;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMark;
    private String mainTitleName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBuySellType() {
        return buySellType;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockMark() {
        return stockMark;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public String getMainTitleName() {
        return mainTitleName;
    }

    public void setMainTitleName(String mainTitleName) {
        this.mainTitleName = mainTitleName;
    }
}
