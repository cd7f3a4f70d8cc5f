package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.data.entity.ADLinkData;

import java.util.List;

/** The banner row (item type -1) at the top of the intraday page. */
public class BannerEntity implements MultiItemEntity {
    private final List<ADLinkData> bannerList;

    public BannerEntity(List<ADLinkData> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ADLinkData> getBannerList() {
        return bannerList;
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
