package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.HotSearchResponse;

/**
 * Post feed pages (471 / 509) and search page replies (311 hot stocks, 575 user history); null when the body
 * does not parse.
 */
public class DynamicResponseParser {

    public static FindDynamicResponse parse(String json) {
        return JsonResolver.parse(json, FindDynamicResponse.class);
    }

    public static HotSearchResponse parseHotSearch(String json) {
        return JsonResolver.parse(json, HotSearchResponse.class);
    }
}
