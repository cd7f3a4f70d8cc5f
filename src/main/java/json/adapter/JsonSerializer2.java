/*
 * Turns Java objects into JSON text in two steps. toPlainObject reduces a value to basic values,
 * lists and maps by asking an ordered list of serializers, which call back into it for elements
 * and fields. toJson then renders that plain form. Sets are written through CollectionTypeAdapter,
 * since SetTypeAdapter only reads.
 */
package json.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.JSONArray;
import org.json.alipay.JSONObject;

import app.json.mapping.util.TypeUtils;

/**
 * Json化工具类
 */
public final class JsonSerializer2 {

    public static List<TypeSerializer> serializers;
    static {
        serializers = new ArrayList<TypeSerializer>();
        // The first supporting serializer with a non-null result wins, so ObjectTypeAdapter, which
        // supports every class, must stay last.
        serializers.add(new PrimitiveTypeAdapter());
        serializers.add(new EnumTypeAdapter());
        serializers.add(new DateTypeAdapter());
        serializers.add(new MapTypeAdapter());
        serializers.add(new CollectionTypeAdapter());
        serializers.add(new ArrayTypeAdapter());
        serializers.add(new ObjectTypeAdapter());
    }

    /**
     * 将一个对象转化成Json字符串
     */
    public static String toJson(Object obj) {
        if (obj == null)
            return null;
        obj = toPlainObject(obj);
        // A basic value is written as a quoted JSON string; for example, if TypeUtils.isBasicType
        // accepts Integer, toJson(5) returns 5 wrapped in quotes.
        if (TypeUtils.isBasicType(obj.getClass())) {
            return JSONObject.quote(obj.toString());
        } else if (Collection.class.isAssignableFrom(obj.getClass())) {
            // The cast to List holds for the collection and array serializers here, which both
            // return ArrayList.
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) obj;
            return new JSONArray(list).toString();
        } else if (Map.class.isAssignableFrom(obj.getClass())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) obj;
            return new JSONObject(m).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
        }
    }

    /**
     * 将一个java对象转换成纯json的Object对象
     */
    public static Object toPlainObject(Object obj) {
        if (obj == null)
            return null;
        for (TypeSerializer serializer : serializers) {
            if (serializer.supports(obj.getClass())) {
                Object ret = serializer.serialize(obj);
                if (ret != null) {
                    return ret;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
    }

}
