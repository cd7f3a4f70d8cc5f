/*
 * Stores a date as epoch milliseconds and rebuilds it from a Long.
 */
package json.adapter;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date类型序列化及反序列化器
 */
public final class DateTypeAdapter implements TypeDeserializer, TypeSerializer {

    @Override
    public final Object serialize(Object val) {
        return ((Date) val).getTime();
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Date.class.isAssignableFrom(cls);
    }

    @Override
    public final Object deserialize(Object val, Type type) {
        // val must be a Long; an Integer or any other Number fails the cast.
        return new Date(((Long) val).longValue());
    }

}
