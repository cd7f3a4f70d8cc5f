/*
 * Gson factory that answers only for String, with an adapter that reads JSON null as "" and writes
 * values as given.
 */
package com.module.common.http.stringnull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson (ApiClient): a string that comes as JSON null is read as "".
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <E> TypeAdapter<E> create(Gson gson, TypeToken<E> type) {
        // Null for any other type lets Gson ask its next factory.
        if (type.getRawType() != String.class) {
            return null;
        }
        // The unchecked cast holds because E is String on this path.
        return (TypeAdapter<E>) new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                // Writing is not symmetric: a null value is still written as JSON null.
                out.value(value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                // A JSON number such as 12 is read as "12".
                return in.nextString();
            }
        };
    }
}
