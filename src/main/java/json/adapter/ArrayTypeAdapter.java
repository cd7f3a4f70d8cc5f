/*
 * Converts between Java arrays and JSON arrays one element at a time. Reading sends each element
 * to JsonParser and writing sends each to JsonSerializer2, so element types resolve through the
 * same adapter lists.
 */
package json.adapter;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.JSONArray;

/**
 * Array类型适配器
 */
public final class ArrayTypeAdapter implements TypeDeserializer, TypeSerializer {

    @Override
    public final boolean supports(Class<?> cls) {
        return cls.isArray();
    }

    @Override
    public final Object deserialize(Object val, Type type) {
        // Returning null for anything but a JSONArray lets JsonParser try the next deserializer.
        if (!(val.getClass().equals(JSONArray.class))) {
            return null;
        }
        JSONArray array = (JSONArray) val;
        // 不支持泛型数组
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // 获取数组对象的类型
        Class<?> clazz = ((Class<?>) type).getComponentType();
        int length = array.length();
        Object ret = java.lang.reflect.Array.newInstance(clazz, length);
        for (int i = 0; i < length; i++) {
            Object item = array.get(i);
            Object obj = JsonParser.parse(item, clazz);
            // For primitive component types Array.set unboxes obj, so an element that parses to
            // null throws IllegalArgumentException here.
            java.lang.reflect.Array.set(ret, i, obj);
        }
        return ret;
    }

    @Override
    public final Object serialize(Object val) {
        // Array.get boxes primitive elements, so int[]{1, 2} becomes two Integers before each is
        // converted.
        int length = java.lang.reflect.Array.getLength(val);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < length; i++) {
            Object o = JsonSerializer2.toPlainObject(java.lang.reflect.Array.get(val, i));
            list.add(o);
        }
        return list;
    }

}
