package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Requests 311 / 575: the search page's hot stocks and the user's stocks (as in SearchResponse), with its banner.
 */
public class HotSearchResponse extends SearchResponse {
    private List<ADLinkData> bannerList;

    public List<ADLinkData> getBannerList() {
        return bannerList;
    }
}
