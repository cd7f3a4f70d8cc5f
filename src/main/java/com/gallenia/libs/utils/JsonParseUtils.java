/*
 * Parses JSON text with org.json and reads single members of its top-level object. Failures are
 * logged through Tracer and answered with null or the caller's default instead of an exception. It
 * also zips a header row and value rows into objects.
 */
package com.gallenia.libs.utils;

import com.gallenia.libs.log.Tracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the library.
 */
public final class JsonParseUtils {

    private JsonParseUtils() {
    }

    /**
     * Turns a field-name row and value rows into objects: ["a","b"] and [[1,2]] give [{"a":1,"b":2}].
     * A row shorter than the head leaves the missing fields out.
     */
    public static JSONArray generateFromFieldAndRecords(JSONArray fields, JSONArray records) {
        JSONArray result = new JSONArray();
        if (fields == null || records == null) {
            // Null input gives an empty array, not null.
            return result;
        }
        for (int i = 0; i < records.length(); i++) {
            try {
                // A row that is not an array throws here; the exception is logged and that row is
                // skipped, so the result may hold fewer objects than records has rows.
                JSONArray record = records.getJSONArray(i);
                JSONObject obj = new JSONObject();
                // A row longer than the head has its extra values dropped; for example, head ["a"]
                // with row [1,2] gives {"a":1}.
                for (int j = 0; j < fields.length() && j < record.length(); j++) {
                    obj.put(fields.getString(j), record.get(j));
                }
                result.put(obj);
            } catch (JSONException e) {
                Tracer.printStackTrace(e);
            }
        }
        return result;
    }

    /** The named member of the JSON object text, or null when the text is no object or lacks it. */
    public static JSONObject parseObjectFrom(String name, String json) {
        JSONObject obj = parse(json);
        return obj == null ? null : obj.optJSONObject(name);
    }

    public static JSONArray parseArrayFrom(String name, String json) {
        JSONObject obj = parse(json);
        return obj == null ? null : obj.optJSONArray(name);
    }

    public static String parseStringFrom(String name, String json) {
        JSONObject obj = parse(json);
        // Passing null as the fallback keeps a missing member distinct from an empty string.
        return obj == null ? null : obj.optString(name, null);
    }

    public static int parseIntFrom(String name, String json, int def) {
        JSONObject obj = parse(json);
        // The default covers both text that fails to parse and a member that is missing or not
        // numeric.
        return obj == null ? def : obj.optInt(name, def);
    }

    public static long parseLongFrom(String name, String json, long def) {
        JSONObject obj = parse(json);
        return obj == null ? def : obj.optLong(name, def);
    }

    public static double parseDoubleFrom(String name, String json, double def) {
        JSONObject obj = parse(json);
        return obj == null ? def : obj.optDouble(name, def);
    }

    public static boolean parseBooleanFrom(String name, String json, boolean def) {
        JSONObject obj = parse(json);
        return obj == null ? def : obj.optBoolean(name, def);
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Only an object at the top level parses; array text throws, is logged, and gives
            // null.
            return new JSONObject(json);
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
            return null;
        }
    }
}
