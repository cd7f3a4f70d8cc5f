package json.adapter;

import java.lang.reflect.Type;

import app.json.mapping.util.TypeUtils;

/**
 * 基础类型适配器
 */
public final class PrimitiveTypeAdapter implements TypeDeserializer, TypeSerializer {

    /**
     * Pass-through both ways; TypeUtils.isBasicType decides which classes count as basic.
     */
    @Override
    public final boolean supports(Class<?> cls) {
        return TypeUtils.isBasicType(cls);
    }

    @Override
    public final Object deserialize(Object val, Type type) {
        return val;
    }

    @Override
    public final Object serialize(Object val) {
        return val;
    }

}
