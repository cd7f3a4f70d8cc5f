package com.talrevel.stock.data.entity;

/** One row of the quant reverse ranking (641): the stock, its price and change, and whether it is in the watch list ("1"). */
public class QuantReverseItemData {
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String market;
    private String nowPx;
    private String ratio;
    private String isStock;

    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getMarket() { return market; }
    public String getNowPx() { return nowPx; }
    public String getRatio() { return ratio; }
    public String getIsStock() { return isStock; }
    public void setIsStock(String isStock) { this.isStock = isStock; }
}
