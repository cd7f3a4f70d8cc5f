/*
 * Holds one trade chance row of request 57, mapping the answer's lowercase keys onto camelCase
 * fields through Gson's SerializedName.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Request 57: a trade chance on the search page: the stock and the user who traded it.
 */
public class TradeChanceStock {
    @SerializedName("innercode")
    private String innerCode;
    @SerializedName("stockcode")
    private String stockCode;
    @SerializedName("stockname")
    private String stockName;
    /**
     * The key "market" fills stockMarket. The field can be renamed freely, but changing the
     * annotation's key breaks the mapping.
     */
    @SerializedName("market")
    private String stockMarket;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;

    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
}
