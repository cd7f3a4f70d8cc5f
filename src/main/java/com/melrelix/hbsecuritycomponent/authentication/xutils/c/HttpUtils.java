/*
 * Runs each POST on its own thread with one shared OkHttp client, turns the reply into a success
 * flag and a result, and posts the outcome to the main looper.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.c;

import android.os.Handler;
import android.os.Looper;

import com.melrelix.hbsecuritycomponent.authentication.xutils.a.ServerConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON POST to the component server (ServerConfig base URL + path) on a worker thread. The answer
 * {"code": 0, "result": {...}} goes to onSuccess(result JSONObject); any other code, an HTTP error
 * or no connection to onFailure(message). Callbacks run on the main thread.
 */
public final class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all calls; a connect or read beyond 15 s throws, and the catch below turns that
     * into onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    public static void post(final String path, final JSONObject body, final XutilCallBack callback) {
        // A new thread per call with no queue or limit, so parallel calls run at once and their
        // callbacks may come in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean ok = false;
                try {
                    // The base URL ends with "/" and the path is appended as given, so paths carry
                    // no leading slash, as in "auth/logout".
                    Request request = new Request.Builder()
                            .url(ServerConfig.getInstance().getBaseUrl() + path)
                            .post(RequestBody.create(JSON, body.toString()))
                            .build();
                    Response response = CLIENT.newCall(request).execute();
                    try {
                        // A body that is not JSON throws here and becomes a failure carrying the
                        // parser's message.
                        JSONObject answer = new JSONObject(response.body().string());
                        // Both tests must pass, and a missing code reads as -1. HTTP 200 with
                        // {"code":3,"errMsg":"x"} fails with "x"; HTTP 500 with {"code":0} and no
                        // errMsg fails with "HTTP 500".
                        if (response.isSuccessful() && answer.optInt("code", -1) == 0) {
                            JSONObject data = answer.optJSONObject("result");
                            // A missing or non-object result still succeeds with an empty
                            // JSONObject, so onSuccess never receives null.
                            result = data == null ? new JSONObject() : data;
                            ok = true;
                        } else {
                            result = answer.optString("errMsg", "HTTP " + response.code());
                        }
                    } finally {
                        // Closed in finally so the connection is released even when parsing
                        // throws.
                        response.close();
                    }
                } catch (Exception e) {
                    result = StringUtils.getErrorMessage(e);
                }
                final Object fResult = result;
                final boolean fOk = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request is still sent and its outcome
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        if (fOk) {
                            callback.onSuccess(fResult);
                        } else {
                            callback.onFailure(fResult);
                        }
                    }
                });
            }
        }).start();
    }
}
