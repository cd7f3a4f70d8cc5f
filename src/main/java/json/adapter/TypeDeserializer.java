package json.adapter;

import java.lang.reflect.Type;

/**
 * Turns a parsed JSON value (JSONObject, JSONArray or a plain value) into an object of the given type (JsonParser).
 */
public interface TypeDeserializer {
    boolean supports(Class<?> cls);

    Object deserialize(Object val, Type type);
}
