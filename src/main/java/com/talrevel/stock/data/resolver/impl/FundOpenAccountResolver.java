package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.SearchResponse;

/**
 * Stock search replies (214, 574) as a SearchResponse; null when unreadable.
 */
public class FundOpenAccountResolver {

    public static SearchResponse parseSearchResponse(String json) {
        return JsonResolver.parse(json, SearchResponse.class);
    }

    /** Fund account-opening progress (294 initstep); null when unreadable. */
    public static FundOpenAccountResponse parseOpenAccount(String json) {
        return JsonResolver.parse(json, FundOpenAccountResponse.class);
    }
}
