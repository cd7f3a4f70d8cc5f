package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stock lists of the search page (276 my stocks, 277 recent stocks): the "data" list of the
 * answer; null when it does not parse.
 */
public class ResponseDispatcher {

    public static List<StockDataContext> parseStockList(int requestId, String json) {
        try {
            JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
            return data == null ? null : new Gson().<List<StockDataContext>>fromJson(data, new TypeToken<List<StockDataContext>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
