/*
 * Defines a hook that adjusts an OkHttp request builder and returns a builder.
 */
package app.interceptor;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/** 请求装饰器 */
public interface RequestDecorator {
    @NotNull
    Request.Builder decorate(@NotNull  Request.Builder request);
}
