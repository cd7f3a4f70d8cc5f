package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.HotSearchResponse;

/**
 * Search page replies (311 hot stocks, 575 user history) as a HotSearchResponse; null when unreadable.
 */
public class DynamicResponseParser {

    public static HotSearchResponse parseHotSearch(String json) {
        return JsonResolver.parse(json, HotSearchResponse.class);
    }
}
