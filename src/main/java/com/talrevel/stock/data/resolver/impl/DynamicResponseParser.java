package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.HotSearchResponse;

/**
 * Post feed pages (471 / 509) and the search page's hot lists (311 / 575); null when the body does
 * not parse.
 */
public class DynamicResponseParser {

    public static FindDynamicResponse parse(String json) {
        return JsonResolver.parse(json, FindDynamicResponse.class);
    }

    public static HotSearchResponse parseHotSearch(String json) {
        return JsonResolver.parse(json, HotSearchResponse.class);
    }
}
