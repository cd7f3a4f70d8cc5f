/*
 * Reads JSON arrays into Set targets by parsing each item through JsonParser, and has no writing
 * side.
 */
package json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.JSONArray;

/**
 * Set类型的反序列化器
 */
public final class SetTypeAdapter implements TypeDeserializer {

    @Override
    public final boolean supports(Class<?> cls) {
        return Set.class.isAssignableFrom(cls);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object deserialize(Object val, Type type) {
        if (!(val.getClass().equals(JSONArray.class))) {
            return null;
        }
        JSONArray array = (JSONArray) val;
        // Every Set target gets a HashSet whatever implementation was declared, so duplicates by
        // equals collapse and array order is not kept.
        Collection<Object> collection = new HashSet<Object>();
        Type itemType;
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            // A raw Set parses its items with Object as the target.
            itemType = Object.class;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            collection.add(JsonParser.parse(item, itemType));
        }
        return collection;
    }

}
