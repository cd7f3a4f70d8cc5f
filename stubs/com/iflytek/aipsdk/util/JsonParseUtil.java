// Stand-in for the speech SDK's JsonParseUtil: getDom walks a "a/b/c" path through nested JSON objects.
package com.iflytek.aipsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {
    public static String getDom(String json, String path) throws JSONException {
        Object node = new JSONObject(json);
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject)) {
                throw new JSONException("no object at " + key);
            }
            node = ((JSONObject) node).get(key);
        }
        return node.toString();
    }
}
