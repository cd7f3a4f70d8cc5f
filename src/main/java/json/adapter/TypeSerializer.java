package json.adapter;

/**
 * Turns an object into a plain JSON value: a basic value, a List or a Map (JsonSerializer2).
 */
public interface TypeSerializer {
    boolean supports(Class<?> cls);

    Object serialize(Object val);
}
