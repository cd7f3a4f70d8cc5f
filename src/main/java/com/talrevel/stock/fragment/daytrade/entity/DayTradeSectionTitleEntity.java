package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A section title row of the intraday page; itemType is the row type it is shown as (0). */
public class DayTradeSectionTitleEntity implements MultiItemEntity {
    private final String title;
    private final int itemType;

    public DayTradeSectionTitleEntity(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
