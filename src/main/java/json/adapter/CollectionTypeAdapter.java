/*
 * Reads JSON arrays into collections of the declared element type and writes any Iterable as a
 * list of plain values. newCollection picks a concrete class for the declared one, and deserialize
 * fills it by parsing each item through JsonParser.
 */
package json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.JSONArray;

import app.json.mapping.util.TypeUtils;

/**
 * Collection类型适配器
 */
public final class CollectionTypeAdapter implements TypeDeserializer, TypeSerializer {

    /**
     * 根据指定的类型生成Collection对象
     *
     * @param clz  类对象
     * @param type 对象的Type对象
     * @return 对应的collection对象
     */
    public static Collection<Object> newCollection(Class<?> clz, Type type) {
        Collection<Object> collection;
        // Each isAssignableFrom test asks whether clz is a supertype of the candidate, and the
        // first match wins: Collection or Set gets a HashSet, List an ArrayList and SortedSet a
        // TreeSet. AbstractCollection is tested first because it would otherwise match HashSet.
        if (clz == AbstractCollection.class) {
            collection = new ArrayList<Object>();
        } else if (clz.isAssignableFrom(HashSet.class)) {
            collection = new HashSet<Object>();
        } else if (clz.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet<Object>();
        } else if (clz.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet<Object>();
        } else if (clz.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList<Object>();
        } else if (clz.isAssignableFrom(EnumSet.class)) {
            // The enum class comes from the first type argument of the declared type.
            Type itemType;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            collection = (Collection<Object>) EnumSet.noneOf((Class<Enum>) itemType);
        } else {
            // Any other type, such as Queue or LinkedList, is built with its no-argument
            // constructor; interfaces and classes without such a constructor end in
            // IllegalArgumentException.
            try {
                collection = (Collection<Object>) clz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clz.getName());
            }
        }
        return collection;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Collection.class.isAssignableFrom(cls);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object deserialize(Object val, Type type) {
        // Non-array input returns null, so JsonParser moves on to later adapters.
        if (!(val.getClass().equals(JSONArray.class))) {
            return null;
        }
        Class<?> cls = TypeUtils.getRawClass(type);
        JSONArray array = (JSONArray) val;
        Collection<Object> collection = newCollection(cls, type);
        // The collection is created before this check, so a raw type such as List without type
        // arguments still ends in the exception below.
        if (type instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                collection.add(JsonParser.parse(item, itemType));
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return collection;
    }

    @SuppressWarnings("unused")
    @Override
    public final Object serialize(Object val) {
        List<Object> list = new ArrayList<Object>();
        // Output order follows the source's iterator, so a HashSet source gives an unspecified
        // list order.
        for (Iterator<Object> iterator = ((Iterable<Object>) val).iterator(); iterator
                .hasNext(); ) {
            Object obj = iterator.next();
            obj = JsonSerializer2.toPlainObject(obj);
            list.add(obj);
        }
        return list;
    }
}
