/*
 * Carries one push payload and its source channel as a Serializable bean, so it can travel as an
 * Intent extra the way NotificationClickReceiver reads it. Every getter and setter is a plain
 * pass-through with no checks. Unset strings stay null, and unset numbers stay 0.
 */
package com.talrevel.stock.push;

import java.io.Serializable;

/**
 * 一条推送（payload 各字段 + 来源：2 厂商通道，4 JPush）
 */
public class NotificationMessage implements Serializable {
    /**
     * Stays 0 until setSource is called, a value that matches neither listed channel.
     */
    private int source;
    /**
     * All the string fields below hold the payload text exactly as it was set, with no trimming,
     * parsing or validation.
     */
    private String type;
    private String title;
    private String url;
    private String stock;
    private String stockpool;
    private String id;
    private String userName;
    private String pop;
    private String userid;
    private String content;
    private String videoid;
    private String liveid;
    private String videotype;
    private String name;
    private String questionId;
    private String assignId;
    private String listID;
    /**
     * Kept as text rather than a boolean, so any string the payload carries is stored unchanged.
     */
    private String ishk;
    private String isfund;
    /**
     * This text field and the long strategyid below are separate. Setting one never changes the
     * other, and their getters differ only by the case of a letter.
     */
    private String strategyId;
    private String strategyuserstockpush;
    /**
     * A long that defaults to 0 when the payload never sets it.
     */
    private long strategyid;
    /**
     * Also a long that reads as 0 until setProductid is called.
     */
    private long productid;

    public int getSource() {
        return source;
    }

    /**
     * Any int is accepted, including values other than 2 and 4.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStockpool() {
        return stockpool;
    }

    public void setStockpool(String stockpool) {
        this.stockpool = stockpool;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getListID() {
        return listID;
    }

    /**
     * The getter and setter keep the field's capital ID spelling, so callers must use getListID
     * and setListID.
     */
    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getIshk() {
        return ishk;
    }

    public void setIshk(String ishk) {
        this.ishk = ishk;
    }

    public String getIsfund() {
        return isfund;
    }

    public void setIsfund(String isfund) {
        this.isfund = isfund;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyuserstockpush() {
        return strategyuserstockpush;
    }

    public void setStrategyuserstockpush(String strategyuserstockpush) {
        this.strategyuserstockpush = strategyuserstockpush;
    }

    public long getStrategyid() {
        return strategyid;
    }

    /**
     * Writes only the long strategyid. getStrategyId keeps returning the separate string field.
     */
    public void setStrategyid(long strategyid) {
        this.strategyid = strategyid;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }
}
