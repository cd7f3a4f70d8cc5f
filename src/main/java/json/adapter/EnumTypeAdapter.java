/*
 * Writes enum constants as their name() and reads them back by exact, case-sensitive name.
 */
package json.adapter;

import java.lang.reflect.Type;

/**
 * 枚举类型序列化及反序列化器
 */
public final class EnumTypeAdapter implements TypeDeserializer, TypeSerializer {

    @Override
    public final boolean supports(Class<?> cls) {
        return Enum.class.isAssignableFrom(cls);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object deserialize(Object val, Type type) {
        // Enum.valueOf throws IllegalArgumentException for unknown names; type must be the enum's
        // Class.
        return Enum.valueOf((Class<Enum>) type, val.toString());
    }

    @Override
    public final Object serialize(Object val) {
        return ((Enum<?>) val).name();
    }

}
