package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.TradeChanceStock;

import java.util.List;

/**
 * Trade chances (request 57): the "data" list of the answer; null when it does not parse.
 */
public class TradeChanceParser {

    public static List<TradeChanceStock> parse(String json) {
        try {
            JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
            return data == null ? null : new Gson().<List<TradeChanceStock>>fromJson(data, new TypeToken<List<TradeChanceStock>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
