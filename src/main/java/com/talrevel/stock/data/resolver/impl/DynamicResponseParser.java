package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FindDynamicResponse;

/**
 * Post feed pages (471 / 509); null when the body does not parse.
 */
public class DynamicResponseParser {

    public static FindDynamicResponse parse(String json) {
        return JsonResolver.parse(json, FindDynamicResponse.class);
    }
}
