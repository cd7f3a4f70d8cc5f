package com.fenvalor.xlibkit.json;

import com.google.gson.Gson;

/**
 * JSON helper of the in-house library: Gson parsing, null when the text does not parse.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
