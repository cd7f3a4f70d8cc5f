/*
 * Holds one broker entry as parsed by Gson, with several fields bound to JSON keys that differ
 * from their Java names through @SerializedName. Fields without the annotation use their own names
 * as keys under Gson's default naming. Every field is public and also has a getter and setter, so
 * both routes read and write the same state. The nested TypeValue holds one entry of the
 * account-opening link list.
 */
package com.talrevel.trade.co.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeBrokerData {
    /**
     * The wire key comes from the annotation, so renaming the Java field is harmless, but editing
     * the annotation stops existing payloads from filling this field.
     */
    @SerializedName("securityId")
    public String brokerID; // 券商编号

    @SerializedName("securityName")
    public String brokerName; // 券商名称

    @SerializedName("securityImg")
    public String brokerImg; // 券商logo

    /**
     * The numbered keys are offset against the field names: securityTag1 goes to tag, securityTag2
     * to tag1 and securityTag3 to tag2.
     */
    @SerializedName("securityTag1")
    public String tag; // 券商标签

    @SerializedName("securityTag2")
    public String tag1; // 券商标签

    @SerializedName("securityTag3")
    public String tag2; // 券商标签

    @SerializedName("linkUrl")
    public String brokerInfoUrl; // 券商详情地址

    @SerializedName("androidURL")
    public String downUrl; // 下载地址

    @SerializedName("androidPage")
    public String packageName; // 包名

    @SerializedName("tradeBuy")
    public String tradeBuyUrl; // 买入地址

    /**
     * The key is the lowercase "tradesale", unlike "tradeBuy", and Gson matches keys
     * case-sensitively, so the spelling must stay exactly as the payload sends it.
     */
    @SerializedName("tradesale")
    public String tradeSellUrl; // 卖出地址

    /**
     * There is no initializer, so this list stays null when the key is missing from the JSON.
     */
    @SerializedName("khList")
    public List<TypeValue> textList; // 券商开户链接列表

    /**
     * From here on the fields have no annotation, so the JSON keys are the field names themselves,
     * such as "isuseH5" or "khSDKUrl".
     */
    public String scheme;

    public String channel;

    /**
     * These flags are held as String, so whatever text the JSON sends is kept as is, and nothing
     * here turns it into a boolean.
     */
    public String isSelected;
    public String agu;
    public String tradeTag;
    public String tradeUrl;
    public String iskhh5;
    public String khType;
    public String isuseH5;
    public String khSDKUrl;

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    /**
     * Although it is declared after its accessors, this field is still bound to the key "sdk".
     */
    public String sdk;

    public String getIsuseH5() {
        return isuseH5;
    }

    public void setIsuseH5(String isuseH5) {
        this.isuseH5 = isuseH5;
    }

    public String getIskhh5() {
        return iskhh5;
    }

    public void setIskhh5(String iskhh5) {
        this.iskhh5 = iskhh5;
    }

    public String getTradeTag() {
        return tradeTag;
    }

    public void setTradeTag(String tradeTag) {
        this.tradeTag = tradeTag;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public String getAgu() {
        return agu;
    }

    public void setAgu(String agu) {
        this.agu = agu;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getBrokerInfoUrl() {
        return brokerInfoUrl;
    }

    public void setBrokerInfoUrl(String brokerInfoUrl) {
        this.brokerInfoUrl = brokerInfoUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTradeBuyUrl() {
        return tradeBuyUrl;
    }

    public void setTradeBuyUrl(String tradeBuyUrl) {
        this.tradeBuyUrl = tradeBuyUrl;
    }

    public String getTradeSellUrl() {
        return tradeSellUrl;
    }

    public void setTradeSellUrl(String tradeSellUrl) {
        this.tradeSellUrl = tradeSellUrl;
    }

    public List<TypeValue> getTextList() {
        return textList;
    }

    public void setTextList(List<TypeValue> textList) {
        this.textList = textList;
    }

    public String getKhurl() {
        return khurl;
    }

    public void setKhurl(String khurl) {
        this.khurl = khurl;
    }

    /**
     * This field has no annotation, so it binds to the key "khurl".
     */
    public String khurl;

    /**
     * linkType is a primitive int, so a missing key leaves 0, and a non-numeric value makes Gson
     * fail the whole parse.
     */
    public static class TypeValue {
        public int linkType;
        public String linkUrl;
        public String linkText;

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getLinkText() {
            return linkText;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

    }

}
