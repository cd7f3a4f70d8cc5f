// Stand-in for OkGo 3.0 (com.lzy.okgo.request.base.Request): a request's URL, tag and form
// parameters (text and files); execute() sends it through OkHttp and reports to the callback on
// the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds the URL, tag and parameters; execute sends the call asynchronously and posts each callback
 * to the main thread, with onFinish after onSuccess or onError.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final List<String[]> textParams = new ArrayList<>();
    protected final List<Object[]> fileParams = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** isReplace true drops earlier values of the same key. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        // Without a flag the value is appended, unlike OkGo, which replaces earlier values of the
        // key by default.
        if (isReplace.length > 0 && isReplace[0]) {
            textParams.removeIf(p -> p[0].equals(key));
        }
        textParams.add(new String[]{key, value});
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        fileParams.add(new Object[]{key, file});
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    public void execute(final Callback<T> callback) {
        if (callback instanceof FileCallback) {
            ((FileCallback) callback).setProgressSink(p -> MAIN.post(() -> callback.downloadProgress(p)));
        }
        MAIN.post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            MAIN.post(() -> {
                callback.onError(new Response<T>(null, e, -1));
                callback.onFinish();
            });
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callback.onError(new Response<T>(null, e, -1));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    // Any status outside 2xx fails here, while OkGo fails only on 404 and 5xx.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + code);
                    T body = callback.convertResponse(response);
                    MAIN.post(() -> {
                        callback.onSuccess(new Response<T>(body, null, code));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    MAIN.post(() -> {
                        callback.onError(new Response<T>(null, t, code));
                        callback.onFinish();
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
