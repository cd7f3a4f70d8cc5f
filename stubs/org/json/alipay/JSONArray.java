// Stand-in for the JSONArray bundled in the Alipay SDK (package org.json.alipay; payment SDK). Backed by the
// platform's org.json; nested objects and arrays come back as this package's types; errors are unchecked.
package org.json.alipay;

import java.util.Collection;
import java.util.Map;

public class JSONArray {
    final org.json.JSONArray impl;

    JSONArray(org.json.JSONArray impl) {
        this.impl = impl;
    }

    public JSONArray(String json) {
        try {
            impl = new org.json.JSONArray(json);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public JSONArray(Collection<?> items) {
        impl = new org.json.JSONArray();
        for (Object o : items) {
            impl.put(unwrap(o));
        }
    }

    public int length() {
        return impl.length();
    }

    public Object get(int index) {
        try {
            return wrap(impl.get(index));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    static Object wrap(Object o) {
        if (o instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) o);
        }
        if (o instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) o);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static Object unwrap(Object o) {
        if (o instanceof JSONObject) {
            return ((JSONObject) o).impl;
        }
        if (o instanceof JSONArray) {
            return ((JSONArray) o).impl;
        }
        if (o instanceof Map) {
            return new JSONObject((Map<String, Object>) o).impl;
        }
        if (o instanceof Collection) {
            return new JSONArray((Collection<?>) o).impl;
        }
        return o == null ? org.json.JSONObject.NULL : o;
    }
}
