/*
 * Every method funnels into two Gson paths and returns null instead of throwing. parse maps the
 * whole body, and parseData maps only the "data" member. fromJson, resolve and parseObject are
 * plain aliases of parse, and parseDataObject is an alias of parseData.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrevel.stock.data.entity.CommonData;

/**
 * Gson parsing of answer bodies; every method returns null when the body does not parse.
 */
public class JsonResolver {

    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> cls) {
        try {
            // Gson returns null for null input, and any syntax or type mismatch is caught below as
            // null.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return parse(json, cls);
    }

    public static <T> T resolve(String json, Class<T> cls) {
        return parse(json, cls);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return parse(json, cls);
    }

    /** The "data" member of the envelope, parsed into cls. */
    public static <T> T parseData(String json, Class<T> cls) {
        try {
            JsonElement root = JsonParser.parseString(json);
            // A body that is an array or a primitive has no "data" member to read.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement data = ((JsonObject) root).get("data");
            // A missing "data" gives null, and so does an explicit JSON null.
            return data == null ? null : GSON.fromJson(data, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseDataObject(String json, Class<T> cls) {
        return parseData(json, cls);
    }

    public static CommonData parseCommonData(String json) {
        return parse(json, CommonData.class);
    }

    public static boolean isSuccess(String json) {
        CommonData data = parseCommonData(json);
        // False both when the body does not parse and when isSuccessBoo reports failure.
        return data != null && data.isSuccessBoo();
    }
}
