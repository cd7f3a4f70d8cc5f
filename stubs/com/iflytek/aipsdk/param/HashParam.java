// Stand-in for the speech SDK's HashParam (its "key=value,key=value" parameter list). Commas inside braces or quotes
// belong to the value.
package com.iflytek.aipsdk.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class HashParam {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void putParam(String key, String value) {
        values.put(key, value);
    }

    public void putMultiParam(String params) {
        if (params == null) {
            return;
        }
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i <= params.length(); i++) {
            char c = i < params.length() ? params.charAt(i) : ',';
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '{') {
                depth++;
            } else if (!quoted && c == '}') {
                depth--;
            } else if (c == ',' && depth <= 0 && !quoted) {
                String pair = params.substring(start, Math.min(i, params.length()));
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
                start = i + 1;
            }
        }
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        String v = values.get(key);
        if (v == null) {
            return def;
        }
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public boolean removeParam(String key) {
        return values.remove(key) != null;
    }

    public void clear() {
        values.clear();
    }

    @Override
    public HashParam clone() {
        HashParam copy = new HashParam();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
