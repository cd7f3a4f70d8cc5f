/*
 * Acts as the first adapter in both JsonParser and JsonSerializer2, so basic values are settled
 * before any other adapter is asked.
 */
package json.adapter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import app.json.mapping.util.TypeUtils;

/**
 * 基础类型适配器
 */
public final class PrimitiveTypeAdapter implements TypeDeserializer, TypeSerializer {

    /**
     * Pass-through both ways, except that a JSON number (Integer, Long or Double) is read as the target's numeric
     * type; TypeUtils.isBasicType decides which classes count as basic.
     */
    @Override
    public final boolean supports(Class<?> cls) {
        return TypeUtils.isBasicType(cls);
    }

    @Override
    public final Object deserialize(Object val, Type type) {
        Class<?> cls = TypeUtils.getRawClass(type);
        if (val instanceof Number) {
            Number num = (Number) val;
            // Narrowing wraps instead of failing: a Long 3000000000 read as int gives -1294967296,
            // and a double read as long drops its fraction.
            if (cls == Long.class || cls == long.class) return num.longValue();
            if (cls == Integer.class || cls == int.class) return num.intValue();
            if (cls == Double.class || cls == double.class) return num.doubleValue();
            if (cls == Float.class || cls == float.class) return num.floatValue();
            if (cls == Short.class || cls == short.class) return num.shortValue();
            if (cls == Byte.class || cls == byte.class) return num.byteValue();
            // The big types are built from the number's text; for example, Double 2.9 gives
            // BigDecimal 2.9 and BigInteger 2.
            if (cls == BigDecimal.class) return new BigDecimal(num.toString());
            if (cls == BigInteger.class) return new BigDecimal(num.toString()).toBigInteger();
        }
        // Non-numbers, and numbers aimed at non-numeric basic targets such as String, come back
        // unchanged.
        return val;
    }

    @Override
    public final Object serialize(Object val) {
        return val;
    }

}
