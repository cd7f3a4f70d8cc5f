/*
 * Reads the action field from a fund response's JSON. Null or malformed input falls into the catch
 * and gives an empty string.
 */
package com.talrevel.stock.data.manager;

import org.json.JSONObject;

/** 基金请求返回的 action 字段（据此分派返回）；没有时为空串。 */
public class FundResponseParser {

    public static String getAction(String json) {
        try {
            return new JSONObject(json).optString("action");
        } catch (Exception e) {
            return "";
        }
    }
}
