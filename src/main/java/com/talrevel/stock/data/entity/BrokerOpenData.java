/*
 * Holds a broker listing together with two advertising lists, a contact number, a URL string and a
 * list of HbData entries, each exposed through plain getters and setters. Every list starts as an
 * empty ArrayList, so reading one before any setter runs gives an empty list instead of null,
 * though a setter can still store null. The getters hand back the live list, so changes made
 * through them alter this object.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class BrokerOpenData {
    List<BrokerData> brokerList = new ArrayList<BrokerData>();
    List<ADLinkData> adList = new ArrayList<ADLinkData>();
    List<ADLinkData> newAdList = new ArrayList<ADLinkData>();
    /**
     * encrpt is kept as an opaque String; nothing here encodes, decodes or checks it.
     */
    private String encrpt;
    private String serviceTel;
    String qihuoUrl;

    List<HbData> hbSheet = new ArrayList<HbData>();

    public String getEncrpt() {
        return encrpt;
    }

    public void setEncrpt(String encrpt) {
        this.encrpt = encrpt;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public List<BrokerData> getBrokerList() {
        return brokerList;
    }

    public void setBrokerList(List<BrokerData> brokerList) {
        this.brokerList = brokerList;
    }

    public List<ADLinkData> getAdList() {
        return adList;
    }

    public void setAdList(List<ADLinkData> adList) {
        this.adList = adList;
    }

    public List<ADLinkData> getNewAdList() {
        return newAdList;
    }

    public void setNewAdList(List<ADLinkData> newAdList) {
        this.newAdList = newAdList;
    }

    public String getQihuoUrl() {
        return qihuoUrl;
    }

    public void setQihuoUrl(String qihuoUrl) {
        this.qihuoUrl = qihuoUrl;
    }

    public List<HbData> getHbSheet() {
        return hbSheet;
    }

    public void setHbSheet(List<HbData> hbSheet) {
        this.hbSheet = hbSheet;
    }

    /**
     * Groups a link, display text and logo URL for one sheet entry; all three stay null until set.
     */
    public static class HbData {

        private String sheetUrl;
        private String sheetText;
        private String logoUrl;

        public String getSheetUrl() {
            return sheetUrl;
        }

        public void setSheetUrl(String sheetUrl) {
            this.sheetUrl = sheetUrl;
        }

        public String getSheetText() {
            return sheetText;
        }

        public void setSheetText(String sheetText) {
            this.sheetText = sheetText;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }
}
