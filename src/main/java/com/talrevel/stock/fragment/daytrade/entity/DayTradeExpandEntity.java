package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The "show more / fold" row (item type 11) under the first three intraday indexes. */
public class DayTradeExpandEntity implements MultiItemEntity {
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemType() {
        return 11;
    }
}
