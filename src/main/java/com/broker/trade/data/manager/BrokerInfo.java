/*
 * A Serializable broker record with plain getters and setters. TradePositionFragment shows its
 * brokerName. The three-argument constructor sets only the id, name and image. The download url,
 * channel, package name and scheme stay null until their setters are called.
 */
package com.broker.trade.data.manager;

import java.io.Serializable;

/**
 * A broker the user can trade with or open an account at (the account-opening app's download
 * url, channel, package and scheme).
 */
public class BrokerInfo implements Serializable {

    private String brokerID;
    private String brokerName;
    private String brokerImg;
    private String downUrl;
    private String channel;
    private String packageName;
    private String scheme;

    /**
     * Leaves every field null, so each one must be filled through its setter.
     */
    public BrokerInfo() {
    }

    public BrokerInfo(String brokerID, String brokerName, String brokerImg) {
        this.brokerID = brokerID;
        this.brokerName = brokerName;
        this.brokerImg = brokerImg;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerImg() {
        return brokerImg;
    }

    public void setBrokerImg(String brokerImg) {
        this.brokerImg = brokerImg;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
