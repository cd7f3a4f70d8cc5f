package json.adapter;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;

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
        // Returning null for anything but an a_2 lets JsonParser try the next deserializer.
        if (!(val.getClass().equals(a_2.class))) {
            return null;
        }
        a_2 array = (a_2) val;
        // 不支持泛型数组
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // 获取数组对象的类型
        Class<?> clazz = ((Class<?>) type).getComponentType();
        int length = array.a();
        Object ret = java.lang.reflect.Array.newInstance(clazz, length);
        for (int i = 0; i < length; i++) {
            Object item = array.a(i);
            Object obj = JsonParser.parse(item, clazz);
            java.lang.reflect.Array.set(ret, i, obj);
        }
        return ret;
    }

    @Override
    public final Object serialize(Object val) {
        Object dest = null;
        // Returns a List, which JsonSerializer2.toJson writes as a JSON array.
        Object[] array = (Object[]) val;
        List<Object> list = new ArrayList<Object>();
        for (Object o : array) {
            o = JsonSerializer2.toPlainObject(o);
            list.add(o);
        }
        dest = list;
        return dest;
    }

}
