package com.talrevel.stock.network;

import com.google.gson.JsonObject;
import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.request.DataCallback;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request id with its key/value parameters over HTTP and returns the body. Every id goes to the same path
 * form, {@code <server>/request/<id>} (server: {@link ServerHost}); parameters go as a form body (POST) or as the query
 * (GET); a single parameter "jsonStringBody" is sent as the JSON body itself. A status other than 2xx is an error.
 */
public class RequestExecutor {

    /** The path form of every request id. */
    static final String PATH = "request/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /** Synchronous request: blocks, then puts the body on the request (getData()). */
    public static void execute(DataCallback request) {
        try {
            request.setData(send(request.isPost(), request.isJson(), request.getRequestID(), request.getParams()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The HTTP exchange shared by every form of the request layer. */
    public static String send(boolean post, boolean json, int requestId, List<KeyValueData> params) throws IOException {
        HttpUrl url = HttpUrl.parse(ServerHost.url(PATH + requestId));
        Request.Builder builder = new Request.Builder();
        if (params != null && params.size() == 1 && "jsonStringBody".equals(params.get(0).getKey())) {
            Object body = params.get(0).getValue();
            builder.url(url).post(RequestBody.create(JSON, body == null ? "{}" : body.toString()));
        } else if (json) {
            JsonObject object = new JsonObject();
            if (params != null) {
                for (KeyValueData p : params) {
                    if (p != null && p.getKey() != null && p.getValue() != null) {
                        object.addProperty(p.getKey(), p.getValue().toString());
                    }
                }
            }
            builder.url(url).post(RequestBody.create(JSON, object.toString()));
        } else if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (KeyValueData p : params) {
                    if (p != null && p.getKey() != null && p.getValue() != null) {
                        form.add(p.getKey(), p.getValue().toString());
                    }
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            if (params != null) {
                for (KeyValueData p : params) {
                    if (p != null && p.getKey() != null && p.getValue() != null) {
                        query.addQueryParameter(p.getKey(), p.getValue().toString());
                    }
                }
            }
            builder.url(query.build()).get();
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ServerError(requestId, response.code(), body);
            }
            return body;
        }
    }

    /** A non-2xx answer of the server. */
    public static class ServerError extends IOException {
        public final int requestId;
        public final int code;
        public final String body;

        public ServerError(int requestId, int code, String body) {
            super("request " + requestId + ": HTTP " + code + " " + body);
            this.requestId = requestId;
            this.code = code;
            this.body = body;
        }
    }
}
