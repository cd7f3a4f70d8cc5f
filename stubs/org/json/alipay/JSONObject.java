// Stand-in for the JSONObject bundled in the Alipay SDK (package org.json.alipay; payment SDK). Backed by the
// platform's org.json; nested objects and arrays come back as this package's types; errors are unchecked.
package org.json.alipay;

import java.util.Iterator;
import java.util.Map;

public class JSONObject {
    final org.json.JSONObject impl;

    JSONObject(org.json.JSONObject impl) {
        this.impl = impl;
    }

    public JSONObject(String json) {
        try {
            impl = new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public JSONObject(Map<String, Object> map) {
        impl = new org.json.JSONObject();
        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                impl.put(e.getKey(), JSONArray.unwrap(e.getValue()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public boolean has(String name) {
        return impl.has(name);
    }

    public Iterator<String> keys() {
        return impl.keys();
    }

    public Object get(String name) {
        try {
            return JSONArray.wrap(impl.get(name));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static String quote(String s) {
        return org.json.JSONObject.quote(s);
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
