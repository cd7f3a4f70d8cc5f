/*
 * Turns JSON trees into Java values by trying a fixed, ordered list of adapters. parse asks each
 * adapter whether it supports the target's raw class and returns the first non-null result. The
 * array, collection, set and object adapters call back into parse for each element or field, so
 * nested types resolve through the same list. parseJson first turns text into a JSONArray, a
 * JSONObject or a plain string.
 */
package json.adapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.JSONArray;
import org.json.alipay.JSONObject;

import app.json.mapping.util.TypeUtils;

/**
 * Json格式数据的解析器
 */
public final class JsonParser {
    public static List<TypeDeserializer> deserializers;

    static {
        // Order matters because parse stops at the first supporting adapter with a non-null
        // result. PrimitiveTypeAdapter is asked first, and ObjectTypeAdapter, which supports every
        // class, is asked last. SetTypeAdapter precedes CollectionTypeAdapter, so Set targets
        // become HashSets.
        deserializers = new ArrayList<TypeDeserializer>();
        deserializers.add(new PrimitiveTypeAdapter());
        deserializers.add(new EnumTypeAdapter());
        deserializers.add(new DateTypeAdapter());
        deserializers.add(new MapTypeAdapter());
        deserializers.add(new SetTypeAdapter());
        deserializers.add(new CollectionTypeAdapter());
        deserializers.add(new ArrayTypeAdapter());
        deserializers.add(new ObjectTypeAdapter());
    }

    /**
     * 根据指定的 Type 对象从json中解析指定的内容类型
     */
    public static final <T> T parse(Object json, Type type) {
        for (TypeDeserializer deserializer : deserializers) {
            if (deserializer.supports(TypeUtils.getRawClass(type))) {
                Object ret = deserializer.deserialize(json, type);
                if (ret != null) {
                    return (T) ret;
                }
            }
        }
        // Reached when every supporting adapter returned null.
        return null;
    }

    /**
     * 解析Json字符串
     */
    public static final Object parseJson(String json, Type type) {
        if (json == null || json.length() == 0)
            return null;
        json = json.trim();
        if (json.startsWith("[") && json.endsWith("]")) {
            return parse(new JSONArray(json), type);
        } else if ((json.startsWith("{") && json.endsWith("}"))) {
            return parse(new JSONObject(json), type);
        } else {
            // Trimmed text that is neither bracketed nor braced is parsed as the String itself.
            return parse(json, type);
        }
    }
}
