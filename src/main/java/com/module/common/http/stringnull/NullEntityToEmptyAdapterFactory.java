/*
 * Wraps Gson's own adapter for the app's object types so that reading a JSON null yields an
 * instance built from an empty object, while writing passes straight through to that adapter.
 */
package com.module.common.http.stringnull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Gson (ApiClient): an entity (an object of the app's own classes) that comes as JSON null is read as an
 * empty one, as if the server had sent {}.
 */
public class NullEntityToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    public <E> TypeAdapter<E> create(Gson gson, TypeToken<E> type) {
        Class<? super E> raw = type.getRawType();
        // Returning null lets Gson try its other factories, so primitives, arrays, enums,
        // interfaces, collections, maps and classes whose names start with "java" or "android"
        // keep their usual handling.
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface()
                || raw.getName().startsWith("java") || raw.getName().startsWith("android")
                || Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw)) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the wrapper does not wrap itself and recurse.
        final TypeAdapter<E> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<E>() {
            @Override
            public void write(JsonWriter out, E value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public E read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    // The null token must be consumed, or the reader would still stand on it and
                    // the next read would fail.
                    in.nextNull();
                    // Fields missing from {} keep whatever the delegate gives an absent field.
                    return delegate.fromJsonTree(new JsonObject());
                }
                return delegate.read(in);
            }
        };
    }
}
