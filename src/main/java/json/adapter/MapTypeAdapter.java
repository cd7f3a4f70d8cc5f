/*
 * Converts between JSONObject and Map in both directions. deserialize parses each value as the
 * map's declared value type through JsonParser, and serialize turns each value into a plain JSON
 * value through JsonSerializer2. Keys are strings on both sides.
 */
package json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.alipay.JSONObject;

/**
 * Map类型适配器: a JSONObject becomes a Map of its keys to values parsed as the map's value type.
 */
public final class MapTypeAdapter implements TypeDeserializer, TypeSerializer {

    @Override
    public final boolean supports(Class<?> cls) {
        return Map.class.isAssignableFrom(cls);
    }

    @Override
    public final Object deserialize(Object val, Type type) {
        // Only an exact JSONObject is accepted; any other input, subclasses included, gives null
        // rather than a map.
        if (!(val.getClass().equals(JSONObject.class))) {
            return null;
        }
        JSONObject json = (JSONObject) val;
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            // Index 1 is V of Map<K,V>; a raw Map keeps Object. For example, Map<String,Integer>
            // with {"a":1} parses 1 as Integer.
            valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Nested values go back through JsonParser, so a map of lists or beans is built
            // recursively.
            map.put(key, JsonParser.parse(json.get(key), valueType));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object serialize(Object val) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) val).entrySet()) {
            // Keys become strings via String.valueOf, so a null key becomes "null", and keys 1 and
            // "1" collide, with the one iterated last winning.
            map.put(String.valueOf(entry.getKey()), JsonSerializer2.toPlainObject(entry.getValue()));
        }
        return map;
    }
}
