/*
 * Retrofit converter factory that returns a Gson-based converter for any type: request bodies go
 * through FormRequestBodyConverter and response bodies through ResponseBodyConverter.
 */
package app.cache.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory2 extends Converter.Factory {

    public final Gson gson;

    public GsonConverterFactory2(Gson gson) {
        if (gson == null) {
            // A null Gson is rejected here, so the failure appears at construction rather than at
            // the first conversion.
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static GsonConverterFactory2 create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory2 create(Gson gson) {
        return new GsonConverterFactory2(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new FormRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Because this never returns null, Retrofit and the CacheUtils loops stop at this factory
        // whenever it comes before the other converter factories.
        return new ResponseBodyConverter<>(gson, adapter);
    }
}
