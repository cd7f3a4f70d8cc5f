/*
 * Pairs the watch-list page's banner ads with its strategy cells; either list is null when it was
 * not set.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 自选页顶部（请求 775）：横幅（只显示第一条）与表头的策略格。
 */
public class MyStockTopBannerData {

    private List<ADLinkData> bannerList;
    private List<Strategy> strategyList;

    public List<ADLinkData> getBannerList() {
        return bannerList;
    }

    public List<Strategy> getStrategyList() {
        return strategyList;
    }
}
