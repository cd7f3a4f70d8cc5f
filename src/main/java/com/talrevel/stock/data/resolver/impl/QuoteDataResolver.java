package com.talrevel.stock.data.resolver.impl;

import com.talrevel.base.entity.DetailFiveData;

/** Five-level (bid / ask) answers of request 105 -> DetailFiveData. */
public class QuoteDataResolver {

    public static DetailFiveData parseFiveData(String result) {
        return JsonResolver.parse(result, DetailFiveData.class);
    }

    /** Hong Kong and US answers carry the level-2 flags in the same object. */
    public static DetailFiveData parseHKFiveData(String result) {
        return JsonResolver.parse(result, DetailFiveData.class);
    }
}
