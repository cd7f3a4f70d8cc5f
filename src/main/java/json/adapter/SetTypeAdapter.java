package json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a_2;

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
        if (!(val.getClass().equals(a_2.class))) {
            return null;
        }
        a_2 array = (a_2) val;
        // Always a HashSet, whatever Set type is declared, so array order is lost and duplicate
        // items collapse. Without type arguments, items are parsed as Object.
        Collection<Object> collection = new HashSet<Object>();
        Type itemType;
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            itemType = Object.class;
        }
        for (int i = 0; i < array.a(); i++) {
            Object item = array.a(i);
            collection.add(JsonParser.parse(item, itemType));
        }
        return collection;
    }

}
