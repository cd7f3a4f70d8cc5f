package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * A row of a quant tactics history: a day (or date) with the stocks the tactic picked, or one such stock
 * with its pick price and profit / highest rise.
 */
public class QuantTacticsItem {
    private String date;
    private String day;
    private List<QuantTacticsItem> dayStocks;
    private List<QuantTacticsItem> list;
    private List<QuantTacticsItem> historyStocks;
    private String innerCode;
    private String market;
    private String stockCode;
    private String stockName;
    private String name;
    private String symbol;
    private String price;
    private String selectedPrice;
    private String profit;
    private String maxRaiseUp;
    /** Whether the row is folded (its stock rows hidden); rows start unfolded. */
    private boolean showList;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<QuantTacticsItem> getDayStocks() {
        return dayStocks;
    }

    public List<QuantTacticsItem> getList() {
        return list;
    }

    public List<QuantTacticsItem> getHistoryStocks() {
        return historyStocks;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarket() {
        return market;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPrice() {
        return price;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public String getProfit() {
        return profit;
    }

    public String getMaxRaiseUp() {
        return maxRaiseUp;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }
}
