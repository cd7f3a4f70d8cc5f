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
            return result;
        }
        for (int i = 0; i < records.length(); i++) {
            try {
                JSONArray record = records.getJSONArray(i);
                JSONObject obj = new JSONObject();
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
}
