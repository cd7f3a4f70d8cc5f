/*
 * Decodes a response body into T with the stored TypeAdapter. It reads the full text first and
 * closes the body afterwards, even when parsing throws.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        String source = responseBody.string();
        // The text, already decoded by responseBody.string(), is re-wrapped as UTF-8 JSON so that
        // the reader gets a fresh character stream over it.
        JsonReader reader = gson.newJsonReader(ResponseBody.create(JSON_MEDIA_TYPE, source).charStream());
        try {
            return adapter.read(reader);
        } finally {
            responseBody.close();
        }
    }
}
