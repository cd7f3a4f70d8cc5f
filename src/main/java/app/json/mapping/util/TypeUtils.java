package app.json.mapping.util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type helpers of the JSON mapper (json.adapter).
 */
public final class TypeUtils {

    /** The class a type stands for: itself, a generic type's raw class, a generic array's array class. */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    /** Primitives, their boxes, strings and characters: values JSON holds as they are. */
    public static boolean isBasicType(Class<?> cls) {
        return cls.isPrimitive() || cls.equals(String.class) || cls.equals(Boolean.class) || cls.equals(Character.class)
                || Number.class.isAssignableFrom(cls);
    }
}
