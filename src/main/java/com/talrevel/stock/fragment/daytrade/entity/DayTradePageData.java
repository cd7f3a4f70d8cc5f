/*
 * Gson fills the intraday page reply field by field. Lists missing from the JSON stay null, so
 * readers must check them. indexIds and itemList are transient and are filled by the client after
 * parsing.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.data.entity.ADLinkData;

import java.util.List;

/**
 * The intraday page reply: articles, banners, targets (indexList), cards, quick trades, columns and the opening
 * tip with its stamps. refreshFlag 0 stops the polling; fullRefresh false updates only the quick trades.
 */
public class DayTradePageData {
    /**
     * 0 stops the polling.
     */
    private int refreshFlag;
    /**
     * false means only quickTradeList is to be applied.
     */
    private boolean fullRefresh;
    private int marketType;
    private String articleTitle;
    private List<DayTradeArticleEntity> articleList;
    private List<ADLinkData> bannerList;
    private String headerTitle;
    private String headerTip;
    private List<DayTradeIndexEntity> indexList;
    private String cardTitle;
    private List<DayTradeCardEntity> cardList;
    private List<DayTradeQuickTradeEntity> quickTradeList;
    private String columnTitle;
    private List<ColumnEntity> columnList;
    private String openingTip;
    private int openMarket;
    private String openTimeText;
    /**
     * The now, open and close stamps are copied from the reply as they are; nothing here converts
     * them.
     */
    private long nowStamp;
    private long openStamp;
    private long closeStamp;
    /**
     * Both transient fields are null after parsing until their setters run.
     */
    private transient List<String> indexIds;
    /**
     * The flattened rows for the multi-type list, built on the client.
     */
    private transient List<MultiItemEntity> itemList;

    public int getRefreshFlag() { return refreshFlag; }
    public boolean isFullRefresh() { return fullRefresh; }
    public int getMarketType() { return marketType; }
    public String getArticleTitle() { return articleTitle; }
    public List<DayTradeArticleEntity> getArticleList() { return articleList; }
    public List<ADLinkData> getBannerList() { return bannerList; }
    public String getHeaderTitle() { return headerTitle; }
    public String getHeaderTip() { return headerTip; }
    public List<DayTradeIndexEntity> getIndexList() { return indexList; }
    public String getCardTitle() { return cardTitle; }
    public List<DayTradeCardEntity> getCardList() { return cardList; }
    public List<DayTradeQuickTradeEntity> getQuickTradeList() { return quickTradeList; }
    public String getColumnTitle() { return columnTitle; }
    public List<ColumnEntity> getColumnList() { return columnList; }
    public String getOpeningTip() { return openingTip; }
    public int getOpenMarket() { return openMarket; }
    public String getOpenTimeText() { return openTimeText; }
    public long getNowStamp() { return nowStamp; }
    public long getOpenStamp() { return openStamp; }
    public long getCloseStamp() { return closeStamp; }
    public List<String> getIndexIds() { return indexIds; }
    public void setIndexIds(List<String> indexIds) { this.indexIds = indexIds; }
    public List<MultiItemEntity> getItemList() { return itemList; }
    public void setItemList(List<MultiItemEntity> itemList) { this.itemList = itemList; }
}
