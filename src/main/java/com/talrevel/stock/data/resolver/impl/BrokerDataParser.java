package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;

import java.util.List;

/**
 * Broker answers: the broker list (257, action "chooseopenaccountnew"), the default broker (269) and
 * the open-account list with banners (949). Each returns null when the body does not parse.
 */
public class BrokerDataParser {

    /** The "action" of the last list parsed by parse(). */
    public static String actionType = "";

    private static final Gson GSON = new Gson();

    /** Broker list: "data" of the envelope (or the body itself when it is an array). */
    public static List<BrokerData> parse(String json) {
        try {
            JsonElement root = JsonParser.parseString(json);
            JsonElement list = root;
            if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                actionType = obj.has("action") && !obj.get("action").isJsonNull() ? obj.get("action").getAsString() : "";
                list = obj.get("data");
            }
            if (list == null || !(list instanceof JsonArray)) {
                return null;
            }
            return GSON.fromJson(list, new TypeToken<List<BrokerData>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** One broker: "data" of the envelope, else the body itself. */
    public static BrokerData parseBrokerData(String json) {
        BrokerData data = JsonResolver.parseData(json, BrokerData.class);
        return data != null ? data : JsonResolver.parse(json, BrokerData.class);
    }

    public static BrokerOpenData parseBrokerOpenData(String json) {
        BrokerOpenData data = JsonResolver.parseData(json, BrokerOpenData.class);
        return data != null ? data : JsonResolver.parse(json, BrokerOpenData.class);
    }
}
