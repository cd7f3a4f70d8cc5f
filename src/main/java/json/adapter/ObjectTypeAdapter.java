/*
 * Maps ordinary Java objects to and from JSON objects by reflection over the declared non-static
 * fields of a class and its superclasses. Reading builds the instance with its no-argument
 * constructor and parses each matching key through JsonParser with the field's generic type.
 * Writing collects converted field values into a map sorted by field name.
 */
package json.adapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.JSONObject;

/**
 * 对象类型的适配器
 */
public final class ObjectTypeAdapter implements TypeDeserializer, TypeSerializer {

    @Override
    public final boolean supports(Class<?> cls) {
        return true;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        if (!(obj.getClass().equals(JSONObject.class))) {
            return null;
        }
        JSONObject json = (JSONObject) obj;
        // Only the raw class is instantiated, while type arguments still reach each field through
        // its own generic type.
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Object ret;
        try {
            // Needs an accessible no-argument constructor; abstract classes and interfaces throw
            // here.
            ret = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw ObjectTypeAdapter.<RuntimeException>sneakyThrow(e);
        }
        Class<?> clz = cls;
        // 遍历获取当前Class的父级
        while (!clz.equals(Object.class)) {
            // 获取所有字段
            Field[] flds = clz.getDeclaredFields();
            if (flds != null && flds.length > 0) {
                for (int i = 0; i < flds.length; i++) {
                    Field fld = flds[i];
                    // 获取字段名称
                    String name = fld.getName();
                    Type t = fld.getGenericType();
                    // Keys without a matching field are ignored, and fields without a key keep
                    // whatever the constructor set.
                    if (json.has(name) && !Modifier.isStatic(fld.getModifiers())) {
                        Object val = json.get(name);
                        try {
                            fld.setAccessible(true);
                            // The field's generic type drives nesting, so a List<Item> field is
                            // read by CollectionTypeAdapter with Item as its element type.
                            Object v = JsonParser.parse(val, t);
                            fld.set(ret, v);
                        } catch (IllegalAccessException e) {
                            throw ObjectTypeAdapter.<RuntimeException>sneakyThrow(e);
                        }
                    }
                }
            }
            // 获取父类型
            clz = clz.getSuperclass();
        }
        return ret;
    }

    @Override
    public final Object serialize(Object val) {
        // TreeMap keeps keys sorted by field name. Superclasses are walked after subclasses, so a
        // same-named superclass field with a non-null value overwrites the subclass entry.
        Map<String, Object> map = new TreeMap<String, Object>();
        Class<?> clazz = val.getClass();
        Field[] fields;
        for (; !clazz.equals(Object.class); clazz = clazz.getSuperclass()) {
            fields = clazz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field f : fields) {
                    // this$0 holds the enclosing instance of an inner class; skipping it keeps the
                    // outer object out of the output.
                    if (f == null || val == null || "this$0".equals(f.getName()) || Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    boolean accessible = f.isAccessible();
                    f.setAccessible(true);
                    Object value = null;
                    try {
                        value = f.get(val);
                    } catch (IllegalAccessException e) {
                        throw ObjectTypeAdapter.<RuntimeException>sneakyThrow(e);
                    }
                    if (value != null) {
                        f.setAccessible(accessible);
                        value = JsonSerializer2.toPlainObject(value);
                    }
                    // Null fields are left out of the map instead of being written as JSON null.
                    if (value != null) {
                        map.put(f.getName(), value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T, inferred as RuntimeException at each call site, lets a checked exception
        // leave without a throws clause; the return type only lets callers write throw.
        throw (T) thrown;
    }

}
