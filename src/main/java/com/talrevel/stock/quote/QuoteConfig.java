/*
 * Holder for one stock's quote-push fields, all strings except requestType. Only requestType, the
 * identity fields and the price fields newPirce, updown and updownRate have setters. The remaining
 * fields have getters only, so they stay null unless something outside these accessors fills them.
 */
package com.talrevel.stock.quote;

/**
 * One stock of the quote push: what a subscription names (stockCode, stockMarket) and what a push carries.
 * Field names are the JSON keys of the push (see SocketProtocol).
 */
public class QuoteConfig {
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int requestType;
    private String innerCode;
    private String stockCode;
    private String stockMarket;
    private String newPirce;
    private String updown;
    private String updownRate;
    private String lowPrice;
    private String isShowQuotationInfo;
    private String quotationPrice;
    private String quotationUpdownRate;
    private String amplitude;
    private String inner;
    private String outer;
    private String volume;
    private String volumValue;

    public int getRequestType() { return requestType; }
    public void setRequestType(int requestType) { this.requestType = requestType; }
    public String getInnerCode() { return innerCode; }
    public void setInnerCode(String innerCode) { this.innerCode = innerCode; }
    public String getStockCode() { return stockCode; }
    public void setStockCode(String stockCode) { this.stockCode = stockCode; }
    public String getStockMarket() { return stockMarket; }
    public void setStockMarket(String stockMarket) { this.stockMarket = stockMarket; }
    /**
     * getNewPirce and getNewPrice read the same field; renaming or retyping newPirce changes both.
     */
    public String getNewPirce() { return newPirce; }
    public void setNewPirce(String newPirce) { this.newPirce = newPirce; }
    public String getUpdown() { return updown; }
    public void setUpdown(String updown) { this.updown = updown; }
    public String getUpdownRate() { return updownRate; }
    public void setUpdownRate(String updownRate) { this.updownRate = updownRate; }
    /**
     * Kept as a String, so any flag meaning is left to the caller to interpret.
     */
    public String getIsShowQuotationInfo() { return isShowQuotationInfo; }
    public String getQuotationPrice() { return quotationPrice; }
    public String getQuotationUpdownRate() { return quotationUpdownRate; }
    public String getAmplitude() { return amplitude; }
    public String getInner() { return inner; }
    public String getOuter() { return outer; }
    public String getVolume() { return volume; }
    public String getVolumValue() { return volumValue; }
    public String getLowPrice() { return lowPrice; }

    /** The detail screen's names for the same push values. */
    public String getNewPrice() { return newPirce; }
    /**
     * getRise returns updown and getMarkUp returns updownRate; these are aliases, not separate
     * data.
     */
    public String getRise() { return updown; }
    public String getMarkUp() { return updownRate; }
}
