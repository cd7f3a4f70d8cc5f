package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The header row (item type 4) above the intraday targets: title, the default target's news line and a tip. */
public class DayTradeColumnHeaderEntity implements MultiItemEntity {
    private String title;
    private DayTradeIndexEntity defaultIndex;
    private String tip;
    private int marketType;
    private int position;

    public DayTradeColumnHeaderEntity(String title, DayTradeIndexEntity defaultIndex, String tip) {
        this.title = title;
        this.defaultIndex = defaultIndex;
        this.tip = tip;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public DayTradeIndexEntity getIndex() { return defaultIndex; }
    public void setDefaultIndex(DayTradeIndexEntity defaultIndex) { this.defaultIndex = defaultIndex; }
    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
    /** 0 while the market is open, 1 Hong Kong or 2 US not yet open. */
    public int getMarketType() { return marketType; }
    public void setMarketType(int marketType) { this.marketType = marketType; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    @Override
    public int getItemType() {
        return 4;
    }
}
