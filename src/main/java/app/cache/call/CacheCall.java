/*
 * Contract for a Retrofit call whose enqueue takes a CacheCallback, so a cached value can arrive
 * before the network result.
 */
package app.cache.call;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;

import retrofit2.Response;

public interface CacheCall<T> {
    Response<T> execute() throws IOException;

    void enqueue(CacheCallback<T> callback);

    void cancel();

    Type responseType();

    CacheCall<T> clone();

    Request request();
}
