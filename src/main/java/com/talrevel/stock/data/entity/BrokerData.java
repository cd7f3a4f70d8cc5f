/*
 * Describes one broker as read from a server answer: where to open an account and where to trade,
 * whether those pages use H5, and how to download or open its app through a download address,
 * channel, package name and scheme. textList adds typed link texts. The class and TypeValue are
 * Serializable, so a broker can be put in a Bundle.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 券商：开户 / 交易地址、是否走 H5，以及 App 下载信息
 */
public class BrokerData implements Serializable {
    private String brokerID;
    private String brokerName;
    private String brokerImg;
    private String khurl;
    private String tradeUrl;
    private String tradeTag;
    /**
     * String flags; the values they may take are not checked here.
     */
    private String isuseH5;
    private String iskhh5;
    private String downUrl;
    private String channel;
    private String packageName;
    private String scheme;
    private List<TypeValue> textList;

    /**
     * A labelled link whose linkType is a plain int code, read as-is with no mapping in this
     * class.
     */
    public static class TypeValue implements Serializable {
        private String linkText;
        private int linkType;
        private String linkUrl;

        public String getLinkText() { return linkText; }
        public int getLinkType() { return linkType; }
        public String getLinkUrl() { return linkUrl; }
    }

    public String getBrokerID() { return brokerID; }
    public void setBrokerID(String brokerID) { this.brokerID = brokerID; }
    public String getBrokerName() { return brokerName; }
    public String getBrokerImg() { return brokerImg; }
    public String getKhurl() { return khurl; }
    public String getTradeUrl() { return tradeUrl; }
    public String getTradeTag() { return tradeTag; }
    public String getIsuseH5() { return isuseH5; }
    public String getIskhh5() { return iskhh5; }
    public String getDownUrl() { return downUrl; }
    /**
     * Only the id and the app fields have setters; every other field is filled only by
     * deserialization.
     */
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public List<TypeValue> getTextList() { return textList; }
}
