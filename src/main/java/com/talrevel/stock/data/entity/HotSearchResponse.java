package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Hot stocks of the search page (311), or the user's search history with hot stocks (575), with
 * the banner ads shown above them.
 */
public class HotSearchResponse extends SearchResponse {
    private List<ADLinkData> bannerList;

    public List<ADLinkData> getBannerList() {
        return bannerList;
    }
}
