/*
 * Holds one typed piece of a post body. type decides which fields matter, and the rest stay null
 * or 0. Every field has a getter and a setter, so pieces can be read from a parsed body or built
 * and edited in code. Serializable lets a whole body travel through Java serialization.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * One piece of a formatted post or reply body: type "Text" carries text, "Image" an image src
 * with its pixel size, "User" a mentioned user and "Stock" a stock link.
 */
public class TopicContentData implements Serializable {
    /**
     * Compared as text, and it decides which fields are filled. For example, an Image piece leaves
     * text null, while a Text piece leaves width and height at 0.
     */
    private String type;
    private String text;
    private String src;
    /**
     * The pixel size of an Image piece; both values read 0 when never set.
     */
    private int width;
    private int height;
    private String userId;
    private String userName;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String market;
    private String url;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getSrc() { return src; }
    public void setSrc(String src) { this.src = src; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getInnerCode() { return innerCode; }
    public void setInnerCode(String innerCode) { this.innerCode = innerCode; }
    public String getStockCode() { return stockCode; }
    public void setStockCode(String stockCode) { this.stockCode = stockCode; }
    public String getStockName() { return stockName; }
    public void setStockName(String stockName) { this.stockName = stockName; }
    public String getMarket() { return market; }
    public void setMarket(String market) { this.market = market; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
