package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of request 136: the splash ads, the first one is shown.
 */
public class SplashListResponse {
    private List<ADLinkData> data;

    public List<ADLinkData> getData() {
        return data;
    }
}
