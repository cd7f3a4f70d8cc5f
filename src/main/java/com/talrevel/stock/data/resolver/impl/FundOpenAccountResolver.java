package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.SearchResponse;

/**
 * Answers of the search requests (214 stock search, 574 user search); null when the body does not
 * parse.
 */
public class FundOpenAccountResolver {

    public static SearchResponse parseSearchResponse(String json) {
        return JsonResolver.parse(json, SearchResponse.class);
    }
}
