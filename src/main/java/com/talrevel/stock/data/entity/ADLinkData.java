/*
 * Holds one ad or promotion slot as parsed from a server answer. A list answer nests its entries
 * in dataList, read through getData, and each entry is another ADLinkData. Most values, counts and
 * flags included, are strings, so callers compare or parse the text. The class is Serializable, so
 * an instance can be put in a Bundle.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告 / 运营位：图片、跳转类型与地址、展示时段和次数；列表接口的条目在 dataList 里
 */
public class ADLinkData implements Serializable {
    private String bannerID;
    private String displayContent;
    /**
     * Separate pictures for Android and for Android night mode sit beside the generic
     * displayContent; this class does not pick among them.
     */
    private String displayContentAndroid;
    private String displayContentAndroidNight;
    private String command;
    private String title;
    private String type;
    private String url;
    private String coupling;
    private String dialogContent;
    private String dialogButton;
    private String img;
    /**
     * Defaults to "0" rather than null, so a missing value still reads as zero views.
     */
    private String viewTimes = "0";
    private String launchimage;
    /**
     * begin and end are kept as raw text; their format is not checked here.
     */
    private String begin;
    private String end;
    private String isclose;
    private String marketState;
    private String btnbuy;
    private String btnsell;
    /**
     * These three are primitives, so a value that is never set reads as 0 or false.
     */
    private int error_no;
    private int dkFromType;
    private boolean dkDialogInMyStock;
    /** 图片高度（dp 的两倍） */
    public String imgHeight;
    /**
     * Public, and also returned by getData; both give the same list, which is null when the answer
     * has no list.
     */
    public List<ADLinkData> dataList;

    public List<ADLinkData> getData() { return dataList; }
    public String getBannerID() { return bannerID; }
    public void setBannerID(String bannerID) { this.bannerID = bannerID; }
    public String getDisplayContent() { return displayContent; }
    public String getDisplayContentAndroid() { return displayContentAndroid; }
    public String getDisplayContentAndroidNight() { return displayContentAndroidNight; }
    public String getCommand() { return command; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCoupling() { return coupling; }
    public String getDialogContent() { return dialogContent; }
    public String getDialogButton() { return dialogButton; }
    public String getImg() { return img; }
    public String getViewTimes() { return viewTimes; }
    public String getLaunchimage() { return launchimage; }
    public String getBegin() { return begin; }
    public String getEnd() { return end; }
    public String getIsclose() { return isclose; }
    public String getMarketState() { return marketState; }
    public String getBtnbuy() { return btnbuy; }
    public String getBtnsell() { return btnsell; }
    public int getError_no() { return error_no; }
    public int getDkFromType() { return dkFromType; }
    public void setDkFromType(int dkFromType) { this.dkFromType = dkFromType; }
    public boolean isDkDialogInMyStock() { return dkDialogInMyStock; }
    public void setDkDialogInMyStock(boolean dkDialogInMyStock) { this.dkDialogInMyStock = dkDialogInMyStock; }
}
