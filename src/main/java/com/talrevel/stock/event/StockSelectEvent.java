/*
 * Immutable record of one chosen stock. requestCode lets each subscriber tell whether the pick is
 * meant for it, and the four strings identify the stock itself.
 */
package com.talrevel.stock.event;

/**
 * A stock picked in LocalSearchActivity for a broker page (requestCode 10062), posted on the EventBus.
 */
public class StockSelectEvent {
    private final int requestCode;
    private final String stockName;
    private final String stockCode;
    private final String stockMarket;
    private final String innerCode;

    /**
     * No argument is checked, so any of the strings may be null if the picker passes null.
     */
    public StockSelectEvent(int requestCode, String stockName, String stockCode, String stockMarket, String innerCode) {
        this.requestCode = requestCode;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockMarket = stockMarket;
        this.innerCode = innerCode;
    }

    public int getRequestCode() { return requestCode; }
    public String getStockName() { return stockName; }
    public String getStockCode() { return stockCode; }
    public String getStockMarket() { return stockMarket; }
    public String getInnerCode() { return innerCode; }
}
