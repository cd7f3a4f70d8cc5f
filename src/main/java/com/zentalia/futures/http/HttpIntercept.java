package com.zentalia.futures.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Network interceptor of the futures client: asks for JSON answers. */
public class HttpIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
