package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.StockImageEntity;

/**
 * Quote and K-line answers -> StockImageEntity. lastKey remembers the stock and chart of the last image
 * answer, so that an answer for another stock or period starts a new series.
 */
public class EntityResolver {
    public static String lastKey = "";

    /** Quote detail answers (requests 5 / 6 / 7 / 102 / 146, five-day 576 / 577). */
    public static StockImageEntity parseDetail(int requestId, String result, int timeType, String market) {
        return JsonResolver.parse(result, StockImageEntity.class);
    }

    /** K-line answers (request 562 and the day / week / month ids). */
    public static StockImageEntity parseImage(int requestId, String result, String innerCode, int timeType, int adjustType) {
        StockImageEntity entity = JsonResolver.parse(result, StockImageEntity.class);
        if (entity != null) {
            lastKey = innerCode + "_" + timeType + "_" + adjustType;
        }
        return entity;
    }
}
