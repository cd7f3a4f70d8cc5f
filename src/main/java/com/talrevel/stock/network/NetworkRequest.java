/*
 * Every public form here is a thin wrapper that fixes three choices and then calls send: whether
 * to post, whether to send a JSON body, and which class to parse into. The forms also differ in
 * whether an error callback is supplied. send runs the blocking RequestExecutor exchange on an io
 * thread and parses the body with one shared Gson. It then delivers either the value or the
 * throwable on the Android main thread. Disposing the returned Disposable stops both callbacks.
 */
package com.talrevel.stock.network;

import android.util.Log;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.KeyValueData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The request layer of the app: a request id and its key/value parameters go over HTTP
 * ({@link RequestExecutor#send}); the answer is parsed into the class the caller names (String: the body itself) and
 * handed to its callback on the main thread; a failure (no answer, a non-2xx status, a body that does not parse)
 * reaches the error callback. Every form returns the Disposable of the call.
 * <p>
 * Flags of the long forms: post (form body; false: query string), json (the parameters as one JSON object body).
 * The flag after the parameter list of the other long forms is accepted as the callers pass it.
 */
public class NetworkRequest {

    private static final String TAG = "NetworkRequest";

    /**
     * One Gson instance serves every call, which works because Gson can be used from several io
     * threads at once.
     */
    private static final Gson GSON = new Gson();

    /**
     * Receives the parsed value on the main thread. A null callback drops the value.
     */
    public interface ResultCallback<T> {
        void onResult(T t);
    }

    /**
     * Receives any throwable of the chain on the main thread. With no error callback the failure
     * is only logged at warning level under TAG.
     */
    public interface ErrorCallback {
        void onError(Throwable throwable);
    }

    /** The one implementation behind every form. */
    @SuppressWarnings("unchecked")
    private static <T> Disposable send(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                       Class<T> cls, ResultCallback<? super T> callback, ErrorCallback error) {
        // fromCallable runs this only when subscribed, and here that happens on an io thread. A
        // RequestExecutor.ServerError for a non-2xx status, or a Gson parse exception, goes to the
        // error path.
        return Observable.fromCallable(() -> {
                    String body = RequestExecutor.send(post, json, requestId, params);
                    // A null class or String.class hands back the body text unparsed. An empty
                    // body then arrives as "" rather than as a failure.
                    if (cls == null || cls == String.class) {
                        return (T) body;
                    }
                    T value = GSON.fromJson(body, cls);
                    // Gson yields null for an empty body or the text null, and RxJava rejects a
                    // null result from fromCallable. That case is therefore raised as an
                    // IllegalStateException carrying the request id.
                    if (value == null) {
                        throw new IllegalStateException("request " + requestId + ": empty answer");
                    }
                    return value;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // This runs on the main thread because of observeOn.
                    if (callback != null) {
                        callback.onResult(value);
                    }
                }, throwable -> {
                    if (error != null) {
                        error.onError(throwable);
                    } else {
                        Log.w(TAG, "request " + requestId + " failed", throwable);
                    }
                });
    }

    // ---- parsed forms

    public static <T> Disposable request(int requestId, List<KeyValueData> params, Class<T> cls,
                                         ResultCallback<? super T> callback) {
        // The shortest parsed form: a POST form body, with failures only logged.
        return send(true, false, requestId, params, cls, callback, null);
    }

    public static <T> Disposable request(int requestId, List<KeyValueData> params, Class<T> cls,
                                         ResultCallback<? super T> callback, ErrorCallback error) {
        // The same POST form body, with failures passed to error.
        return send(true, false, requestId, params, cls, callback, error);
    }

    public static <T> Disposable request(int requestId, List<KeyValueData> params, boolean flag, Class<T> cls,
                                         ResultCallback<? super T> callback, ErrorCallback error) {
        // Also a POST form body. The boolean before cls is not passed on to send.
        return send(true, false, requestId, params, cls, callback, error);
    }

    public static <T> Disposable request(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                         boolean flag, Class<T> cls, ResultCallback<? super T> callback) {
        // The caller picks post and json. In RequestExecutor json is checked before post, so
        // json=true sends a JSON body even when post is false. A lone jsonStringBody parameter
        // overrides both flags.
        return send(post, json, requestId, params, cls, callback, null);
    }

    public static <T> Disposable request(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                         boolean flag, Class<T> cls, ResultCallback<? super T> callback,
                                         ErrorCallback error) {
        // Same as above, but with an error callback.
        return send(post, json, requestId, params, cls, callback, error);
    }

    public static <T> Disposable requestData(int requestId, List<KeyValueData> params, Class<T> cls,
                                             ResultCallback<? super T> callback) {
        // requestData makes the same call as request(requestId, params, cls, callback).
        return send(true, false, requestId, params, cls, callback, null);
    }

    public static <T> Disposable requestData(int requestId, List<KeyValueData> params, Class<T> cls,
                                             ResultCallback<? super T> callback, ErrorCallback error) {
        return send(true, false, requestId, params, cls, callback, error);
    }

    public static <T> Disposable a(int requestId, List<KeyValueData> params, Class<T> cls,
                                   ResultCallback<? super T> callback) {
        // a sends a POST form body and parses into cls, like requestData.
        return send(true, false, requestId, params, cls, callback, null);
    }

    public static <T> Disposable a(int requestId, List<KeyValueData> params, Class<T> cls,
                                   ResultCallback<? super T> callback, ErrorCallback error) {
        return send(true, false, requestId, params, cls, callback, error);
    }

    // ---- raw body forms

    public static Disposable request(int requestId, List<KeyValueData> params, ResultCallback<? super String> callback) {
        // The raw forms fix the class to String.class, so callbacks receive the body text as it
        // came.
        return send(true, false, requestId, params, String.class, callback, null);
    }

    public static Disposable request(int requestId, List<KeyValueData> params, ResultCallback<? super String> callback,
                                     ErrorCallback error) {
        return send(true, false, requestId, params, String.class, callback, error);
    }

    public static Disposable request(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                     ResultCallback<? super String> callback) {
        // With post=false and json=false the params become a query string: code=600000 is sent as
        // <server>/request/<id>?code=600000.
        return send(post, json, requestId, params, String.class, callback, null);
    }

    public static Disposable request(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                     ResultCallback<? super String> callback, ErrorCallback error) {
        return send(post, json, requestId, params, String.class, callback, error);
    }

    public static Disposable requestString(int requestId, List<KeyValueData> params,
                                           ResultCallback<? super String> callback) {
        return send(true, false, requestId, params, String.class, callback, null);
    }

    public static Disposable requestString(int requestId, List<KeyValueData> params,
                                           ResultCallback<? super String> callback, ErrorCallback error) {
        return send(true, false, requestId, params, String.class, callback, error);
    }

    public static Disposable requestText(int requestId, List<KeyValueData> params,
                                         ResultCallback<? super String> callback) {
        return send(true, false, requestId, params, String.class, callback, null);
    }

    public static Disposable create(int requestId, List<KeyValueData> params, ResultCallback<? super String> callback) {
        // create posts a form body and returns the raw text, with failures only logged.
        return send(true, false, requestId, params, String.class, callback, null);
    }

    public static Disposable createPostByBody(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                              ResultCallback<? super String> callback) {
        // Both flags go straight through, as in request(post, json, requestId, params, callback).
        return send(post, json, requestId, params, String.class, callback, null);
    }

    public static Disposable createPostByBodyV2(int requestId, List<KeyValueData> params,
                                                ResultCallback<? super String> callback) {
        // V2 forces json=true. Each non-null value becomes a string property of one JSON object,
        // so id=5 is sent as {"id":"5"}.
        return send(true, true, requestId, params, String.class, callback, null);
    }

    public static Disposable createPostByBodyV2(int requestId, List<KeyValueData> params,
                                                ResultCallback<? super String> callback, ErrorCallback error) {
        return send(true, true, requestId, params, String.class, callback, error);
    }

    public static Disposable requestWithOptions(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                                ResultCallback<? super String> callback) {
        // Passes the flags through unchanged, with failures only logged.
        return send(post, json, requestId, params, String.class, callback, null);
    }

    public static Disposable requestJson(boolean post, boolean json, int requestId, List<KeyValueData> params,
                                         ResultCallback<? super String> callback, ErrorCallback error) {
        // Passes the flags through unchanged, with failures passed to error.
        return send(post, json, requestId, params, String.class, callback, error);
    }
}
